/*
 * Holds the option lists for communication method and revisit type.
 */
package cn.zenrorel.visit.bean;

import cn.zenrorel.service.bean.followup.SystemSettingItems;

import java.util.List;

public class RevisitSystemSetting {

    public List<SystemSettingItems.Item> communicationMethod ;
    public List<SystemSettingItems.Item>  revisitType   ;
}
