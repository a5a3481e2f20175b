/*
 * Holds one ambassador entry as plain public fields: rank position, two names, an eligibility flag
 * and an invitation count.
 */
package cn.zenrorel.service.bean.logon;

import cn.zenrorel.service.bean.BaseBean;

public class Ambassador extends BaseBean {
    public int posNum;//推荐排名
    public String name;//昵称
    public boolean isEnable;//大使资格
    public String nickname;
    public int invitaionSum;//邀请人数
}
