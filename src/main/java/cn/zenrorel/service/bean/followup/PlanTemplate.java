/*
 * Holds the list of PlanTemplateItem rules that make up a followup template.
 */
package cn.zenrorel.service.bean.followup;

import cn.zenrorel.service.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 随访模板
 */


public class PlanTemplate extends BaseBean implements Serializable {
    public List<PlanTemplateItem> items;
}
