/*
 * Read-only registration result whose only field is the error.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 注册的结果，失败时带error
 */
public class RegisterResponse extends BaseBean {

    private Error error;

    public Error getError() {
        return error;
    }
}
