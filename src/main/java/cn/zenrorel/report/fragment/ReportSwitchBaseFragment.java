/*
 * Base for report screens that let the user switch between a day, week and month range and pick an
 * office. onCreate resolves the office, initView nests the subclass's view inside a shared layout,
 * and onViewCreated wires pull-to-refresh, the three range tabs and the office popup before firing
 * an initial selection. Every tab click or office change goes through onTypeClicked, which
 * computes start and end date strings and hands them to the subclass through onTypeSelect. The
 * action-bar title shows the office abbreviation and toggles the popup, with an arrow under it
 * that follows the popup state.
 */
package cn.zenrorel.report.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.report.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.view.ChoosePopupView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public abstract class ReportSwitchBaseFragment extends FragmentX {
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Range kinds passed to onTypeSelect; mCurrentType holds the last one applied, so an office
     * change can recompute the same range.
     */
    protected static final int TYPE_DAY = 1;
    protected static final int TYPE_WEEK = 2;
    protected static final int TYPE_MONTH = 3;

    protected Office mOffice = null;

    public static final String ARG_OFFICE = "office";

    LinearLayout mDaySelects;
    RelativeLayout mTypeDay;
    View mSelectDay;
    RelativeLayout mTypeWeek;
    View mSelectWeek;
    RelativeLayout mTypeMonth;
    View mSelectMonth;
    PtrFrameLayout mSwipeRefresh;
    FrameLayout mContainerReport;
    ChoosePopupView mChoosePopupView;

    protected int mCurrentType = TYPE_DAY;

    /**
     * Last range computed by onTypeClicked, empty until onViewCreated makes the first selection;
     * subclasses can read them after that.
     */
    protected String mStartDate = "";
    protected String mEndDate = "";

    /**
     * Assigned only by addActionBarCenterView and dereferenced by updateCenterView, so popup
     * toggling relies on the center view having been created first.
     */
    TextView mCenterView;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ic_back_blue);
        return icon;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.getCompoundDrawables();
        getActivity().setTitle(textView.getText());
        textView.setText(mOffice.getAbbreviation());
        Drawable[] drawables = textView.getCompoundDrawables();
        // Index 3 of the compound drawables is the bottom slot, so the arrow sits under the office
        // name; the name comes from mOffice, which onCreate must already have resolved.
        drawables[3] = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        return mCenterView = textView;
    }

    /**
     * Rebuilds the title for the current office and syncs the arrow with the popup: up while
     * shown, down while hidden. Subclasses learn the same state through onPopupViewChange, and
     * onActionBarCenterClick calls this after toggling so isShow already reflects the new state.
     */
    public void updateCenterView() {
        Drawable[] drawables = mCenterView.getCompoundDrawables();
        mCenterView.setText(mOffice.getAbbreviation());

        if (mChoosePopupView.isShow()) {
            drawables[3] = getResources().getDrawable(R.drawable.ic_up_arrow);
            onPopupViewChange(true);
        } else {
            drawables[3] = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
            onPopupViewChange( false);
        }
        mCenterView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void onActionBarCenterClick() {
        super.onActionBarCenterClick();

        if (!mChoosePopupView.isShow()) {
            mChoosePopupView.show();
        } else {
            mChoosePopupView.dismiss();
        }
        updateCenterView();
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The office arrives as a JSON string under the office argument; when the parsed office
        // has id 0, the session's current office is used instead.
        mOffice = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, "office", "{}"), Office.class);
        if (mOffice.getId() == 0) {
            mOffice = Session.getInstance(getContext()).getCurrentOffice();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_switch_base, null);
        FrameLayout containerView = (FrameLayout) rootView.findViewById(R.id.container_report);
        View addView = addContainerView(inflater);
        if (addView != null) {
            containerView.addView(addView);
        }
        return rootView;
    }

    /**
     * Supplies the report body that initView places into container_report; returning null leaves
     * that container empty.
     */
    protected abstract View addContainerView(LayoutInflater inflater);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        mSwipeRefresh = (PtrFrameLayout) view.findViewById(R.id.swipe_refresh);

        CustomPtrHeader ptrClassicHeader = new CustomPtrHeader(getContext());

        mSwipeRefresh.setHeaderView(ptrClassicHeader);
        mSwipeRefresh.addPtrUIHandler(ptrClassicHeader);

        mSwipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        // Whether a pull may start and what a refresh does are left to the subclass's canRefresh
        // and refreshBegin; the spinner is ended through refreshComplete.
        mSwipeRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshBegin();
            }
        });

        mDaySelects = (LinearLayout) view.findViewById(R.id.day_selects);
        mTypeDay = (RelativeLayout) view.findViewById(R.id.type_day);
        mTypeWeek = (RelativeLayout) view.findViewById(R.id.type_week);
        mTypeMonth = (RelativeLayout) view.findViewById(R.id.type_month);
        mSelectWeek = view.findViewById(R.id.select_week);
        mSelectMonth = view.findViewById(R.id.select_month);
        mSelectDay = view.findViewById(R.id.select_day);
        mChoosePopupView = (ChoosePopupView) view.findViewById(R.id.choose_popup_view);

        // The lambda parameter shadows the field, hence this.mOffice. After the title is updated,
        // the current range is recomputed so the subclass reloads for the new office.
        mChoosePopupView.setOnOfficeChanageListener(mOffice -> {
            this.mOffice = mOffice;
            updateCenterView();
            onTypeClicked(mCurrentType);
        });

        mTypeDay.setOnClickListener(view1 -> {
            onTypeClicked(TYPE_DAY);
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mTypeWeek.setOnClickListener(view12 -> {
            onTypeClicked(TYPE_WEEK);
            SensorsDataAutoTrackHelper.trackViewOnClick(view12);
        });

        mTypeMonth.setOnClickListener(view13 -> {
            onTypeClicked(TYPE_MONTH);
            SensorsDataAutoTrackHelper.trackViewOnClick(view13);
        });

        // Double-brace maps attach analytics properties to each tab: the tab's label plus
        // addEventContent. That value is read once here, so an override sees only the state
        // available at this point.
        EventBuilder.setViewProperties(mTypeDay, new HashMap<String, String>() {{
            put("event_content", "日");
            put("event_type", addEventContent());
        }});

        EventBuilder.setViewProperties(mTypeWeek, new HashMap<String, String>() {{
            put("event_content", "周");
            put("event_type", addEventContent());
        }});

        EventBuilder.setViewProperties(mTypeMonth, new HashMap<String, String>() {{
            put("event_content", "月");
            put("event_type", addEventContent());
        }});

        // Subclass setup runs before the first onTypeClicked, so the views it prepares exist when
        // onTypeSelect delivers the initial range for mCurrentType.
        onContainerViewCreate(view, savedInstanceState);

        onTypeClicked(mCurrentType);
        mSwipeRefresh.refreshComplete();
    }

    protected String addEventContent() {
        return "";
    }

    protected void onPopupViewChange(boolean isDrop) {

    }

    protected abstract void onTypeSelect(int type, String startDate, String endDate);

    /**
     * Hides all three markers, shows the one for the chosen type, and builds a range ending today.
     * An unknown type leaves every marker hidden and both dates empty, yet it is still stored and
     * passed on.
     */
    private void onTypeClicked(int type) {
        mSelectWeek.setVisibility(View.INVISIBLE);
        mSelectMonth.setVisibility(View.INVISIBLE);
        mSelectDay.setVisibility(View.INVISIBLE);

        Calendar calendar = Calendar.getInstance();
        String endDate = "";
        String startDate = "";
        if (type == TYPE_DAY) {
            mSelectDay.setVisibility(View.VISIBLE);
            endDate = mFormat.format(calendar.getTime());
            // The day view covers today and the six days before it, seven in all. Calendar is
            // lenient, so on day 3 the value -3 rolls back into the end of the previous month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 6);
            startDate = mFormat.format(calendar.getTime());
        } else if (type == TYPE_WEEK) {
            mSelectWeek.setVisibility(View.VISIBLE);
            endDate = mFormat.format(calendar.getTime());
            // The week view goes back 49 days, seven weeks, giving fifty days including today.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 49);
            startDate = mFormat.format(calendar.getTime());
        } else if (type == TYPE_MONTH) {
            mSelectMonth.setVisibility(View.VISIBLE);
            endDate = mFormat.format(calendar.getTime());
            // The month view starts on the first day of the month six months back: from month
            // index 2, the value -4 rolls into index 8 of the previous year, and DATE is set to 1
            // before getTime recomputes the date.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 6);
            calendar.set(Calendar.DATE, 1);
            startDate = mFormat.format(calendar.getTime());
        }

        // Stored before the subclass is called, so mStartDate, mEndDate and mCurrentType already
        // match the range onTypeSelect receives.
        mCurrentType = type;
        mStartDate = startDate;
        mEndDate = endDate;
        onTypeSelect(mCurrentType, startDate, endDate);
    }

    protected abstract void refreshBegin();

    protected abstract boolean canRefresh();

    protected abstract void onContainerViewCreate(View view, Bundle savedInstanceState);

    protected void inVisibleDaySelects() {
        mDaySelects.setVisibility(View.GONE);
    }

    protected void refreshComplete() {
        mSwipeRefresh.refreshComplete();
    }
}
