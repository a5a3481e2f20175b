/*
 * Shows one staff member's daily punch records for a single month. It is opened through
 * buildPickIntent, whose arguments onCreate reads back into officeId, doctor, date and the "mine"
 * flag. onViewCreated wires three things: a staff picker that is hidden in "mine" mode, a month
 * popup, and a pull-to-refresh list whose refresh callback is the only place the detail request is
 * sent. Picking a month, or getting a staff member back from the picker, changes date or doctor
 * and then calls loadData. loadData starts an automatic refresh, so the fetch always uses the
 * current field values. onData ends the refresh and hands the items to MyAdapter, or shows a
 * no-data view.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.widget.pop.ActionRightMenuPop;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.PunchItem;
import cn.zenrorel.service.bean.PunchPersonalDetail;
import cn.zenrorel.service.fetcher.PunchTotalFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 个人考勤明细
 */

public class PunchPersonalMonthDetailFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys written by buildPickIntent and read in onCreate; the two places must use the
     * same keys.
     */
    private static final String ARG_OFFICEID = "arg_officeId";
    private static final String ARG_DOCTOR = "arg_doctor";
    private static final String ARG_DATE = "arg_date";
    private static final String ARG_MINE = "arg_mine";
    /**
     * Request code for the staff picker, matched in onActivityResult.
     */
    private static final int CODE_STAFF = 100;
    private int officeId;
    private DateTime date;
    private Doctor doctor;
    private TextView mTv_provide;
    private TextView mTv_time;
    private MyAdapter mAdapter;
    private PunchTotalFetcher mPunchTotalFetcher;
    private CompoundedRecyclerView mCompoundedRecyclerView;
    /**
     * Labels for the last three months. They are built from the current time, not from the date
     * passed in, so the passed month may not be among them.
     */
    private String[] dates = new String[3];
    private ActionRightMenuPop mMonthPop;
    /**
     * True when opened for the user's own record: the staff picker is hidden and the month popup
     * offset uses the full screen width.
     */
    private boolean mArgumentBoolean;

    /**
     * Doctor and DateTime go into the Bundle as Serializable values and are cast back in onCreate;
     * the fragment is hosted by ContainerActivity with an empty final string argument.
     */
    public static Intent buildPickIntent(Context context, boolean mineDetail, Doctor doctor, int officeId, DateTime date) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DOCTOR, doctor);
        args.putInt(ARG_OFFICEID, officeId);
        args.putSerializable(ARG_DATE, date);
        args.putBoolean(ARG_MINE, mineDetail);
        return ContainerActivity.buildIntent(context, PunchPersonalMonthDetailFragment.class, args,"");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office id falls back to -1 and a missing "mine" flag to false; date and doctor
        // have no fallback and are used unchecked later.
        date = (DateTime) Utils.getArgumentSerializable(this, ARG_DATE);
        doctor = (Doctor) Utils.getArgumentSerializable(this, ARG_DOCTOR);
        mArgumentBoolean = Utils.getArgumentBoolean(this, ARG_MINE,false);
        officeId = Utils.getArgumentInt(this, ARG_OFFICEID,-1);
        mPunchTotalFetcher = new PunchTotalFetcher(context);
        mPunchTotalFetcher.takeView(this);
        DateTime dateTime = DateTime.now();
        dates[0] = dateTime.plusMonths(-2).toString("yyyy-MM");
        dates[1] = dateTime.plusMonths(-1).toString("yyyy-MM");
        dates[2] = dateTime.toString("yyyy-MM");
        mMonthPop = new ActionRightMenuPop(context);
        mMonthPop.setArrowCenter();
        List<ActionRightMenuPop.Config> configList = new ArrayList<>();
        for (String date : dates) {
            configList.add(new ActionRightMenuPop.Config(0, date));
        }
        mMonthPop.initConfig(configList);
        mMonthPop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int itemPosition, ActionRightMenuPop.Config item) {
                mTv_time.setText(item.text);
                // Replaces date with the first day of the picked month, which the refresh callback
                // formats back to the same "yyyy-MM" label.
                date = DateTime.parse(item.text, DateTimeFormat.forPattern("yyyy-MM"));
                // Does not fetch directly; it starts a refresh whose handler sends the request
                // with the new date.
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPunchTotalFetcher.takeView(null);
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.back_white);
        return leftView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("考勤明细");
        // The activity title is set to the same text as the action bar label.
        getActivity().setTitle(textView.getText());
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_personal_month_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        // The action bar uses color_failed, the same color updateStarBar applies to the system
        // bars.
        _actionBar.setBackgroundResource(R.color.color_failed);
        mTv_provide = (TextView) view.findViewById(R.id.tv_provide);
        mTv_provide.setText(doctor.getName());
        View fl_provide = view.findViewById(R.id.fl_provide);
        if (mArgumentBoolean) {
            fl_provide.setVisibility(View.GONE);
        } else {
            fl_provide.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Sends the current doctor's id with an empty name, plus officeId and "__all",
                    // to the picker; the chosen person comes back in the "doctor" extra.
                    Intent intent = ChooseStaffListFragment.buildPickIntent(context, new Doctor((int) doctor.getId(), ""), officeId, "__all");
                    startActivityForResult(intent, CODE_STAFF);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        mTv_time = (TextView) view.findViewById(R.id.tv_time);
        mTv_time.setText(date.toString("yyyy-MM"));
        view.findViewById(R.id.fl_time).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
                if (!mArgumentBoolean) {
                    // When the staff picker is shown, the offset is computed from half the screen
                    // width. For a 1080 px screen where 130 dp is 390 px, "mine" gives (1080 -
                    // 390) / 2 = 345, otherwise (540 - 390) / 2 = 75.
                    widthPixels /= 2;
                }
                int xoff = (widthPixels - DimenUtils.dip2px(v.getContext(), 130)) / 2;
                mMonthPop.showAsDropDown(v, xoff, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mCompoundedRecyclerView = (CompoundedRecyclerView) view.findViewById(R.id.list);
        mAdapter = new MyAdapter();
        mCompoundedRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        // Adds 10 dp of transparent spacing between item cards.
        mCompoundedRecyclerView.getRecyclerView().addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 10)));
        mCompoundedRecyclerView.getRecyclerView().setAdapter(mAdapter);
        mCompoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reads officeId, date and doctor when the refresh starts, so any change made
                // before loadData is picked up here.
                mPunchTotalFetcher.getPersonalDetail(officeId, date.toString("yyyy-MM"), (int) doctor.getId());
            }
        });

        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with CODE_STAFF is acted on; cancelled or unknown results change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_STAFF:
                    // Replaces the shown staff member with the picker's result, then reloads for
                    // that person.
                    doctor = (Doctor) data.getSerializableExtra("doctor");
                    mTv_provide.setText(doctor.getName());
                    loadData();
                    break;
            }
        }
    }

    //加载数据
    private void loadData() {
        // Posting queues the auto-refresh on the view's message queue, so it runs after the
        // current UI work instead of inside this call.
        mCompoundedRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCompoundedRecyclerView.getSwipeRefreshLayout().autoRefresh(false);
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper> source, DataWrapper data) {
        // The refresh indicator is ended before the check so it stops in both the data and no-data
        // cases.
        mCompoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        if (data.data != null) {
            mCompoundedRecyclerView.hideErrorView();
            PunchPersonalDetail personalDetail = (PunchPersonalDetail) data.data;
            // setPunchItemList also calls notifyDataSetChanged.
            mAdapter.setPunchItemList(personalDetail.items);
        } else {
            // With null data the adapter keeps its previous items and the error view shows "暂无数据".
            mCompoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无数据");
        }
    }

    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Null until the first response; getItemCount treats null or empty as zero rows.
         */
        private List<PunchItem> mPunchItemList;

        public void setPunchItemList(List<PunchItem> punchItemList) {
            mPunchItemList = punchItemList;
            notifyDataSetChanged();
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_personal_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PunchItem punchItem = mPunchItemList.get(position);
            holder.mTv_date.setText(getTimeFormatter(punchItem.date, "yyyy-MM-dd"));
            holder.mSchedule_name.setText(punchItem.scheduleName);
            // Full detail is bound only when both the on-duty and off-duty records exist;
            // otherwise the row shows "暂无排班" and hides all time and status views.
            if (punchItem.onDutyRecord != null && punchItem.offDutyRecord != null) {
                // If either schedule time is empty, the range cannot be formed and the row shows
                // "暂无排班" instead.
                if (TextUtils.isEmpty(punchItem.onDutyRecord.scheduleTime) || TextUtils.isEmpty(punchItem.offDutyRecord.scheduleTime)) {
                    holder.mTv_schedule_time.setText("暂无排班");
                } else {
                    holder.mTv_schedule_time.setText(getTimeFormatter(punchItem.onDutyRecord.scheduleTime, "HH:mm") + "-" + getTimeFormatter(punchItem.offDutyRecord.scheduleTime, "HH:mm"));
                }
                // INVISIBLE rather than GONE keeps the slot's space, so a missing punch time does
                // not shift the layout.
                if (!TextUtils.isEmpty(punchItem.onDutyRecord.recordTime)) {
                    holder.mTv_on_time.setVisibility(View.VISIBLE);
                    holder.mTv_on_time.setText(getTimeFormatter(punchItem.onDutyRecord.recordTime, "HH:mm"));
                } else {
                    holder.mTv_on_time.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(punchItem.offDutyRecord.recordTime)) {
                    holder.mTv_off_time.setVisibility(View.VISIBLE);

                    holder.mTv_off_time.setText(getTimeFormatter(punchItem.offDutyRecord.recordTime, "HH:mm"));
                } else {
                    holder.mTv_off_time.setVisibility(View.INVISIBLE);
                }

                // Visibility is set back explicitly because a recycled holder may have been hidden
                // by the else branch for an earlier row.
                holder.mTv_on_status.setVisibility(View.VISIBLE);
                holder.mTv_off_status.setVisibility(View.VISIBLE);
                holder.mTv_on_status.setText(punchItem.onDutyRecord.getStatus());
                holder.mTv_off_status.setText(punchItem.offDutyRecord.getStatus());
                // Color.parseColor throws IllegalArgumentException if the record's color string
                // cannot be parsed.
                holder.mTv_on_status.setTextColor(Color.parseColor(punchItem.onDutyRecord.getStatusTextColor()));
                holder.mTv_off_status.setTextColor(Color.parseColor(punchItem.offDutyRecord.getStatusTextColor()));
                // The status backgrounds must be GradientDrawables for these casts; each record
                // then styles its own background.
                GradientDrawable drawable = (GradientDrawable) holder.mTv_on_status.getBackground();
                punchItem.onDutyRecord.setBackGround(drawable);
                drawable = (GradientDrawable) holder.mTv_off_status.getBackground();
                punchItem.offDutyRecord.setBackGround(drawable);
            } else {
                holder.mTv_schedule_time.setText("暂无排班");
                holder.mTv_on_time.setVisibility(View.INVISIBLE);
                holder.mTv_off_time.setVisibility(View.INVISIBLE);
                holder.mTv_on_status.setVisibility(View.INVISIBLE);
                holder.mTv_off_status.setVisibility(View.INVISIBLE);
            }
            // Rows with beOnDuty false hide the detail block and show only the schedule name in
            // mTvStatus.
            if (punchItem.beOnDuty) {
                holder.mDetail_wrap.setVisibility(View.VISIBLE);
                holder.mTvStatus.setVisibility(View.GONE);
            } else {
                holder.mDetail_wrap.setVisibility(View.GONE);
                holder.mTvStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setText(punchItem.scheduleName);
            }
        }

        private String getTimeFormatter(String source, String pattern) {
            // Every source string must match "yyyy-MM-dd HH:mm:ss", or parse throws. For example,
            // a value ending in "08:30:00" formatted with "HH:mm" gives "08:30".
            DateTime dateTime = DateTime.parse(source, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            return dateTime.toString(pattern);
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(mPunchItemList) ? 0 : mPunchItemList.size();
        }
    }

    /**
     * Caches the item views once per inflated row so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTv_date;
        public TextView mTv_schedule_time;
        public TextView mSchedule_name;
        public TextView mTv_on_time;
        public TextView mTv_on_status;
        public TextView mTv_off_time;
        public TextView mTv_off_status;
        public TextView mTvStatus;
        public View mDetail_wrap;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv_date = (TextView) itemView.findViewById(R.id.tv_date);
            mTv_schedule_time = (TextView) itemView.findViewById(R.id.tv_schedule_time);
            mSchedule_name = (TextView) itemView.findViewById(R.id.schedule_name);
            mTv_on_time = (TextView) itemView.findViewById(R.id.tv_on_time);
            mTv_on_status = (TextView) itemView.findViewById(R.id.tv_on_status);
            mTv_off_time = (TextView) itemView.findViewById(R.id.tv_off_time);
            mTv_off_status = (TextView) itemView.findViewById(R.id.tv_off_status);
            mTvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            mDetail_wrap = itemView.findViewById(R.id.detail_wrap);
        }
    }


    @Override
    protected void updateStarBar() {
        // Tints both the status bar and the navigation bar with the action bar's color_failed.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_failed));
    }
}
