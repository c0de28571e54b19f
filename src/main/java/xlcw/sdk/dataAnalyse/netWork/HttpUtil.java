package xlcw.sdk.dataAnalyse.netWork;

import com.mitanix.util.netUtils.XLCWHttpUtil;

import org.json.JSONArray;

/**
 * 统计数据上报: POSTs the records as a JSON array; the reply text, or "" when the server is not
 * reached or answers an error status.
 */
public class HttpUtil {

    public static String sendPostByJson(String url, JSONArray body) {
        // body must not be null; it is sent as its JSON text.
        return XLCWHttpUtil.HttpPostByJson(url, body.toString());
    }
}
