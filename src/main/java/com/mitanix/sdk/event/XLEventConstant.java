/*
 * Defines the string names shared between the game's JSON event messages and
 * XLNPSDKEvent.gameEvent. Event names are compared against the JSON "event" field, and parameter
 * keys name the other fields that gameEvent reads from the same object. Some names here have no
 * matching case in gameEvent.
 */
package com.mitanix.sdk.event;

/**
 * Holds only static constants. gameEvent switches on these strings, and a String switch compares
 * with equals, so the incoming JSON must match the spelling and case exactly.
 */
public class XLEventConstant {

    public static final String ROLECREATE = "role_create";             //创角
    /**
     * gameEvent has no case for GAMEMAIL, GAMEMAIL_RECEIVE, TEAM_QUIT or the chat, store and
     * backpack names below. Messages with these names are dropped without logging.
     */
    public static final String GAMEMAIL = "mail";       // 邮件
    public static final String GAMEMAIL_RECEIVE = "mail_receive";       // 领取邮件
    public static final String MISSION = "mission";        //任务
    public static final String GET_LEVEL = "get_level";        //升级
    public static final String GET_STORE_COIN = "get_store_coin";    //商城货币数量
    public static final String GET_GAME_COIN = "get_game_coin";     //游戏货币数量
    public static final String DAILY_CHECK = "daily_check";       //每日签到
    public static final String FIRST_PAY = "first_pay";         //首次支付
    public static final String START_GAME = "start_game";        //内建游戏开始事件
    public static final String PURCHASE_START = "purchase_start";    //购买事件开始
    public static final String PURCHASE_CANCEL = "purchase_cancel";   //购买事件取消
    public static final String PURCHASE_OK = "purchase_ok";       //购买事件完成
    public static final String SKILL_UP = "skill_up";          //技能升级事件
    /**
     * TEAM_CREATE and TEAM_JOIN share one case in gameEvent, and both are logged as EventTeamJoin.
     */
    public static final String TEAM_CREATE = "team_create";       //创建小队
    public static final String TEAM_JOIN = "team_join";         //加入小队
    public static final String TEAM_QUIT = "team_quit";         //退出小队
    public static final String ENTER_ACTIVITY = "activity_enter";    //进入活动事件
    public static final String GAME_USER_INFO = "user_info";       //用户资料事件
    public static final String GIFT_CODE = "gift_code";         //兑换码事件
    /**
     * The values differ from the constant names: PATH_START matches "download_start" and PATH_END
     * matches "download_over".
     */
    public static final String PATH_START = "download_start";     //路径事件开始
    public static final String PATH_END = "download_over";       //路径事件结束
    /**
     * This is the key of the JSON field whose value selects the case in gameEvent, not an event
     * name.
     */
    public static final String EVENT = "event";            //事件名称字段
    public static final String STAGE_START = "stage_start";        //关卡进入事件
    public static final String STAGE_END = "stage_end";          //关卡结束事件
    public static final String ITEM_GET = "item_get";           //物品获得事件
    public static final String REGISTRATION = "registration";         //游戏注册事件
    /**
     * Serves as a parameter key: the REGISTRATION case reads the UID from the "game_uid" field.
     */
    public static final String EVENT_NAME_REGISTRATION = "game_uid";
    public static final String EVENT_PARAM_ROLECREATE_TYPE = "role_create_type";
    public static final String EVENT_PARAM_MISSION_TYPE = "mission_type";
    public static final String EVENT_PARAM_MISSION_STATUS = "mission_status";
    public static final String EVENT_PARAM_MISSION_ID = "mission_id";
    public static final String EVENT_PARAM_CHANNEL_AMOUNT = "channel_amount";
    public static final String EVENT_PARAM_LEVEL_AMOUNT = "level_amount";
    public static final String EVENT_PARAM_LEVEL_TYPE = "level_type";
    public static final String EVENT_PARAM_CHANNEL_TYPE = "channel_type";
    public static final String EVENT_PARAM_CURRENCY = "currency";
    public static final String EVENT_PARAM_USER_LEVEL = "role_level";
    public static final String EVENT_PARAM_ITEM_ID="item_id";
    public static final String EVENT_PARAM_SKILL_ID="skill_id";
    public static final String EVENT_PARAM_SKILL_LEVEL="skill_level";
    public static final String EVENT_PARAM_ACTIVITY_ID="activity_id";
    public static final String EVENT_PARAM_TEAM_ID="team_id";
    /**
     * Has the same value as COMBAT_POWER, so wherever strings are compared the two are
     * interchangeable.
     */
    public static final String EVENT_PARAM_USER_CP = "combat_power";
    public static final String EVENT_PARAM_POWER_AMOUNT = "combat_power_amount";
    /**
     * Both the GIFT_CODE case and the ITEM_GET case read their item id from this field.
     */
    public static final String EVENT_PARAM_USE_ITEM_ID = "gift_code_item_id";
    public static final String EVENT_PARAM_SERVER_ID = "server_id";
    public static final String EVENT_PARAM_ROLE_ID = "role_id";
    public static final String EVENT_PARAM_USER_VIPLEVEL = "vip_level";
    public static final String EVENT_PARAM_USER_CASH_POINT = "cash_point";
    public static final String EVENT_PARAM_USER_GAME_POINT = "game_point";
    /**
     * Sent in hundredths; gameEvent divides it by 100 before logging, so "1999" becomes 19.99.
     */
    public static final String EVENT_PARAM_MONEYAMOUNT = "money_amount";
    public static final String EVENT_PARAM_STAGE_ID = "stage_id";
    public static final String EVENT_PARAM_STAGE_STATUS = "stage_status";
    public static final String EVENT_PARAM_PASS_NUM = "pass_num";

    public static final String COMBAT_POWER="combat_power";




    public static final String CHAT="chat";
    public static final String CHAT_OPEN="chat_open";
    public static final String CHAT_OPEN_GUILD="chat_open_guild";
    public static final String STORE_OPEN="store_open";
    public static final String STORE_CLOSE="store_close";


    public static final String OPEN_BACKPACK="backpack_open";
    public static final String STAGE_QUICK_PASS="stage_quick_pass";


    /**
     * gameEvent logs these as EventGameResume and EventGameQuit.
     */
    public static final String ONRESTART="onrestart";
    public static final String ONSTOP="onstop";

}
