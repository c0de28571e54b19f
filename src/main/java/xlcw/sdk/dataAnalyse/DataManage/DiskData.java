/*
 * Static file helpers for analytics data files and log files. Data files resolve against
 * CURRENT_STORAGE_PATH, which getDataDir sets, while logs go to the directory getLogDir builds.
 * Both directory methods use external storage when it is mounted and otherwise fall back to
 * mContext's files directory, so init must run first in that case. Write methods report failure as
 * false, and read methods return empty content on any exception.
 */
package xlcw.sdk.dataAnalyse.DataManage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import xlcw.sdk.dataAnalyse.BaseDataTools;
import xlcw.sdk.dataAnalyse.Constant;
import xlcw.sdk.dataAnalyse.DataAnalyseManage;

public class DiskData {

    // 读取，写入。复制存在sd卡中，还是在内存中。
    public static String CURRENT_STORAGE_PATH = "";

    /**
     * Used only for the internal files-directory fallback in getLogDir and getDataDir.
     */
    static public Context mContext = null;

    static public void init(Context context) {
        mContext = context;
    }

    /**
     * 数据存入文件
     *
     * @param fileName
     * @param buffData
     * @param isAdd    : 是否覆盖写。false 写入到空； true 是追加模式
     * @return
     */
    public static boolean writeBuffDataToDisk(String fileName,
                                              String buffData, boolean isAdd) {

        try {

            // isAdd true appends to the file, and false truncates it first; bytes use the platform
            // default charset.
            File file = new File(CURRENT_STORAGE_PATH, fileName);
            try (FileOutputStream fos = new FileOutputStream(file, isAdd)) {
                fos.write(buffData.getBytes());
            }
            DataAnalyseManage.showLogV("存储数据成功 name = " + fileName);

        } catch (Exception e) {
            DataAnalyseManage.showLogV("存储数据失败 name = " + fileName);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean writeLogToDisk(String fileName,
                                         String buffData, boolean isAdd) {

        try {

            File file = new File(getLogDir(), fileName);
            try (FileOutputStream fos = new FileOutputStream(file, isAdd)) {
                fos.write(buffData.getBytes());
                // Each log entry ends with CRLF, so entries land one per line.
                fos.write("\r\n".getBytes());
            }
            DataAnalyseManage.showLogV("存储数据成功 name = " + fileName);
        } catch (Exception e) {
            DataAnalyseManage.showLogV("存储数据失败 name = " + fileName);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static int jsonCount(String content) {

        int startIndex;

        int collectDataCount = 0;

        int t = 0;
        // Counts occurrences of the "type" key, each search starting just past the last match,
        // e.g. {"type":1},{"type":2} gives 2. Empty content makes length-1 equal -1, so the loop
        // is skipped and the count is 0.
        while (t < content.length() - 1) {

            startIndex = content.indexOf("\"type\"", t);

            if (startIndex == -1)
                break;

            t = startIndex + "\"type\"".length();

            collectDataCount += 1;
        }

        return collectDataCount;

    }

    public static int getDiskDataCount(String fileName) {

        String content = "";
        try {

            File file = new File(CURRENT_STORAGE_PATH, fileName);
            try (FileInputStream fis = new FileInputStream(file)) {
                // available() is taken as the whole file size for one read; a missing file leaves
                // content empty, which gives a count of 0.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                content = new String(buffer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        int dataCount = jsonCount(content);
        return dataCount;

    }

    /**
     * 读取文件
     *
     * @param fileName
     * @return
     */
    public static String readBuffDataToDisk(String fileName) {

        String content = "";
        try {

            File file = new File(CURRENT_STORAGE_PATH, fileName);
            try (FileInputStream fis = new FileInputStream(file)) {
                // Any read failure returns "", which callers cannot tell apart from an empty file.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                content = new String(buffer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static boolean deleteDiskFile(String fileName) {

        try {

            // Returns false when the path is missing or is not a regular file.
            File file = new File(CURRENT_STORAGE_PATH + "/" + fileName);
            if (file.isFile() && file.exists()) {
                return file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;

    }

    public static boolean renameDikFile(String oldName, String newName) {

        boolean renamed = true;

        try {

            File file = new File(CURRENT_STORAGE_PATH + "/" + oldName);

            // The initial true is always overwritten by renameTo's result.
            renamed = file.renameTo(new File(CURRENT_STORAGE_PATH + "/" + newName));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (renamed)
            return true;

        return false;

    }

    /**
     * SD卡是否存在
     *
     * @return
     */
    public static boolean isSdCardExist() {

        try {
            return Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获得日志路径
     *
     * @return
     */
    public static String getLogDir() {
        String sdpath = "";
        // Refreshes Constant.PACKAGE_NAME as a side effect before building the path.
        Constant.PACKAGE_NAME = BaseDataTools.getAppInfo();
        if (isSdCardExist()) {

            sdpath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + Constant.PACKAGE_NAME + "_log";

        } else {

            sdpath = mContext.getFilesDir().getPath() + "/"
                    + Constant.PACKAGE_NAME + "_log";

        }

        File file = new File(sdpath);
        // mkdirs returns false when the directory already exists, and the path is returned either
        // way.
        if (file.mkdirs()) {
            DataAnalyseManage.showLogV("创建log存储目录成功：" + sdpath);
        }

        return sdpath;
    }

    // 获取数据存储路径
    public static void getDataDir() {

        Constant.PACKAGE_NAME = BaseDataTools.getAppInfo();
        String sdpath = "";

        if (isSdCardExist()) {
            // The directory name includes the channel value, so each channel keeps its own data
            // files.
            sdpath = Environment.getExternalStorageDirectory().getPath() + "/"
                    + Constant.PACKAGE_NAME + "_" + Constant.data_channel[1];

        } else {// 内部目录

            sdpath = mContext.getFilesDir().getPath() + "/"
                    + Constant.PACKAGE_NAME + "_" + Constant.data_channel[1];

        }

        File file = new File(sdpath);
        // CURRENT_STORAGE_PATH changes only when the directory exists or is created; otherwise it
        // keeps its previous value, which starts as "".
        if (file.exists()) {

            CURRENT_STORAGE_PATH = sdpath;

        } else {

            if (file.mkdirs()) {
                DataAnalyseManage.showLogV("创建存储目录成功：" + sdpath);
                CURRENT_STORAGE_PATH = sdpath;

            }
        }
    }

    /**
     * 是否存在磁盘文件
     *
     * @param filename
     * @return
     */
    public static boolean fileIsExists(String filename) {

        File f = null;
        try {

            // Only existence is checked, so a directory with this name also counts.
            f = new File(CURRENT_STORAGE_PATH + "/" + filename);
            if (!f.exists()) {

                return false;

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
