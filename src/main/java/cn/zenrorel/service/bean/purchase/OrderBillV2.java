/*
 * Public-field variant of a purchase order waybill, with OrderProductV2 lines and an officeId;
 * getStatusText maps status to a label.
 */
package cn.zenrorel.service.bean.purchase;

import java.util.List;

public class OrderBillV2 {

    public static final int STATUS_NO = 0;
    public static final int STATUS_SEND = 1;
    public static final int STATUS_RECEIVE = 2;
    public static final int STATUS_PART_IN = 3;
    public static final int STATUS_IN = 4;

    /**
     * Labels are indexed by status code, so their order must match STATUS_NO through STATUS_IN.
     */
    public static final String[] STATUS_NAME = new String[]{"未发货",
            "已发货", "已收货", "部分入库", "已入库"};

    public long waybillId;     //当配送状态不为【待配送】时有值，作为提交入库单参数
    public String company;     //快递公司
    public String waybillNo;   //运单号
    public int status;         //快递单状态：0-未发货，1-已发货，2-已收货 3-部分入库，4-完全入库
    public List<OrderProductV2> products;
    public String statusName;
    public long payOrderId;//当配送状态不为【待配送】时有值，作为提交入库单参数
    public String payOrderNo;//当配送状态不为【待配送】时有值，作为提交入库单参数
    public String dealer;//当配送状态不为【待配送】时有值，作为提交入库单参数
    public long officeId;//当配送状态不为【待配送】时有值，作为提交入库单参数

    public boolean isSelect = true;//是否选中（用于筛选入库商品）


    /**
     * Returns the label at index status, or an empty string when status is at or beyond the array
     * length; for example, status 3 gives 部分入库 and status 7 gives an empty string.
     */
    public String getStatusText() {
        if (status < STATUS_NAME.length) {
            return STATUS_NAME[status];
        } else {
            return "";
        }
    }
}
