package com.aldatia.auth.util;

import com.aldatia.toollist_three.view.NPPreRegistrationPage;

/**
 * What the game hands the SDK's screens: the listener told what the player does on the tool
 * list's pre-registration page (none until the game sets one).
 */
public class NPGameInfo {
    /**
     * Static, so one listener for the whole process, kept until the game replaces it.
     */
    public static NPPreRegistrationPage.OnPreRegListener toollistPreListener;
}
