/*
 * Sends blocking HTTP requests through java.net.HttpURLConnection and returns response bodies as
 * strings or hands them to a PelsaRixCallBack on the calling thread. The GET method opens its own
 * connection. The JSON, PUT, token, form and error-report senders get preconfigured connections
 * from XLUrlConnectionFactory.Builder and push their bodies through doHttpRequest, which delegates
 * to sendHttpRequest. sendHttpRequest turns any status other than 200 into an IOException, so the
 * retrying senders treat a bad status like a network error and call themselves again with a raised
 * counter. readStream is the body decoder shared by both paths.
 */
package com.mitanix.util.netUtils;

import android.util.Log;

import com.mitanix.sdk.XLApplication;
import com.mitanix.util.SystemUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XLCWHttpUtil {


    /**
     * Log tag shared by the Log calls in this class.
     */
    private static String TAG = "TAG";
    /**
     * Performs a GET with a 10-second connect timeout. Status 200 sends the body to onSuccess; any
     * other status sends the error-stream body to onFail. In both cases the same body is returned.
     * On an exception, its text goes to onFail and an empty string is returned; an exception
     * thrown inside onSuccess is also caught here and leads to onFail.
     */
    public static String HttpGet(String dataUrl, PelsaRixCallBack back) {
        HttpURLConnection connection = null;
        InputStream is = null;
        String resultGet = null;
        try {
            URL url = new URL(dataUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            int responseCodeGet = connection.getResponseCode();
            is = responseCodeGet == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            resultGet = readStream(is);
            if (responseCodeGet == HttpURLConnection.HTTP_OK) {
                System.out.println("=====================服务器返回的信息：：" + resultGet);
                back.onSuccess(resultGet);
            } else {
                back.onFail(resultGet);
            }
            return resultGet;
        } catch (Exception e) {
            e.printStackTrace();
            back.onFail(e.toString());
            return "";
        } finally {
            // Runs after the callback has already been called, whether the request succeeded,
            // failed or threw.
            StreamUtil.close(is);
            StreamUtil.disHttpURLConnect(connection);
        }
    }

    private static boolean isHttps(String url) {
        return url.trim().substring(0, 5).toLowerCase().equals("https");
    }

    /**
     * 发送http请求
     */
    private static String doHttpRequest(HttpURLConnection httpConn, byte[] reqData, DataOutputStream dos) throws IOException {
        return sendHttpRequest(httpConn, reqData, dos);
    }

    /**
     * 发送http请求
     */
    private static String sendHttpRequest(HttpURLConnection httpConn, byte[] reqData, DataOutputStream dos) throws IOException {
        // The body is written after connecting. Only exactly 200 counts as success, so a 201 or
        // 204 throws an IOException carrying the status message, which the retrying callers handle
        // the same way as a network error.
        httpConn.connect();
        dos = new DataOutputStream(httpConn.getOutputStream());
        dos.write(reqData);
        dos.flush();
        dos.close();
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {//连接成功
            String result = readStream(httpConn.getInputStream());
            Log.e(TAG, "url: " + httpConn.getURL() + "  请求成功，result--->" + result);
            return result;
        } else {
            String error = httpConn.getResponseMessage();
            Log.e(TAG, "url: " + httpConn.getURL() + "  请求失败 : " + error);
            throw new IOException(error);
        }
    }

    /**
     * Number of retries after the first attempt; see the counter in the retrying methods.
     */
    private final static int RETRY_COUNT = 3;

    public static String HttpPostByJson(String apiUrl, String body) {
      return   HttpPostByJson(apiUrl,body,0);
    }
    /**
     * The counter is raised before the attempt, so the first call runs with count 1, and a failure
     * recurses while count is at most 3. Traced: attempts run with count 1, 2, 3 and 4; the fourth
     * failure stops, which gives one try plus three retries before an empty string is returned.
     * Each attempt opens a fresh connection. X-Request-ID here carries only the device model.
     */
    private static String HttpPostByJson(String apiUrl, String body,int count) {
        //count 请求次数
        count++;
        boolean isHttps = isHttps(apiUrl);
        //请求结果
        String result = "";
        HttpURLConnection connection = null;
        DataOutputStream dos = null;

        try {
            Log.w(TAG, "请求参数：" + body);
            byte[] requestStringBytes = body.getBytes("utf-8");
            connection = new XLUrlConnectionFactory.Builder(apiUrl, isHttps)
                    .buildDefaultConnection("POST")
                    .setRequestProperty("Content-Type", "application/json")
                    .setRequestProperty("X-Request-ID", SystemUtil.getSystemModel())
                    .build()
                    .getUrlConnection();
            //发起请求
                result = doHttpRequest(connection, requestStringBytes, dos);

        } catch (Exception e) {
            Log.e(TAG, "URL: " + apiUrl + "  " + e.toString());
            if (count <= RETRY_COUNT) {//重试
                Log.w(TAG, "第" + count + "次重试");
                result = HttpPostByJson(apiUrl, body, count);
            } else {
                Log.w(TAG, "失败，准备上报该api");
            }
        } finally {
            StreamUtil.close(dos);
            StreamUtil.disHttpURLConnect(connection);
            Log.e(TAG, "关闭流和链接");
        }
        return result;
    }

    public static String HttpPutByJson(String apiUrl, String body ) {
        return   HttpPutByJson(apiUrl,body,0);
    }

    /**
     * Same four-attempt recursion as the JSON POST, but with method PUT and an X-Request-ID of
     * device model, underscore and Android ID.
     */
    private static String HttpPutByJson(String apiUrl, String body,int count) {
        //count 请求次数
        count++;
        boolean isHttps = isHttps(apiUrl);
        //请求结果
        String result = "";
        HttpURLConnection connection = null;
        DataOutputStream dos = null;

        try {
            Log.w(TAG, "请求参数：" + body);
            byte[] requestStringBytes = body.getBytes("utf-8");
            connection = new XLUrlConnectionFactory.Builder(apiUrl, isHttps)
                    .buildDefaultConnection("PUT")
                    .setRequestProperty("Content-Type", "application/json")
                    .setRequestProperty("X-Request-ID", SystemUtil.getSystemModel() + "_" + SystemUtil.getAndroidId(XLApplication.getAppContext()))
                    .build()
                    .getUrlConnection();
            //发起请求
            result = doHttpRequest(connection, requestStringBytes, dos);

        } catch (Exception e) {
            Log.e(TAG, "URL: " + apiUrl + "  " + e.toString());
            if (count <= RETRY_COUNT) {//重试
                Log.w(TAG, "第" + count + "次重试");
                result = HttpPutByJson(apiUrl, body, count);
            } else {
                Log.w(TAG, "失败，准备上报该api");
            }
        } finally {
            StreamUtil.close(dos);
            StreamUtil.disHttpURLConnect(connection);
            Log.e(TAG, "关闭流和链接");
        }
        return result;
    }

    public static String HttpPostByToken(String apiUrl, String body,String token) {

        return   HttpPostByToken(apiUrl,body,token,0);
    }

     /**
      * Same four-attempt recursion, adding a Bearer Authorization header built from token; the
      * same token is sent on every retry.
      */
     private static String HttpPostByToken(String apiUrl, String body,String token,int count) {
        //count 请求次数
        count++;
        boolean isHttps = isHttps(apiUrl);
        //请求结果
        String result = "";
        HttpURLConnection connection = null;
        DataOutputStream dos = null;

        try {
            byte[] requestStringBytes = null;
            connection = new XLUrlConnectionFactory.Builder(apiUrl, isHttps)
                    .buildDefaultConnection("POST")
                    .setRequestProperty("Content-Type", "application/json")
                  .setRequestProperty("Authorization", "Bearer "+token)
                   .setRequestProperty("X-Request-ID", SystemUtil.getSystemModel() + "_" + SystemUtil.getAndroidId(XLApplication.getAppContext()))
                    .build()
                    .getUrlConnection();
            //发起请求
            Log.w(TAG, "请求参数：" + body);
            requestStringBytes = body.getBytes("utf-8");
                result = doHttpRequest(connection, requestStringBytes, dos);

        } catch (Exception e) {
            Log.e(TAG, "URL: " + apiUrl + "  " + e.toString());
            if (count <= RETRY_COUNT) {//重试
                Log.w(TAG, "第" + count + "次重试");
                result = HttpPostByToken(apiUrl, body, token,count);
            } else {
                Log.w(TAG, "失败，准备上报该api");
            }
        } finally {
            StreamUtil.close(dos);
            StreamUtil.disHttpURLConnect(connection);
            Log.e(TAG, "关闭流和链接");
        }
        return result;
    }



    public static void HttpPostByForm(HashMap<String, String> paramBodyMap, String apiUrl, PelsaRixCallBack back) {
        postByForm(paramBodyMap, apiUrl, back);
    }

    /**
     * Makes a single attempt with no retry. The response body, or the exception text, goes to the
     * callback on the calling thread.
     */
    private static void postByForm(HashMap<String, String> paramBodyMap, String apiUrl, PelsaRixCallBack back) {
        boolean isHttps = isHttps(apiUrl);
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        try {
            connection = new XLUrlConnectionFactory.Builder(apiUrl, isHttps)
                    .buildDefaultConnection("POST")
                    .setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    .setRequestProperty("X-Request-ID", SystemUtil.getSystemModel() + "_" + SystemUtil.getAndroidId(XLApplication.getAppContext()))
                    .build()
                    .getUrlConnection();
            StringBuffer params = new StringBuffer();
            // Pairs are URL-encoded as UTF-8 and joined with '&' in HashMap iteration order, which
            // is unspecified. For example, {name: "a b"} becomes "name=a+b&" before the trailing
            // '&' is cut.
            for (Map.Entry<String, String> entry : paramBodyMap.entrySet()) {
                params.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
            }
            // Drops the final '&'. With an empty map the length is 0, so substring(0, -1) throws
            // and the catch reports it through onFail.
            String param = params.substring(0, params.length() - 1);
            Log.w(TAG, "请求参数：" + param);
            byte[] bytes = param.getBytes("utf-8");
                // If onSuccess throws, the catch below calls onFail as well.
                back.onSuccess(doHttpRequest(connection, bytes, dos));
        } catch (Exception e) {
            Log.e(TAG, "URL: " + apiUrl + "  " + e.toString());
            back.onFail(e.toString());
        } finally {
            StreamUtil.close(dos);
            StreamUtil.disHttpURLConnect(connection);
            Log.e(TAG, "关闭流和链接");
        }
    }

    public static String postWrongData(String content) {
        return postWrongData(content,0);
    }
    /**
     * 接口（api）请求失败上报服务器
     */
    private static String postWrongData(String content,int count) {
        //count 请求次数
        count++;
        boolean isHttps = isHttps(XLCWURLConfig.UPLOAD_WRONG_API_DATA);
        //请求结果
        String result = "";
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        try {
            connection = new XLUrlConnectionFactory.Builder(XLCWURLConfig.UPLOAD_WRONG_API_DATA, isHttps)
                    .buildDefaultConnection("POST")
                    .setRequestProperty("Content-Type", "application/json")
                    .setRequestProperty("X-Request-ID", SystemUtil.getSystemModel() + "_" + SystemUtil.getAndroidId(XLApplication.getAppContext()))
                    .build()
                    .getUrlConnection();
            //发起请求
            byte[] requestStringBytes = null;
            Log.w(TAG, "错误日志上报请求参数：" + content);
            requestStringBytes = content.getBytes("utf-8");
            result = doHttpRequest(connection, requestStringBytes, dos);

        } catch (Exception e) {
            Log.e(TAG, "URL: " + XLCWURLConfig.UPLOAD_WRONG_API_DATA + "  " + e.toString());
            if (count <= RETRY_COUNT) {//重试
                Log.w(TAG, "第" + count + "次重试");
                result = postWrongData(content, count);
            } else {
                Log.w(TAG, "失败，准备上报该api");
            }
        } finally {
            StreamUtil.close(dos);
            StreamUtil.disHttpURLConnect(connection);
            Log.e(TAG, "关闭流和链接");
        }
        return result;
    }

    /**
     * Reads line by line and joins the lines without separators, so "a\nb" becomes "ab". The
     * reader uses the platform default charset and does not close the stream.
     */
    private static String readStream(InputStream in) throws IOException {
        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder data = new StringBuilder();

        String temp;
        while ((temp = bufferedReader.readLine()) != null) {
            data.append(temp);
        }

        return data.toString();
    }




}
