/*
 * Shows a form for a new stock-count sheet: date, warehouse and counter rows over a list of
 * commodity rows. The action bar gets a back icon, a bold title and an add icon. In onViewCreated
 * the fields are bound and then filled in by updateView. Tapping tv_add asks the host activity,
 * which must implement FragmentTransaction, to open StockListFragment.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;

public class StockEditInventoryFragment extends FragmentX {

    @Bind(R.id.tv_date)
    ClickableItemView _tvDate;
    @Bind(R.id.tv_ware)
    ClickableItemView _tvWare;
    @Bind(R.id.tv_dealer)
    ClickableItemView _tvDealer;
    @Bind(R.id.tv_consignee)
    ClickableItemView _tvConsignee;
    @Bind(R.id.commodity_list)
    CustomListView _commodityList;


    public StockEditInventoryFragment() {
    }


    /**
     * Returns a new instance with no arguments attached to it.
     */
    public static StockEditInventoryFragment buildPickBundle() {
        StockEditInventoryFragment fragment = new StockEditInventoryFragment();
        Bundle args = new Bundle();
        return fragment;
    }


    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        // The same text is copied to the activity title, so both show this sheet's name.
        tv.setText("新建盘点单");
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarRightView() {
        final ImageView tv_add = new ImageView(getContext());
        tv_add.setImageResource(R.drawable.ic_add);

        return tv_add;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout params on the XML root are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_edit_stock, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before updateView, because the view fields are null until
        // ButterKnife.bind fills them.
        ButterKnife.bind(this, view);
        updateView();
    }

    void updateView() {
        _tvDate.setTitle("截止日期");
        _tvWare.setTitle("盘点仓库");
        _tvDealer.setTitle("盘点人");
        _tvConsignee.setTitle("收货仓库");
        // The consignee row gets a title but is hidden, so three header rows show.
        _tvConsignee.setVisibility(View.GONE);
        // A new adapter is set on each call, which always shows two rows.
        _commodityList.setAdapter(new Adapter());
    }

    @OnClick(R.id.tv_add)
    void onAddClicked(){
        ((FragmentTransaction)getActivity()).transactionToNext((FragmentX)getParentFragment(),StockListFragment.buildPickBundle(1,0L));
    }

    /**
     * A fixed two-row adapter with no data behind it. getItem returns null and every id is 0.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Apart from the
            // date row, the fields looked up below are left at their layout values.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_commodity_add,parent,false);
            TextView mTvName = (TextView) view.findViewById(R.id.tv_name);
            TextView mTvDelete = (TextView) view.findViewById(R.id.tv_delete);
            EditText mEtNumber = (EditText) view.findViewById(R.id.et_number);
            EditText mEtCount = (EditText) view.findViewById(R.id.et_count);
            EditText mEtPrice = (EditText) view.findViewById(R.id.et_privce);
            ClickableItemView mTvDate = (ClickableItemView) view.findViewById(R.id.tv_date);
            EditText mEtNote = (EditText) view.findViewById(R.id.et_note);

            mTvDate.setTitle("有效期至");
            // Makes the expiry-date row respond to taps.
            mTvDate.setClickable(true);

            return view;
        }
    }
}
