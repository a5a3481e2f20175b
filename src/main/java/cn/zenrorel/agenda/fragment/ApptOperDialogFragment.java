/*
 * Shows a bottom dialog listing the state changes available for one appointment. When the user
 * picks one, the dialog dismisses and reports a command string and a state code to its listener.
 * The appointment arrives as JSON in the arguments through the custom show method, and
 * onCreateDialog parses it back. If the parsed appointment has no next actions, the presenter
 * fetches them. The answer comes back through responseNextActions, which stores the actions and
 * runs updateView again. A button becomes tappable and gets the main text colour only when a
 * matching enabled action is present.
 */
package cn.zenrorel.agenda.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.mvp.presenter.AppointmentOperDialogPresenter;
import cn.zenrorel.agenda.mvp.view.AppointmentOperDialogView;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.appt.AppointmentAction;
import cn.zenrorel.service.rest.RestHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.List;

public class ApptOperDialogFragment extends DialogFragmentX implements AppointmentOperDialogView {

    /**
     * The button for each action keeps the layout's look and has no click handler until updateView
     * finds its action enabled.
     */
    TextView startCure, complete, left;

    /**
     * This listener is called without a null check from every action button and from goback, so it
     * must be set before the dialog is shown.
     */
    OnDismissListener _onDismissListener;
    Appointment appointment;
    AppointmentOperDialogPresenter mPresenter;

    public interface OnDismissListener {
        void onDismiss(ApptOperDialogFragment dialog, String cmd, int state);
    }

    /**
     * The appointment must not be null, because its JSON is written into the arguments here and
     * read back in onCreateDialog.
     */
    public void show(FragmentManager fm, String tag, Appointment appt) {
        Bundle b = this.getArguments();
        if (b == null) {
            b = new Bundle();
            this.setArguments(b);
        }
        b.putString("appt", appt.toJsonString());
        // Mark the dialog as shown so that state-loss-tolerant commit below behaves like show()
        try {
            Field f = DialogFragment.class.getDeclaredField("mDismissed");
            f.setAccessible(true);
            f.setBoolean(this, false);

            Field f1 = DialogFragment.class.getDeclaredField("mShownByMe");
            f1.setAccessible(true);
            f1.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this commit does not throw if the host's state has already been saved.
        ft.commitAllowingStateLoss();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This depends on the "appt" argument that show(fm, tag, appt) writes. If the dialog is
        // shown another way, the arguments or the string can be missing.
        appointment = (Appointment) RestHelper.getInstanceByJSON(this.getArguments().getString("appt"), Appointment.class);
        mPresenter = new AppointmentOperDialogPresenter(this);
        Dialog dialog = new Dialog(this.getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appt_oper);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0x22000000));


        Animation go_anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_up);
        dialog.findViewById(R.id.container).startAnimation(go_anim);

        // Tapping outside the panel dismisses the dialog without calling the listener. Only the
        // buttons below report a choice.
        dialog.findViewById(R.id.bg_wrap).setOnClickListener(v -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        startCure = (TextView) dialog.findViewById(R.id.start_cure);
        complete = (TextView) dialog.findViewById(R.id.complete);
        left = (TextView) dialog.findViewById(R.id.left);

        // The first pass uses any actions already inside the parsed JSON, so no fetch is needed
        // when they are present.
        updateView();

        // Only null starts a fetch. An empty list counts as known and leaves every button
        // disabled.
        if (appointment.getNextActions() == null) {
            mPresenter.getAppointmentNextAction(appointment.getOfficeId(), appointment.getId());
        }

        dialog.findViewById(R.id.goback).setOnClickListener(v -> {
            this.dismiss();

            // Going back is not one of the fetched actions, so it always reports the fixed state
            // -1.
            _onDismissListener.onDismiss(this, "回退", -1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return dialog;
    }

    /**
     * Actions are matched to buttons by stateName. This method only adds handlers and colours and
     * never removes them, so calling it again can only enable more buttons. If two actions share a
     * name and are both enabled, the later one's handler replaces the earlier one.
     */
    public void updateView() {
        if (appointment.getNextActions() != null) {
            for (final AppointmentAction action : appointment.getNextActions()) {
                if (TextUtils.equals("治疗", action.stateName)) {
                    if (action.isEnable) {
                        // Each lambda captures its own loop action, so it reports that action's
                        // stateCode. The dialog dismisses before the listener runs.
                        startCure.setOnClickListener(v -> {
                            this.dismiss();
                            _onDismissListener.onDismiss(this, "治疗", action.stateCode);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        startCure.setTextColor(getResources().getColor(R.color.main_text_color));
                    }
                }
                if (TextUtils.equals("治疗完成", action.stateName)) {
                    if (action.isEnable) {
                        complete.setOnClickListener(v -> {
                            this.dismiss();
                            _onDismissListener.onDismiss(this, "治疗完成", action.stateCode);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        complete.setTextColor(getResources().getColor(R.color.main_text_color));
                    }
                }
                if (TextUtils.equals("离开", action.stateName)) {
                    if (action.isEnable) {
                        left.setOnClickListener(v -> {
                            this.dismiss();
                            _onDismissListener.onDismiss(this, "离开", action.stateCode);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        left.setTextColor(getResources().getColor(R.color.main_text_color));
                    }
                }
            }
        }
    }

    @Override
    public void responseNextActions(List<AppointmentAction> actions) {
        appointment.setNextActions(actions);
        updateView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        _onDismissListener = onDismissListener;
    }
}
