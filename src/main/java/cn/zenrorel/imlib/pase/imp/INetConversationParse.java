/*
 * Converts server conversation and message records into the IM library's ImConversation, ImMessage
 * and ImUser objects. List responses are cast to Response<Value<…>>, and each element goes through
 * pase. pase(NetConversation) hands its last message to pase(NetContent), which chooses helpers by
 * subType to read users and message fields from the JSON in content, then overwrites shared fields
 * from the record itself. The org.json helpers catch every exception and return whatever they
 * filled before it, never null.
 */
package cn.zenrorel.imlib.pase.imp;

import android.text.TextUtils;

import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.imlib.net.bean.DPVideo;
import cn.zenrorel.imlib.net.bean.NetContent;
import cn.zenrorel.imlib.net.bean.NetConversation;
import cn.zenrorel.imlib.net.bean.NetUser;
import cn.zenrorel.imlib.net.bean.Response;
import cn.zenrorel.imlib.net.bean.Value;
import cn.zenrorel.imlib.pase.ConversationParse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class INetConversationParse implements ConversationParse {



    /**
     * subType codes matched in pase(NetContent); the other codes there are literals.
     */
    public static final int SUB_TYPE_ONLINE = 20001001;
    public static final int SUB_TYPE_OFFLINE = 20001002;
    public static final int SUB_TYPE_STATUS = 20001003;


    @Override
    public List<ImConversation> paseList(Object object) {
        // Unchecked cast: a wrong argument type fails here or when elements are read. Missing data
        // or list gives null; an empty list gives an empty result.
        Response<Value<NetConversation>> resp = (Response<Value<NetConversation>>)object;

        if (resp.data == null || resp.data.list == null) {
            return null;
        } else {
            List<NetConversation> list = resp.data.list;
            List<ImConversation>  result = new ArrayList<>();

            // Each record needs a non-null user, since paseNetUser reads its fields; the user id
            // comes from toId.
            for (NetConversation netConversation : list) {

                ImConversation   conversation = pase(netConversation);

                ImUser imuser = paseNetUser(netConversation.user);
                imuser.setId(netConversation.toId);

                // Without a lastMsg, pase returns null, so a placeholder is built with cid, unread
                // count and an empty-content message carrying the user.
                if (conversation == null){
                    conversation = new ImConversation();
                    conversation.setCid(netConversation.cid);
                    conversation.setUnreads(netConversation.unreads);

                    ImMessage message = new ImMessage();
                    message.setContent("");
                    message.setImUser(imuser);

                    conversation.setLastMessage(message);


                }
                // These override what pase set: every conversation is marked online and its user
                // is the record's, not one from message JSON.
                conversation.setToId(netConversation.toId);
                conversation.setIsOnline(true);
                conversation.setImUser(imuser);

                result.add(conversation);
            }
            return result;
        }
    }

    @Override
    public List<ImConversation> paseListContent(Object object) {
        // Same cast and null rules as paseList; each record becomes one conversation, in server
        // order.
        Response<Value<NetContent>> resp = (Response<Value<NetContent>>)object;
        if (resp.data == null || resp.data.list == null) {
            return null;
        } else {
            List<NetContent> list = resp.data.list;
            List<ImConversation>  result = new ArrayList<>();

            for (NetContent netConversation : list) {
                ImConversation   conversation = pase(netConversation);
                result.add(conversation);
            }
            return result;
        }
    }

    @Override
    public ImConversation pase(NetConversation conversation) {

        // No last message gives null; otherwise the message is parsed and the record's unread
        // count added.
        if (conversation.lastMsg != null){
            ImConversation   iconvation = pase(conversation.lastMsg);
            iconvation.setUnreads(conversation.unreads);
            return iconvation;
        }
        return null;
    }

    @Override
    public ImConversation pase(NetContent netConversation) {

        ImConversation   conversation = new ImConversation();
        conversation.setCid(netConversation.cid);

        ImMessage imMessage = new ImMessage();
        ImUser user = new ImUser();
        ImUser netUser = new ImUser();

        // The conversation's user (user) and the sender (netUser) come from different JSON parts.
        // Online, offline and 30001001 read user from top-level "user" and the sender through
        // consult.response.
        if (netConversation.subType == SUB_TYPE_ONLINE){
            user        = paseFansUser(netConversation.content);
            imMessage   = paseMessage(netConversation.content);
            netUser     = paseOnLineMessageUser(netConversation.content);
        }else if (netConversation.subType == SUB_TYPE_OFFLINE){
            user        = paseFansUser(netConversation.content);
            imMessage   = paseMessage(netConversation.content);
            netUser     = paseOnLineMessageUser(netConversation.content);
        }else if (netConversation.subType == SUB_TYPE_STATUS){
            netUser     = paseUser(netConversation.content);
            imMessage   = paseMessage(netConversation.content);
            imMessage.setDirection(1);
        }else if (netConversation.subType == 30001001){

            user        = paseFansUser(netConversation.content);
            imMessage   = paseMessage(netConversation.content);
            netUser     = paseOnLineMessageUser(netConversation.content);

        }else if (netConversation.subType == 30001004){

            user        = paseFansUser(netConversation.content);
            imMessage   = paseMessage(netConversation.content);
        }else if (netConversation.subType == 10111){

            user        = paseFansUser(netConversation.content);
            imMessage   = paseDpVideo(netConversation.content);

        }else{
            user      = new ImUser();
            user.setId(netConversation.toId);

            netUser      = ImConversationCenter.getInstance().getImUser();

            imMessage = paseMessage(netConversation);
        }

        // These record fields overwrite what the JSON helpers set, so id, toId, type and cid win
        // over consult msgId, userId and type; fetched messages always get sendStatus 1.
        imMessage.setSubType(netConversation.subType);

        imMessage.sendStatus = 1;
        imMessage.setImUser(netUser);
        imMessage.setTime(netConversation.time);
        imMessage.setId(netConversation.id);

        imMessage.setCid(netConversation.cid);
        imMessage.setType(netConversation.type);

        imMessage.setToId(netConversation.toId);
        if (!TextUtils.isEmpty(netConversation.bizUuid)){
            imMessage.uuid = netConversation.bizUuid;
        }
        // Runs after setType, so the record's type decides whether content is reduced to a url; a
        // non-empty bizUuid above replaces uuid.
        paseMessageType(imMessage);

        imMessage.setOfflineMsg(netConversation.offlineMsg);
        conversation.setToId(user.getId());
        conversation.setImUser(user);
        conversation.setLastMessage(imMessage);
        conversation.setFromId(netConversation.fromId);
        return conversation;
    }


    /**
     * Copies name and avatar only; callers set the id.
     */
    public ImUser paseNetUser(NetUser netUser){

        ImUser user = new ImUser();

        user.setName(netUser.name);
        user.setAvatar(netUser.imageUrl);

        return user;
    }
    /**
     * Reads name, avatar and id from customerService; absent keys leave fields unset.
     * {"customerService":{"name":"A"}} gives a user named A with no id or avatar.
     */
    @Override
    public ImUser paseUser(String str){

        ImUser user = new ImUser();

        if (TextUtils.isEmpty(str)){
            return user;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);

            if (jsonObject.has("customerService")) {

                JSONObject user_json = jsonObject.getJSONObject("customerService");

                if (user_json.has("imageUrl")) {
                    user.setAvatar(user_json.getString("imageUrl"));
                }

                if (user_json.has("name")) {
                    user.setName(user_json.getString("name"));
                }

                if (user_json.has("id")) {
                    user.setId(user_json.getString("id"));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return user;


    }

    /**
     * Same as paseUser, from the top-level user object.
     */
    public ImUser paseFansUser(String str){

        ImUser user = new ImUser();

        if (TextUtils.isEmpty(str)){
            return user;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);

            if (jsonObject.has("user")) {

                JSONObject user_json = jsonObject.getJSONObject("user");

                if (user_json.has("imageUrl")) {
                    user.setAvatar(user_json.getString("imageUrl"));
                }

                if (user_json.has("name")) {
                    user.setName(user_json.getString("name"));
                }

                if (user_json.has("id")) {
                    user.setId(user_json.getString("id"));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Reads only the name, from a counselor object.
     */
    public ImUser paseCounselorUser(String str){

        ImUser user = new ImUser();
        if (TextUtils.isEmpty(str)){
            return user;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);

            if (jsonObject.has("counselor")) {

                JSONObject user_json = jsonObject.getJSONObject("counselor");

                if (user_json.has("name")) {
                    user.setName(user_json.getString("name"));
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return user;
    }

    /**
     * consult.response true gives the name from consult.counselor; false gives the top-level user;
     * no consult or response gives an empty user.
     */
    public ImUser paseOnLineMessageUser(String s) {//在线信息

        ImUser user = new ImUser();
        if (TextUtils.isEmpty(s)){
            return user;
        }

        try {

            JSONObject jsonObject = new JSONObject(s);

            if (jsonObject.has("consult")){
                JSONObject consult = jsonObject.getJSONObject("consult");

                if (consult.has("response")){
                    boolean message_type_direction = consult.getBoolean("response");
                    if (message_type_direction){
                        return paseCounselorUser(consult.toString());

                    }else{
                        return paseFansUser(s);
                    }
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }

        return user;

    }

    /**
     * Like paseOnLineMessageUser, but response true reads the payload's customerService through
     * paseUser.
     */
    public ImUser paseMessageUser(String s){
        ImUser user = new ImUser();
        if (TextUtils.isEmpty(s)){
            return user;
        }

        try {

            JSONObject jsonObject = new JSONObject(s);

            if (jsonObject.has("consult")){
                JSONObject consult = jsonObject.getJSONObject("consult");

                if (consult.has("response")){
                    boolean message_type_direction = consult.getBoolean("response");
                    if (message_type_direction){
                            return paseUser(s);
                    }else{
                        return paseFansUser(s);
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Reads consult userId, msgId, text, response and type, then top-level talk; a value
     * unreadable as its type throws and skips the rest. {"consult":{"text":"hi","response":false}}
     * gives content hi, direction 1.
     */
    @Override
    public ImMessage paseMessage(String s) {

        ImMessage message = new ImMessage();
        if (TextUtils.isEmpty(s)){
            return message;
        }

        try {

            JSONObject jsonObject = new JSONObject(s);

            if (jsonObject.has("consult")){
                JSONObject consult = jsonObject.getJSONObject("consult");

                if (consult.has("userId")){
                    message.setToId(consult.getString("userId"));
                }
                if (consult.has("msgId")){
                    message.setId(consult.getLong("msgId"));
                }
                if (consult.has("text")){
                    message.setContent(consult.getString("text"));
                }
                if (consult.has("response")){
                    int message_type_direction = consult.getBoolean("response") == true ? 0 : 1;
                    message.setDirection(message_type_direction);
                }
                if (consult.has("type")){
                    message.setType(consult.getInt("type"));
                }
            }
            if (jsonObject.has("talk")){
                message.talk = jsonObject.getBoolean("talk");
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return message;



    }


    /**
     * Like paseMessage, but consult.text is JSON parsed by fastjson into dpVideo and content stays
     * unset; unparsable text skips response, type and talk.
     */
    public ImMessage paseDpVideo(String s) {

        ImMessage message = new ImMessage();
        if (TextUtils.isEmpty(s)){
            return message;
        }

        try {

            JSONObject jsonObject = new JSONObject(s);

            if (jsonObject.has("consult")){
                JSONObject consult = jsonObject.getJSONObject("consult");

                if (consult.has("userId")){
                    message.setToId(consult.getString("userId"));
                }
                if (consult.has("msgId")){
                    message.setId(consult.getLong("msgId"));
                }
                if (consult.has("text")){

                    DPVideo dPVideo = new DPVideo();
                    message.dpVideo = JSON.parseObject(JSON.parse(consult.getString("text")).toString(),DPVideo.class);
                }
                if (consult.has("response")){
                    int message_type_direction = consult.getBoolean("response") == true ? 0 : 1;
                    message.setDirection(message_type_direction);
                }
                if (consult.has("type")){
                    message.setType(consult.getInt("type"));
                }
            }
            if (jsonObject.has("talk")){
                message.talk = jsonObject.getBoolean("talk");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return message;


    }


    /**
     * Type 1 only: content is replaced by a url from consult.text parsed as JSON or from the top
     * level. After paseMessage(String), content is already consult.text, so {"url":"a.jpg"}
     * becomes a.jpg. Returns the same instance.
     */
    public ImMessage paseMessageType(ImMessage message){
        if (message.type == 1){
            try {

                JSONObject jsonObject = new JSONObject(message.getContent());
                if (jsonObject.has("consult")){

                    JSONObject consult = jsonObject.getJSONObject("consult");
                    if (consult.has("text")){
                        String str = consult.getString("text");

                        JSONObject obj = new JSONObject(str);
                        if (obj.has("url")){
                            message.setContent(obj.getString("url"));
                        }
                    }
                }else if (jsonObject.has("url")){
                    message.setContent(jsonObject.getString("url"));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return message;
    }
    /**
     * Fallback for unknown subTypes: copies toId, raw content and type, with direction 0.
     */
    public ImMessage paseMessage(NetContent conversation) {

        ImMessage message = new ImMessage();
        message.setToId(conversation.toId);
        message.setDirection(0);
        message.setContent(conversation.content);
        message.setType(conversation.type);

        return message;
    }
}
