/*
 * Treats a ResponseError as an error only when its message is non-empty, and supplies "未知错误" as
 * the fallback text when the message is empty.
 */
package cn.zenrorel.eky.util;

import android.text.TextUtils;

import cn.zenrorel.service.rest.ResponseError;

public class ErrorUtil {

    public static boolean hasError(ResponseError responseError){
        // A null or empty message counts as no error. A null responseError throws.
        return !TextUtils.isEmpty(responseError.message);
    }

    public static String getErrorMessage(ResponseError responseError){
        if(TextUtils.isEmpty(responseError.message)){
            return  "未知错误";
        }else{
            return responseError.message;
        }
    }
}
