/*
 * Endpoint constants and small JSON readers for a note and feedback API. Each Uri appends one path
 * segment to its parent, so URI_LABEL_LIST is the base followed by note/labelList. The readers
 * return defaults instead of throwing when fields are missing.
 */
package cn.zenrorel.service.rest;

import android.net.Uri;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SRestHelper {

    public static final Uri URI_BASE = Uri.parse("http://appsadmin.example:8080/MengYaApi");

    public static final Uri URI_NOTE = Uri.withAppendedPath(URI_BASE, "note");
    public static final Uri URI_LABEL_LIST = Uri.withAppendedPath(URI_NOTE, "labelList");
    public static final Uri URI_NOTE_LIST = Uri.withAppendedPath(URI_NOTE, "noteList");
    public static final Uri URI_SEARCH_NOTE_LIST = Uri.withAppendedPath(URI_NOTE, "searchNoteList");
    public static final Uri URI_GET_FOCUS_PIC = Uri.withAppendedPath(URI_NOTE, "getFocusPic");
    public static final Uri URI_GET_INDEX_PATH = Uri.withAppendedPath(URI_NOTE, "getIndexPath");

    /** 反馈与建议 **/
    public static final Uri URI_IDEA = Uri.withAppendedPath(URI_BASE, "idea");
    public static final Uri URI_IS_HAS_NOT_READ = Uri.withAppendedPath(URI_IDEA, "isHasNotRead");
    public static final Uri URI_FIND_FEEDBACK_LIST = Uri.withAppendedPath(URI_IDEA, "findFeedbackList");
    public static final Uri URI_DELETE_FEEDBACK = Uri.withAppendedPath(URI_IDEA, "deleteFeedback");
    public static final Uri URI_READ_FEEDBACK = Uri.withAppendedPath(URI_IDEA, "readFeedback");
    public static final Uri URI_FEEDBACK = Uri.withAppendedPath(URI_IDEA, "feedback");

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * A missing or non-numeric state gives -1, the same value as RestResponse.ERROR_UNKNOWN.
     */
    public static int getState(JSONObject body) {
        int state = -1;
        try {
            state = body.getInt("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Reads data.isNew; any non-zero number means there is unread content, and a missing data
     * object or field gives false.
     */
    public static boolean hasUnReadMessage(JSONObject body) {
        boolean has = false;
        try {
            has = body.getJSONObject("data").getInt("isNew") != 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return has;
    }
}
