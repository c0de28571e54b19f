package xlcw.sdk.data.util;

import android.content.Context;
import android.text.TextUtils;

import com.mitanix.util.SystemUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备标识: a UUID made from ANDROID_ID, the same on every call; a random one where the device
 * has none (the callers keep the value they get).
 */
public class DeviceHelper {

    public static String getDeviceUUID(Context context) {
        String androidId = SystemUtil.getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
