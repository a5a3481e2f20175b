package cn.zenrorel.eky.global;

/**
 * 存放所有用到的常量
 */
public class Constant {
    /**
     * Appointment field keys; each trailing comment gives the field the key stands for.
     */
    public static final String[] apptRequired = {
            "apptItem",   // 预约事项
            "operatory",  // 诊室
            "doctor",     // 医生
            "assistant",  // 助理
            "notes",      // 备注
            "consulant"   // 顾问
    };
}
