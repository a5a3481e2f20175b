/*
 * Lets the user edit the charge items and the whole-order discount for the creator's office before
 * they are stored back in ConfigChargeCache. A Data object holds the working item list, the
 * removed items and the order discount fraction. ItemAdaper shows one ItemViewHolder per item, and
 * its count buttons, delete dialog and per-item discount fields change the shared ConfigItem
 * objects and then call updateTotalView. The two total fields commit their text into
 * Data.totalDiscount when they lose focus, and a layout listener that estimates the keyboard state
 * moves focus away when the keyboard closes. Saving waits 100 ms, passes each item to resetItem
 * and pops the back stack.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.eky.ChatContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.FloatingAlertActivity;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.NubmerCalculation;
import cn.zenrorel.eky.util.Settings;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.widget.GrayBackgroundView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDismissListener so that closing one guide tip can open the next; see
 * onDialogDismiss.
 */
public class EditChargeFragment extends FragmentX implements FloatingAlertActivity.OnDismissListener{


    @Bind(R.id.total_discount)
    EditText _totalDiscount;
    @Bind(R.id.total_discount_price)
    EditText _totalDiscountPrice;
    @Bind(R.id.request_edit)
    EditText _requestEdit;
    @Bind(R.id.total_discount_wrap)
    View _totalDiscountWrap;
    @Bind(R.id.total_discount_price_wrap)
    View _totalDiscountPriceWrap;
    /**
     * Set in onCreate from ConfigChargeCache.getInstance; it supplies the office id, the item
     * list, the subtotal and the config, and it receives the saved values.
     */
    ConfigChargeCache _configChargeCache;
    @Bind(R.id.button_warp)
    View _buttonWarp;
    @Bind(R.id.buttom_line)
    View _buttomLine;
    @Bind(R.id.recycler)
    RecyclerView _recyclerView;
    /**
     * Created in onCreate with this fragment as its dismiss listener and destroyed in onDestroy;
     * it shows the guide tips.
     */
    private FloatingAlertActivity _floatingAlertDialog;

    /**
     * Opens this fragment inside ChatContainerActivity with an empty argument bundle.
     */
    public static Intent buildIntent(Context context){
        return ChatContainerActivity.buildIntent(context,EditChargeFragment.class,new Bundle(),"");
    }
    public static EditChargeFragment getFragment(){
        return new EditChargeFragment();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        // A plain text view serves as the cancel button; onActionBarLeftClick only pops the back
        // stack and calls no resetItem.
        TextView mAcionBarRightView = new TextView(getContext());
        mAcionBarRightView.setText("取消");
        mAcionBarRightView.setTextSize(14);
        mAcionBarRightView.setTextColor(getResources().getColor(R.color.main_blue));
        mAcionBarRightView.setFocusable(true);

        return mAcionBarRightView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText("编辑应收金额");
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerView;
    }

    @Override
    protected View addActionBarRightView() {
        // Kept in _rightView; the save work itself is done in onActionBarRightClick.
        _rightView = new TextView(getContext());
        _rightView.setText("保存");
        _rightView.setTextSize(14);
        _rightView.setTextColor(getResources().getColor(R.color.main_blue));
        _rightView.setFocusable(true);
        return _rightView;
    }

    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        // Making the focused total field unfocusable clears its focus, so its focus-loss listener
        // commits the typed value into Data before the delayed save below reads it.
        _totalDiscount.setFocusable(false);
        _totalDiscountPrice.setFocusable(false);
        // Rebinding runs onBind on every visible row, which rewrites its fields from its
        // ConfigItem.
        _recyclerView.getAdapter().notifyDataSetChanged();

        // The 100 ms delay lets the focus changes and rebinding above run before the values are
        // handed to the cache.
        _recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(ConfigChargeCache.ConfigItem item:_data.items){
                    // Each remaining item is passed to resetItem with its edited count and
                    // discount.
                    _configChargeCache.resetItem(item);
                }
                for(ConfigChargeCache.ConfigItem item:_data.removeItems){
                    // Deleted items are not dropped: they are passed to resetItem with a count of
                    // zero.
                    item.count = 0;
                    _configChargeCache.resetItem(item);
                }

                // The order discount fraction goes into the subtotal for the same office Data was
                // loaded from, and only then does the screen close.
                _configChargeCache.getSubTotal(_data.officeId).totalDiscount = _data.totalDiscount;
                ((FragmentTransaction)getActivity()).popBackStack();
            }
        },100);

    }

    TextView _rightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _configChargeCache = ConfigChargeCache.getInstance(getContext());

        _floatingAlertDialog = new FloatingAlertActivity(getActivity());
        _floatingAlertDialog.setOnDissmissListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tip window created in onCreate.
        _floatingAlertDialog.destroy();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root tag are not
        // resolved against a container.
        return inflater.inflate(R.layout.fragment_edit_charge, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Reuses a Data previously stored with saveInstanceData; only when none exists is a new
        // one built from the cache for the creator's office and stored, so later edits go into
        // that stored object.
        _data = (Data) restoreInstanceData();
        if(_data == null){
            _data = new Data(getContext());
            _data.officeId = _configChargeCache.getCreatorInfo().officeId;
            _data.reload(_configChargeCache);
            saveInstanceData(_data);
        }
        // All @Bind fields are null until this call, so nothing above it may touch views.
        ButterKnife.bind(this,view);

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdaper());

       Tools.numberLimitEdit(_totalDiscount);
       Tools.numberLimitEdit(_totalDiscountPrice);

        _totalDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus commits the text: the field is disabled (updateTotalView re-enables
                // it when allowed), and the percent is clamped to 0..100 and stored as a fraction,
                // e.g. "85" becomes 0.85 and "150" becomes 1.0.
                if(!hasFocus){
                    _totalDiscount.setEnabled(false);
                    String str = _totalDiscount.getText().toString();
                    float discount = 0;
                    if (TextUtils.isEmpty(str)){
                        discount = 0;
                    }else{
                        discount = Float.parseFloat(str);
                    }

                    if(discount>100){
                        discount = 100;
                    }else if(discount<0){
                        discount = 0;
                    }
                    _data.totalDiscount = discount/100f;
                    updateTotalView();
                }else {
                    // Gaining focus asks the input method to show the keyboard for this field.
                    timerShowKeyboard(_totalDiscount);
                }


            }
        });
        _totalDiscountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    _totalDiscountPrice.setEnabled(false);
                    String str = _totalDiscountPrice.getText().toString();
                    float editPrice = 0;
                    if (TextUtils.isEmpty(str)){
                        editPrice = 0;
                    }else{
                        editPrice = Float.parseFloat(str);
                    }
                    if(editPrice < 0){
                        _data.totalDiscount = 0;
                    }
                    // The typed value is a target order total, and only the discountable part
                    // scales with totalDiscount, so the fraction is (entered - fixed part) /
                    // discountable part. Example: fixed 30, discountable 200, entered 130 gives
                    // 100/200 = 0.5; entered 250 gives 220 > 200, so 1; entered 20 gives -10, so
                    // 0. The division runs only when 0 < numerator <= canDiscountPrice, so it
                    // never divides by zero.
                    float unDicountPrice = _data.getUnDiscountPrice();
                    float canDiscountPrice = _data.getCanDiscountPrice();
                    float weelDiscountPrice = NubmerCalculation.create(editPrice).sub(unDicountPrice).getValue();
                    if(weelDiscountPrice > canDiscountPrice){
                        _data.totalDiscount = 1f;
                    }else if (weelDiscountPrice >0){
                        _data.totalDiscount = NubmerCalculation.create(weelDiscountPrice).div(canDiscountPrice).getValue();
                    }else{
                        _data.totalDiscount = 0f;
                    }

                    updateTotalView();
                }else {
                    timerShowKeyboard(_totalDiscountPrice);
                }

            }
        });

        // The display height is read once; the layout listener compares it with the top of
        // _buttomLine on every layout pass.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final int hight = wm.getDefaultDisplay().getHeight();
        _totalDiscountPrice.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {


                                // A gap of more than 230 dp between the display height and the top
                                // of _buttomLine is treated as the keyboard being open, and
                                // _isSoftOpen records the result.
                                int  heightDiff = hight - _buttomLine.getTop();

                                // The listener stays registered and can fire when getContext()
                                // returns null, so that case is skipped.
                                if (getContext() != null) {
                                    if (heightDiff > DimenUtils.dip2px(getContext(), 230f)) {
                                        // While the keyboard counts as open, the bottom button
                                        // area stays visible only if a total field is being edited
                                        // and is hidden otherwise.
                                        if(_totalDiscountPrice.hasFocus()
                                                || _totalDiscount.hasFocus()){
                                            _buttonWarp.setVisibility(View.VISIBLE);
                                        }else{
                                            _buttonWarp.setVisibility(View.GONE);
                                        }
                                        _isSoftOpen = true;
                                    } else {
                                        if(_buttonWarp.getVisibility() != View.VISIBLE){
                                            _buttonWarp.setVisibility(View.VISIBLE);
                                        }
                                         // On the open-to-closed transition the rows are rebound
                                         // and focus moves to _requestEdit, which takes focus off
                                         // any discount field so that field's focus-loss listener
                                         // commits its value.
                                         if (_isSoftOpen) {
                                            _recyclerView.getAdapter().notifyDataSetChanged();
                                            _requestEdit.requestFocus();

                                        }
                                        _isSoftOpen = false;
                                    }
                                }

                            }
                        });

        updateTotalView();
        showGuide();
    }

    /**
     * Shows guide tip 37 only when Settings.getGuideType(37) returns true. The 200 ms delay gives
     * the list time to lay out its first row, and the on-screen rectangle of that row's delete
     * icon becomes the highlighted area; with no rows nothing is shown and the chain in
     * onDialogDismiss never starts.
     */
    public void showGuide(){

        if(Settings.getInstance(getContext()).getGuideType(37)){
            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View first = _recyclerView.getChildAt(0);
                    if(first != null){
                        View delete = first.findViewById(R.id.iv_delete);
                        List<GrayBackgroundView.ShowItem> items = new ArrayList<GrayBackgroundView.ShowItem>();
                        int[] locationOnScreen = new int[2];
                        delete.getLocationOnScreen(locationOnScreen);
                        RectF rectF = new RectF(locationOnScreen[0],locationOnScreen[1],locationOnScreen[0]+delete.getWidth(),locationOnScreen[1]+delete.getHeight());
                        GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                        showItem.content = "点击删除此项";
                        showItem.dir = GrayBackgroundView.DIR.DOWN;
                        showItem.rectF = rectF;
                        items.add(showItem);
                        _floatingAlertDialog.showTips(37,items);
                    }
                }
            },200);
        }

    }

    @Override
    public void onDialogDismiss(int id) {
        if(id == 37){
            Settings settings = Settings.getInstance(getContext());
            if(settings.getGuideType(38)){
                _recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        View first = _recyclerView.getChildAt(0);
                        if(first != null){
                            View button_warp = first.findViewById(R.id.button_warp);
                            List<GrayBackgroundView.ShowItem> items = new ArrayList<GrayBackgroundView.ShowItem>();
                            int[] locationOnScreen = new int[2];
                            button_warp.getLocationOnScreen(locationOnScreen);
                            RectF rectF = new RectF(locationOnScreen[0],locationOnScreen[1],locationOnScreen[0]+button_warp.getWidth(),locationOnScreen[1]+button_warp.getHeight());
                            GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                            showItem.content = "点击修改项目折扣,或小计金额";
                            showItem.dir = GrayBackgroundView.DIR.DOWN;
                            showItem.rectF = rectF;
                            items.add(showItem);
                            _floatingAlertDialog.showTips(38,items);
                        }
                    }
                });
            }
        }else if(id == 38){
            if(Settings.getInstance(getContext()).getGuideType(39)){
                _buttonWarp.post(new Runnable() {
                    @Override
                    public void run() {
                        List<GrayBackgroundView.ShowItem> items = new ArrayList<GrayBackgroundView.ShowItem>();
                        int[] locationOnScreen = new int[2];
                        _buttonWarp.getLocationOnScreen(locationOnScreen);
                        RectF rectF = new RectF(locationOnScreen[0],locationOnScreen[1],locationOnScreen[0]+_buttonWarp.getWidth(),locationOnScreen[1]+_buttonWarp.getHeight());
                        GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                        showItem.content = "点击修改整单折扣,或总计应收";
                        showItem.dir = GrayBackgroundView.DIR.TOP;
                        showItem.rectF = rectF;
                        items.add(showItem);
                        _floatingAlertDialog.showTips(39,items);
                    }
                });
            }
        }
    }

    /**
     * The working copy shared by the adapter, the holders and the total fields; it is assigned in
     * onViewCreated before any view reads it.
     */
    Data _data;
    /**
     * The keyboard state last seen by the layout listener, used to detect the moment the keyboard
     * closes.
     */
    boolean _isSoftOpen = false;
    /**
     * A row for one ConfigItem; _configItem is set in onBind, and every listener edits that object
     * in place.
     */
    class ItemViewHolder  extends RecyclerView.ViewHolder{
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.price)
        TextView _price;
        @Bind(R.id.sub)
        TextView _sub;
        @Bind(R.id.add)
        TextView _add;
        @Bind(R.id.count)
        TextView _count;
        @Bind(R.id.discount)
        EditText _discount;
        @Bind(R.id.discount_price)
        EditText _discountPrice;
        ConfigChargeCache.ConfigItem _configItem;
        @Bind(R.id.discount_wrap)
        View _discountWrap;
        @Bind(R.id.discount_price_wrap)
        View _discountPriceWrap;


        public ItemViewHolder(ViewGroup parent) {
            // Uses the enclosing fragment's context and inflates with attachToRoot false, because
            // RecyclerView adds the row itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_edit_item,parent,false));
            ButterKnife.bind(this,itemView);

            _discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // This listener runs on both gaining and losing focus, so the field is re-read
                    // each time; the percent is clamped to 0..100 and stored as a fraction, e.g.
                    // "30" becomes 0.3.
                    String str = _discount.getText().toString();
                    float discount = 0;
                    if (TextUtils.isEmpty(str)){
                        discount = 0;
                    }else{
                        discount = Float.parseFloat(str);
                    }

                    if(discount>100){
                        discount = 100;
                    }else if(discount<0){
                        discount = 0;
                    }
                    _configItem.discount = discount/100f;
                    updateView();
                    updateTotalView();
                }
            });

            _discountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The typed amount is the row's price after discount, and it is divided by
                    // count x price. Example: count 2, price 50 and entered 80 give 80/100 = 0.8,
                    // while entered 120 is capped at 1.
                    String str = _discountPrice.getText().toString();
                    float disCountPrice = 0;
                    if (TextUtils.isEmpty(str)){
                        disCountPrice = 0;
                    }else{
                        disCountPrice = Float.parseFloat(str);
                    }
                    if(disCountPrice < 0){
                       _configItem.discount = 0;
                    }
                    float totalPrice = _configItem.count*_configItem.price;
                    if(disCountPrice > totalPrice){
                        _configItem.discount = 1f;
                    }else {
                        // When count or price is zero the discount is left unchanged, which avoids
                        // a division by zero.
                        if(totalPrice != 0){
                            _configItem.discount = disCountPrice/totalPrice;
                        }
                    }
                    updateView();
                    updateTotalView();
                }
            });

            Tools.numberLimitEdit(_discount);
            Tools.numberLimitEdit(_discountPrice);
        }

        void onBind(ConfigChargeCache.ConfigItem configItem){
           _configItem = configItem;
            _name.setText(configItem.itemName);
            _price.setText(FormatUtils.formatMoney(configItem.price,16,16,12));

            // Row discount fields are editable only when Data allows per-item discounts and the
            // item itself allows a discount; otherwise they are disabled and shown with the gray
            // background.
            if(_data.allowSingleDiscount && configItem.allowDiscount){
                _discount.setEnabled(true);
                _discountPrice.setEnabled(true);
                _discountWrap.setBackgroundResource(R.drawable.bg_edit);
                _discountPriceWrap.setBackgroundResource(R.drawable.bg_edit);
            }else{
                _discount.setEnabled(false);
                _discountPrice.setEnabled(false);
                _discountWrap.setBackgroundResource(R.drawable.bg_gray);
                _discountPriceWrap.setBackgroundResource(R.drawable.bg_gray);
            }
            updateView();

        }

        public void updateView() {
            _count.setText(String.valueOf(_configItem.count));

            // The discount is shown as a percent and the amount as discount x price x count, the
            // same formula the discountPrice listener inverts.
            _discount.setText(FormatUtils.formatDouble(_configItem.discount*100,16));
            _discountPrice.setText(FormatUtils.formatDouble(_configItem.discount*_configItem.price*_configItem.count,16));
        }

        @OnClick(R.id.sub)
        void onSubClicked(){
            // Refreshes the rows at once, then changes the count 100 ms later and redraws this row
            // and the totals after the change.
            _recyclerView.getAdapter().notifyDataSetChanged();

            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // subItem never takes the count below zero.
                    _data.subItem(_configItem);
                    updateView();
                    updateTotalView();

                }
            }, 100);

        }
        @OnClick(R.id.add)
        void onAddClicked(){
            _recyclerView.getAdapter().notifyDataSetChanged();

            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // addItem adds one each time, with no upper bound.
                    _data.addItem(_configItem);
                    updateView();
                    updateTotalView();
                }
            }, 100);
        }
        @OnClick(R.id.delete)
        void onDeleteClicked(){
            // Asks for confirmation with the item's name; only a positive answer removes the item.
            final YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
            yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment fragment, boolean isPos) {
                    if(isPos){

                        _recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The item moves from items to removeItems, so it leaves the list
                                // and the totals now and is written back with count 0 on save;
                                // notifyDataSetChanged comes last so the list drops its row.
                                _data.removeItems.add(_configItem);
                                _data.items.remove(_configItem);
                                updateView();
                                updateTotalView();


                                _recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }, 100);

                    }
                }
            });
            yesNoDialogFragment.show(getChildFragmentManager(),YesNoDialogFragment.class.getName(),"是否删除"+_configItem.itemName +"?");
        }
    }
    /**
     * Recomputes the total fields from _data and sets whether they can be edited: they are enabled
     * only when ValidateUtil grants the discount permission for the creator's office and at least
     * one item allows a discount. It runs after every row or total edit, and it also re-enables a
     * total field that its focus listener disabled.
     */
    public void updateTotalView(){
        boolean hasDiscountItem = false;

        for(ConfigChargeCache.ConfigItem item:_data.items){
           if(item.allowDiscount){
               hasDiscountItem = true;
           }
        }
        if(!ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) || !hasDiscountItem ){
            _totalDiscount.setEnabled(false);
            _totalDiscountPrice.setEnabled(false);
            _totalDiscountWrap.setBackgroundResource(R.drawable.bg_gray);
            _totalDiscountPriceWrap.setBackgroundResource(R.drawable.bg_gray);
        }else{
            _totalDiscount.setEnabled(true);
            _totalDiscountPrice.setEnabled(true);
            _totalDiscountWrap.setBackgroundResource(R.drawable.bg_edit);
            _totalDiscountPriceWrap.setBackgroundResource(R.drawable.bg_edit);
        }
        // Shows the fraction as a percent and the order total as the fixed part plus the
        // discountable part x totalDiscount.
        _totalDiscount.setText(FormatUtils.formatDouble(_data.totalDiscount*100f,16));
        _totalDiscountPrice.setText(FormatUtils.formatDouble(_data.getTotalDiscountPrice(),16));
    }

    /**
     * Row count and order come directly from _data.items, so any change to that list needs
     * notifyDataSetChanged.
     */
    class ItemAdaper extends RecyclerView.Adapter<ItemViewHolder>{

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.onBind(_data.items.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.items.size();
        }
    }


    /**
     * Working state for one edit session. items holds the ConfigItem objects returned by the cache
     * (the list is new, the objects are not), so count and discount changes act on them directly;
     * removeItems keeps deleted items for the save step.
     */
    static class Data{
        List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();
        List<ConfigChargeCache.ConfigItem> removeItems = new ArrayList<ConfigChargeCache.ConfigItem>();
        boolean allowSingleDiscount;
        float totalDiscount;
        long  officeId;
        Context _context;

        Data(Context context){
            _context = context;
        }
        /**
         * officeId must be set before this call; it replaces items and copies the order discount
         * and the per-item discount switch for that office.
         */
        public void reload(ConfigChargeCache configChargeCache) {
            items.clear();
            items.addAll(configChargeCache.getCacheItems(officeId));
            ConfigChargeCache.Subtotal subTotal = configChargeCache.getSubTotal(officeId);
            totalDiscount = subTotal.totalDiscount;
            allowSingleDiscount = configChargeCache.getConfig(officeId).allowSingleDiscount;

        }

        public void addItem(ConfigChargeCache.ConfigItem configItem) {
            configItem.count += 1f;
        }

        /**
         * Decrements only a positive count and clamps anything negative to zero, e.g. 0 stays 0
         * and 1 becomes 0.
         */
        public void subItem(ConfigChargeCache.ConfigItem configItem) {
            if(configItem.count>0){
                configItem.count -=1;
            }
            if(configItem.count<0){
                configItem.count = 0;
            }
        }

        /**
         * Order total is the fixed part plus the discountable part x totalDiscount; for example
         * fixed 30, discountable 200 and totalDiscount 0.5 give 30 + 100 = 130.
         */
        public float getTotalDiscountPrice(){

            float unDisCountPrice = getUnDiscountPrice();

            float canDiscountPrice = getCanDiscountPrice();
            float disCountPrice = NubmerCalculation.create(canDiscountPrice).ride(totalDiscount).getValue();
            return  NubmerCalculation.create(unDisCountPrice).add(disCountPrice).getValue();

        }

        /**
         * Sums count x price x item discount over the items that do not allow a discount; these
         * are not scaled by totalDiscount.
         */
        public float getUnDiscountPrice() {
            float unDisCountPrice = 0;
            for(ConfigChargeCache.ConfigItem item:items){
                if(!item.allowDiscount){
                    float subPrice = NubmerCalculation.create(item.count).ride(item.price).ride(item.discount).getValue();
                    unDisCountPrice = NubmerCalculation.create(unDisCountPrice).add(subPrice).getValue();
                }
            }
            return unDisCountPrice;
        }

        /**
         * The same sum over the items that allow a discount; this is the part that totalDiscount
         * multiplies.
         */
        public float getCanDiscountPrice() {
            float canDiscountPrice = 0;
            for(ConfigChargeCache.ConfigItem item:items){
                if(item.allowDiscount){
                    float subPrice = NubmerCalculation.create(item.count).ride(item.price).ride(item.discount).getValue();
                    canDiscountPrice = NubmerCalculation.create(canDiscountPrice).add(subPrice).getValue();
                }
            }
            return canDiscountPrice;
        }


    }


    /**
     * Shows the keyboard for v at once with SHOW_FORCED, with no delay; callers move focus to v
     * first.
     */
    public void timerShowKeyboard(final View v) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }


    /**
     * Treats any gap between the decor view's height and the bottom of the visible display frame
     * as the keyboard being shown.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom != 0;
    }


    @OnClick(R.id.total_discount_wrap)
    void onTotalDiscountWrapClicked(){
        boolean hasDiscountItem = false;

        for(ConfigChargeCache.ConfigItem item:_data.items){
            if(item.allowDiscount){
                hasDiscountItem = true;
            }
        }
        if(ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) && hasDiscountItem){
            _totalDiscount.requestFocus();
            timerShowKeyboard(_totalDiscount);
        }
    }
    @OnClick(R.id.total_discount_price_wrap)
    void onTotalDiscountPriceWrapClicked(){
        boolean hasDiscountItem = false;

        for(ConfigChargeCache.ConfigItem item:_data.items){
            if(item.allowDiscount){
                hasDiscountItem = true;
            }
        }
        if(ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) && hasDiscountItem){
            _totalDiscountPrice.requestFocus();
            timerShowKeyboard(_totalDiscountPrice);
        }
    }

}
