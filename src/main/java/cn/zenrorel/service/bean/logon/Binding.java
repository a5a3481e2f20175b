/*
 * Read-only account binding: the source kind and the id the account has in that source.
 */
package cn.zenrorel.service.bean.logon;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 账号绑定，source如mobile、weixin、accountCenter
 */
public class Binding extends BaseBean {

    private String source;
    private String externalId;

    public String getSource() {
        return source;
    }

    public String getExternalId() {
        return externalId;
    }
}
