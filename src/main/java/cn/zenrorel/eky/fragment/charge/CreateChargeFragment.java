/*
 * Shows a picker of charge items for one office, with a category list beside a flat item list that
 * has sticky category headers and add and remove buttons per item. A retained Data object takes
 * the office's configuration from ConfigChargeCache, or requests it through ChargeConfigFetcher
 * and receives it in onData, and Data.init flattens the groups into one list of Header and
 * ConfigItem entries. Counts live in ConfigChargeCache, and each change calls onCountChage to
 * redraw the totals and both lists. Scrolling the items selects the matching category, and tapping
 * a category scrolls the items.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.charge.ConfigCharge;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.ChatContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.FloatingAlertActivity;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.eky.util.Settings;
import cn.zenrorel.eky.widget.GrayBackgroundView;
import cn.zenrorel.eky.widget.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class CreateChargeFragment extends FragmentX implements Fetcher.View<DataWrapper> , FloatingAlertActivity.OnDismissListener {

    static final int REQUEST_CODE_ITEM = 1;

    @Bind(R.id.total_count)
    TextView _totalCount;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.ll_money_detail)
    View ll_money_detail;
    @Bind(R.id.total_price)
    TextView _totalPrice;
    @Bind(R.id.discount_price)
    TextView _discountPrice;
    @Bind(R.id.tv_discount)
    TextView _tvDiscount;
    @Bind(R.id.catagory_list)
    RecyclerView _catagoryList;
    @Bind(R.id.child_list)
    RecyclerView _childList;

    @Bind(R.id.discount_wrap)
    View _discountWrap;

    /**
     * Holds the lists the adapters read and the selected category index, and is kept across view
     * recreation through saveInstanceData and restoreInstanceData.
     */
    Data _data;

    /**
     * Shared store of per-item counts and subtotals; every count and total on screen is read from
     * here, not from Data.
     */
    ConfigChargeCache _configChargeCache;

    StickyHeaderDecoration _stickyHeaderDecoration;

    /**
     * Shows the guide tips and reports each dismissal to onDialogDismiss; it is created in
     * onCreate and released in onDestroy.
     */
    private FloatingAlertActivity _floatingAlertDialog;

    public static Intent buildIntent(Context context){
        return ChatContainerActivity.buildIntent(context, CreateChargeFragment.class, null, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView(){
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView(){
        TextView center = new TextView(getContext());
        center.setText("选择收费项目");
        center.getPaint().setFakeBoldText(true);
        center.setTextSize(16);
        center.setTextColor(getResources().getColor(R.color.main_text_color));
        return center;
    }

    @Override
    protected View addActionBarRightView(){
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_search_blue);
        return leftView;
    }

    @Override
    public void onActionBarLeftClick(){
        getActivity().finish();
    }

    /**
     * Requires the host activity to implement FragmentTransaction, otherwise the cast fails; the
     * search fragment is pushed on top of this one.
     */
    @Override
    public void onActionBarRightClick(){
        super.onActionBarRightClick();
        ((FragmentTransaction)getActivity()).transactionToNext(this, SearchChargeItemFragment.getFragment());
    }

    /**
     * The tip dialog is created before any view exists, and this fragment is registered as its
     * listener so that each tip's dismissal can start the next tip.
     */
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
        _floatingAlertDialog.destroy();
    }

    /**
     * The fragment is attached to the fetcher only between onResume and onPause. The count refresh
     * picks up any cache changes made while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        _data.takeView(this);
        onCountChage();
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        onCountChage();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_charge, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);

        // Reuses a Data stored for an earlier view so that the loaded lists and the selected
        // category survive view recreation; only when none is stored is a new one built,
        // initialised from the cache and saved.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);
        }

        ((FragmentTransaction)getActivity()).setFirstFragment(this);

        _catagoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        _childList.setLayoutManager(new LinearLayoutManager(getContext()));
        _catagoryList.setAdapter(new GroupAdapter());


        ItemAdaper itemAdaper = new ItemAdaper();
        _childList.setAdapter(new ItemAdaper());


        // The decoration gets its sections and header views from the adapter passed here; both
        // adapter instances read the same _data.
        _stickyHeaderDecoration = new StickyHeaderDecoration(itemAdaper);
        _childList.addItemDecoration(_stickyHeaderDecoration);
        // Keep the selected category in sync with the sticky header of the item list
        _stickyHeaderDecoration.setOnGroupItemChageListener(new StickyHeaderDecoration.OnGroupItemChageListener() {
            @Override
            public void onItemChange(int postion) {
                // The section index equals the category position because Data.init adds exactly
                // one Header per group, in group order. The category list scrolls only when that
                // row is off screen: above the visible range, scrollToPositionWithOffset puts it
                // at the top; below it, scrollToPosition scrolls just far enough. Example: with
                // rows 2 to 6 visible, section 8 brings row 8 into view at the bottom.
                _data._postion = postion;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)_catagoryList.getLayoutManager();
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if( _data._postion < firstItemPosition){
                    ((LinearLayoutManager)_catagoryList.getLayoutManager()).scrollToPositionWithOffset(postion, 0);
                } else if(_data._postion > lastItemPosition){
                    _catagoryList.getLayoutManager().scrollToPosition(postion);
                }
                _catagoryList.getAdapter().notifyDataSetChanged();
            }
        });

        _data.officeId = ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId;
        // With no cached configuration a request goes out, and the screen stays in the loading
        // state until onData calls loadingOk or loadFail.
        if (_data.config == null) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        }

        onCountChage();

        showGuide();

    }
    /**
     * Runs only when Settings enables guide 34. The 200 ms delay lets the search icon be laid out,
     * so that its screen location and size give the rectangle the tip highlights. Example: an icon
     * at (980, 60) sized 48 by 48 gives RectF(980, 60, 1028, 108). Tip id 34 comes back through
     * onDialogDismiss when the tip closes.
     */
    public void showGuide() {
        if (Settings.getInstance(getContext()).getGuideType(34)) {
            View add = getActionBarRightView();
            add.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] loc = new int[2];
                    add.getLocationOnScreen(loc);
                    RectF rectF = new RectF(loc[0], loc[1], loc[0]+add.getWidth(), loc[1]+add.getHeight());
                    GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                    showItem.content = "点击搜索项目";
                    showItem.dir = GrayBackgroundView.DIR.DOWN;
                    showItem.rectF = rectF;
                    showItems.add(showItem);

                    _floatingAlertDialog.showTips(34, showItems);
                }
            }, 200);
        }

    }

    // Guide tips are shown one after another: search (34) -> money detail (35) -> next (36)
    @Override
    public void onDialogDismiss(int what) {
        // Tips run in a chain: 34 leads to 35 and 35 leads to 36, while 36 matches neither branch
        // and ends the chain. Each step checks its own Settings flag, so a disabled step also ends
        // the chain early.
        if (what == 34 ) {
            showMoneyDetail();
        } else if (what == 35) {
            showNext();
        }
    }

    /**
     * post defers the measurement until after pending layout, so the next button reports its final
     * position and size.
     */
    private void showNext() {
        if (Settings.getInstance(getContext()).getGuideType(36)) {
            next.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] loc = new int[2];
                    next.getLocationOnScreen(loc);
                    RectF rectF = new RectF(loc[0], loc[1], loc[0]+next.getWidth(), loc[1]+next.getHeight());
                    GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                    showItem.content = "点击'下一步'填写其他收费项目";
                    showItem.dir = GrayBackgroundView.DIR.TOP;
                    showItem.rectF = rectF;
                    showItems.add(showItem);

                    _floatingAlertDialog.showTips(36, showItems);
                }
            });

        }
    }

    /**
     * Uses the same pattern as showNext but highlights the money detail bar as tip 35, whose
     * dismissal triggers showNext.
     */
    private void showMoneyDetail() {
        if (Settings.getInstance(getContext()).getGuideType(35)) {
            ll_money_detail.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] loc = new int[2];
                    ll_money_detail.getLocationOnScreen(loc);
                    RectF rectF = new RectF(loc[0], loc[1], loc[0]+ll_money_detail.getWidth(), loc[1]+ll_money_detail.getHeight());
                    GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                    showItem.content = "点击查看已选项目，修改金额和折扣";
                    showItem.dir = GrayBackgroundView.DIR.TOP;
                    showItem.rectF = rectF;
                    showItems.add(showItem);

                    _floatingAlertDialog.showTips(35, showItems);
                }
            });

        }
    }

    /**
     * Reads the office subtotal from the cache and redraws the summary and both lists; it runs
     * after every count change, on resume, on becoming visible and when data arrives. count is
     * truncated to int for display.
     */
    void onCountChage(){
        ConfigChargeCache.Subtotal subtotal = _configChargeCache.getSubTotal(_data.officeId);
        _totalCount.setText(String.valueOf((int)subtotal.count));
        _discountPrice.setText(FormatUtils.formatMoney(subtotal.discountPrice, 14, 18,10));

        // totalDiscount is scaled by 100 before formatting, so 0.85 is passed as 85, and the
        // result is shown with the 折 suffix.
        _tvDiscount.setText(FormatUtils.formatPercent(subtotal.totalDiscount * 100f, 8) + "折");

        // The strike-through flag is ORed into the existing paint flags so the others stay set;
        // the full total is shown crossed out beside the discounted price.
        _totalPrice.getPaint().setAntiAlias(true);
        _totalPrice.getPaint().setFlags(_totalPrice.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG );
        _totalPrice.setText(FormatUtils.formatMoney(subtotal.totalPrice, 14, 14, 14));
        // notifyDataSetChanged rebinds every visible row, so each item count and each category
        // badge match the cache again.
        _childList.getAdapter().notifyDataSetChanged();
        _catagoryList.getAdapter().notifyDataSetChanged();

        // Exactly 1 means no discount, so the discount row is removed from the layout; any other
        // value shows it.
        if(subtotal.totalDiscount == 1){
            _discountWrap.setVisibility(View.GONE);
        } else {
            _discountWrap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> dataWrapperFetcher, DataWrapper dataWrapper) {

        // Only ChargeConfigFetcher results are handled, and a null payload is treated as a
        // failure. Otherwise the configs are cached for the office, Data.init rebuilds the lists
        // from that cache, and the totals are redrawn before the loading state ends.
        if (dataWrapperFetcher instanceof ChargeConfigFetcher) {
            ResponseData<List<ConfigCharge>> data = (ResponseData<List<ConfigCharge>>) dataWrapper.data;
            if (data != null) {
                _configChargeCache.buildConfig(_data.officeId, data.getData());
                _data.init();
                onCountChage();
                loadingOk();
            } else {
                loadFail();
            }

        }
    }

    /**
     * Moves on to confirmation only when the cache holds at least one selected item for the
     * office; otherwise a short toast asks the user to pick one, and the screen stays where it is.
     */
    @OnClick(R.id.next)
    void onNextClicked(){
        if(_configChargeCache.getCacheItems(_data.officeId).isEmpty()){
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
            return;
        }
        ((FragmentTransaction)getActivity()).transactionToNext(this, ConfirmChargeFragment.getFragment());
    }

    /**
     * Applies the same guard as onNextClicked but opens EditChargeFragment instead.
     */
    @OnClick(R.id.button_warp)
    void onEditClicked(){
        if(_configChargeCache.getCacheItems(_data.officeId).isEmpty()){
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
            return;
        }
        ((FragmentTransaction)getActivity()).transactionToNext(this, EditChargeFragment.getFragment());
    }

    /**
     * One category row per entry in Data.configGroups, in the same order as Data.headers, so a row
     * position doubles as a section index.
     */
    private class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            holder.onBind(_data.configGroups.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _data.configGroups.size();
        }
    }

    /**
     * Remembers its group and position so that a click can select this category and scroll the
     * item list.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView _name;

        @Bind(R.id.count)
        TextView _count;

        @Bind(R.id.bg_wrap)
        View _bgWrap;

        @Bind(R.id.line)
        ImageView _line;

        ConfigChargeCache.ConfigGroup _configGroup;

        int _postion;

        public GroupViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_group_item, parent, false));
            ButterKnife.bind(this, itemView);

            // A tap marks this row as selected, scrolls the item list so the group's header entry
            // at configGroup.index sits at the top, and redraws the categories. Example: a group
            // whose index is 4 brings entry 4 to offset 0.
            itemView.setOnClickListener((view)->{
                CreateChargeFragment.this._data._postion = _postion;
                LinearLayoutManager to = (LinearLayoutManager)CreateChargeFragment.this._childList.getLayoutManager();
                to.scrollToPositionWithOffset(_configGroup.index, 0);
                CreateChargeFragment.this._catagoryList.getAdapter().notifyDataSetChanged();
            });

        }

        public void onBind(ConfigChargeCache.ConfigGroup configGroup, int postion) {
           this._configGroup = configGroup;
           this._postion = postion;
           _name.setText(configGroup.name);
           // A zero count hides the badge with INVISIBLE rather than GONE, so the badge keeps its
           // space and the name does not shift.
           if(configGroup.count == 0){
               _count.setVisibility(View.INVISIBLE);
           } else {
               _count.setVisibility(View.VISIBLE);
               _count.setText(String.valueOf((int)configGroup.count));
           }

           // The selected row uses the white background and main text color and hides its line;
           // every other row uses the gray background and color_9397a2 text and shows the line.
           if(CreateChargeFragment.this._data._postion == postion) {
               _bgWrap.setBackgroundResource(R.color.main_white);
               _name.setTextColor(getResources().getColor(R.color.main_text_color));
               _line.setVisibility(View.GONE);
           } else {
               _bgWrap.setBackgroundResource(R.color.main_backgrond_gray);
               _name.setTextColor(getResources().getColor(R.color.color_9397a2));
               _line.setVisibility(View.VISIBLE);
           }
        }
    }

    /**
     * Screen state for one office: its configuration, the category list, the flattened item list
     * with its headers, and the selected category.
     */
    static class Data {

        Context _context;
        ChargeConfigFetcher configFetcher;

        ConfigChargeCache.Config config;
        List<ConfigChargeCache.ConfigGroup> configGroups = new ArrayList<>();
        List<ConfigChargeCache.ConfigItem> configItems = new ArrayList<>();
        /**
         * Raw list that mixes Header and ConfigChargeCache.ConfigItem entries; ItemAdaper picks
         * each row's type by checking the entry's class.
         */
        ArrayList group = new ArrayList();
        /**
         * Holds one Header per group, in group order, each storing where its group starts in
         * group.
         */
        List<Header> headers = new ArrayList<>();

        long officeId;

        /**
         * Index of the highlighted category, shared by the category rows, their click handler and
         * the sticky header listener.
         */
        int _postion = 0;

        Data(Context context) {
            _context = context;
            configFetcher = new ChargeConfigFetcher(context);
        }

        void takeView(Fetcher.View view){
            configFetcher.takeView(view);
        }

        // Flattens the groups into one list: a header followed by the group's items
        void init(){
            // Does nothing when the cache has no configuration for the office. Otherwise each
            // group records in index where its header sits, and its items follow the header.
            // Example: group A with 3 items and group B with 2 give [HeaderA, a1, a2, a3, HeaderB,
            // b1, b2], with indexes 0 and 4 and header positions 0 and 4.
            config = ConfigChargeCache.getInstance(_context).getConfig(officeId);
            if(null != config) {
                configGroups.clear();
                configGroups.addAll(config.groups);
                configItems.clear();

                for (ConfigChargeCache.ConfigGroup configGroup : configGroups) {
                    configGroup.index = group.size();
                    // A null group name becomes an empty label so that SHHeader's toString call
                    // has a value to work on.
                    Header lable = new Header(configGroup.name == null? "": configGroup.name, group.size(), 0);
                    headers.add(lable);

                    group.add(lable);
                    group.addAll(configGroup.items);
                }
            }
        }
    }

    /**
     * Section marker in the flattened list: label is shown via toString, position is the marker's
     * index in Data.group, and imgId is 0 for every header made here.
     */
    public static class Header {

        public Object label;
        public int position;
        public int imgId;

        public Header(Object label, int position, int imgId){
            this.label = label;
            this.position = position;
            this.imgId = imgId;
        }
    }

    /**
     * Serves both the item rows and, through HeaderAdapter, the sections and header views for
     * StickyHeaderDecoration, all read from the shared Data.
     */
    class ItemAdaper extends RecyclerView.Adapter implements StickyHeaderDecoration.HeaderAdapter<StickyHeaderDecoration.HeaderViewHolder> {

        static final int TYPE_LABEL = 1;
        static final int TYPE_VALUE = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // Any type other than TYPE_VALUE gets a LabelHolder, whose row is an empty View; the
           // header text itself comes from SHHeader in the decoration.
           return viewType == TYPE_VALUE? new ItemViewHolder(parent) : new LabelHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast follows the holder class, which matches getItemViewType: ConfigItem entries
            // bind to an ItemViewHolder and Header entries to a LabelHolder.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder apptHolder = (ItemViewHolder) holder;
                apptHolder.onBind((ConfigChargeCache.ConfigItem) _data.group.get(position));
            } else {
                LabelHolder labelHolder = (LabelHolder) holder;
                labelHolder.onBind(((Header) _data.group.get(position)));
            }
        }

        @Override
        public int getItemCount() {
            return _data.group.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object obj = _data.group.get(position);
            return obj instanceof ConfigChargeCache.ConfigItem? TYPE_VALUE : TYPE_LABEL;
        }

        @Override
        public Object[] getSections() {
            return _data.headers.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            return _data.headers.get(section).position;
        }

        // Index of the header whose section contains the given list position
        @Override
        public int getSectionForPosition(int position) {
            // Scans the headers in order. A header past the position returns the one before it, an
            // exact match returns that header, and a position beyond the last header returns the
            // last. Example with header positions 0, 4, 9: position 6 gives 1, position 4 gives 1
            // and position 12 gives 2; a position before the first header would give -1.
            for(int i=0; i<_data.headers.size(); i++){
                if(position < _data.headers.get(i).position){
                    return i-1;
                }
                if(position == _data.headers.get(i).position){
                    return i;
                }
            }
            return _data.headers.size() - 1;
        }

        @Override
        public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int headerType) {
            return new SHHeader(viewGroup);
        }

        @Override
        public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder viewholder, int position) {
            if(viewholder instanceof SHHeader) {
                ((SHHeader) viewholder).onBind(_data.headers.get(position));
            }
        }

        /**
         * All headers share one type, and onCreateHeaderViewHolder ignores the type and always
         * builds an SHHeader.
         */
        @Override
        public int getHeaderViewType(int position) {
            return 0;
        }

        @Override
        public int getHeaderViewGravity(int headerType) {
            return Gravity.TOP;
        }
    }

    /**
     * Finds its label with findViewById on the inflated item_template_label view.
     */
    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {
        @Bind(R.id.label)
        TextView _lable;

        public SHHeader(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_template_label, parent,false));
            _lable = (TextView)view.findViewById(R.id.label);
        }

        void onBind(Header label){
            _lable.setText(label.label.toString());
        }
    }

    /**
     * Placeholder row for header entries, an empty View, which keeps the list positions aligned
     * with Data.group.
     */
    class LabelHolder extends RecyclerView.ViewHolder {

        public LabelHolder(ViewGroup parent) {
            super(new View(parent.getContext()));
            ButterKnife.bind(this, itemView);
        }

        void onBind(Header label){

        }
    }

    /**
     * The count is read from ConfigChargeCache by item id on every bind rather than being kept in
     * the holder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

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

        ConfigChargeCache.ConfigItem _configItem;

        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_item, parent, false));
            ButterKnife.bind(this, itemView);

        }

        void onBind(ConfigChargeCache.ConfigItem configItem){
            this._configItem = configItem;
            _name.setText(configItem.itemName);
            _price.setText(FormatUtils.formatMoney(configItem.price, 17, 17, 17));

            _count.setText(String.valueOf(_configChargeCache.getItemCount(_configItem.id)));
        }

        /**
         * Decrements this item's count in the cache, after which onCountChage redraws the totals
         * and rebinds every row, this one included.
         */
        @OnClick(R.id.sub)
        void onSubClicked(){
            _configChargeCache.subItem(_configItem.id);
            onCountChage();
        }

        /**
         * Increments the count in the cache and then redraws in the same way as onSubClicked.
         */
        @OnClick(R.id.add)
        void onAddClicked(){

            _configChargeCache.addItem(_configItem.id);
            onCountChage();
        }
    }

}
