/*
 * Holds the endpoint URLs for login, registration, password reset, SMS verification, visitor,
 * token login and order requests, each formed by appending a path to one HTTPS base. Only the
 * error-report endpoint is a full plain-HTTP URL with its own port; since it does not start with
 * "https", isHttps picks a plain connection for it.
 */
package com.mitanix.util.netUtils;

public class XLCWURLConfig {
    /**
     * Every constant except the error-report URL starts with this base, so changing it moves all
     * of them.
     */
    private static final String BASE_URL = "https://api.service.example/";


    //手机登陆注册
    public static final String LOGIN_BY_PHONE = BASE_URL + "api/userLogin";
    public static final String REGISTER_BY_PHONE = BASE_URL + "api/accountRegister";
    public static final String RESET_PASSWORD = BASE_URL + "api/findPassword";
    public static final String GET_VERIFY_NUM = BASE_URL + "api/sms/getValidationCode";
    public static final String REQUEST_CHECK_VERIFY_CODE = BASE_URL + "api/checkVerifyCode";

    //键值登陆
    public static final String LOGIN_BY_UUID = BASE_URL + "api/visitorLogin";
    //键值绑定
    public static final String VISITOR_BIND = BASE_URL + "api/visitorBind";

    //token登陆
    public static final String LOGIN_BY_TOKEN = BASE_URL + "api/tokenLogin";

    //统一下单
    public static final String UNIFIED_ORDER = BASE_URL + "api/orders/unifiedOrder";

    //撤销订单
    public static final String CANCEL_ORDER = BASE_URL + "api/orders";


    //下单
    public static final String BUILD_ORDER = BASE_URL + "api/orders";

    //上报请求失败api
    public static final String UPLOAD_WRONG_API_DATA = "http://api.service.example:12006/api/client/errors";

}
