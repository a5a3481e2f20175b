/*
 * Snapshot of a refund: contributor, pay type, reason and note, principal and gift amounts with
 * balances before and after, transaction time, and patient details.
 */
package cn.zenrorel.service.bean.approval;

public class RefundReferenceSnapshotObjDto {
    public String contributorId;//: "string",
    public String payType;//: "string",
    public String reason;//: "string",
    public String note;//: "string",
    public float beforePrincipalBalance;//: 0,
    public float beforeGiftBalance;//: 0,
    public float principalAmount;//: 0,
    public float giftAmount;//: 0,
    public float principalBalance;//: 0,
    public float giftBalance;//: 0,
    public String transactionTime;//: "string",
    public String patientMobile;//: "string",
    /**
     * patientId is a long here, while the transfer snapshot keeps patient ids as strings.
     */
    public long patientId;//: 长整数,
    public String patientName;
    public String patientPrivateId;//： "string",
    public String patientOfficeName;//: "string"

}
