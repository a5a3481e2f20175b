/*
 * Records one stock count change on an inventory product, with the count before and after and the
 * order it came from. It also maps the integer action codes below to Chinese display labels.
 */
package cn.zenrorel.common.bean.stock;

public class AuditLog {
    public long id;
    public long orderId;
    public String orderNumber;
    public int action;
    public String batchNumber;
    public int beforeCount;
    public int afterCount;
    public long inventoryProductId;
    public long officeId;
    public String recordCreatedTime;
    /**
     * Action codes stored in action. None has no case in getStatusLabel, so it falls to the
     * default branch.
     */
    public static final int None = 0;
    public static final int In = 1;
    public static final int Out = 2;
    public static final int CancelIn = 3;
    public static final int CancelOut = 4;
    public static final int AdjustIn = 5;
    public static final int AdjustOut = 6;
    public static final int TransferIn = 7;
    public static final int TransferOut = 8;
    public static final int CancelTransferIn = 9;
    public static final int CancelTransferOut = 10;

    /**
     * Looks the code up in a switch over the constants and returns the matching label. For
     * example, 7 (TransferIn) hits the seventh case and returns its transfer-in label.
     */
    public static String getStatusLabel(int status) {
        String statusResult;
        switch (status) {
            // 入库
            case In:
                statusResult = "入库";
                break;
            // 出库
            case Out:
                statusResult = "出库";
                break;
            // 作废入库
            case CancelIn:
                statusResult = "作废入库";
                break;
            // 作废出库
            case CancelOut:
                statusResult = "作废出库";
                break;
            // 盘盈
            case AdjustIn:
                statusResult = "盘盈";
                break;
            // 盘亏
            case AdjustOut:
                statusResult = "盘亏";
                break;
            // 调拨入库
            case TransferIn:
                statusResult = "调拨入库";
                break;
            // 调拨出库
            case TransferOut:
                statusResult = "调拨出库";
                break;
            // 作废调拨入库
            case CancelTransferIn:
                statusResult = "作废调拨入库";
                break;
            // 作废调拨出库
            case CancelTransferOut:
                statusResult = "作废调拨出库";
                break;
            // Reached for None (0) and for any other value, such as 11 or -1; it returns an empty
            // string, so the result is never null.
            default:
                statusResult = "";
                break;
        }
        return statusResult;
    }

}
