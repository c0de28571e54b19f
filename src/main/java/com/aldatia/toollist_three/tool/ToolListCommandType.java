package com.aldatia.toollist_three.tool;

/**
 * The tool-list server's requests, each with its number (handed to the listeners as the type) and
 * its API name under the server's base URL.
 */
public enum ToolListCommandType {
    /**
     * The number reaches listeners as type, so the four must stay distinct and match what
     * listeners compare against.
     */
    GetToollistBanner(1, "Banner_Get"),
    FastLogin(2, "FastLogin_Get"),
    GetMailIsRead(3, "MailIsRead_Get"),
    GetPreRegistration(4, "PreRegistration_Get");

    private final int value;
    private final String api;

    ToolListCommandType(int value, String api) {
        this.value = value;
        this.api = api;
    }

    public int getIntValue() {
        return value;
    }

    public String getApi() {
        return api;
    }
}
