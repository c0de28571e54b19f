/*
 * Runs the analytics pipeline. init fills the shared Constant arrays and, unless isDebug, starts
 * two endless background threads. One moves in-memory records into disk files every
 * WRITE_DATA_TIME ms, wrapping each batch in "!#" markers. The other, every SEND_DATA_TIME ms,
 * reads the files from m_startFileIndex, posts each payload as a JSON array to sendHttpAddress,
 * and deletes a file after a "success" reply. m_isPause makes both loops skip their work.
 * DiskFileConfigManage.isSending is set before a send thread starts and cleared when it ends, so a
 * new pass is skipped while one is marked running.
 */
package xlcw.sdk.dataAnalyse;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import xlcw.sdk.data.util.SaveManager;
import xlcw.sdk.dataAnalyse.DataManage.BuffDataManage;
import xlcw.sdk.dataAnalyse.DataManage.DiskData;
import xlcw.sdk.dataAnalyse.DataManage.DiskFileConfigManage;
import xlcw.sdk.dataAnalyse.netWork.HttpUtil;

/**
 * 数据统计管理类
 * 
 */
public class DataAnalyseManage {


	long startTime = 0;
	/**
	 * Static, and set only by init. The permission checks and showMakeText use it, so init must
	 * run before them.
	 */
	static Activity m_activity;
	private static DataAnalyseManage instance;

	public boolean m_isPause = false;
	/**
	 * setDataDefault, requestSendToServer and the sender loop after each sleep set this to true.
	 * The sender loop resets it to false before calling sendDataServer.
	 */
	public boolean m_isSend = false;

	public static DataAnalyseManage getInstance() {
		if (instance == null) {
			instance = new DataAnalyseManage();
		}
		return instance;
	}

	/**
	 * BaseDataTools.init runs before setDataValue, which reads every device value through
	 * BaseDataTools. The UUID read afterwards is used only in a log line.
	 */
	public void init(Activity activity, String bChannel, String gameVersion, String cchId, String area, String bGame,boolean isImei) {
		this.m_activity = activity;
		Constant.isImei=isImei;
		showLogV("是否统计IMEI=="+isImei);
		SaveManager.getInstance().read(m_activity);
		setDataDefault();
		BaseDataTools.init(activity);
		setDataValue(bChannel, gameVersion, cchId, area, bGame);
		// In debug mode neither thread starts, so buffered records are neither written to disk nor
		// sent automatically.
		if (!Constant.isDebug) {
			startWriteUpdate();
			startUpdateServer();
		}
		DiskData.init(m_activity);
		DiskData.getDataDir();
		DiskFileConfigManage.getInstance().readConfig();
		String uuid = (String)Tools.getParam(m_activity,"UUID","");
		// The device record is posted once per init, and only when the UUID was newly created.
		if (Constant.isNewUUID){//本地数据是新生成的
			showLogE("本地没有uuid,并新建了UUID");
			getInstance().sendDeviceInfoServer();
		}else {
			showLogE("本地已经有了uuid，uuid的值为 " +"==="+uuid);
		}

	}

	/**
	 * Later records see the new values because the shared arrays change. SaveManager also persists
	 * them.
	 */
	public void setProvinceCity(String province, String city) {
		Constant.data_province[1] = province;
		Constant.data_city[1] = city;
		SaveManager.getInstance().save(m_activity,province,city);
	}

	public void setHttpAddress(String str) {
		Constant.sendHttpAddress = str;
	}

	public void setOpenId(String openId) {
		Constant.data_openid[1] = openId;
	}

	public void buffDataWrite() {
		// Without storage permission it returns without touching the buffer, so records stay in
		// memory for a later pass.
		if (ContextCompat.checkSelfPermission(m_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		DiskData.getDataDir();

		if (Constant.isLog) {
			initLogUUID();
		}

		try {
			if (BuffDataManage.getInstance().isHaveData()) {

				// When the end file is marked full, its record counter is reset to 0 before new
				// batches are written.
				if (DiskFileConfigManage.getInstance().isEndFileFull()) {
					DiskFileConfigManage.getInstance().m_endFileDataNumber = 0;
				}

				int buffNumber = BuffDataManage.getInstance().getBuffWriteFileNumber();

				showLogV("write Data number>> " + buffNumber);

				for (int i = 0; i < buffNumber; i++) {

					String fileName = DiskFileConfigManage.getInstance().getWriteFileName();

					// Each batch is stored as "!#" + data + "!#". For example, data {a},{b}
					// becomes the file text !#{a},{b}!#, which sendDataServer accepts only because
					// it starts and ends with the marker.
					DiskData.writeBuffDataToDisk(fileName, "!#", true);

					// status is used only in the log line below.
					boolean status = DiskData.writeBuffDataToDisk(fileName, BuffDataManage.getInstance().getBuffData(), true);

					DiskData.writeBuffDataToDisk(fileName, "!#", true);

					if (Constant.isLog) {
						DiskData.writeLogToDisk(DiskFileConfigManage.getInstance().getLogFileName(), "client data counts:" + BuffDataManage.getInstance().getBufferCount() + "  times:" + BaseDataTools.getClientTime()
								+ " status:true", true);

						DiskData.writeLogToDisk(DiskFileConfigManage.getInstance().getLogFileName(), "memory sizes:" + BuffDataManage.getInstance().getMemorySize() + "  times:" + BaseDataTools.getClientTime()
								+ " status:true", true);
						BuffDataManage.getInstance().clearBufferCount();

						int c = DiskData.jsonCount(BuffDataManage.getInstance().getBuffData());
						DiskData.writeLogToDisk(DiskFileConfigManage.getInstance().getLogFileName(), "write local >>>>>" + "count:" + c + "  times:" + BaseDataTools.getClientTime() + " status:" + status, true);
					}

					// After each batch the end file is marked full and the buffer is cleared, so
					// the next iteration takes a fresh name from getWriteFileName.
					DiskFileConfigManage.getInstance().setEndFileFull(true);
					// 清空数据
					BuffDataManage.getInstance().deleBuffData();
					showLogV("m_endFileDataNumber 1= " + DiskFileConfigManage.getInstance().m_endFileDataNumber);
				}
				// 检查文件状态
				DiskFileConfigManage.getInstance().checkFileIsFull();
				// 存储配置文件
				DiskFileConfigManage.getInstance().writeConfig();

				showLogV("m_endFileDataNumber 2= " + DiskFileConfigManage.getInstance().m_endFileDataNumber);
			}

		} catch (Exception e) {
			// The exception is printed and swallowed, so the writer loop keeps running.
			e.printStackTrace();
		}
	}

	public void initLogUUID() {

		DiskData.writeLogToDisk(DiskFileConfigManage.getInstance().getLogFileName(), "UUID:>>>>>>>>>>>" + BaseDataTools.getUUid(), true);
	}

	/**
	 * Only raises m_isSend. The send itself happens on the sender thread's next pass.
	 */
	public void requestSendToServer() throws Exception {
		// 检查文件是否有数据
		if (DiskFileConfigManage.getInstance().hasDataToSend()) {
			m_isSend = true;
		}
	}

	// ***********************write data to disk local********************************************
	public void startWriteUpdate() {
		new Thread() {

			public void run() {
				// An exception that reaches this catch, such as InterruptedException from sleep,
				// ends the loop for good.
				try {
					while (true) {
						if (!m_isPause) {
							// 将缓存数据写入本地文件
							DataAnalyseManage.getInstance().buffDataWrite();
							Thread.sleep(Constant.WRITE_DATA_TIME);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void setTeseHttpStr(String str) {
		Constant.sendHttpAddress = str;
	}

	/**
	 * 
	 * deviceInfo 调用发送设备信息
	 */
	public void sendDeviceInfoServer() {
		// Posts the single device record as a one-element JSON array on its own thread. The
		// reply's code is only printed and is not used for retries.
		new Thread(new Runnable() {
			public void run() {
				try {
					String deviceString = "[" + GatherDataManage.getDeviceData() + "]";
					DataAnalyseManage.showLogV("seedData_deviceInfo  = " + deviceString);
					JSONArray deviceRecords = new JSONArray(deviceString);
					String result = HttpUtil.sendPostByJson(Constant.sendHttpAddress, deviceRecords);
					DataAnalyseManage.showLogV("sent device info result = " + result);
					// The reply is trimmed from its first "{" to its last "}". For example,
					// x{"message":"success"}y becomes {"message":"success"}. A reply without
					// braces makes substring throw, and the catch below handles it.
					int start = result.indexOf("{");
					int end = result.lastIndexOf("}");
					result = result.substring(start, end + 1);
					JSONObject jsonObj = new JSONObject(result);
					String code = (String) jsonObj.get(Constant.MESSAGE);
					System.out.println("device= " + deviceString + ",code =" + code);

				} catch (Exception e1) {
					DataAnalyseManage.showLogV("发送数据出错了 ： " + e1.getMessage());
					e1.printStackTrace();

				}

			}
		}).start();
	}

	public void sendDataServer() {
		// On API 23 and later, a missing permission triggers a request with code 255 and the
		// method returns without waiting. Later passes of the sender loop try again.
		if (ContextCompat.checkSelfPermission(m_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				m_activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 255);
			}
			return;
		}

		showLogV("m_endFileDataNumber 3= " + DiskFileConfigManage.getInstance().m_endFileDataNumber);
		// 检查文件是否有数据，且上一次发送已结束
		if (DiskFileConfigManage.getInstance().hasDataToSend() && !DiskFileConfigManage.getInstance().isSending) {
			Log.e("test", "有数据，需要发送");
			DiskFileConfigManage.getInstance().isSending = true;
			new Thread(new Runnable() {
				public void run() {

					showLogV("m_endFileDataNumber 4= " + DiskFileConfigManage.getInstance().m_endFileDataNumber);

					int size = DiskFileConfigManage.getInstance().getFileNumber();

					showLogV("size = " + size);

					int startIndex = DiskFileConfigManage.getInstance().m_startFileIndex;

					String fileName;
					String str = "";

					// Marks the end file full for the whole pass and clears the mark when the pass
					// completes.
					DiskFileConfigManage.getInstance().setEndFileFull(true);

					// Walks size files starting at the start index captured above. A file named by
					// getFileName is processed even when an earlier one was skipped.
					for (int i = 0; i < size; i++) {
						// 读取文件的内容
						fileName = DiskFileConfigManage.getInstance().getFileName(startIndex + i);

						str = DiskData.readBuffDataToDisk(fileName);

						// A file without the marker at both ends is left on disk untouched and
						// tried again on later passes.
						if (str.startsWith("!#") && str.endsWith("!#")) {

						} else {// 不是完整的json形式
							continue;
						}

						String[] strs;
						String payload = "";
						try {
							// With text !#{a}!#, split yields ["", "{a}"], so index 1 is the
							// payload. Text that is only markers yields no index 1, the exception
							// is caught, and payload stays "".
							strs = str.split("!#");

							payload = strs[1];
						} catch (Exception e) {
							e.printStackTrace();
						}

						String logFileName = DiskFileConfigManage.getInstance().getLogFileName();

						int count = DiskData.getDiskDataCount(fileName);

						// 不为空
						if (!payload.equals("")) {
							DataAnalyseManage.showLogV("seedData = " + payload);
							DataAnalyseManage.showLogV("seed file name = " + fileName);
							boolean status = false;
							try {
								// The brackets turn the stored records into JSON array text that
								// JSONArray can parse.
								payload = "[" + payload + "]";
								JSONArray jsonArray = new JSONArray(payload);
								String result = HttpUtil.sendPostByJson(Constant.sendHttpAddress, jsonArray);
								DataAnalyseManage.showLogV("result = " + result);


								// Unlike the device-info reply, this one is parsed without
								// trimming. Any text around the JSON throws, and the catch below
								// ends the whole pass.
								JSONObject jsonObj = new JSONObject(result);
								String code = (String) jsonObj.get(Constant.MESSAGE);



								// Only a "success" message deletes the file and saves the config.
								// Any other message keeps the file and the loop moves on.
								if (code.equals("success")) {
									DiskFileConfigManage.getInstance().deleteSentFile();
									DiskFileConfigManage.getInstance().writeConfig();
									DataAnalyseManage.showLogV("send success");

									status = true;

									if (Constant.isDebug) {
										DataAnalyseManage.showLogV("send success");
									}
								} else {
									status = false;

								}
							} catch (Exception e) {


								if (Constant.isDebug) {
									DataAnalyseManage.showLogV(" error");
								}

								DataAnalyseManage.showLogV(" error");

								DataAnalyseManage.showLogV("seed file name = " + "error");
								e.printStackTrace();
								// Clears isSending and abandons the remaining files. They are
								// tried again on a later pass.
								DiskFileConfigManage.getInstance().isSending = false;
								return;
							}
							if (Constant.isLog) {
								DiskData.writeLogToDisk(logFileName, "send data >>>>>" + "count :" + count + " time : " + BaseDataTools.getClientTime() + "status:" + status, true);
							}
						} else {
							// 空文件直接删除
							DiskFileConfigManage.getInstance().deleteSentFile();
							// An empty payload also occurs when the split failed; that file is
							// removed the same way.
							DiskFileConfigManage.getInstance().writeConfig();
						}

					}
					DiskFileConfigManage.getInstance().setEndFileFull(false);
					DiskFileConfigManage.getInstance().isSending = false;
				}
			}).start();
		}
	}

	/**
	 * Endless loop. m_isSend is set back to true after every sleep, so sending is tried every
	 * SEND_DATA_TIME whether or not requestSendToServer was called.
	 */
	public void startUpdateServer() {
		new Thread() {
			public void run() {
				try {
					while (true) {
						if (!m_isPause) {
							// The flag is cleared before sending, so one flag raise produces at
							// most one sendDataServer call.
							if (m_isSend) {
								m_isSend = false;
								// 发送数据
								sendDataServer();
							}
							Thread.sleep(Constant.SEND_DATA_TIME);

							// 可发
							m_isSend = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void setDataDefault() {
		// Arms the first send so the sender loop calls sendDataServer on its first pass.
		m_isSend = true;
	}

	public void setDataValue(String bChannel, String gameVersion, String cchId, String area, String bGame) {
		// Writes only index 1 of the shared arrays. data_gpu, data_openid and province/city are
		// not set here.
		Constant.data_UUID[1] = BaseDataTools.getUUid();
		Constant.data_channel[1] = bChannel;
		Constant.data_area[1] = area;
		Constant.data_game[1] = bGame;// 游戏id

		Constant.data_osVer[1] = BaseDataTools.getOsVer();
		Constant.data_gameVer[1] = gameVersion;
		Constant.data_cchid[1] = cchId;
		Constant.data_time[1] = BaseDataTools.getClientTime();
		Constant.data_device[1] = BaseDataTools.getDevice();
		Constant.data_os[1] = BaseDataTools.getOS();
		Constant.data_resolution[1] = BaseDataTools.getResolution();
		Constant.data_cpu_core[1] = BaseDataTools.getCpuCores();
		Constant.data_rom[1] = BaseDataTools.getRom();
		Constant.data_brand[1] = BaseDataTools.getBrand();
		Constant.data_cpu[1] = BaseDataTools.getCpuName();
		Constant.data_frequency[1] = BaseDataTools.getCpuFreq();
		Constant.data_framework[1] = BaseDataTools.getCpuFrameWork();
		Constant.data_ram[1] = BaseDataTools.getRAM();

		Constant.data_imei[1] = BaseDataTools.getImei();

	}

	public static void showMakeText(String str) {
		if (Constant.isDebug) {
			// Needs m_activity, so it only works after init.
			Toast.makeText(m_activity, str, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showLogV(String str) {
		if (Constant.isDebug) {
			Log.v(Constant.DATAANALYSE_TAG, str);
		}
	}

	public static void showLogE(String str) {
		if (Constant.isDebug)
			Log.e(Constant.DATAANALYSE_TAG, str);
	}

	/**
	 * 去掉字符串开头的BOM
	 */
	public String stripBom(String in) {
		// Removes at most one leading U+FEFF character. A null input is returned unchanged.
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

}
