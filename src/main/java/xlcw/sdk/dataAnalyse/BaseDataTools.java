/*
 * Gathers facts about the device, app, network and clock as strings, using static methods that
 * read the activity stored by init, so init must run before any method that uses that activity.
 * The MAC lookup chains three sources: getMac reads the wlan0 address file, getMacFromIfconfig
 * runs busybox ifconfig through callCmd, and getMacFromWifiManager asks the system Wi-Fi service.
 * Each source falls through to the next when its value is missing or badly sized. getOS combines
 * the light-sensor check with the CPU-vendor check built on readCpuInfo. Several getters encode
 * their results as short numeric codes.
 */
package xlcw.sdk.dataAnalyse;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import xlcw.sdk.data.util.DeviceHelper;

public class BaseDataTools {
    /**
     * Set only by init; the getters that use it dereference it without a null check.
     */
    static Activity m_activity;

    public static void init(Activity activity) {
        m_activity = activity;
    }

    public static String getMacFromWifiManager()
    {
        // Stays empty when the Wi-Fi service or its connection info throws or gives no address, so
        // this method never returns null.
        String macaddres="";
        try {
            WifiManager wifi =
                    (WifiManager) m_activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macaddres=info.getMacAddress();
            macaddres=macaddres==null?"":macaddres;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macaddres;
    }

    /**
     * Second MAC source: the first line of busybox ifconfig output that contains "HWaddr". It
     * falls back to getMacFromWifiManager when the result is missing or its length is outside 4 to 18.
     */
    public static String getMacFromIfconfig()
    {
        String macaddres1 = "";
        try
        {
            // callCmd gives the first line that contains the marker, null when no line matches, or
            // an empty string if running the command fails.
            macaddres1=callCmd("busybox ifconfig","HWaddr");
            if(macaddres1 !=null && macaddres1.length()>0 && macaddres1.contains("HWaddr"))
            {
                // Keeps the text after the six-letter marker up to, but not including, the last
                // character; for example, "eth0 Link encap:Ethernet HWaddr 00:11:22:33:44:55 "
                // gives "00:11:22:33:44:55" after trim.
                String hwaddr = macaddres1.substring(macaddres1.indexOf("HWaddr") + 6, macaddres1.length() - 1);
                if(hwaddr.length()>1){
                    macaddres1=hwaddr.trim();
                }
            }

            // A 17-character colon-separated address passes this length test; an unmatched line
            // that is too long is sent on to the Wi-Fi service.
            if (macaddres1==null || macaddres1.equals("") || macaddres1.length()<4||macaddres1.length()>18){
                return getMacFromWifiManager();
            }
            if (macaddres1!=null){
                macaddres1=macaddres1.trim();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return macaddres1;
    }

    /**
     * First MAC source: the first line of the wlan0 address file. A value that is missing or not 4
     * to 18 characters long sends the call on to getMacFromIfconfig, and then to getMacFromWifiManager.
     */
    public static String getMac()
    {
        String mac_add_str = null;
        try{
            String str = "";
            try {
                // Reads the address file through a cat subprocess and keeps only the first line it
                // gets, trimmed.
                Process process = Runtime.getRuntime().exec(
                        "cat /sys/class/net/wlan0/address ");
                InputStreamReader ir = new InputStreamReader(process.getInputStream());

                LineNumberReader input = new LineNumberReader(ir);
                // Stops at the first non-null line or at the end of the stream, whichever comes
                // first.
                for (; null != str; ) {
                    str = input.readLine();
                    if (str != null) {
                        mac_add_str = str.trim();// 去空格
                        break;
                    }
                }
                input.close();
                process.destroy();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // If the subprocess threw an IOException, mac_add_str is still null here, which also
            // sends the call on to the ifconfig source.
            if (mac_add_str==null || mac_add_str.equals("") || mac_add_str.length()<4 ||mac_add_str.length()>18){
                return getMacFromIfconfig();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return mac_add_str;

    }

    /**
     * Runs cmd and returns the first output line that contains filter. When no line matches, the
     * loop ends with line set to null and that null is returned; on any exception, the initial
     * empty string is returned instead.
     */
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);

            // 读到第一条包含 filter 的行为止
            while ((line = br.readLine ()) != null
                    && line.contains(filter)== false) {
            }

            result = line;
            br.close();
            proc.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCity()
    {
        // Reads the "city" entry of mapInfo, so that map must be assigned before this is called.
        return mapInfo.get("city");
    }


    public static String getProvince()
    {
        // Reads the "regionName" entry of mapInfo, under the same condition as getCity.
        return mapInfo.get("regionName");
    }



    public static String getOS()
    {
        // Returns "1" only when a light sensor exists and the CPU info mentions neither "intel"
        // nor "amd"; either sign alone gives "3".
        if (!notHasLightSensorManager(m_activity) && !checkIsNotRealPhone()) {
            return "1";
        }
        //模拟器
        return "3";
    }

    public static String getOsVer()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getDevice()
    {
        return Build.MODEL;
    }

    public static String getResolution()
    {
        Display display = m_activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Width and height in pixels, joined by "*", for example "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getImei()
    {
        // Besides a real ID there are two codes: "0" when Constant.isImei is off or the ID is
        // empty, and "1" when READ_PHONE_STATE is not granted.
        if (!Constant.isImei) return "0";
        if (ActivityCompat.checkSelfPermission(m_activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "1";
        }
        String imei = ((TelephonyManager) m_activity.getSystemService(Activity.TELEPHONY_SERVICE)).getDeviceId();
        if (imei == null || imei.equals(""))
            imei = "0";
        return imei;
    }

    public static String getImsi()
    {

        TelephonyManager tel = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE this returns an empty string instead of calling
        // getSubscriberId.
        if (ActivityCompat.checkSelfPermission(m_activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return tel.getSubscriberId();
    }

    public static String getUUid()
    {
        // 生成用户生成标识
        String uuid = (String) Tools.getParam(m_activity, "UUID", "");
        // A stored UUID is reused. When none is stored, DeviceHelper makes one, it is saved under
        // the key "UUID", and Constant.isNewUUID is set so that isNewUUID reports the creation.
        if ("".equals(uuid) || uuid == null) {
            Constant.isNewUUID = true;
            uuid = DeviceHelper.getDeviceUUID(m_activity);
            Tools.setParam(m_activity, "UUID", uuid);
        }
        return uuid;
    }

    public static String getClientTime()
    {
        Time time = new Time();
        time.setToNow();

        int nYear = time.year;
        // Time.month counts from zero, so 1 is added to get the calendar month.
        int nMonth = time.month + 1;
        int nDay = time.monthDay;
        int nHour = time.hour;
        int nMinute = time.minute;
        int nSecond = time.second;

        String ClientTime = String.valueOf(nYear);

        // The fields are joined in year-month-day hour:minute:second order, and each part after
        // the year goes through Tools.getTwoSizeString.
        ClientTime += "-" + Tools.getTwoSizeString(String.valueOf(nMonth))
                + "-" + Tools.getTwoSizeString(String.valueOf(nDay))
                + " "
                + Tools.getTwoSizeString(String.valueOf(nHour)) + ":"
                + Tools.getTwoSizeString(String.valueOf(nMinute)) + ":"
                + Tools.getTwoSizeString(String.valueOf(nSecond));

        return ClientTime;
    }

    public static long getTime()
    {
        return System.currentTimeMillis();
    }

    public static String getAppInfo()
    {
        try {
            String pkName = m_activity.getPackageName();
            // Builds "package_versionName_versionCode"; any exception from the package lookup
            // makes the method return null.
            String versionName = m_activity.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            int versionCode = m_activity.getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
            return pkName + "_" + versionName + "_" + versionCode;
        } catch (Exception e) {
        }
        return null;
    }

    public static String getNetworkType()
    {
        // Result codes: "0" for no connected network, "9" for Wi-Fi, "1" for 2G and 3G subtypes,
        // "2" for LTE, "3" for NR, and "99" for other connected transports or unrecognised mobile
        // subtypes.
        String strNetworkType = "99";
        ConnectivityManager connectivityManager = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 判断是否有可用网络
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "9";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String strSubTypeName = networkInfo.getSubtypeName();

                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2g
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2g
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: // 2g
                        strNetworkType = "1";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: // wcdma
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3g
                    case TelephonyManager.NETWORK_TYPE_HSPA: // 3g
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // 3g
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // 3g
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // 3g
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // 3g
                        strNetworkType = "1";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4g
                        strNetworkType = "2";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR: // 5g
                        strNetworkType = "3";
                        break;
                    default:
                        // Subtypes not listed above are classed by name, and these three names
                        // count as "1".
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "1";
                        }
                        break;
                }
            }
        } else {
            strNetworkType = "0";
        }
        return strNetworkType;
    }

    public static String getFlag()
    {
        //人品
        return "1";
    }

    public static String getBreak()
    {
        //是否破解
        return "0";
    }

    public static String getCpuFreq()
    {
        // cpuinfo_max_freq is in kHz, so dividing by 1000 gives MHz; for example, "2841600"
        // becomes "2841.6Mhz". Any read or parse failure leaves "0.0Mhz".
        double api_freq = 0.0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String max_freq = reader.readLine();
            if (max_freq != null) {
                if (!"".equals(max_freq.trim())) {
                    api_freq = Double.parseDouble(max_freq.trim()) / 1000;
                }
            }
            reader.close();
        } catch (Exception e) {
        }
        return api_freq + "Mhz";
    }

    public static String getRom()
    {
        // 获得手机存储总大小
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize(); // 每个block的大小
        long totalBlocks = stat.getBlockCount(); // 总共的block数目
        long availableBlocks = stat.getAvailableBlocks(); // 剩余可用的block数目
        // Total size of the data partition as block count times block size. For example,
        // 31,250,000 blocks of 4096 bytes is 128,000,000,000 bytes, which divided by 1024 three
        // times gives "119.21GB".
        long rom_size = totalBlocks * blockSize;
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(rom_size / 1024.0 / 1024.0 / 1024.0) + "GB";
    }

    public static String getCpuName()
    {
        // CPU型号
        FileReader fr = null;
        Scanner scanner = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            scanner = new Scanner(fr);
            Map<String, String> infoList = new HashMap<String, String>();
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                if (line == null)
                    break;
                if (line.length() == 0)
                    continue;
                // Lines are split on every colon and only the first two parts are kept; a repeated
                // key overwrites the earlier value, so per-core entries end up holding the last
                // core's values.
                String[] ls = line.split(":");
                if (ls.length <= 1)
                    continue;
                infoList.put(ls[0].trim(), ls[1].trim());
            }
            String hardware = infoList.get("Hardware");
            String cpuName = infoList.get("model name");
            // Prefers the Hardware entry, then the model name, then Build.HARDWARE when both are
            // empty or absent.
            if (!TextUtils.isEmpty(hardware)) {
                return hardware;
            }
            return !TextUtils.isEmpty(cpuName) ? cpuName : Build.HARDWARE;

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return Build.HARDWARE;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return Build.HARDWARE;
        } finally {
            // The finally block closes the scanner and the reader on every path, including the
            // early returns.
            if (null != scanner) {
                scanner.close();
            }
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getCpuCores()
    {
        return Runtime.getRuntime().availableProcessors() + "";
    }

    public static String getCpuFrameWork()
    {
        return Build.CPU_ABI;
    }

    public static String getBrand()
    {
        return Build.BRAND;
    }

    //  获取GPU信息
    public static String getGPUInfo()
    {
        return "";
    }

    // 获得运行内存信息
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String getRAM() {
        ActivityManager actManager = (ActivityManager) m_activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Total RAM rounded up to whole gibibytes; for example, 5,800,000,000 bytes divided by
        // 1,073,741,824 is about 5.40, giving "6GB".
        int ramSize = (int) Math.ceil(memInfo.totalMem / 1073741824.0);
        String ramSizeString = ramSize + "GB";
        return ramSizeString;
    }

    public static boolean isNewUUID()
    {
        return Constant.isNewUUID;
    }

    /**
     * 判断手机中是否没有光线传感器，没有返回true,否则返回false
     */
    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensor = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        Sensor Light = sensor.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (Light == null) {
            //模拟器
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        // The text has already been lowercased, so any case of these vendor names matches; an
        // empty result from a failed read counts as a real phone.
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        return false;
    }

    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            // Lines are appended without separators, so the end of one line runs into the start of
            // the next before the substring check.
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }

    static Map<String, String> mapInfo;
    public static Map<String, String> getLocation(String ip)
    {
        return null;
    }
}
