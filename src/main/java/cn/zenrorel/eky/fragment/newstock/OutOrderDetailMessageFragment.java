/*
 * Fills a read-only form with the header of one in/out order taken from the "bundle_detail"
 * argument. onCreate reads the detail object, initView inflates the layout, and onViewCreated
 * writes each field into its labelled row. The fields shown are order number, state, order date,
 * warehouse, sender, receiver, price, amount, operator, operation date and notes. Dates are
 * reduced to year/month/day, and money is shown in the device's currency format.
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

public class OutOrderDetailMessageFragment extends FragmentX {

    private InOutDetail mInOutDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same key that OutOrderDetailFragment's page adapter writes the detail under.
        mInOutDetail = (InOutDetail) Utils.getArgumentSerializable(this, "bundle_detail");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_out_detail_message, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every field below is dereferenced directly, so the detail and its warehouse, sender,
        // receiver and operator must all be non-null, and both date strings must be parseable.
        super.onViewCreated(view, savedInstanceState);

        CommonTitleContentView commonTitleContentView_orderCoding = (CommonTitleContentView) view.findViewById(R.id.content_order_coding);
        commonTitleContentView_orderCoding.setContentText(mInOutDetail.orderNumber);

        CommonTitleContentView commonTitleContentView_orderState = (CommonTitleContentView) view.findViewById(R.id.content_order_status);
        commonTitleContentView_orderState.setContentText(mInOutDetail.stateName);

        CommonTitleContentView commonTitleContentView_orderDate = (CommonTitleContentView) view.findViewById(R.id.content_order_date);
        // Joda parses the ISO-style date string and prints only the date part, dropping any time
        // of day.
        commonTitleContentView_orderDate.setContentText(DateTime.parse(mInOutDetail.orderDate).toString("yyyy/MM/dd"));

        CommonTitleContentView commonTitleContentView_warehouse = (CommonTitleContentView) view.findViewById(R.id.content_order_warehouse);
        commonTitleContentView_warehouse.setContentText(mInOutDetail.warehouse.name);

        CommonTitleContentView commonTitleContentView_people = (CommonTitleContentView) view.findViewById(R.id.content_manager_people);
        // The sender fills the row with the manager id, and the receiver fills the row with the
        // dealer id.
        commonTitleContentView_people.setContentText(mInOutDetail.sender.name);

        CommonTitleContentView commonTitleContentView_customer = (CommonTitleContentView) view.findViewById(R.id.content_dealer);
        commonTitleContentView_customer.setContentText(mInOutDetail.receiver.name);

        CommonTitleContentView commonTitleContentView_price = (CommonTitleContentView) view.findViewById(R.id.content_price);
        // Currency format follows the device locale, for example 1234.5 prints as $1,234.50 under
        // a US locale.
        commonTitleContentView_price.setContentText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mInOutDetail.price));

        CommonTitleContentView commonTitleContentView_totalPrice = (CommonTitleContentView) view.findViewById(R.id.content_amount);
        // Price and amount use separate rows with the same currency formatting.
        commonTitleContentView_totalPrice.setContentText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mInOutDetail.amount));

        CommonTitleContentView commonTitleContentView_operate_people  = (CommonTitleContentView) view.findViewById(R.id.content_operate_people);
        commonTitleContentView_operate_people.setContentText(mInOutDetail.operator.name);

        CommonTitleContentView commonTitleContentView_operate_date = (CommonTitleContentView) view.findViewById(R.id.content_operate_date);
        // The operation time is trimmed to a date in the same way as the order date.
        commonTitleContentView_operate_date.setContentText(DateTime.parse(mInOutDetail.operateTime).toString("yyyy/MM/dd"));

        CommonTitleContentViewWithEditText commonTitleContentView_note  = (CommonTitleContentViewWithEditText) view.findViewById(R.id.content_note);
        // The note editor is made multi-line and capped at three visible lines before the text is
        // set, so longer notes scroll inside the box.
        EditText editText = commonTitleContentView_note.getContentView();
        editText.setSingleLine(false);
        editText.setMaxLines(3);
        commonTitleContentView_note.setContentText(mInOutDetail.notes);

    }
}
