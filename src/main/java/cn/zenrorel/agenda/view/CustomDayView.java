/*
 * Renders one calendar day cell. The constructor finds the cell's views in the inflated layout.
 * Each refreshContent sets the text ("今" for today, otherwise the day number) with the lunar day,
 * then sets colours and backgrounds from the day's state, then shows any marker text stored under
 * this view's type key. copy() builds a new instance with the same type and layout so the calendar
 * can make a renderer for each cell.
 */
package cn.zenrorel.agenda.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.calendar.Utils;
import cn.zenrorel.agenda.calendar.component.State;
import cn.zenrorel.agenda.calendar.interf.IDayRenderer;
import cn.zenrorel.agenda.calendar.model.CalendarDate;
import cn.zenrorel.agenda.calendar.view.Day;
import cn.zenrorel.agenda.calendar.view.DayView;

@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {
    /**
     * Each rendered date is compared against this value with equals, which picks both the "今" text
     * and the highlight colour.
     */
    private final CalendarDate today = new CalendarDate();
    private View todayBackground, selectedBackground; // DayView的背景
    private TextView dateTv, marker, dateLunar;
    private String type; // 区分，打标操作保存的key

    /**
     * The layout must contain views with the ids date, maker, date_lunar, selected_background and
     * today_background, because every render method writes to them without a null check.
     */
    public CustomDayView(Context context, String type,  int layoutResource) {
        super(context, layoutResource);
        this.type = type;
        dateTv = (TextView) findViewById(R.id.date);
        marker = (TextView) findViewById(R.id.maker);
        dateLunar = (TextView) findViewById(R.id.date_lunar);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        // The text is set before the colours, and the marker comes last, so every child is up to
        // date before the base class refresh runs.
        renderToday(day.getDate());
        renderSelect(day);
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // The mark data is loaded up to three times per cell. A marker shows only when the map
        // holds the date string as a key, and its value is cast to CharSequence, so stored values
        // must be text.
        if (Utils.loadMarkData(type)!=null&&Utils.loadMarkData(type).containsKey(date.getDateString())) { // 渲染标记数据
            marker.setVisibility(View.VISIBLE);
            marker.setText((CharSequence) Utils.loadMarkData(type).get(date.getDateString()));
        } else marker.setVisibility(View.GONE);
    }

    /**
     * 选中状态的字体颜色白色，今天蓝色，其他月份灰色
     * @param day
     */
    private void renderSelect(Day day) {
        // SELECT takes priority over everything; next come days from adjacent months, and the
        // remaining current-month days split on whether they are today.
        if (day.getState() == State.SELECT
        ) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
            marker.setTextColor(Color.WHITE);
            dateLunar.setTextColor(Color.WHITE);
        } else if (day.getState() == State.NEXT_MONTH || day.getState() == State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#BDBDBD"));
            marker.setTextColor(Color.parseColor("#BDBDBD"));
            dateLunar.setTextColor(Color.parseColor("#BDBDBD"));
        } else {
            selectedBackground.setVisibility(View.GONE);
            // Both branches hide todayBackground, so today differs from other days only by its
            // colour.
            if (day.getDate().equals(today)) {
                todayBackground.setVisibility(View.GONE);
                dateTv.setTextColor(Color.parseColor("#00A6C9"));
                marker.setTextColor(Color.parseColor("#00A6C9"));
                dateLunar.setTextColor(Color.parseColor("#00A6C9"));
            }
            else {
                todayBackground.setVisibility(View.GONE);
                dateTv.setTextColor(Color.parseColor("#3d3d3d"));
                marker.setTextColor(Color.parseColor("#595959"));
                dateLunar.setTextColor(Color.parseColor("#BDBDBD"));
            }
        }
    }

    /**
     * 今天显示"今"，其他日期显示日数，并显示农历日
     */
    private void renderToday(CalendarDate date) {
        // A null date leaves whatever text was rendered before in place.
        if (date != null) {
            if (date.equals(today)) {
                dateTv.setText("今");
                todayBackground.setVisibility(View.GONE);
            } else {
                dateTv.setText("" + date.day);
                todayBackground.setVisibility(View.GONE);
            }
            // The lunar text comes from Utils.SolarToLunar, which is fed the solar year, month and
            // day of this cell.
            dateLunar.setText(Utils.SolarToLunar(date.year, date.month, date.day).lunarDay);
        }
    }
    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, type,layoutResource);
    }
}
