/*
 * Wraps a list of PunchItem day records in one public field.
 */
package cn.zenrorel.service.bean;

import java.util.List;

public class PunchPersonalDetail extends BaseBean {

    public List<PunchItem> items;
}
