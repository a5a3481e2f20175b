package cn.zenrorel.medical.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A layout template of the medical record, its fields split into cards.
 */
public class TemplateModel implements Serializable {
    public String templateCode;
    public String templateName;
    public int templateType;
    public boolean visibleForFilter = true;
    public List<TemplateGroup> groups = new ArrayList<>();

    /**
     * Adds a root field. A field with sub fields that is not itself an inspect or image field is a
     * section: its sub fields make one card. Other fields join the last card while their category
     * stays the same, else start a new one.
     */
    public void disposeTemplate(TemplateFieldModel field) {
        boolean own = field.inputType == 99 || field.inputType == 8 || field.inputType == 10;
        if (!own && !field.subFields.isEmpty()) {
            TemplateGroup group = new TemplateGroup();
            group.category = field.fieldName;
            group.fieldEntities.addAll(field.subFields);
            groups.add(group);
            return;
        }
        TemplateGroup last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
        if (last == null || !TextUtils.equals(last.category, field.category)) {
            last = new TemplateGroup();
            last.category = field.category;
            groups.add(last);
        }
        last.fieldEntities.add(field);
    }
}
