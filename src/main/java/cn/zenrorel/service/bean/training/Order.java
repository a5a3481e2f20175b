/*
 * Training order data holder with ids, prices, buyer and enrollment details, teachers, periods and
 * a live source. Status values and payment types are kept as string constants: STATUS_NONE through
 * STATUS_CANCEL are "0" to "4", and PAY_WX and PAY_ALI are "wx" and "ali".
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.LiveSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order extends BaseBean {
    public long id;
    public long userId;
    public String orderSn;
    public long trainId;
    public long price;
    /**
     * Held next to price as a separate long, so a discounted order keeps both amounts.
     */
    public long origin_price;
    public String trainName;
    public String invitationCode;
    public static final String STATUS_NONE = "0"; //未创建
    public static final String STATUS_WAIT_PAY = "1"; //待付款
    public static final String STATUS_SUCCESS = "2";//购买成功
    public static final String STATUS_REFUND = "3";//退款
    public static final String STATUS_CANCEL = "4";//取消
    public Date createdAt;

    public long expired;//过期时间

    /**
     * Starts as an empty list, so a new Order never has a null peroids list.
     */
    public List<Peroid> peroids = new ArrayList<>();


    public List<String> payType;
    public static final String PAY_WX = "wx";
    public static final String PAY_ALI = "ali";

    public List<Teacher> teachers;

    public String salesName;

    public Item form;
    public long postId;
    /**
     * Defaults to an empty string rather than null.
     */
    public String address = "";
    public Item enroll_status;//报名结果
    public String enroll_name;//报名确认姓名
    public String enroll_mobile;//报名确认电话

    public LiveSource liveSource;
}
