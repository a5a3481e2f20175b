/*
 * Plain error model that RestResponse.getErrorBody fills through Gson from a response's "error"
 * JSON; callers compare code against these constants. UNDEFINED is -1, but a newly built instance
 * has code 0 and null strings.
 */
package cn.zenrorel.service.rest;

public class ResponseError {

    public static final int NOT_FOUND = 404;

    public static final int MAINTENANCE = 1002;
    public static final int EXPIRED_TOKEN = 1013;
    public static final int BLACK = 1001;
    public static final int EXPIRED = 1003;
    public static final int INACTIVE = 1004;
    public static final int SIGNERROR = 1005;
    public static final int APIKEYERROR = 1006;
    public static final int VERSIONDEPRECATED = 1007;

    public static final int VERSION_LOW_WARING = 9824;

    public static final int UNDEFINED = -1;
    public String message;
    public int code;
    public String detail;

}
