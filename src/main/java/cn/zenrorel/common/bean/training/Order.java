/*
 * Holds one training order as sent between app and server: the training, the user, its price,
 * periods, pay types, enrollment details and creation time. The constants give the string codes
 * used for order status and for the two pay channels.
 */
package cn.zenrorel.common.bean.training;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.community.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import cn.zenrorel.service.bean.training.Peroid;

public class Order extends BaseBean{

    public long id;

    public long trainId;

    public long userId;

    public long postId;

    public String orderSn;

    public String trainName;

    public long price;

    public String salesName;

    /**
     * Starts as an empty list, so a newly built order never has a null periods list.
     */
    public List<Peroid> peroids = new ArrayList<>();

    public List<String> payType;

    /**
     * Defaults to an empty string rather than null.
     */
    public String address = "";

    public long expired;

    public Item form;

    public Item enroll_status;

    public String enroll_name;

    public String enroll_mobile;

    public Date createdAt;


    /**
     * Status codes are strings, not numbers, so compare them with equals rather than ==.
     */
    public static final String STATUS_NONE = "0";
    public static final String STATUS_WAIT_PAY = "1";//待支付
    public static final String STATUS_SUCCESS = "2"; //支付成功
    public static final String STATUS_REFUND = "3"; //退款
    public static final String STATUS_CANCEL = "4"; //已取消

    public static final String PAY_WX = "wx";   //微信支付
    public static final String PAY_ALI = "ali"; //支付宝支付



}
