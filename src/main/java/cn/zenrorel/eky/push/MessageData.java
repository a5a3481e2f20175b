/*
 * Connects three fetchers to the shared Cache. The constructor creates the fetchers and registers
 * this object as the view of each one. Callers then start requests, and the results come back
 * through onData. onData identifies the fetcher by reference and the kind of result by the
 * wrapper's what code, then passes the list to the matching Cache update. getPostReminder also
 * marks the cache as holding a fav/like notice before it requests reminders.
 */
package cn.zenrorel.eky.push;

import android.content.Context;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.fetcher.MessagesFetcher;
import cn.zenrorel.service.fetcher.PostReminderFetcher;
import cn.zenrorel.service.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;

import java.util.ArrayList;
import java.util.List;

public class MessageData implements Fetcher.View<DataWrapper> {
    private MessagesFetcher _messagesFetcher;
    private ConversationsFetcher _conversationsFetcher;
    private PostReminderFetcher _postReminderFetcher;
    private Cache _cache;

    enum MessageType {
        GET_APPT(), GET_FOLLOWUP(), GET_APPT_APPLY()
    }

    enum ReminderType {
        GET_COMMNET(), GET_FAV(), GET_LIKE()
    }

    public MessageData(Context context) {
        _messagesFetcher = new MessagesFetcher(context);
        _conversationsFetcher = new ConversationsFetcher(context);
        _postReminderFetcher = new PostReminderFetcher(context);
        _cache = Cache.getInstance(context);
        // Registration happens only after all three fetchers exist, so each one can report its
        // results to onData, which recognises them by comparing references against these fields.
        _messagesFetcher.takeView(this);
        _conversationsFetcher.takeView(this);
        _postReminderFetcher.takeView(this);

    }

    public Cache getCache() {
        return _cache;
    }

    public void getMessages(MessageType type) {
        switch (type) {
            case GET_APPT:
                break;
            case GET_FOLLOWUP:
                break;
            case GET_APPT_APPLY:
                break;
        }
    }

    public void getConversations() {
        _conversationsFetcher.getAll();
    }

    public void getPostReminder(ReminderType type) {
        // Maps the enum to the numeric type sent to the fetcher: comment is 1, fav is 2, like is
        // 3. The starting value 3 is kept only if no case matches. For example, GET_FAV sends 2,
        // and onData sends a what of 2 from this fetcher to the fav reminders.
        int reminderType = 3;
        switch (type) {
            case GET_COMMNET:
                reminderType = 1;
                break;
            case GET_FAV:
                reminderType = 2;
                break;
            case GET_LIKE:
                reminderType = 3;
                break;
        }
        // The notice flag is set before every reminder request, whatever its type, including
        // comments.
        _cache.setHasFavLikeNotice(true);
        _postReminderFetcher.getType(reminderType);
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper obj) {
        if (obj.data != null && fetcher == _messagesFetcher) {
            if (obj.what == 0) {
                List apptList = (List) obj.data;
                _cache.updateAppointments(apptList);
            } else if (obj.what == 1) {
                List followUpList = (List) obj.data;
                _cache.updateFollowUps(followUpList);
            } else if (obj.what == 2) {
                List list = (List) obj.data;
                _cache.updateApptApply(list);
            }
        } else if (obj.data != null && fetcher == _conversationsFetcher) {
            // Conversations are cast to ArrayList, not List, so the fetcher's data must be that
            // concrete class.
            ArrayList conversations = (ArrayList) obj.data;
            _cache.updateConversations(conversations);
        } else if (obj.data != null && fetcher == _postReminderFetcher) {
            List mingXinList = (List) obj.data;
            if (obj.what == 1) {
                _cache.updataCommentReminders(mingXinList);
            } else if (obj.what == 2) {
                _cache.updataFavReminders(mingXinList);
            } else if (obj.what == 3) {
                _cache.updataLikeReminders(mingXinList);
            }
        }

    }
}
