/*
 * Shows one stock item's details and offers actions on it from a popup menu. The item arrives as
 * JSON in the arguments and is parsed in onCreate. onViewCreated then binds the views, sets up a
 * two-page pager of child fragments, finds the office the user may act for, builds the popup and
 * fills the header. Choosing stock-in or stock-out opens an office picker, whose result comes back
 * through onActivityResult; that method uses the remembered choice in _createId and the list from
 * initData to open the matching order editor. The popup dims the activity window while it is
 * shown.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.TextInputFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.stock.InStockOrder;
import cn.zenrorel.service.bean.stock.OrderInProduct;
import cn.zenrorel.service.bean.stock.OutStockOrder;
import cn.zenrorel.service.bean.stock.StockConfig;
import cn.zenrorel.service.bean.stock.StockProduct;
import cn.zenrorel.service.bean.stock.Warehouse;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StockDetailFragment extends FragmentX {
    /**
     * Argument key under which buildPickBundle stores the item as JSON and onCreate reads it back.
     */
    public static final String ARG_PRODUCT = "product";

    @Bind(R.id.view_pager)
    ViewPager _viewPager;
    @Bind(R.id.tabLayout_indicator)
    TabLayout _tabLayout;


    @Bind(R.id.tv_name)
    TextView _tvName;
    @Bind(R.id.tv_specification)
    TextView _tvSpecification;
    @Bind(R.id.tv_manufacturer)
    TextView _tvManufacturer;
    @Bind(R.id.tv_count)
    TextView _tvCount;
    @Bind(R.id.tv_price)
    TextView _tvPrice;
    @Bind(R.id.tv_warehouse)
    TextView _tvWareHouse;

    @Bind(R.id.iv_warning)
    ImageView _ivWarning;



    /**
     * Page titles indexed by pager position; the adapter's fixed count of 2 must match this
     * length.
     */
    public static final String TITLES[] = new String[]{"批次信息", "变更记录"};
    /**
     * Request code that routes the office picker's result in onActivityResult.
     */
    public static final int REQUEST_CODE_OFFICE = 1;

    /**
     * Created once in buildPopuWindow during onViewCreated; the right action-bar click assumes it
     * already exists.
     */
    PopupWindow _popupWindow;


    StockProduct _stockProduct;


    /**
     * Offices offered in the picker; the picker's returned index is used to read this list, so its
     * order must not change between launch and result.
     */
    private List<Office> _aviliableOffice = new ArrayList<>();

    public static StockDetailFragment buildPickBundle(StockProduct p) {
        StockDetailFragment f = new StockDetailFragment();
        Bundle bundle = new Bundle();

        // The item travels as a JSON string, so onCreate rebuilds its own instance instead of
        // keeping the caller's object.
        bundle.putString(StockDetailFragment.ARG_PRODUCT, p.toJsonString());

        f.setArguments(bundle);
        return f;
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
        tv.setText("库存物品详情");
        // Also sets the activity title to the same text.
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
        // The back arrow pops this fragment through the hosting activity, which must implement
        // FragmentTransaction or the cast fails.
        super.onActionBarLeftClick();
        ((FragmentTransaction) this.getActivity()).popBackStack();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Anchors the menu under the add icon and then dims the window; updateWindow reads
        // isShowing, so it must run after showAsDropDown.
        _popupWindow.showAsDropDown(this.getActionBarRightView());

        updateWindow();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty JSON object when the argument is absent.
        String str_product = Utils.getArgumentString(this, ARG_PRODUCT, "{}");
        this._stockProduct = (StockProduct) RestHelper.getInstanceByJSON(str_product, StockProduct.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stock_detail, null);
        return v;
    }

    boolean _isPullDown =false;
    int _createId = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);

        // The child fragment manager is used because the pages are nested inside this fragment.
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    // Both pages are keyed by the item id and its officeId.
                    return CommodityBatchFragment.buildPickBundle(_stockProduct.id, _stockProduct.officeId);
                } else {
                    return CommodityChangeRecordFragment.buildPickBundle(_stockProduct.id, _stockProduct.officeId);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        _tabLayout.setupWithViewPager(_viewPager);




        final View toolbar = view.findViewById(R.id.toolbar);
        final CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.toolbarCollapse);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // minHeight is the offset at which the header is fully collapsed, zero or
                // negative; for example, a toolbar of 56 inside a collapsing layout of 300 gives
                // -244.
                int minHeight = (toolbar.getHeight() - toolbarLayout.getHeight());

                if(verticalOffset<=minHeight) {
                    _isPullDown = false;
                }

                // Only an offset of exactly 0, the fully expanded header, leaves _isPullDown true.
                _isPullDown = verticalOffset ==0;
            }
        });



        // Order matters: initData fills the office list before the popup can launch the picker,
        // and updateView needs the views bound above.
        initData();

        buildPopuWindow();

        updateView();

    }

    void initData() {
        // Cleared first so that repeated view creation does not add duplicates.
        _aviliableOffice.clear();
        Session session = Session.getInstance(getContext());
        List<Office> userOffices = session.getOffices();//用户管辖的部门

        List<StockConfig> stockConfigs = session.getStockConfig();
        // Searches the configured warehouses for the item's warehouse and stops at the first one
        // whose office belongs to the user, so the list ends with at most one office. For example,
        // item warehouseId 7, a warehouse with id 7 and officeId 3, and user offices 2 and 3 give
        // a list holding only office 3. No match leaves the list empty.
        for (StockConfig sc:stockConfigs) {
            // Configs without warehouses are skipped.
            if(sc.warehouses!=null) {
                for (Warehouse w : sc.warehouses) {
                    for (Office office :
                            userOffices) {
                        if(w.id==this._stockProduct.warehouseId &&
                                w.officeId == office.getId()) {
                            _aviliableOffice.add(office);
                            return;
                        }
                    }
                }
            }

        }
    }


    void updateView() {
        // Nothing is filled if no product was parsed.
        if(_stockProduct!=null) {
            _tvName.setText(Tools.toString(_stockProduct.productName));
            _tvSpecification.setText(Tools.toString(_stockProduct.specification));
            _tvManufacturer.setText(Tools.toString(_stockProduct.producer));
            // count and amount are numbers, so they are converted to text before display.
            _tvCount.setText(Tools.toString(String.valueOf(_stockProduct.count)));
            _tvPrice.setText(Tools.toString(String.valueOf(_stockProduct.amount)));
            _tvWareHouse.setText(Tools.toString(_stockProduct.warehouseName));


            // Early-warning items show their count in the accent color with the warning icon;
            // others use the normal color and hide the icon. Both branches set both views, so a
            // reused view never keeps the previous state.
            if(_stockProduct.isEarlyWarning) {
                this._tvCount.setTextColor(getResources().getColor(R.color.accent_color));
                this._ivWarning.setVisibility(View.VISIBLE);
            } else {
                this._tvCount.setTextColor(getResources().getColor(R.color.main_text_color));
                this._ivWarning.setVisibility(View.GONE);
            }
        }
    }



    void buildPopuWindow() {
        _popupWindow = new PopupWindow(this.getContext());

        View window = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_stock_detail, null);


        _popupWindow.setContentView(window);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background, together with outside-touchable, lets a touch outside the
        // popup close it.
        _popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focusable so that the popup takes key events such as back.
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);

        // Stock-in and stock-out both open the office picker and record which entry was chosen.
        // The picker result arrives later through onActivityResult, which reads _createId at that
        // point.
        window.findViewById(R.id.tv_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                onOfficeClicked();
                _createId = R.id.tv_in;
            }
        });
        window.findViewById(R.id.tv_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                onOfficeClicked();
                _createId = R.id.tv_out;
            }
        });
        // Allocation and inventory open their editors directly without an office choice; _createId
        // is set here, but onActivityResult acts only on the in and out entries.
        window.findViewById(R.id.tv_allocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                ((FragmentTransaction) getActivity()).transactionToNext(StockDetailFragment.this, StockEditAllocationFragment.buildPickBundle());
                _createId = R.id.tv_allocation;
            }
        });
        window.findViewById(R.id.tv_inventory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                ((FragmentTransaction) getActivity()).transactionToNext(StockDetailFragment.this, StockEditInventoryFragment.buildPickBundle());
            }
        });
        window.findViewById(R.id.tv_set_stock_alerm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                // Launches without requesting a result, so any entered text does not come back to
                // this fragment.
                startActivity(TextInputFragment.buildIntent(getContext(), ""));
            }
        });

        // Every dismissal, including outside touches and menu clicks, restores full window opacity
        // through updateWindow.
        _popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                updateWindow();
            }
        });


    }

    void updateWindow() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

        // Dims the window to 80% while the popup is visible and restores 100% otherwise; the
        // attributes must be set back on the window to take effect.
        if (_popupWindow.isShowing()) {

            lp.alpha = 0.8f;
        } else {
            lp.alpha = 1.0f;
        }
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OFFICE: {
                    Session.getInstance(this.getContext()).getOffices();
                    // The chosen position maps into _aviliableOffice and defaults to 0 if the
                    // extra is absent.
                    int index = data.getIntExtra("index", 0);
                    Office o = _aviliableOffice.get(index);

                    // The in-order is pre-filled with this item as its single product line, while
                    // the out-order starts empty. Both editors receive the chosen office's id.
                    if(_createId == R.id.tv_in) {
                        InStockOrder order = new InStockOrder();
                        OrderInProduct p = new OrderInProduct();
                        p.productId = _stockProduct.productId;
                        p.name = _stockProduct.productName;
                        order.items.add(p);
                        ((FragmentTransaction) getActivity()).transactionToNext(this, StockEditInFragment.buildPickBundle(o.getId(), order));
                    } else if(_createId == R.id.tv_out) {
                        OutStockOrder order = new OutStockOrder();
                        ((FragmentTransaction) getActivity()).transactionToNext(this, StockEditOutFragment.buildPickBundle(o.getId(), order));
                    }

                    break;
                }
            }
        }
    }

    public void onOfficeClicked() {
        // Skips launching the picker when the fragment is not resumed.
        if (!isResumed())
            return;
        // Picker items are office names in the same order as _aviliableOffice, so the returned
        // index lines up with that list.
        ArrayList<String> items = new ArrayList<String>();
        for (Office o :
                _aviliableOffice) {
            items.add(o.getName());
        }

        this.startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_OFFICE);
    }

}
