/*
 * Settings for the registration form: check-in charge and source-check switches, required fields,
 * charge item templates and consult items. Consult items are matched by their item code.
 */
package cn.zenrorel.service.bean.appt;

import android.text.TextUtils;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class AppointmentRegisterConfig extends BaseBean {

    public boolean enableCheckInCharge;
    public boolean isCheckSource;
    public boolean isShowConsultItem;
    public boolean isCheckInChargeDefaultOpen;
    public List<RequiredField> requiredFields;
    public List<ChargeItem> checkInChargeItemTemplates;
    public List<ConsultItem> consultItems;
    public long officeId;

    /**
     * The inner classes are not static, so each instance is tied to an enclosing
     * AppointmentRegisterConfig.
     */
    public class RequiredField {
        public String name;
        public String text;
        public boolean required;
    }

    public class ChargeItem {

        public long chargeItemId;
        public String checkInType;

    }

    public class ConsultItem {

        public String itemCode;
        public String itemName;
        public String itemType;
        public String itemValue;

        @Override
        public boolean equals(Object o) {
            if (o instanceof ConsultItem) {
                // Items are equal when their item codes match; TextUtils.equals treats two null
                // codes as equal, and all other fields are ignored.
                return TextUtils.equals(((ConsultItem) o).itemCode, itemCode);
            }
            // Any other argument falls back to Object identity, so it is never equal.
            return super.equals(o);
        }
    }
}
