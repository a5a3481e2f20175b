/*
 * Lets the user create a stock product or edit an existing one. The product arrives as JSON in the
 * arguments; a nonzero id switches to edit mode, which locks the office. The chosen office selects
 * a StockConfig from the session, whose category, type and unit lists feed single-choice pickers
 * and fill empty fields with their first entries; each picker answers through onActivityResult
 * with a request code and an index. Save checks the required text fields, sends the product
 * through CommodityFetcher as new or edited, and on success posts a ProductEvent and navigates
 * away, while a ProductEvent with action 0 replaces the form's product.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.ProductEvent;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.bean.stock.ProductRule;
import cn.zenrorel.service.bean.stock.StockConfig;
import cn.zenrorel.service.fetcher.stock.CommodityFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑物品
 */

public class EditCommodityFragment extends FragmentX implements Fetcher.View<DataWrapper>{

    /**
     * Request codes tell onActivityResult which picker answered, so they must stay distinct;
     * REQUEST_CODE_TYPE is also handed to the template search screen.
     */
    public static final int REQUEST_CODE_OFFICE = 1;
    public static final int REQUEST_CODE_GROUP = 2;
    public static final int REQUEST_CODE_TYPE = 3;
    public static final int REQUEST_CODE_UNIT = 4;

    @Bind(R.id.et_name)
    EditText _etName;

    @Bind(R.id.et_specification)
    EditText _etSpecification;

    @Bind(R.id.et_produce)
    EditText _etProduce;

    @Bind(R.id.et_barcode)
    EditText _etBarCode;

    @Bind(R.id.et_inside_code)
    EditText _etInsideCode;

    @Bind(R.id.ct_office)
    ClickableItemView _ctOffice;

    @Bind(R.id.ct_group)
    ClickableItemView _ctGroup;

    @Bind(R.id.ct_type)
    ClickableItemView _ctType;

    @Bind(R.id.ct_unit)
    ClickableItemView _ctUnit;

    @Bind(R.id.ct_active)
    ClickableItemView _ctActive;

    @Bind(R.id.et_note)
    EditText _etNote;

    /**
     * Source of the office list, the current office and the per-office stock configurations.
     */
    Session _session;

    private static final String ARG_TYPE = "type";
    private static final String ARG_POP = "pop";
    private static final String ARG_PRODUCT = "product";

    /** 是否是编辑,如果是编辑,很多东西就不能修改了 */
    boolean _isEdit = false;

    /**
     * Needs a non-null product, since it is serialized to JSON right away; isPopStack later
     * becomes _needPop in onCreate.
     */
    public static EditCommodityFragment buildPickArgs(int type, boolean isPopStack, Product product){
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_POP, isPopStack);
        args.putString(ARG_PRODUCT, product.toJsonString());

        EditCommodityFragment fragment = new EditCommodityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    boolean _needPop;
    Product _product;

    /**
     * Set in onViewCreated only while null, so an office picked earlier survives the view being
     * rebuilt; replaced by the office picker.
     */
    Office _currentOffice;
    /**
     * Chosen by updateOffice from the session's configs; when no config matches the current office
     * it keeps whatever it held before.
     */
    StockConfig _stockConfig;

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
        // The same text is copied into the activity title.
        titleView.setText("新建物品");
        getActivity().setTitle(titleView.getText());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionNoCareRightView() {
        // Tapping it runs onActionBarNoCareRightClick.
        TextView sureView = new TextView(getContext());
        sureView.setText("导入模板");
        sureView.setTextSize(14);
        sureView.setTextColor(getResources().getColor(R.color.main_blue));
        return sureView;
    }

    @Override
    public void onActionBarLeftClick() {
        // The keyboard is hidden first so it does not stay open over the screen shown after the
        // pop.
        hideSoftInput();
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onActionBarNoCareRightClick() {
        super.onActionBarNoCareRightClick();
        // With the pop flag set this button simply returns to the previous screen; otherwise it
        // pushes template search on top of this form.
        if ( _needPop ){
            ((FragmentTransaction)getActivity()).popBackStack();
        } else {
            ((FragmentTransaction) getActivity()).transactionToNext(this, TemplateSearchFragment.buildPickArgs(true, REQUEST_CODE_TYPE));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; EventBus throws when the same subscriber registers
        // twice, so this must stay in a once-per-instance callback.
        EventBus.getDefault().register(this);

        _needPop = Utils.getArgumentBoolean(this, ARG_POP, false);
        // A missing product argument falls back to an empty JSON object.
        _product = (Product) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_PRODUCT, "{}") , Product.class);

        _session = Session.getInstance(getContext());

        // Edit mode is decided once here: id 0 means a new product, any other id, say 15, an
        // existing one.
        _isEdit = _product.id != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Carries no state; it is only what restoreInstanceData may hand back, and its constructor
     * ignores the context.
     */
    class Data{

        Data(Context context){
        }
    }

    Data _data;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied here.
        View view = inflater.inflate(R.layout.fragment_edit_commodity, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before anything below touches the widget fields, which are null until
        // then.
        ButterKnife.bind(this, view);
        visibleActionBar();

        _data = (Data) restoreInstanceData();
        if ( _data == null ){
            _data = new Data(getContext());
        }

        // Office priority: the product's own officeId when nonzero, otherwise the session's
        // current office; for example officeId 7 loads office 7, officeId 0 uses the current one.
        if ( _currentOffice == null ){
            if ( _product != null && _product.officeId != 0){
                _currentOffice = _session.getOfficeById(_product.officeId);
            } else {
                _currentOffice = _session.getCurrentOffice();
            }
        }

        _ctOffice.setTitle("诊所");
        _ctOffice.setTitleSize(12);

        // Edit mode also makes onOfficeClicked return early, so the office cannot change for an
        // existing product.
        if ( _isEdit ){
            _ctOffice.setClickable(false);
        }

        _ctGroup.setTitle("所属大类");
        _ctGroup.setTitleSize(12);

        _ctType.setTitle("类型");
        _ctType.setTitleSize(12);

        _ctUnit.setTitle("单位");
        _ctUnit.setTitleSize(12);

        _ctActive.setTitle("是否启用");
        _ctActive.setTitleSize(12);

        _etName.requestFocus();
        openSoftInput();

        updateView();
    }

    /**
     * updateOffice runs first so empty category, type and unit get defaults before the fields are
     * filled. Every call here resets the edit fields to the product's values, so picker results
     * first copy the typed text into _product.
     */
    public void updateView(){
        // Without an office there is no config lookup, so no defaults are filled.
        if ( _currentOffice != null ){
            _ctOffice.setValue(_currentOffice.getName());
            updateOffice();
        }

        if ( _product != null ){
            _etName.setText(_product.name);
            _etSpecification.setText(_product.specification);

            _etProduce.setText(_product.producer);
            _etBarCode.setText(_product.barCode);
            _etInsideCode.setText(_product.code);

            _ctGroup.setValue(_product.category);
            _ctType.setValue(_product.productType);
            _ctUnit.setValue(_product.unit);

            // isInactive is shown inverted under the enabled label: true shows 否 (no), false shows
            // 是 (yes).
            _ctActive.setValue(_product.isInactive ? "否" : "是");

            _etNote.setText(_product.description);
        }
    }

    /**
     * Copies the six free-text fields into _product so the reset in updateView does not lose what
     * was typed; office, category, type and unit are left alone because only the pickers set them.
     */
    private void keepTypedText(){
        if ( _product == null ){
            return;
        }
        _product.name = _etName.getText().toString();
        _product.specification = _etSpecification.getText().toString();
        _product.producer = _etProduce.getText().toString();
        _product.barCode = _etBarCode.getText().toString();
        _product.code = _etInsideCode.getText().toString();
        _product.description = _etNote.getText().toString();
    }

    /**
     * The whole product is swapped without keepTypedText, so typed text is replaced too, and
     * _isEdit keeps the value from onCreate; null events and actions other than 0 are ignored.
     */
    @Subscribe
    public void onEventMainThread(ProductEvent productEvent){
        // action 0: a product template was chosen
        if ( productEvent != null && productEvent.action == 0){
            _product = productEvent.product;
            updateView();
        }
    }

    /**
     * Only clears the progress dialog when the reply carries no data; save replies go to the
     * separate listener in onSaveClicked.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        if ( data.data == null ){
            dismissProgressDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker changes nothing.
        if ( resultCode == Activity.RESULT_OK ) {

            // Typed text is saved first because each branch ends in updateView, which rewrites the
            // fields from _product.
            keepTypedText();

            if (requestCode == REQUEST_CODE_OFFICE) {

                // The index refers to the names built in onOfficeClicked, which follow getOffices
                // order: picking the third name returns 2 and selects getOffices().get(2); a
                // missing extra counts as 0.
                int index = data.getIntExtra("index", 0);
                _currentOffice = _session.getOffices().get(index);

                // updateView runs updateOffice for the new office, which switches _stockConfig but
                // only fills category, type or unit when they are still empty.
                updateView();
            } else if (requestCode == REQUEST_CODE_GROUP) {

                int index = data.getIntExtra("index", 0);

                // Same array and order used to build the list in onGroupClicked; the rule's name
                // becomes the category and its code the chargeCode.
                ProductRule productRule = _stockConfig.inventoryProductCategorys[index];

                _product.category = productRule.itemName;
                _product.chargeCode = productRule.itemCode;

                updateView();

            } else if (requestCode == REQUEST_CODE_TYPE) {

                int index = data.getIntExtra("index", 0);

                // Indexes inventoryProductTypes, the array listed by onTypeClicked.
                ProductRule productRule = _stockConfig.inventoryProductTypes[index];

                _product.productType = productRule.itemName;

                updateView();

            } else if (requestCode == REQUEST_CODE_UNIT) {

                int index = data.getIntExtra("index", 0);

                // Indexes inventoryProductUnits, the array listed by onUnitClicked.
                ProductRule productRule = _stockConfig.inventoryProductUnits[index];

                _product.unit = productRule.itemName;

                updateView();
            }
        }
    }

    public void updateOffice(){

        // Takes the first config whose officeId equals the current office's id.
        StockConfig[] stockConfigList = _session.getStockConfig();
        if ( stockConfigList != null ){
            for ( StockConfig stockConfig : stockConfigList ){
                if ( stockConfig.officeId ==  _currentOffice.getId()) {
                    _stockConfig = stockConfig;
                    break;
                }
            }
        }

        // An empty chargeCode, not an empty category, triggers the default; both are then set from
        // the first category rule. Example: chargeCode empty and categories [A with code a, B]
        // gives category A and chargeCode a.
        if ( TextUtils.isEmpty(_product.chargeCode) && _stockConfig != null
                && _stockConfig.inventoryProductCategorys != null && _stockConfig.inventoryProductCategorys.length > 0 ){
            ProductRule productRule = _stockConfig.inventoryProductCategorys[0];
            _product.category = productRule.itemName;
            _product.chargeCode = productRule.itemCode;
        }

        // An empty type or unit likewise takes the first rule's name; nonempty values are kept
        // even after an office change.
        if ( TextUtils.isEmpty(_product.productType) && _stockConfig != null
                && _stockConfig.inventoryProductTypes != null && _stockConfig.inventoryProductTypes.length > 0 ){
            ProductRule productRule = _stockConfig.inventoryProductTypes[0];
            _product.productType = productRule.itemName;
        }

        if ( TextUtils.isEmpty(_product.unit) && _stockConfig != null
                && _stockConfig.inventoryProductUnits != null && _stockConfig.inventoryProductUnits.length > 0 ){
            ProductRule productRule = _stockConfig.inventoryProductUnits[0];
            _product.unit = productRule.itemName;
        }
    }

    @OnClick(R.id.ct_office)
    public void onOfficeClicked(){
        // Taps are ignored unless the fragment is resumed.
        if ( isResumed() ) {

            if ( _isEdit ){
                return;
            }

            // Names are listed in getOffices order, which onActivityResult relies on to map the
            // returned index back.
            ArrayList<String> officeNames = new ArrayList<>();
            for (Office office : _session.getOffices()) {
                officeNames.add(office.getName());
            }

            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), officeNames), REQUEST_CODE_OFFICE);
        }
    }

    @OnClick(R.id.ct_group)
    public void onGroupClicked(){

        // The same office guard sits in all three picker handlers and in save.
        if ( _currentOffice == null ){
            Toast.makeText(getContext(), "请选择诊所", Toast.LENGTH_SHORT).show();
            return;
        }

        final ArrayList<String> typeNames = new ArrayList<>();
        // Without a config the picker still opens, with an empty list.
        if ( _stockConfig != null && _stockConfig.inventoryProductCategorys != null ){
            for ( ProductRule productRule : _stockConfig.inventoryProductCategorys ){
                typeNames.add(productRule.itemName);
            }
        }

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), typeNames), REQUEST_CODE_GROUP);

    }

    @OnClick(R.id.ct_type)
    public void onTypeClicked(){
        if ( _currentOffice == null ){
            Toast.makeText(getContext(), "请选择诊所", Toast.LENGTH_SHORT).show();
            return;
        }

        final ArrayList<String> typeNames = new ArrayList<>();
        if ( _stockConfig != null && _stockConfig.inventoryProductTypes != null ){
            for ( ProductRule productRule : _stockConfig.inventoryProductTypes ){
                typeNames.add(productRule.itemName);
            }
        }

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), typeNames), REQUEST_CODE_TYPE);
    }

    @OnClick(R.id.ct_unit)
    public void onUnitClicked(){
        if ( _currentOffice == null ){
            Toast.makeText(getContext(), "请选择诊所", Toast.LENGTH_SHORT).show();
            return;
        }

        final ArrayList<String> typeNames = new ArrayList<>();
        if ( _stockConfig != null && _stockConfig.inventoryProductUnits != null ){
            for ( ProductRule productRule : _stockConfig.inventoryProductUnits ){
                typeNames.add(productRule.itemName);
            }
        }

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), typeNames), REQUEST_CODE_UNIT);
    }

    @OnClick(R.id.tv_save)
    public void onSaveClicked(){

        // onCreate already parses a product, so this only covers a null _product.
        if ( _product == null ){
            _product = new Product();
        }

        if ( _currentOffice == null ){
            Toast.makeText(getContext(), "请选择诊所", Toast.LENGTH_SHORT).show();
            return;
        }
        // officeId is written before validation, so it stays on _product even when a later check
        // stops the save.
        _product.officeId = _currentOffice.getId();

        String name = _etName.getText().toString();
        String specification = _etSpecification.getText().toString();
        String producer = _etProduce.getText().toString();

        // Name, specification and producer are required and checked in that order, each with its
        // own toast; code, bar code and note may be empty.
        if ( TextUtils.isEmpty(name) ){
            Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if ( TextUtils.isEmpty(specification) ){
            Toast.makeText(getContext(), "请输规格", Toast.LENGTH_SHORT).show();
            return;
        }

        if ( TextUtils.isEmpty(producer) ){
            Toast.makeText(getContext(), "请输入品牌", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = _etInsideCode.getText().toString();

        String description = _etNote.getText().toString();

        _product.name = name;
        _product.specification = specification;
        _product.producer = producer;

        _product.code = code;
        _product.barCode = _etBarCode.getText().toString();

        _product.description = description;

        // The cast relies on showProgressDialog returning the CommodityFetcher passed in; the
        // anonymous view receives this request's reply instead of the fragment's own onData.
        CommodityFetcher commodityFetcher = (CommodityFetcher) showProgressDialog(R.string.loading, new CommodityFetcher(getContext()), new Fetcher.View<DataWrapper>(){

            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

                if ( data.data != null ){

                    ResponseData responseData = (ResponseData)data.data;
                    ProductEvent productEvent = new ProductEvent();
                    productEvent.product = (Product)(responseData.getData());

                    // A new product opens its detail screen; an edited one returns to the previous
                    // screen.
                    if ( !_isEdit ) {
                        Toast.makeText(getContext(), "创建成功", Toast.LENGTH_SHORT).show();
                        // action 1: product created
                        productEvent.action = 1;
                        ((FragmentTransaction) getActivity()).transactionToNext(CommodityDetailFragment.buildPickBundle(true, productEvent.product));
                    } else {
                        Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        // action 2: product modified
                        productEvent.action = 2;
                        ((FragmentTransaction) getActivity()).popBackStack();
                    }

                    // The event is posted after navigation, with action 1 for created and 2 for
                    // modified, so subscribers can tell the cases apart.
                    EventBus.getDefault().post(productEvent);
                }
            }
        });

        // The same _isEdit flag picks the request: create for new products, edit for existing
        // ones.
        if ( !_isEdit ) {
            commodityFetcher.newProduct(_product);
        }
        else {
            commodityFetcher.editProduct(_product);
        }

    }
}
