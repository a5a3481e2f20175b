/*
 * Shows one schedule memo on a detail screen hosted by ContainerActivity. The memo id arrives as a
 * fragment argument, the presenter fetches the memo, and responseDetail fills the bound views and
 * wires the edit and cancel buttons. Editing opens ScheduleFragment for a result and reloads the
 * memo on RESULT_OK. Cancelling asks for confirmation, has the presenter invalidate the memo, and
 * responseInvalidSchedule closes the activity on success. Views must be bound before any presenter
 * reply, since responseDetail writes to them.
 */
package cn.zenrorel.agenda.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.mvp.presenter.ScheduleDetailViewPresenter;
import cn.zenrorel.agenda.mvp.view.ViewScheduleDetail;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScheduleDetialFragment extends FragmentX implements ViewScheduleDetail {

    /**
     * Bundle key under which buildIntent stores the memo id and onViewCreated reads it back.
     */
    public static final String ARG_MEMO_ID = "MEMO_ID";
    /**
     * Request code for the edit screen; onActivityResult reloads only when this code and RESULT_OK
     * both match.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * Kept so the same memo can be fetched again after an edit; it is 0 when the argument is
     * absent.
     */
    long memoId;

    ScheduleDetailViewPresenter mScheduleDetailViewPresenter;

    SimpleDateFormat formatMemo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Pattern for the date line only; the time range is built with Utils.format24hTime instead.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Widget fields are package-private so ScheduleDetialFragment$$ViewInject, in the same
     * package, can assign them.
     */
    TextView mSubject;

    TextView mDate;

    TextView mDuration;

    TextView mInitiator;

    TextView mJoiner;

    LinearLayout mClinicWrap;

    TextView mClinic;

    TextView mCancel;

    TextView mEdit;

    /**
     * Wraps this fragment in a ContainerActivity intent whose argument bundle carries just the
     * memo id.
     */
    public static Intent buildIntent(Context context, long memo_id) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_MEMO_ID, memo_id);
        Intent intent = ContainerActivity.buildIntent(context, ScheduleDetialFragment.class, bundle, "");
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means container plays no part in the root's layout params.
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        return mInflater.inflate(R.layout.fragment_detail_schedule, null);
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        final TextView textView = new TextView(getContext());
        textView.setText("日程详情");
        // The same text also becomes the activity title, so both titles match.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the presenter call below, because the reply writes into these
        // views.
        BindView.bindView(this, view);

        mScheduleDetailViewPresenter = new ScheduleDetailViewPresenter(this);

        // A missing argument yields 0L, which is still sent to the presenter.
        memoId = Utils.getArgumentLong(ScheduleDetialFragment.this, ARG_MEMO_ID, 0L);
        mScheduleDetailViewPresenter.getMemoDetail(memoId);

        // The clinic row shows only for users whose role is 0; every other role hides it.
        if (Session.getInstance(getContext()).getSassUser().getRole() == 0) {
            mClinicWrap.setVisibility(View.VISIBLE);
        } else {
            mClinicWrap.setVisibility(View.GONE);
        }

        loading();
    }

    @Override
    public void responseDetail(final Memo memo) {
        // Loading is ended before the null check, so a null memo leaves the views with their
        // previous content but no spinner.
        loadingOk();

        if (memo == null) {
            return;
        }

        Date startTime = RestHelper.getDate(memo.getStartTime());
        Date endTime = RestHelper.getDate(memo.getEndTime());
        Calendar calendar = Calendar.getInstance();

        String timeStr = "?";
        // If either date is null, the duration stays "?" and the whole-day test below is skipped.
        if (startTime != null && endTime != null) {
            calendar.setTime(startTime);
            int startHour = calendar.get(Calendar.HOUR_OF_DAY);
            if (startHour < 12) {
            }
            timeStr = "" + Utils.format24hTime(startTime);
            calendar.setTime(endTime);
            int endHour = calendar.get(Calendar.HOUR_OF_DAY);
            // An end in hour 0 prints as 24:00, so a schedule ending at midnight reads "22:00 -
            // 24:00" rather than "22:00 - 00:00".
            if (endHour == 0) {
                timeStr += " - 24:00";
            } else {
                timeStr += " - " + Utils.format24hTime(endTime);
            }
        }

        // 00:00 to 23:45 is shown as a whole-day schedule
        if (startTime != null && endTime != null && Utils.format24hTime(startTime).equals("00:00") &&
                Utils.format24hTime(endTime).equals("23:45")) {
            mDuration.setText("全天");
        } else {
            mDuration.setText(timeStr);
        }

        // Only the start date is shown, so an end on a later day does not appear here.
        String dateStr = startTime != null ? format.format(startTime) : "?";
        mDate.setText(dateStr);

        mInitiator.setText(memo.getCreateUserName());
        mJoiner.setText(memo.getAssigneeProviderName());
        mClinic.setText(memo.getOfficeName());
        mSubject.setText(memo.getContent());

        // Listeners are set again on every reply, so after a reload they capture the refreshed
        // memo.
        mEdit.setOnClickListener(v -> {
            // The edit result returns to onActivityResult under REQUEST_EDIT.
            startActivityForResult(ScheduleFragment.buildIntent(context, memo, 0), REQUEST_EDIT);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mCancel.setOnClickListener(v -> {
            // 取消
            YesNoDialogFragment dialog = new YesNoDialogFragment();
            dialog.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
                    if (ok) {
                        // Only a confirmed dialog invalidates the memo; the presenter answers
                        // through responseInvalidSchedule.
                        mScheduleDetailViewPresenter.invalidMemo(memo.getId());
                    }
                }
            });
            dialog.setArguments(new Bundle());
            // The question is passed through show rather than through the empty argument bundle.
            dialog.show(getChildFragmentManager(), "delete", "是否取消该日程?");

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void responseInvalidSchedule(boolean result) {
        if (result) {
            // Success closes the hosting activity; false leaves the detail open with no message.
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT) {
            // The reload uses the stored memoId, and the refreshed memo arrives again through
            // responseDetail.
            mScheduleDetailViewPresenter.getMemoDetail(memoId);
        }
    }
}
