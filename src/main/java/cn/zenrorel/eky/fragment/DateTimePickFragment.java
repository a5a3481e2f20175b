/*
 * Lets the user pick a date on a week pager and a month pager inside a drawer, and a time on an
 * hour wheel and a quarter-hour wheel, all writing into one shared Calendar. onCreate builds that
 * Calendar from the argument or the current time, rounded up to a quarter hour, or restores it
 * through Icepick. onViewCreated sets both pagers and both wheels from it, then the listener
 * callbacks keep the two pagers on the same day and copy every pick back into it. Confirm and
 * undetermined return its Date to the host activity, optionally refusing times that are not in the
 * future.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.BaseCalendarPager;
import cn.zenrorel.eky.appt.CalendarPager;
import cn.zenrorel.eky.appt.MonthCalendarPagerDrawer;
import cn.zenrorel.eky.widget.wheel.OnWheelChangedListener;
import cn.zenrorel.eky.widget.wheel.WheelView;
import cn.zenrorel.eky.widget.wheel.adapters.NumericWheelAdapter;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import icepick.Icepick;
import icepick.State;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickFragment extends FragmentX
		implements BaseCalendarPager.OnRangeChangeListener, CalendarPager.OnDateSelectedListener, OnWheelChangedListener {

	private static final String ARG_DATE_TIME = "dateTime";
	private static final String ARG_SHOULD_BE_FUTURE_TIME = "shouldBeFutureTime";

	public static final String RESULT_EXTRA_DATE_TIME = "dateTime";
	public static final String IS_UNDETERMINED = "undetermined";

	private static final int REQUEST_CODE_PICK_FROM_APPT_VIEW = 6;

	/**
	 * A null dateTime is simply left out of the arguments, and onCreate then starts from the
	 * current time; the fragment is hosted by FloatingCenterActivity with an empty title.
	 */
	public static Intent buildIntent(Context context, Date dateTime, boolean shouldBeFutureTime) {
		Bundle bundle = new Bundle();
		if (dateTime != null) {
			bundle.putSerializable(ARG_DATE_TIME, dateTime);
		}
		bundle.putBoolean(ARG_SHOULD_BE_FUTURE_TIME, shouldBeFutureTime);
		return FloatingCenterActivity.buildIntent(context, DateTimePickFragment.class, bundle, "");
	}

	@Bind(R.id.month_indicator)
	TextView _monthIndicator;
	@Bind(R.id.week_calendar)
	CalendarPager _weekCalendar;
	/**
	 * Not bound by ButterKnife; onViewCreated takes it from the drawer, and every listener method
	 * below depends on that having happened.
	 */
	CalendarPager _monthCalendar;
	@Bind(R.id.month_calendar_drawer)
	MonthCalendarPagerDrawer _monthCalendarDrawer;
	@Bind(R.id.hour)
	WheelView _hour;
	@Bind(R.id.minute)
	WheelView _minute;

	/**
	 * Saved and restored by the generated Icepick helper; onCreate always sets it before
	 * onViewCreated reads it.
	 */
	@State
	Calendar _calendar;

	@Override
	protected void reloading() {

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_date_time_pick, container, false);
	}

	private NumericWheelAdapter _hourAdapter;
	private NumericWheelAdapter _minuteAdapter;

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		_weekCalendar.setMode(BaseCalendarPager.Mode.Week);
		_monthCalendar = _monthCalendarDrawer.getCalendar();

		// Both pagers start with the day held in _calendar selected and scrolled into place
		// without animation.
		int selectedYMD = YMD.ymd(_calendar);
		_weekCalendar.setSelectedDate(selectedYMD);
		_weekCalendar.scrollTo(selectedYMD, false);
		_monthCalendar.setSelectedDate(selectedYMD);
		_monthCalendar.scrollTo(selectedYMD, false);

		_weekCalendar.setOnRangeChangeListener(this);
		_monthCalendar.setOnRangeChangeListener(this);
		_weekCalendar.setOnDateSelectedListener(this);
		_monthCalendar.setOnDateSelectedListener(this);

		initWheelView(_hour);
		initWheelView(_minute);
		// Hour wheel items are 0 to 23, so an item index equals the hour directly.
		_hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23);
		// The minute wheel has four items, indices 0 to 3, each shown as fifteen times its index
		// with two digits: index 0 shows 00, index 2 shows 30.
		_minuteAdapter = new NumericWheelAdapter(getActivity(), 0, 3) {
			@Override
			public CharSequence getItemText(int index) {
				int minute = 15 * index;
				return String.format("%02d", minute);
			}
		};
		_hour.setViewAdapter(_hourAdapter);
		_minute.setViewAdapter(_minuteAdapter);

		_hour.setCurrentItem(_calendar.get(Calendar.HOUR_OF_DAY));
		// Minute to index by integer division: 45 gives 3, 30 gives 2; after onCreate's rounding
		// the minute is always a multiple of 15.
		_minute.setCurrentItem(_calendar.get(Calendar.MINUTE) / 15);

		// Runs once after the first layout, when _hour has a real width, and removes itself at
		// once. It raises a bold sans-serif size by 1 dp at a time until "ww" is wider than the
		// wheel and uses the last size that fit: if 29 dp fits and 30 dp does not, both adapters
		// get 29. A zero width already fails at 1 dp and yields 0.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int length = 1;
				Paint paint = new Paint();
				paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
				int w = _hour.getWidth();
				while (true) {
					paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, length, getResources().getDisplayMetrics()));
					if (paint.measureText("ww") > w) {
						_hourAdapter.setTextSize(length - 1);
						_minuteAdapter.setTextSize(length - 1);
						_hour.invalidateWheel(false);
						_minute.invalidateWheel(false);
						break;
					}
					length++;
				}
			}
		});

		// The indicator is activated while the drawer is open; on close it is refreshed, because
		// updateMonthIndicator switches from the paged month back to the week's selected date.
		_monthCalendarDrawer.setCallback(new MonthCalendarPagerDrawer.Callback() {
			@Override
			public void onOpen() {
				_monthIndicator.setActivated(true);
			}

			@Override
			public void onClose() {
				_monthIndicator.setActivated(false);
				updateMonthIndicator();
			}
		});
		// Registered after the initial setCurrentItem calls, so those starting positions never
		// reach onChanged.
		_hour.addChangingListener(this);
		_minute.addChangingListener(this);
		updateMonthIndicator();
	}

	/**
	 * Three rows visible, no background, foreground or shadows, and cyclic so scrolling past 23 or
	 * past the last quarter wraps around to the start.
	 */
	private static void initWheelView(WheelView view) {
		view.setVisibleItems(3);
		view.setWheelBackground(android.R.color.transparent);
		view.setWheelForeground(android.R.color.transparent);
		view.setDrawShadows(false);
		view.setCyclic(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresh start: seconds and milliseconds are zeroed, then minutes round up to the next
		// quarter. 10:07 gives newMinutes 0, so 8 minutes are added for 10:15; 10:50 adds 10 and
		// Calendar rolls over to 11:00; 10:30 is left alone.
		if (savedInstanceState == null) {
			_calendar = Calendar.getInstance();
			Date dateTime = (Date) Utils.getArgumentSerializable(this, ARG_DATE_TIME);
			if (dateTime != null) {
				_calendar.setTime(dateTime);
			}
			_calendar.set(Calendar.SECOND, 0);
			_calendar.set(Calendar.MILLISECOND, 0);
			int minutes = _calendar.get(Calendar.MINUTE);
			int newMinutes = (minutes / 15) * 15;
			if (newMinutes < minutes) {
				_calendar.add(Calendar.MINUTE, newMinutes + 15 - minutes);
			}
		}
		else {
			// Recreated: _calendar comes back from the saved state and the arguments are not read
			// again.
			Icepick.restoreInstanceState(this, savedInstanceState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	@OnClick(R.id.month_indicator)
	void onMonthIndicatorClicked() {
		if (_monthCalendarDrawer.isOpened()) {
			_monthCalendarDrawer.setOpen(false, true);
		}
		else {
			_monthCalendarDrawer.setOpen(true, true);
		}
	}

	@OnClick(R.id.from_calendar)
	void onCalendarClick() {
		onEvent("orderedit_calendar");
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only an OK result for request code 6 is handled; its "dateTime" extra, which may be
		// null, is passed straight on as this screen's result.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_CODE_PICK_FROM_APPT_VIEW)) {
			Date dateTime = (Date) intent.getSerializableExtra("dateTime");
			Intent result = new Intent();
			result.putExtra(RESULT_EXTRA_DATE_TIME, dateTime);
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		}
	}

	@Override
	public void onRangeChanged(BaseCalendarPager pager, int ymd, boolean userAction) {
		// Changes that were not user actions are ignored, so the scrollTo calls made here and
		// elsewhere do not loop back into this method.
		if (!userAction) {
			return;
		}
		if (pager == _monthCalendar) {
			updateMonthIndicator();
		}
		else {
			// A swipe on the week pager keeps the same weekday: the selected day's index within
			// its week, found with 2 passed as the week-start argument, is added to the new
			// range's ymd. Index 2 with a new ymd X selects X plus two days on both pagers.
			int selectedYmd = _weekCalendar.getSelectedDate();
			int dayIndex = YMD.dayOfWeekIndex(selectedYmd, 2);

			int targetYmd = YMD.offsetDays(ymd, dayIndex);
			_weekCalendar.setSelectedDate(targetYmd);
			_weekCalendar.scrollTo(targetYmd, true);
			_monthCalendar.setSelectedDate(targetYmd);
			_monthCalendar.scrollTo(targetYmd, true);
		}
	}

	@Override
	public void onDateSelected(CalendarPager pager, int ymd, boolean userAction) {
		if (userAction) {
			_monthCalendar.setSelectedDate(ymd);
			_weekCalendar.setSelectedDate(ymd);
			_monthCalendar.scrollTo(ymd, true);
			_weekCalendar.scrollTo(ymd, true);
			if (pager == _monthCalendar) {
				_monthCalendarDrawer.setOpen(false, true);
			}
		}
		updateMonthIndicator();
		_calendar.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd));
	}

	@OnClick(R.id.today)
	void onTodayClicked() {
		// Moves both pagers to today with setSelectedDate and scrollTo; nothing in this method
		// writes to _calendar.
		int ymd = YMD.today();
		_weekCalendar.setSelectedDate(ymd);
		_weekCalendar.scrollTo(ymd, true);
		_monthCalendar.setSelectedDate(ymd);
		_monthCalendar.scrollTo(ymd, true);
	}

	void updateMonthIndicator() {
		int ymd;
		// While the drawer is open the indicator shows the month currently paged to, using the
		// first day of that page's range; when closed it shows the month of the week pager's
		// selected date.
		if (_monthCalendarDrawer.isOpened()) {
			int pos = _monthCalendar.getCurrentItem();
			ymd = _monthCalendar.getFirstDayOfRange(pos);
		}
		else {
			ymd = _weekCalendar.getSelectedDate();
		}
		// c starts from the current time and only year, month and day are replaced;
		// FORMAT_NO_MONTH_DAY then leaves only the month and year in the text.
		Calendar c = Calendar.getInstance();
		c.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd));
		String ms = DateUtils.formatDateRange(getContext(), c.getTimeInMillis(), c.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY);
		_monthIndicator.setText(ms);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == _hour) {
			int hour = newValue;
			_calendar.set(Calendar.HOUR_OF_DAY, hour);
		}
		else if (wheel == _minute) {
			int minute = newValue * 15;
			_calendar.set(Calendar.MINUTE, minute);
		}
	}

	@OnClick(R.id.wrap)
	void onWrapClicked() {
		// Finishes without calling setResult, so the caller sees whatever result was already set
		// on the activity.
		getActivity().finish();
	}

	@OnClick(R.id.wrap_content)
	void onWrapContentClicked() {
	}

	@OnClick(R.id.confirm)
	void onConfirmClicked() {
		// With the flag set, a time equal to now is refused too (<=); a toast is shown and the
		// screen stays open.
		boolean shouldBeFutureTime = Utils.getArgumentBoolean(this, ARG_SHOULD_BE_FUTURE_TIME, false);
		if (shouldBeFutureTime && _calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			Toast.makeText(getContext(), "不能选择过去的时间", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(RESULT_EXTRA_DATE_TIME, _calendar.getTime());
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@OnClick(R.id.undetermined)
	void onUndeterminedClicked() {
		// Same future-time check as onConfirmClicked; on success the result also carries
		// IS_UNDETERMINED set to true beside the chosen Date.
		boolean shouldBeFutureTime = Utils.getArgumentBoolean(this, ARG_SHOULD_BE_FUTURE_TIME, false);
		if (shouldBeFutureTime) {
			long pickedMillis = _calendar.getTimeInMillis();
			long nowMillis = System.currentTimeMillis();
			if (pickedMillis <= nowMillis) {
				Toast.makeText(getContext(), "不能选择过去的时间", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Intent intent = new Intent();
		intent.putExtra(RESULT_EXTRA_DATE_TIME, _calendar.getTime());
		intent.putExtra(IS_UNDETERMINED, true);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
