/*
 * Info tab of an inbound-order detail. It takes the InOutDetail from its arguments in onCreate. In
 * onViewCreated it writes the detail's fields into labelled rows: the order number, status, dates,
 * warehouse, receiver, dealer, price, amount, reference number and operator. The notes go into a
 * field of up to three lines.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CommonTitleContentViewWithEditText;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.InOutDetail;
import cn.zenrorel.service.util.Utils;

import java.text.NumberFormat;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 入库信息
 */
public class InOrderDetailMessageFragment extends FragmentX {
    /**
     * Set from the BUNDLE_DETAIL argument in onCreate and read in onViewCreated; the parent pager
     * always passes it.
     */
    private InOutDetail mInOutDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //数据
        mInOutDetail = (InOutDetail) Utils.getArgumentSerializable(this, InOrderBaseDetailFragment.BUNDLE_DETAIL);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent.
        return inflater.inflate(R.layout.fragment_in_out_detail_message, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //单号
        CommonTitleContentView mCC_order_coding = view.findViewById(R.id.content_order_coding);
        mCC_order_coding.setContentText(mInOutDetail.orderNumber);
        //状态
        CommonTitleContentView mCC_order_status = view.findViewById(R.id.content_order_status);
        mCC_order_status.setContentText(mInOutDetail.stateName);
        //订单日期
        CommonTitleContentView mCC_order_date = view.findViewById(R.id.content_order_date);
        // DateTime.parse reads ISO-8601 text, and only year, month and day are shown, so any time
        // part is dropped.
        mCC_order_date.setContentText(DateTime.parse(mInOutDetail.orderDate).toString("yyyy/MM/dd"));
        //入库仓库
        CommonTitleContentView mCC_order_warehouse = view.findViewById(R.id.content_order_warehouse);
        // The warehouse, receiver and operator are nested objects whose name is shown.
        mCC_order_warehouse.setContentText(mInOutDetail.warehouse.name);
        //负责人
        CommonTitleContentView mCT_manager_people = view.findViewById(R.id.content_manager_people);
        mCT_manager_people.setContentText(mInOutDetail.receiver.name);
        //经销商
        CommonTitleContentView mCT_Dealer = view.findViewById(R.id.content_dealer);
        mCT_Dealer.setContentText(mInOutDetail.dealer);

        //单价
        CommonTitleContentView mCC_price = view.findViewById(R.id.content_price);
        // Formatted as currency for the device's default locale, so the symbol and decimals follow
        // the device; 12.5 under a US locale shows as $12.50.
        mCC_price.setContentText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mInOutDetail.price));

        //总金额
        CommonTitleContentView mCC_amount = view.findViewById(R.id.content_amount);
        // Uses the same locale currency format as the price.
        mCC_amount.setContentText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mInOutDetail.amount));

        //业务单号
        CommonTitleContentView mCC_order_num = view.findViewById(R.id.content_order_num);
        mCC_order_num.setContentText(mInOutDetail.referenceOrderNo);
        //操作人
        CommonTitleContentView mCT_operate_people = view.findViewById(R.id.content_operate_people);
        mCT_operate_people.setContentText(mInOutDetail.operator.name);
        //操作日期
        CommonTitleContentView mCT_Operate_date = view.findViewById(R.id.content_operate_date);
        // Uses the same day-only format as the order date.
        mCT_Operate_date.setContentText(DateTime.parse(mInOutDetail.operateTime).toString("yyyy/MM/dd"));

        CommonTitleContentViewWithEditText mCT_Operate_note = view.findViewById(R.id.content_note);
        EditText editText = mCT_Operate_note.getContentView();
        // Single-line mode is turned off first so that the three-line limit can take effect and
        // long notes can wrap.
        editText.setSingleLine(false);
        editText.setMaxLines(3);
        mCT_Operate_note.setContentText(mInOutDetail.notes);
    }
}
