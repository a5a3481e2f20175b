/*
 * Picker view that returns an Appointment in one of two modes: a free date-time wheel (WheelTime)
 * or a wheel listing the user's existing appointments. setAppts filters and loads the appointment
 * list and picks the starting mode. updateView swaps which wheel is visible, and updateBtnConfirm
 * greys out the confirm button whenever the current choice lies after now, unless future choices
 * are allowed. The wheels' change listeners, setTime and the switch button all feed
 * updateBtnConfirm, and onClick dispatches by view tag. On confirm the listener receives either
 * the chosen appointment or a new one built from the picked day plus a rounded current time.
 */
package cn.zenrorel.service.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.YMD;

import com.bigkoo.my.TimePickerView;
import com.bigkoo.my.adapter.ArrayWheelAdapter;
import com.bigkoo.my.lib.WheelView;
import com.bigkoo.my.view.BasePickerView;
import com.bigkoo.my.view.WheelTime;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChooseApptView extends BasePickerView implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_CONFIRM = "confirm";
    private static final String TAG_SWITCH = "switch";
    private static final String TAG_UNDETERMINED = "undetermined";//未就诊

    private TextView tvTitle;
    private TextView _tvTitle;
    private TextView _switchType;
    WheelTime wheelTime;
    View _timepicker;
    View _apptWrap;
    WheelView _apptsView;

    private TextView _buttomConfirm;
    /**
     * True while the appointment wheel is shown; only setAppts and the switch button change it,
     * and updateView and the confirm branch read it to decide which wheel's value is used.
     */
    boolean _isChooseAppt = false;
    boolean _isAllowFuture = false;
    /**
     * Filtered appointments in the same order as the wheel's rows, so wheel position i maps to
     * _appts.get(i); stays null until setAppts runs.
     */
    ArrayList<Appointment> _appts;
    private OnTimeSelectListener timeSelectListener;

    public ChooseApptView(Context context, TimePickerView.Type type) {

        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_choice_appt, contentContainer);

        // -----topBar-----
        tvTitle = (TextView) findViewById(com.bigkoo.my.R.id.tvTitle);

        _timepicker = findViewById(R.id.timepicker);
        _apptWrap = findViewById(R.id.appt_wrap);
        _apptsView = (WheelView)findViewById(R.id.appts);

        _switchType = (TextView)findViewById(R.id.switch_type);
        _switchType.setTag(TAG_SWITCH);
        _switchType.setOnClickListener(this);

        _buttomConfirm = (TextView)findViewById(R.id.confirm);
        _buttomConfirm.setTag(TAG_CONFIRM);
        _buttomConfirm.setOnClickListener(this);

        _tvTitle = (TextView) findViewById(R.id.tv_title);

        wheelTime = new WheelTime(_timepicker, type);

        //默认选中当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Start the date-time wheel at the current minute; the last argument is the addMinute
        // value that setTime otherwise passes through (1 via setTime(Date)).
        wheelTime.setPicker(year, month, day, hours, minute, 0);

        _apptsView.setTextSize(16);
        _apptsView.setCyclic(false);
        // A single placeholder row so the appointment wheel has an adapter before setAppts
        // replaces it with real start times.
        ArrayList<String> items = new ArrayList<>();
        items.add("insert");
        _apptsView.setAdapter(new ArrayWheelAdapter<>(items, 4));
        _apptsView.setCurrentItem(0);

        ChooseApptView picker = this;

        wheelTime.setOnTimeChangedListener(date -> {
            picker.updateBtnConfirm(date, null);
        });

        // Selecting a row re-checks the confirm button against that appointment's start time,
        // relying on _appts having been filled by setAppts.
        _apptsView.setOnItemSelectedListener(position -> {
            picker.updateBtnConfirm(null, picker._appts.get(position));
        });
    }

    /**
     * Enables the confirm button when the choice is at or before now, or when future choices are
     * allowed. A non-null date takes precedence and is compared with today through YMD.ymd values.
     * Otherwise appt's start time is compared in milliseconds against the current instant.
     */
    public void updateBtnConfirm(Date date, Appointment appt) {
        boolean isOldToday = false;

        int nowYMD = YMD.ymd(Calendar.getInstance().getTime());
        if(date != null) {
            int dateYMD = YMD.ymd(date);
            isOldToday = dateYMD <= nowYMD;
        } else {
            Calendar calendar = Calendar.getInstance();
            Date cDate = RestHelper.getDate(appt.getStartTime());
            isOldToday = cDate.getTime() <= calendar.getTimeInMillis();
        }

        if(!isOldToday && !_isAllowFuture) {
            _buttomConfirm.setEnabled(false);
            _buttomConfirm.setBackgroundResource(R.drawable.bg_gray_2_transparent);
        } else {
            _buttomConfirm.setEnabled(true);
            _buttomConfirm.setBackgroundResource(R.drawable.bg_blue_gradient_left);
        }
    }

    public void setAllowFutureAppt(boolean canFuture) {
        this._isAllowFuture = canFuture;
    }

    public void setAppts(ArrayList<Appointment> appts) {
        setAppts(appts, 0);
    }

    /**
     * Keeps appointments that are not cancelled, plus cancelled ones that are also marked failed:
     * cancelled-and-failed stays, cancelled-only is dropped. If nothing is left, the view falls
     * back to the date-time wheel; otherwise the wheel is filled with start times and index
     * becomes the initial selection.
     */
    public void setAppts(ArrayList<Appointment> appts, int index) {
        ArrayList<Appointment> filterAppts = new ArrayList<>();
        if(appts == null || appts.isEmpty()) {
            _appts = filterAppts;
            _isChooseAppt = false;
            updateView();
            return ;
        }

        for(Appointment appt : appts) {
            if(appt.isCancelled() && !appt.isFailed()) {
                continue;
            }

            filterAppts.add(appt);
        }

        _appts = filterAppts;

        if(_appts.isEmpty()) {
            _isChooseAppt = false;
            updateView();
            return ;
        }

        ArrayList<CharSequence> timeTexts = new ArrayList<>();

        // One row per kept appointment, in order, showing its start time as yyyy-MM-dd HH:mm.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for(Appointment appt : _appts) {
            timeTexts.add(df.format(RestHelper.getDate(appt.getStartTime())));
        }
        _apptsView.setAdapter(new ArrayWheelAdapter<>(timeTexts, 4));
        _apptsView.setCurrentItem(index);

        _isChooseAppt = true;
        updateView();
        // Read the selection back from the wheel so the button reflects the row actually selected,
        // not just the requested index.
        updateBtnConfirm(null, _appts.get(_apptsView.getCurrentItem()));
    }

    /**
     * Only toggles visibility and labels; callers set _isChooseAppt first and refresh the button
     * state themselves.
     */
    public void updateView() {
        if(_isChooseAppt) {
            _tvTitle.setText("就诊日期");
            _timepicker.setVisibility(View.INVISIBLE);
            _apptWrap.setVisibility(View.VISIBLE);
            _switchType.setText("全部日期");
        } else {
            _tvTitle.setText("全部时间");
            _switchType.setText("就诊记录");
            _timepicker.setVisibility(View.VISIBLE);
            _apptWrap.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the date-time wheel to date, or to now when date is null, then re-evaluates the button
     * from the wheel's own reading rather than from the argument.
     */
    public void setTime(Date date, int addMinute) {
        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, minute, addMinute);
        updateBtnConfirm(wheelTime.getDate(), null);
    }

    public void setTime(Date date) {
        this.setTime(date, 1);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the String tag set in the constructor; each path calls trackViewOnClick
        // once before returning.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_SWITCH)) {
            if(_isChooseAppt) {
                _isChooseAppt = false;
                // Button state is recomputed for the mode about to be shown, before updateView
                // swaps the wheels.
                updateBtnConfirm(wheelTime.getDate(), null);
            } else {
                // Without appointments the mode stays unchanged and only a toast is shown.
                if(_appts == null || _appts.isEmpty()) {
                    Toast.makeText(this.context, "用户暂无预约。", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return ;
                }
                updateBtnConfirm(null, _appts.get(_apptsView.getCurrentItem()));
                _isChooseAppt = true;
            }
            updateView();
        } else if (tag.equals(TAG_CANCEL)) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (tag.equals(TAG_CONFIRM)) {
            if (timeSelectListener != null) {
                try {
                    // The wheel text is parsed even in appointment mode; a ParseException skips
                    // the listener, but the sheet is still dismissed below.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());

                    Appointment appt = null;
                    if(_isChooseAppt) {
                        appt = _appts.get(_apptsView.getCurrentItem());
                    } else {
                        //年月日取选中的日期，时间取当前时间并向上取整到15分钟
                        appt = new Appointment();
                        Calendar calendar = Calendar.getInstance();
                        Calendar selectDate = Calendar.getInstance();
                        selectDate.setTime(date);
                        // Rounds the current time up to the next multiple of 15 minutes: at 10:07,
                        // 7 % 15 = 7, so 8 minutes are added, giving 10:15; at exactly 10:00 a
                        // full 15 is added, also giving 10:15.
                        calendar.add(Calendar.MINUTE, 15-calendar.get(Calendar.MINUTE)%15);
                        // Only year, month and day are overwritten, so the rounded time lands on
                        // the picked day; at 23:52 rounding rolls to 00:00 of the next day, and
                        // this set moves it to 00:00 on the selected date.
                        calendar.set(selectDate.get(Calendar.YEAR),
                                selectDate.get(Calendar.MONTH),
                                selectDate.get(Calendar.DATE));

                        appt.setStartTime(RestHelper.getDateString(calendar.getTime()));
                        // End time is start plus 1,800,000 ms, that is 30 minutes.
                        appt.setEndTime(RestHelper.getDateString(new Date(calendar.getTimeInMillis()+1800000)));
                    }

                    timeSelectListener.onTimeSelect(appt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Appointment appt);
    }
}
