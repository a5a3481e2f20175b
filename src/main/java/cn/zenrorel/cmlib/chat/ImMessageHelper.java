/*
 * Builds outgoing ImMessage objects for an existing conversation. createBase fills in identity,
 * addressing, sender and timestamp from the conversation cached for the cid. Each public factory
 * then sets the content, type 0 and its own subType code.
 */
package cn.zenrorel.cmlib.chat;

import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.Util;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;

import java.util.Calendar;

/**
 * Im的消息处理帮助类
 */
public class ImMessageHelper {

    /**
     * The content is the text itself.
     */
    public static ImMessage createTextMessage(long cid, String content) {
        ImMessage imMessage = createBase(cid);
        imMessage.setContent(content);
        imMessage.setType(0);
        imMessage.subType = 20001001;
        return imMessage;
    }

    /**
     * The content is the local image path.
     */
    public static ImMessage createImageMessage(long cid, String imagePath) {
        ImMessage imMessage = createBase(cid);
        imMessage.setContent(imagePath);
        imMessage.setType(0);
        imMessage.subType = 30001001;
        return imMessage;
    }

    /**
     * The audio path is stored as both content and downLoadUrl with downLoadStatus 2, so
     * IDBMessageService.insertConversation keeps that status and url when it later merges an
     * update.
     */
    public static ImMessage createAudioMessage(long cid, int duration, String audioPath) {
        ImMessage imMessage = createBase(cid);
        imMessage.setContent(audioPath);
        imMessage.setType(0);
        imMessage.subType = 30001004;
        imMessage.downLoadStatus = 2;
        imMessage.downLoadUrl = audioPath;
        imMessage.setDuration(duration);
        return imMessage;

    }

    /**
     * If no conversation is cached for cid, the message comes back blank, with cid, uuid, sender
     * and recipient all left at their defaults.
     */
    private static ImMessage createBase(long cid) {
        ImConversation imConversation = ImConversationCenter.getInstance().chatManager().getConversation(cid);
        ImMessage imMessage = new ImMessage();
        if (imConversation != null) {
            Calendar calendar = Calendar.getInstance();
            // The same millisecond value becomes both id and uuid, so two messages created in the
            // same millisecond share both.
            long time = calendar.getTimeInMillis();
            imMessage.id = time;
            imMessage.uuid = String.valueOf(time);
            imMessage.cid = cid;
            imMessage.groupId = imConversation.getGroupId();
            imMessage.chatType = imConversation.getChatType();
            imMessage.setDirection(0);
            // The recipient is the conversation partner's user id.
            imMessage.toId = imConversation.getImUser().getId();
            ImUser user = ImCache.getInstance().getImUser();
            imMessage.fromId = String.valueOf(user.getId());
            // Uses the same Calendar reading as the id, so the display time matches it.
            imMessage.setTime(Util.getTimeString(calendar.getTime()));
            imMessage.setImUser(user);
            imMessage.tenementId = 1004L;
            imMessage.imConversation = imConversation;
        }
        return imMessage;
    }
}
