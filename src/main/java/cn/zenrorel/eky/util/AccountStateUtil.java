/*
 * Translates account states between server error codes, state strings and Chinese display labels,
 * and decides whether a user counts as usable and whether two users are the same account.
 * codeToState produces the state strings that stateMessage turns into labels, and normal checks
 * the same "active" string on a SassUser. showUpdateAccount reads the shared Session and
 * permission check, so it needs a Context.
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

public class AccountStateUtil {

    /**
     * A user with no status but a provider counts as normal, as does one whose status is exactly
     * "active". A null status with a null provider, or any other status, gives false. A null user
     * throws NullPointerException.
     */
    public static boolean normal(SassUser user){
        if(user.getAccountStatus() == null && user.getProvider() != null){
            return true;
        }else if(("active".equals(user.getAccountStatus()))){
            return true;
        }
        return false;
    }

    /**
     * The result is true only when both users are non-null, both tenant ids are non-empty, the ids
     * compare equal with == and the tenant ids match with equals. Any failed check returns false.
     */
    public static boolean isSameAccount(SassUser lastUser, SassUser firstUser){
        if(lastUser != null && firstUser != null){
            if(!TextUtils.isEmpty(lastUser.getTenantId()) && !TextUtils.isEmpty(firstUser.getTenantId())){
                if(lastUser.getId() == firstUser.getId() && lastUser.getTenantId().equals(firstUser.getTenantId())){
                    return true;
                }else{
                    return  false;
                }
            }else return false;
        }else {
            return  false;
        }
    }

    /**
     * Unknown states, a null state and "none" all map to the empty string, so callers can't tell
     * these cases apart from the result.
     */
    public static String stateMessage(String state){
        if("active".equals(state)){
            return "正常";
        }else if("left".equals(state)){
            return "被离职";
        }else if("none".equals(state)){
            return "";
        }else if("pwdChanged".equals(state)){
            return "密码被修改";
        }else if("inactive".equals(state)){
            return "被停用";
        }else if("abnormal".equals(state)){
            return "账户异常";
        }else if("deleted".equals(state)){
            return "被删除";
        }else if("forbidden".equals(state)){
            return "禁止登陆";
        }else return  "";
    }

    /**
     * Returns true when the user holds the "ekyapp.crmLeads" permission or when the session has no
     * stored users, whichever comes first.
     */
    public static boolean showUpdateAccount(Context context){
        boolean showUpdate = false;
        Session session= Session.getInstance(context);
        if(ValidateUtil.getInstance(context).isHasPermission("ekyapp.crmLeads",false)
                || ListUtils.isEmpty(session.getSassUsers())){
            showUpdate = true;
        }
        return showUpdate;
    }

    /**
     * Codes without a case fall back to "inactive", including CODE_TOKEN_EXPIRED and
     * CODE_TOKEN_OUT. For example, 1009 gives "forbidden", which stateMessage shows as "禁止登陆".
     */
    public static String codeToState(int code){
        switch (code){
            case GlobalErrorCode.CODE_ACCOUNT_PASSWORD_CHANGED:
                return "pwdChanged";
            case GlobalErrorCode.CODE_ACCOUNT_LEFT:
                return "left";
            case GlobalErrorCode.CODE_ACCOUNT_INACTIVE:
                return "inactive";
            case GlobalErrorCode.CODE_ACCOUNT_ABNORMAL:
                return "abnormal";
            case GlobalErrorCode.CODE_ACCOUNT_NO_PROVIDER:
                return "forbidden";
            case GlobalErrorCode.CODE_ACCOUNT_NOT_EXIST:
                return "deleted";
            default:
                return "inactive";
        }
    }


}
