package com.aldatia.niceplaytoollist;

/**
 * The keys of the tool list's answers: the web account and its password.
 */
public enum AldaTiaToolKeys {
    /**
     * Each constant's toString() is its Bundle key.
     */
    Account,
    Password
}
