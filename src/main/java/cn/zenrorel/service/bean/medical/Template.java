/*
 * Describes one record template: code, name, description, type and a field tree starting at
 * rootFields.
 */
package cn.zenrorel.service.bean.medical;

import java.util.List;

public class Template {

    public String templateCode;
    public String templateName;
    public String description;
    public List<TemplateField> rootFields;

    /**
     * 模板类型
     */
    public int templateType;
    public Boolean visibleForFilter;
}
