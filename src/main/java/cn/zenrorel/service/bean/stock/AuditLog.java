/*
 * Defines the numeric codes for kinds of stock movement: in, out, cancellations, transfers and
 * count adjustments. It also maps each code to a display label and holds the fields of one stock
 * log record with its counts before and after. Unlike the other stock beans, it does not extend
 * BaseBean.
 */
package cn.zenrorel.service.bean.stock;

public class AuditLog {
    public static final int None = 0;

    /**
     * 入库
     */
    public static final int In = 1;

    /**
     * 出库
     */
    public static final int Out = 2;

    /**
     * 作废入库
     */
    public static final int CancelIn = 3;

    /**
     * 作废出库
     */
    public static final int CancelOut = 4;

    /**
     * 调拨入库
     */
    public static final int TransferIn = 7;

    /**
     * 调拨出库
     */
    public static final int TransferOut = 8;

    /**
     * 作废调拨入库
     */
    public static final int CancelTransferIn = 9;

    /**
     * 作废调拨出库
     */
    public static final int CancelTransferOut = 10;

    /**
     * 盘盈
     */
    public static final int AdjustIn = 5;

    /**
     * 盘亏
     */
    public static final int AdjustOut = 6;

    /**
     * Maps a code to its Chinese label with a switch. None and any value outside the ten named
     * codes both give an empty string. For example, getStatusLabel(6) gives the AdjustOut label
     * and getStatusLabel(11) gives "". Codes 5 and 6 are declared last but fall between 4 and 7 in
     * value.
     */
    public static String getStatusLabel(int status) {
        switch (status) {
            case None:
                return "";
            case In:
                return "入库";
            case Out:
                return "出库";
            case CancelIn:
                return "作废入库";
            case CancelOut:
                return "作废出库";
            case AdjustIn:
                return "盘盈";
            case AdjustOut:
                return "盘亏";
            case TransferIn:
                return "调拨入库";
            case TransferOut:
                return "调拨出库";
            case CancelTransferOut:
                return "作废调拨出库";
            case CancelTransferIn:
                return "作废调拨入库";
            default:
                return "";
        }
    }

    public long id;
    public int action;

    public long inventoryProductId;
    public long officeId;
    public String recordCreatedTime;
    public String batchNumber;
    public long orderId;
    public String orderNumber;
    public int beforeCount;
    public int afterCount;
}
