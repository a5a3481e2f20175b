/*
 * Holds two EMR limits, one for writing and one for time, each paired with a flag saying whether
 * it is enabled; the class has only getters and setters.
 */
package cn.zenrorel.service.bean.system;

public class SystemConfigDto {

    /**
     * The setters drop the field's is prefix, as in setEnableEMRWritingLimit, while the getters
     * keep it.
     */
    private boolean isEnableEMRWritingLimit;
    private long emrWritingLimit;
    private long emrTimeLimit;
    private boolean isEnableEMRTimeLimit;

    public boolean isEnableEMRWritingLimit() {
        return isEnableEMRWritingLimit;
    }

    public void setEnableEMRWritingLimit(boolean isEnableEMRWritingLimit) {
        this.isEnableEMRWritingLimit = isEnableEMRWritingLimit;
    }

    public long getEmrWritingLimit() {
        return emrWritingLimit;
    }

    public void setEmrWritingLimit(long emrWritingLimit) {
        this.emrWritingLimit = emrWritingLimit;
    }

    public long getEmrTimeLimit() {
        return emrTimeLimit;
    }

    public void setEmrTimeLimit(long emrTimeLimit) {
        this.emrTimeLimit = emrTimeLimit;
    }

    public boolean isEnableEMRTimeLimit() {
        return isEnableEMRTimeLimit;
    }

    public void setEnableEMRTimeLimit(boolean isEnableEMRTimeLimit) {
        this.isEnableEMRTimeLimit = isEnableEMRTimeLimit;
    }
}
