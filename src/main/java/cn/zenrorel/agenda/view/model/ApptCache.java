/*
 * Caches a day agenda's data in memory, keyed by the integer day value from YMD. setAppts sorts
 * appointments into in-window and out-of-window lists per day, setPaddingAppts fills a separate
 * per-day list, and the load methods filter these lists by status and sort them into panel
 * columns: by doctor or assignee for the day type, and by operatory for the week type.
 * setWorkTimes turns each doctor's schedule into off-duty cells, given as fractions of the visible
 * window. One lazily created instance holds all state, and a weakly held listener is notified
 * after each setAppts call.
 */
package cn.zenrorel.agenda.view.model;

import android.util.Log;

import cn.zenrorel.agenda.view.Consts;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.YMD;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApptCache {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static ApptCache instance;

    public static ApptCache getInstance() {
        if (instance == null) {
            instance = new ApptCache();
        }

        return instance;
    }

    /**
     * Appointments whose time overlaps the visible window, per day; a day can map to null after
     * setAppts.
     */
    private Map<Integer, ArrayList<Item>> apptDatas = new HashMap<>();
    /**
     * Appointments of the same days that fall outside the visible window.
     */
    private Map<Integer, ArrayList<Item>> outApptDatas = new HashMap<>();
    private Map<Integer, ArrayList<Appointment>> paddingApptDatas = new HashMap<>();
    private Map<Integer, ArrayList<Followup>> followUpDatas = new HashMap<>();
    /**
     * Per day, the off-duty cells of each doctor id; each whole day map is replaced by
     * setWorkTimes.
     */
    private Map<Integer, Map<Long, List<WorkTimeCell>>> workTimes = new HashMap<>();
    private Map<Integer, List<Schedule>> schedules = new HashMap<>();


    /**
     * Appointment statistics, merged by setApptStatsDatas and never cleared by clear().
     */
    private HashMap<String, String> apptsDatas = new HashMap<>();

    /**
     * Held weakly so that the cache does not keep the listener alive; it is checked for null
     * before each use.
     */
    public WeakReference<OnDataChangeListener> listenerWeakReference;

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        listenerWeakReference = new WeakReference<>(listener);
    }

    /**
     * Every day in ymds is reset to null first, so a day with no returned appointments ends up
     * null instead of keeping stale lists. Days that only appear in appts are still written.
     */
    public void setAppts(List<Integer> ymds, List<Appointment> appts) {
        for (Integer i : ymds) {
            apptDatas.put(i, null);
            outApptDatas.put(i, null);
        }

        Map<Integer, ArrayList<Item>> tempDatas = new HashMap<>();
        List<Appointment> appoints = new ArrayList<>();
        List<Appointment> others = new ArrayList<>();
        for (Appointment appt : appts) {
            // The day is always taken from the start time, so an appointment that spans midnight
            // is filed under its first day.
            int ymd = YMD.ymd(RestHelper.getDate(appt.getStartTime()));

            Calendar calendar = Calendar.getInstance();
            int startH = Consts.START_TIME_IN_MINUTES() / 60;
            int startM = Consts.START_TIME_IN_MINUTES() % 60;

            // The window starts at START_TIME_IN_MINUTES on that day; for example, 480 gives
            // 08:00, and a TOTAL_TIME_IN_MINUTES of 720 makes it end at 20:00.
            calendar.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), startH, startM, 0);

            long time = calendar.getTimeInMillis();


            calendar.add(Calendar.MINUTE, Consts.TOTAL_TIME_IN_MINUTES());
            long endTime = calendar.getTimeInMillis();

            // Overlap test: the end is compared in 10-second units with >=, and the start in
            // seconds with <. With a window of 08:00–20:00, an appointment from 07:00 to 08:00
            // counts as inside because its end equals the window start, while one from 20:00 to
            // 21:00 goes to others.
            if (RestHelper.getDate(appt.getEndTime()).getTime() / (1000 * 10) >= time / (1000 * 10) &&
                    RestHelper.getDate(appt.getStartTime()).getTime() / 1000 < endTime / 1000) {

                appoints.add(appt);
            } else {
                others.add(appt);
            }
        }

        for (Appointment appt : appoints) {

            // Cancelled appointments are dropped unless they are also marked failed; the
            // out-of-window loop below and setPaddingAppts apply the same rule.
            if (appt.isCancelled() && !appt.isFailed()) {
                continue;
            }

            int ymd = YMD.ymd(RestHelper.getDate(appt.getStartTime()));
            ArrayList<Item> items = tempDatas.get(ymd);
            if (items == null) {
                items = new ArrayList<>();
                tempDatas.put(ymd, items);
            }

            items.add(new Item(appt));
        }
        Set<Integer> apptSets = tempDatas.keySet();
        int lengths[] = new int[apptSets.size()];
        for (int i : apptSets) {
            ArrayList<Item> items = tempDatas.get(i);

            // This overwrites the null written above, but only for days that have at least one
            // kept appointment.
            apptDatas.put(i, items);

        }

        tempDatas = new HashMap<>();
        for (Appointment appt : others) {

            if (appt.isCancelled() && !appt.isFailed()) {
                continue;
            }

            int ymd = YMD.ymd(RestHelper.getDate(appt.getStartTime()));
            ArrayList<Item> items = tempDatas.get(ymd);
            if (items == null) {
                items = new ArrayList<>();
                tempDatas.put(ymd, items);
            }

            items.add(new Item(appt));
        }
        Set<Integer> otherApptSets = tempDatas.keySet();
        int othercount[] = new int[otherApptSets.size()];
        for (int i : otherApptSets) {
            ArrayList<Item> items = tempDatas.get(i);

            outApptDatas.put(i, items);

        }

        // The array passed has one entry per day with out-of-window appointments; the method does
        // not fill in its entries.
        if (listenerWeakReference != null && listenerWeakReference.get() != null) {
            listenerWeakReference.get().onChangeDate(othercount);
        }
    }

    /**
     * Replaces all padding data at once: days missing from appts no longer have entries. No window
     * split is done here.
     */
    public void setPaddingAppts(List<Appointment> appts) {
        paddingApptDatas.clear();
        for (Appointment appt : appts) {
            if (appt.isCancelled() && !appt.isFailed()) {
                continue;
            }

            int ymd = YMD.ymd(RestHelper.getDate(appt.getStartTime()));
            ArrayList<Appointment> items = paddingApptDatas.get(ymd);
            if (items == null) {
                items = new ArrayList<>();
                paddingApptDatas.put(ymd, items);
            }

            items.add(appt);
        }

    }

    /**
     * Status and type come only from the first item, and every item acts as a column id. This
     * returns null for an empty item list, and an empty list when the day has no padding
     * appointments.
     */
    public List<Appointment> loadPaddingAppts(int ymd, List<AgendaItem> agendaItems) {
        if (!agendaItems.isEmpty()) {
            AgendaItem agendaItem = agendaItems.get(0);
            ArrayList<Appointment> items = paddingApptDatas.get(ymd);
            ArrayList<Appointment> appoints = new ArrayList<>();
            if (items == null) return appoints;
            for (Appointment appt : items) {
                // The status check passes when no status is chosen, when the literal catch-all
                // status string is present, or when the appointment's status string is listed.
                if (ListUtils.isEmpty(agendaItem.apptStatus) || agendaItem.apptStatus.contains("全部状态") || agendaItem.apptStatus.contains(appt.getStatusString())) {

                    if (agendaItem.type == PanelColumnItem.TYPE_DAY) {

                        for (AgendaItem item : agendaItems) {
                            // Id -2 takes every appointment. Because the else-if chain below is
                            // still checked, and because each matching column adds the appointment
                            // again, the result can hold duplicates.
                            if (item.id == -2L) appoints.add(appt);

                            // Id -1 picks appointments with no doctor (doctorId 0). Biz types 0
                            // and 1 match by doctor, biz type 2 by assignee provider.
                            if (item.id == -1L && appt.getDoctorId() == 0) {
                                appoints.add(appt);
                            } else if ((appt.getBizType() == 1 || appt.getBizType() == 0) && item.id == appt.getDoctorId()) {
                                appoints.add(appt);
                            } else if ((appt.getBizType() == 2) && item.id == appt.getAssigneeProviderId()) {
                                appoints.add(appt);
                            }
                        }

                    } else if (agendaItem.type == PanelColumnItem.TYPE_WEEK) {
                        for (AgendaItem item : agendaItems) {
                            if (item.id == -2L){
                                appoints.add(appt);
                            } else if (item.id == appt.getOperatoryId()) {
                                appoints.add(appt);
                            }
                        }
                    }
                }
            }
            return appoints;
        }

        return null;
    }


    /**
     * Same filtering as loadPaddingAppts, but on the out-of-window list. In the day type, every
     * biz type matches by doctor id only.
     */
    public ArrayList<Appointment> loadOutAppts(int ymd, List<AgendaItem> agendaItems) {
        if (!agendaItems.isEmpty()) {
            AgendaItem agendaItem = agendaItems.get(0);
            ArrayList<Item> items = outApptDatas.get(ymd);
            ArrayList<Appointment> appoints = new ArrayList<>();
            if (items == null) return appoints;
            for (Item i : items) {
                if (ListUtils.isEmpty(agendaItem.apptStatus) || agendaItem.apptStatus.contains("全部状态") || agendaItem.apptStatus.contains(i.appt.getStatusString())) {

                    if (agendaItem.type == PanelColumnItem.TYPE_DAY) {
                        for (AgendaItem item : agendaItems) {
                            if (item.id == -2L) appoints.add(i.appt);

                            if (item.id == -1L && i.appt.getDoctorId() == 0) {
                                appoints.add(i.appt);
                            } else if (item.id == i.appt.getDoctorId()) {
                                appoints.add(i.appt);
                            }

                        }

                    } else if (agendaItem.type == PanelColumnItem.TYPE_WEEK) {
                        for (AgendaItem item : agendaItems) {
                            if (item.id == -2L)
                                appoints.add(i.appt);
                            else if (item.id == i.appt.getOperatoryId()) appoints.add(i.appt);
                        }
                    }

                }
            }
            return appoints;
        }

        return null;
    }

    /**
     * Merges in-window, out-of-window and padding appointments for one day in that order, with no
     * filtering; it never returns null.
     */
    public ArrayList<Appointment> loadAppts(int ymd) {
        ArrayList<Appointment> appointments = new ArrayList<>();
        ArrayList<Item> items = apptDatas.get(ymd);
        if (items != null) {
            for (Item i : items) {
                appointments.add(i.appt);
            }
        }

        items = outApptDatas.get(ymd);
        if (items != null) {
            for (Item i : items) {
                appointments.add(i.appt);
            }
        }

        ArrayList<Appointment> paddings = paddingApptDatas.get(ymd);
        if (paddings != null) {
            appointments.addAll(paddings);
        }

        return appointments;
    }

    /**
     * Returns one list per panel column, in the same order as panelItems, or null for empty input.
     * A slot stays null when nothing maps to it.
     */
    public ArrayList[] loadAppts(List<PanelColumnItem> panelItems) {

        if (!panelItems.isEmpty()) {
            ArrayList[] result = new ArrayList[panelItems.size()];
            // For the day agenda type, every column shares the first item's day, status and type.
            if (panelItems.get(0).agendaType == PanelColumnItem.TYPE_DAY) {

                PanelColumnItem panelColumnItem = panelItems.get(0);
                Map<Long, ArrayList<Item>> temp = new HashMap<>();
                ArrayList<Item> tempItems = apptDatas.get(panelColumnItem.ymd);
                // With no in-window data for the day, every slot in the returned array is null.
                if (tempItems == null) return result;
                ArrayList<Item> st = new ArrayList<>();
                for (Item t : tempItems) {
                    // When a specific status is chosen, biz type 2 appointments are left out even
                    // if their status matches. With no status or the catch-all string, all are
                    // kept.
                    if (ListUtils.isEmpty(panelColumnItem.status) || panelColumnItem.status.contains("全部状态") ||
                            (panelColumnItem.status.contains(t.appt.getStatusString()) && t.appt.getBizType() != 2)) { //普通和预约预约在一起过滤
                        st.add(t);
                    }
                }
                for (Item t : st) {


                    // The grouping key is the doctor (day type) or operatory (week type) for biz
                    // type 1, and otherwise the assignee provider. It stays 0 if the type is
                    // neither.
                    long pid = 0;
                    if (panelColumnItem.type == PanelColumnItem.TYPE_DAY) {
                        if (t.appt.getBizType() == 1) {
                            pid = t.appt.getDoctorId();
                        } else {
                            pid = t.appt.getAssigneeProviderId();
                        }
                    } else if (panelColumnItem.type == PanelColumnItem.TYPE_WEEK) {
                        if (t.appt.getBizType() == 1) {
                            pid = t.appt.getOperatoryId();

                        } else {
                            pid = t.appt.getAssigneeProviderId();
                        }
                    }

                    ArrayList<Item> its = temp.get(pid);
                    if (its == null) {
                        its = new ArrayList<>();
                        temp.put(pid, its);
                    }
                    its.add(t);
                }

                for (int i = 0; i < panelItems.size(); i++) {
                    PanelColumnItem item = panelItems.get(i);
                    // Column -2 gets the whole filtered list, column -1 gets the group under key
                    // 0, and any other column gets its own id's group, which may be null.
                    if (item.id == -2L) {
                        result[i] = st;
                    } else if (item.id == -1L) {
                        result[i] = temp.get(0L);
                    } else {
                        result[i] = temp.get(item.id);
                    }

                }

            } else {
                // The other agenda type gives each column its own day, but status and type still
                // come from the first item.
                PanelColumnItem panelColumnItem = panelItems.get(0);

                for (int i = 0; i < panelItems.size(); i++) {
                    ArrayList<Item> tempItems = apptDatas.get(panelItems.get(i).ymd);
                    ArrayList<Item> st = new ArrayList<>();
                    Map<Long, ArrayList<Item>> temp = new HashMap<>();
                    // Days with no cached data leave their slot null.
                    if (tempItems == null)
                        continue;
                    for (Item t : tempItems) {
                        if (ListUtils.isEmpty(panelColumnItem.status) || panelColumnItem.status.contains("全部状态") ||
                                (panelColumnItem.status.contains(t.appt.getStatusString()) && t.appt.getBizType() != 2)) { //周
                            st.add(t);
                        }
                    }
                    for (Item t : st) {
                        long pid = 0;
                        if (panelColumnItem.type == PanelColumnItem.TYPE_DAY) {
                           if (t.appt.getBizType() == 1) {
                                pid = t.appt.getDoctorId();
                            } else {
                                pid = t.appt.getAssigneeProviderId();
                            }
                        } else if (panelColumnItem.type == PanelColumnItem.TYPE_WEEK) {
                            if (t.appt.getBizType() == 1) {
                                pid = t.appt.getOperatoryId();
                            } else {
                                pid = t.appt.getAssigneeProviderId();
                            }
                        }
                        ArrayList<Item> its = temp.get(pid);
                        if (its == null) {
                            its = new ArrayList<>();
                            temp.put(pid, its);
                        }
                        its.add(t);
                    }

                    PanelColumnItem item = panelItems.get(i);
                    // Columns other than -2 need filterIds; without it the slot stays null. Each
                    // listed id adds its group, -1 maps to key 0, and a repeated id adds its group
                    // again.
                    if (item.id == -2L) {
                        result[i] = st;
                    } else if (item.filterIds != null) {

                        ArrayList<Item> resu = new ArrayList<>();
                        for (Long l : item.filterIds) {
                            if (l == -1L) {
                                if (temp.get(0L) != null)
                                    resu.addAll(temp.get(0L));
                                continue;
                            }
                            if (temp.get(l) != null)
                                resu.addAll(temp.get(l));
                        }

                        result[i] = resu;
                    }

                }

            }

            return result;
        }

        return null;
    }

    /**
     * Only the days that appear in followups are replaced; other days keep what earlier calls
     * stored.
     */
    public void setFollowUps(List<Followup> followups) {
        Map<Integer, ArrayList<Followup>> items = new HashMap<>();
        for (Followup followup : followups) {
            int ymd = YMD.ymd(RestHelper.getDate(followup.getVisitDateTime()));
            ArrayList<Followup> tempFollowups = items.get(ymd);
            if (tempFollowups == null) {
                tempFollowups = new ArrayList<>();
                items.put(ymd, tempFollowups);
            }

            tempFollowups.add(followup);
        }

        Set<Integer> set = items.keySet();
        int lengths[] = new int[set.size()];
        for (int i : set) {
            ArrayList<Followup> tempFollowups = items.get(i);

            followUpDatas.put(i, tempFollowups);

        }
    }

    /**
     * Gives results only for the day agenda type, using the first item's day; it returns null for
     * other types, for empty input, or when the day has no follow-ups.
     */
    public ArrayList<Followup> loadFolloups(List<PanelColumnItem> panelItems) {
        if (!panelItems.isEmpty()) {
            if (panelItems.get(0).agendaType == PanelColumnItem.TYPE_DAY) {
                ArrayList<Followup> followups_temp = followUpDatas.get(panelItems.get(0).ymd);
                if (followups_temp == null) return null;
                ArrayList<Followup> followup_now = new ArrayList<>();
                for (Followup followup : followups_temp) {
                    for (PanelColumnItem panelItem : panelItems) {

                        // A -2 column adds every follow-up, and each other column adds those whose
                        // other-provider id matches, so one follow-up can be added more than once.
                        if (panelItem.id == -2L) {
                            followup_now.add(followup);
                            continue;
                        }

                        if (followup.getOtherProviderId() == panelItem.id) {
                            followup_now.add(followup);
                        }

                    }
                }
                return followup_now;
            } else {
                return null;
            }
        }

        return null;
    }

    public void setApptStatsDatas(Map<String, String> datas) {
        // Merges the new entries: keys that are not in datas keep their old values.
        apptsDatas.putAll(datas);
    }

    public HashMap<String, String> loadApptStats() {
        // Returns the live map, not a copy, so changes by the caller affect the cache.
        return apptsDatas;
    }

    /**
     * Stores the raw schedules, then rebuilds the day's map of doctor id to off-duty cells. Only
     * gaps become cells; the working ranges themselves are never added.
     */
    public void setWorkTimes(int ymd, List<Schedule> datas) {

        Map<Long, List<WorkTimeCell>> workTimeMap = new HashMap<>();
        schedules.put(ymd, datas);
        for (Schedule data : datas) {
            // The doctor's list is created before the date check, so a schedule whose date does
            // not parse still leaves an empty list for that doctor.
            List<WorkTimeCell> cells = workTimeMap.get(data.getDoctorId());
            if (cells == null) {
                cells = new ArrayList<>();
                workTimeMap.put(data.getDoctorId(), cells);
            }


            if (RestHelper.getDate(data.getDate()) == null) {
                continue;
            }
            List<WorkTime> list = new ArrayList<>();
            if (!ListUtils.isEmpty(data.getWorkingTimeRanges())) {
                String lastTime = Consts.START_TIME();
                // Sorts the schedule's own list in place, so the gap walk below sees ranges in
                // ascending order.
                Collections.sort(data.getWorkingTimeRanges());
                Log.v("dev_tag", "workTimes: " + JSON.toJSONString(data.getWorkingTimeRanges()));

                // Fill the gaps before, between and after the working ranges with off-duty slots
                for (int i = 0; i < data.getWorkingTimeRanges().size(); i++) {
                    WorkTime time = data.getWorkingTimeRanges().get(i);
                    time.setTime(data.getDate());


                    // The gap before range i runs from lastTime, which starts at START_TIME().
                    // With ranges 09:00–12:00 and 14:00–18:00 and a window of 08:00–20:00, this
                    // gives 08:00–09:00, 12:00–14:00, and, for the last range, 18:00–20:00.
                    WorkTime time1 = new WorkTime();
                    time1.setTime(data.getDate());
                    time1.setStartTime(lastTime);
                    time1.setEndTime(time.getStartTime());
                    time1.setRuleName("不出诊");
                    list.add(time1);

                    if (i == data.getWorkingTimeRanges().size() - 1) {
                        WorkTime time2 = new WorkTime();
                        time2.setTime(data.getDate());
                        time2.setStartTime(time.getEndTime());
                        time2.setEndTime(Consts.END_TIME());
                        time2.setRuleName("不出诊");
                        list.add(time2);
                    } else {
                        WorkTime time2 = data.getWorkingTimeRanges().get(i + 1);

                        Date timeEnd = RestHelper.getDate(time.getEndTime(), RestHelper.FMT);
                        Date nextStart = RestHelper.getDate(time2.getStartTime(), RestHelper.FMT);
                        Date nextEnd = RestHelper.getDate(time2.getEndTime(), RestHelper.FMT);

                        // Overlapping next ranges are trimmed in the schedule itself: a next range
                        // that starts before this one ends is moved to start at that end. One that
                        // also ends earlier becomes zero length, so no gap with a negative length
                        // is made.
                        if (nextStart.getTime() < timeEnd.getTime()) {
                            time2.setStartTime(time.getEndTime());
                        }

                        if (nextEnd.getTime() < timeEnd.getTime()) {
                            time2.setEndTime(time.getEndTime());
                        }

                        lastTime = time.getEndTime();

                    }

                }

            } else {
                // A schedule with no working ranges is off duty for the whole window.
                WorkTime time = new WorkTime();
                time.setTime(data.getDate());
                time.setStartTime(Consts.START_TIME());
                time.setEndTime(Consts.END_TIME());
                time.setRuleName("不出诊");
                list.add(time);
            }
            Log.v("dev_tag", "not workTimes: " + JSON.toJSONString(list));
            for (WorkTime i : list) {
                Date startDate = RestHelper.getDate(i.getStartTime(), RestHelper.FMT);
                Date endDate = RestHelper.getDate(i.getEndTime(), RestHelper.FMT);

                // Slots whose times fail to parse with RestHelper.FMT are skipped.
                if (startDate == null || endDate == null) continue;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                int startHH = calendar.get(Calendar.HOUR_OF_DAY);
                int startMM = calendar.get(Calendar.MINUTE);

                int start = startHH * 60 + startMM;

                calendar.setTime(endDate);
                int endHH = calendar.get(Calendar.HOUR_OF_DAY);
                int endMM = calendar.get(Calendar.MINUTE);
                int end = endHH * 60 + endMM;

                // Positions are fractions of the window, measured in minutes from midnight. With
                // START 480 and TOTAL 720, a slot from 12:00 to 14:00 gives top (720-480)/720 ≈
                // 0.333 and bottom ≈ 0.5. Times outside the window give values below 0 or above 1;
                // they are not clamped here.
                float toppercent = ((float) start - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
                float bottompercent = ((float) end - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();


                // Inverted slots are dropped; zero-length slots are kept.
                if (toppercent > bottompercent) continue;


                WorkTimeCell cell = new WorkTimeCell();
                cell.top = toppercent;
                cell.bottom = bottompercent;
                cell.name = i.getRuleName();
                cells.add(cell);
            }

        }
        workTimes.put(ymd, workTimeMap);
    }

    /**
     * Returns null when the day has not been loaded or the doctor has no entry.
     */
    public List<WorkTimeCell> getWorkTime(int ymd, long doctorId) {
        if (workTimes.get(ymd) != null) {
            return workTimes.get(ymd).get(doctorId);
        }

        return null;
    }

    public List<Schedule> getSchedules(int ymd) {
        return schedules.get(ymd);
    }

    /**
     * Only appointment and follow-up data are cleared; statistics, work times and schedules stay.
     */
    public void clear() {
        apptDatas.clear();
        outApptDatas.clear();
        paddingApptDatas.clear();
        followUpDatas.clear();
    }

    public static interface OnDataChangeListener {
        /**
         * Called at the end of setAppts with the array described there.
         */
        public void onChangeDate(int[] times);
    }

    public static interface OnLoadCallBack {
        public void callBack(List<Item> items);
    }
}
