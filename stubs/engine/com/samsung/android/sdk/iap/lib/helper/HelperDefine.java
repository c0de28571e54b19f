/*
 * Part of the Samsung IAP stand-in (see IapHelper): the store's operation modes.
 */
package com.samsung.android.sdk.iap.lib.helper;

public class HelperDefine {
    public enum OperationMode {
        OPERATION_MODE_PRODUCTION,
        OPERATION_MODE_TEST
    }
}
