/*
 * Callback that receives a province name and a city name as two strings.
 */
package xlcw.sdk.data.util;

public interface GetRegionCallBackInterface {

	void GetRegionCallBack(String province, String city);
}
