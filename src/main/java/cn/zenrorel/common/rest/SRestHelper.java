/*
 * Holds the endpoint URIs of the note and feedback service, each built by appending one segment to
 * a parent URI, plus helpers that read fields from its JSON replies.
 */
package cn.zenrorel.common.rest;

import android.net.Uri;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SRestHelper {
    public static final Uri URI_BASE = Uri
            .parse("http://notes.example:8080/api");

    /**
     * Child URIs append to this one, so URI_LABEL_LIST is the base plus /note/labelList.
     */
    public static final Uri URI_NOTE = Uri.withAppendedPath(URI_BASE, "note");
    public static final Uri URI_LABEL_LIST = Uri.withAppendedPath(URI_NOTE, "labelList");
    public static final Uri URI_NOTE_LIST = Uri.withAppendedPath(URI_NOTE, "noteList");
    public static final Uri URI_SEARCH_NOTE_LIST = Uri.withAppendedPath(URI_NOTE, "searchNoteList");

    public static final Uri URI_GET_FOCUS_PIC = Uri.withAppendedPath(URI_NOTE, "getFocusPic");
    public static final Uri URI_GET_INDEX_PATH = Uri.withAppendedPath(URI_NOTE, "getIndexPath");


    /**
     * Feedback endpoints hang off this URI the same way, so URI_FEEDBACK is the base plus
     * /idea/feedback.
     */
    public static final Uri URI_IDEA = Uri.withAppendedPath(URI_BASE, "idea");
    public static final Uri URI_IS_HAS_NOT_READ = Uri.withAppendedPath(URI_IDEA, "isHasNotRead");
    public static final Uri URI_FIND_FEEDBACK_LIST = Uri.withAppendedPath(URI_IDEA, "findFeedbackList");
    public static final Uri URI_DELETE_FEEDBACK = Uri.withAppendedPath(URI_IDEA, "deleteFeedback");
    public static final Uri URI_READ_FEEDBACK = Uri.withAppendedPath(URI_IDEA, "readFeedback");
    public static final Uri URI_FEEDBACK = Uri.withAppendedPath(URI_IDEA, "feedback");


    /**
     * Formats to the second using the default locale and time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns -1 when state is missing or not numeric; the exception is only logged.
     */
    public static int getState(JSONObject resp) {
        int state = -1;
        try {
            state = resp.getInt("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * True only when data.isNew is a nonzero number; a missing data object or field gives false.
     */
    public static boolean hasUnReadMessage(JSONObject resp) {
        boolean flag = false;
        try {
            JSONObject pWithBaseInfo = resp.getJSONObject("data");
            flag = (pWithBaseInfo.getInt("isNew") != 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
