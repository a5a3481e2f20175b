/*
 * Approval carrying an ownership flag and a snapshot of the refund it refers to.
 */
package cn.zenrorel.service.bean.approval;

public class CardsRefundApproval extends Approval{
    public boolean isOwner;
    public RefundReferenceSnapshotObjDto referenceSnapshotObj;
}
