/*
 * Shows a full-screen dialog that renders a recommendation poster from a JSON string and lets the
 * user share it to WeChat, save it to the gallery, or dismiss it. The JSON is stored in the
 * arguments by show(manager, tag, json) and read back in onCreateDialog, where it fills the
 * avatar, name, position, note, price and a QR code in the bound views. Share and save both draw
 * mPosterContent into a bitmap with getBitmapFromView. Sharing sends that bitmap through the
 * IWXAPI created in onStart, so onStart must have run before a share tap.
 */
package cn.zenrorel.account.fragment.recommend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.account.R;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.widget.CornerImageView;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import privivex.api.BindView;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class RecommendPosterDialogFragment extends DialogFragmentX {

    /**
     * Argument key under which the poster JSON travels from show to onCreateDialog.
     */
    public static final String JSON = "json";

    RelativeLayout mPosterContent;
    LinearLayout mTop;
    LinearLayout mCenter;
    CornerImageView mHeaderImage;
    TextView mUserName;
    LinearLayout mUserPostionWrapper;
    TextView mUserPostion;
    TextView mNote;
    ImageView mCode;
    ImageView mRmb;
    TextView mPrice;
    LinearLayout mRecommendPrice;
    RelativeLayout mShareContentWrap;
    LinearLayout mShareToCircle;
    LinearLayout mShareToFriend;
    LinearLayout mSave;
    TextView mCancel;

    OnDismissListener _onDismissListener;

    public void show(FragmentManager manager, String tag, String json, @StringRes int title, @StringRes int message) {
        show(manager, tag, json);
    }

    public void show(FragmentManager manager, String tag, String json) {
        // Arguments are set only when none exist yet, so a second call on the same instance keeps
        // the first JSON and ignores the new one.
        if(getArguments() == null) {
            Bundle args = new Bundle();
            args.putString(JSON, json);
            setArguments(args);
        }
        show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe flags by reflection, the
            // state the stock show sets, because this override adds the fragment itself instead of
            // calling super.show. If the fields can't be found, the error is printed and the add
            // still goes ahead.
            Field dismiss = DialogFragment.class.getDeclaredField("mDismissed");
            dismiss.setAccessible(true);
            dismiss.setBoolean(this, false);
            Field shownBy = DialogFragment.class.getDeclaredField("mShownByMe");
            shownBy.setAccessible(true);
            shownBy.setBoolean(this, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        FragmentTransaction fts = manager.beginTransaction();
        fts.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where commit would throw IllegalStateException.
        fts.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {

                // Stretches the dialog window to fill the screen both ways, matching the
                // MATCH_PARENT content view set in onCreateDialog.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // A new WeChat API handle is created and registered on every start, so shareTo always uses
        // the handle from the latest onStart.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on arguments having been set. A fragment shown through the two-argument show
        // without prior arguments gets a NullPointerException here.
        String json = getArguments().getString(JSON);
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recommed_poster, null);
        Dialog dialog = new Dialog(getContext(), R.style.no_bg_dialog);
        dialog.setContentView(convertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding must follow inflation and come before the JSON block, which writes into the
        // bound views.
        BindView.bindView(this, convertView);
        try {
            // All fields are read inside one try, so the first failure skips every later field,
            // the QR code included. An example is a position value that can't be read as an int.
            JSONObject jsonObject = new JSONObject(json);
            // An absent or empty avatar skips the Glide load, leaving the image view as inflated
            // rather than showing the placeholder.
            if(jsonObject.has("avatar") && !TextUtils.isEmpty(jsonObject.getString("avatar"))) {
                Glide.with(getContext()).load(jsonObject.getString("avatar")).placeholder(R.drawable.ic_recommend_default).into(mHeaderImage);
            }
            if(jsonObject.has("name")) {
                mUserName.setText(jsonObject.getString("name"));
            }
            if(jsonObject.has("position")) {
                mUserPostion.setText(String.valueOf(jsonObject.getInt("position")));
            }
            if(jsonObject.has("note")) {
                mNote.setText("" + jsonObject.getString("note"));
            }
            if(jsonObject.has("price")) {
                mPrice.setText("" + jsonObject.getInt("price"));
            }
            if(jsonObject.has("token")) {
                // The QR code encodes the recommend-register URL with the token appended as a
                // query parameter, drawn at 300 pixels.
                Bitmap qrCodeBitmap = BitmapUtil.createQRCode(ConstantUrls.getRecommendRegisterUrl(getContext()) + "?token=" + jsonObject.getString("token"), 300);
                Drawable drawable = new BitmapDrawable(qrCodeBitmap);
                mCode.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the area around the share buttons closes the dialog, the same as Cancel.
        mShareContentWrap.setOnClickListener(v -> {
            RecommendPosterDialogFragment.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mCancel.setOnClickListener(v -> {
            RecommendPosterDialogFragment.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Sharing runs on every tap, and the click is tracked.
        mShareToCircle.setOnClickListener(v -> {
            shareTo(SendMessageToWX.Req.WXSceneTimeline);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mShareToFriend.setOnClickListener(v -> {
            shareTo(SendMessageToWX.Req.WXSceneSession);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mSave.setOnClickListener(v -> {
            // Saves a snapshot of the poster area only, so the share buttons stay out of the saved
            // image.
            SaveImageRunnable saveImageRunnable = new SaveImageRunnable(RecommendPosterDialogFragment.this.getContext(), "");
            saveImageRunnable.saveImageToGallery(getBitmapFromView(RecommendPosterDialogFragment.this.mPosterContent));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return dialog;
    }

    /**
     * Renders a laid-out view into a new bitmap of its current size. A view not yet measured has
     * zero width or height, which createBitmap rejects with an IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View view) {
        // RGB_565 has no alpha channel, so transparent areas need the background fill below or
        // they come out black.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        // Lays the view out again at its current bounds before drawing it.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(c);

        } else {
            // Without a background drawable, the canvas is filled white so the poster has an
            // opaque base.
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return b;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this._onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(RecommendPosterDialogFragment fragment, boolean hitYes, int userToken);
    }

    //微信分享部分
    private IWXAPI _api;

    /**
     * Snapshots the poster and wraps it as a WeChat image message with a square thumbnail. It
     * sends the message to the given scene: timeline for the circle button, session for the friend
     * button.
     */
    void shareTo(int scene) {
        Bitmap bitmap = getBitmapFromView(RecommendPosterDialogFragment.this.mPosterContent);

        WXImageObject imageObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The full-size bitmap is recycled only after the thumbnail has been scaled from it.
        bitmap.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with a unique transaction id, for example "img" followed by the current
        // millisecond count.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;

        _api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Thumbnail edge in pixels. The thumbnail is scaled to a square whatever the poster's aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;
}
