/*
 * Checks that XLNPSDKEvent.gameEvent turns the game's JSON event strings into Facebook app events
 * with renamed parameters. Setup turns on the Facebook SDK's debug app-event logging so that each
 * created event is written to the log. facebookEvents then reads those lines back from
 * Robolectric's ShadowLog and parses the JSON inside them. The tests compare event names,
 * parameters and summed values, or expect no event at all.
 */
package com.mitanix.sdk.event;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import player.Player;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class XLNPSDKEventTest {
    /**
     * Prefix of the log line announcing a created event. The event JSON follows it, and one
     * closing character ends the line.
     */
    private static final String CREATED = "Created app event '";

    @Before
    public void boot() throws Exception {
        StubServer.start();
        Player player = new Player();
        player.boot();
        // Without debug mode and the APP_EVENTS behavior, the SDK writes no such lines.
        // facebookEvents would then always be empty, and the no-event test would pass for nothing.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // init with the top activity has to come before any gameEvent call in the tests.
        XLNPSDKEvent.getInstance().init(player.top());
    }

    /** The events Facebook's logger created, in order. */
    public static List<JSONObject> facebookEvents() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith(CREATED)) {
                // Cuts the prefix from the front and the one closing character from the end,
                // leaving only the JSON object.
                events.add(new JSONObject(item.msg.substring(CREATED.length(), item.msg.length() - 1)));
            }
        }
        return events;
    }

    @Test
    public void gameEventsReachFacebookWithTheirParameters() throws Exception {
        // The snake_case keys are expected to arrive as Type, ServerID and RoleID, with
        // role_create_type renamed to Type.
        XLNPSDKEvent.getInstance().gameEvent("{\"event\":\"role_create\",\"role_create_type\":\"1\",\"server_id\":\"s1\",\"role_id\":\"r9\"}");
        XLNPSDKEvent.getInstance().gameEvent("{\"event\":\"stage_start\",\"stage_id\":\"7\"}");
        XLNPSDKEvent.getInstance().gameEvent("{\"event\":\"stage_end\",\"stage_id\":\"7\",\"stage_status\":\"1\"}");
        List<JSONObject> events = facebookEvents();
        assertEquals(3, events.size());
        assertEquals("EventRoleCreate", events.get(0).getString("_eventName"));
        assertEquals("1", events.get(0).getString("Type"));
        assertEquals("s1", events.get(0).getString("ServerID"));
        assertEquals("r9", events.get(0).getString("RoleID"));
        assertEquals("EventStageStart", events.get(1).getString("_eventName"));
        assertEquals("7", events.get(1).getString("StageID"));
        assertEquals("EventStageEnd", events.get(2).getString("_eventName"));
        assertEquals("1", events.get(2).getString("StageStatus"));
    }

    @Test
    public void moneyAmountsAreSummedInUnitsNotHundredths() throws Exception {
        XLNPSDKEvent.getInstance().gameEvent("{\"event\":\"get_store_coin\",\"channel_amount\":\"60\",\"currency\":\"TWD\",\"role_level\":\"3\",\"money_amount\":\"1999\"}");
        XLNPSDKEvent.getInstance().gameEvent("{\"event\":\"first_pay\",\"channel_amount\":\"60\",\"currency\":\"TWD\",\"money_amount\":\"300\"}");
        List<JSONObject> events = facebookEvents();
        assertEquals("EventGetStoreCoin", events.get(0).getString("_eventName"));
        // money_amount counts hundredths: 1999 becomes 19.99 and 300 becomes 3.0. channel_amount
        // 60 is not the value summed.
        assertEquals(19.99, events.get(0).getDouble("_valueToSum"), 1e-9);
        // Type is expected as "1" even though the input has no type key.
        assertEquals("1", events.get(0).getString("Type"));
        assertEquals("EventFirstPay", events.get(1).getString("_eventName"));
        assertEquals(3.0, events.get(1).getDouble("_valueToSum"), 1e-9);
    }

    @Test
    public void unknownOrIncompleteEventsLogNothing() throws Exception {
        // An unknown name, a mission without its other fields, and text that is not JSON must each
        // create no event and must not throw.
        XLNPSDKEvent.getInstance().gameEvent("{\"event\":\"mail\"}");
        XLNPSDKEvent.getInstance().gameEvent("{\"event\":\"mission\",\"mission_type\":\"1\"}");
        XLNPSDKEvent.getInstance().gameEvent("not json");
        assertTrue(facebookEvents().isEmpty());
    }
}
