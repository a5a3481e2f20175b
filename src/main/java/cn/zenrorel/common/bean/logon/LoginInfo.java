/*
 * Groups the two parts of login data, a Core and a SassInfo, read and replaced through plain
 * getters and setters; both fields start null until set.
 */
package cn.zenrorel.common.bean.logon;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.logon.Core;

/**
 * 登录信息总体
 *
 */

public class LoginInfo  extends BaseBean{
    private Core core;
    private SassInfo saas;

    public Core getCore() {
        return core;
    }

    public void setCore(Core core) {
        this.core = core;
    }

    public SassInfo getSaas() {
        return saas;
    }

    public void setSaas(SassInfo saas) {
        this.saas = saas;
    }
}
