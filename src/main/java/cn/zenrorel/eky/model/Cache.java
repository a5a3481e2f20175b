/*
 * Keeps one process-wide, in-memory copy of reminder lists (appointments, follow-ups, pending
 * appointment applications, conversations and three community post reminder lists), message lists
 * keyed by string, and a few flags and counters. Each update method replaces one list's contents
 * and sorts it by the element type's natural order. It then calls onDataChange on every observer
 * still reachable, passing a TYPE_ code for the list that changed. Observers are held through weak
 * references, so a listener that has been garbage collected is skipped rather than called. The
 * getters hand out the cache's own live lists, and the count and latest-time methods scan those
 * same lists.
 */
package cn.zenrorel.eky.model;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.AppointmentApply;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.logon.City;
import cn.zenrorel.service.bean.logon.Country;
import cn.zenrorel.service.bean.logon.Province;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.eky.util.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cache {

    /**
     * Codes passed to onDataChange to say which list changed; setNewPostCount and
     * updateSystemReminder reuse TYPE_APPT and TYPE_CONVERSATION rather than codes of their own.
     */
    public static final int TYPE_APPT = 0;
    public static final int TYPE_FOLLOWUP = 1;
    public static final int TYPE_APPT_APPLY = 2;
    public static final int TYPE_CONVERSATION = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_FAV = 5;
    public static final int TYPE_LIKE = 6;

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static Cache _cache = null;
    Context _context;
    Session _session;
    List<Reminder<Appointment>> _appointments = new ArrayList<>();
    List<Reminder<Followup>> _followups = new ArrayList<>();
    List<Reminder<Appointment>> _apptApply = new ArrayList<>();
    List<Conversation> _conversations = new ArrayList<>();
    List<cn.zenrorel.service.bean.community.Reminder<Post>> _commentReminder = new ArrayList<>();
    List<cn.zenrorel.service.bean.community.Reminder<Post>> _favReminder = new ArrayList<>();
    List<cn.zenrorel.service.bean.community.Reminder<Post>> _likeReminder = new ArrayList<>();

    /**
     * Maps a setting id to the chosen sale id; ids never passed to putSale read back as 0 through
     * getSale.
     */
    Map<Long, Long> _selectSale = new HashMap<>();

    /**
     * The null check comes before the unboxing return, since unboxing a missing entry would throw;
     * e.g. after putSale(7, 42), getSale(7) is 42 and getSale(8) is 0.
     */
    public long getSale(long settingid){
        if (_selectSale.get(settingid) == null){
            return 0;
        }
        return _selectSale.get(settingid);
    }

    public void putSale(long settingid, long saleId){
        _selectSale.put(settingid, saleId);
    }

    //关于中心的最新消息数
    Counter _newPostCount = new Counter();
    //该map的键值是id  conversationId
    Map<String, List<MessageItem>> _msgMap = new HashMap<>();
    /**
     * Weak references keep the cache from holding listeners alive; a cleared reference stays in
     * the list and is skipped by each notify loop.
     */
    private List<WeakReference<OnCacheDataChangeObserver>> _observers = new ArrayList<>();
    private List<WeakReference<OnMessageChangeObserver>> _msgObservers = new ArrayList<>();

    public ArrayList<Province> _provinces;
    public ArrayList<ArrayList<City>> _citys;
    public ArrayList<ArrayList<ArrayList<Country>>> _countries;

    public long lastValidateTime = 0;
    /**
     * Returns the live list of weak references, so callers iterating it must check get() for null
     * themselves.
     */
    public List<WeakReference<OnMessageChangeObserver>> getMsgObservers(){
        return _msgObservers;
    }

    public boolean hasFavLikeNotice = false;
    public boolean hasCommnetNotice = false;

    public boolean isHasFavLikeNotice() {
        return hasFavLikeNotice;
    }

    public void setHasFavLikeNotice(boolean has) {
        this.hasFavLikeNotice = has;
    }

    public boolean isHasCommnetNotice() {
        return hasCommnetNotice;
    }

    public void setHasCommnetNotice(boolean has) {
        this.hasCommnetNotice = has;
    }

    /**
     * The first call fixes the Context and Session for the life of the process; Contexts passed on
     * later calls are ignored.
     */
    public static Cache getInstance(Context context) {
        if (_cache == null) {
            _cache = new Cache(context);
        }

        return _cache;
    }

    private Cache(Context context) {
        _context = context;
        _session = Session.getInstance(context);
    }

    public void addObserver(OnCacheDataChangeObserver o) {
        if (o != null) {
            WeakReference<OnCacheDataChangeObserver> ref = new WeakReference<OnCacheDataChangeObserver>(o);
            _observers.add(ref);
        }
    }

    /**
     * Matches by identity, not equals, and decrements i after a removal so the element shifted
     * into slot i is still checked; if o was added more than once, every registration is removed.
     */
    public void removeObserver(OnCacheDataChangeObserver o) {
        if (o != null) {
            for (int i = 0; i < _observers.size(); i++) {
                WeakReference<OnCacheDataChangeObserver> ref = _observers.get(i);
                if (ref.get() != null) {
                    if (ref.get() == o) {
                        _observers.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    public void addMsgObserver(OnMessageChangeObserver o) {
        if (o != null) {
            WeakReference<OnMessageChangeObserver> ref = new WeakReference<OnMessageChangeObserver>(o);
            _msgObservers.add(ref);
        }
    }

    public void removeMsgObserver(OnMessageChangeObserver o) {
        if (o != null) {
            for (int i = 0; i < _msgObservers.size(); i++) {
                WeakReference<OnMessageChangeObserver> ref = _msgObservers.get(i);
                if (ref.get() != null) {
                    if (ref.get() == o) {
                        _msgObservers.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Keeps only unread reminders, then sorts and notifies; a null list leaves the cache and
     * observers untouched. E.g. input [unread A, read B, unread C] leaves A and C, sorted.
     */
    public void updateAppointments(List<Reminder<Appointment>> list) {
        if (list != null) {
            _appointments.clear();
            for (Reminder<Appointment> appt : list) {
                if (appt.isRead() == false) {
                    _appointments.add(appt);
                }
            }
            Collections.sort(_appointments);

            for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
                if (o.get() != null) {
                    o.get().onDataChange(Cache.TYPE_APPT);
                }
            }
        }
    }

    public void updateFollowUps(List<Reminder<Followup>> list) {
        if (list != null) {
            _followups.clear();
            for (Reminder<Followup> item : list) {
                if (item.isRead() == false) {
                    _followups.add(item);
                }
            }

            Collections.sort(_followups);
            for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
                if (o.get() != null) {
                    o.get().onDataChange(TYPE_FOLLOWUP);
                }
            }
        }
    }

    /**
     * Unlike appointments and follow-ups, every conversation is kept; no read filter is applied.
     */
    public void updateConversations(List<Conversation> list) {
        if (list != null) {
            _conversations.clear();
            _conversations.addAll(list);
            Collections.sort(_conversations);
            for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
                if (o.get() != null) {
                    o.get().onDataChange(TYPE_CONVERSATION);
                }
            }
        }
    }

    /**
     * Changes no data; it only makes observers refresh as if conversations had changed.
     */
    public void updateSystemReminder() {
        for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
            if (o.get() != null) {
                o.get().onDataChange(TYPE_CONVERSATION);
            }
        }
    }

    /**
     * Converts applications into Reminder<Appointment> entries so they can be listed like
     * appointments; only those whose process status is exactly the literal for pending review are
     * kept, and all others are dropped.
     */
    public void updateApptApply(List<Reminder<AppointmentApply>> apply) {
        if (apply != null) {
            _apptApply.clear();
            for (Reminder<AppointmentApply> reminderApply : apply) {
                AppointmentApply a = reminderApply.getPayload();
                if ("待审核".equals(a.getProcessStatus())) {
                    // The wrapper copies id, read flag, timestamp and type from the application
                    // reminder, so sorting and unread counts behave as they do for the original.
                    Reminder<Appointment> reminderAppt = new Reminder<>();
                    reminderAppt.setId(reminderApply.getId());
                    reminderAppt.setRead(reminderApply.isRead());
                    reminderAppt.setTimestamp(reminderApply.getTimestamp());
                    reminderAppt.setType(reminderApply.getType());

                    Appointment appt = new Appointment();
                    appt.setStartTime(a.getStartTime());
                    // The end time is derived as start plus 30 minutes through RestHelper parsing
                    // and formatting, e.g. a start of 09:00 gives an end of 09:30; an empty start
                    // leaves the end time unset.
                    if (!TextUtils.isEmpty(a.getStartTime())) {
                        Date startTime = RestHelper.getDate(a.getStartTime());
                        Calendar c = Calendar.getInstance();
                        c.setTime(startTime);
                        c.add(Calendar.MINUTE, 30);//加30分钟
                        appt.setEndTime(RestHelper.getDateString(c.getTime()));
                    }

                    appt.setPatientId(a.getPatientId());
                    // The patient object is built from the application's flat fields, since the
                    // application carries no Patient of its own.
                    Patient patient = new Patient();
                    patient.setId(a.getPatientId());
                    patient.setName(a.getPatientName());
                    patient.setMobile(a.getMobile());
                    patient.setWxid(a.getOpenId());
                    patient.setNickName(a.getNickName());
                    patient.setSex(a.getSex());
                    patient.setAge(a.getAge());

                    appt.setPatient(patient);
                    appt.setPatientId(a.getPatientId());
                    appt.setNotes(a.getNotes());
                    appt.setDoctorId(a.getDoctorId());
                    appt.setDoctorName(a.getDoctorName());
                    appt.setAppointApplyId(a.getId());
                    appt.setSourceType(a.getSourceType());
                    appt.setOfficeId(a.getOfficeId());
                    appt.setRecordCreatedTime(a.getRecordCreatedTime());

                    reminderAppt.setPayload(appt);

                    _apptApply.add(reminderAppt);
                }
            }
            Collections.sort(_apptApply);
            for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
                if (o.get() != null) {
                    o.get().onDataChange(TYPE_APPT_APPLY);
                }
            }
        }
    }

    /**
     * Clears before the null check, so a null list empties the comment reminders but notifies no
     * observer; the fav and like variants below behave the same way.
     */
    public void updataCommentReminders(List<cn.zenrorel.service.bean.community.Reminder<Post>> list)
    {
        _commentReminder.clear();
        if (list != null){
            _commentReminder.addAll(list);
            Collections.sort(_commentReminder);
            for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
                if (o.get() != null) {
                    o.get().onDataChange(TYPE_COMMENT);
                }
            }
        }
    }

    public void updataFavReminders(List<cn.zenrorel.service.bean.community.Reminder<Post>> list)
    {
        _favReminder.clear();
        if (list != null){
            _favReminder.addAll(list);
            Collections.sort(_favReminder);
            for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
                if (o.get() != null) {
                    o.get().onDataChange(TYPE_FAV);
                }
            }
        }
    }

    public void updataLikeReminders(List<cn.zenrorel.service.bean.community.Reminder<Post>> list)
    {
        _likeReminder.clear();
        if (list != null){
            _likeReminder.addAll(list);
            Collections.sort(_likeReminder);
            for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
                if (o.get() != null) {
                    o.get().onDataChange(TYPE_LIKE);
                }
            }
        }
    }

    public List<Reminder<Appointment>> getAppointments() {
        return _appointments;
    }

    public List<Reminder<Followup>> getFollowups() {
        return _followups;
    }

    public List<Reminder<Appointment>> getApptApply() {
        return _apptApply;
    }

    public List<Conversation> getConversations() {
        return _conversations;
    }

    public List<cn.zenrorel.service.bean.community.Reminder<Post>> getCommentReminders(){
        return _commentReminder;
    }

    public List<cn.zenrorel.service.bean.community.Reminder<Post>> getFavReminders(){
        return _favReminder;
    }

    public List<cn.zenrorel.service.bean.community.Reminder<Post>> getLikeReminders(){
        return _likeReminder;
    }

    /**
     * Empties the appointment, follow-up, application and conversation lists, the message map and
     * both observer lists; the community reminder lists, sale map, post counter, flags and region
     * lists are kept. Observers must register again afterwards.
     */
    public void clear() {
        _appointments.clear();
        _followups.clear();
        _apptApply.clear();
        _observers.clear();
        _msgObservers.clear();
        _msgMap.clear();
        _conversations.clear();
    }

    /**
     * Returns the newest unread timestamp, or 0 when none is unread; e.g. unread timestamps 100,
     * 300 and 200 give 300. The isRead test matters only if a cached reminder was marked read
     * through the live list.
     */
    public long getLastAppt() {
        long lastApptTime = 0;
        for (Reminder<Appointment> reminder : _appointments) {
            if (reminder.isRead() == false && reminder.getTimestamp() > lastApptTime) {
                lastApptTime = reminder.getTimestamp();
            }
        }

        return lastApptTime;
    }

    public long getLastFollowUp() {
        long lastFollowupTime = 0;
        for (Reminder<Followup> reminder : _followups) {
            if (reminder.isRead() == false && reminder.getTimestamp() > lastFollowupTime) {
                lastFollowupTime = reminder.getTimestamp();
            }
        }

        return lastFollowupTime;
    }

    /**
     * Counts unread appointments with an empty record-updated time; getUpdateAppt counts those
     * with a non-empty one, so the two add up to getUnReadAppointment.
     */
    public int getUnReadAppt() {
        int count = 0;
        for (Reminder<Appointment> reminder : _appointments) {
            if (reminder.isRead() == false && TextUtils.isEmpty(reminder.getPayload().getRecordUpdatedTime())) {
                count++;
            }
        }

        return count;
    }

    //得到新预约的总数
    public int getUnReadAppointment() {
        int count = 0;
        for (Reminder<Appointment> reminder : _appointments) {
            if (!reminder.isRead()) {
                count++;
            }
        }

        return count;
    }

    //得到所有患者申请预约的条数，即待审核的数量
    public int getUpReadApply() {
        int count = 0;
        for (Reminder<Appointment> reminder : _apptApply) {
            if (reminder.isRead() == false) {
                count++;
            }
        }
        return count;
    }

    //获得预约申请的条目数
    public int getApplyAppt() {
        return _apptApply.size();
    }

    /**
     * Removes every application whose appointApplyId equals applyId, decrementing i after each
     * removal so no neighbour is skipped; no observer is notified.
     */
    public void removeAppt(long applyId) {
        for (int i = 0; i < _apptApply.size(); i++) {
            Appointment apptApply = _apptApply.get(i).getPayload();
            if (apptApply.getAppointApplyId() == applyId) {
                _apptApply.remove(i);
                i--;
            }
        }
    }

    public int getUpdateAppt() {
        int count = 0;
        for (Reminder<Appointment> reminder : _appointments) {
            if (reminder.isRead() == false && !TextUtils.isEmpty(reminder.getPayload().getRecordUpdatedTime())) {
                count++;
            }
        }

        return count;
    }

    public int getUnReadFollowUp() {
        int count = 0;
        for (Reminder<Followup> reminder : _followups) {
            if (reminder.isRead() == false) {
                count++;
            }
        }

        return count;
    }

    //得到未读的总数
    public int getUnReadConversationCount() {
        int count = 0;
        Settings settings = Settings.getInstance(_context);
        for (Conversation conversation : _conversations) {
            Conversation cachedConversation = settings.getConversation(conversation.getId());
            if (cachedConversation == null && !conversation.getLastMessage().isMe()) {
                count++;
            } else if (cachedConversation != null && cachedConversation.getLastMessage().getId() != conversation.getLastMessage().getId() && !conversation.getLastMessage().isMe()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null for a key that was never added.
     */
    public List<MessageItem> getMsgItemList(String key) {
        return _msgMap.get(key);
    }

    /**
     * Stores the given list object itself, so later addMsgItem calls append to the caller's list;
     * a null list is ignored and any existing entry is kept.
     */
    public void addMsgList(String key, List<MessageItem> list) {
        if (list != null) {
            _msgMap.put(key, list);
        }
    }

    /**
     * Appends only when the key already has a list and that list does not already contain the item
     * by equals; returns true only when the item was appended, so an unknown key drops the item
     * and returns false.
     */
    public boolean addMsgItem(String key, MessageItem item) {
        boolean result = false;

        if (item != null) {
            List<MessageItem> list = _msgMap.get(key);
            if (list != null) {
                if (list.contains(item) == false) {
                    list.add(item);
                    result = true;
                }
            }
        }

        return result;
    }


    public Counter getNewPostCount() {
        return _newPostCount;
    }

    /**
     * Replaces the counter rather than copying it, then notifies with TYPE_APPT because no
     * post-specific code exists.
     */
    public void setNewPostCount(Counter val) {
        _newPostCount = val;

        for (WeakReference<OnCacheDataChangeObserver> o : _observers) {
            if (o.get() != null) {
                o.get().onDataChange(TYPE_APPT);
            }
        }
    }

    /**
     * Receives one of the TYPE_ codes after the matching list has been replaced.
     */
    public interface OnCacheDataChangeObserver {
        public void onDataChange(int type);
    }

    /**
     * Nothing in this class calls either method; callers reach these observers through
     * getMsgObservers.
     */
    public interface OnMessageChangeObserver {
        public void messagedataChange(MessageItem item);

        public String getConversationId();
    }
}
