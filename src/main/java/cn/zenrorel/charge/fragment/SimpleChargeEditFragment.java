/*
 * Lets the user adjust the amounts due on the charge groups already selected for the creator's
 * office, then passes them on to confirmation. Data loads the groups flagged isSelect from
 * ConfigChargeCache, along with the stored whole-order discount. ItemAdaper shows one
 * ItemViewHolder row per group, with editable price, discount percent and discounted price.
 * Focus-change listeners copy each edit into the model and then rewrite the row and the two
 * order-level fields. The right action-bar button writes the edited list and order discount back
 * into the cache and opens ConfirmChargeFragment.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.charge.widget.CustomListView;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleChargeEditFragment extends FragmentX {
    CustomListView _customListView;
    ItemAdaper _itemAdaper;
    Data _data;
    EditText _totalDiscount;
    EditText _totalDiscountPrice;
    /**
     * The top of this view is compared with the display height to tell whether the soft keyboard
     * is showing.
     */
    View _buttomLine;
    /**
     * Set by the global layout listener. The focus listeners read it so they only call
     * TimerShowKeyboard while the keyboard is judged closed.
     */
    boolean _isSoftOpen = false;

    /**
     * Builds an intent for ContainerActivity hosting this fragment, with an empty Bundle and an
     * empty string.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, SimpleChargeEditFragment.class, new Bundle(), "");
    }

    public static SimpleChargeEditFragment getFragment(){
        return new SimpleChargeEditFragment();
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("编辑应收金额");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("下一步");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        Tools.InVisiableKeyboard(_totalDiscount);
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Moving focus to R.id.request makes the field being edited lose focus. Its listener then
        // commits the typed value into _data before anything below reads it.
        getView().findViewById(R.id.request).requestFocus();
        if (_data.items.isEmpty()) {
            Toast.makeText(getContext(), "请至少选择一项!", Toast.LENGTH_SHORT).show();
            return;
        }
        Tools.InVisiableKeyboard(_totalDiscount);
        // The cache's groups are replaced with the current list in list order, so rows deleted on
        // this screen are not added back.
        _data.configChargeCache.removeAllGroup();
        for (ConfigChargeCache.ConfigGroup configGroup : _data.items) {
            _data.configChargeCache.addGroupItem(configGroup);
        }
        // totalDiscount is stored as a fraction from 0 to 1, not as the percent shown in the
        // field.
        _data.configChargeCache.getSubTotal(_data.officeId).totalDiscount=_data.totalDiscount;
        String pcString = _totalDiscountPrice.getText().toString();
        // An empty price field is stored as 0.0.
        double tpc = TextUtils.isEmpty(pcString) ? 0.0 : Double.parseDouble(pcString);
        _data.configChargeCache.getSubTotal(_data.officeId).discountPrice=tpc;
        ((FragmentTransaction) getActivity()).transactionToNext(this, ConfirmChargeFragment.getFragment());
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_edit_charge, null);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Reusing saved Data keeps the user's edits when the view is recreated. Only when nothing
        // is saved is a fresh model loaded from the cache and saved.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);
        }
        _customListView = (CustomListView) view.findViewById(R.id.recycler);
        _buttomLine = view.findViewById(R.id.buttom_line);
        _totalDiscount = (EditText) view.findViewById(R.id.total_discount);
        _totalDiscountPrice = (EditText) view.findViewById(R.id.total_discount_price);

        _itemAdaper = new ItemAdaper();
        _customListView.setAdapter(_itemAdaper);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Captured once, so later layouts compare against the full display height, not the
        // shrunken window.
        final int hight = wm.getDefaultDisplay().getHeight();
        _buttomLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                int temp = hight - _buttomLine.getTop();
                // The fragment can be detached while the listener is still registered, and dip2px
                // needs a context.
                if (getContext() == null) return;
                // A gap above 230dp between the bottom line and the display bottom counts as the
                // keyboard being open. For example, on a 1920px display at density 3, a line top
                // of 1000 gives 920px, which is above 690px. When the keyboard closes after being
                // open, focus moves to R.id.request so the focused field commits its value.
                if (temp > DimenUtils.dip2px(getContext(), 230)) {
                    //如果软件盘弹出
                    _isSoftOpen = true;
                } else {
                    //软件盘没有弹出的情况;
                    if (_isSoftOpen) {
                        view.findViewById(R.id.request).requestFocus();
                    }
                    _isSoftOpen = false;
                }
            }
        });
        Tools.numberLimitEdit(_totalDiscount);
        Tools.numberLimitEdit(_totalDiscountPrice);
        // Clamps the entered percent to 0–100 and stores it as a fraction, so "85" becomes 0.85
        // and "150" becomes 1.0. It then rewrites only the order price field. On gaining focus, a
        // zero value is cleared so the user can type straight in.
        _totalDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String str = _totalDiscount.getText().toString();
                double temp = TextUtils.isEmpty(str) ? 0.0 : Double.parseDouble(str);
                if (temp > 100.0) {
                    temp = 100.0;
                } else if (temp < 0) {
                    temp = 0.0;
                }
                _data.totalDiscount = temp / 100.0;
                updateTotalDiscountView();
                if (b) {
                    if(!_isSoftOpen){
                        Tools.TimerShowKeyboard(view);
                    }
                    if (temp == 0.0)
                        _totalDiscount.setText("");
                }
            }
        });
        // The order discount price is turned back into a ratio of the summed item prices, only
        // when the field loses focus. For example, with items summing to 200, entering 150 gives
        // 0.75 and entering 250 gives 1.0. Division only happens when the amount is positive and
        // no more than price, so price is then above zero.
        _totalDiscountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String str = _totalDiscountPrice.getText().toString();
                double temp = TextUtils.isEmpty(str) ? 0.0 : Double.parseDouble(str);
                // 失去焦点时根据输入的金额重新计算整单折扣
                if (!b) {
                    if (temp < 0) {
                        _data.totalDiscount = 0.0;
                    }
                    double price = _data.getCanDiscountPirce();
                    if (temp > price) {
                        _data.totalDiscount = 1.0;
                    } else {
                        if (temp > 0) {
                            _data.totalDiscount = NubmerCalculation.create(temp)
                                    .div(price).getValue();
                        } else {
                            _data.totalDiscount = 0.0;
                        }
                    }
                }
                // Runs on both gaining and losing focus, so the percent field always shows the
                // current ratio.
                updateDiscountView();
                if (b) {
                    if(!_isSoftOpen){
                        Tools.TimerShowKeyboard(view);
                    }
                    if (temp == 0.0)
                        _totalDiscountPrice.setText("");
                }
            }
        });
        updateTotalView();
    }

    /**
     * Rewrites both order fields from the model. Row listeners call it after every row edit, so
     * the order price follows item changes while the order ratio stays fixed.
     */
    void updateTotalView() {
        _totalDiscount.setText(FormatUtils.formatDouble(_data.totalDiscount * 100, 14));
        _totalDiscountPrice.setText(FormatUtils.formatDouble(_data.getTotalDiscountPrice(), 14));
    }

    void updateDiscountView() {
        _totalDiscount.setText(FormatUtils.formatDouble(_data.totalDiscount * 100, 14));
    }

    void updateTotalDiscountView() {
        _totalDiscountPrice.setText(FormatUtils.formatDouble(_data.getTotalDiscountPrice(), 14));
    }

    /**
     * Holds one row's views. Rows are reused, so onBind resets _configGroup and _index, and the
     * listeners read those fields when the event fires rather than when they were set up.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView _name;
        EditText _singlePrice;
        EditText _discount;
        EditText _discountPrice;
        View _discountWrap;
        View _discountPriceWrap;
        ConfigChargeCache.ConfigGroup _configGroup;
        int _index;

        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_charge_edit_item, parent, false));
            _name = (TextView) itemView.findViewById(R.id.name);
            _singlePrice = (EditText) itemView.findViewById(R.id.single_price);
            _discount = (EditText) itemView.findViewById(R.id.discount);
            _discountPrice = (EditText) itemView.findViewById(R.id.discount_price);
            _discountWrap = itemView.findViewById(R.id.discount_wrap);
            _discountPriceWrap = itemView.findViewById(R.id.discount_price_wrap);
            itemView.findViewById(R.id.delete).setOnClickListener(e -> {
                onDeleteClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(e);
            });
            // A negative price is stored as 0.0. The row and order fields are then redrawn from
            // the model, which also normalises the displayed text.
            _singlePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String str = _singlePrice.getText().toString();
                    double temp = TextUtils.isEmpty(str) ? 0.0 : Double.parseDouble(str);
                    if (temp < 0) {
                        _configGroup.price = 0.0;
                    } else {
                        _configGroup.price = temp;
                    }
                    updateView();
                    updateTotalView();
                    if (b) {
                        if(!_isSoftOpen){
                            Tools.TimerShowKeyboard(view);
                        }
                        if (temp == 0.0)
                            _singlePrice.setText("");
                    }
                }
            });
            // Same clamping as the order percent: "120" stores 1.0 and "30" stores 0.3.
            _discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String str = _discount.getText().toString();
                    double temp = TextUtils.isEmpty(str) ? 0.0 : Double.parseDouble(str);
                    if (temp > 100.0) {
                        temp = 100.0;
                    } else if (temp < 0) {
                        temp = 0.0;
                    }
                    _configGroup.discount = temp / 100;
                    updateView();
                    updateTotalView();
                    if (b) {
                        if(!_isSoftOpen){
                            Tools.TimerShowKeyboard(view);
                        }
                        if (temp == 0.0)
                            _discount.setText("");
                    }
                }
            });
            // The entered discounted price becomes a ratio of the row price. For example, with
            // price 80, entering 60 gives 0.75 and entering 100 gives 1.0. When the price is 0, an
            // amount of 0 leaves the discount unchanged.
            _discountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String str = _discountPrice.getText().toString();
                    double temp = TextUtils.isEmpty(str) ? 0.0 : Double.parseDouble(str);
                    if (temp < 0) {
                        _configGroup.discount = 0.0;
                    }
                    if (temp > _configGroup.price) {
                        _configGroup.discount = 1.0;
                    } else {
                        if (_configGroup.price != 0)
                            _configGroup.discount = temp / _configGroup.price;
                    }
                    updateView();
                    updateTotalView();
                    if (b) {
                        if(!_isSoftOpen){
                            Tools.TimerShowKeyboard(view);
                        }
                        if (temp == 0.0)
                            _discountPrice.setText("");
                    }
                }
            });
            Tools.numberLimitEdit(_discount);
            Tools.numberLimitEdit(_discountPrice);
            Tools.numberLimitEdit(_singlePrice);
        }

        /**
         * Called on every getView, including for recycled rows, so all displayed values come from
         * the group just bound.
         */
        void onBind(ConfigChargeCache.ConfigGroup configGroup, int index) {
            _configGroup = configGroup;
            _index = index;
            _name.setText(_configGroup.name);
            updateView();

        }

        /**
         * The discounted price is derived as discount × price, never stored. For example, price 80
         * at 0.75 shows 60.
         */
        public void updateView() {
            _singlePrice.setText(FormatUtils.formatDouble(_configGroup.price, 14));
            _discount.setText(FormatUtils.formatDouble(_configGroup.discount * 100, 14));
            _discountPrice.setText(FormatUtils.formatDouble(_configGroup.discount * _configGroup.price, 14));
        }

        /**
         * Asks for confirmation before deleting. On yes, the removal is posted 100 ms later on the
         * list view. It removes by the index captured at bind time, and notifyDataSetChanged then
         * rebinds the remaining rows with their new positions before the order price is refreshed.
         */
        void onDeleteClicked() {
            YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
            yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment fragment, boolean flag) {
                    if (flag) {
                        _customListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _data.items.remove(_index);
                                _itemAdaper.notifyDataSetChanged();
                                updateTotalDiscountView();
                            }
                        }, 100);
                    }
                }
            });
            yesNoDialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "是否删除" + _configGroup.name + "?");
        }
    }

    /**
     * Rows are read by position straight from _data.items. getItem and getItemId return fixed
     * values.
     */
    class ItemAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            return _data.items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new holder is created only when no row is recycled. Otherwise the holder stored in the
         * row's tag is reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = null;
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder(parent);
                convertView = itemViewHolder.itemView;
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            itemViewHolder.onBind(_data.items.get(position), position);
            return convertView;
        }
    }

    /**
     * The screen's model. items holds references to the group objects returned by getCacheGroup,
     * so row edits change those objects directly.
     */
    static class Data {
        long officeId;
        ConfigChargeCache.Config config;
        List<ConfigChargeCache.ConfigGroup> items = new ArrayList<>();
        Context _context;
        ConfigChargeCache configChargeCache;
        /**
         * Overwritten in init with the stored subtotal discount, and kept as a fraction.
         */
        double totalDiscount=1.0;
        Data(Context context) {
            _context = context;
        }

        /**
         * officeId must be read before config, the subtotal and the groups, because all three are
         * looked up by it.
         */
        void init() {
            configChargeCache = ConfigChargeCache.getInstance(_context);
            configChargeCache.setCheckIn(false);
            officeId = configChargeCache.getCreatorInfo().officeId;
            config = configChargeCache.getConfig(officeId);
            totalDiscount=configChargeCache.getSubTotal(officeId).totalDiscount;
            for (ConfigChargeCache.ConfigGroup configGroup : configChargeCache.getCacheGroup(officeId)) {
                if (configGroup.isSelect) {
                    items.add(configGroup);
                }
            }
        }
        /**
         * Sums price × discount over all items using NubmerCalculation. For example, (100, 0.9)
         * and (50, 1.0) give 140. The order discount price listener divides by this.
         */
        public double getCanDiscountPirce(){
            double sum=0.0;
            for (ConfigChargeCache.ConfigGroup group:items){
                double temp = NubmerCalculation.create(group.price).ride(group.discount).getValue();
                sum= NubmerCalculation.create(sum).add(temp).getValue();
            }
            return sum;
        }
        /**
         * The same sum as getCanDiscountPirce, multiplied by totalDiscount. With the sum of 140
         * and totalDiscount 0.75, this returns 105.
         */
        public double getTotalDiscountPrice(){
            double stotal=0.0;
            for (ConfigChargeCache.ConfigGroup group:items){
                double itemTotal = NubmerCalculation.create(group.price).ride(group.discount).getValue();
                stotal= NubmerCalculation.create(stotal).add(itemTotal).getValue();
            }
            stotal= NubmerCalculation.create(stotal).ride(totalDiscount).getValue();
            return stotal;
        }

    }
}
