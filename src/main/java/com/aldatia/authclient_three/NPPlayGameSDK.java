package com.aldatia.authclient_three;

/**
 * The account client. The values below come from the account server's start data: the tool
 * list's banner layout (memo) and the member and privacy pages.
 */
public class NPPlayGameSDK {
    public static String memo;
    public static String MemberURL;
    public static String PrivacyURL;
}
