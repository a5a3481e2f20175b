/*
 * Describes a notification registration: a channel, an account, the sub-accounts under it and the
 * message types it subscribes to. The TYPE_ constants give the dotted message-type strings. The
 * nested MessageAccount.build turns a message URI into one or more MessageAccount targets. It
 * chooses by the URI's first path segment and translates ids through the Session maps. Both lists
 * start empty, so the add methods work without setup.
 */
package cn.zenrorel.service.bean.system;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeReg extends BaseBean {

    public static final String TYPE_ACCOUNT = "msg.account";

    public static final String TYPE_WORK_ATTENDANCE = "msg.work.attendance";

    public static final String TYPE_WORK_DAY = "msg.work.attendance.day";

    public static final String TYPE_WORK_MONTH = "msg.work.attendance.month";

    public static final String TYPE_WORK_BOSS_PSI_WEEK = "msg.work.boss.psi.week";

    public static final String TYPE_CHAT = "msg.chat";

    public static final String TYPE_CHAT_SING = "msg.chat.single";

    public static final String TYPE_CHAT_GROUP = "msg.chat.group";

    public static final String TYPE_APPROVAL = "msg.saas.workflow";

    public static final String TYPE_APPTAPPLY = "msg.saas.apptapply";

    public static final String TYPE_SMART_CARD = "msg.ext.scrm";

    public static final String TYPE_LIKED = "msg.post.liked";

    public static final String TYPE_COMMNETED = "msg.post.commented";

    public static final String TYPE_SUBSCRIBED = "msg.post.subscribed";

    public static final String TYPE_FAVED = "msg.post.faved";

    public static final String TYPE_RED_PACKET = "msg.redpacket.unreceived";

    public static final String TYPE_APPOINTMENT = "msg.saas.appt";

    public static final String TYPE_SCRM = "msg.scrm";

    public static final String TYPE_FOLLOWUP = "msg.saas.followup";

    public static final String TYPE_SRCM_INQUIRY = "msg.inquiry.scrm";

    public static final String TYPE_ORDER = "msg.mall.order";

    public static final String TYPE_ORDER_IN = "msg.mall.purchase-sell-stock";

    public String channel;
    public String account;
    /**
     * Appended to by addSubAccount; duplicates are not checked.
     */
    public List<Account> subAccounts = new ArrayList<Account>();
    /**
     * Appended to by addMessageType in call order; duplicates are kept.
     */
    public List<String> msgTypes = new ArrayList<String>();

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

    public void addSubAccount(Account account) {
        subAccounts.add(account);
    }

    public void addMessageType(String type) {
        msgTypes.add(type);
    }

    /**
     * Per-user entry carrying the tenant, its offices and the provider record; offices starts as
     * an empty list.
     */
    public static class Account  implements Serializable{
        public long userId;
        public boolean officeLevel;
        public String tenantId;
        public String tenantName;
        public List<Office> offices = new ArrayList<Office>();
        public Doctor provider;
    }

    /**
     * level holds one of the LEV_ constants and defaults to LEV_OFFICE; the string fields start
     * empty rather than null.
     */
    public static class MessageAccount implements Serializable{
        public static final int LEV_OFFICE = 0;
        public static final int LEV_COMPANY = 1;
        public static final int LEV_COMPANY_OFFICE = 2;
        public static final String TYPE_APPTAPPLY = "apptapply";
        public int level = LEV_OFFICE;
        public String providerId = "";
        public String officeId = "";
        public String tenantId = "";
        public String type = "";
        public List<String> ids = new ArrayList<>();
        public static final String TYPE_WORKFLOW = "workflow";
        public static final String TYPE_SRCM = "consultation";
        public static final String TYPE_FOLLOWUP = "followup";
        public static final String TYPE_APPT = "appt";
        /**
         * Branches on the URI's first path segment, which must exist or get(0) throws. For
         * example, a path starting with workflow and the query userId=7,9&tenantId=3 gives one
         * LEV_COMPANY account for each id the session maps to a provider id, skipping ids with no
         * mapping. consultation always gives one account, and any other segment gives one or two.
         */
        public static ArrayList<MessageAccount> build(Context context, Uri uri) {
            ArrayList<MessageAccount> accounts = new ArrayList<>();
            Session instance = Session.getInstance(context);
            if (TYPE_WORKFLOW.equals(uri.getPathSegments().get(0))) {
                String userId = uri.getQueryParameter("userId");
                // No userId means there are no workflow targets, so the empty list is returned.
                if (TextUtils.isEmpty(userId)) {
                    return accounts;
                }
                String[] ids = userId.split(",");
                if (ids != null) {
                    for (String id : ids) {
                        String t_ = instance.getIdMap(id);
                        if (!TextUtils.isEmpty(t_)) {
                            MessageAccount account = new MessageAccount();
                            account.providerId = t_;
                            account.tenantId = uri.getQueryParameter("tenantId");
                            account.type = uri.getPathSegments().get(0);
                            account.level = LEV_COMPANY;
                            accounts.add(account);
                        }
                    }
                }
             } else if (TYPE_SRCM.equals(uri.getPathSegments().get(0))) {
                MessageAccount account = new MessageAccount();
                account.tenantId = uri.getQueryParameter("tenantId");
                String userId = uri.getQueryParameter("userId");
                account.type = uri.getPathSegments().get(0);
                // Without userId, the providerId query value is used as is; otherwise userId is
                // translated through the session map.
                if(TextUtils.isEmpty(userId)) {
                    account.providerId = uri.getQueryParameter("providerId");
                }else{
                    account.providerId = instance.getIdMap(userId);
                }
                // 1 equals LEV_COMPANY.
                account.level = 1;
                accounts.add(account);
            } else{
                MessageAccount account = new MessageAccount();
                account.tenantId = uri.getQueryParameter("tenantId");
                account.type = uri.getPathSegments().get(0);
                account.officeId = uri.getQueryParameter("officeId");
                account.providerId = uri.getQueryParameter("providerId");
                // Added before its level is decided; the same object is changed below, so the list
                // sees the final level.
                accounts.add(account);

                // If the provider id has no session mapping, only one LEV_COMPANY_OFFICE account
                // results. Otherwise the first account becomes LEV_OFFICE and an identical second
                // account at LEV_COMPANY_OFFICE is added, so both levels are targeted.
                if (TextUtils.isEmpty(instance.getProviderIdMap(account.providerId))) {
                    account.level = LEV_COMPANY_OFFICE;
                } else {
                    account.level = LEV_OFFICE;
                    MessageAccount account2 = new MessageAccount();
                    account2.tenantId = uri.getQueryParameter("tenantId");
                    account2.type = uri.getPathSegments().get(0);
                    account2.officeId = uri.getQueryParameter("officeId");
                    account2.providerId = uri.getQueryParameter("providerId");
                    account2.level = LEV_COMPANY_OFFICE;
                    accounts.add(account2);
                }
            }
            return accounts;
        }
    }

}
