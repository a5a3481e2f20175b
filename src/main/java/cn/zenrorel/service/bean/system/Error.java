/*
 * Read-only API error holding a numeric code and a message.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 接口返回的错误
 */
public class Error extends BaseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }


    /**
     * 给用户看的错误说明：有message用message，否则用错误码。
     */
    public String translate() {
        // A null or empty message falls back to the code, for example code 1001 with no message
        // gives "错误码1001".
        if (message != null && message.length() > 0) {
            return message;
        }
        return "错误码" + code;
    }
}
