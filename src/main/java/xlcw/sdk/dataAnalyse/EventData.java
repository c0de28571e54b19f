package xlcw.sdk.dataAnalyse;

import android.app.Activity;

import xlcw.sdk.dataAnalyse.DataManage.BuffDataManage;

public class EventData {

	private static EventData instance;


	public EventData() {

	}


	public static EventData getInstance(){
		if (instance==null){
			instance=new EventData();
		}
		return instance;
	}

	/**
	 * The area and game id are fixed here, and only the address comes from the caller. The address
	 * is applied after init, so the device-info thread started inside init may already have read
	 * the previous address.
	 */
	public void init(Activity activity,String bChannel, String gameVersion, String cchId,  String address,boolean isImei) {
		String area = "台湾";
		String bGame = "3";
		DataAnalyseManage.getInstance().init(activity,bChannel,gameVersion,cchId,area,bGame,isImei);
		DataAnalyseManage.getInstance().setHttpAddress(address);

	}

	/**
	 * Adds the event to the in-memory buffer, unless it lacks a required field. The writer thread
	 * saves it to disk later.
	 */
	public void custom(String param) {
			String strData = GatherDataManage.getCustomData(param);
		DataAnalyseManage.showLogV("custom data=1" + strData);
		if (strData == null) {
			return;
		}
		BuffDataManage.getInstance().insertData(strData);

	}


}
