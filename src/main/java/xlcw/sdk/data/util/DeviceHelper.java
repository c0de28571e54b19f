package xlcw.sdk.data.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mitanix.util.SystemUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备标识: a UUID made from ANDROID_ID, the same on every call; where the device has none, a
 * random one, made once and kept in preferences.
 */
public class DeviceHelper {

    public static String getDeviceUUID(Context context) {
        String androidId = SystemUtil.getAndroidId(context);
        // TextUtils.isEmpty covers both null and "" from getAndroidId.
        if (TextUtils.isEmpty(androidId)) {
            SharedPreferences prefs = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
            String kept = prefs.getString("uuid", "");
            if (kept.isEmpty()) {
                kept = UUID.randomUUID().toString();
                // commit() writes to disk before returning, so the id stays the same even if the
                // process dies right after.
                prefs.edit().putString("uuid", kept).commit();
            }
            return kept;
        }
        // This is a name-based UUID, so the same ANDROID_ID always gives the same id.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
