/*
 * Approval carrying an ownership flag and a snapshot of the transfer it refers to.
 */
package cn.zenrorel.service.bean.approval;

public class CardsTransferApproval extends  Approval{
    public boolean isOwner;
    public TransferReferenceSnapshotObjDto referenceSnapshotObj;
}
