/*
 * A collapsible card for one product specification: the constructor inflates its layout into
 * itself, binds the child views through the generated binder and wires the header to show or hide
 * the detail rows. The header's tag holds the expanded state as a Boolean, starting false, and
 * each click flips it, then sets the arrow icon and the detail visibility from it.
 * setSpecification fills the name, unit and detail rows from a SpecificationBean and can be called
 * any time after construction.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.newstock.StockItem;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpecificationsView extends LinearLayout {

    /**
     * Index 0 is the arrow shown while expanded and index 1 while collapsed, matching the selected
     * ? 0 : 1 choice in the click listener.
     */
    private int[] drawableId = new int[]{R.drawable.ic_arrow_up, R.drawable.ic_arrow_down};
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_unit)
    TextView mTvUnit;
    @Bind(R.id.factoryLocation)
    CommonTitleContentView factoryLocation;
    @Bind(R.id.content_code)
    CommonTitleContentView mContentCode;
    @Bind(R.id.content_barCode)
    CommonTitleContentView mContentBarCode;
    @Bind(R.id.content_producerBarCode)
    CommonTitleContentView mContentProducerBarCode;
    @Bind(R.id.rl_head)
    RelativeLayout mRlHead;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;


    public SpecificationsView(Context context) {
        // Passing null attributes lets both constructors share the same inflation, binding and
        // listener setup.
        this(context, null);

    }

    public SpecificationsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing this as root attaches the inflated views directly to this LinearLayout, which
        // has to happen before binding so the ids can be found.
        LayoutInflater.from(context).inflate(R.layout.layout_specifications_view, this);
        ButterKnife.bind(this);
        // The tag must be set before the first click because the listener casts and unboxes it;
        // false means collapsed.
        mRlHead.setTag(false);
        // Toggles the detail section and the arrow icon on each header click
        mRlHead.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Example: with the tag false, selected becomes true, the up arrow appears at the
                // right of the unit text and the content becomes visible; the next click reverses
                // both.
                boolean selected = !(Boolean) v.getTag();
                mRlHead.setTag(selected);
                mTvUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId[selected ? 0 : 1], 0);
                mLlContent.setVisibility(selected ? VISIBLE : GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    public void setSpecification(StockItem.ProductBean.SpecificationBean specification) {


        mTvName.setText(specification.name);
        // The unit is formatted through the unit string resource rather than shown as the raw
        // value.
        mTvUnit.setText(getContext().getString(R.string.unit, specification.unit));
        mContentCode.setContentText(specification.code);
        mContentBarCode.setContentText(specification.producerBarCode);
        mContentProducerBarCode.setContentText(specification.producerCode);
        factoryLocation.setContentText(specification.factoryLocation);
    }
}
