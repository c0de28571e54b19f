package com.aldatia.authclient_three;

/**
 * What the account client tells its listener, by the code it sends.
 */
public enum NPCallBackKeys {
    /**
     * Listeners receive and compare these codes, so they must stay fixed.
     */
    NPSignInSuccess(1),
    GooglePlaySignInSuccess(2),
    SwitchAccountSuccess(3),
    SwitchAccountError(4),
    AccountTransferSuccess(5),
    BindindSuccess(6),
    InformalLoginSuccess(7),
    SignOutSuccess(8);

    private final int code;

    NPCallBackKeys(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The key of a code the client sent; null for any other code.
     */
    public static NPCallBackKeys valueOf(int code) {
        // Overloads the generated valueOf(String). It scans every constant, so an unknown code
        // such as 0 gives null.
        for (NPCallBackKeys key : values()) {
            if (key.code == code) {
                return key;
            }
        }
        return null;
    }
}
