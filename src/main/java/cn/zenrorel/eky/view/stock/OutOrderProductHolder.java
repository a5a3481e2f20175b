/*
 * Holds the row for one product in an outgoing stock order, built by hand from an inflated layout.
 * Unlike the incoming row, batch number and price are display-only text views, and only count and
 * notes are editable. onBind fills empty fields from an OrderOutProduct, restores the expiry date
 * and links the product back to this holder. The expiry field opens a date picker. Delete asks for
 * confirmation before marking the product as no longer content and resetting the owning fragment.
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
import cn.zenrorel.service.bean.stock.OrderOutProduct;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.rest.RestHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OutOrderProductHolder implements View.OnFocusChangeListener,View.OnClickListener {
    /**
     * One formatter serves both onBind and the picker callback, giving the expiry date a
     * year/month/day pattern with slashes.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");
    public  View            _view;
    public  ClickableItemView       _tvDate;
    public TextView _tvName;
    public TextView _tvDelete;
    public TextView _tvBatch;
    public TextView _tvAllCount;
    public EditText _tvCount;
    public  TextView _tvPrice;
    public EditText _tvNote;
    public  OrderOutProduct     _orderOutProduct;

    FragmentX _fragment;

    public OutOrderProductHolder(ViewGroup parent,final FragmentX fragmentX) {
        _fragment = fragmentX;
        _view = LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_commodity_out, parent, false);
        _tvName = (TextView) _view.findViewById(R.id.tv_name);
        _tvDelete = (TextView) _view.findViewById(R.id.tv_delete);
        _tvBatch = (TextView) _view.findViewById(R.id.tv_number);
        _tvAllCount = (TextView) _view.findViewById(R.id.tv_count);
        _tvCount = (EditText) _view.findViewById(R.id.et_count);
        _tvPrice = (TextView) _view.findViewById(R.id.tv_privce);
        _tvDate = (ClickableItemView) _view.findViewById(R.id.tv_date);
        _tvNote = (EditText) _view.findViewById(R.id.et_note);
        _tvCount.setOnFocusChangeListener(this);
        // The price view is a plain TextView here, but it is registered for focus changes the same
        // way as the count field.
        _tvPrice.setOnFocusChangeListener(this);
        _tvDate.setTitle("有效期至");
        _tvDate.setTitleSize(12);
        _tvDate.setClickable(true);

    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Losing focus on either registered view reformats only the price text.
        if(!hasFocus) {
            _tvPrice.setText(Tools.formatNumber(_tvPrice.getText().toString()));
        }
    }

    /**
     * Last expiry date, taken from the product or from the picker. It is kept across binds if the
     * next product has no expiredDate, and it is used as the picker's starting date.
     */
    public Date _pickedBirthDay;
    public void onBind(OrderOutProduct<OutOrderProductHolder> orderOutProduct) {
        _orderOutProduct=orderOutProduct;
        _tvName.setText(Tools.toString(_orderOutProduct.name));
        // Fields that already hold text are left alone, so only empty ones take the product's
        // values.
        if(TextUtils.isEmpty(_tvBatch.getText().toString()))
        {
            _tvBatch.setText(Tools.toString(_orderOutProduct.batchNumber));
        }
        if(TextUtils.isEmpty(_tvCount.getText().toString()))
        {
            _tvCount.setText(Tools.toString(orderOutProduct.count));
        }
        if(TextUtils.isEmpty(_tvPrice.getText().toString()))
        {
            _tvPrice.setText(Tools.toString(orderOutProduct.price));
        }
        if(!TextUtils.isEmpty(_orderOutProduct.expiredDate)){
            _pickedBirthDay=RestHelper.getDate(_orderOutProduct.expiredDate);
        }
        if (_pickedBirthDay != null) {
            _tvDate.setValue(_format.format(_pickedBirthDay));
        }
        if(TextUtils.isEmpty(_tvNote.getText().toString()))
        {
            _tvNote.setText(Tools.toString(_orderOutProduct.notes));
        }
        // Both click listeners are replaced on each bind.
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
                        // Calendar months count from 0, so a monthOfYear of 0 is January. Hours
                        // and minutes keep the current time because only the date fields are set.
                        c.set(year, monthOfYear, dayOfMonth);
                        _pickedBirthDay = c.getTime();
                        _tvDate.setValue(_format.format(_pickedBirthDay));
                    }
                });
                // A previous pick is passed as year, month and dayOfMonth arguments so the picker
                // opens on it; without one, the picker gets no arguments.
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
        // Set on every bind, pointing the product at the holder that now shows it.
        _orderOutProduct.holder = this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        // Nothing changes unless the user answers yes in the dialog.
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.show(_fragment.getChildFragmentManager(),YesNoDialogFragment.class.getName(),"确认删除?");
        fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {

            @Override
            public void onDismiss(YesNoDialogFragment fragment, boolean yesOrNo) {
                if (yesOrNo) {
                    _orderOutProduct.isContent = false;
                    _fragment.reset();
                }
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
