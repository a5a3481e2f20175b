/*
 * Holds the editable row for one product in an incoming stock order, built by hand from the
 * inflated layout rather than as a RecyclerView holder. The constructor finds the widgets and
 * registers focus handling. onBind fills empty fields from an OrderInProduct and links the product
 * back to this holder. The expiry field opens a date picker, whose choice is kept in
 * _pickedBirthDay. Tapping delete asks for confirmation and, on yes, marks the product as no
 * longer content and asks the owning fragment to reset.
 */
package cn.zenrorel.eky.view.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.stock.OrderInProduct;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.rest.RestHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InOrderProductHolder implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Shared by onBind and the picker callback, so both show the expiry date in the same
     * year/month/day pattern with slashes.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");
    public  View                _view;
    public  ClickableItemView   _tvDate;
    public TextView _tvName;
    public TextView _tvDelete;
    public EditText _tvBatch;
    public EditText _tvCount;
    public  EditText            _tvPrice;
    public EditText _tvNote;

    public OrderInProduct _orderInProduct;

    FragmentX _fragment;

    public InOrderProductHolder(ViewGroup parent,final FragmentX fragmentX) {
        _fragment = fragmentX;
        _view = LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_commodity_add, parent, false);
        _tvName = (TextView) _view.findViewById(R.id.tv_name);
        _tvDelete = (TextView) _view.findViewById(R.id.tv_delete);
        _tvBatch = (EditText) _view.findViewById(R.id.et_number);
        _tvCount = (EditText) _view.findViewById(R.id.et_count);
        _tvPrice = (EditText) _view.findViewById(R.id.et_privce);
        _tvDate = (ClickableItemView) _view.findViewById(R.id.tv_date);
        _tvNote = (EditText) _view.findViewById(R.id.et_note);
        _tvCount.setOnFocusChangeListener(this);
        _tvPrice.setOnFocusChangeListener(this);
        _tvDate.setTitle("有效期至");
        _tvDate.setTitleSize(12);
        _tvDate.setClickable(true);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both count and price use this listener, yet either losing focus reformats the price text
        // through Tools.formatNumber.
        if(!hasFocus) {
            _tvPrice.setText(Tools.formatNumber(_tvPrice.getText().toString()));
        }
    }

    /**
     * Expiry date chosen so far. It survives rebinding when the product has no expiredDate, and it
     * seeds the picker's initial date.
     */
    public Date _pickedBirthDay;
    public void onBind(OrderInProduct<InOrderProductHolder> orderInProduct) {
        _orderInProduct = orderInProduct;
        _tvName.setText(Tools.toString(orderInProduct.name));
        // Only empty fields are filled, so text already in a field is kept when onBind runs again
        // for the same holder.
        if(TextUtils.isEmpty(_tvBatch.getText().toString()))
        {
            _tvBatch.setText(Tools.toString(orderInProduct.batchNumber));
        }
        if(TextUtils.isEmpty(_tvCount.getText().toString()))
        {
            _tvCount.setText(Tools.toString(orderInProduct.count));
        }
        if(TextUtils.isEmpty(_tvPrice.getText().toString()))
        {
            _tvPrice.setText(Tools.toString(orderInProduct.price));
        }
        if(!TextUtils.isEmpty(_orderInProduct.expiredDate)){
            _pickedBirthDay=RestHelper.getDate(_orderInProduct.expiredDate);
        }
        if (_pickedBirthDay != null) {
            _tvDate.setValue(_format.format(_pickedBirthDay));
        }
        if(TextUtils.isEmpty(_tvNote.getText().toString()))
        {
            _tvNote.setText(Tools.toString(orderInProduct.notes));
        }
        // Listeners are set again on every bind, replacing the ones from the previous bind.
        _tvDelete.setOnClickListener(this);
        _tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DatePickerDialogFragment fragment=new DatePickerDialogFragment();
                fragment.setOnDateSelectedListener(new DatePickerDialogFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(DatePickerDialogFragment picker, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c =Calendar.getInstance();
                        // Calendar months are zero-based and monthOfYear is used as given, so 0
                        // means January and 11 December. The time of day stays at the current
                        // clock time because only the date fields are set.
                        c.set(year, monthOfYear, dayOfMonth);
                        _pickedBirthDay = c.getTime();
                        _tvDate.setValue(_format.format(_pickedBirthDay));
                    }
                });
                // With a previous pick, the picker opens on that date through the year, month and
                // dayOfMonth arguments; otherwise it gets no arguments.
                if(_pickedBirthDay!=null)
                {
                    Bundle bundle = new Bundle();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(_pickedBirthDay);
                    bundle.putInt("year", calendar.get(Calendar.YEAR));
                    bundle.putInt("month", calendar.get(Calendar.MONTH));
                    bundle.putInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH));
                    fragment.setArguments(bundle);
                }
                fragment.show(_fragment.getChildFragmentManager(),DatePickerDialogFragment.class.getName());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Back-reference from the product to this holder, set on each bind.
        _orderInProduct.holder = this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The dialog is shown before the dismiss listener is attached; only a yes answer changes
        // anything.
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.show(_fragment.getChildFragmentManager(),YesNoDialogFragment.class.getName(),"确认删除?");
        fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {

            @Override
            public void onDismiss(YesNoDialogFragment fragment, boolean yesOrNo) {
                if (yesOrNo) {
                    _orderInProduct.isContent = false;
                    _fragment.reset();
                }
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
