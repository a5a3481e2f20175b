package cn.zenrorel.agenda.calendar.interf;

import cn.zenrorel.agenda.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    /**
     * A day of the previous (-1) or next (1) month was tapped.
     */
    void onSelectOtherMonth(int offset);
}
