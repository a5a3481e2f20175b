/*
 * Defines server error codes for account and token states, plus needLogout, which picks the codes
 * that force a sign-out. AccountStateUtil.codeToState maps the account codes to state strings.
 */
package cn.zenrorel.eky.util;

public class GlobalErrorCode {
    public static final int CODE_ACCOUNT_INACTIVE = 1004;

    public static final int CODE_ACCOUNT_LEFT = 1005;

    public static final int CODE_ACCOUNT_PASSWORD_CHANGED = 1006;

    public static final int CODE_ACCOUNT_NOT_EXIST = 1007;
    public static final int CODE_TOKEN_EXPIRED = 1008;
    public static final int CODE_ACCOUNT_NO_PROVIDER = 1009;
    public static final int CODE_ACCOUNT_ABNORMAL = 1010;
    public static final int CODE_TOKEN_OUT = 1013;


    //针对以下几种错误，需要退出账户
    public static boolean needLogout(int code) {
        // CODE_ACCOUNT_NO_PROVIDER (1009) and CODE_ACCOUNT_ABNORMAL (1010) are left out, so they
        // do not trigger a logout, while 1004 to 1008 and 1013 do.
        return  code == CODE_ACCOUNT_INACTIVE
                || code == CODE_ACCOUNT_LEFT
                || code == CODE_ACCOUNT_PASSWORD_CHANGED
                || code == CODE_ACCOUNT_NOT_EXIST
                || code == CODE_TOKEN_EXPIRED
                || code == CODE_TOKEN_OUT;
    }
}
