package com.mitanix.best.oversea.api.unity.photo;

import android.graphics.Bitmap;

import com.mitanix.best.oversea.api.unity.FunctionConstant;

/**
 * 选择头像: as the album, with the picture cut to its centre square and scaled to the avatar size;
 * the FLAG extra names the avatar slot (avatar_&lt;FLAG&gt;.png), and the path goes to Unity as
 * OnSelectAvatar.
 */
public class AvatarActivity extends AlbumActivity {
    private static final int AVATAR_SIZE = 256;

    @Override
    protected String functionName() {
        return FunctionConstant.OnSelectAvatar;
    }

    @Override
    protected String fileName() {
        // The same FLAG overwrites the same file. With no FLAG the file is avatar_0.png.
        return "avatar_" + getIntent().getIntExtra("FLAG", 0) + ".png";
    }

    @Override
    protected Bitmap convert(Bitmap picture) {
        int side = Math.min(picture.getWidth(), picture.getHeight());
        // For example, 400x300 gives side 300, and the crop starts at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
    }
}
