/*
 * Single shared instance that holds the latest reminder, conversation, message and counter data in
 * memory and tells listeners when it changes. Each update method replaces one list from a
 * caller-supplied batch, filters or converts the entries, sorts them, then calls onDataChange with
 * a type constant on every live, weakly held observer. Getters hand out the live lists, and counts
 * such as unread totals are computed from them on demand. A conversation's message list must be
 * registered with addMsgList before addMsgItem can append to it. clear empties the appointment,
 * follow-up, application, conversation, message and observer collections.
 */
package cn.zenrorel.service.model;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.AppointmentApply;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.University;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.logon.City;
import cn.zenrorel.service.bean.logon.Country;
import cn.zenrorel.service.bean.logon.Province;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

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
	 * Called with one of the TYPE_ constants after a list or counter is replaced.
	 */
	public interface OnCacheDataChangeObserver {
		public void onDataChange(int type);
	}

	/**
	 * The code here stores these listeners and returns their list through getMsgObservers, but
	 * never calls them itself.
	 */
	public interface OnMessageChangeObserver {
		public void messagedataChange(MessageItem item);

		public String getConversationId();
	}

	private static Cache _cache;
	Context _context;
	Session _session;
	/**
	 * Type codes passed to onDataChange. Most name the list that was just replaced, but the
	 * counter setters also send TYPE_APPT.
	 */
	public final static int TYPE_APPT = 0;
	public final static int TYPE_FOLLOWUP = 1;
	public final static int TYPE_APPT_APPLY = 2;
	public final static int TYPE_CONVERSATION = 3;
	public final static int TYPE_COMMENT = 4;
	public final static int TYPE_FAV = 5;
	public final static int TYPE_LIKE = 6;

	/**
	 * Holds only the appointment reminders that were unread when updateAppointments ran.
	 */
	List<Reminder<Appointment>> _appointments = new ArrayList<Reminder<Appointment>>();
	List<Reminder<Followup>> _followups = new ArrayList<Reminder<Followup>>();
	/**
	 * Appointment applications, converted to appointment reminders by updateApptApply.
	 */
	List<Reminder<Appointment>> _apptApply = new ArrayList<Reminder<Appointment>>();
	List<Conversation> _conversations = new ArrayList<Conversation>();
	List<cn.zenrorel.service.bean.community.Reminder<Post>> _commentReminder = new ArrayList<cn.zenrorel.service.bean.community.Reminder<Post>>();
	List<cn.zenrorel.service.bean.community.Reminder<Post>> _favReminder = new ArrayList<cn.zenrorel.service.bean.community.Reminder<Post>>();
	List<cn.zenrorel.service.bean.community.Reminder<Post>> _likeReminder = new ArrayList<cn.zenrorel.service.bean.community.Reminder<Post>>();
	/**
	 * Maps a class id to the selected sale id, and is read through getSale.
	 */
	Map<Long, Long> _selectSale = new HashMap<Long, Long>();
	/**
	 * setPatchSignLogIds replaces this list outright, so anyone holding the old list keeps the old
	 * one.
	 */
	List<String> _patchSignLogIds = new ArrayList<String>();
	Counter _newPostCount = new Counter();
	Counter _newTainCount = new Counter();
	Counter _newCommentCount = new Counter();
	/**
	 * Message lists keyed by conversation id. Each entry is the caller's own list object, stored
	 * as given by addMsgList.
	 */
	Map<String, List<MessageItem>> _msgMap = new HashMap<String, List<MessageItem>>();

	public long getSale(long classId) {
		// A missing class id yields 0, which avoids unboxing a null.
		return _selectSale.get(classId) == null ? 0 : _selectSale.get(classId);
	}

	public void putSale(long classId, long id) {
		_selectSale.put(classId, id);
	}

	/**
	 * Returns the live list, so callers see any later additions and removals.
	 */
	public List<WeakReference<OnMessageChangeObserver>> getMsgObservers() {
		return _msgObservers;
	}

	/**
	 * Observers are held weakly, so a registered listener can be garbage collected without
	 * unregistering. Dead references are skipped when notifying but stay in the list until clear.
	 */
	private List<WeakReference<OnCacheDataChangeObserver>> _observers = new ArrayList<WeakReference<OnCacheDataChangeObserver>>();
	private List<WeakReference<OnMessageChangeObserver>> _msgObservers = new ArrayList<WeakReference<OnMessageChangeObserver>>();

	public ArrayList<University> universitys;
	public long lastValidateTime = 0;
	public boolean hasFavLikeNotice = false;
	public boolean hasCommnetNotice = false;
	public boolean hasNewRedPakage = false;
	public ArrayList<Province> _provinces;
	public ArrayList<ArrayList<City>> _citys;
	public ArrayList<ArrayList<ArrayList<Country>>> _countries;

	public boolean isHasFavLikeNotice() {
		return hasFavLikeNotice;
	}

	public boolean isHasCommnetNotice() {
		return hasCommnetNotice;
	}

	public void setHasCommnetNotice(boolean hasCommnetNotice) {
		this.hasCommnetNotice = hasCommnetNotice;
	}

	public void setHasFavLikeNotice(boolean hasFavLikeNotice) {
		this.hasFavLikeNotice = hasFavLikeNotice;
	}

	/**
	 * The first call creates the instance with that call's context, and the contexts of later
	 * calls are ignored.
	 */
	public static Cache getInstance(Context context) {
		if (_cache == null) {
			_cache = new Cache(context);
		}
		return _cache;
	}

	private Cache(Context context) {
		_context = context;
		_session = Session.getInstance(_context);
	}

	/**
	 * Null is ignored. Adding the same observer twice registers it twice, so it will also be
	 * notified twice.
	 */
	public void addObserver(OnCacheDataChangeObserver observer) {
		if (observer == null) {
			return;
		}
		WeakReference<OnCacheDataChangeObserver> ref = new WeakReference<OnCacheDataChangeObserver>(
				observer);
		_observers.add(ref);
	}

	public void removeObserver(OnCacheDataChangeObserver observer) {
		if (observer == null) {
			return;
		}
		WeakReference<OnCacheDataChangeObserver> ref;

		// Removes every reference to this observer. The i-- keeps the index on the element that
		// shifts into place after a removal.
		for (int i = 0; i < _observers.size(); i++) {
			ref = _observers.get(i);
			if (ref.get() != null && ref.get() == observer) {
				_observers.remove(i);
				i--;
			}
		}
	}

	public void addMsgObserver(OnMessageChangeObserver observer) {
		if (observer == null) {
			return;
		}
		WeakReference<OnMessageChangeObserver> ref = new WeakReference<OnMessageChangeObserver>(
				observer);
		_msgObservers.add(ref);
	}

	public void removeMsgObserver(OnMessageChangeObserver observer) {
		if (observer == null) {
			return;
		}
		WeakReference<OnMessageChangeObserver> ref;

		for (int i = 0; i < _msgObservers.size(); i++) {
			ref = _msgObservers.get(i);
			if (ref.get() != null && ref.get() == observer) {
				_msgObservers.remove(i);
				i--;
			}
		}
	}

	/**
	 * A null batch leaves the current list and the observers untouched. Otherwise read reminders
	 * are dropped, the rest are sorted by their natural order and TYPE_APPT is broadcast.
	 */
	public void updateAppointments(List<Reminder<Appointment>> appointments) {
		if (appointments == null) {
			return;
		}
		_appointments.clear();
		for (Reminder<Appointment> appt : appointments) {
			if (!appt.isRead()) {
				_appointments.add(appt);
			}
		}
		Collections.sort(_appointments);
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_APPT);
			}
		}
	}

	public void updateFollowUps(List<Reminder<Followup>> followups) {
		if (followups == null) {
			return;
		}
		_followups.clear();
		for (Reminder<Followup> followup : followups) {
			if (!followup.isRead()) {
				_followups.add(followup);
			}
		}
		Collections.sort(_followups);
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_FOLLOWUP);
			}
		}
	}

	/**
	 * Keeps every conversation whether read or not, unlike the appointment and follow-up updates.
	 */
	public void updateConversations(List<Conversation> conversations) {
		if (conversations == null) {
			return;
		}
		_conversations.clear();
		_conversations.addAll(conversations);
		Collections.sort(_conversations);
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_CONVERSATION);
			}
		}
	}

	/**
	 * Only re-broadcasts TYPE_CONVERSATION so listeners refresh; no data changes here.
	 */
	public void updateSystemReminder() {
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_CONVERSATION);
			}
		}
	}

	public void updateApptApply(List<Reminder<AppointmentApply>> appointments) {
		if (appointments == null) {
			return;
		}
		_apptApply.clear();
		for (Reminder<AppointmentApply> appt : appointments) {
			AppointmentApply apply = appt.getPayload();
			// Keeps only applications whose process status equals this literal and skips all
			// others.
			if (!"待审核".equals(apply.getProcessStatus())) continue;
			// Copies the reminder envelope fields so the result fits the same list type as the
			// appointments.
			Reminder<Appointment> r = new Reminder<Appointment>();
			r.setId(appt.getId());
			r.setRead(appt.isRead());
			r.setTimestamp(appt.getTimestamp());
			r.setType(appt.getType());
			Appointment payload = new Appointment();
			payload.setStartTime(apply.getStartTime());
			// The end time is the start plus 30 minutes, e.g. a 09:45 start gives a 10:15 end.
			// With an empty start, the end time is left unset.
			if (!TextUtils.isEmpty(apply.getStartTime())) {
				Date start = RestHelper.getDate(apply.getStartTime());
				Calendar c = Calendar.getInstance();
				c.setTime(start);
				c.add(Calendar.MINUTE, 30);
				payload.setEndTime(RestHelper.getDateString(c.getTime()));
			}
			payload.setPatientId(apply.getPatientId());
			// Builds a patient from the application's flat patient fields.
			Patient patient = new Patient();
			patient.setId(apply.getPatientId());
			patient.setName(apply.getPatientName());
			patient.setMobile(apply.getMobile());
			patient.setWxid(apply.getOpenId());
			patient.setNickName(apply.getNickName());
			patient.setSex(apply.getSex());
			patient.setAge(apply.getAge());
			payload.setPatient(patient);
			payload.setPatientId(apply.getPatientId());
			payload.setNotes(apply.getNotes());
			payload.setDoctorId(apply.getDoctorId());
			payload.setDoctorName(apply.getDoctorName());
			payload.setAppointApplyId(apply.getId());
			payload.setSourceType(apply.getSourceType());
			payload.setOfficeId(apply.getOfficeId());
			payload.setRecordCreatedTime(apply.getRecordCreatedTime());
			payload.setSourceName(apply.getSourceName());
			payload.setOrderStatus(apply.getOrderStatus());
			r.setPayload(payload);
			_apptApply.add(r);
		}
		Collections.sort(_apptApply);
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_APPT_APPLY);
			}
		}
	}

	public void updataCommentReminders(
			List<cn.zenrorel.service.bean.community.Reminder<Post>> reminders) {
		// The list is cleared before the null check, so a null batch empties it without notifying
		// any observer.
		_commentReminder.clear();
		if (reminders == null) {
			return;
		}
		_commentReminder.addAll(reminders);
		Collections.sort(_commentReminder);
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_COMMENT);
			}
		}
	}

	public void updataFavReminders(
			List<cn.zenrorel.service.bean.community.Reminder<Post>> reminders) {
		// Works like updataCommentReminders: a null batch empties this list without notifying
		// anyone.
		_favReminder.clear();
		if (reminders == null) {
			return;
		}
		_favReminder.addAll(reminders);
		Collections.sort(_favReminder);
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_FAV);
			}
		}
	}

	public void updataLikeReminders(
			List<cn.zenrorel.service.bean.community.Reminder<Post>> reminders) {
		// Works like updataCommentReminders: a null batch empties this list without notifying
		// anyone.
		_likeReminder.clear();
		if (reminders == null) {
			return;
		}
		_likeReminder.addAll(reminders);
		Collections.sort(_likeReminder);
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_LIKE);
			}
		}
	}

	/**
	 * Returns the live list, so a caller that modifies it changes the cache directly.
	 */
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

	public List<cn.zenrorel.service.bean.community.Reminder<Post>> getCommentReminders() {
		return _commentReminder;
	}

	public List<cn.zenrorel.service.bean.community.Reminder<Post>> getFavReminders() {
		return _favReminder;
	}

	public List<cn.zenrorel.service.bean.community.Reminder<Post>> getLikeReminders() {
		return _likeReminder;
	}

	/**
	 * Also drops every observer, so listeners must register again afterwards. Comment, favourite
	 * and like reminders, counters, sale choices and patch ids are left as they are.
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
	 * Returns the newest timestamp among the unread appointments, or 0 when there are none.
	 */
	public long getLastAppt() {
		long last = 0;
		for (Reminder<Appointment> e : _appointments) {
			if (!e.isRead() && e.getTimestamp() > last) {
				last = e.getTimestamp();
			}
		}
		return last;
	}

	public long getLastFollowUp() {
		long last = 0;
		for (Reminder<Followup> e : _followups) {
			if (!e.isRead() && e.getTimestamp() > last) {
				last = e.getTimestamp();
			}
		}
		return last;
	}

	/**
	 * Counts unread appointments that were never updated, meaning an empty recordUpdatedTime, and
	 * getUpdateAppt counts the rest. For example, 3 unread with one updated gives 2 here, 1 from
	 * getUpdateAppt and 3 from getUnReadAppointment.
	 */
	public int getUnReadAppt() {
		int c = 0;
		for (Reminder<Appointment> e : _appointments) {
			if (!e.isRead() && TextUtils.isEmpty(e.getPayload().getRecordUpdatedTime())) {
				c++;
			}
		}
		return c;
	}

	public int getUnReadAppointment() {
		int c = 0;
		for (Reminder<Appointment> e : _appointments) {
			if (!e.isRead()) {
				c++;
			}
		}
		return c;
	}
	
	/**
	 * Counts the unread entries among the converted applications, while getApplyAppt counts all of
	 * them.
	 */
	public int getUpReadApply(){
		int c = 0;
		for (Reminder<Appointment> e : _apptApply) {
			if (!e.isRead()) {
				c++;
			}
		}
		return c;
		
	}
	
	public int getApplyAppt(){
		return _apptApply.size();
	}

	/**
	 * Matches on the application id stored in the payload, not on the reminder id. It removes
	 * every match and notifies no observer.
	 */
	public void removeAppt(long id) {
		for(int i = 0; i < _apptApply.size(); i++){
			if(_apptApply.get(i).getPayload().getAppointApplyId() == id){
				_apptApply.remove(i);
				i--;
			}
		}
	}
	
	public int getUpdateAppt() {
		int c = 0;
		for (Reminder<Appointment> e : _appointments) {
			if (!e.isRead() && !TextUtils.isEmpty(e.getPayload().getRecordUpdatedTime())) {
				c++;
			}
		}
		return c;
	}
	
	public int getUnReadFollowUp() {
		int c = 0;
		for (Reminder<Followup> e : _followups) {
			if (!e.isRead()) {
				c++;
			}
		}
		return c;
	}

	/**
	 * Counts conversations whose last message came from someone else and is new compared with the
	 * copy saved locally in Settings. A conversation counts either when no saved copy exists or
	 * when the saved copy's last message id differs.
	 */
	public int getUnReadConversationCount() {
		int c = 0;
		Settings setting = Settings.getInstance(_context);
		for (Conversation conversation : _conversations) {
			Conversation local = setting.getConversation(conversation.getId());
			if (local == null && !conversation.getLastMessage().isMe()) {
				c++;
			} else if (local != null && local.getLastMessage().getId() != conversation.getLastMessage().getId()
					&& !conversation.getLastMessage().isMe()) {
				c++;
			}
		}
		return c;
	}

	/**
	 * Returns null until addMsgList has registered a list for this id.
	 */
	public List<MessageItem> getMsgItemList(String conversationId) {
		return _msgMap.get(conversationId);
	}

	/**
	 * Replaces any list already stored for the id; a null list is ignored.
	 */
	public void addMsgList(String conversationId, List<MessageItem> msgList) {
		if (msgList == null) {
			return;
		}
		_msgMap.put(conversationId, msgList);
	}

	/**
	 * Returns true only when the item was appended. It returns false for a null item, an
	 * unregistered conversation or an item already in the list by equals.
	 */
	public boolean addMsgItem(String conversationId, MessageItem item) {
		if (item == null) {
			return false;
		}
		List<MessageItem> list = _msgMap.get(conversationId);
		if (list == null) {
			return false;
		}
		if (!list.contains(item)) {
			list.add(item);
			return true;
		}
		return false;
	}

	public Counter getNewPostCount() {
		return _newPostCount;
	}

	/**
	 * Replaces the counter and broadcasts TYPE_APPT, the same code the other two counter setters
	 * send.
	 */
	public void setNewPostCount(Counter counter) {
		_newPostCount = counter;
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_APPT);
			}
		}
	}

	public Counter getNewTainCount() {
		return _newTainCount;
	}

	public void setNewTainCount(Counter counter) {
		_newTainCount = counter;
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_APPT);
			}
		}
	}

	public Counter getNewCommentCount() {
		return _newCommentCount;
	}

	public void setNewCommentCount(Counter counter) {
		_newCommentCount = counter;
		for (WeakReference<OnCacheDataChangeObserver> ref : _observers) {
			if (ref.get() != null) {
				ref.get().onDataChange(TYPE_APPT);
			}
		}
	}

	public List<String> getPatchSignLogIds() {
		return _patchSignLogIds;
	}

	public void setPatchSignLogIds(List<String> _patchSignLogIds) {
		this._patchSignLogIds = _patchSignLogIds;
	}

}
