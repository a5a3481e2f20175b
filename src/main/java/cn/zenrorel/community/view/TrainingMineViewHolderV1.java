/*
 * Renders one training order as a list row. onBind fills the title, a top label with icon, two
 * label–value rows, the price and a status area from an Order, first choosing among live, video
 * and offline layouts and then among enrollment states. The constructor inflates the row, binds
 * the view fields and installs a row click that reads the order stored by the latest onBind, so a
 * row must be bound before it is tapped. Because rows are recycled, onBind makes the optional rows
 * visible again before hiding what the current order lacks.
 */
package cn.zenrorel.community.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.trainingservice.TrainingDetailV2Fragment;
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

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrainingMineViewHolderV1 extends RecyclerView.ViewHolder {
    ImageView mTopLine;
    TextView mTopAbout;
    TextView mTvTitle;
    LinearLayout mValueOneWrap;
    TextView mTitleOne;
    TextView mValueOne;
    LinearLayout mValueTwoWrap;
    TextView mTitleTwo;
    TextView mValueTwo;
    TextView mPrice;
    LinearLayout mOrderStatusWrap;
    TextView mTvStatus;
    TextView mTvOperation;
    LinearLayout mOrderWaitStatusWrap;
    TextView mRemainingTime;
    TextView mGoToPay;
    FragmentX _fragmentX;
    /**
     * Order from the latest onBind; every click listener reads it at tap time instead of capturing
     * an order, so rebinding a recycled row retargets them all.
     */
    Order _order;

    SimpleDateFormat format = new SimpleDateFormat("yyy/MM/dd");
    /**
     * Parses liveSource.startAt and endAt in the default time zone; a string that fails to match
     * leaves that end of the range out.
     */
    SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//24小时制
    SimpleDateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");//24小时制
    /**
     * Keeps month and day for a live end on another day; formatEndH drops them when start and end
     * fall on the same day.
     */
    SimpleDateFormat formatEnd = new SimpleDateFormat("MM/dd HH:mm");//24小时制
    SimpleDateFormat formatEndH = new SimpleDateFormat("HH:mm");//24小时制

    /**
     * The parent is passed only for layout params (attachToRoot false), since RecyclerView
     * attaches the row itself.
     */
    public TrainingMineViewHolderV1(FragmentX fragmentX, ViewGroup parent) {
        super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_mine_training_v1, parent, false));
        _fragmentX = fragmentX;
        BindView.bindView(this, this.itemView);
        TrainingMineViewHolderV1 holder = this;
        this.itemView.setOnClickListener(v -> {

            new EventBuilder("PostClick")
                    .put("post_source", "我的报名")
                    .put("post_type", "培训")
                    .put("postID", String.valueOf(holder._order.trainId))
                    .put("post_name", holder._order.trainName)
                    .postEvent();

            // enroll_status 1 opens the pay screen with flag true; every other status opens the
            // order detail with flag false.
            if ("1".equals(holder._order.enroll_status.value)) {
                holder._fragmentX.getActivity().startActivity(TrainingPayV2Fragment.buildPickIntent(holder._fragmentX.getContext(), true, holder._order.id));
            } else {
                holder._fragmentX.getActivity().startActivity(TrainingOrderDetailFragment.buildPickIntent(holder._fragmentX.getActivity(), false, holder._order.id));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onBind(Order order) {
        this._order = order;
        mTvTitle.setText(order.trainName);

        // An earlier order bound to this recycled row may have hidden these rows, so both are
        // restored before the branches below hide what this order lacks.
        mValueOneWrap.setVisibility(View.VISIBLE);
        mValueTwoWrap.setVisibility(View.VISIBLE);

        LiveSource liveSource = order.liveSource;
        if (liveSource != null) {
            Date start = null;
            Date end = null;
            String timeText = "";
            // An empty or unparseable string leaves start or end null; a parse failure is only
            // printed.
            if (!TextUtils.isEmpty(order.liveSource.startAt)) {
                try {
                    start = formatSource.parse(order.liveSource.startAt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(order.liveSource.endAt)) {
                try {
                    end = formatSource.parse(order.liveSource.endAt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With start and end on the same day the text is the full start followed by " - 21:00"
            // for an end at 21:00; an end without a start is dropped because it is only appended
            // when both parsed.
            if (start != null) {
                timeText = timeText + formatStart.format(start);
            }
            if (start != null && end != null) {
                if (YMD.ymd(start) == YMD.ymd(end)) {
                    timeText = timeText + " - " + formatEndH.format(end);
                } else {
                    timeText = timeText + " - " + formatEnd.format(end);
                }
            }
            mTitleOne.setText("直播时间:");
            mValueOne.setText(timeText);
            // Only the first teacher's name is shown; with no teachers the speaker row is hidden.
            if (!ListUtils.isEmpty(order.teachers)) {
                mTitleTwo.setText("主讲人:");
                mValueTwo.setText(order.teachers.get(0).name);
            } else {
                mValueTwoWrap.setVisibility(View.GONE);
            }
            // Status 1, or extStatus 0 otherwise, keeps the live label; any other extStatus
            // switches to the video label and hides the time row.
            if (order.liveSource.status == 1) {
                setTop(mTopAbout, R.drawable.ic_train_in_live, "直播课程");
            } else {
                if (order.liveSource.extStatus == 0) {
                    setTop(mTopAbout, R.drawable.ic_train_in_live, "直播课程");
                } else {
                    setTop(mTopAbout, R.drawable.ic_train_on_video, "视频课程");
                    mValueOneWrap.setVisibility(View.GONE);
                }
            }


        } else {
            // Without a live source, form values 4 and 2 are shown as video courses and every
            // other value as offline.
            if ("4".equals(order.form.value) || "2".equals(order.form.value)) {
                setTop(mTopAbout, R.drawable.ic_train_on_video, "视频课程");
                if (!ListUtils.isEmpty(order.teachers)) {
                    mTitleTwo.setText("主讲人:");
                    mValueTwo.setText(order.teachers.get(0).name);
                } else {
                    mValueTwoWrap.setVisibility(View.GONE);
                }
                mValueOneWrap.setVisibility(View.GONE);
                // The status text and link set here can be replaced further down, where the
                // enroll_status block may overwrite the text or hide the button.
                mTvStatus.setText(order.enroll_status.getDisplayName());
                TrainingMineViewHolderV1 holder = this;
                mTvOperation.setOnClickListener((v) -> {
                    NavigationUtil.handle(holder._fragmentX.getContext(), Uri.parse(holder._order.form.url));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                setTop(mTopAbout, R.drawable.ic_train_off_line, "线下课程");
                mTitleOne.setText("时间:");
                if (order.peroids != null) {
                    long start = 0;
                    long end = 0;
                    // Takes the earliest non-zero start and the latest end in milliseconds;
                    // periods (0, 500), (300, 900) and (200, 400) give start 200 and end 900,
                    // because the zero start is skipped.
                    for (Peroid p : _order.peroids) {
                        if (p.start != 0 && (start == 0 || start > p.start)) {
                            start = p.start;
                        }
                        if (end < p.end) {
                            end = p.end;
                        }
                    }

                    // The text begins with a space, so with neither bound it is just " ", and with
                    // only an end it reads " - " plus the end day.
                    String timeText = " ";
                    if (start != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(start);
                        timeText = timeText + format.format(calendar.getTime());
                    }
                    if (end != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(end);
                        timeText = timeText + " - " + format.format(calendar.getTime());
                    }

                    mValueOne.setText(timeText);
                } else {
                    // A null period list hides the time row, while an empty list shows the blank
                    // text built above.
                    mValueOneWrap.setVisibility(View.GONE);
                }
                mTitleTwo.setText("地点:");
                mValueTwo.setText(order.address);
            }
        }


        mPrice.setText(Tools.getPrice(order.price));
        // Both status blocks are shown first and each listed enroll_status hides the one it does
        // not use; an unlisted value leaves both visible.
        mOrderStatusWrap.setVisibility(View.VISIBLE);
        mOrderWaitStatusWrap.setVisibility(View.VISIBLE);
        if ("1".equals(order.enroll_status.value)) {
            mOrderStatusWrap.setVisibility(View.GONE);
            // The remaining payment time is computed once per bind and does not count down while
            // the row stays on screen.
            mRemainingTime.setText(getExpiredTime(order.expired));
            TrainingMineViewHolderV1 holder = this;
            mGoToPay.setOnClickListener((v) -> {
                holder._fragmentX.getActivity().startActivity(TrainingPayV2Fragment.buildPickIntent(holder._fragmentX.getContext(), true, holder._order.id));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else if ("2".equals(order.enroll_status.value)) {
            mOrderWaitStatusWrap.setVisibility(View.GONE);
            mTvOperation.setVisibility(View.VISIBLE);

            if (order.liveSource != null) {
                mTvStatus.setText("已支付");
                TrainingMineViewHolderV1 holder = this;
                mTvOperation.setOnClickListener((v) -> {
                    // Builds a minimal post from postId and the live source, with a fresh Counter,
                    // to open the training detail screen.
                    PostV2 post = new PostV2();
                    post.setId(holder._order.postId);
                    post.setLiveSource(holder._order.liveSource);
                    post.setCounter(new Counter());
                    holder._fragmentX.getActivity().startActivity(TrainingDetailV2Fragment.buildPickIntent(holder._fragmentX.getActivity(), post));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                boolean started = false;
                boolean ended = false;
                if (order.peroids != null) {
                    // A period counts as started when now lies strictly inside it, and the course
                    // as ended when the latest end is past; for periods (100, 200) and (300, 400)
                    // at time 250 neither holds, so the not-started label is shown.
                    long time = System.currentTimeMillis();
                    long end = 0;
                    for (Peroid p : _order.peroids) {
                        if (time > p.start && time < p.end) {
                            started = true;
                        }
                        if (end < p.end) {
                            end = p.end;
                        }
                    }
                    if (end != 0 && end < System.currentTimeMillis()) {
                        ended = true;
                    }
                }

                if ("4".equals(order.form.value) || "2".equals(order.form.value)) {
                    mTvStatus.setText(order.enroll_status.getDisplayName());
                    TrainingMineViewHolderV1 holder = this;
                    mTvOperation.setOnClickListener((v) -> {
                        NavigationUtil.handle(holder._fragmentX.getContext(), Uri.parse(holder._order.form.url));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {

                    // Ended is tested first; since started needs now before some end and ended
                    // needs every end in the past, the two flags never both hold.
                    if (ended) {
                        mTvStatus.setText("已结束");
                        mTvOperation.setVisibility(View.GONE);
                    } else if (started) {
                        mTvStatus.setText("已开始");
                        // Once started, the link is kept only for the form values this test
                        // accepts; otherwise the button is hidden.
                        if ("2".equals(order.form.value) || "3".equals(order.form.value)) {
                            TrainingMineViewHolderV1 holder = this;
                            mTvOperation.setOnClickListener((v) -> {
                                NavigationUtil.handle(holder._fragmentX.getContext(), Uri.parse(holder._order.form.url));
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                        } else {
                            mTvOperation.setVisibility(View.GONE);
                        }

                    } else {
                        mTvStatus.setText("培训未开始");
                        mTvOperation.setVisibility(View.GONE);
                    }
                }
            }

        } else if ("4".equals(order.enroll_status.value)) {
            // Cancelled and refunded orders show only a fixed status label, with neither countdown
            // nor operation button.
            mOrderWaitStatusWrap.setVisibility(View.GONE);
            mTvStatus.setText("已取消");
            mTvOperation.setVisibility(View.GONE);
        } else if ("3".equals(order.enroll_status.value)) {
            mOrderWaitStatusWrap.setVisibility(View.GONE);
            mTvStatus.setText("已退款");
            mTvOperation.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces only the left compound drawable, keeping any top, right and bottom ones, and draws
     * it at its intrinsic size.
     */
    public void setTop(TextView textView, int drawable, String text) {
        textView.setText(text);
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[0] = _fragmentX.getResources().getDrawable(drawable);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Formats whole seconds left as zero-padded HH:mm:ss, so 3725 s gives 01:02:05; hours are not
     * wrapped at 24, so 123 hours print as 123 via hour/10 = 12 and hour%10 = 3, and an expired
     * time or under one second left gives an empty string.
     */
    public String getExpiredTime(long expired) {
        long duration = (expired - System.currentTimeMillis())/1000;
        if (duration <= 0) {
            return "";
        }
        long second = duration % 60;
        long min = (duration / 60) % 60;
        long hour = duration / 3600;
        return String.valueOf(hour/10) + String.valueOf(hour%10) + ":"
                + String.valueOf(min/10) + String.valueOf(min%10) + ":"
                + String.valueOf(second/10) + String.valueOf(second%10);
    }
}
