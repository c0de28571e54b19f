/*
 * Calls each XLCWHttpUtil request helper against the stub's echo route and checks both the
 * returned strings and what reached PelsaRixCallBack. The shared callback appends "ok " or "fail "
 * plus the result to answers. So within a test, the answers indexes follow the order of the
 * callback-taking calls, and calls without a callback leave the list unchanged.
 */
package com.mitanix.util.netUtils;

import com.pelsarix.hsjg.xlcw.AppRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import player.Player;
import server.DeviceRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class XLCWHttpUtilTest {
    private static final String TOOLS = "http://127.0.0.1:" + StubServer.PORT + "/tools";
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();
    private final PelsaRixCallBack back = new PelsaRixCallBack() {
        @Override
        public void onSuccess(Object resultGet) {
            answers.add("ok " + resultGet);
        }

        @Override
        public void onFail(Object resultGet) {
            answers.add("fail " + resultGet);
        }
    };

    @Before
    public void boot() throws Exception {
        StubServer.start();
        new Player().boot();
    }

    @Test
    public void eachCallReachesTheServer() throws Exception {
        String got = XLCWHttpUtil.HttpGet(TOOLS + "?uid=u1", back);
        assertEquals("u1", new JSONObject(got).getJSONObject("params").getString("uid"));
        // HttpGet both returns the reply and passes the same reply to onSuccess.
        assertEquals("ok " + got, answers.get(0));

        JSONObject put = new JSONObject(XLCWHttpUtil.HttpPutByJson(TOOLS, "{\"nick\":\"hero\"}"));
        assertEquals("PUT", put.getString("method"));
        assertEquals("{\"nick\":\"hero\"}", put.getString("body"));
        JSONObject token = new JSONObject(XLCWHttpUtil.HttpPostByToken(TOOLS, "{\"gift\":3}", "t0k3n"));
        assertEquals("POST", token.getString("method"));
        assertEquals("{\"gift\":3}", token.getString("body"));

        HashMap<String, String> form = new HashMap<>();
        form.put("phone", "0912345678");
        // A value with a space, & and =, and non-ASCII text. Getting it back intact shows the form
        // encoding keeps each character.
        form.put("nick", "a b&c=d 勇者");
        XLCWHttpUtil.HttpPostByForm(form, TOOLS, back);
        // Index 1 because HttpGet filled index 0. substring(3) drops "ok " to leave the reply
        // JSON.
        JSONObject params = new JSONObject(answers.get(1).substring(3)).getJSONObject("params");
        assertEquals("0912345678", params.getString("phone"));
        assertEquals("a b&c=d 勇者", params.getString("nick"));

        // to the host the code names (api.service.example:12006), through the hosts file
        String report = "{\"api\":\"/order\",\"code\":500}";
        assertEquals("success", new JSONObject(XLCWHttpUtil.postWrongData(report)).getString("message"));
        // The report must reach DeviceRoutes.errors verbatim, and the reply's message is expected
        // to be "success".
        assertTrue(DeviceRoutes.errors.contains(report));
    }

    @Test
    public void anErrorStatusReachesOnFail() throws Exception {
        StubServer.failNext("/tools", 500);
        XLCWHttpUtil.HttpGet(TOOLS, back);
        StubServer.failNext("/tools", 500);
        XLCWHttpUtil.HttpPostByForm(new HashMap<>(Map.of("phone", "0912345678")), TOOLS, back);
        // One failure per call. HttpGet's failure result is {"status":1}, while the form post's is
        // checked only by its prefix.
        assertEquals(2, answers.size());
        assertEquals("fail {\"status\":1}", answers.get(0));
        assertTrue(answers.get(1).startsWith("fail "));
    }
}
