/*
 * One waybill of a purchase order, holding the carrier, tracking number, delivery status,
 * products, and the pay order and dealer used when stocking in, behind plain getters and setters.
 * OrderSimple.isWaitIn reads getStatus against STATUS_NO and STATUS_IN to decide whether anything
 * is left to stock in.
 */
package cn.zenrorel.service.bean.purchase;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class OrderBill extends BaseBean {

    /**
     * Status codes 0 to 4, in the order listed on the status field; OrderBillV2 repeats the same
     * values.
     */
    public static final int STATUS_NO = 0;
    public static final int STATUS_SEND = 1;
    public static final int STATUS_RECEIVE = 2;
    public static final int STATUS_PART_IN = 3;
    public static final int STATUS_IN = 4;

    private long waybillId;     //当配送状态不为【待配送】时有值，作为提交入库单参数
    private String company;     //快递公司
    private String wayBillNo;   //运单号
    private int status;         //运单状态：0-待配送，1-运输中，2-已收货 3-部分入库，4-完全入库
    /**
     * Products are OrderProduct lines, which toStockItem can turn into StockItem entries.
     */
    private List<OrderProduct> products;
    private String statusName;
    private long payOrderId;//当配送状态不为【待配送】时有值，作为提交入库单参数
    private String payOrderNo;//当配送状态不为【待配送】时有值，作为提交入库单参数
    private String dealer;//当配送状态不为【待配送】时有值，作为提交入库单参数

    /**
     * Public with no accessor, unlike the other fields, so callers set it directly; it defaults to
     * false, whereas OrderBillV2.isSelect starts true.
     */
    public boolean isSelect;//是否选中


    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWayBillNo() {
        return wayBillNo;
    }

    public void setWayBillNo(String wayBillNo) {
        this.wayBillNo = wayBillNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<OrderProduct> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public long getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(long waybillId) {
        this.waybillId = waybillId;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }
}
