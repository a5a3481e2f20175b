/*
 * Data holder pairing an invitation code string with a long price.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;

public class InvitaionCode extends BaseBean {
    public String code;
    public long price;
}
