/*
 * A bottom picker in which the user either picks one of a list of appointments or picks a free
 * date on a time wheel, and then receives an Appointment through a listener. The _isChooseAppt
 * flag selects the mode: setAppts fills the appointment wheel and sets the flag, the switch button
 * toggles it, and updateView shows the matching panel and labels. Whenever the selection changes,
 * updateBtnConfirm enables the confirm button only for a date no later than today or an
 * appointment whose start is not in the future. Confirm passes either the chosen appointment or a
 * new 30-minute one built from the picked date, then dismisses.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChooseApptView extends BasePickerView implements android.view.View.OnClickListener {

    private final static String TAG_SWITCH = "switch";
    private final static String TAG_CANCEL = "cancel";
    private final static String TAG_SUBMIT = "submit";
    private final static String TAG_CONFIRM = "confirm";
    private final static String TAG_UNDETERMINED = "undetermined";
    private TextView _switchType;
    private TextView _buttomConfirm;
    private TextView _tvTitle;
    private TextView tvTitle;
    View _timepicker;
    View _apptWrap;
    WheelView _apptsView;
    WheelTime wheelTime;
    ArrayList<Appointment> _appts;
    private OnTimeSelectListener timeSelectListener;
    /**
     * True shows the appointment wheel, false the date wheel; updateView, onClick and the confirm
     * result all branch on it.
     */
    boolean _isChooseAppt = true;

    public ChooseApptView(Context context, TimePickerView.Type type) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.fragment_choice_appt, contentContainer);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        _timepicker = findViewById(R.id.timepicker);
        _apptWrap = findViewById(R.id.appt_wrap);
        _apptsView = (WheelView) findViewById(R.id.appts);

        _switchType = (TextView)findViewById(R.id.switch_type);
        _switchType.setTag(TAG_SWITCH);
        _switchType.setOnClickListener(this);

        _buttomConfirm = (TextView) findViewById(R.id.confirm);
        _buttomConfirm.setTag(TAG_CONFIRM);
        _buttomConfirm.setOnClickListener(this);

        _tvTitle = (TextView) findViewById(R.id.tv_title);

        wheelTime = new WheelTime(_timepicker, type);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        //默认显示当前时间
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Starts the wheel at the current moment; the last argument is the step passed to
        // WheelTime, 0 here while setTime(Date) passes 1.
        wheelTime.setPicker(year, month, day, hours, minute, 0);
        _apptsView.setTextSize(16);
        _apptsView.setCyclic(false);

        ArrayList<String> strs = new ArrayList<String>();
        strs.add("insert");
        _apptsView.setAdapter(new ArrayWheelAdapter<String>(strs, 4));
        _apptsView.setCurrentItem(0);

        wheelTime.setOnTimeChangedListener(date -> updateBtnConfirm(date, null));

        // The wheel index is used directly as an index into _appts, so the wheel entries must stay
        // in the same order as that list.
        _apptsView.setOnItemSelectedListener(index -> {
            Appointment appt = _appts.get(index);

            updateBtnConfirm(null, appt);
        });
    }

    public void updateBtnConfirm(Date date, Appointment appointment) {
        // Dates are compared as YMD.ymd values, so any time within today is allowed, while an
        // appointment is compared with the current millisecond.
        int td = YMD.ymd(Calendar.getInstance().getTime());

        boolean isCanConfirm = true;
        if(date != null) {
            if(YMD.ymd(date) > td) {
                isCanConfirm = false;
            }
        } else {
            // A null date routes here, so a non-null appointment is then required.
            Calendar calendar = Calendar.getInstance();
            Date data = RestHelper.getDate(appointment.getStartTime());
            if(data.getTime() > calendar.getTimeInMillis()) {
                isCanConfirm = false;
            }
        }

        if(!isCanConfirm) {
            _buttomConfirm.setEnabled(false);
            _buttomConfirm.setBackgroundResource(R.drawable.bg_gray_2_transparent);
        } else {
            _buttomConfirm.setEnabled(true);
            _buttomConfirm.setBackgroundResource(R.drawable.bg_blue_gradient_left);
        }
    }

    /**
     * A null or empty list switches to date mode and drops any earlier _appts. A non-empty list
     * resets the selection to the first entry and recomputes the confirm state.
     */
    public void setAppts(ArrayList<Appointment> appts) {
        this._appts = appts;
        if(appts != null && !appts.isEmpty()) {
            ArrayList<String> strs = new ArrayList<String>();

            // Formats each start in the device's default locale and time zone, one entry per
            // appointment, in list order.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for(Appointment appt : _appts) {
                strs.add(format.format(RestHelper.getDate(appt.getStartTime())));
            }

            _apptsView.setAdapter(new ArrayWheelAdapter<String>(strs, 4));
            _apptsView.setCurrentItem(0);

            _isChooseAppt = true;

            updateView();

            // Re-evaluates the confirm button for the entry now shown, so it matches the new list.
            updateBtnConfirm(null, _appts.get(_apptsView.getCurrentItem()));
        } else {
            _isChooseAppt = false;

            updateView();
        }
    }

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
     * 设置选中的时间，date 为空时使用当前时间
     */
    public void setTime(Date date, int step) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hours, minute, step);

        updateBtnConfirm(wheelTime.getDate(), null);
    }

    public void setTime(Date date) {
        setTime(date, 1);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Each button carries a String tag set in the constructor, and that tag selects the
        // action.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_SWITCH)) {
            // Going to date mode checks the wheel's current date. Going back needs at least one
            // appointment; otherwise a toast is shown and the mode is kept.
            if(_isChooseAppt) {
                _isChooseAppt = false;

                updateBtnConfirm(wheelTime.getDate(), null);
            } else {
                if(_appts == null || _appts.isEmpty()) {
                    Toast.makeText(context, "用户暂无预约。", Toast.LENGTH_SHORT).show();

                    return;
                }

                updateBtnConfirm(null, _appts.get(_apptsView.getCurrentItem()));

                _isChooseAppt = true;
            }

            updateView();
        } else if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else if (tag.equals(TAG_CONFIRM)) {
            if (timeSelectListener != null) {
                try {
                    // The wheel's text is parsed back with WheelTime's shared format; on failure
                    // the trace is printed, the listener is skipped and the picker still closes.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());

                    Appointment appt = null;

                    if(_isChooseAppt) {
                        appt = _appts.get(_apptsView.getCurrentItem());
                    } else {
                        appt = new Appointment();

                        Calendar calendar = Calendar.getInstance();

                        Calendar sele = Calendar.getInstance();
                        sele.setTime(date);

                        int min = calendar.get(Calendar.MINUTE);

                        // 当前时间向后取整到下一个 15 分钟，日期取选中的日期
                        int add = 15 - (min % 15);
                        // Example: at 10:07, add is 8, giving 10:15; at 10:15, add is 15, giving
                        // 10:30. The next line then overwrites year, month and day with the picked
                        // date, so a rounding that crosses midnight still lands on the picked day.
                        calendar.add(Calendar.MINUTE, add);
                        calendar.set(sele.get(Calendar.YEAR), sele.get(Calendar.MONTH), sele.get(Calendar.DAY_OF_MONTH));

                        appt.setStartTime(RestHelper.getDateString(calendar.getTime()));
                        // The end is the start plus 30 × 60 × 1000 = 1,800,000 ms, i.e. 30
                        // minutes.
                        appt.setEndTime(RestHelper.getDateString(new Date(calendar.getTimeInMillis() + 30 * 60 * 1000)));
                    }

                    timeSelectListener.onTimeSelect(appt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Appointment appointment);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Writes tvTitle, not _tvTitle; updateView rewrites _tvTitle on every mode change.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

}
