/*
 * Decides which performance fields of a charge form are shown and which are required, then checks
 * a form object against those rules. Config entries are looked up by field name, and form values
 * are read by reflection from the member of that name, walking up the superclasses. validateFields
 * combines isFieldRequired and getFieldValue, stops at the first required field that reads as
 * empty, and shows a toast through the form's _context member.
 */
package cn.zenrorel.service.bean.charge;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.Doctor;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 收费单上各业绩字段（收费人、医生、护士、咨询师、开单科室等）的配置：是否显示、是否必填。
 * 字段名即收费页面数据里的成员名，如chargeUser、doctor、orderDepartment。
 */
public class PerformanceConfig extends BaseBean {

    /**
     * When this is null, no field has rules: every field is shown and none is required.
     */
    private List<FieldConfig> fields;

    /**
     * 读出source中名为fieldName的成员，显示为文字：人员和科室取名字，没有时为""。
     */
    public String getFieldValue(Object source, String fieldName) {
        Object value = readField(source, fieldName);
        // Doctor is tested before ListItemNameGet so a Doctor is labelled by its own getName.
        // Other values use toString, so an Integer 5 gives "5".
        if (value instanceof Doctor) {
            return ((Doctor) value).getName() != null ? ((Doctor) value).getName() : "";
        } else if (value instanceof ListItemNameGet) {
            return ((ListItemNameGet) value).getName() != null ? ((ListItemNameGet) value).getName() : "";
        }
        return value == null ? "" : value.toString();
    }

    /**
     * 没有配置的字段默认显示。
     */
    public boolean isFieldEnable(String fieldName) {
        FieldConfig config = find(fieldName);
        // Unknown names, a null name and a null fields list all give true.
        return config == null || config.enabled;
    }

    /**
     * 配置为必填，或有收费项启用了提成且该字段参与提成时必填。
     */
    public boolean isFieldRequired(String fieldName, boolean isAnyChargeItemDeductionEnabled) {
        FieldConfig config = find(fieldName);
        // A disabled entry is never required, even with required set. With enabled true, required
        // false and requiredWhenDeduction true, the result is true only when the flag passed in is
        // true.
        return config != null && config.enabled
                && (config.required || (isAnyChargeItemDeductionEnabled && config.requiredWhenDeduction));
    }

    /**
     * 检查source中必填的字段都已选择；第一个未选的字段用source的_context提示出来并返回false。
     */
    public boolean validateFields(Object source, boolean isAnyChargeItemDeductionEnabled) {
        if (fields == null) {
            return true;
        }
        for (FieldConfig config : fields) {
            // Entries are checked in list order, so the missing field reported is the first one in
            // config order.
            if (isFieldRequired(config.field, isAnyChargeItemDeductionEnabled)
                    && TextUtils.isEmpty(getFieldValue(source, config.field))) {
                // _context is read by the same reflection, so the form needs a member of that
                // exact name holding a Context. Without it no toast is shown, but false is still
                // returned.
                Object context = readField(source, "_context");
                if (context instanceof Context) {
                    // Uses the field name when no display name is configured.
                    ToastUtil.setToast((Context) context, "请选择" + (TextUtils.isEmpty(config.name) ? config.field : config.name));
                }
                return false;
            }
        }
        return true;
    }

    private FieldConfig find(String fieldName) {
        if (fields != null && fieldName != null) {
            for (FieldConfig config : fields) {
                // Matching is exact and case-sensitive; with duplicate entries the first one wins.
                if (fieldName.equals(config.field)) {
                    return config;
                }
            }
        }
        return null;
    }

    private static Object readField(Object source, String fieldName) {
        // Walks from the runtime class up through its superclasses so inherited private members
        // are found; a null source gives null.
        for (Class<?> c = source == null ? null : source.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                // Needed to read private members; without it, get throws IllegalAccessException.
                f.setAccessible(true);
                return f.get(source);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An access failure reads as null, which getFieldValue shows as "" and validation
                // treats as not selected.
                return null;
            }
        }
        return null;
    }

    public static class FieldConfig extends BaseBean {
        public String field;//字段名，如doctor
        public String name;//显示名，如医生
        public boolean enabled;
        public boolean required;
        public boolean requiredWhenDeduction;//启用提成时必填
    }
}
