/*
 * One agenda column: the day, an id (-2 for all), the type, a status filter and filter ids.
 */
package cn.zenrorel.agenda.view.model;

import java.util.List;

public class PanelColumnItem {
    public final static int TYPE_DAY = 1;
    public final static int TYPE_WEEK = 2;

    public long id;
    public int ymd;
    public long time;
    public int type;
    public String name;
    public int agendaType;

    public List<String> status;
    public List<Long> filterIds;
}
