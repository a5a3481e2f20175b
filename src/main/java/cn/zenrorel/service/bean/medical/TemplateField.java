/*
 * One template field as a tree node: subFields holds children, parentCode names a parent, and
 * whenItem carries a relation.
 */
package cn.zenrorel.service.bean.medical;

import java.util.List;

public class TemplateField {
    public String fieldCode;
    public String fieldName;
    public String fieldValue;
    public String defaultValue;
    public String phraseType;
    public int inputType;
    public TemplateFieldRelation whenItem;
    public String parentCode;
    public List<TemplateField> subFields;
    public String category;
    public int seqNum;
    public int valueType;
}
