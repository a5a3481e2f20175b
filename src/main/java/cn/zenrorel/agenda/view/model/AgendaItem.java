package cn.zenrorel.agenda.view.model;

import java.util.List;

/**
 * One column source of the board: a doctor (type 1) or a chair (type 2), id -2 meaning all; with
 * the appointment states to show (null for all).
 */
public class AgendaItem {
    public long id;
    public String name;
    public int type;
    public List<String> apptStatus;
}
