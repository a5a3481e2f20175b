/*
 * Full-screen dialog that shows a teacher's avatar, name and introduction. show() stores the
 * teacher as JSON in the fragment arguments, and onCreateDialog parses it back and fills the
 * views. onResume slides the panel in, and a tap on the surrounding container slides it out before
 * the fragment is dismissed.
 */
package cn.zenrorel.community.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.community.R;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.training.Teacher;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TrainingDescDialog extends DialogFragmentX {
    public static final String ARG_TEACHER = "teacher";
    View _container;
    View _layoutDialog;

    public void show(FragmentManager manager, String tag, Teacher teacher) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        // The teacher goes into the arguments as a JSON string, so onCreateDialog can rebuild it
        // from the bundle.
        bundle.putString(ARG_TEACHER, teacher.toJsonString());
        if (getArguments() == null) setArguments(bundle);
        show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT for both sides, which makes the window full screen.
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);

        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _layoutDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The panel is hidden, animated in after a 100 ms delay, and made visible when the
        // slide-in ends. This repeats on every resume.
        _layoutDialog.setVisibility(View.INVISIBLE);
        _layoutDialog.postDelayed(() -> _layoutDialog.startAnimation(animation), 100);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_training_desc, null);
        Dialog dialog = new Dialog(getContext(), cn.zenrorel.service.R.style.full_dialog);
        // Not cancelable, so the back key and outside touches leave it open; only the container
        // tap closes it.
        setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
        _container = view.findViewById(R.id.container);
        _layoutDialog = view.findViewById(R.id.layout_dialog);

        // Missing arguments fall back to an empty JSON object before RestHelper parses it into a
        // Teacher.
        String value = Utils.getArgumentString(this, ARG_TEACHER, "{}");
        Teacher teacher = (Teacher) RestHelper.getInstanceByJSON(value, Teacher.class);

        ImageView headerImg = view.findViewById(R.id.header_img);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        // Glide.with(this) ties the avatar load to this fragment's lifecycle, and the placeholder
        // shows while the avatar loads.
        Glide.with(this).load(teacher.getAvatar()).centerCrop().placeholder(R.drawable.ic_place_holder).into(headerImg);
        tvName.setText(teacher.getName());
        tvInfo.setText(teacher.getIntro());
        _container.setOnClickListener(v -> {
            onDismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return dialog;
    }

    /**
     * A no-argument method of this class, not the DialogFragment dismiss callback. It plays the
     * slide-out on the panel and dismisses the fragment only when the animation ends.
     */
    public void onDismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TrainingDescDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        _layoutDialog.startAnimation(animation);
    }
}
