/*
 * Edits one stock line of an outbound order in a floating dialog activity: batch, quantity, price
 * display and notes. buildPickIntent packs the item and its list position into arguments; onCreate
 * reads them, decides whether a batch must be chosen and builds the batch labels. onViewCreated
 * binds the views and starts in one of several states, and onActivityResult applies a batch picked
 * from a single-choice list. mStockItem is changed in place throughout, and confirming sends it
 * back with the position as the activity result.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.widget.SuperNumberPicker;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.BatchList;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class OutOrderProductEditFragment extends FragmentX {
    public static final String STOCKITEM = "StockItem";
    public static final String STOCKPOSITION = "StockPosition";
    /**
     * Request code for the batch chooser; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int REQ_BATCH = 100;//批次号
    private StockItem mStockItem;
    /**
     * List position of the item in the caller, -1 when the argument is absent; it is returned
     * unchanged on confirm.
     */
    private int position;
    private CommonTitleContentView mContent_batchNumber, mContent_expiredDate;
    private SuperNumberPicker mSuperNumberPicker;

    private CommonTitleContentView mContent_price, mContent_amount;
    private EditText mEt_note;
    /**
     * Currency formatter for the device's default locale, used for both the unit price and the
     * line amount.
     */
    private NumberFormat moneyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
    /**
     * Labels in the same order as mStockItem.batches, so an index picked from this list also
     * selects batches.get(index).
     */
    private ArrayList<String> batchStrings = new ArrayList<>();
    /**
     * Overwritten in onCreate from the product's three batch-related flags.
     */
    private boolean isBatchNumberRequired = true;// 产品的批次号是否必填

    /**
     * Stores the item as a Serializable and the position as an int, and opens this fragment inside
     * a FloatingCenterActivity.
     */
    public static Intent buildPickIntent(Context context, StockItem stockItem, int position) {
        Bundle args = new Bundle();
        args.putSerializable(STOCKITEM, stockItem);
        args.putInt(STOCKPOSITION, position);
        return FloatingCenterActivity.buildIntent(context, OutOrderProductEditFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStockItem = (StockItem) Utils.getArgumentSerializable(this, STOCKITEM);
        position = Utils.getArgumentInt(this, STOCKPOSITION, -1);
        // Any one flag is enough: a product with only expiry tracking enabled still needs a batch
        // chosen before confirming.
        isBatchNumberRequired = mStockItem.product.isBatchNoEnabled || mStockItem.product.isInBatchEnabled || mStockItem.product.isExpiredDateEnabled;
        // Each batch gets one label, and a blank batch number is shown as "暂无". No labels are
        // added when there are no batches.
        if (!ListUtils.isEmpty(mStockItem.batches)) {
            for (BatchList.ItemsBean batch : mStockItem.batches) {
                batchStrings.add(TextUtils.isEmpty(batch.batchNumber) ? "暂无" : batch.batchNumber);
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the base class is expected to attach the returned view.
        return inflater.inflate(R.layout.layout_out_order_product_edit, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StockItem.ProductBean product = mStockItem.product;
        // While the picture loads, stock_default is shown, and the image is center-cropped into
        // the view.
        Glide.with(context).load(product.pictureUrl).placeholder(R.drawable.stock_default).centerCrop().into((ImageView) view.findViewById(R.id.iv_product_picture));
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(context.getString(R.string.count_unit, product.name, product.producer));
        ((TextView) view.findViewById(R.id.tv_product_brand)).setText(context.getString(R.string.specification, TextUtils.isEmpty(product.specification) ? "暂无规格" : product.specification));
        SpannableString spannableString = new SpannableString("数量*");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#d85e5e"));
        // The span covers only the last character, so just the asterisk is red, marking quantity
        // as required.
        spannableString.setSpan(redSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.tv_num_choose)).setText(spannableString);
        mContent_batchNumber = view.findViewById(R.id.content_batchNumber);
        mContent_expiredDate = view.findViewById(R.id.content_expiredDate);
        mSuperNumberPicker = view.findViewById(R.id.super_number_picker);
        mSuperNumberPicker.setImportable(true);
        // Quantity can never go below 1 through the picker.
        mSuperNumberPicker.setMinValue(1);
        // Keeps outOrderCount and the amount in step with the picker; the amount is count times
        // outOrderBatchPrice, e.g. 3 × 12.5 gives 37.5 before currency formatting.
        mSuperNumberPicker.setOnValueChangedListener(new SuperNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(SuperNumberPicker picker, int oldVal, int newVal) {
                mStockItem.outOrderCount = newVal;
                mContent_amount.setContentText(moneyFormat.format(mStockItem.outOrderCount * mStockItem.outOrderBatchPrice));
            }
        });
        // Bound before the setValue calls below, so the listener can reach mContent_amount if the
        // picker reports those changes.
        mContent_price = view.findViewById(R.id.content_price);
        mContent_amount = view.findViewById(R.id.content_amount);

        // 批次号非必填时隐藏批次号和有效期
        if (!isBatchNumberRequired) {
            mContent_batchNumber.setVisibility(View.GONE);
            mContent_expiredDate.setVisibility(View.GONE);
            mSuperNumberPicker.setMaxValue(mStockItem.count);
            mStockItem.outOrderBatchPrice = mStockItem.price;
            mSuperNumberPicker.setValue(mStockItem.outOrderCount);
            mContent_price.setContentText(moneyFormat.format(mStockItem.outOrderBatchPrice));
            mContent_amount.setContentText(moneyFormat.format(mSuperNumberPicker.getValue() * mStockItem.outOrderBatchPrice));
        } else {
            // With exactly one batch it is selected automatically. The item's batch fields and the
            // product's expiry date are filled from it, so confirm passes the batch check.
            if (mStockItem.batches.size() == 1) {
                BatchList.ItemsBean batch = mStockItem.batches.get(0);
                mStockItem.selectedBatch = batch;
                mStockItem.batchNumber = batch.batchNumber;
                mStockItem.product.expiredDate = batch.expiredDate;
                mStockItem.batchString = batchStrings.get(0);
                mContent_batchNumber.setContentText(mStockItem.batchString);
                if (!TextUtils.isEmpty(batch.expiredDate)){
                    // The stored expiry string is parsed by Joda-Time and shown as year/month/day;
                    // an empty expiry leaves the row untouched.
                    mContent_expiredDate.setContentText(DateTime.parse(batch.expiredDate).toString("yyyy/MM/dd"));
                }
                mSuperNumberPicker.setMaxValue(batch.count);
                mStockItem.outOrderBatchPrice = batch.price;
                mSuperNumberPicker.setValue(mStockItem.outOrderCount);
                mContent_price.setContentText(moneyFormat.format(mStockItem.outOrderBatchPrice));
                mContent_amount.setContentText(moneyFormat.format(mSuperNumberPicker.getValue() * mStockItem.outOrderBatchPrice));
                // 恢复上次结果
            } else if (mStockItem.selectedBatch != null && mStockItem.outOrderCount > 0) {
                mContent_batchNumber.setContentText(mStockItem.batchString);
                if (!TextUtils.isEmpty(mStockItem.selectedBatch.expiredDate)){
                    mContent_expiredDate.setContentText(DateTime.parse(mStockItem.selectedBatch.expiredDate).toString("yyyy/MM/dd"));
                }
                mSuperNumberPicker.setMaxValue(mStockItem.selectedBatch.count);
                mSuperNumberPicker.setValue(mStockItem.outOrderCount);
                mContent_price.setContentText(moneyFormat.format(mStockItem.outOrderBatchPrice));
                mContent_amount.setContentText(moneyFormat.format(mSuperNumberPicker.getValue() * mStockItem.outOrderBatchPrice));
            }else{
                // With no batch known yet, quantity stays locked until onActivityResult enables
                // it.
                mSuperNumberPicker.setEnabled(false);
            }
            mContent_batchNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The chooser lists the labels in batch order; its result comes back through
                    // onActivityResult with REQ_BATCH.
                    Intent intent = SingleChoiceFragment.buildIntent(context, batchStrings);
                    startActivityForResult(intent, REQ_BATCH);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        mEt_note = view.findViewById(R.id.et_note);
        if (!TextUtils.isEmpty(mStockItem.notes)) {
            mEt_note.setText(mStockItem.notes);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Finishes without setting a result, so none of the edits made here are returned.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When batches are required, confirming is refused with a toast until a batch is
                // selected.
                if (isBatchNumberRequired && mStockItem.selectedBatch == null) {
                    ToastUtil.setToast("请选择批次");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                FragmentActivity activity = getActivity();
                Intent intent = new Intent();

                // Marks the item as chosen and takes the notes and the final quantity from the
                // views, since the picker may not have reported every change.
                mStockItem.selected = true;
                mStockItem.notes = mEt_note.getText().toString();
                mStockItem.outOrderCount = mSuperNumberPicker.getValue();
                intent.putExtra(STOCKITEM, mStockItem);
                intent.putExtra(STOCKPOSITION, position);
                // The caller receives the edited item and its original position under the same
                // keys used for the arguments.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_BATCH) {
            // A missing index falls back to 0, the first batch.
            int index = data.getIntExtra("index", 0);
            BatchList.ItemsBean batch = mStockItem.batches.get(index);
            mStockItem.batchNumber = batch.batchNumber;
            mStockItem.product.expiredDate = batch.expiredDate;
            mStockItem.batchString = batchStrings.get(index);
            mStockItem.selectedBatch = batch;
            mContent_batchNumber.setContentText(mStockItem.batchString);
            if (!TextUtils.isEmpty(batch.expiredDate)){
                mContent_expiredDate.setContentText(DateTime.parse(batch.expiredDate).toString("yyyy/MM/dd"));
            }
            // The picker keeps its current value. The new batch's count becomes the upper limit
            // and the amount is recomputed at the new batch's price.
            mSuperNumberPicker.setEnabled(true);
            mSuperNumberPicker.setMaxValue(batch.count);
            mStockItem.outOrderBatchPrice = batch.price;
            mContent_price.setContentText(moneyFormat.format(mStockItem.outOrderBatchPrice));
            mContent_amount.setContentText(moneyFormat.format(mSuperNumberPicker.getValue() * mStockItem.outOrderBatchPrice));
        }
    }

}
