/*
 * Plain holder for a charge group's id, name and category name, with no behaviour.
 */
package cn.zenrorel.service.bean.charge;

/**
 * 收费分类
 */
public class ChargeGroup {
    public long id;

    public String name;

    /**
     * 收费项目分类
     */
    public String itemSuperCategoryName;

}
