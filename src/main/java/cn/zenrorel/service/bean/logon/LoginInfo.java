/*
 * Splits a login result into two parts, a core section and a SaaS section. Each part is read and
 * replaced through a plain getter and setter pair, with no checks or defaults.
 */
package cn.zenrorel.service.bean.logon;

import cn.zenrorel.service.bean.BaseBean;

public class LoginInfo extends BaseBean {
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
