/*
 * Snapshot of a transfer between two patients: principal and gift amounts with balances before and
 * after, note, contributor and time, and details of the source and target patients.
 */
package cn.zenrorel.service.bean.approval;

public class TransferReferenceSnapshotObjDto {

    public float beforePrincipalBalance;
    public float beforeGiftBalance;
    public float principalAmount;
    public float giftAmount;
    public float principalBalance;
    public float giftBalance;
    public String note;
    public String contributorId;
    public String transactionTime;
    public String fromPatientName;
    public String fromPatientMobile;
    /**
     * Patient ids here are strings, unlike the long patientId in the refund snapshot.
     */
    public String fromPatientId;
    public String fromPatientPrivateId;
    public String fromPatientOfficeName;
    public String toPatientName;
    public String toPatientMobile;
    public String toPatientId;
    public String toPatientPrivateId;
    public String toPatientOfficeName;
    public String fromPatientCreateTime;
    public String toPatientCreateTime;

}
