package cn.zenrorel.core.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Grabs the first frame of a video (a url or a local path) off the main thread and hands it to the
 * listener, or null when the frame cannot be read.
 */
public class LoadVideoImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface OnLoadVideoImageListener {
        void onLoadImage(Bitmap bitmap);
    }

    private final OnLoadVideoImageListener listener;

    public LoadVideoImageTask(OnLoadVideoImageListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String path = params[0];
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener != null) {
            listener.onLoadImage(bitmap);
        }
    }
}
