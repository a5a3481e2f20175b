/*
 * Converts server reply beans into local ImConversation, ImMessage and ImUser objects. List
 * replies are cast to Response<Value<NetContent>>, and each item becomes a conversation via
 * pase(NetContent). Like paseMessage, that method pulls the sender, text and duration from the
 * item's JSON content through paseUser, paseContent and paseDuration. Direction comes from
 * comparing the sender with the logged-in user in ImCache, so that cache must hold a user before
 * any message is converted. The JSON helpers catch their own exceptions and fall back to defaults.
 */
package cn.zenrorel.cmlib.pase.imp;

import android.text.TextUtils;

import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.cmlib.net.bean.NetContent;
import cn.zenrorel.cmlib.net.bean.NetConversation;
import cn.zenrorel.cmlib.net.bean.Response;
import cn.zenrorel.cmlib.net.bean.Value;
import cn.zenrorel.cmlib.pase.ConversationParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class INetConversationParse implements ConversationParse {


    @Override
    public List<ImConversation> paseList(Object object) {
        Response<Value<NetContent>> listResponse = (Response<Value<NetContent>>) object;
        // Returns null, not an empty list, when the reply has no data or no items.
        if( listResponse.data == null || listResponse.data.items == null ) return null ;
        ArrayList<ImConversation> mCacheDatas = new ArrayList();
        ArrayList<NetContent> items = listResponse.data.items;
        return mCacheDatas;
    }

    @Override
    public List<ImConversation> paseListContent(Object object) {
        Response<Value<NetContent>> listResponse = (Response<Value<NetContent>>) object;
        if( listResponse.data == null || listResponse.data.items == null ) return null ;
        List<NetContent> items = listResponse.data.items;
        ArrayList<ImConversation> mCacheDatas = new ArrayList();
        for (NetContent item : items) {
            ImConversation conversation = pase(item);
            mCacheDatas.add(conversation);
        }
        return mCacheDatas;
    }

    @Override
    public ImConversation pase( NetConversation conversation ) {
        ImConversation mImConversation = new ImConversation();
        mImConversation.setUnreads(conversation.unreads);
        mImConversation.setCid(conversation.cid);
        mImConversation.setGroupId(conversation.groupId);
        mImConversation.setGroupName(conversation.groupName);
        mImConversation.setGroupImg(conversation.groupImg);
        mImConversation.setChatType(conversation.chatType);
        mImConversation.setTenantId(conversation.tenantId);
        mImConversation.setOwnerManage(conversation.ownerManage);
        mImConversation.setToId(conversation.toId);
        if(conversation.lastMsg!=null) {
            ImMessage mImMessage = paseMessage(conversation.lastMsg);
            mImConversation.setLastMessage(mImMessage);
        }
        return mImConversation;
    }

    /**
     * Builds a conversation from one message: cid, groupId and toId come from the message, the
     * user parsed from its content becomes the conversation's user, and the message becomes its
     * last message. Its message-building steps match paseMessage, so a change to one should be
     * repeated in the other.
     */
    @Override
    public ImConversation pase(NetContent item) {
        ImConversation mImConversation = new ImConversation();
        mImConversation.setCid(item.cid);
        mImConversation.setGroupId(item.groupId);

        ImMessage mImMessage = new ImMessage();
        // This same ImUser instance is later set on the conversation, so both share one object.
        ImUser mImUser = paseUser(item.content);
        mImMessage.setImUser(mImUser);
        mImMessage.setGroupId(item.groupId);
        mImMessage.setId(item.id);
        mImMessage.setUuid(item.uuid);
        mImMessage.setTime(item.time);
        mImMessage.setCid(item.cid);
        mImMessage.setType(item.type);
        mImMessage.setSubType(item.subType);
        mImMessage.setToId(item.toId);
        mImMessage.setContent(paseContent(item.content));
        // The double is truncated, e.g. 3.7 becomes 3; a missing or unreadable duration gives 0.
        mImMessage.setDuration((int) paseDuration(item.content));
        // 服务器返回的消息视为已发送成功
        mImMessage.sendStatus = 1;

        //判断本条消息是否由当前登录的用户发出
        ImCache mImCache = ImCache.getInstance();
        // Direction 0 marks a message sent by the logged-in user, 1 a received one;
        // TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(item.fromId, mImCache.getImUser().getId())) {
            mImMessage.setDirection(0);
        } else {
            mImMessage.setDirection(1);
        }
        // The conversation target is the message's toId.
        mImConversation.setToId(item.toId);
        mImConversation.setImUser(mImUser);
        mImConversation.setLastMessage(mImMessage);
        return mImConversation;
    }

    @Override
    public ImMessage paseMessage(NetContent item) {
        ImMessage mImMessage = new ImMessage();
        ImUser mImUser = paseUser(item.content);
        mImMessage.setImUser(mImUser);
        mImMessage.setGroupId(item.groupId);
        mImMessage.setId(item.id);
        mImMessage.setUuid(item.uuid);
        mImMessage.setTime(item.time);
        mImMessage.setCid(item.cid);
        mImMessage.setType(item.type);
        mImMessage.setSubType(item.subType);
        mImMessage.setToId(item.toId);
        mImMessage.setContent(paseContent(item.content));
        mImMessage.setDuration((int) paseDuration(item.content));
        // 服务器返回的消息视为已发送成功
        mImMessage.sendStatus = 1;

        //判断本条消息是否由当前登录的用户发出
        ImCache mImCache = ImCache.getInstance();
        if (TextUtils.equals(item.fromId, mImCache.getImUser().getId())) {
            mImMessage.setDirection(0);
        } else {
            mImMessage.setDirection(1);
        }
        return mImMessage;
    }

    /**
     * Reads the user from the content's "user" key. Android's getString returns the value's text,
     * so that key may hold a nested object or a JSON-encoded string. id, name and imageUrl are
     * each copied only when present. On any failure the fields set so far are kept, so a non-null,
     * possibly empty user is always returned.
     */
    @Override
    public ImUser paseUser(String content) {
        ImUser mImUser = new ImUser();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("user")) {
                JSONObject jsonObjectUser = new JSONObject(jsonObject.getString("user"));
                if (jsonObjectUser.has("id"))
                    mImUser.setId(jsonObjectUser.getString("id"));
                if (jsonObjectUser.has("name"))
                    mImUser.setName(jsonObjectUser.getString("name"));
                if (jsonObjectUser.has("imageUrl"))
                    mImUser.setAvatar(jsonObjectUser.getString("imageUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mImUser;
    }

    /**
     * Returns the "duration" value, or 0 when the key is absent or the content is not valid JSON.
     */
    public double paseDuration(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            double duration = 0;
            if (jsonObject.has("duration"))
                duration = jsonObject.getDouble("duration");
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the "content" text, or an empty string when the key is missing or parsing fails.
     */
    public String paseContent(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("content"))
                return jsonObject.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
