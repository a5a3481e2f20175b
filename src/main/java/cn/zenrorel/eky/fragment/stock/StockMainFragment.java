/*
 * Hosts a two-tab inventory screen, with the stock list on one tab and the commodity list on the
 * other, inside a tab host that uses this fragment's child fragment manager. Two text buttons
 * switch _viewType between 0 and 1, and updateViewType restyles both buttons and shows the tab
 * with the same index. The action-bar add icon opens a single-choice screen, and its result
 * decides whether a blank commodity editor or a template search opens next.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.TabFragmentHost;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class StockMainFragment extends FragmentX {
    /**
     * These values match the _viewType values and the tab order set up in initView.
     */
    static final int TYPE_STOCK =0;
    static final int TYPE_COMMODITY =1;

    int _viewType=0;

    /**
     * Request code for the add-choice screen, checked in onActivityResult.
     */
    static final int REQUEST_CODE_PICK_TYPE = 0;


    /**
     * Wraps this fragment in a container-activity intent with an empty argument bundle.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();

        return ContainerActivity.buildIntent(context, StockMainFragment.class, args, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView backView = new ImageView(getContext());
        backView.setImageResource(R.drawable.ic_back_blue);


        return backView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.setText("库存一览");

        getActivity().setTitle(titleView.getText());

        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));

        return titleView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        ImageView addView = new ImageView(getContext());
        addView.setImageResource(R.drawable.ic_add);
        return addView;
    }


    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back icon closes the whole host activity instead of popping a fragment.
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        // The order of the choices matters: onActivityResult treats index 0 as the first entry and
        // any other index as the second.
        List<String> selections = new ArrayList<String>();
        selections.add("直接新建");
        selections.add("从物品库存中添加");
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(),selections), REQUEST_CODE_PICK_TYPE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Bind(R.id.tabhost)
    TabFragmentHost _tabHost;

    @Bind(R.id.tv_stock_manage)
    TextView _tvStockManage;

    @Bind(R.id.tv_commodity_manage)
    TextView _tvCommodityManage;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound here because _tabHost is needed right away to set up the tabs; onViewCreated binds
        // a second time.
        View root = inflater.inflate(R.layout.stock_main_fragment, container,false);
        ButterKnife.bind(this, root);

        // Tab fragments are placed into R.id.container through the child fragment manager.
        _tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);
        _tabHost.getTabWidget().setDividerDrawable(null);
        // Cleared before adding, so the tab order is exactly stock list then commodity list, which
        // matches the indexes used in updateViewType.
        _tabHost.clearAllTabs();

        // Both tabs receive the current _viewType, and the stock list tab gets warehouse 0.
        addTab(StockListFragment.class, R.string.circle, R.drawable.ic_study, StockListFragment.getBudle(_viewType,0));
        addTab(CommodityListFragment.class, R.string.message, R.drawable.ic_msg_selector, CommodityListFragment.getBudle(_viewType,"",null));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        ButterKnife.bind(this, view);

        // Applies the current selection; with the default _viewType of 0 it highlights the stock
        // button and shows tab 0.
        updateViewType();
    }

    @OnClick(R.id.tv_stock_manage)
    void onStockManageClicked() {
        _viewType=0;
        updateViewType();
    }

    @OnClick(R.id.tv_commodity_manage)
    void onCommodityManageClicked() {
        _viewType=1;
        updateViewType();
    }

    /**
     * Example: tapping the commodity button sets 1, which gives that button white text on the
     * right gradient, resets the stock button to plain white and shows tab 1.
     */
    void updateViewType(){
        if(_viewType==0){
            _tvStockManage.setTextColor(getResources().getColor(R.color.main_white));
            _tvStockManage.setBackgroundResource(R.drawable.bg_blue_gradient_left);


            _tvCommodityManage.setTextColor(getResources().getColor(R.color.main_text_color));
            _tvCommodityManage.setBackgroundColor(getResources().getColor(R.color.main_white));

            _tabHost.setCurrentTab(0);
        }else{
            _tvStockManage.setTextColor(getResources().getColor(R.color.main_text_color));
            _tvStockManage.setBackgroundColor(getResources().getColor(R.color.main_white));

            _tvCommodityManage.setTextColor(getResources().getColor(R.color.main_white));
            _tvCommodityManage.setBackgroundResource(R.drawable.bg_blue_gradient_right);

            _tabHost.setCurrentTab(1);
        }
    }

    /**
     * Each tab is keyed by its fragment's class name and gets its own indicator view with the
     * given label and icon; args are passed to that tab's fragment.
     */
    private void addTab(Class<? extends Fragment> clazz, int label, int image, final Bundle args) {
        View tabIndicator = View.inflate(getActivity(), R.layout.tab_item, null);
        TextView tab = (TextView) tabIndicator.findViewById(R.id.text);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        tab.setText(label);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_agenda_text));
        icon.setImageResource(image);

        tab.setTextSize(11);
        _tabHost.addTab(_tabHost.newTabSpec(clazz.getName()).setIndicator(tabIndicator), clazz, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled choice does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_PICK_TYPE){
                // A missing index extra reads as 0, the first choice.
                int index =data.getIntExtra("index",0);
                // Index 0 opens the editor with a new empty Product; any other index opens the
                // template search.
                if(index ==0){
                    ((FragmentTransaction) getActivity()).transactionToNext(this, EditCommodityFragment.buildPickArgs(0,false,new Product()));
                }else{
                    ((FragmentTransaction) getActivity()).transactionToNext(this,TemplateSearchFragment.buildPickArgs(false,3));
                }


            }

        }
    }
}
