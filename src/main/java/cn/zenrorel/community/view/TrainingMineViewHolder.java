/*
 * Shows one of the user's training enrollments as a list row: the title, a time line, a speaker or
 * address line, the price, an enrollment-status label and an optional action button. The
 * constructor wires the whole-row click once, and onBind fills the views and rewires the action
 * button each time the row is reused. Both kinds of click handler read the _order field when they
 * fire, not when they are created, so they always act on the order bound most recently. Orders
 * that have a live source are shown differently from orders scheduled in periods.
 */
package cn.zenrorel.community.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.notes.NativeVideoFragment;
import cn.zenrorel.community.fragment.trainingservice.TrainingOrderDetailFragment;
import cn.zenrorel.community.fragment.trainingservice.TrainingPayV2Fragment;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.community.LiveSource;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrainingMineViewHolder extends RecyclerView.ViewHolder {

    /**
     * Host fragment; it supplies the context, activity and resources that inflation, navigation
     * and colors need.
     */
    FragmentX _fragmentX;


    TextView _tvTitle;
    TextView _tvTime;
    TextView _tvAddress;
    TextView _tvPrice;
    TextView _tvStatus;
    TextView _tvOperation;

    /**
     * Set by onBind and read later by every click handler, so no click should arrive before the
     * first onBind.
     */
    Order _order;


    public TrainingMineViewHolder(FragmentX fragmentX,ViewGroup parent) {
        super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_mine_training,parent,false));
        _fragmentX = fragmentX;
        TrainingMineViewHolder holder = this;
        // When enroll_status value is "1", the tap opens the pay screen; otherwise it opens the
        // order detail screen. A click analytics event is posted before either one.
        itemView.setOnClickListener(v -> {
            new EventBuilder("PostClick")
                        .put("post_source", "我的报名")
                        .put("post_type", "培训")
                        .put("postID", String.valueOf(holder._order.trainId))
                        .put("post_name", holder._order.trainName)
                        .postEvent();
            if (holder._order.enroll_status != null && "1".equals(holder._order.enroll_status.value)) {

                holder._fragmentX.getActivity().startActivity(TrainingPayV2Fragment.buildPickIntent(holder._fragmentX.getContext(),true,holder._order.id));
            }
            else {

                holder._fragmentX.getActivity().startActivity(TrainingOrderDetailFragment.buildPickIntent(holder._fragmentX.getActivity(),false,holder._order.id));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _tvTitle = itemView.findViewById(R.id.tv_title);
        _tvTime = itemView.findViewById(R.id.tv_time);
        _tvAddress = itemView.findViewById(R.id.tv_address);
        _tvPrice = itemView.findViewById(R.id.tv_price);
        _tvStatus = itemView.findViewById(R.id.tv_status);
        _tvOperation = itemView.findViewById(R.id.tv_operation);
    }

    /**
     * Because holders are recycled, the visibility, text and listener of every view touched here
     * must be set again for each order; otherwise a value left from an earlier row would show.
     */
    public void onBind(Order order) {
        _order = order;
        _tvTitle.setText(order.trainName);
        _tvAddress.setVisibility(View.VISIBLE);
        _tvTime.setVisibility(View.VISIBLE);
        // Live-source orders show the live time and the first teacher. Other orders show the span
        // covered by their periods and the address.
        if (order.liveSource !=null) {

            // A time that is empty or fails to parse stays null and adds nothing to the text, so
            // the line can end up as just the "直播时间: " prefix.
            String text = "";
            Date dateSS = null;
            Date dateEE = null;
            if (!TextUtils.isEmpty(order.liveSource.startAt)) {
                try {
                    dateSS = formatSource.parse(order.liveSource.startAt);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(order.liveSource.endAt)) {
                try {
                    dateEE = formatSource.parse(order.liveSource.endAt);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dateSS != null) {
                text += formatStart.format(dateSS);
            }
            if (dateSS != null && dateEE != null) {
                // When YMD.ymd gives equal values for both dates, the end shows only the hour and
                // minute. For example, a start at 09:00 and an end at 11:30 on the same day give
                // "yyyy/MM/dd 09:00 - 11:30". On different days the end also shows the month and
                // day.
                if (YMD.ymd(dateSS) == YMD.ymd(dateEE)) {
                    text +=" - "+formatEndH.format(dateEE);
                }
                else {
                    text +=" - "+formatEnd.format(dateEE);
                }

            }
            _tvTime.setText("直播时间: "+text);
            if (!ListUtils.isEmpty(order.teachers)) {
                _tvAddress.setText("主讲人: "+order.teachers.get(0).name);
            }
            else {
                // INVISIBLE rather than GONE, so the row keeps the same height when there is no
                // speaker.
                _tvAddress.setVisibility(View.INVISIBLE);
            }
            // The time line is hidden unless status is 1 or extStatus is 0.
            if (order.liveSource.status !=1 && order.liveSource.extStatus !=0) {
                _tvTime.setVisibility(View.GONE);
            }
            if (order.enroll_status != null) {
                _tvStatus.setText(order.enroll_status.getDisplayName());
            }
        }
        else {
            if (order.peroids != null) {
                long startT = 0;
                long endT = 0;
                // Finds the earliest non-zero start and the latest end across all periods. For
                // example, periods (start 5, end 9) and (start 0, end 12) give startT 5 and endT
                // 12, because zero starts are skipped. An empty list leaves both at 0, so only the
                // "时间: " prefix is shown.
                for (Peroid p: _order.peroids) {
                    if (p.start != 0 && (startT == 0 || startT > p.start)) startT = p.start;

                    if (endT < p.end) endT = p.end;
                }

                String tText = "时间: ";
                if (startT != 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(startT);
                    tText = "时间: "+format.format(calendar.getTime());
                }
                if (endT != 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(endT);

                    tText +=" - "+ format.format(calendar.getTime());
                }
                _tvTime.setText(tText);
            }
            else {
                _tvTime.setText("时间: ");
            }
            if (order.enroll_status != null){
                _tvStatus.setText(order.enroll_status.getDisplayName());
            }

            _tvAddress.setText("地点："+order.address);
        }

        // The price text is set the same way on both branches.
        _tvPrice.setText(Tools.getPrice(order.price));
        // Visibility is reset first, because the branches below hide the button only in some
        // cases.
        _tvOperation.setVisibility(View.VISIBLE);

        // With no enroll_status, the label is cleared and no action is offered. The branches below
        // handle only the values "1" to "4".
        if (order.enroll_status == null) {
            _tvStatus.setText("");
            _tvOperation.setVisibility(View.GONE);
        }
        else if ("1".equals(order.enroll_status.value)) {
            _tvOperation.setText("立即支付");
            _tvOperation.setTextColor(_fragmentX.getResources().getColor(R.color.color_fe7065));
            _tvOperation.setBackgroundResource(R.drawable.frame_red);
            TrainingMineViewHolder holder = this;
            _tvOperation.setOnClickListener(v -> {
                holder._fragmentX.getActivity().startActivity(TrainingPayV2Fragment.buildPickIntent(holder._fragmentX.getContext(),true,holder._order.id));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        else if ("2".equals(order.enroll_status.value)) {

            // Paid live orders always get a watch button, whatever status and extStatus say.
            if (order.liveSource != null) {
                _tvStatus.setText("已支付");
                if (order.liveSource.status == 1) {
                    _tvOperation.setText("立即观看");
                }
                else {
                    if (order.liveSource.extStatus == 0) {
                        _tvOperation.setText("立即观看");
                    }
                    else {
                        _tvOperation.setText("立即观看");
                    }

                }
                TrainingMineViewHolder holder = this;
                _tvOperation.setOnClickListener(v -> {

                    // Builds a minimal post from the order's postId and live source, with an empty
                    // Counter, so the video screen can open without fetching the post.
                    PostV2 post = new PostV2();
                    post.setId(holder._order.postId);
                    post.setLiveSource(holder._order.liveSource);
                    post.setCounter(new Counter());
                    holder._fragmentX.getActivity().startActivity(NativeVideoFragment.buildPickIntent(holder._fragmentX.getActivity(), post));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            else {
                // isStarted is true when the current time falls strictly inside any period.
                // isEnded is true when the latest period end is already in the past. Null or empty
                // periods leave both false.
                boolean isStarted = false;
                boolean isEnded = false;
                if (order.peroids != null) {
                    long now = System.currentTimeMillis();
                    long last = 0;
                    for (Peroid p: _order.peroids) {
                        if (now > p.start && now < p.end) isStarted = true;

                        if (last < p.end) last = p.end;
                    }
                    if (last != 0 && last < System.currentTimeMillis()) isEnded = true;
                }
                _tvOperation.setTextColor(_fragmentX.getResources().getColor(R.color.main_blue));
                // For these form values, the watch link is offered whatever the schedule says, and
                // it opens form.url through NavigationUtil.
                if ("4".equals(order.form.value) || "2".equals(order.form.value)
                || "3".equals(order.form.value)) {
                    _tvOperation.setBackgroundResource(R.drawable.frame_blue);
                    _tvOperation.setText("立即观看");
                    _tvOperation.setVisibility(View.VISIBLE);
                    TrainingMineViewHolder holder = this;
                    _tvOperation.setOnClickListener(v -> {
                        NavigationUtil.handle(holder._fragmentX.getContext(), Uri.parse(holder._order.form.url));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                else {
                    // The ended state is checked before the started state, so an order whose last
                    // period is over shows "已结束" even if an earlier check saw it running.
                    if (isEnded == true) {
                        _tvStatus.setText("已结束");
                        _tvOperation.setVisibility(View.GONE);
                    }
                    else if (isStarted == true) {
                        _tvStatus.setText("已开始");
                        if ("2".equals(order.form.value) || "3".equals(order.form.value)) {
                            _tvOperation.setBackgroundResource(R.drawable.frame_blue);
                            _tvOperation.setText("立即观看");
                            _tvOperation.setVisibility(View.VISIBLE);
                            TrainingMineViewHolder holder = this;
                            _tvOperation.setOnClickListener(v -> {
                                NavigationUtil.handle(holder._fragmentX.getContext(), Uri.parse(holder._order.form.url));
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                        }
                        else {
                            _tvOperation.setVisibility(View.GONE);
                        }

                    }
                    else {
                        // Neither started nor ended means no period has begun yet, so no action is
                        // offered.
                        _tvStatus.setText("培训未开始");
                        _tvOperation.setVisibility(View.GONE);
                    }
                }
            }

        }
        else if ("4".equals(order.enroll_status.value)) {
            _tvStatus.setText("已取消");
            _tvOperation.setVisibility(View.GONE);
        }
        else if ("3".equals(order.enroll_status.value)) {
            _tvStatus.setText("已退款");
            _tvOperation.setVisibility(View.GONE);
        }
    }


    /**
     * Formats the period-based start and end dates. The instance is shared by every bind on this
     * holder.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyy/MM/dd");

    /**
     * Parses the live source's startAt and endAt strings. A string in any other layout throws, and
     * the catch blocks above turn that into a null date.
     */
    SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Formats the live end time when it falls on a different day from the start.
     */
    SimpleDateFormat formatEnd = new SimpleDateFormat("MM/dd HH:mm");
    /**
     * Formats the live end time when it falls on the same day as the start.
     */
    SimpleDateFormat formatEndH = new SimpleDateFormat("HH:mm");


}
