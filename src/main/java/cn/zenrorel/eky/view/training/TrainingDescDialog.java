/*
 * Shows a full-screen, non-cancelable dialog that describes a teacher, who is passed in as JSON
 * through the fragment arguments. show stores the teacher before the dialog is displayed.
 * onCreateDialog inflates the layout, binds the views and fills in the avatar, name and intro.
 * onResume slides the panel in after a short delay. Tapping the outer container plays a slide-out
 * animation, and the dialog is dismissed only once that animation ends.
 */
package cn.zenrorel.eky.view.training;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.training.Teacher;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.R;

import com.bumptech.glide.Glide;

public class TrainingDescDialog extends DialogFragmentX {

    public static final String ARG_TEACHER = "teacher";

    @Bind(R.id.container)
    View _container;

    @Bind(R.id.layout_dialog)
    View _layoutDialog;

    /**
     * Use this instead of plain show so the teacher JSON is in the arguments before onCreateDialog
     * reads it. An existing Bundle is reused, so a later call replaces the previous teacher.
     */
    public void show(FragmentManager manager, String tag, Teacher teacher) {

        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString(ARG_TEACHER, teacher.toJsonString());

        if (getArguments() == null)
            setArguments(args);
        show(manager, tag);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The window size is forced to match its parent here, once the dialog window exists, so
        // the full-screen layout covers the whole screen.
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(mLayoutParams);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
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

        // The panel is hidden first, and the slide-in starts 100 ms later from the view's message
        // queue. Because this runs on every resume, coming back to the screen replays the
        // entrance.
        _layoutDialog.setVisibility(View.INVISIBLE);
        _layoutDialog.postDelayed(()->_layoutDialog.startAnimation(animation),100L);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_training_desc, null);
        Dialog loadingDialog = new Dialog(getContext(), R.style.full_dialog);
        // The dialog is not cancelable, so back presses and outside touches do nothing; it closes
        // through the container click and onDismiss.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Binding must come before the click listener below, because _container is null until the
        // binder assigns it.
        ButterKnife.bind(this, v);

        // A missing teacher argument falls back to the JSON text "{}".
        Teacher teacher = (Teacher) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_TEACHER, "{}"), Teacher.class);

        ImageView imgHeader = (ImageView) v.findViewById(R.id.header_img);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
        Glide.with(this)
                .load(teacher.getAvatar())
                .centerCrop()
                .placeholder(R.drawable.ic_place_holder)
                .into(imgHeader);
        tvName.setText(teacher.getName());
        tvInfo.setText(teacher.getIntro());

        _container.setOnClickListener((view)->{

            onDismiss();
        });

        return loadingDialog;
    }

    /**
     * Plays the slide-out on the panel and calls dismiss only from onAnimationEnd, so the dialog
     * stays up until the animation finishes.
     */
    public void onDismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        _layoutDialog.startAnimation(animation);
    }
}
