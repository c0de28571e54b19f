/*
 * Holds the SDK's shared settings: timing and file-limit numbers, action and pay-mode strings, and
 * many two-element String arrays where index 0 is a JSON key and index 1 its current value.
 * DataAnalyseManage overwrites index 1 of these arrays at startup and when province, city or
 * openid are set. GatherDataManage reads both indexes to build JSON records. The arrays and the
 * non-final flags are process-wide mutable state, read by the background writer and sender threads
 * as well as the caller's thread.
 */
package xlcw.sdk.dataAnalyse;

public class Constant {

	public static final String DATAANALYSE_TAG = "dataAnalyse";

	public static final int SERVE_CONNECT_TIME = 10000;
	public static final String sGetAddrUrl = "http://ip-api.com/json/";

	public static final String SUCCESS = "success";
	/**
	 * Key read from the server's JSON reply by both send paths in DataAnalyseManage.
	 */
	public static final String MESSAGE = "message";
	public static final String PAY_RESULT_FAIL = "0";
	public static final String PAY_RESULT_SUCCEED = "1";
	public static final int LOGIN_MIN_TIMES = 30;

	public static final String CODE_SUCCEED = "0";
	public static final String SUCCEED_CODE = "0";

	/**
	 * Not final: setHttpAddress and setTeseHttpStr replace it. Each post reads it at send time, so
	 * a change applies from the next request.
	 */
	public static  String sendHttpAddress
				= "http://gh-statistics.example:80/best";
	/**
	 * Milliseconds the sender thread sleeps between send attempts. It is not final, so changing it
	 * alters the interval after the current sleep.
	 */
	public static int SEND_DATA_TIME = 3000;

	/**
	 * Set by DataAnalyseManage.init from the caller's argument.
	 */
	public static boolean isImei;

	/**
	 * When true, init starts neither background thread, and the log and Toast helpers in
	 * DataAnalyseManage produce output. When false, those helpers do nothing.
	 */
	public static boolean isDebug = false;
	/**
	 * Enables extra lines in the log file: the UUID and counts written in buffDataWrite, and a
	 * status line after each send.
	 */
	public static boolean isLog = false;
	/**
	 * init sends the device record once, and only when this is true.
	 */
	public static boolean isNewUUID = false;
	/**
	 * Milliseconds the writer thread sleeps after each buffDataWrite pass.
	 */
	public static final int WRITE_DATA_TIME = 2000;

	public static final int FULL_FILE_NUMBER = 1000;
	public static final int FULL_DELETE_FILE_NUMBER = 100;
	public static final String WRITE_FILE_POSTFIX = ".txt";
	public static final String WRITE_FILE_GAP = "_";
	public static final int SEND_DATA_TIME_WAITE = 200;
	public static final int DELAY_LOGIN_TIME = 3000;

	public static final String ACTION_LOGIN = "login";
	public static final String ACTION_PAY = "pay";
	public static final String ACTION_CUSTOM = "custom";

	public static final String PAYMODE_CHINAMOBILE = "ChinaMobile";
	public static final String PAYMODE_CHINATELECOM = "ChinaTelecom";
	public static final String PAYMODE_CHINAUNICOM = "ChinaUnicom";
	public static final String PAYMODE_ALIPAY = "Alipay";
	public static final String PAYMODE_WEIXIN = "Weixin";
	public static final String PAYMODE_MM = "MM";

	// SDK回调的类型
	public static final String SDK_PAY_CHINAMOBILE = "ChinaMobile";
	public static final String SDK_PAY_CHINATELECOM = "ChinaTelecom";
	public static final String SDK_PAY_CHINAUNICOM = "ChinaUnicom";
	public static final String SDK_PAY_ALIPAY = "Alipay";
	public static final String SDK_PAY_WEIXIN = "Weixin";
	public static final String SDK_PAY_MM = "MM";

	public static  String PACKAGE_NAME ="xlcw.game0.dataAnalyse";

	/**
	 * Index 1 holds a default until code assigns it. Arrays that nothing here assigns, such as
	 * this one, keep their literal value.
	 */
	public static String[] data_action = { "action", ACTION_LOGIN };
	public static String[] data_appid = { "appid", "001" };
	public static String[] data_channel = { "chan_merchant", "001" };
	public static String[] data_gameVer = { "game_version", "2.1.0" };
	public static String[] data_cchid = { "subchan_merchant", "0" };
	public static String[] data_openid = { "openid", "0" };
	public static String[] data_game = { "game", "0" };
	public static String[] data_area = { "area", "0" };
	public static String[] data_os = { "os", "android" };
	public static String[] data_osVer = { "os_version", "4.0" };
	public static String[] data_device = { "device", "9300" };
	public static String[] data_resolution = { "resolution", "1020*1200" };
	/**
	 * Empty until setDataValue stores the UUID from BaseDataTools.
	 */
	public static String[] data_UUID = { "uuid", "" };
	public static String[] data_imei = { "imei", "0" };
	public static String[] data_imsi = { "imsi", "1231231aaa" };
	public static String[] data_mac = { "mac", "sdfasdfadf" };
	/**
	 * Filled together with data_city by DataAnalyseManage.setProvinceCity.
	 */
	public static String[] data_province = { "province", "" };
	public static String[] data_city = { "city", "" };
	/**
	 * setDataValue stamps this once at init. Device and custom records instead call getClientTime
	 * again when each record is built.
	 */
	public static String[] data_time = { "client_time", "2015-11-25 17:05:00" };
	public static String[] data_break = { "break", "0" };

	public static String[] data_flag = { "flag", "1" };
	public static String[] data_delay = { "delay", "0" };
	public static String[] data_sdkVersion = { "sdkVersion", "1.1" };
	public static String[] data_data = { "data", "" };

	public static String[] data_first_start = { "first_start", "1" };
	public static String[] data_uid = { "uid", "0" };
	public static String[] data_pointid = { "pointid", "001" };
	public static String[] data_price = { "price", "1" };
	public static String[] data_result = { "result", "1" };
	public static String[] data_returnCode = { "returnCode", "0" };
	public static String[] data_payMethod = { "payMethod", PAYMODE_CHINAMOBILE};
	
	public static String[] data_type = { "eventid", "" };
	public static String[] data_point = { "point", "" };

	public static String[] data_nettype = { "net_type", "" };
	public static String[] data_patchVer = { "patch_version", "" };
	/**
	 * Only the key "type" is used. Device records put the literal "device" under it, and custom
	 * records copy the caller's "type" value.
	 */
	public static String[] data_Client_type = { "type", "" };

	// 硬件信息
	public static String[] data_brand = { "brand", "" };// 手机品牌
	/**
	 * setDataValue fills these hardware values, except data_gpu. data_gpu stays empty in device
	 * records unless it is assigned somewhere else.
	 */
	public static String[] data_cpu = { "cpu", "" };// cpu型号
	public static String[] data_cpu_core = { "core", "" };// 核数
	public static String[] data_frequency = { "frequency", "" };// 频率
	public static String[] data_framework = { "framework", "" };// 架构
	public static String[] data_gpu = { "gpu", "" };// gpu
	public static String[] data_rom = { "rom", "" };// rom
	public static String[] data_ram = { "ram", "" };// ram
	
	
	/**
	 * 渠道
	 */
	public static final String XL_JP = "jan";
	public static final String XL_CN = "cn";
	public static final String XL_SA = "sa";
	public static final String XL_TW = "tw";
	public static final String XL_VN = "vn";
	public static final String XL_XMT = "xmt";
	public static final String XL_SK = "sk";

	public static final String city = "city";
	public static final String regionName = "regionName";

	public static final String flag_jidi = "1";

	public static final String delay_true = "1";
	public static final String delay_false = "0";

	public static final String break_true = "1";
	public static final String break_false = "0";

}
