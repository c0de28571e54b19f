package com.mitanix.sdk.event;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.aldatia.niceplayevent.AldaTiaEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates the game's JSON event strings into AldaTia events. Incoming field names are mapped
 * to the bundle keys AldaTia receives.
 */
public class XLNPSDKEvent {
    private static XLNPSDKEvent xlnpSdkEvent;
    private AldaTiaEvent aldaTiaEvent;
    private XLNPSDKEvent() {

    }

    public static XLNPSDKEvent getInstance() {
        if (xlnpSdkEvent == null) {
            xlnpSdkEvent = new XLNPSDKEvent();
        }
        return xlnpSdkEvent;
    }

    /**
     * Must run before gameEvent, since aldaTiaEvent stays null until then. It also activates
     * Facebook app events for the application.
     */
    public void init(Activity activity){
        aldaTiaEvent = new AldaTiaEvent(activity);
        AppEventsLogger.activateApp(activity.getApplication());
    }

    /**
     * param is a JSON object whose "event" field picks the case. Malformed JSON, a missing "event"
     * field, or a missing required parameter throws JSONException, which is caught below, so
     * nothing is logged for that call. Unknown event names also log nothing.
     */
    public void gameEvent(String param) {
        // A fresh bundle is built per call, so fields never carry over from one event to the next.
        Bundle bundle = new Bundle();
        try {
            JSONObject event = new JSONObject(param);
            switch (event.getString(XLEventConstant.EVENT)){
                case XLEventConstant.ROLECREATE:
                    bundle.putString("Type", event.getString(XLEventConstant.EVENT_PARAM_ROLECREATE_TYPE));
                    bundle.putString("ServerID", event.getString(XLEventConstant.EVENT_PARAM_SERVER_ID));
                    bundle.putString("RoleID", event.getString(XLEventConstant.EVENT_PARAM_ROLE_ID));
                    aldaTiaEvent.logEvent("EventRoleCreate", bundle);
                    break;
                case XLEventConstant.MISSION:
                    bundle.putString("Type", event.getString(XLEventConstant.EVENT_PARAM_MISSION_TYPE));
                    bundle.putString("Status", event.getString(XLEventConstant.EVENT_PARAM_MISSION_STATUS));
                    bundle.putString("MID", event.getString(XLEventConstant.EVENT_PARAM_MISSION_ID));
                    aldaTiaEvent.logEvent("EventMission", bundle);
                    break;
                case XLEventConstant.GET_LEVEL:
                    bundle.putString("Type", event.getString(XLEventConstant.EVENT_PARAM_LEVEL_TYPE));
                    bundle.putString("Amount", event.getString(XLEventConstant.EVENT_PARAM_LEVEL_AMOUNT));
                    aldaTiaEvent.logEvent("EventGetLevel", bundle);
                    break;
                case XLEventConstant.GET_STORE_COIN:
                    // Type is always "1" here, whatever the input holds.
                    bundle.putString("Type", "1");
                    bundle.putString("Amount", event.getString(XLEventConstant.EVENT_PARAM_CHANNEL_AMOUNT));
                    bundle.putString("Currency", event.getString(XLEventConstant.EVENT_PARAM_CURRENCY));
                    bundle.putString("Level", event.getString(XLEventConstant.EVENT_PARAM_USER_LEVEL));
                    // money_amount is given in hundredths, so "1999" gives 19.99. A non-numeric
                    // string throws NumberFormatException, which the JSONException catch does not
                    // handle.
                    double moneyAmount = Double.valueOf(event.getString(XLEventConstant.EVENT_PARAM_MONEYAMOUNT)) / 100;
                    aldaTiaEvent.logEvent("EventGetStoreCoin", moneyAmount, bundle);
                    break;
                case XLEventConstant.GET_GAME_COIN:
                    bundle.putString("Type", event.getString(XLEventConstant.EVENT_PARAM_CHANNEL_TYPE));
                    bundle.putString("Amount", event.getString(XLEventConstant.EVENT_PARAM_CHANNEL_AMOUNT));
                    aldaTiaEvent.logEvent("EventGetGameCoin", bundle);
                    break;
                case XLEventConstant.DAILY_CHECK:
                    // Amount is fixed at 1 per check-in.
                    bundle.putString("Amount", "1");
                    aldaTiaEvent.logEvent("EventDailyCheck", bundle);
                    break;
                case XLEventConstant.FIRST_PAY:
                    bundle.putString("Currency", event.getString(XLEventConstant.EVENT_PARAM_CURRENCY));
                    bundle.putString("Amount", event.getString(XLEventConstant.EVENT_PARAM_CHANNEL_AMOUNT));
                    double moneyAmount2 = Double.valueOf(event.getString(XLEventConstant.EVENT_PARAM_MONEYAMOUNT)) / 100;
                    aldaTiaEvent.logEvent("EventFirstPay", moneyAmount2, bundle);
                    break;
                case XLEventConstant.START_GAME:
                    bundle.putString("ServerID",event.getString(XLEventConstant.EVENT_PARAM_SERVER_ID));
                    bundle.putString("RoleID",event.getString(XLEventConstant.EVENT_PARAM_ROLE_ID));
                    aldaTiaEvent.logEvent("EventGameStart", bundle);
                    break;
                case XLEventConstant.PURCHASE_START:
                    bundle.putString("ItemID",event.getString(XLEventConstant.EVENT_PARAM_ITEM_ID));
                    aldaTiaEvent.logEvent("EventPurchaseStart", bundle);
                    break;
                case XLEventConstant.PURCHASE_CANCEL:
                    aldaTiaEvent.logEvent("EventPurchaseCancel", bundle);
                    break;
                case XLEventConstant.PURCHASE_OK:
                    bundle.putString("ItemID",event.getString(XLEventConstant.EVENT_PARAM_ITEM_ID));
                    aldaTiaEvent.logEvent("EventPurchaseOK", bundle);
                    break;
                case XLEventConstant.SKILL_UP:
                    bundle.putString("SkillID",event.getString(XLEventConstant.EVENT_PARAM_SKILL_ID));
                    bundle.putString("SkillLevel",event.getString(XLEventConstant.EVENT_PARAM_SKILL_LEVEL));
                    aldaTiaEvent.logEvent("EventSkillUp", bundle);
                    break;
                // Team creation and team joining share the event name EventTeamJoin with the same
                // TeamID field, so the two cannot be told apart downstream.
                case XLEventConstant.TEAM_CREATE:
                case XLEventConstant.TEAM_JOIN:
                    bundle.putString("TeamID",event.getString(XLEventConstant.EVENT_PARAM_TEAM_ID));
                    aldaTiaEvent.logEvent("EventTeamJoin", bundle);
                    break;
                case XLEventConstant.ENTER_ACTIVITY:
                    bundle.putString("activityid",event.getString(XLEventConstant.EVENT_PARAM_ACTIVITY_ID));
                    aldaTiaEvent.logEvent("EventActivityEnter", bundle);
                    break;
                case XLEventConstant.GAME_USER_INFO:
                    bundle.putString("RoleID",event.getString(XLEventConstant.EVENT_PARAM_ROLE_ID));
                    bundle.putString("Level",event.getString(XLEventConstant.EVENT_PARAM_USER_LEVEL));
                    bundle.putString("CP",event.getString(XLEventConstant.EVENT_PARAM_USER_CP));
                    bundle.putString("VIPLevel",event.getString(XLEventConstant.EVENT_PARAM_USER_VIPLEVEL));
                    bundle.putString("CashPoint",event.getString(XLEventConstant.EVENT_PARAM_USER_CASH_POINT));
                    bundle.putString("GamePoint",event.getString(XLEventConstant.EVENT_PARAM_USER_GAME_POINT));
                    aldaTiaEvent.logEvent("EventGameUserInfo", bundle);
                    break;
                case XLEventConstant.GIFT_CODE:
                    // Gift codes and item gains both read the gift_code_item_id field.
                    bundle.putString("ItemID", event.getString(XLEventConstant.EVENT_PARAM_USE_ITEM_ID));
                    aldaTiaEvent.logEvent("EventGiftCode", bundle);
                    break;
                case XLEventConstant.PATH_START:
                    // The download path events and the lifecycle events below are logged with no
                    // parameters.
                    aldaTiaEvent.logEvent("EventPathStart");
                    break;
                case XLEventConstant.PATH_END:
                    aldaTiaEvent.logEvent("EventPathEnd");
                    break;
                case XLEventConstant.STAGE_START:
                    bundle.putString("StageID", event.getString(XLEventConstant.EVENT_PARAM_STAGE_ID));
                    aldaTiaEvent.logEvent("EventStageStart", bundle);
                    break;
                case XLEventConstant.STAGE_END:
                    bundle.putString("StageID", event.getString(XLEventConstant.EVENT_PARAM_STAGE_ID));
                    bundle.putString("StageStatus", event.getString(XLEventConstant.EVENT_PARAM_STAGE_STATUS));
                    aldaTiaEvent.logEvent("EventStageEnd", bundle);
                    break;
                case XLEventConstant.ITEM_GET:
                    bundle.putString("ItemID", event.getString(XLEventConstant.EVENT_PARAM_USE_ITEM_ID));
                    aldaTiaEvent.logEvent("EventItemGet", bundle);
                    break;
                case XLEventConstant.STAGE_QUICK_PASS:
                    bundle.putString("StageID", event.getString(XLEventConstant.EVENT_PARAM_STAGE_ID));
                    bundle.putString("PassNum", event.getString(XLEventConstant.EVENT_PARAM_PASS_NUM));
                    aldaTiaEvent.logEvent("EventStageQuickPass", bundle);
                    break;
                case XLEventConstant.REGISTRATION:
                    // UID comes from the game_uid field.
                    bundle.putString("UID", event.getString(XLEventConstant.EVENT_NAME_REGISTRATION));
                    aldaTiaEvent.logEvent("EventRegistration", bundle);
                    break;
                case XLEventConstant.ONRESTART:
                    aldaTiaEvent.logEvent("EventGameResume");
                    break;
                case XLEventConstant.ONSTOP:
                    aldaTiaEvent.logEvent("EventGameQuit");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A failure is only printed to the stack trace, and the caller is not told.
            e.printStackTrace();
        }
    }
}
