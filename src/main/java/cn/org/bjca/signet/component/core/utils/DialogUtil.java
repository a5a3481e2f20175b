/*
 * Static helper that builds and shows the SDK's dialogs and popups: a spinner progress dialog, the
 * fingerprint dialog's text and icon, tip and confirm popups, privacy tip, choice and protocol
 * popups, and a custom password keyboard. The popups go through initPopupWindow, which attaches an
 * outside-touch handler and places them over the activity's decor view. Results go back to the
 * caller only as Handler messages sent through AndroidUtil.sendMessage: 2119 carries a password or
 * PIN, and 2115 is sent when a tip or keyboard closes without a completing button. The static
 * fields hold the open windows and the shared inputFinish flag. Every method casts its Context to
 * Activity, so each must be given an Activity.
 */
package cn.org.bjca.signet.component.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.keyboard.KeyBoardConsts;
import cn.org.bjca.signet.component.core.view.FingerCheckDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static, so there is one set of windows and one inputFinish flag per process,
 * shared by every caller.
 */
public class DialogUtil implements CoreConstsInterface.ParamConst {

    /**
     * Chooses how showTipMsg behaves. TYPE_TIP shows the message as given with a "关闭" button that
     * sends nothing. TYPE_CONFIRM puts a confirmation line before the message, labels the button
     * "确认", and sends the stored PIN with code 2119 when it is clicked.
     */
    public enum TipDialogType {
        TYPE_TIP,
        TYPE_CONFIRM
    }

    /**
     * There is at most one at a time: showProcessDialog builds one only while this is null, and
     * closeProcessDialog always sets it back to null.
     */
    public static ProgressDialog progressDialog;

    /**
     * Set by showSafeKeyBoard and cleared by closeKeyBoard. initPopupWindow's outside-touch
     * handler also calls closeKeyBoard, so any popup touched outside takes the keyboard down with
     * it.
     */
    public static PopupWindow keyBoardWindow;

    /**
     * The current choice popup, kept so that closeSelectWindow can dismiss it from outside the
     * method that showed it.
     */
    private static PopupWindow selectWindow;

    /**
     * The current tip popup, shared by showTipMsg and showPrivacyTipMsg and dismissed through
     * closeTipWindow.
     */
    private static PopupWindow tipWindow;

    /**
     * Set to false when a tip window or keyboard opens and to true by a button that completes it.
     * The dismiss listeners send 2115 only while it is false, so closing after a completing click
     * sends no extra message.
     */
    public static boolean inputFinish = false;


    /**
     * Only fills the builder with a title, a tip and an icon; it does not show anything, and the
     * caller decides when to build and show the dialog.
     */
    public static void showFingerCheckDlg(Context context, FingerCheckDialog.Builder fingerCheckDialog) {
        fingerCheckDialog.setTitle("验证指纹");
        fingerCheckDialog.setTip("使用指纹来验证身份");
        AssetManager assetManager = context.getAssets();
        InputStream drawableStream = null;
        // If the asset cannot be opened, the exception is discarded and drawableStream stays null.
        // closeStream then skips it.
        try {
            drawableStream = assetManager.open("MsspClient/icons/finger_check.png");
        } catch (Exception e) {


        }
        Drawable drawable = Drawable.createFromStream(drawableStream, "");
        // The stream is closed right after decoding, because the Drawable no longer needs it.
        closeStream(drawableStream);
        fingerCheckDialog.setFingerDrawable(drawable);
    }

    /**
     * Same steps as showFingerCheckDlg, with failure text and the failure icon, so the caller can
     * reuse the same builder after a failed match.
     */
    public static void showFingerCheckFailDlg(Context context, FingerCheckDialog.Builder fingerCheckDialog) {
        fingerCheckDialog.setTitle("验证失败");
        fingerCheckDialog.setTip("验证失败,请重试");
        AssetManager assetManager = context.getAssets();
        InputStream drawableStream = null;
        try {
            drawableStream = assetManager.open("MsspClient/icons/finger_fail.png");
        } catch (Exception e) {


        }
        Drawable drawable = Drawable.createFromStream(drawableStream, "");
        closeStream(drawableStream);
        fingerCheckDialog.setFingerDrawable(drawable);
    }

    public static void showProcessDialog(Context context) {
        // No dialog is shown while the shared result map's REQ_CODE is 1079. The value is read
        // through String.valueOf, so a stored Integer and a stored String both parse.
        if (SignetResultFactory.resultMap != null && Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE"))) == 1079) {
            return;
        }
        // A dialog shown on a finishing activity would have no valid window, so the method returns
        // quietly instead.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Calling again while a dialog exists does nothing, so repeated calls never stack dialogs.
        // setCancelable(false) means the back key cannot close it; only closeProcessDialog can.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    /**
     * @Description:关闭进度条弹框，释放progressDialog对象
     */
    public static void closeProcessDialog() {
        // Errors from dismiss are discarded. The finally block still clears the field, so the next
        // showProcessDialog always builds a fresh dialog.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }
    }

    /**
     * @param popupWindow
     * @param parent
     * @param context
     * @param isBottom    是否在窗体底部出现
     * @Description:初始化弹框属性
     */
    private static void initPopupWindow(final PopupWindow popupWindow, View parent, final Context context, boolean isBottom) {
        // PopupWindow holds a single touch interceptor, so this one replaces any interceptor the
        // caller set before this call. On ACTION_OUTSIDE it dismisses the popup, closes the custom
        // keyboard and finishes the whole activity.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    closeKeyBoard();
                    ((Activity) context).finish();
                    return true;
                }
                return false;
            }
        });
        popupWindow.update();
        int[] location = new int[2];
        // The y offset below is the parent's top in its window plus its height. For example, a
        // parent at y 200 that is 300 high gives 500.
        parent.getLocationInWindow(location);
        if (isBottom) {
            // At the bottom: from API 24 the popup is offset by the parent's bottom edge; on older
            // versions it sits flush at the bottom with a zero offset.
            if (Build.VERSION.SDK_INT >= 24) {
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.
                        BOTTOM, 0, location[1] + parent.getHeight());
            } else {
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            // Non-bottom popups are centred, using the same parent-based y offset.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, location[1] + parent.getHeight());
        }
    }

    /**
     * @Description:弹出指纹键盘
     */
    @SuppressLint("NewApi")
    public static void showFingerBoard(final Context context, final Handler handle, String newMD5) {
        // API 28 and later take the biometric path, and older versions take the fingerprint path.
        // The handler and newMD5 are passed through unchanged, so results reach the caller from
        // BiometricUtil rather than from here.
        if (Build.VERSION.SDK_INT >= 28) {
            BiometricUtil.biometric(context, handle, newMD5);
        } else {
            BiometricUtil.fingerprint(context, handle, newMD5);
        }
    }

    /**
     * @param v         数字键盘父布局
     * @param edtInput  输入框对象
     * @param inputTemp 临时变量，用于存储输入的密码
     * @return
     * @Description : 初始化键盘里的数字按钮
     */
    private static Button[] initSafeNumberButton(View v, final EditText edtInput, final StringBuffer
            inputTemp) {
        // Finds the ten digit keys by consecutive ids, base plus index; for example, index 3 gives
        // 805371908. The digit typed comes from fullBoardNumMap keyed by the view id, not from the
        // index, so which digit a key types depends on how KeyBoardConsts.initSafeMap filled that
        // map.
        final Button[] button = new Button[10];
        for (int i = 0; i < 10; i++) {
            button[i] = (Button) v.findViewById(805371905 + i);
            // Each key gets its own drawable, which the listener recolours on press and on
            // release.
            final GradientDrawable numbtnDrawable = new GradientDrawable();
            final Button finalButton = button[i];
            button[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The listener returns true for every event, so the key consumes its touches
                    // and input happens here on ACTION_UP, not through a click listener.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            numbtnDrawable.setColor(KeyBoardConsts.btndownColor);
                            numbtnDrawable.setCornerRadius(15);
                            numbtnDrawable.setStroke(1, Color.parseColor("#D2D2D2"));
                            finalButton.setBackground(numbtnDrawable);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            numbtnDrawable.setColor(Color.WHITE);
                            numbtnDrawable.setCornerRadius(15);
                            numbtnDrawable.setStroke(1, Color.parseColor("#D2D2D2"));
                            finalButton.setBackground(numbtnDrawable);
                            edtInput.setTextSize(15);
                            // Input stops at 12 characters. At length 12 a release still restores
                            // the key colour but appends nothing.
                            if (inputTemp.length() < 12) {
                                char svalue = KeyBoardConsts.fullBoardNumMap.get(v.getId());
                                inputTemp.append(svalue);
                                // In plain mode the field mirrors the whole buffer. Otherwise one
                                // "●" is added to the field's text, so the field length keeps pace
                                // with the buffer length.
                                if (KeyBoardConsts.isShowPassword) {
                                    edtInput.setText(inputTemp);
                                } else {
                                    edtInput.setText(edtInput.getText() + "●");
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    return true;
                }

            });
        }
        return button;
    }

    private static Button[] initSafeCharacterButton(View v, final EditText edtInput, final StringBuffer
            inputTemp) {
        // Finds the 26 letter keys by consecutive ids, base plus index from 0 to 25.
        // setAllCaps(false) lets shiftButton control the case of the labels.
        final Button[] button = new Button[26];
        for (int i = 0; i < 26; i++) {

            final GradientDrawable charbtnDrawable = new GradientDrawable();
            button[i] = (Button) v.findViewById(805437440 + i);
            button[i].setAllCaps(false);
            final Button finalButton = button[i];
            button[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            charbtnDrawable.setColor(KeyBoardConsts.btndownColor);
                            charbtnDrawable.setCornerRadius(15);
                            charbtnDrawable.setStroke(1, Color.parseColor("#D2D2D2"));
                            finalButton.setBackground(charbtnDrawable);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            edtInput.setTextSize(15);
                            charbtnDrawable.setColor(Color.WHITE);
                            charbtnDrawable.setCornerRadius(15);
                            charbtnDrawable.setStroke(1, Color.parseColor("#D2D2D2"));
                            finalButton.setBackground(charbtnDrawable);
                            // The upper and lower branches exclude each other through isUpper, so
                            // each release adds at most one character. The letter comes from
                            // characterMap by view id and is upper-cased only when shift is on.
                            if (KeyBoardConsts.isUpper && inputTemp.length() < 12) {

                                char svalue = Character.toUpperCase(KeyBoardConsts.characterMap.get(v.getId()));
                                inputTemp.append(svalue);
                                if (KeyBoardConsts.isShowPassword) {
                                    edtInput.setText(inputTemp);
                                } else {
                                    edtInput.setText(edtInput.getText() + "●");
                                }
                            }
                            if (!KeyBoardConsts.isUpper && inputTemp.length() < 12) {
                                char svalue = KeyBoardConsts.characterMap.get(v.getId());
                                inputTemp.append(svalue);
                                if (KeyBoardConsts.isShowPassword) {
                                    edtInput.setText(inputTemp);
                                } else {
                                    edtInput.setText(edtInput.getText() + "●");
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    return true;
                }

            });
        }
        return button;
    }

    /**
     * Shows the confirm key (id 805306373) as enabled and makes it clickable again.
     * disableConfirmButton below does the reverse with grey colours.
     */
    private static void evokeConfirmButton(View view) {
        Button btnConfirm = (Button) view.findViewById(805306373);
        GradientDrawable btnConfirmbtnDrawable = LayoutUtil.getBaseGradientDrawable();
        btnConfirmbtnDrawable.setColor(Color.parseColor("#D1D6D7"));
        btnConfirm.setTextColor(Color.parseColor("#5D9ADF"));
        btnConfirm.setBackground(btnConfirmbtnDrawable);
        btnConfirm.setClickable(true);
    }


    private static void disableConfirmButton(View view) {
        Button btnConfirm = (Button) view.findViewById(805306373);
        GradientDrawable btnConfirmbtnDrawable = LayoutUtil.getBaseGradientDrawable();
        btnConfirmbtnDrawable.setColor(Color.parseColor("#E3E7E9"));
        btnConfirm.setTextColor(Color.parseColor("#A1A1A1"));
        btnConfirm.setBackground(btnConfirmbtnDrawable);
        btnConfirm.setClickable(false);
    }


    /**
     * Relabels the 26 letter keys from characterMap by id, in upper or lower case, and resets all
     * of them to one shared white drawable. The array must hold at least 26 buttons.
     */
    private static void shiftButton(Button[] button, boolean isShowAllUpWords) {
        GradientDrawable shiftbtnDrawable = LayoutUtil.getBaseGradientDrawable();
        shiftbtnDrawable.setColor(Color.WHITE);
        for (int i = 0; i < 26; i++) {
            button[i].setBackground(shiftbtnDrawable);
            if (isShowAllUpWords) {
                button[i].setText(String.valueOf(Character.toUpperCase(KeyBoardConsts.characterMap
                        .get(button[i].getId()))));
            } else {
                button[i].setText(String.valueOf(KeyBoardConsts.characterMap.get(button[i].getId())));
            }
        }
    }

    public static void showTipMsg(final Context context, String msg, final Handler
            mainHandler, final TipDialogType type) {
        // The layout is built before the finishing check, so a finishing activity only costs the
        // inflation and nothing is shown.
        final View tipWinLayout = LayoutUtil.getTipWindowLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Reset before any listener is attached, so a stale true from an earlier window cannot
        // suppress the 2115 sent when this window is dismissed.
        inputFinish = false;
        tipWindow = DialogUtil.getTipWindow(tipWinLayout);
        // Consumes any touch outside the layout's bounds, for example y equal to -5 or x greater
        // than its width, and lets touches inside reach the views.
        tipWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {
                    return true;
                }
                if (event.getY() > tipWinLayout.getHeight()) {
                    return true;
                }
                if (event.getX() < 0) {
                    return true;
                }
                if (event.getX() > tipWinLayout.getWidth()) {
                    return true;
                }
                return false;
            }
        });
        // Restores full window opacity on the UI thread. If no button finished the dialog, for
        // instance after an outside dismissal, it reports 2115 to mainHandler.
        tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundAlpha(context, 1f);
                    }
                });
                if (!inputFinish) {
                    AndroidUtil.sendMessage(2115, null, mainHandler);
                }

            }
        });
        // Shown centred over the activity; initPopupWindow puts its own outside-touch interceptor
        // on this window.
        initPopupWindow(tipWindow, tipWinLayout, context, false);
        TextView title = (TextView) tipWinLayout.findViewById(536870913);
        title.setText("提示");
        TextView tipText = (TextView) tipWinLayout.findViewById(536870914);
        if (type == TipDialogType.TYPE_TIP) {
            tipText.setText(msg);
        } else {
            tipText.setText("请确认为本人操作\n" + msg);
        }
        // inputFinish is set before closeTipWindow so that the dismiss listener stays silent. The
        // handler then sends 2115 itself, so exactly one 2115 reaches mainHandler.
        TextView closeBtn = (TextView) tipWinLayout.findViewById(536870916);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                inputFinish = true;
                DialogUtil.closeTipWindow();
                AndroidUtil.sendMessage(2115, null, mainHandler);
                // Reports the click to the analytics helper after the handler's own work is done;
                // every click listener here ends this way.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        Button btnConfirm = (Button) tipWinLayout.findViewById(536870915);
        if (type == TipDialogType.TYPE_TIP) {
            btnConfirm.setText("关闭");
        } else {
            btnConfirm.setText("确认");
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Setting inputFinish first keeps the dismiss listener from sending 2115. For
                // TYPE_TIP nothing is sent at all. For TYPE_CONFIRM the current id is read from
                // shared storage and its "_RANDOM_PIN" entry from the database, then sent as 2119,
                // or the SignetApiException is routed to handleException.
                inputFinish = true;
                DialogUtil.closeTipWindow();
                if (type == TipDialogType.TYPE_CONFIRM) {
                    try {
                        String token = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
                        String defaultPin = CoreDataBaseDao.getDaoInstance(context).getInfo(token, "_RANDOM_PIN");
                        AndroidUtil.sendMessage(2119, defaultPin, mainHandler);
                    } catch (SignetApiException e) {
                        AndroidUtil.handleException(e, mainHandler);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Reuses the shared tip window, but sets no dismiss listener and no close handler. The
     * caller's listener is the only action on the button, and clicking it does not dismiss the
     * window here.
     */
    public static void showPrivacyTipMsg(final Context context, String title, String msg, String button, final View.OnClickListener onClickListener) {
        final View tipWinLayout = LayoutUtil.getTipWindowLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        inputFinish = false;
        tipWindow = DialogUtil.getTipWindow(tipWinLayout);
        tipWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {
                    return true;
                }
                if (event.getY() > tipWinLayout.getHeight()) {
                    return true;
                }
                if (event.getX() < 0) {
                    return true;
                }
                if (event.getX() > tipWinLayout.getWidth()) {
                    return true;
                }
                return false;
            }
        });
        // setFocusable(false) overrides the true passed in getTipWindow's constructor, and outside
        // touches are not sent to the popup.
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(false);
        tipWindow.setOutsideTouchable(false);
        initPopupWindow(tipWindow, tipWinLayout, context, false);
        TextView titleText = (TextView) tipWinLayout.findViewById(536870913);
        titleText.setText(title);
        // The title is 24sp, bold and black, so it is larger than the default title in showTipMsg.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));      //设置字体加粗
        TextView tipText = (TextView) tipWinLayout.findViewById(536870914);
        tipText.setText(msg);
        Button btnConfirm = (Button) tipWinLayout.findViewById(536870915);
        btnConfirm.setText(button);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnConfirm.setTextColor(Color.parseColor("#5596DF"));
        btnConfirm.setOnClickListener(onClickListener);
    }

    /**
     * Two-button version on the shared select window. The button held in btnConfirm (id
     * 1342177283) gets the cancel label and cancelOnClickListener, and btnCancel (id 1342177284)
     * gets the confirm ones. Neither listener is wrapped, so closing the window is up to the
     * callers. inputFinish is not touched.
     */
    public static void showPrivacySelectMsg(final Context context, String title, String msg, String cancelButton, final View.OnClickListener cancelOnClickListener, String confirmButton, final View.OnClickListener confirmOnClickListener) {
        final View selectWinLayout = LayoutUtil.getSelectWindowLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        selectWindow = DialogUtil.getSelectWindow(selectWinLayout);
        selectWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {
                    return true;
                }
                if (event.getY() > selectWinLayout.getHeight()) {
                    return true;
                }
                if (event.getX() < 0) {
                    return true;
                }
                if (event.getX() > selectWinLayout.getWidth()) {
                    return true;
                }
                return false;
            }
        });
        // Same flags as the privacy tip: touchable, not focusable, and not outside-touchable.
        selectWindow.setTouchable(true);
        selectWindow.setFocusable(false);
        selectWindow.setOutsideTouchable(false);
        initPopupWindow(selectWindow, selectWinLayout, context, false);
        TextView tipText = (TextView) selectWinLayout.findViewById(1342177282);
        tipText.setText(msg);
        TextView titleText = (TextView) selectWinLayout.findViewById(1342177281);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));      //设置字体加粗

        Button btnConfirm = (Button) selectWinLayout.findViewById(1342177283);
        btnConfirm.setText(cancelButton);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btnConfirm.setTextColor(Color.parseColor("#5596DF"));
        btnConfirm.setOnClickListener(cancelOnClickListener);
        Button btnCancel = (Button) selectWinLayout.findViewById(1342177284);
        btnCancel.setText(confirmButton);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btnCancel.setTextColor(Color.parseColor("#5596DF"));
        btnCancel.setOnClickListener(confirmOnClickListener);
    }

    /**
     * Like showPrivacySelectMsg, but with a tappable link inside the message that opens the
     * document at the privacy path. Here id 1342177284 gets the cancel label and listener and id
     * 1342177283 the confirm ones, the reverse of showPrivacySelectMsg.
     */
    public static void showPrivacyProtocolTip(final Context context, String title, String msg, final String privacy, String cancelButton, final View.OnClickListener cancelOnClickListener, String confirmButton, final View.OnClickListener confirmOnClickListener) {
        final View selectWinLayout = LayoutUtil.getSelectWindowLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        selectWindow = DialogUtil.getSelectWindow(selectWinLayout);
        selectWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {
                    return true;
                }
                if (event.getY() > selectWinLayout.getHeight()) {
                    return true;
                }
                if (event.getX() < 0) {
                    return true;
                }
                if (event.getX() > selectWinLayout.getWidth()) {
                    return true;
                }
                return false;
            }
        });
        selectWindow.setTouchable(true);
        selectWindow.setFocusable(false);
        selectWindow.setOutsideTouchable(false);
        initPopupWindow(selectWindow, selectWinLayout, context, false);

        TextView tipText = (TextView) selectWinLayout.findViewById(1342177282);
        tipText.setText(msg);
        // Spans need a mutable copy of the message, so it is built here and replaces the plain
        // text set just above.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(msg);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                showPrivacyProtocol(context, privacy);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            // Leaving this empty keeps ClickableSpan's default link colour and underline off. The
            // colour and underline come from the separate spans added below.
            @Override
            public void updateDrawState(TextPaint ds) {
                //去除“点击有阴影”的效果
            }
        };
        // Characters 61 to 67 are the link: the end index 68 is exclusive, so seven characters.
        // msg must be at least 68 characters long, or setSpan throws IndexOutOfBoundsException.
        ssb.setSpan(clickableSpan, 61, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(ssb);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#007AFF"));

        //设置指定位置文字的背景色
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.WHITE);

        //对指定位置的文字设置下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();

        // All four spans cover the same seven characters, so the tappable range and the styled
        // range match.
        ssb.setSpan(colorSpan, 61, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(backgroundColorSpan, 61, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(underlineSpan, 61, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod a TextView does not pass taps on to ClickableSpan, so the
        // link would do nothing.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again once all four spans are on ssb, so the displayed text carries the colour,
        // background and underline as well as the link.
        tipText.setText(ssb);

        TextView titleText = (TextView) selectWinLayout.findViewById(1342177281);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        Button btnCancel = (Button) selectWinLayout.findViewById(1342177284);
        btnCancel.setText(cancelButton);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // ARGB literals with full alpha.
        btnCancel.setTextColor(0xFF48C997);
        btnCancel.setOnClickListener(cancelOnClickListener);
        Button btnConfirm = (Button) selectWinLayout.findViewById(1342177283);
        btnConfirm.setText(confirmButton);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnConfirm.setTextColor(0xFFF29076);
        btnConfirm.setOnClickListener(confirmOnClickListener);
    }

    /**
     * Same reuse rule as getTipWindow.
     */
    private static PopupWindow getSelectWindow(View selectWinLayout) {
        // A new window is built when none exists or the old one is no longer showing; the layout
        // passed in is used only in that case.
        if (selectWindow == null || !selectWindow.isShowing()) {
            selectWindow = new PopupWindow(selectWinLayout,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        }
        return selectWindow;
    }


    /**
     * Opens a full-screen popup holding the document at privacyProtocolPath. The local
     * selectWindow hides the static field, so this popup is not stored: closeSelectWindow cannot
     * reach it, and only its close button (id 805306377) or initPopupWindow's outside handler
     * dismisses it. Each call builds a new one, so tapping the link twice opens two popups.
     */
    public static void showPrivacyProtocol(Context context, String privacyProtocolPath) {
        final View privacyProtocolLayout = LayoutUtil.getPrivacyProtocolLayout(context, privacyProtocolPath);
        if (((Activity) context).isFinishing()) {
            return;
        }
        final PopupWindow selectWindow = new PopupWindow(privacyProtocolLayout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        selectWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {
                    return true;
                }
                if (event.getY() > privacyProtocolLayout.getHeight()) {
                    return true;
                }
                if (event.getX() < 0) {
                    return true;
                }
                if (event.getX() > privacyProtocolLayout.getWidth()) {
                    return true;
                }
                return false;
            }
        });
        selectWindow.setTouchable(true);
        selectWindow.setFocusable(false);
        selectWindow.setOutsideTouchable(false);
        initPopupWindow(selectWindow, privacyProtocolLayout, context, false);
        ImageButton closeBtn = (ImageButton) privacyProtocolLayout.findViewById(805306377);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Captured from the local variable, so this button closes only the popup from its
                // own call.
                selectWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The window is reused while it is still showing. Only the first layout passed in becomes its
     * content.
     */
    private static PopupWindow getTipWindow(View tipWinLayout) {
        // The WRAP_CONTENT size lets the tip popup take the size of its layout rather than the
        // full screen.
        if (tipWindow == null || !tipWindow.isShowing()) {
            // true表示可以获取焦点
            tipWindow = new PopupWindow(tipWinLayout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
        }
        return tipWindow;
    }

    /**
     * Dismissing fires the dismiss listener from showTipMsg, if one was set, and that listener
     * checks inputFinish. Setting the field to null makes the next getTipWindow build a new
     * window.
     */
    public static void closeTipWindow() {
        if (tipWindow != null) {
            tipWindow.dismiss();
            tipWindow = null;
        }
    }

    /**
     * Dismisses only the popup stored in the field; popups from showPrivacyProtocol are not
     * affected.
     */
    public static void closeSelectWindow() {
        if (selectWindow != null) {
            selectWindow.dismiss();
            selectWindow = null;
        }
    }

    /**
     * 关闭自有键盘
     */
    public static void closeKeyBoard() {
        // Dismissing fires the keyboard's listener, which resets shift and sends 2115 unless
        // inputFinish is already true. Call it after a 2119 to close the keyboard without a second
        // message.
        if (keyBoardWindow != null) {
            keyBoardWindow.dismiss();
            keyBoardWindow = null;
        }
    }


    /**
     * Sets the alpha of the whole activity window; 1f is fully opaque. The dismiss listeners call
     * it with 1f.
     */
    private static void setBackgroundAlpha(Context context, float bgAlpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Takes null and discards close errors, so callers can pass a stream whose open may have
     * failed.
     */
    private static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 弹出自有键盘
     */
    public static void showSafeKeyBoard(final Context context, final Handler handle) {
        // inputFinish is reset and the key maps are built before any button listener exists, since
        // every key looks up its character in those maps. A new window is created on every call.
        inputFinish = false;
        KeyBoardConsts.initSafeMap();
        final View keyboardLayout = LayoutUtil.getKeyboardLayout(context);
        keyBoardWindow = new PopupWindow(keyboardLayout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Consumes touches above the popup's top edge (y below 0) and passes the rest through.
        keyBoardWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {
                    return true;
                }
                return false;
            }
        });
        keyBoardWindow.setTouchable(true);
        // The window must be focusable, and the layout focusable in touch mode, for the layout's
        // OnKeyListener below to receive the back key.
        keyBoardWindow.setFocusable(true);
        keyBoardWindow.setOutsideTouchable(true);
        keyboardLayout.setFocusableInTouchMode(true);
        // The keyboard is placed at the bottom of the screen with the API-dependent offset from
        // initPopupWindow.
        initPopupWindow(keyBoardWindow, keyboardLayout, context, true);
        //关闭事件
        keyBoardWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Shift is reset on every dismissal, so the next keyboard starts in lowercase to
                // match the lowercase shift icon set below.
                KeyBoardConsts.isUpper = false;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundAlpha(context, 1f);
                    }
                });
                // Back, the close button and outside taps all end here without inputFinish set, so
                // each one reports 2115 to the handler.
                if (!inputFinish) {
                    AndroidUtil.sendMessage(2115, null, handle);
                }
            }
        });
        //退出键盘按钮设置
        keyboardLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed and closes the keyboard, which leads to the 2115 from
                // the dismiss listener.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    keyBoardWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        //点击空白处键盘收起
        keyboardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch counts as outside when it is more than the system window touch slop
                // beyond the root view. For example, with a slop of 16 and a width of 1080, x
                // equal to 1100 dismisses but 1090 does not. The listener returns false, so the
                // touch still reaches other handlers.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                ViewConfiguration vc = ViewConfiguration.get(context);
                int slop = vc.getScaledWindowTouchSlop();
                View v1 = v.getRootView();
                if ((x < -slop) || (y < -slop)
                        || (x > (v1.getWidth() + slop))
                        || (y > (v1.getHeight() + slop))) {
                    keyBoardWindow.dismiss();
                }
                return false;
            }
        });

        // Holds the real characters typed, shared by the letter, digit, delete and confirm
        // handlers. edtInput shows either this text or one dot per character.
        final StringBuffer inputPassword = new StringBuffer();
        final EditText edtInput = (EditText) keyboardLayout.findViewById(805306370);
        // Two key panels, one for digits and one for letters; the switch buttons below keep
        // exactly one of them visible.
        final LinearLayout btnNumKb = (LinearLayout) keyboardLayout.findViewById(268435456);
        final LinearLayout btnFullKb = (LinearLayout) keyboardLayout.findViewById(805306368);

        //初始化键盘所有字母按钮事件
        final Button[] btnCharacter = initSafeCharacterButton(keyboardLayout, edtInput, inputPassword);
        //初始化键盘所有数字按钮事件
        initSafeNumberButton(keyboardLayout, edtInput, inputPassword);

        //关闭键盘按钮事件
        keyboardLayout.findViewById(1073741825).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                keyBoardWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //显视明文按钮事件
        final ImageButton showPasswordButton = (ImageButton) keyboardLayout.findViewById(1073741826);
        AssetManager assetManager = context.getAssets();
        InputStream showDrawableStream = null;
        InputStream hideDrawableStream = null;
        // If either asset fails, both streams are closed and set to null, so the two icons are
        // never left half loaded. For example, if hide opens and show fails, hide is closed too.
        try {
            hideDrawableStream = assetManager.open("MsspClient/icons/keyboard/hide_password.png");
            showDrawableStream = assetManager.open("MsspClient/icons/keyboard/show_password.png");
        } catch (IOException e) {
            e.printStackTrace();
            closeStream(showDrawableStream);
            closeStream(hideDrawableStream);
            showDrawableStream = null;
            hideDrawableStream = null;
        }
        final Drawable btnShowPassword = Drawable.createFromStream(showDrawableStream, null);
        final Drawable btnHidePassword = Drawable.createFromStream(hideDrawableStream, null);
        closeStream(showDrawableStream);
        closeStream(hideDrawableStream);
        showPasswordButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // isShowPassword is static and lasts between keyboards, so the icon starts from the mode
        // left by the previous keyboard. The hide icon shows while plain text is on.
        showPasswordButton.setBackground(KeyBoardConsts.isShowPassword ? btnHidePassword : btnShowPassword);
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Rewrites the whole field on every toggle. Plain mode shows the buffer; masked
                // mode builds one dot per character, so "ab12" becomes "●●●●".
                KeyBoardConsts.isShowPassword = !KeyBoardConsts.isShowPassword;
                if (KeyBoardConsts.isShowPassword) {
                    showPasswordButton.setBackground(btnHidePassword);
                    edtInput.setText(inputPassword);
                } else {
                    showPasswordButton.setBackground(btnShowPassword);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < inputPassword.length(); i++) {
                        sb.append("●");
                    }
                    edtInput.setText(sb);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //切换数字按钮
        ((Button) keyboardLayout.findViewById(805306376)).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Switches from the letter panel to the digit panel. Typed input stays in
                // inputPassword.
                btnFullKb.setVisibility(LinearLayout.GONE);
                btnNumKb.setVisibility(LinearLayout.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // One grey drawable shared by the shift key in both states; only the icon changes.
        final GradientDrawable baseGradientDrawable = new GradientDrawable();
        baseGradientDrawable.setColor(Color.parseColor("#A8B2BA"));
        baseGradientDrawable.setCornerRadius(15);
        baseGradientDrawable.setStroke(1, Color.parseColor("#D2D2D2"));
        final ImageButton btnShift = (ImageButton) keyboardLayout.findViewById(805306371);

        AssetManager shiftAssetManager = context.getAssets();
        InputStream shiftLowerDrawableStream = null;
        InputStream shiftUpperDrawableStream = null;
        try {
            // Same all-or-nothing handling as the password icons: a failure closes and clears both
            // shift streams.
            shiftLowerDrawableStream = shiftAssetManager.open("MsspClient/icons/keyboard/shiftlowercase.png");
            shiftUpperDrawableStream = shiftAssetManager.open("MsspClient/icons/keyboard/shiftuppercase.png");
        } catch (IOException e) {
            e.printStackTrace();
            closeStream(shiftUpperDrawableStream);
            closeStream(shiftLowerDrawableStream);
            shiftUpperDrawableStream = null;
            shiftLowerDrawableStream = null;
        }
        final Drawable btnShiftLower = Drawable.createFromStream(shiftLowerDrawableStream, null);
        final Drawable btnShiftUpper = Drawable.createFromStream(shiftUpperDrawableStream, null);
        closeStream(shiftLowerDrawableStream);
        closeStream(shiftUpperDrawableStream);
        btnShift.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 35 pixels of padding on each side, so the icon sits inside the key.
        btnShift.setPadding(35, 35, 35, 35);
        btnShift.setImageDrawable(btnShiftLower);

        btnShift.setBackground(baseGradientDrawable);
        btnShift.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Toggles isUpper and swaps the icon, then relabels the letter keys. The letter
                // handlers read isUpper each time a key is released, so the new case applies to
                // the next key.
                if (!KeyBoardConsts.isUpper) {
                    KeyBoardConsts.isUpper = true;
                    btnShift.setBackground(baseGradientDrawable);
                    btnShift.setImageDrawable(btnShiftUpper);
                } else {
                    KeyBoardConsts.isUpper = false;
                    btnShift.setBackground(baseGradientDrawable);
                    btnShift.setImageDrawable(btnShiftLower);
                }
                shiftButton(btnCharacter, KeyBoardConsts.isUpper);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ((ImageButton) keyboardLayout.findViewById(805306372))
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Removes the last character from the field and from the buffer together.
                        // This keeps them in step because each key adds exactly one character or
                        // one dot to each; for example, "ab12" shown as "●●●●" becomes "ab1" and
                        // "●●●". An empty field changes nothing.
                        StringBuffer input = new StringBuffer(edtInput.getText().toString());
                        if (input.length() != 0) {
                            input.delete(input.length() - 1, input.length());
                            edtInput.setText(input.toString());
                            inputPassword.delete(inputPassword.length() - 1, inputPassword.length());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        ((Button) keyboardLayout.findViewById(805306373))
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Fewer than 6 characters shows a toast and leaves the keyboard open. The
                        // upper limit of 12 is enforced by the key handlers. A valid entry sets
                        // inputFinish and sends 2119 with the password. The keyboard is not
                        // dismissed here; closeKeyBoard does that later without sending 2115.
                        String password = inputPassword.toString();
                        if (password.length() < 6) {
                            Toast.makeText(context, "请输入6-12位密码", Toast.LENGTH_SHORT).show();
                        } else {
                            inputFinish = true;
                            AndroidUtil.sendMessage(2119, password, handle);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        ((Button) keyboardLayout.findViewById(268501004))
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Switches from the digit panel back to the letter panel and always resets
                        // shift to lowercase, updating the labels and the shift icon to match.
                        KeyBoardConsts.isUpper = false;
                        shiftButton(btnCharacter, KeyBoardConsts.isUpper);
                        btnShift.setBackground(baseGradientDrawable);
                        btnShift.setImageDrawable(btnShiftLower);
                        btnNumKb.setVisibility(LinearLayout.GONE);
                        btnFullKb.setVisibility(LinearLayout.VISIBLE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        ((ImageButton) keyboardLayout.findViewById(268501002))
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The digit panel's delete key, with the same paired removal from the
                        // field and the buffer as the letter panel's.
                        StringBuffer input = new StringBuffer(edtInput.getText().toString());
                        if (input.length() != 0) {
                            input.delete(input.length() - 1, input.length());
                            edtInput.setText(input.toString());
                            inputPassword.delete(inputPassword.length() - 1, inputPassword.length());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        ((Button) keyboardLayout.findViewById(268501003))
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The digit panel's confirm key, with the same length rule of at least 6
                        // and the same 2119 message as the letter panel's.
                        String password = inputPassword.toString();
                        if (password.length() < 6) {
                            Toast.makeText(context, "请输入6-12位密码", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            inputFinish = true;
                            AndroidUtil.sendMessage(2119, password, handle);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });


    }

}
