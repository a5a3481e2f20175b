/*
 * Exposes only the setting's name, for reading.
 */
package cn.zenrorel.service.bean;

/**
 * 系统设置项
 */
public class SystemSettingItem extends BaseBean {

    private String itemName;

    public String getItemName() {
        return itemName;
    }
}
