/*
 * Reads and acts on approval workflow tasks through authenticated calls under the workflow URI.
 * The list call, the many detail GETs for each kind, and the three approval POSTs each pass a
 * response code to requestDataWithToken. onDataPase later receives the same code and uses it to
 * choose which ResponseData shape Gson builds from the reply body. Several detail kinds share
 * RESPONSE_DETAIL and so arrive as the general Approval type, while others have a code of their
 * own with a dedicated bean. The three approval overloads differ only in where the JSON body comes
 * from.
 */
package cn.zenrorel.service.fetcher.approval;

import android.content.Context;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.AppovalParam;
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.bean.approval.ApprovalChargeBilledUpdate;
import cn.zenrorel.service.bean.approval.BuckleApproval;
import cn.zenrorel.service.bean.approval.CardsRefundApproval;
import cn.zenrorel.service.bean.approval.CardsTransferApproval;
import cn.zenrorel.service.bean.approval.PurchaseApplyApproval;
import cn.zenrorel.service.bean.approval.UseApproval;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

import org.json.JSONObject;

public class WorkFlowFetcher extends RestFetcherWithToken {
    /**
     * These codes are local to this class. A detail method must send the code whose branch in
     * onDataPase matches the shape its endpoint returns, or the reply is read into the wrong bean.
     */
    public static final int RESPONSE_LIST = 0x01;
    public static final int RESPONSE_DETAIL = 0x02;
    public static final int RESPONSE_BOOL = 0x03;
    public static final int RESPONSE_USE_DETAIL = 0x04;
    public static final int RESPONSE_EXECUTION_STEP = 0x05;
    public static final int RESPONSE_CARDS_REFUND = 0x06;
    public static final int RESPONSE_CARDS_TRANSFER = 0x07;
    public static final int RESPONSE_CHARGE_UPDATE = 0x08;
    public static final int RESPONSE_PROCUREMENT_APPLY = 0x9;


    //提单 搜索都是这个类型
    public static final String APPROVAL_SUBMITTED = "submitted";
    //待处理
    public static final String APPROVAL_PENDING = "pending";
    //处理后
    public static final String APPROVAL_COMPLETED = "completed";

    public static final String APPROVAL_APPROVE = "approve";
    public static final String APPROVAL_REJECT = "reject";
    public static final String APPROVAL_RECALL = "recall";

    public WorkFlowFetcher(Context context) {
        super(context);
    }

    public void getApprovalList(String taskType, int pageIndex, int pageSize, String startTime, String endTime) {
        // The task type becomes a path segment, and String.valueOf on a null reference would give
        // the segment "null". startTime and endTime are added as given, so taskType pending, page
        // 1 and size 10 gives .../pending?pageSize=10&pageIndex=1&startTime=..&endTime=...
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW.buildUpon().appendPath(String.valueOf(taskType)).
                appendQueryParameter("pageSize", String.valueOf(pageSize)).appendQueryParameter("pageIndex", String.valueOf(pageIndex))
                .appendQueryParameter("startTime", startTime)
                .appendQueryParameter("endTime", endTime)
                .build(), null, RESPONSE_LIST);
    }

    public void getApprovalDetail(long id) {
        // Detail URIs follow one pattern: the workflow URI, then a kind segment, then the id, so
        // id 5 here becomes .../charge-order-detail/5. String.valueOf on a literal returns it
        // unchanged.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("charge-order-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_DETAIL);
    }

    public void getUseApprovalDetail(long id) {
        // This reply is parsed as UseApproval rather than the general Approval.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("inventory-take-order-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_USE_DETAIL);
    }

    public void getExecutionStepApprovalDetail(long id) {
        // The execution-step kind is read into BuckleApproval through its own code.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("execution-step-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_EXECUTION_STEP);
    }

    public void getProcurementApprovalDetail(long id) {
        // This shares RESPONSE_DETAIL, so the procurement-order reply is read as the general
        // Approval; the separate procurement-apply kind below has its own bean.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("procurement-order-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_DETAIL);
    }

    //转账
    public void getTransferAccountsDetail(long id) {
        // Transfers and refunds of advance payments each have their own code and bean:
        // CardsTransferApproval and CardsRefundApproval.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("advance-payment-transfer-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_CARDS_TRANSFER);
    }

    //退款
    public void getCardsRefundDetail(long id) {
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("advance-payment-refund-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_CARDS_REFUND);
    }

    //修改消费单申请
    public void getChargeBilledUpdateDetail(long id){
        // This is read as ApprovalChargeBilledUpdate, while the cancel and overdue-discount kinds
        // that follow fall back to Approval.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("charge-billed-update-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_CHARGE_UPDATE);
    }

    //作废消费单申请
    public void getChargeCancelDetail(long id){
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("charge-cancel-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_DETAIL);
    }

    //滞纳金申请
    public void getOverdueDiscountApprovalDetail(long id) {
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("charge-overdue-discount-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_DETAIL);
    }

    //采购申请
    public void getProcurementApplyOrderDetail(long id) {
        // This is read as PurchaseApplyApproval through code 0x9.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("procurement-apply-order-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_PROCUREMENT_APPLY);
    }

    //帐单开票申请
    public void getBillForChargeApprovalDetail(long id) {
        // Requests the charge-order-detail path that the bill-invoice approval screen reads, and
        // is parsed the same way, as Approval.
        requestDataWithToken(Request.Method.GET, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf("charge-order-detail"))
                .appendPath(String.valueOf(id)).build(), null, RESPONSE_DETAIL);
    }

    public void approval(AppovalParam param, String taskStatus) {
        // POSTs to the workflow URI with taskStatus as the last segment and the parameter object's
        // JSON as the body; the reply is a ResponseData wrapping a Boolean.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf(taskStatus)).build(), param.toJSONObject(), RESPONSE_BOOL);
    }

    public void approval(Approval approval, String taskStatus) {
        // Sends the same request as the AppovalParam overload, with the body taken from the
        // Approval itself.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf(taskStatus)).build(), approval.toJSONObject(), RESPONSE_BOOL);
    }

    public void approval(JSONObject json, String taskStatus) {
        // Sends the given JSONObject unchanged as the body, with the same path and response code
        // as the other two overloads.
        requestDataWithToken(Request.Method.POST, RestHelper.URI_PROXY_WORKFLOW
                .buildUpon().appendPath(String.valueOf(taskStatus)).build(), json, RESPONSE_BOOL);
    }

    @Override
    protected Object onDataPase(DataWrapper wrapper, int type) {
        // Each branch uses an anonymous TypeToken subclass so the full nested generic type
        // survives erasure, letting Gson build types such as ResponseData<PageWrap<Approval>>.
        // With a null body or an unmatched code, wrapper.data is not set here, and the parent's
        // onDataPase still runs.
        if (wrapper.restResponse.responseBody != null) {
            if (type == RESPONSE_LIST) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<PageWrap<Approval>>>() {
                }.getType());
            } else if (type == RESPONSE_DETAIL) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<Approval>>() {
                }.getType());
            } else if (type == RESPONSE_BOOL) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<Boolean>>() {
                }.getType());
            } else if (type == RESPONSE_USE_DETAIL) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<UseApproval>>() {
                }.getType());
            } else if (type == RESPONSE_EXECUTION_STEP) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<BuckleApproval>>() {
                }.getType());
            } else if (type == RESPONSE_CARDS_REFUND) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<CardsRefundApproval>>() {
                }.getType());
            } else if (type == RESPONSE_CARDS_TRANSFER) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<CardsTransferApproval>>() {
                }.getType());
            } else if (type == RESPONSE_CHARGE_UPDATE) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<ApprovalChargeBilledUpdate>>() {
                }.getType());
            }
            else if (type == RESPONSE_PROCUREMENT_APPLY) {
                wrapper.data = gson.fromJson(wrapper.restResponse.responseBody.toString(), new TypeToken<ResponseData<PurchaseApplyApproval>>() {
                }.getType());
            }
        }
        // This runs after parsing, so whatever the parent does with the wrapper sees the data set
        // above.
        return super.onDataPase(wrapper, type);
    }
}
