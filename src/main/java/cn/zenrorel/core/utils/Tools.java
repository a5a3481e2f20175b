package cn.zenrorel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.zenrorel.core.R;
import cn.zenrorel.service.bean.system.DashBoardConfig;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class Tools {

    /**
     * Opens the camera for the fragment, which gets the result under requestCode. Returns the path
     * of the file the camera writes the photo to, or "" when no camera app can take it.
     */
    public static String takePhoto(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return "";
        }
        File dir = context.getExternalFilesDir("photos");
        if (dir == null) dir = new File(context.getCacheDir(), "photos");
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photo);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, requestCode);
        return photo.getAbsolutePath();
    }

    public static String getNotNullString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatPercent(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * One decimal, e.g. 33.333 gives "33.3".
     */
    public static String formatPercentOnePoint(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    /**
     * A yuan amount with two decimals, e.g. 12.5 gives "¥12.50".
     */
    public static String getPrice(double price) {
        return "¥" + formatPercent(price);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; 90000 gives "01:30".
     */
    public static String getTimeString(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Opens the WeChat app, or says so when it is not installed.
     */
    public static void jumpToWeiXin(Activity activity) {
        if (activity == null) return;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.setToast(activity, "未安装微信");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Line, background, pressed line and pressed background colors of the color slots that
     * appointments get by office or doctor; slot indexes past the end start over.
     */
    private static final int[] SLOT_COLORS = {0xFF4C4EBF, 0xFF2DB7B5, 0xFFF5A623, 0xFFE8575A, 0xFF3D9BE9, 0xFF8AC53E};

    public static int[] getColor(int index) {
        int line = SLOT_COLORS[Math.abs(index) % SLOT_COLORS.length];
        int background = Color.argb(0x33, Color.red(line), Color.green(line), Color.blue(line));
        return new int[]{line, background, line, line};
    }

    /**
     * Cents as yuan with the currency mark, e.g. 1234 gives "¥12.34".
     */
    public static String getPrice(long price) {
        return "¥" + getSimplePrice(price);
    }

    /**
     * Non-negative cents as yuan, e.g. 1234 gives "12.34" and 5 gives "0.05".
     */
    public static String getSimplePrice(long price) {
        long cents = price % 100;
        return price / 100 + "." + (cents < 10 ? "0" + cents : cents);
    }

    /**
     * Two decimals; null or empty gives "0.00".
     */
    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0.00";
        }
        return new DecimalFormat("0.00").format(Double.parseDouble(number));
    }

    public static String getNoNullString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps a price field to one decimal point: a leading "." becomes "0." and a second "." is
     * removed as it is typed.
     */
    public static void numberLimitEdit(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.startsWith(".")) {
                    editText.setText("0" + text);
                    editText.setSelection(editText.getText().length());
                    return;
                }
                int cursor = editText.getSelectionStart();
                if (text.indexOf('.') != text.lastIndexOf('.') && cursor > 0) {
                    editable.delete(cursor - 1, cursor);
                }
            }
        });
    }

    public static int dip2px(Context context, float dp) {
        return DimenUtils.dip2px(context, dp);
    }

    /**
     * The placeholder avatar of a gender code, "f" female and anything else male.
     */
    public static int getGenderRes(String gender) {
        return "f".equals(gender) ? R.drawable.photo_female : R.drawable.photo_male;
    }

    /**
     * "m" gives 男, "f" gives 女, anything else "".
     */
    public static String getGenderType(String gender) {
        if ("m".equals(gender)) {
            return "男";
        } else if ("f".equals(gender)) {
            return "女";
        }
        return "";
    }

    /**
     * A patient's sex: 1 男, 2 女, 0 未知, anything else "".
     */
    public static String getGenderString(Context context, int sex) {
        if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        } else if (sex == 0) {
            return "未知";
        }
        return "";
    }

    /**
     * Seconds of a voice message, e.g. 12 gives 12".
     */
    public static String getVoiceRecorderTime(int seconds) {
        return seconds + "\"";
    }

    /**
     * The photo picker for up to count images, with the camera tile and without GIFs.
     */
    public static Intent buildPickImageIntent(Context context, String title, int count) {
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        intent.setPhotoCount(count);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        return intent;
    }

    /**
     * The value of a query parameter of a scanned url, or null.
     */
    public static String getUrlQuery(String url, String key) {
        return Uri.parse(url).getQueryParameter(key);
    }

    public static Calendar getGlobalCanlendar() {
        return Calendar.getInstance();
    }

    /**
     * The view drawn into a bitmap of its size.
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void addDrawableState(Drawable drawable, int state) {
        int[] old = drawable.getState();
        for (int s : old) {
            if (s == state) return;
        }
        int[] states = Arrays.copyOf(old, old.length + 1);
        states[old.length] = state;
        drawable.setState(states);
    }

    public static void removeDrawableState(Drawable drawable, int state) {
        int[] old = drawable.getState();
        int[] states = new int[old.length];
        int n = 0;
        for (int s : old) {
            if (s != state) states[n++] = s;
        }
        drawable.setState(Arrays.copyOf(states, n));
    }

    /**
     * The configs without the "myESign" entry when no e-sign certificate is on this device; never
     * null.
     */
    public static List<DashBoardConfig> filterMySign(Context context, List<DashBoardConfig> configs) {
        List<DashBoardConfig> result = new ArrayList<>();
        if (configs == null) {
            return result;
        }
        boolean hasCert = BJCASDK.getInstance().existsCert(context);
        for (DashBoardConfig config : configs) {
            if (hasCert || !"myESign".equals(config.getType())) {
                result.add(config);
            }
        }
        return result;
    }

    /** Hides the soft keyboard shown for the given view. */
    public static void invisiableInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the soft keyboard 10 ms later, once the view's focus request has applied. */
    public static void timerShowKeyboard(final View view) {
        view.postDelayed(() -> ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, 0), 10);
    }
}
