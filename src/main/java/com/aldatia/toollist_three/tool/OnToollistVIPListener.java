package com.aldatia.toollist_three.tool;

/**
 * Told of the VIP binding's outcome: code 1 when a phone number has been bound.
 */
public interface OnToollistVIPListener {
    void onEvent(int code, String msg);
}
