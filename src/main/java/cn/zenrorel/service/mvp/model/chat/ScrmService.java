/*
 * Retrofit contract for group and one-to-one chat management: creating groups, adding and removing
 * members, transferring or dissolving ownership, and reading or writing mute and pin settings. The
 * nested classes are the request bodies; Gson sends their public fields by name, and several
 * endpoints share one body class.
 */
package cn.zenrorel.service.mvp.model.chat;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.contacts.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * SCRM 扩展部分
 */
public interface ScrmService {

    /**
     * 用户拉入群聊
     * @return
     */
    @POST("scrm2/im/group/users")
    Observable<ResponseData<HashMap<String, Boolean>>> addGroupUser(@Body CreateGroupParams params);

    /**
     * 创建群
     * @return
     */
    @POST("scrm2/im/group/createAndAddUsers")
    Observable<ResponseData<Long>> createGroup(@Body CreateGroupParams params);

    /**
     * 转移群
     *
     * @return
     */
    @POST("scrm2/im/group/updateManager")
    Observable<ResponseData<HashMap<String, Boolean>>> changeManager(@Body ManagerParams managerParams);

    /**
     * 踢群
     * @return
     */
    @PUT("scrm2/im/group/users")
    Observable<ResponseData<HashMap<String, Boolean>>> deleteGroupUser(@Body DeleteGroupParams deleteGroupParams);

    /**
     * 转移群主和解散群
     * @return
     */
    @PUT("scrm2/im/group/ownerManage")
    Observable<ResponseData<HashMap<String, Boolean>>> manageGroup(@Body ManagerParams managerParams);

    /**
     * 修改群资料
     */
    @POST("scrm2/im/group/update")
    Observable<ResponseData> postInfo(@Body GroupParams groupParams);

    /**
     * 新增或修改单人设置项
     */
    @PUT("scrm2/im/single/setting/")
    Observable<ResponseData<HashMap<String, Boolean>>> putSingleSetting(@Body Setting setting);

    /**
     * 更新群组设置
     */
    @POST("scrm2/im/group/updateSetting/")
    Observable<ResponseData<HashMap<String, Boolean>>> postGroupSetting(@Body Setting setting);

    /**
     * 获取群聊信息，如是否开启消息免打扰、是否置顶
     * @return
     */
    @GET("scrm2/im/group/selectSetting")
    Observable<ResponseData<Setting>> getGroupSetting(@Query("groupId") long groupId);

    /**
     * 获取单人聊天信息
     * @param cid
     * @return
     */
    @GET("scrm2/im/single/setting")
    Observable<ResponseData<Setting>> getSingleSetting(@Query("cid") long cid);

    /**
     * 删除群聊（退群）
     * @return
     */
    @DELETE("scrm2/im/group")
    Observable<ResponseData<HashMap<String, Boolean>>> deleteGroup(@Query("groupId") long groupId);

    /**
     * 查看群成员
     * @return
     */
    @GET("scrm2/im/group/users")
    Observable<ResponseData<PageWrap<Contacts.RecentUsersBean>>> getGroupUsers(@Query("groupId") long groupId);

    /**
     * 创建群聊参数
     */
    class CreateGroupParams {
        public String tenantId;
        public long tenantUserId;
        /**
         * Defaults to a bare URL prefix, so an unset image is sent as that string rather than
         * omitted as null.
         */
        public String groupImg = "http://";

        public String groupName;
        public long groupId;
        public String type;

        /**
         * Lists start empty so they serialize as empty arrays, not dropped nulls; this class is
         * the body for both addGroupUser and createGroup, so each call fills only what it needs.
         */
        public List<Long> tenantUserIds = new ArrayList<>();
        public List<String> nameArray = new ArrayList<>();
        public List<Long> userIds = new ArrayList<>();
    }

    /**
     * 转移管理者参数
     */
    class ManagerParams {
        public long groupId;
        public long changeUserId;
        /**
         * Same class is the body for changeManager and manageGroup; primitive fields are always
         * sent, so an unset groupId goes out as 0.
         */
        public boolean ownerManage;
    }

    /**
     * 群设置；单人设置；
     */
    class Setting {
        /**
         * Shared by single and group settings: single calls use cid, group calls groupId, and the
         * other id stays 0 in the body.
         */
        public long cid;
        public long groupId;
        public boolean disturb;
        public boolean up;
    }

    /**
     * 踢群参数
     */
    class DeleteGroupParams {
        public long groupId;
        /**
         * Members to remove from the group named by groupId.
         */
        public List<Long> userIds = new ArrayList<>();
    }

    /**
     * 修改群资料参数
     */
    class GroupParams {
        public long groupId;
        public String groupName;
        /**
         * Same placeholder default as CreateGroupParams.groupImg.
         */
        public String groupImg = "http://";
    }
}
