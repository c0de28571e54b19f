package com.aldatia.niceplayfivestarrate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.aldatia.auth.util.NPGameLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the survey's picture and puts it on the image view; the view keeps what it has when
 * the picture cannot be had.
 */
public class NPFiveStarDownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public NPFiveStarDownLoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is read. A stream that is not an image decodes to null, just like a
        // failed download.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            NPGameLog.d("NPFiveStarDownLoadImageTask", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap leaves the view's current image as it is.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
