/*
 * Shows a form for a new allocation order, with four titled fields and a product list.
 * onViewCreated binds the views and calls updateView, which sets the field titles and attaches an
 * adapter that always shows two editable product rows. The add button opens the stock list from
 * the parent fragment so items can be picked. The right action-bar button does nothing beyond the
 * base handling.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.os.Build;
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

public class StockEditAllocationFragment extends FragmentX {

    @Bind(R.id.tv_date)
    ClickableItemView _tvDate;
    @Bind(R.id.tv_ware)
    ClickableItemView _tvWare;//发出仓库
    @Bind(R.id.tv_dealer)
    ClickableItemView _tvDealer;
    @Bind(R.id.tv_consignee)
    ClickableItemView _tvConsignee;
    @Bind(R.id.commodity_list)
    CustomListView _commodityList;

    /**
     * Returns a fragment with no arguments attached.
     */
    public static StockEditAllocationFragment buildPickBundle() {
        StockEditAllocationFragment fragment = new StockEditAllocationFragment();
        Bundle bundle = new Bundle();

        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView v = new ImageView(this.getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(this.getContext());
        // Sets both the action-bar label and the activity title.
        tv.setText("新建调拨单");
        this.getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        ImageView v = new ImageView(this.getContext());
        v.setImageResource(R.drawable.ic_add);
        return v;
    }

    @Override
    public void onActionBarLeftClick() {
        // The back arrow pops this screen through the host activity, which must implement
        // FragmentTransaction.
        super.onActionBarLeftClick();
        ((FragmentTransaction) this.getActivity()).popBackStack();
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
        View v = inflater.inflate(R.layout.fragment_edit_stock, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before updateView, which writes to the bound fields.
        ButterKnife.bind(this, view);
        updateView();
    }

    void updateView() {
        _tvDate.setTitle("调拨日期");
        _tvWare.setTitle("发出仓库");
        _tvDealer.setTitle("发货人");
        _tvConsignee.setTitle("收货仓库");

        // A new adapter replaces any earlier one each time the view is created.
        _commodityList.setAdapter(new Adapter());

    }

    /**
     * Opens the stock list with the parent fragment as origin and arguments 1 and 0L; the cast
     * assumes this fragment is nested inside a FragmentX.
     */
    @OnClick(R.id.tv_add)
    void onAddClicked() {
        ((FragmentTransaction) this.getActivity()).transactionToNext((FragmentX) this.getParentFragment(), StockListFragment.buildPickBundle(1, 0L));
    }


    /***
     * ListView Adapter
     */
    class Adapter extends BaseAdapter  {

        /**
         * Fixed at two rows. Nothing here is backed by data, so getItem returns null and every id
         * is 0.
         */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView. Attaching to the
            // parent is false because the list adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_commodity_add, parent, false);

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            EditText et_number = (EditText) convertView.findViewById(R.id.et_number);
            EditText et_count = (EditText) convertView.findViewById(R.id.et_count);
            EditText et_privce = (EditText) convertView.findViewById(R.id.et_privce);
            ClickableItemView tv_date = (ClickableItemView) convertView.findViewById(R.id.tv_date);
            EditText et_note = (EditText) convertView.findViewById(R.id.et_note);

            // Each row's date field is titled and made clickable, but no click handler is attached
            // here, and entered values stay only in the row views.
            tv_date.setTitle("有效期至");

            tv_date.setClickable(true);


            return convertView;
        }
    }


}
