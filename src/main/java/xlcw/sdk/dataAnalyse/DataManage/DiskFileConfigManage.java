/*
 * Manages a queue of numbered data files named dataAnalyse<N>.txt. m_startFileIndex is the oldest
 * unsent file, m_endFileIndex is the file being written, and m_endFileDataNumber is how many
 * records it holds. Writers ask getWriteFileName for a target, senders use getSendFileName and
 * then deleteSentFile, and the three counters persist in config.txt through writeConfig and
 * readConfig. checkFileIsFull discards the oldest files once the count passes
 * Constant.FULL_FILE_NUMBER.
 */
package xlcw.sdk.dataAnalyse.DataManage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import xlcw.sdk.dataAnalyse.Constant;
import xlcw.sdk.dataAnalyse.DataAnalyseManage;
import xlcw.sdk.dataAnalyse.Tools;

/**
 * 管理磁盘数据文件
 */
public class DiskFileConfigManage {

    /**
     * Records per data file; BuffDataManage sizes its batches and its reset point from this value.
     */
    public static final int MAX_DATA_NUMBER = 100;

    private static DiskFileConfigManage instance;

    public static final String CONFIG_FILENAME = "config";
    public static final String CONFIG_COPY_FILENAME = "configCopy";
    public static final String DATAFILE_PREFIX = "dataAnalyse";

    public int m_endFileDataNumber = 0; // 最后存储的文件，存了多少条
    public int m_startFileIndex = 0; // 最初存储的文件
    int m_endFileIndex = 0; // 存储到哪一个文件
    /**
     * Holds only 0 or 1, set through setEndFileFull.
     */
    int m_endFileFull = 0; // 存储的文件是否满，如果为0则不是满状态 ，如果为1是是满状态

    public volatile boolean isSending = false;

    public static DiskFileConfigManage getInstance() {

        if (instance == null) {

            instance = new DiskFileConfigManage();

        }

        return instance;

    }


    public void setEndFileFull(boolean isFull) {

        if (isFull) {

            m_endFileFull = 1;

        } else {

            m_endFileFull = 0;

        }
    }

    public boolean isEndFileFull() {

        if (m_endFileFull == 1) {
            return true;
        }
        return false;
    }


    public String getLogFileName() {

        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        String fileName = sdf.format(date) + "_log.txt";

        return fileName;
    }

    public String getWriteFileName() {

        String fileName = "";

        // Keeps writing the current end file while it has room and is not marked full; otherwise
        // the end index advances to a fresh file.
        if (m_endFileDataNumber < MAX_DATA_NUMBER && !isEndFileFull()) {
            // 继续写入当前最后一个文件

            DataAnalyseManage.showLogV("write m_endFileIndex>> " + m_endFileIndex);
            fileName = DATAFILE_PREFIX + m_endFileIndex + ".txt";

        } else {

            m_endFileIndex++;
            DataAnalyseManage.showLogV("write m_endFileIndex>> " + m_endFileIndex);
            fileName = DATAFILE_PREFIX + m_endFileIndex + ".txt";

        }

        // The full flag is cleared once a name is chosen, so it forces at most one advance.
        if (isEndFileFull()) {

            setEndFileFull(false);

        }

        return fileName;

    }

    public String getSendFileName() {

        String fileName = "";

        // Returns the oldest file while older files remain, the end file when both indices are
        // equal, and "" if start ever exceeds end.
        if (m_startFileIndex < m_endFileIndex) {

            fileName = DATAFILE_PREFIX + m_startFileIndex
                    + ".txt";

        } else if (m_startFileIndex == m_endFileIndex) {

            fileName = DATAFILE_PREFIX + m_endFileIndex + ".txt";

        }
        return fileName;
    }

    public String getFileName(int index) {

        String fileName = DATAFILE_PREFIX + index + ".txt";

        return fileName;
    }

    public void deleteSentFile() {

        // 删除这个文件存储
        DiskData.deleteDiskFile(getSendFileName());

        // With a single file, the index stays and its count resets, so that file name is reused
        // for new data.
        if (m_startFileIndex == m_endFileIndex) {

            m_endFileDataNumber = 0;

        } else {
            m_startFileIndex++;

        }
    }

    public boolean hasDataToSend() {

        boolean b = true;
        // False only when the end file is empty and no older files remain.
        if (m_endFileDataNumber == 0 && m_startFileIndex == m_endFileIndex) {
            b = false;
        }

        DataAnalyseManage.showLogV("isCanNeed = " + b);
        return b;
    }

    public void writeConfig() {

        // Written as key=value lines, matching the "\n" and "=" separators readConfig parses with.
        String configString = "m_endFileDataNumber=" + m_endFileDataNumber
                + "\n";
        configString += "m_startFileIndex=" + m_startFileIndex + "\n";
        configString += "m_endFileIndex=" + m_endFileIndex;

        DataAnalyseManage.showLogV("m_endFileDataNumber end= " + DiskFileConfigManage.getInstance().m_endFileDataNumber);

        // The copy is written first, and the original is deleted and replaced only if that write
        // succeeds, so a failed write leaves the old config in place.
        if (DiskData.fileIsExists(CONFIG_FILENAME + ".txt")) {

            // 先写副本，成功后替换原配置文件
            if (DiskData.writeBuffDataToDisk(CONFIG_COPY_FILENAME + ".txt", configString, false)) {

                if (DiskData.deleteDiskFile(CONFIG_FILENAME + ".txt")) {

                    DiskData.renameDikFile(CONFIG_COPY_FILENAME + ".txt",
                            CONFIG_FILENAME + ".txt");

                }

            }
        } else {

            DiskData.writeBuffDataToDisk(CONFIG_FILENAME + ".txt",
                    configString, false);
        }

    }

    public void readConfig() {

        try {

            if (DiskData.fileIsExists(CONFIG_FILENAME + ".txt")) { // 配置文件存在

                boolean missingKey = false;

                String configString = DiskData.readBuffDataToDisk(CONFIG_FILENAME
                        + ".txt");

                Map<String, String> configMap = Tools.getMapByString(configString,
                        "\n", "=");

                String str = configMap.get("m_endFileDataNumber"); // 最后一个文件，存储了多少数据

                // == compares references, so the null check does the real work; a missing key
                // marks the stored state as unusable.
                if ((str == "") || (str == null)) {
                    missingKey = true;
                } else {
                    m_endFileDataNumber = Integer.parseInt(str);
                }

                str = configMap.get("m_startFileIndex"); // 起始文件
                if ((str == "") || (str == null)) {
                    missingKey = true;
                } else {
                    m_startFileIndex = Integer.parseInt(str);
                }

                str = configMap.get("m_endFileIndex"); // 结束文件
                if ((str == "") || (str == null)) {
                    missingKey = true;
                } else {
                    m_endFileIndex = Integer.parseInt(str);
                }

                // writeConfig never writes this key, so it is only logged and normally null.
                str = configMap.get("m_maxFileDataNumber"); // 每个文件存储多少条
                DataAnalyseManage.showLogV("m_maxFileDataNumber = " + str);

                // m_isFirst is true only when no config file exists.
                m_isFirst = false;
                if (missingKey) {

                    deleteAllData();
                }

            } else {

                m_isFirst = true;
            }

        } catch (Exception e) {

            // A non-numeric value makes parseInt throw, which also wipes all data files.
            deleteAllData();
            e.printStackTrace();
        }

    }

    public static boolean m_isFirst = false;

    void initFileConfig() {
    }

    public void deleteAllData() {

        try {

            // Deletes the config and every data file from index 0 up to FULL_FILE_NUMBER - 1;
            // in-memory counters are not reset here.
            DiskData.deleteDiskFile(CONFIG_FILENAME + ".txt");

            //  这里保存最多是1000个文件
            for (int i = 0; i < Constant.FULL_FILE_NUMBER; i++) {

                String fileString = getFileName(i);
                System.out.println("fileName = " + fileString);
                if (DiskData.fileIsExists(fileString)) {

                    System.out.println("fileName have = " + fileString);
                    DiskData.deleteDiskFile(fileString);

                } else {

                    System.out.println("fileName no = " + fileString);
                    continue;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public int getFileNumber() {

        // For example, start 3, end 5 and 40 records in the end file give 2 + 1 = 3 files.
        int fileNumber = m_endFileIndex - m_startFileIndex;

        if (m_endFileDataNumber != 0) {

            fileNumber += 1;
        }


        return fileNumber;
    }


    /**
     * 是否超标
     */
    public void checkFileIsFull() {

        // Deletes FULL_DELETE_FILE_NUMBER files from the oldest end, advancing the start index for
        // each one, then persists the new state.
        if (getFileNumber() > Constant.FULL_FILE_NUMBER) {

            for (int i = 0; i < Constant.FULL_DELETE_FILE_NUMBER; i++) {

                DiskData.deleteDiskFile(DiskFileConfigManage.DATAFILE_PREFIX + m_startFileIndex + ".txt");

                m_startFileIndex++;


            }
            writeConfig();

        }

    }
}
