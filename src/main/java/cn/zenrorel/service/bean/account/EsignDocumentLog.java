/*
 * Describes one logged document signing request, with patient, submitter, timing and status
 * fields. Equality and hashing both rest on documentLogId alone.
 */
package cn.zenrorel.service.bean.account;

import cn.zenrorel.service.bean.BaseBean;

public class EsignDocumentLog extends BaseBean {
    public long documentLogId;
    public String platformUuid;
    public long patientId;
    public String patientName;
    public String patientPrivateId;
    public long patientPassportType;
    public String patientPassportNo;
    public long submitUserId;
    public String userName;
    public String documentName;
    public String uuid;
    public String requestTime;
    public String signTime;
    public int status;
    public String description;
    public boolean isAutoSign;

    @Override
    public boolean equals(Object o) {
        // Null and any non-EsignDocumentLog are unequal; subclass instances pass this test.
        if (!(o instanceof EsignDocumentLog)) return false;
        if (o == this) return true;
        // Only the id is compared, so two logs with the same id but a different status count as
        // equal.
        return this.documentLogId == ((EsignDocumentLog) o).documentLogId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, so it matches equals.
        return (int) (documentLogId ^ (documentLogId >>> 32));
    }
}
