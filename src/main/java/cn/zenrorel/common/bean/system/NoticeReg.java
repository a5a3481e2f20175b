/*
 * Describes a push-notification registration: an account, a channel, the message type strings to
 * receive, and sub-accounts with their tenant, provider and offices. The nested
 * MessageAccount.build turns a notification Uri into one or two target accounts. It picks the
 * branch from the first path segment and the level from the Session id maps. addMessageType and
 * addSubAccount append to lists that start empty, so callers can add to them without setting them
 * up first.
 */
package cn.zenrorel.common.bean.system;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.common.util.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeReg extends BaseBean {

    public static final String TYPE_LIKED = "msg.post.liked";
    public static final String TYPE_COMMNETED = "msg.post.commented";
    public static final String TYPE_FAVED = "msg.post.faved";
    public static final String TYPE_SUBSCRIBED = "msg.post.subscribed";
    public static final String TYPE_APPROVAL = "msg.saas.workflow";
    //预约
    public static final String TYPE_APPOINTMENT = "msg.saas.appt";
    //随访
    public static final String TYPE_FOLLOWUP = "msg.saas.followup";
    //预约申请
    public static final String TYPE_APPTAPPLY = "msg.saas.apptapply";
    public static final String TYPE_SCRM = "msg.scrm";
    //账户信息
    public static final String TYPE_ACCOUNT = "msg.account";

    public String account;
    public String channel;
    /**
     * Both lists start empty rather than null, so the add methods work on a new instance.
     */
    public List<String> msgTypes = new ArrayList<>();
    public List<Account> subAccounts = new ArrayList<>();


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * One sub-account: its user and tenant, the Doctor provider and that provider's offices. Java
     * serialization of an Account also serializes the Doctor and the Office entries it holds.
     */
    public static class Account implements Serializable {
        public long userId;
        public String tenantId;
        public String tenantName;
        public Doctor provider;
        public List<Office> offices = new ArrayList<>();
        public boolean officeLevel;
    }

    /**
     * Target of one notification, built from a Uri by build. type receives the Uri's first path
     * segment.
     */
    public static class MessageAccount implements Serializable {
        /**
         * Only TYPE_WORKFLOW and TYPE_SRCM pick their own branch in build. Every other segment,
         * including the last three here, takes the office branch.
         */
        public static final String TYPE_WORKFLOW = "workflow";
        public static final String TYPE_SRCM = "consultation";
        public static final String TYPE_APPT = "appt";
        public static final String TYPE_FOLLOWUP = "followup";
        public static final String TYPE_APPTAPPLY = "apptapply";
        /**
         * Values for level, as build assigns them.
         */
        public static final int LEV_OFFICE = 0;
        public static final int LEV_COMPANY = 1;
        public static final int LEV_COMPANY_OFFICE = 2;

        /**
         * Starts at LEV_OFFICE. The string fields start empty, but build can set them to null when
         * a query parameter is absent.
         */
        public int level = 0;
        public String tenantId = "";
        public String officeId = "";
        public String providerId = "";
        public String type = "";
        public List<String> ids = new ArrayList<String>();

        /**
         * Expects the uri to have at least one path segment, because get(0) is read before any
         * branch. The session is fetched once, and its id maps turn user ids or provider ids into
         * the values that decide each account.
         */
        public static ArrayList<MessageAccount> build(Context context, Uri uri) {
            ArrayList<MessageAccount> accounts = new ArrayList<>();
            Session session = Session.getInstance(context);
            // Workflow: one company-level account for each comma-separated userId that the session
            // maps to a provider. For example, userId=7,8 where only 7 maps gives a single
            // account; ids that do not map are skipped.
            if (TYPE_WORKFLOW.equals(uri.getPathSegments().get(0))) {
                String ids = uri.getQueryParameter("userId");
                // A missing or empty userId leaves the list empty.
                if (!TextUtils.isEmpty(ids)) {
                    String[] idArray = ids.split(",");
                    if (idArray != null) {
                        for (String id : idArray) {
                            String providerId = session.getIdMap(id);
                            if (!TextUtils.isEmpty(providerId)) {
                                MessageAccount account = new MessageAccount();
                                account.providerId = providerId;
                                account.tenantId = uri.getQueryParameter("tenantId");
                                account.type = uri.getPathSegments().get(0);
                                account.level = LEV_COMPANY;
                                accounts.add(account);
                            }
                        }
                    }
                }
            } else if (TYPE_SRCM.equals(uri.getPathSegments().get(0))) {
                MessageAccount account = new MessageAccount();
                account.tenantId = uri.getQueryParameter("tenantId");
                String userid = uri.getQueryParameter("userId");
                account.type = uri.getPathSegments().get(0);
                if (TextUtils.isEmpty(userid)) {
                    //没有userId时直接读取参数中的providerId
                    account.providerId = uri.getQueryParameter("providerId");
                } else {
                    account.providerId = session.getIdMap(userid);
                }
                account.level = LEV_COMPANY;
                accounts.add(account);
            } else {
                MessageAccount account = new MessageAccount();
                account.tenantId = uri.getQueryParameter("tenantId");
                account.type = uri.getPathSegments().get(0);
                account.officeId = uri.getQueryParameter("officeId");
                account.providerId = uri.getQueryParameter("providerId");
                // Added before its level is set. The same object is changed below, so the list
                // holds the final level.
                accounts.add(account);
                // Unmapped provider: a single account at LEV_COMPANY_OFFICE. Mapped provider: this
                // account becomes LEV_OFFICE and a copy at LEV_COMPANY_OFFICE is appended, giving
                // two entries in that order.
                if (TextUtils.isEmpty(session.getProviderIdMap(account.providerId))) {
                    account.level = LEV_COMPANY_OFFICE;
                } else {
                    account.level = LEV_OFFICE;
                    MessageAccount accountSub = new MessageAccount();
                    accountSub.tenantId = uri.getQueryParameter("tenantId");
                    accountSub.type = uri.getPathSegments().get(0);
                    accountSub.officeId = uri.getQueryParameter("officeId");
                    accountSub.providerId = uri.getQueryParameter("providerId");
                    accountSub.level = LEV_COMPANY_OFFICE;
                    accounts.add(accountSub);
                }
            }
            return accounts;
        }
    }

    /**
     * Appends without checking for duplicates, so adding the same type twice lists it twice.
     */
    public void addMessageType(String type) {
        this.msgTypes.add(type);
    }

    /**
     * Appends as given: duplicates and null are both kept.
     */
    public void addSubAccount(Account subAccount) {
        this.subAccounts.add(subAccount);
    }
}
