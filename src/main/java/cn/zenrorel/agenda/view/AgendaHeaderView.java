/*
 * Builds the header row above the agenda grid from a list of string labels. In Day mode each label
 * becomes a single-line, centered text cell, and even columns get a light background. In Week mode
 * each label is parsed as a YMD date integer. It is then inflated into a cell showing the weekday
 * character, day number, lunar day and an appointment-stats mark read from ApptCache. reload
 * relies on the labels and mark views kept by the last setLabels call, so setLabels must run
 * first.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.calendar.Utils;
import cn.zenrorel.agenda.view.BaseCalendarPager.Mode;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.util.YMD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日历信息的控件组
 *
 */
public class AgendaHeaderView extends LinearLayout {
    /**
     * Weekday characters are picked by column index, so Week mode treats column 0 as Monday and
     * the last as Sunday. More than seven labels would run past the array and throw.
     */
    private static final String[] IDEN = {"一", "二", "三", "四", "五", "六", "日"};
    /**
     * Mode from the last setLabels call. It is null before the first call, and reload does nothing
     * unless it is Week.
     */
    Mode _mode;

    /**
     * Stats in ApptCache are keyed by dates formatted this way, so the same pattern must be used
     * when looking up a day's mark.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public AgendaHeaderView(Context context) {
        super(context);
    }

    public AgendaHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AgendaHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copy of the last labels, which reload parses again to rebuild each column's date.
     */
    private List<String> _labels = new ArrayList<>();

    /**
     * Week-mode mark views, in the same order as _labels so reload can pair them by index. It
     * stays empty in Day mode.
     */
    private List<TextView> _marks = new ArrayList<>();

    /**
     * Rebuilds every child from scratch: old views, labels and marks are all dropped before the
     * new columns are added.
     */
    public void setLabels(List<String> labels, Mode mode) {
        this._mode = mode;

        removeAllViews();
        _labels.clear();
        _labels.addAll(labels);
        _marks.clear();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i);
                // A width of 1 with weight 1 makes every column share the row width equally,
                // whatever its text length.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                if (_mode == Mode.Day) {
                    TextView textView = new TextView(this.getContext());
                    textView.setTextSize(13);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.main_text_color));
                    textView.setSingleLine(true);
                    textView.setPadding(DimenUtils.dip2px(getContext(), 3), 0, DimenUtils.dip2px(getContext(), 3), 0);
                    textView.setText(label);
                    // Columns 0, 2, 4 and so on get the light background, giving alternating
                    // stripes.
                    if (i % 2 == 0) {
                        textView.setBackgroundColor(0xFFFCFCFC);
                    }
                    this.addView(textView, layoutParams);
                } else {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_agenda_header_week, this, false);
                    TextView dayIden = view.findViewById(R.id.day_iden);
                    TextView day = view.findViewById(R.id.day);
                    TextView dayLunar = view.findViewById(R.id.day_lunar);
                    TextView markWeek = view.findViewById(R.id.mark_week);
                    _marks.add(markWeek);
                    // Week labels must be numeric date integers; any other text throws
                    // NumberFormatException here.
                    int dayInt = Integer.parseInt(label);

                    int idenColor;
                    int dayColor;
                    int dayLunarColor;
                    int markColor;
                    // Today's column is drawn wholly in the main blue, while other days use fixed
                    // grays.
                    if (dayInt == YMD.today()) {
                        idenColor = getResources().getColor(R.color.main_blue);
                        dayColor = getResources().getColor(R.color.main_blue);
                        dayLunarColor = getResources().getColor(R.color.main_blue);
                        markColor = getResources().getColor(R.color.main_blue);
                    } else {
                        idenColor = Color.parseColor("#FF757575");
                        dayColor = Color.parseColor("#FF262626");
                        dayLunarColor = Color.parseColor("#FF595959");
                        markColor = Color.parseColor("#FFBDBDBD");
                    }
                    dayIden.setTextColor(idenColor);
                    day.setTextColor(dayColor);
                    dayLunar.setTextColor(dayLunarColor);
                    markWeek.setTextColor(markColor);

                    dayIden.setText(IDEN[i]);
                    day.setText(String.valueOf(YMD.day(dayInt)));

                    HashMap<String, String> stats = ApptCache.getInstance().loadApptStats();
                    // A date with no entry in the stats map yields null, which leaves the mark
                    // empty.
                    markWeek.setText(stats.get(format.format(YMD.ymdToDate(dayInt))));

                    dayLunar.setText(Utils.SolarToLunar(YMD.year(dayInt), YMD.month(dayInt) + 1, YMD.day(dayInt)).lunarDay);
                    this.addView(view, layoutParams);
                }
            }
        }
    }

    /**
     * Refreshes only the mark texts from fresh cache stats, without rebuilding the views. It
     * reloads the stats once per column.
     */
    public void reload() {
        if (_mode == Mode.Week) {
            for (int i = 0; i < _labels.size(); i++) {
                String label = _labels.get(i);
                int dayInt = Integer.parseInt(label);
                HashMap<String, String> stats = ApptCache.getInstance().loadApptStats();
                TextView textView = _marks.get(i);
                textView.setText(stats.get(format.format(YMD.ymdToDate(dayInt))));
            }
        }
    }
}
