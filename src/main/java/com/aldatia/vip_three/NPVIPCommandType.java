package com.aldatia.vip_three;

/**
 * The VIP server's requests. The int value comes back with each reply, so a listener can tell
 * which request it answers.
 */
public enum NPVIPCommandType {
    /**
     * The values are set per constant, not by position, so adding or reordering constants keeps
     * the numbers listeners compare.
     */
    CheckBinded(1),
    CheckVerifyCode(2),
    BindPhoneAccount(3),
    FianlCheckBinded(4),
    CommunicationBIND(5),
    PhoneAccountInfoQuesAdd(6),
    GameToolsGameBindVIP(7),
    VIPMemberQualifications(8),
    CheckBirthdaySerial(9);

    private final int value;

    NPVIPCommandType(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return value;
    }
}
