/*
 * Wraps a request's result as data or a throwable; success means no throwable. getResponseError
 * turns the throwable into an Error once and caches it in _responseError, so later calls return
 * the same object.
 */
package cn.zenrorel.service.mvp;

import cn.zenrorel.service.util.GSONUtil;

import java.net.ConnectException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 应用层对会话信息的封装
 */
public class Response<T> {

    public static String TAG = Response.class.getName();

    /**
     * 会话信息
     */
    public T data;

    /**
     * 错误信息
     */
    public final Throwable error;

    public Response(T data, Throwable throwable) {
        this.data = data;
        this.error = throwable;
    }

    /**
     * 检查返回结果是否成功
     * @return
     */
    public boolean isResponseSuccess() {
        return error == null;
    }

    public Error getResponseError() {
        if (_responseError != null) {
            return _responseError;
        }

        if (error == null) {
            return null;
        }

        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            // A 401 returns early with only code and message set, leaving errorType 0, so
            // getErrorHint returns that message.
            if (httpException.code() == 401) {
                _responseError = new Error(httpException.code(), "登录已过期");
                return _responseError;
            }

            ResponseBody responseBody = httpException.response().errorBody();
            _responseError = new Error();
            // errorType holds the HTTP status, e.g. 500; being neither -1 nor 1, the hint is the
            // description parsed from the error body, or the default text if parsing fails.
            _responseError.errorType = ((HttpException) error).response().code();

            try {
                Error err = GSONUtil.StringToBean(Error.class, responseBody.string());
                _responseError.errorCode = err.errorCode;
                _responseError.description = err.description;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (error instanceof ConnectException) {
            _responseError = new Error();
            _responseError.errorType = Error.CONNECT_ERROR;
        } else {
            _responseError = new Error();
            _responseError.errorType = Error.UNKNOW_ERROR;
        }

        return _responseError;
    }

    public Error _responseError;
}
