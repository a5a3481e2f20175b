// Stand-in for Tencent TBS/X5 (not served by any registry): a plain reader view without the X5 engine.
// It shows text, images and PDF (through the platform's PdfRenderer) and declines other document types.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final LinearLayout pages;
    private String type;

    /**
     * The callback is ignored in this stub, so no reader action is ever reported to it, whereas
     * the TBS reader calls it as the user acts in the document.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll);
    }

    /** Whether this view can show files with the given extension. */
    public boolean preOpen(String ext, boolean unused) {
        // The second argument is ignored here; in TBS it says whether the reader plugin may be
        // downloaded when missing.
        type = ext == null ? "" : ext.toLowerCase();
        return type.equals("txt") || type.equals("pdf") || IMAGES.contains(type);
    }

    /** Shows the file under "filePath" in the bundle. */
    public void openFile(Bundle bundle) {
        // Only filePath is read in this stub; the TBS reader also needs a tempPath entry for its
        // working files.
        File file = new File(bundle.getString("filePath", ""));
        pages.removeAllViews();
        try {
            if (type.equals("txt")) {
                byte[] data = new byte[(int) file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(data);
                }
                TextView text = new TextView(getContext());
                text.setText(new String(data, StandardCharsets.UTF_8));
                pages.addView(text);
            } else if (type.equals("pdf")) {
                int width = getResources().getDisplayMetrics().widthPixels;
                try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        try (PdfRenderer.Page page = renderer.openPage(i)) {
                            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            addImage(bitmap);
                        }
                    }
                }
            } else {
                addImage(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        } catch (IOException | RuntimeException e) {
            TextView text = new TextView(getContext());
            text.setText("无法打开该文件");
            pages.addView(text);
        }
    }

    private void addImage(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        pages.addView(image);
    }

    public void onStop() {
        pages.removeAllViews();
    }
}
