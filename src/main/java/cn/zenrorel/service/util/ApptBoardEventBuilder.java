package cn.zenrorel.service.util;

/**
 * Tracking events of the appointment board (schedule view).
 */
public class ApptBoardEventBuilder {

    /**
     * type: what is created, e.g. "新建预约", "新建日程", "新建随访计划".
     */
    public static void addnewschedule(String type) {
        new EventBuilder("Addnewschedule").put("schedule_type", type).postEvent();
    }

    /**
     * way: how a new entry was started, e.g. "长按空白处".
     */
    public static void newscheduleway(String way) {
        new EventBuilder("NewSchedule").put("operation_way", way).postEvent();
    }

    /**
     * type: what is edited ("预约", "日程", "随访"); way: how, e.g. "长按拖曳", "详情页修改按钮".
     */
    public static void editAppointment(String type, String way) {
        new EventBuilder("EditAppointment").put("schedule_type", type).put("operation_way", way).postEvent();
    }

    public static void schedulecheck(String type) {
        new EventBuilder("Schedulecheck").put("schedule_type", type).postEvent();
    }

    public static void scheduleaddconfirm() {
        new EventBuilder("Scheduleaddconfirm").postEvent();
    }

    public static void scheduleexcess() {
        new EventBuilder("Scheduleexcess").postEvent();
    }

    public static void schedulefilter() {
        new EventBuilder("Schedulefilter").postEvent();
    }

    public static void timeswitch() {
        new EventBuilder("Timeswitch").postEvent();
    }

    public static void viewswitch() {
        new EventBuilder("Viewswitch").postEvent();
    }

    public static void switchconfirm() {
        new EventBuilder("Switchconfirm").postEvent();
    }

    public static void docswitch() {
        new EventBuilder("Docswitch").postEvent();
    }

    public static void switchRoom() {
        new EventBuilder("Roomswitch").postEvent();
    }

    public static void statuswitch() {
        new EventBuilder("Statuswitch").postEvent();
    }

    public static void appschedule() {
        new EventBuilder("Appschedule").postEvent();
    }
}
