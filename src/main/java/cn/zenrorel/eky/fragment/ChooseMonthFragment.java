/*
 * Lets the user pick a year and month, limited to the current year and the six years before it,
 * and returns the pick to the calling activity as a result. buildIntent passes the starting year
 * and month as fragment arguments, and onCreate reads them and fixes the year range from the
 * current date. The previous and next buttons step the shared mCurrentYear within that range and
 * refresh the year label and the month list together. Tapping a month puts the year and month in a
 * result intent and finishes the hosting activity.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.app.FragmentX;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.joda.time.DateTime;

public class ChooseMonthFragment extends FragmentX {

    public static final String ARG_YEAR = "arg_year";
    public static final String ARG_MONTH = "arg_month";
    /**
     * With current year Y, mMinYear becomes Y - 6, so years Y-6 through Y can be chosen, seven in
     * all.
     */
    public static final int MAX_YEAR_PERIOD = 6;

    private TextView tv_year;
    /**
     * Moment taken in onCreate; it sets the year range and caps how many months the newest year
     * offers.
     */
    private DateTime thisYear;
    /**
     * Year on screen; the arrow handlers keep it between mMinYear and mMaxYear, and the adapter
     * reads it to size the month list.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mMinYear;
    private int mMaxYear;
    private MonthAdapter mAdapter;

    /**
     * Puts the starting year and month under ARG_YEAR and ARG_MONTH and passes them with this
     * class to FloatingContainerActivity; the chosen values come back in the result intent under
     * the same keys.
     */
    public static Intent buildIntent(Context context, int year, int month) {

        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);

        return FloatingContainerActivity.buildIntent(context, ChooseMonthFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisYear = DateTime.now();
        mMaxYear = thisYear.getYear();
        mMinYear = mMaxYear - MAX_YEAR_PERIOD;

        Bundle args = getArguments();
        // If a key is missing, the year falls back to the current year and the month to 1.
        mCurrentYear = args.getInt(ARG_YEAR, mMaxYear);
        mCurrentMonth = args.getInt(ARG_MONTH, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_choose_month, container, false);
    }

    /**
     * Tints both the status bar and the navigation bar with one colour resource.
     */
    @Override
    protected void updateStarBar() {

        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.appt_view_divider_color_vertical));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_year.setText(context.getString(R.string.year, mCurrentYear));

        view.findViewById(R.id.iv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Stops at mMinYear; the click is still sent to analytics tracking even when
                // nothing changes.
                if (mCurrentYear > mMinYear) {
                    mCurrentYear--;
                    tv_year.setText(context.getString(R.string.year, mCurrentYear));
                    // Needed because getCount depends on mCurrentYear: moving back from the newest
                    // year can grow the list to 12 rows.
                    mAdapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Stops at mMaxYear, so no year after the current one can be reached.
                if (mCurrentYear < mMaxYear) {
                    mCurrentYear++;
                    tv_year.setText(context.getString(R.string.year, mCurrentYear));
                    mAdapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        SimulateListView simulateListView = (SimulateListView) view.findViewById(R.id.ll_month);
        mAdapter = new MonthAdapter();
        simulateListView.setAdapter(mAdapter);

        simulateListView.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                
                // Positions start at 0 and months at 1, so the fourth row (position 3) yields
                // month 4.
                mCurrentMonth=position+1;
                Intent it = new Intent();
                it.putExtra(ARG_YEAR, mCurrentYear);
                it.putExtra(ARG_MONTH, mCurrentMonth);
                // The result carries the year shown and the tapped month; finishing the activity
                // delivers it to the caller.
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();
            }
        });
    }

    /**
     * Builds one centred text row per month of mCurrentYear; it holds no data and derives each row
     * from its position and the fragment's year fields.
     */
    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // For the newest year, only months up to the present are offered: if today falls in
            // month 5, the list has 5 rows, otherwise 12.
            return mCurrentYear == mMaxYear ? thisYear.getMonthOfYear() : 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView textView = null;
            // A new TextView gets its text colour once; reused views keep it, while layout,
            // gravity and text are set on every call.
            if (convertView == null) {
                convertView = new TextView(context);
                ((TextView) convertView).setTextColor(Color.parseColor("#3d3d3d"));
            }

            textView = (TextView) convertView;
            // Each row is full width and 44 dp tall, converted to pixels for this device.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            // The label formats position + 1 through the month string resource.
            textView.setText(context.getString(R.string.month, position + 1));
            return convertView;
        }
    }


}
