/*
 * Shows one stock product in a RecyclerView row and reacts to taps according to a mode fixed at
 * construction. The constructors inflate the row, then init binds the views and installs the row
 * and checkbox listeners. onBind later swaps in the current Product and refreshes the texts. Mode
 * 0 opens the product detail. Mode 3 either hands the product back to the previous screen through
 * an EventBus event or opens the edit screen. Mode 1 toggles the checkbox, whose listener writes
 * the selection back into the bound product.
 */
package cn.zenrorel.eky.view.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.ProductEvent;
import cn.zenrorel.eky.fragment.stock.CommodityDetailFragment;
import cn.zenrorel.eky.fragment.stock.EditCommodityFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class CommodityViewHolder extends RecyclerView.ViewHolder {

    /**
     * Product last given to onBind; the click and check listeners read it when they fire, so both
     * depend on onBind having run first.
     */
    Product _product;

    int _type;

    @Bind(R.id.tv_name)
    TextView _tvName;
    @Bind(R.id.tv_specification)
    TextView _tvSpecification;
    @Bind(R.id.tv_warehouse)
    TextView _tvWarehouse;
    @Bind(R.id.tv_number)
    TextView _tvNumber;
    @Bind(R.id.is_checked)
    CheckBox _isChecked;

    public CommodityViewHolder(final FragmentX fragmentX,ViewGroup parent,final int type,final boolean needPop) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_view_holder, parent, false));
        init(fragmentX,parent,type,needPop);
    }

    /**
     * Same as the other constructor with needPop false, so mode 3 taps always open the edit
     * screen.
     */
    public CommodityViewHolder(final FragmentX fragmentX,ViewGroup parent,final int type) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_view_holder, parent, false));
        init(fragmentX,parent,type,false);

    }
    void init(final FragmentX fragmentX,ViewGroup parent,final int type,final boolean needPop)
    {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Any type value other than 0, 3 or 1 only records the click.
                if(_type==0)
                {
                    ((FragmentTransaction) fragmentX.getActivity()).transactionToNext(fragmentX, CommodityDetailFragment.buildPickBundle(false,_product));
                }
                else if(_type==3)
                {
                    if(needPop)
                    {
                        ProductEvent event=new ProductEvent();
                        event.action=0;
                        event.product=_product;
                        EventBus.getDefault().post(event);
                        ((FragmentTransaction) fragmentX.getActivity()).popBackStack();
                    }
                    else
                        ((FragmentTransaction) fragmentX.getActivity()).transactionToNext(fragmentX, EditCommodityFragment.buildPickArgs(_type,true,_product));
                }else if(_type==1){
                    // Flips the checkbox rather than the flag; the change listener then stores the
                    // new state in _product._isSelect.
                    if(_product._isSelect)
                        _isChecked.setChecked(false);
                    else
                        _isChecked.setChecked(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Must run before the checkbox listener is attached below, since _isChecked is only
        // assigned by this bind.
        ButterKnife.bind(this, itemView);
        _type = type;
        _isChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                _product._isSelect=isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    public void onBind(int index, Product product) {
        // Assigned before setChecked below because a state change fires the listener, which writes
        // _isSelect into whichever product is current at that moment.
        _product=product;
        if(_type==1)
            _isChecked.setVisibility(View.VISIBLE);
        else
            _isChecked.setVisibility(View.GONE);
        if(_product._isSelect)
            _isChecked.setChecked(true);
        else
            _isChecked.setChecked(false);
        _tvName.setText(Tools.toString(product.name));
        _tvSpecification.setText("规格: "+Tools.toString(product.specification));
        _tvWarehouse.setText("仓库: "+Tools.toString(product.factoryLocation));
        _tvNumber.setText("编号: "+Tools.toString(product.code));
    }
}
