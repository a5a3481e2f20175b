/*
 * Builds outgoing messages for an existing conversation. Each factory starts from createBase,
 * which fills ids, sender, recipient, time and direction from the conversation center, then sets
 * content, type and subtype. Text and image messages put the text or URL directly in content.
 * Video messages put a JSON object in content and also attach a DPVideo holding name, cover URL
 * and URL.
 */
package cn.zenrorel.imlib.chat;

import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.Util;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.net.bean.DPVideo;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessageHelper {



    public static ImMessage createTextMessage(long cid,String text){
        ImMessage iMessage = createBase(cid);
        iMessage.setContent(text);
        iMessage.setType(ImMessage.MSG_TYPE_TEXT);
        iMessage.setSubType(ImMessage.MSG_SUB_TYPE_TEXT);
        return iMessage;
    }

    public static ImMessage createImageMessage(long cid,String url){
        ImMessage iMessage = createBase(cid);
        iMessage.setContent(url);
        iMessage.setType(ImMessage.MSG_TYPE_PIC);
        iMessage.setSubType(ImMessage.MSG_SUB_TYPE_IMAGE);
        return iMessage;
    }


    /**
     * videoUid and mediaSource appear only in the JSON content, the latter under "sourceType", and
     * never in dpVideo. A JSONException is only printed, leaving content with whatever keys were
     * set before it.
     */
    public static ImMessage createVideoMessage(long cid, String name, String coverImgUrl, String url, String videoUid, int mediaSource){
        ImMessage iMessage = createBase(cid);
        JSONObject content = new JSONObject();
        try {
            content.put("name",name);
            content.put("coverImgUrl",coverImgUrl);
            content.put("url",url);
            content.put("videoUid",videoUid);
            content.put("sourceType",mediaSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DPVideo dpVideo = new DPVideo();
        dpVideo.name = name;
        dpVideo.coverImgUrl = coverImgUrl;
        dpVideo.url = url;
        iMessage.dpVideo=dpVideo;
        iMessage.setContent(content.toString());
        iMessage.setType(ImMessage.MSG_TYPE_DPVIDEO);
        iMessage.setSubType(ImMessage.MSG_SUB_TYPE_DPVIDEO);
        return iMessage;
    }

    /**
     * If the chat manager has no conversation for cid, the method returns a bare ImMessage with
     * cid 0, empty ids, no time and no direction set; callers still add content and type to it.
     * uuid, id and the time string all come from one Calendar reading, so the three always agree.
     */
    private static ImMessage createBase(long cid){
        ImConversation conversation = ImConversationCenter.getInstance().chatManager().getConversation(cid);
        ImMessage iMessage = new ImMessage();
        if(conversation!=null){
            Calendar calender = Calendar.getInstance();
            iMessage.setCid(cid);
            long timeMillis = calender.getTimeInMillis();
            iMessage.uuid = String.valueOf(timeMillis);
            iMessage.setId(timeMillis );
            iMessage.setFromId(String.valueOf(ImConversationCenter.getInstance().getImUser().getId()));
            iMessage.setToId(String.valueOf(conversation.getToId()));
            iMessage.setDirection(ImMessage.DIR_OUT);
            iMessage.setImUser(ImConversationCenter.getInstance().getImUser());
            iMessage.setTime(Util.getTimeString(calender.getTime()));
            iMessage.setTenementId(1001l);
            iMessage.imConversation=conversation;
        }
        return iMessage;
    }
}
