/*
 * Opens the system image picker once and decodes the chosen picture. It passes the picture through
 * the convert hook, writes it as a PNG into the app's external files directory, reports the
 * outcome to Unity through GameBridge's SendMsgUnity, then finishes. Subclasses change only the
 * Unity function name, the file name and convert; AvatarActivity uses this to crop and scale.
 */
package com.mitanix.best.oversea.api.unity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.mitanix.best.oversea.api.unity.FunctionConstant;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 相册选图: asks the gallery for a picture, keeps a PNG copy in the app's files and sends its path
 * to Unity (OnShowPhoneAlbum 0), or OnShowPhoneAlbum 1 when nothing was picked.
 */
public class AlbumActivity extends Activity {
    private static final int PICK_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation the picker is already open and its result
        // still comes back here, so launching again would stack a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SendMsgUnity msg = GameBridge.getSendMsgUnity();
        String path = null;
        // A cancelled pick, a missing intent or a missing URI skips the copy, leaving path null.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // Data that cannot be decoded yields null here; compress below then throws, the
                // catch leaves path null, and Unity gets code 1.
                Bitmap picture = BitmapFactory.decodeStream(in);
                File file = new File(getExternalFilesDir(null), fileName());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    convert(picture).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                path = file.getAbsolutePath();
            } catch (Exception e) {
                Log.e(XLAndroidUtility.LOG_TAG, "the picture cannot be read: " + e);
            }
        }
        msg.CallUnity(path == null ? msg.ToJson(functionName(), 1) : msg.ToJson(functionName(), 0, path));
        // Runs after every result, success or failure, so the activity never outlives one pick.
        finish();
    }

    protected String functionName() {
        return FunctionConstant.OnShowPhoneAlbum;
    }

    protected String fileName() {
        // A new name for each pick keeps earlier copies; AvatarActivity instead reuses one name
        // per slot.
        return "album_" + System.currentTimeMillis() + ".png";
    }

    /**
     * Hook with identity behaviour here; whatever it returns is what gets compressed and saved.
     */
    protected Bitmap convert(Bitmap picture) {
        return picture;
    }
}
