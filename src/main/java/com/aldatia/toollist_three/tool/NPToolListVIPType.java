package com.aldatia.toollist_three.tool;

/**
 * The kinds of VIP page the tool list shows.
 */
public enum NPToolListVIPType {
    /**
     * The only value, so a switch on this type has a single case.
     */
    VIP_BINDING
}
