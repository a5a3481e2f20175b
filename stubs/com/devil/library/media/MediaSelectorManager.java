// Stand-in for DevilMediaSelector (not served by any registry): picks photos or videos with the system picker.
// A headless fragment starts the picker and hands the listener the paths of local copies of the chosen files.
package com.devil.library.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.config.DVListConfig;
import com.devil.library.media.enumtype.DVMediaType;
import com.devil.library.media.listener.OnSelectMediaListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaSelectorManager {
    private static final MediaSelectorManager INSTANCE = new MediaSelectorManager();
    private ImageLoader imageLoader;

    public static MediaSelectorManager getInstance() {
        return INSTANCE;
    }

    /**
     * The loader is only stored and this stub never calls it, whereas the library uses it to draw
     * thumbnails in its own picking grid.
     */
    public void initImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public static DVListConfig.Builder getDefaultListConfigBuilder() {
        return new DVListConfig.Builder();
    }

    public static void openSelectMediaWithConfig(FragmentActivity activity, DVListConfig config, OnSelectMediaListener listener) {
        PickFragment fragment = new PickFragment();
        fragment.config = config;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "MediaSelector").commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        DVListConfig config;
        OnSelectMediaListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (config == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(config.mediaType.mimeType)
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multiSelect), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null) return;
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = config.multiSelect ? config.maxNum : 1;
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                try {
                    paths.add(copyToCache(uris.get(i), i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (paths.isEmpty()) return;
            // Cropping here is an automatic centre crop of the single chosen photo with no screen
            // for the user, unlike the library, which lets the user frame the crop.
            if (config.needCrop && !config.multiSelect && config.mediaType == DVMediaType.PHOTO) {
                paths.set(0, crop(paths.get(0)));
            }
            listener.onSelectMedia(paths);
        }

        private String copyToCache(Uri uri, int index) throws IOException {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(requireContext().getContentResolver().getType(uri));
            File dir = new File(requireContext().getCacheDir(), "media_selector");
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                if (in == null) throw new IOException("cannot open " + uri);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        }

        /** Centre crop to the configured aspect, scaled to the configured output size. */
        private String crop(String path) {
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source == null) return path;
            Bitmap cropped = ThumbnailUtils.extractThumbnail(source, config.outputX, config.outputY, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            File out = new File(path + "_crop.jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
                return out.getAbsolutePath();
            } catch (IOException e) {
                return path;
            }
        }
    }
}
