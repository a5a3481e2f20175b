/*
 * Applies an authentication-state update carried in a Conversation to the cached login data in
 * Session. The extra's type picks the target: "personAuth" changes the current user's
 * certification in the cached Core, and "tenantAuth" changes the matching tenant entry in the
 * cached SassUser list. Each branch writes back to Session only when the incoming state is
 * non-empty and differs from the cached value.
 */
package cn.zenrorel.eky.model;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.Value;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.Status;
import cn.zenrorel.service.util.Session;

import java.util.List;

public class Identify {


    private Context context;
    private Identify(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance bound to the given context, which is later used to reach
     * Session.
     */
    public static Identify newInstance(Context con){
        return new Identify(con) ;
    }

    /**
     * 更新认证状态
     */
    public void updataIdentifyState(Conversation conversation ){
        if (conversation == null) {
            return;
        }
        //如果type值为空则直接返回
        if (conversation.getExtra() == null || TextUtils.isEmpty(conversation.getExtra().getType())){
            return;
        }
        String type = conversation.getExtra().getType();
        Value value = conversation.getExtra().getValue();
        Session mSession = Session.getInstance(context);
        if("personAuth".equals(type)){
            Core core = mSession.getCore();
            String certification = core.getUser().getStatus().getCertification();
            //只有在state值不为空并且与缓存数据不同的的时候才重新保存缓存
            if (!TextUtils.isEmpty(value.getState()) && !value.getState().equals(certification)) {
                core.getUser().getStatus().setCertification(value.getState());
                mSession.setCore(core);//更新Core缓存
            }
        }else if ("tenantAuth".equals(type)){
            List<SassUser> sassUsers = mSession.getSassUsers();
            for (SassUser sassUser : sassUsers) {//查询出tenant_id相同的对象
                // Only the first entry with a matching tenant id and type "saasf" is handled; the
                // loop breaks after it even when the state is empty.
                if (value.getTenantId().equals(sassUser.getTenantId())
                        && "saasf".equals(sassUser.getType())) {
                    //只有在state值不为空并且与缓存数据不同的的时候才重新保存缓存
                    if (!TextUtils.isEmpty(value.getState())) {
                        // A missing Status is created before the comparison so that the
                        // certification can be set on it.
                        if (sassUser.getStatus() == null) {
                            sassUser.setStatus(new Status());
                        }
                        if (!value.getState().equals(sassUser.getStatus().getCertification())){
                            sassUser.getStatus().setCertification(value.getState());//修改认证状态
                            // The whole list is saved back, not just the changed entry.
                            mSession.setSassUsers(sassUsers);//存储List<Sass>缓存
                        }
                    }
                    break;
                }
            }
        }

    }


}
