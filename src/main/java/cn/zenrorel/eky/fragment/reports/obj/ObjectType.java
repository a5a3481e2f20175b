/*
 * Serializable kinds of subject an ObjectObj names: company, clinic or individual.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import java.io.Serializable;

public enum ObjectType implements Serializable{
    /**
     * 公司
     */
    COMPANY,
    /**
     * 门店
     */
    CLINIC,
    /**
     * 个人
     */
    PERSONAL;
}
