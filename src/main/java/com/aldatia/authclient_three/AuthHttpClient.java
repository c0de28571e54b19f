package com.aldatia.authclient_three;

/**
 * The account server's client: the app id the SDK's screens send, and the app key their requests
 * are signed with, are set when the account client starts.
 */
public class AuthHttpClient {
    public static String AppID;
    public static String AppKey;
}
