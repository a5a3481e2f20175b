/*
 * Shows an image with an editable description and reports either the edited text or a cancel to a
 * listener. The image URL and starting text come from fragment arguments under ARG_IMAGE_URL and
 * ARG_DESC. onCreate sets the style, onCreateView builds a transparent-backed view, and
 * onViewCreated binds the views, loads the image, fills the text and wires the two buttons. Both
 * buttons notify the listener first and then dismiss. The lifecycle overrides also forward events
 * to the analytics helper.
 */
package cn.zenrorel.community.fragment.trainingservice.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenrorel.service.R;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReleaseNoteAddDescDialog extends DialogFragment {

    /**
     * Argument keys the caller puts in the Bundle; a missing key falls back to an empty string in
     * onViewCreated.
     */
    public final static String ARG_IMAGE_URL = "image_url";
    public final static String ARG_DESC = "desc";

    /**
     * confirm receives the edited description, and cancle is called when the "no" button is
     * tapped.
     */
    public interface OnConfirmListener{
        void confirm(String desc);
        void cancle();
    }

    ImageView mImage;
    EditText mDesc;
    View mCancle;
    View mConfirm;

    OnConfirmListener mOnConfirmListener;

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View mainView = inflater.inflate(cn.zenrorel.community.R.layout.dialog_release_note_add_desc,container,false);
        return mainView;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog, so it ends only through the two
        // buttons, and the listener hears one of its two callbacks.
        setCancelable(false);

        mCancle = view.findViewById(cn.zenrorel.community.R.id.no);
        mConfirm = view.findViewById(cn.zenrorel.community.R.id.yes);
        mImage = view.findViewById(cn.zenrorel.community.R.id.image);
        mDesc = view.findViewById(cn.zenrorel.community.R.id.text);

        String imagePath = Utils.getArgumentString(this,ARG_IMAGE_URL,"");
        String desc = Utils.getArgumentString(this,ARG_DESC,"");

        // RESULT caches the resized, center-cropped image on disk, so repeat opens skip the
        // transform.
        Glide.with(getContext()).load(imagePath).
                diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(new GlideDrawableImageViewTarget(mImage));
        mDesc.setText(desc);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if(mOnConfirmListener!=null){
                    // The current field text is sent, including any edits made to the prefilled
                    // description.
                    mOnConfirmListener.confirm(mDesc.getText().toString());
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if(mOnConfirmListener!=null){
                    mOnConfirmListener.cancle();
                }
                // Dismisses even when no listener is set, so the dialog never stays stuck open.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Lets the analytics SDK record this fragment's view; the three overrides below report
        // visibility changes the same way.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume((this));
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
