/*
 * Drives the charge-order lifecycle over authenticated calls: creating and editing orders,
 * billing, paying, cancelling, refunding, repaying debts and setting up instalments, plus detail
 * and list reads. The calls are split between the V1 charge-order and pay URIs and the V2 charge
 * URIs. Every method passes a response code to requestDataWithToken, and onDataPase maps that code
 * to a ResponseData shape. Many write calls share REPONSE_CHARGE and come back as a ChargeOrder,
 * while pay calls come back as a PayResult.
 */
package cn.zenrorel.service.fetcher.charge;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeSimple;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeV2Fetcher extends RestFetcherWithToken {
    /**
     * These codes only have meaning inside this class's onDataPase. The three repay codes are
     * distinct, but they parse to the same ChargeOrder shape as REPONSE_CHARGE.
     */
    public static final int REPONSE_CHARGE = 0x01;
    public static final int REPONSE_CHARGE_WRAP = 0x02;
    public static final int REPONSE_CHARGE_PAY = 0x03;
    public static final int REPONSE_CHARGE_SIMPLE = 0x04;
    public static final int RESPONSE_HAS_UNBILLED_CHILD_ORDER = 0x05;
    public static final int RESPONSE_CREATE_REPAY = 0x06;
    public static final int RESPONSE_UPDATE_REPAY = 0x07;
    public static final int RESPONSE_BILL_REPAY = 0x08;

    public ChargeV2Fetcher(Context context) {
        super(context);
    }

    public void postCharge(ChargeOrder order) {
        // Creation POSTs to the collection URI without an id, while putCharge below uses the
        // order's id as the last segment to update it.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon().build(), order.toJSONObject(), REPONSE_CHARGE);
    }

    public void putCharge(ChargeOrder order) {
        requestDataWithToken(Request.Method.PUT, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon().appendPath(String.valueOf(order.getId())).build(), order.toJSONObject(), REPONSE_CHARGE);
    }

    public void cancelCharge(long chargeOrderId,long officeId,String cancelReason) {
        // The reason and office travel in the JSON body and the order id in the path, so order 42
        // gives .../42/cancel.
        Uri.Builder requestUri = RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon().appendPath(String.valueOf(chargeOrderId)).appendPath("cancel");
        JSONObject json = new JSONObject();
        try {
            json.put("officeId",officeId);
            json.put("reason",cancelReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, requestUri.build(), json , REPONSE_CHARGE);
    }

    public void billCharge(ChargeOrder order) {
        // Billing and its approval variant send the whole order as JSON to the bill and
        // bill/approve paths.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon().appendPath("bill").build(), order.toJSONObject(), REPONSE_CHARGE);
    }

    public void billChargeApprove(ChargeOrder order) {
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon().appendPath("bill").appendPath("approve").build(), order.toJSONObject(), REPONSE_CHARGE);
    }

    public void payCharge(String payType, ChargeOrder order) {
        // payType becomes a path segment under the pay URI, and the reply is parsed as PayResult.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER_PAY.buildUpon().appendPath(payType).build(), order.toJSONObject(), REPONSE_CHARGE_PAY);
    }

    public void getChargeDetailV2(long id, long parentId) {
        Uri.Builder requestUri = RestHelper.URI_PROXY_V2_CHARGE.buildUpon().appendPath("getOrderDetail");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chargeOrderId", id);
            // Only a positive parentId is sent: getChargeDetailV2(42, 0) posts
            // {"chargeOrderId":42}, while (42, 7) also adds sourceChargeOrderId 7.
            if (parentId > 0) {
                jsonObject.put("sourceChargeOrderId", parentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, requestUri.build(), jsonObject, REPONSE_CHARGE_WRAP);
    }

    public void getPayCode(String payType, String payId, long officeId) {
        // Queries the pay endpoint for payType, with payId as outTradeNo plus the office id; the
        // reply is parsed as PayResult, like payCharge.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_V1_CHARGE_ORDER_PAY.buildUpon().appendPath(payType)
                .appendQueryParameter("outTradeNo", payId).appendQueryParameter("officeId", String.valueOf(officeId)).build(), null, REPONSE_CHARGE_PAY);
    }

    public void deleteCharge(String payType, String payId, long officeId) {
        // Issues a DELETE on the same pay URI, and the third argument is sent under the query name
        // id.
        requestDataWithToken(Request.Method.DELETE, RestHelper.URI_PROXY_V1_CHARGE_ORDER_PAY.buildUpon().appendPath(payType)
                .appendQueryParameter("outTradeNo", payId).appendQueryParameter("id", String.valueOf(officeId)).build(), null, REPONSE_CHARGE_PAY);
    }

    public void refundCharge(ChargeWrapV2 charges) {
        // Refunds send the ChargeWrapV2 rather than a ChargeOrder, yet the reply is read as a
        // ChargeOrder.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon().appendPath("refund").build(),
                charges.toJSONObject(), REPONSE_CHARGE);
    }

    public void refundChargeApprove(ChargeWrapV2 charges) {
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon()
                .appendPath("refund").appendPath("approve").build(), charges.toJSONObject(), REPONSE_CHARGE);
    }

    public void getChargeList(String officeIds, int pageIndex, int pageSize, String startDate, String endDate, boolean charged) {
        // Lists orders page by page. officeIds, startDate and endDate are passed as given, charged
        // becomes "true" or "false", and the reply is a page of ChargeSimple.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_V1_CHARGE.buildUpon().appendPath("orders")
                        .appendQueryParameter("pageIndex", String.valueOf(pageIndex)).appendQueryParameter("pageSize", String.valueOf(pageSize))
                        .appendQueryParameter("officeIds", officeIds).appendQueryParameter("startDate", startDate).appendQueryParameter("endDate", endDate)
                        .appendQueryParameter("charged", String.valueOf(charged)).build(), null,
                REPONSE_CHARGE_SIMPLE);
    }

    public void receiveOweCharge(ChargeWrapV2 charge) {
        // Debt repayment without a payment type posts to repay; payOweCharge adds the type as a
        // further segment and expects a PayResult instead.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon()
                .appendPath("repay").build(), charge.toJSONObject(), REPONSE_CHARGE);
    }

    public void payOweCharge(String payType, ChargeWrapV2 charges) {
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon().
                appendPath("repay").appendPath(payType).build(), charges.toJSONObject(), REPONSE_CHARGE_PAY);
    }

    public void confirmRefund(long id) {
        // This is a POST with no body to refund/<id>/confirm, so id 9 gives .../refund/9/confirm.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V1_CHARGE_ORDER.buildUpon()
                .appendPath("refund").appendPath(String.valueOf(id)).appendPath("confirm").build(), null, REPONSE_CHARGE);
    }

    //计划支付判断
    public void hasUnbilledChildOrder(long chargeOrderId) {
        // Posts the order id as JSON to the V2 order URI and reads back a ResponseData of Boolean.
        Uri.Builder requestUri = RestHelper.URI_PROXY_V2_CHARGE_ORDER.buildUpon().appendPath("hasUnbilledChildOrder");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chargeOrderId", chargeOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataWithToken(Request.Method.POST, requestUri.build(), jsonObject, RESPONSE_HAS_UNBILLED_CHILD_ORDER);
    }

    //创建分期
    public void createRepay(ChargeWrapV2 charge) {
        // Instalment creation, update and billing use V2 paths with their own codes, though all
        // three parse as ChargeOrder.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V2_CHARGE_ORDER.buildUpon().appendPath("create-repay").build(),
                charge.toJSONObject(), RESPONSE_CREATE_REPAY);
    }

    public void updateRepay(ChargeWrapV2 charge) {
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V2_CHARGE_ORDER.buildUpon().appendPath("update-repay").build(),
                charge.toJSONObject(), RESPONSE_UPDATE_REPAY);
    }

    //分期开票
    public void billRepay(ChargeWrapV2 charge) {
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_V2_CHARGE_ORDER.buildUpon().appendPath("bill-repay").build(),
                charge.toJSONObject(), RESPONSE_BILL_REPAY);
    }

    @Override protected Object onDataPase(DataWrapper wrapper, int type) {
        if (wrapper.restResponse.responseBody != null) {
            String body = wrapper.restResponse.responseBody.toString();
            // Four codes share this branch and are all read into the same ChargeOrder shape. With
            // a null body or an unmatched code, wrapper.data is left as is and the parent still
            // runs.
            if (type == REPONSE_CHARGE || type == RESPONSE_CREATE_REPAY
                    || type == RESPONSE_UPDATE_REPAY || type == RESPONSE_BILL_REPAY) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<ChargeOrder>>() {}.getType());
            } else if (type == REPONSE_CHARGE_WRAP) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<ChargeWrapV2>>() {
                }.getType());
            } else if (type == REPONSE_CHARGE_PAY) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<PayResult>>() {
                }.getType());
            } else if (type == REPONSE_CHARGE_SIMPLE) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<PageWrap<ChargeSimple>>>() {
                }.getType());
            } else if (type == RESPONSE_HAS_UNBILLED_CHILD_ORDER) {
                wrapper.data = gson.fromJson(body, new TypeToken<ResponseData<Boolean>>() {
                }.getType());
            }
        }
        return super.onDataPase(wrapper, type);
    }
}
