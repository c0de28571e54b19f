/*
 * Builds the JSON records the SDK sends and returns them as strings. getDeviceData reads key and
 * value from Constant's shared arrays, so its output reflects whatever
 * DataAnalyseManage.setDataValue last stored. getCustomData copies three fields out of the
 * caller's JSON and adds the client time.
 */
package xlcw.sdk.dataAnalyse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装各类数据
 * GatherDataManage
 * 
 */
public class GatherDataManage {

    public static String getDeviceData(){
        JSONObject object = new JSONObject();

        try {
            // game and os go through Integer.parseInt so they are sent as numbers. A non-numeric
            // value throws NumberFormatException, which the JSONException handler does not catch,
            // so it reaches the caller.
            object.put(Constant.data_game[0], Integer.parseInt(Constant.data_game[1]));
            object.put(Constant.data_area[0], Constant.data_area[1]);
            // The literal "device" under key "type" marks this record as device info rather than a
            // custom event.
            object.put(Constant.data_Client_type[0], "device");
            object.put(Constant.data_channel[0], Constant.data_channel[1]);
            object.put(Constant.data_cchid[0], Constant.data_cchid[1]);
            object.put(Constant.data_brand[0], Constant.data_brand[1]);
            object.put(Constant.data_device[0], Constant.data_device[1]);
            object.put(Constant.data_cpu[0], Constant.data_cpu[1]);
            object.put(Constant.data_cpu_core[0], Constant.data_cpu_core[1]);
            object.put(Constant.data_frequency[0], Constant.data_frequency[1]);
            object.put(Constant.data_framework[0], Constant.data_framework[1]);
            object.put(Constant.data_gpu[0], Constant.data_gpu[1]);
            object.put(Constant.data_rom[0], Constant.data_rom[1]);
            object.put(Constant.data_ram[0], Constant.data_ram[1]);
            object.put(Constant.data_UUID[0], Constant.data_UUID[1]);
            object.put(Constant.data_os[0], Integer.parseInt(Constant.data_os[1]));
            object.put(Constant.data_osVer[0], Constant.data_osVer[1]);
            object.put(Constant.data_resolution[0], Constant.data_resolution[1]);
            object.put(Constant.data_imei[0], Constant.data_imei[1]);
            // The time is read fresh for each record rather than taken from data_time.
            object.put(Constant.data_time[0], BaseDataTools.getClientTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws JSONException, the object built so far is still returned.
        return object.toString();
    }


	/**
	 * The param must be a JSON object containing "point", "patch_version" and "type". If any of
	 * them is missing, or the param is not JSON, the JSONException is caught and null is returned.
	 */
	public static String getCustomData(String param) {
		JSONObject object = new JSONObject();

		try {
			JSONObject jsonObject = new JSONObject(param);

			object.put(Constant.data_point[0], jsonObject.getString(Constant.data_point[0]));
			object.put(Constant.data_patchVer[0], jsonObject.getString(Constant.data_patchVer[0]));
			object.put(Constant.data_Client_type[0], jsonObject.getString(Constant.data_Client_type[0]));
			// Keys in the param other than the three copied are dropped. For example,
			// {"point":"p1","patch_version":"1","type":"t","x":2} yields point, patch_version,
			// type and client_time, without x.
			object.put(Constant.data_time[0], BaseDataTools.getClientTime());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return object.toString();
	}

}
