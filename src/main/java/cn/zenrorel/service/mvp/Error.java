/*
 * Error record with code, description and type; getErrorHint returns fixed text for type -1
 * (unknown) or 1 (connection), and the description for any other type.
 */
package cn.zenrorel.service.mvp;

/**
 * 通用错误返回码
 */
public class Error {
    /**
     * 未知错误
     */
    public static final int UNKNOW_ERROR = -1;
    /**
     * 无法连接
     */
    public static final int CONNECT_ERROR = 1;

    public int errorCode;
    public String description = "未知错误";

    public int errorType;
    public String body;

    public Error() {}

    public Error(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getErrorHint() {
        if (errorType == -1) {
            return "未知错误";
        } else if (errorType == 1) {
            return "网络链接错误";
        } else {
            return description;
        }
    }
}
