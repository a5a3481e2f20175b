package cn.zenrorel.agenda.calendar.view;

import cn.zenrorel.agenda.calendar.component.State;
import cn.zenrorel.agenda.calendar.model.CalendarDate;

/**
 * One cell of a Calendar: its date, state and place in the grid.
 */
public class Day {
    private State state;
    private CalendarDate date;
    private int posRow;
    private int posCol;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getPosRow() {
        return posRow;
    }

    public int getPosCol() {
        return posCol;
    }
}
