/*
 * Shows a non-cancellable dialog announcing a medal level, which comes from the fragment arguments
 * under ARG_MEDAL_LEVEL. When a level is present the dialog fills in its icon, name and
 * description, bounces the icon, and posts an "Appmedalwindow" analytics event. Both buttons call
 * the optional ShareClick callback first and then dismiss the dialog. The lifecycle overrides pass
 * visibility changes to the Sensors Data tracker.
 */
package cn.zenrorel.service.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MedalOpenDialogFragment extends DialogFragment {
    ImageView imageType;    //奖章总图标，
    TextView typeName;  //徽章类型名字
    TextView desc;  //徽章描述
    View cancle;    //取消
    View share; //分享

    /**
     * The listener can be set at any time before a button is tapped. If it is left unset, the
     * buttons only dismiss the dialog.
     */
    public void setShareClick(ShareClick shareClick) {
        this.shareClick = shareClick;
    }

    ShareClick shareClick;

    public static final String ARG_MEDAL_LEVEL = "medal_level";

    /**
     * Filled in onViewCreated from the arguments and stays null when the argument is missing.
     */
    Medal.Level level;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible and there
        // is no default window frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_medal_open, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Back presses and outside touches no longer close the dialog, so the cancel and share
        // buttons are the only ways out.
        setCancelable(false);

        level = (Medal.Level) Utils.getArgumentSerializable(this, ARG_MEDAL_LEVEL);

        cancle = view.findViewById(R.id.cancel);
        share = view.findViewById(R.id.show);
        imageType = view.findViewById(R.id.image_type);
        typeName = view.findViewById(R.id.type_name);
        desc = view.findViewById(R.id.desc);

        // Without a level the views keep their layout defaults and no animation or event runs.
        if (level != null) {
            imageType.setImageResource(level.getDrawableId(level.getType()));
            typeName.setText(level.getName());
            desc.setText(level.getDesc());

            // Moves the icon from 0 to 50 pixels down over 500 ms. With 5 reverse repeats it plays
            // 6 times, going down, up, down, up, down, up, for about 3 s in total.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 50);
            animation.setDuration(500);
            animation.setRepeatCount(5);
            animation.setRepeatMode(Animation.REVERSE);
            imageType.setAnimation(animation);
            animation.start();
        }

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog attached.
                if(null != shareClick) shareClick.cancle();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(null != shareClick) shareClick.share();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // The impression event is sent only when a level was supplied, with the level name as
        // medal_name.
        if (level != null) {
            new EventBuilder("Appmedalwindow").put("medal_name", level.getName()).postEvent();
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Click callbacks for the two dialog buttons, each called just before the dialog is dismissed.
     */
    public interface ShareClick {
        void share();

        void cancle();
    }
}
