/*
 * One patient-source category. childs nests its subcategories, and count is held as a double.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class PatientSourceItem extends BaseBean {
   public List<PatientSourceItem> childs;
   public String name;
   public double count;
   public String parentName;
}
