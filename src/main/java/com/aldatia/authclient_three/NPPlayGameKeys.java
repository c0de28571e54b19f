package com.aldatia.authclient_three;

/**
 * The keys of the Bundle the account client hands its listener.
 */
public enum NPPlayGameKeys {
    /**
     * The Bundle keys are the constant names, e.g. "TOKEN", through toString().
     */
    NPGameUid,
    TOKEN,
    ICONIMAGEURL,
    DISPLAYNAME,
    IsGooglePlayBinding
}
