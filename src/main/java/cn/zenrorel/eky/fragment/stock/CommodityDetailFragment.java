/*
 * Shows a read-only detail screen for one product that arrives as a JSON string in the fragment
 * arguments. The action bar holds a back icon, a title and an edit action. buildPickBundle writes
 * the arguments, and onCreate parses them and registers with EventBus. onViewCreated binds the
 * views, labels each row and calls updateView to fill in values. A ProductEvent with action 2
 * replaces the held product and refills the rows. The from-create flag decides how far the back
 * button pops the fragment stack.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.ProductEvent;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommodityDetailFragment extends FragmentX {

    public static final String ARG_PRODUCT = "product";
    public static final String ARG_FROM_CREATE = "from";
    public static final String[] TITLES = new String[]{"批次信息", "变更记录"};

    @Bind(R.id.tv_name)
    ClickableItemView _tvName;
    @Bind(R.id.tv_spec)
    ClickableItemView _tvSpec;
    @Bind(R.id.tv_manufacturer)
    ClickableItemView _tvManufacturer;
    @Bind(R.id.tv_code_bar)
    ClickableItemView _tvCodeBar;
    @Bind(R.id.tv_inside_code)
    ClickableItemView _tvInsideCode;
    @Bind(R.id.tv_group)
    ClickableItemView _tvGroup;
    @Bind(R.id.tv_type)
    ClickableItemView _tvType;
    @Bind(R.id.tv_unit)
    ClickableItemView _tvUnit;
    @Bind(R.id.tv_operation)
    ClickableItemView _tvOperation;
    @Bind(R.id.tv_operation_time)
    ClickableItemView _tvOperationTime;
    @Bind(R.id.tv_note)
    TextView _tvNote;

    /**
     * Parsed from arguments in onCreate and replaced by update events. updateView reads only this
     * field.
     */
    Product _product;
    /**
     * True when the screen was opened right after creating the product. Checked only by the back
     * handler.
     */
    boolean _isFromCreate;

    public CommodityDetailFragment() {
    }

    /**
     * product must be non-null, because its JSON form is written into the arguments under
     * ARG_PRODUCT.
     */
    public static CommodityDetailFragment buildPickBundle(boolean isFromCreate, Product product) {
        CommodityDetailFragment fragment = new CommodityDetailFragment();
        Bundle pickBundle = new Bundle();
        pickBundle.putString(ARG_PRODUCT, product.toJsonString());
        pickBundle.putBoolean(ARG_FROM_CREATE, isFromCreate);
        fragment.setArguments(pickBundle);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imgBack = new ImageView(getContext());
        imgBack.setImageResource(R.drawable.ic_back_blue);
        return imgBack;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tvTitle = new TextView(getContext());
        String title = "物品详情";
        tvTitle.setText(title);
        // Also sets the activity title to the same text.
        getActivity().setTitle(tvTitle.getText());
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        return tvTitle;
    }

    /**
     * Builds the text shown on the right of the action bar. Taps on it arrive in
     * onActionBarNoCareRightClick.
     */
    @Override
    protected View addActionNoCareRightView() {
        super.onActionBarNoCareRightClick();
        TextView tvRight = new TextView(getContext());
        String str = "修改";
        tvRight.setText(str);
        tvRight.setTextSize(14);
        tvRight.setTextColor(getResources().getColor(R.color.main_blue));
        return tvRight;
    }

    /**
     * Opens EditCommodityFragment for the currently held product, which may already have been
     * replaced by an event.
     */
    @Override
    public void onActionBarNoCareRightClick() {
        ((FragmentTransaction) getActivity()).transactionToNext(this, EditCommodityFragment.buildPickArgs(0, false, _product));
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // After creation, pops back to and including the entry named after EditCommodityFragment,
        // so the creation form is skipped as well. Otherwise only the top entry is popped.
        if (_isFromCreate) {
            ((FragmentTransaction) getActivity()).popBackStack(EditCommodityFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            ((FragmentTransaction) getActivity()).popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "{}" when the argument is absent, so parsing gets an empty JSON object
        // rather than no text.
        String productJson = Utils.getArgumentString(this, ARG_PRODUCT, "{}");
        _product = (Product) RestHelper.getInstanceByJSON(productJson, Product.class);
        _isFromCreate = Utils.getArgumentBoolean(this, ARG_FROM_CREATE, false);
        // Registration is paired with unregister in onDestroy, so events reach this fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commodity_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Must run before any row field is used below. Without it every field is still null.
        ButterKnife.bind(this, view);

        String title;
        title = "名称";
        _tvName.setTitle(title);
        // Rows are display-only here, so taps are switched off. Editing goes through the action
        // bar instead.
        _tvName.setClickable(false);
        title = "规格";
        _tvSpec.setTitle(title);
        _tvSpec.setClickable(false);
        title = "厂商";
        _tvManufacturer.setTitle(title);
        _tvManufacturer.setClickable(false);
        title = "条码";
        _tvCodeBar.setTitle(title);
        _tvCodeBar.setClickable(false);
        title = "内部代码";
        _tvInsideCode.setTitle(title);
        _tvInsideCode.setClickable(false);
        title = "所属大类";
        _tvGroup.setTitle(title);
        _tvGroup.setClickable(false);
        title = "类型";
        _tvType.setTitle(title);
        _tvType.setClickable(false);
        title = "单位";
        _tvUnit.setTitle(title);
        _tvUnit.setClickable(false);
        title = "操作人";
        _tvOperation.setTitle(title);
        _tvOperation.setClickable(false);
        title = "操作时间";
        _tvOperationTime.setTitle(title);
        _tvOperationTime.setClickable(false);
        title = "备注";
        // For a non-null product this label is overwritten by updateView, which sets the
        // description as the note's text.
        _tvNote.setText(title);
        updateView();
    }

    public void updateView() {
        // Minute precision only. Seconds in the stored time are dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // With a null product the rows keep only their titles and no values.
        if (_product != null) {
            _tvName.setValue(Tools.toString(_product.name));
            _tvSpec.setValue(Tools.toString(_product.specification));
            _tvManufacturer.setValue(Tools.toString(_product.producer));
            _tvCodeBar.setValue(Tools.toString(_product.barCode));
            _tvInsideCode.setValue(Tools.toString(_product.code));
            _tvGroup.setValue(Tools.toString(_product.category));
            _tvType.setValue(Tools.toString(_product.productType));
            _tvUnit.setValue(Tools.toString(_product.unit));
            _tvOperation.setValue(Tools.toString(_product.recordCreatedUser));
            // When the time string is null or empty the row is not touched. After an event it
            // therefore keeps the previous product's time.
            if (!TextUtils.isEmpty(_product.recordCreatedTime))
                _tvOperationTime.setValue(sdf.format(RestHelper.getDate(_product.recordCreatedTime)));
            _tvNote.setText(_product.description);
        }
    }

    /**
     * Handles product changes posted elsewhere on the EventBus. Only action 2 is acted on; other
     * actions are ignored.
     */
    @Subscribe
    public void onEventMainThread(ProductEvent productEvent) {
        if (productEvent != null) {
            // action 2: product was updated
            if (productEvent.action == 2) {
                // The event's product replaces the held one. If it is null, updateView does
                // nothing and the old values stay on screen.
                _product = productEvent.product;
                updateView();
            }
        }
    }
}
