/*
 * Queues raw analytics records in memory and turns them into comma-joined batches sized to fill
 * the current on-disk data file. getBuffData takes only as many records as the end file still has
 * room for (MAX_DATA_NUMBER minus DiskFileConfigManage's m_endFileDataNumber), trims each to four
 * fields plus shared device and app fields, and stores the batch size in onceSize. deleBuffData
 * must run after getBuffData: it removes exactly onceSize entries from the front and advances the
 * shared end-file count. getBuffWriteFileNumber estimates how many files the queued records will
 * need.
 */
package xlcw.sdk.dataAnalyse.DataManage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import xlcw.sdk.dataAnalyse.BaseDataTools;
import xlcw.sdk.dataAnalyse.Constant;
import xlcw.sdk.dataAnalyse.DataAnalyseManage;

public class BuffDataManage {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static BuffDataManage instance;

    /**
     * Records are appended by insertData, so the oldest record is always at index 0.
     */
    Vector<String> m_buffData = new Vector<String>(); // 缓存数据

    /**
     * Batch size chosen by the last getBuffData; deleBuffData removes and counts exactly this many
     * records.
     */
    int onceSize = 0;

    /**
     * Counts every insertData call since the last clearBufferCount; removing records does not
     * lower it.
     */
    volatile long bufferCount = 0;

    public static BuffDataManage getInstance() {

        if (instance == null) {

            instance = new BuffDataManage();

        }

        return instance;

    }

    /**
     * 取出本次要写入文件的缓存数据，拼接成json字符串
     *
     * @return
     */
    public String getBuffData() {

        String onceDataJson = "";
        String allJsonData = "";

        // Room left in the current end file, e.g. MAX_DATA_NUMBER 100 with 70 records already
        // stored gives 30.
        int size = DiskFileConfigManage.MAX_DATA_NUMBER
                - DiskFileConfigManage.getInstance().m_endFileDataNumber;// 将要加入几条数据
        // onceSize is the smaller of queue length and room, so 50 queued with 30 free gives 30,
        // and 10 queued gives 10.
        onceSize = m_buffData.size() > size ? size : m_buffData.size();

        DataAnalyseManage.showLogV("onceSize = " + onceSize);
        for (int i = 0; i < onceSize; i++) {

            try {
                // An entry that fails to parse is skipped; deleBuffData still removes it.
                onceDataJson = getJsonData(new JSONObject(m_buffData.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            // Objects are joined with commas and no surrounding brackets; the result is "" when
            // onceSize is 0 or every record failed to parse.
            if (allJsonData.equals("")) {

                allJsonData = onceDataJson;

            } else {

                allJsonData = allJsonData + "," + onceDataJson;
            }

        }

        return allJsonData;
    }

    /**
     * getString throws JSONException when any of the four keys is missing, so such a record is
     * skipped by getBuffData.
     */
    private String getJsonData(JSONObject record) throws JSONException {

        JSONObject kept = new JSONObject();

        kept.put(Constant.data_point[0],
                record.getString(Constant.data_point[0]));
        kept.put(Constant.data_patchVer[0],
                record.getString(Constant.data_patchVer[0]));
        kept.put(Constant.data_Client_type[0],
                record.getString(Constant.data_Client_type[0]));
        kept.put(Constant.data_time[0],
                record.getString(Constant.data_time[0]));
        // getBaseJson adds the shared app and device fields to the same object before it is
        // serialized.
        String dataString = getBaseJson(kept).toString();

        return dataString;

    }

    public long getBufferCount() {

        return bufferCount;

    }

    public void clearBufferCount() {

        bufferCount = 0;

    }

    public int getMemorySize() {

        return m_buffData.size();

    }

    public boolean isHaveData() {

        if (m_buffData.size() > 0) {

            return true;

        }

        return false;
    }

    /**
     * 发送成功，删除缓存
     */
    public void deleBuffData() {

        // Removing from the highest batch index downward only shifts elements after the removed
        // one, so indices below it still point at batch records; records inserted after
        // getBuffData sit behind the batch and stay queued.
        for (int i = onceSize - 1; i >= 0; i--) {

            m_buffData.remove(i);

        }

        DataAnalyseManage.showLogV("onceSize = " + onceSize);
        // The end file's count grows by the batch size and resets to 0 when it reaches exactly
        // MAX_DATA_NUMBER, e.g. 70 + 30 = 100 becomes 0.
        DiskFileConfigManage.getInstance().m_endFileDataNumber += onceSize;

        if (DiskFileConfigManage.getInstance().m_endFileDataNumber == DiskFileConfigManage.MAX_DATA_NUMBER) {

            DiskFileConfigManage.getInstance().m_endFileDataNumber = 0;

        }

    }

    /**
     * 将从内存中读取数据写入文件中算出多少个文件
     *
     * @return
     */
    public int getBuffWriteFileNumber() {

        // 有几条存储中的数据要补齐
        int storedInEndFile = DiskFileConfigManage.getInstance().m_endFileDataNumber;

        // A full end file needs no topping up, so only the queued records are counted.
        if (DiskFileConfigManage.getInstance().isEndFileFull()) {

            storedInEndFile = 0;

        }

        // Ceiling division: 70 stored plus 45 queued gives 115 / 100 = 1.15, truncated to 1 and
        // then raised to 2.
        float fNumber = (float) (storedInEndFile + m_buffData.size())
                / DiskFileConfigManage.MAX_DATA_NUMBER;
        int iNumber = (int) fNumber;
        if (fNumber > iNumber) {

            iNumber += 1;

        }

        return iNumber;

    }

    public void insertData(String string) { // 插入数据
        m_buffData.add(string);
        bufferCount++;
    }

    // 获得最基本的json包装
    public JSONObject getBaseJson(JSONObject data) {

        // Fields are added to the caller's object and the same object is returned; on
        // JSONException the fields put so far remain. A NumberFormatException from parseInt is not
        // a JSONException and propagates to the caller.
        try {

            data.put(Constant.data_game[0],
                    Integer.parseInt(Constant.data_game[1])); // 游戏编号

            data.put(Constant.data_area[0], Constant.data_area[1]); // 大区编号

            data.put(Constant.data_channel[0], Constant.data_channel[1]); // 渠道编号

            data.put(Constant.data_cchid[0], Constant.data_cchid[1]); // 子渠道编号

            data.put(Constant.data_UUID[0], Constant.data_UUID[1]); // 用户号

            data.put(Constant.data_imei[0], Constant.data_imei[1]); // 机器号

            data.put(Constant.data_os[0],
                    Integer.parseInt(Constant.data_os[1])); // 系统类型

            data.put(Constant.data_osVer[0], Constant.data_osVer[1]); // 系统版本

            data.put(Constant.data_gameVer[0], Constant.data_gameVer[1]); // 游戏版本

            data.put(Constant.data_device[0], Constant.data_device[1]);

            data.put(Constant.data_resolution[0], Constant.data_resolution[1]);

            // Network type is read fresh on each call, while the other values come from Constant.
            data.put(Constant.data_nettype[0], BaseDataTools.getNetworkType()); //获取网络类型

            data.put(Constant.data_imei[0], Constant.data_imei[1]);

        } catch (JSONException e) {
            e.printStackTrace();
            return data;
        }

        return data;

    }

}
