/*
 * Edits one stock line of an inbound order inside a floating activity. buildPickIntent packs a
 * StockItem, its list position and an optional purchase flag, and onCreate reads them back.
 * onViewCreated fills the form and wires listeners that write price, amount, batch number and
 * expiry date into the shared mStockItem as the user edits. The quantity picker and price field
 * recompute the total, and the total field recomputes the unit price. Confirm checks the item and
 * returns it with its position as RESULT_OK extras, while cancel just finishes.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.widget.CommonTitleContentViewWithEditText;
import cn.zenrorel.eky.widget.SuperNumberPicker;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

import org.joda.time.DateTime;

/**
 * Hosted by FloatingCenterActivity through buildPickIntent, which passes this class together with
 * the argument bundle.
 */
public class InOrderProductEditFragment extends FragmentX {

    private SuperNumberPicker mSuperNumberPicker;
    /**
     * Assigned in onViewCreated after the picker listener is registered; that listener reads them
     * only when the value changes.
     */
    private EditText mContent_price_edit;
    private EditText mContent_amount_edit;

    public static final String STOCKITEM = "StockItem";
    public static final String STOCKPOSITION = "StockPosition";
    public static final String PURCHASE = "purchase";

    /**
     * Defaults to -1 when the argument is absent; it is returned unchanged so the caller can
     * locate the edited row.
     */
    private int position;
    private StockItem mStockItem;
    private EditText mEt_note;
    /**
     * When true, the quantity is capped at unInStorageNum, price and amount cannot be edited, and
     * picker changes do not overwrite the stored price.
     */
    private boolean purchase = false;

    /**
     * These four flags are derived from the product in calculateField and read by the view setup
     * and the confirm checks.
     */
    private boolean batchNumberVisible = false;
    private boolean expiredDateVisible = false;
    private boolean batchNumberRequired = false;
    private boolean expiredDateRequired = false;

    private CommonTitleContentView mContent_expiredDate;
    /**
     * Holds the last picked expiry; withDate replaces only the date part of this value.
     */
    private DateTime mDateTime;
    private DatePickerDialog mDialog;

    /**
     * Omits the purchase flag, so onCreate falls back to false.
     */
    public static Intent buildPickIntent(Context context, StockItem stockItem, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STOCKITEM, stockItem);
        bundle.putInt(STOCKPOSITION, position);
        return FloatingCenterActivity.buildIntent(context, InOrderProductEditFragment.class, bundle, "");
    }

    public static Intent buildPickIntent(Context context, StockItem stockItem, int position, boolean purchase) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STOCKITEM, stockItem);
        bundle.putInt(STOCKPOSITION, position);
        bundle.putBoolean(PURCHASE, purchase);
        return FloatingCenterActivity.buildIntent(context, InOrderProductEditFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStockItem = (StockItem) Utils.getArgumentSerializable(this, STOCKITEM);
        // Missing arguments fall back to -1 for the position and false for purchase.
        position = Utils.getArgumentInt(this, STOCKPOSITION, -1);
        purchase = Utils.getArgumentBoolean(this, PURCHASE, false);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout parameters from XML are not applied.
        return inflater.inflate(R.layout.layout_in_order_product_edit, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the batch and expiry views below, because their visibility and required
        // state come from the flags it sets.
        calculateField();

        final StockItem.ProductBean productBean = mStockItem.product;
        Glide.with(context).load(productBean.pictureUrl)
                .placeholder(R.drawable.stock_default)
                .centerCrop()
                .into((ImageView) view.findViewById(R.id.iv_product_picture));

        ((TextView) view.findViewById(R.id.tv_product_name)).setText(context.getString(R.string.count_unit, productBean.name, productBean
                .producer));
        ((TextView) view.findViewById(R.id.tv_product_brand)).setText(context.getString(R.string.specification, TextUtils.isEmpty(productBean
                .specification) ? ("暂无规格") : (productBean.specification)));

        SpannableString spannableString = new SpannableString("数量*");
        // The span covers only the last character (range length-1 to length), so only the trailing
        // asterisk turns red.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d85e5e")), spannableString.length() - 1, spannableString.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(spannableString);

        mSuperNumberPicker = (SuperNumberPicker) view.findViewById(R.id.super_number_picker);
        mSuperNumberPicker.setImportable(true);
        mSuperNumberPicker.setMinValue(1);
        // A cap of 9999 applies outside purchase mode.
        mSuperNumberPicker.setMaxValue(purchase ? mStockItem.unInStorageNum : 9999);
        mSuperNumberPicker.setValue(mStockItem.count);
        mSuperNumberPicker.setOnValueChangedListener(new SuperNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(SuperNumberPicker picker, int oldVal, int newVal) {
                // An empty price field skips recalculation, and an unparsable price leaves price
                // at 0, so the total shows 0.00. For example, newVal 3 and price "2.5" give 7.50.
                if (!TextUtils.isEmpty(mContent_price_edit.getText())) {
                    double price = 0;
                    try {
                        price = Double.parseDouble(mContent_price_edit.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    double amount = newVal * price;
                    mContent_amount_edit.setText(new DecimalFormat("0.00").format(amount));

                    // The text set on the amount field does not reach its own watcher, because
                    // that watcher acts only while the amount field has focus.
                    if (!purchase) {// 非采购则记录单价和总价
                        mStockItem.price = price;
                        mStockItem.amount = amount;
                    }
                }
            }
        });

        CommonTitleContentViewWithEditText ctcv_price = (CommonTitleContentViewWithEditText) view.findViewById(R.id.content_price);
        CommonTitleContentViewWithEditText ctcv_amount = (CommonTitleContentViewWithEditText) view.findViewById(R.id.content_amount);

        // A price of 0 counts as unset and shows hints instead. For example, a price of 12.5 with
        // count 4 shows "12.50" and "50.00".
        if (mStockItem.price != 0) {
            ctcv_price.setContentText(new DecimalFormat("0.00").format(mStockItem.price));
            ctcv_amount.setContentText(new DecimalFormat("0.00").format(mStockItem.price * mSuperNumberPicker.getValue()));
        } else {
            ctcv_price.setContentHint("请输入单价");
            ctcv_amount.setContentHint("请输入总价");
        }

        // The watchers are added after the initial texts are set, so seeding the fields does not
        // trigger them.
        mContent_price_edit = ctcv_price.getContentView();
        mContent_amount_edit = ctcv_amount.getContentView();
        mContent_price_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mContent_amount_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        mContent_price_edit.setFilters(new InputFilter[]{new MyInputFilter()});
        mContent_amount_edit.setFilters(new InputFilter[]{new MyInputFilter()});

        mContent_price_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reacts only to typing in this field. The amount watcher's setText on this field
                // happens while the amount field has focus, so the two watchers do not feed each
                // other.
                if (getActivity().getCurrentFocus() == mContent_price_edit) {
                    String text = s.toString();
                    if (!TextUtils.isEmpty(text)) {
                        double price = 0;
                        try {
                            price = Double.parseDouble(text);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The stored amount is unrounded. For example, count 3 and price 1.999
                        // store 5.997 but display 6.00.
                        double amount = mSuperNumberPicker.getValue() * price;
                        mContent_amount_edit.setText(new DecimalFormat("0.00").format(amount));

                        //记录单价和总价
                        mStockItem.price = price;
                        mStockItem.amount = amount;
                    }
                }
            }
        });

        mContent_amount_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity().getCurrentFocus() == mContent_amount_edit) {
                    String text = s.toString();
                    if (!TextUtils.isEmpty(text)) {
                        double amount = 0;
                        try {
                            amount = Double.parseDouble(text);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The picker minimum is 1, so the divisor is at least 1 for picker values.
                        // For example, 10 over 3 stores 3.333… and displays 3.33.
                        double price = amount / mSuperNumberPicker.getValue();
                        mContent_price_edit.setText(new DecimalFormat("0.00").format(price));

                        //记录单价和总价
                        mStockItem.price = price;
                        mStockItem.amount = amount;
                    }
                }
            }
        });

        // Purchase mode keeps the price passed in by the caller.
        if (purchase) {
            mContent_price_edit.setEnabled(false);
            mContent_amount_edit.setEnabled(false);
        }

        //批号和批次
        CommonTitleContentViewWithEditText ctcv_batchNumber = (CommonTitleContentViewWithEditText) view.findViewById(R.id.content_batchNumber);
        mContent_expiredDate = (CommonTitleContentView) view.findViewById(R.id.content_expiredDate);

        // GONE removes the view from layout, not just from sight.
        ctcv_batchNumber.setVisibility(batchNumberVisible ? View.VISIBLE : View.GONE);
        mContent_expiredDate.setVisibility(expiredDateVisible ? View.VISIBLE : View.GONE);

        if (batchNumberVisible) {
            // Only isBatchNoEnabled makes the batch number mandatory; isInBatchEnabled alone shows
            // it as optional.
            if (batchNumberRequired) {
                ctcv_batchNumber.red(true);
            }

            //请输入批号
            if (!TextUtils.isEmpty(mStockItem.batchNumber)) {
                ctcv_batchNumber.setContentText(mStockItem.batchNumber);
            } else {
                ctcv_batchNumber.setContentHint("请输入批号");
            }

            EditText contentView = ctcv_batchNumber.getContentView();
            contentView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            contentView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is stored at once. Clearing the field stores an empty string,
                    // which the confirm check treats as missing.
                    mStockItem.batchNumber = s.toString();
                }
            });
        }

        if (expiredDateVisible) {
            // 时间选择器
            if (expiredDateRequired) {
                mContent_expiredDate.setRequire(true);
            }

            // A stored expiry is shown as it is, but the dialog below still opens on today's date.
            if (!TextUtils.isEmpty(mStockItem.product.expiredDate)) {
                mContent_expiredDate.setContentText(mStockItem.product.expiredDate);
            }

            mDateTime = DateTime.now();
            // DatePicker months are 0-based and Joda months are 1-based. Picking March gives
            // monthOfYear 2, which is stored as month 3, and the constructor subtracts 1 when
            // passing the initial month.
            mDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mDateTime = mDateTime.withDate(year, monthOfYear + 1, dayOfMonth);
                    // The screen shows slashes, while the item stores the dash form yyyy-MM-dd
                    // that the confirm check and later screens read.
                    mContent_expiredDate.setContentText(mDateTime.toString("yyyy/MM/dd"));
                    mStockItem.product.expiredDate = mDateTime.toString("yyyy-MM-dd");
                }
            }, mDateTime.getYear(), mDateTime.getMonthOfYear() - 1, mDateTime.getDayOfMonth());

            mContent_expiredDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.show();
                }
            });
        }

        mEt_note = (EditText) view.findViewById(R.id.et_note);
        if (!TextUtils.isEmpty(mStockItem.notes)) {
            mEt_note.setText(mStockItem.notes);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives the default cancelled result and the
                // item edits are not returned through this path.
                getActivity().finish();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price is mandatory in every mode, and zero counts as not filled.
                if (mStockItem.price == 0) {
                    ToastUtil.setToast("请填写成本单价");
                    return;
                }

                // The batch check applies only when the field is both shown and required.
                if (batchNumberVisible && batchNumberRequired && TextUtils.isEmpty(mStockItem.batchNumber)) {
                    ToastUtil.setToast("请填写批次");
                    return;
                }

                // The expiry check works the same way as the batch check, using the expiredDate
                // string written by the date dialog.
                if (expiredDateVisible && expiredDateRequired && TextUtils.isEmpty(mStockItem.product.expiredDate)) {
                    ToastUtil.setToast("请填写有效期");
                    return;
                }

                FragmentActivity activity = getActivity();
                Intent intent = new Intent();
                // Price, amount, batch number and expiry were already written by the listeners.
                // Only the selected flag, count and notes are copied here at confirm.
                mStockItem.selected = true;
                mStockItem.count = mSuperNumberPicker.getValue();
                mStockItem.notes = mEt_note.getText().toString();
                intent.putExtra(STOCKITEM, mStockItem);
                intent.putExtra(STOCKPOSITION, position);
                // The item and its original position go back in the result intent under the same
                // keys used for the launch arguments.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * isInBatchEnabled shows both the batch and expiry fields but makes neither required. Each
     * specific flag both shows and requires its own field.
     */
    private void calculateField() {
        StockItem.ProductBean mProduct = mStockItem.product;

        batchNumberVisible = mProduct.isInBatchEnabled || mProduct.isBatchNoEnabled;
        expiredDateVisible = mProduct.isInBatchEnabled || mProduct.isExpiredDateEnabled;

        batchNumberRequired = mProduct.isBatchNoEnabled;
        expiredDateRequired = mProduct.isExpiredDateEnabled;
    }
}
