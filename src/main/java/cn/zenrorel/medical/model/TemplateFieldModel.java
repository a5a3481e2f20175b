package cn.zenrorel.medical.model;

import cn.zenrorel.service.bean.medical.TemplateField;
import cn.zenrorel.service.bean.medical.TemplateFieldRelation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One template field as the editor uses it, with its sub fields copied along.
 */
public class TemplateFieldModel implements Serializable {
    /** Tooth-chart fields: oral check, radiology, diagnose, treatment advice, treatment plan, cure. */
    public static final List<Integer> TOOTH_TYPE = Arrays.asList(304, 305, 306, 307, 308, 309);
    /** Fields kept in named record properties: complaint, history, past history, advice, archive, comment. */
    public static final List<Integer> NOMAL_TYPE = Arrays.asList(301, 302, 303, 310, 311, 312);

    public String fieldCode;
    public String fieldName;
    public String fieldValue;
    public String defaultValue;
    public String phraseType;
    public String category;
    public int inputType;
    public TemplateFieldRelation relation;
    public List<TemplateFieldModel> subFields = new ArrayList<>();

    public void disposeField(TemplateField field) {
        fieldCode = field.fieldCode;
        fieldName = field.fieldName;
        fieldValue = field.fieldValue;
        defaultValue = field.defaultValue;
        phraseType = field.phraseType;
        category = field.category;
        inputType = field.inputType;
        relation = field.whenItem;
        if (field.subFields != null) {
            for (TemplateField sub : field.subFields) {
                TemplateFieldModel m = new TemplateFieldModel();
                m.disposeField(sub);
                subFields.add(m);
            }
        }
    }
}
