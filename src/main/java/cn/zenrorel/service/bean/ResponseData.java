/*
 * Generic reply envelope: data holds the typed payload and error holds the failure details, and
 * each is set and read on its own.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.service.rest.ResponseError;

/**
 * 服务端统一返回格式：{"data": ..., "error": {"code", "message", "detail"}}，成功时error为null。
 */
public class ResponseData<T> extends BaseBean {

    private T data;
    private ResponseError error;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ResponseError getError() {
        return error;
    }

    public void setError(ResponseError error) {
        this.error = error;
    }
}
