/*
 * One medical record entry, with a separate text field for each kind of content and tooth
 * positions held as comma-separated strings. nativeType and desc are local editor helpers, and
 * desc is a public field with no accessor.
 */
package cn.zenrorel.service.bean;

/**
 * 病历中的一条记录（检查、诊断、治疗方案、处置等），附牙位
 */
public class Record extends BaseBean {

    /**
     * Server id of the entry; it stays 0 until it is set.
     */
    private long id;
    private int nativeType;//本地用：所属的编辑栏
    /**
     * Separate text fields for each kind of content; nothing here ties which one is filled to
     * nativeType.
     */
    private String description;
    private String diagnose;
    private String planContent;
    private String cure;
    private String fdiToothCodes;//牙位，逗号分隔
    private String fdiToothRegions;//牙位及牙面，逗号分隔
    public String desc;//本地用：当前栏对应的文字

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getPlanContent() {
        return planContent;
    }

    public void setPlanContent(String planContent) {
        this.planContent = planContent;
    }

    public String getCure() {
        return cure;
    }

    public void setCure(String cure) {
        this.cure = cure;
    }

    public String getFdiToothCodes() {
        return fdiToothCodes;
    }

    public void setFdiToothCodes(String fdiToothCodes) {
        this.fdiToothCodes = fdiToothCodes;
    }

    public String getFdiToothRegions() {
        return fdiToothRegions;
    }

    public void setFdiToothRegions(String fdiToothRegions) {
        this.fdiToothRegions = fdiToothRegions;
    }
}
