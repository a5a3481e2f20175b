/*
 * Shows a two-level picker: a left list of categories, a right list of the items in the category
 * currently chosen, and, in multi-select style, a bottom grid of chosen items. Callers build the
 * launch Intent with buildIntent, onCreate reads the title, style, categories and preselected
 * items from the arguments, and onViewCreated wires the three lists. In multi style, taps on
 * right-hand items or bottom chips flip an item's isSelect flag and go through updateData, which
 * keeps selectedList and the lists in step. In single style one tap saves at once. The result
 * leaves as a Gson JSON string under RESULT_DATA, which getResultData parses back into CheckData
 * objects.
 */
package cn.zenrorel.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.view.CommItemDecoration;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Level2MultiSelectFragment extends FragmentX {

    RecyclerView mCatagoryRecycler, mChildRecycler, mSelectRecycler;
    ErrorView mErrorView;

    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_STYLE = "STYLE";
    private static final String ARG_ITEMS = "ITEMS";
    private static final String ARG_CHECKED = "CHECKED";

    /**
     * Intent extra key for the JSON array of chosen items; read it back with getResultData.
     */
    public static final String RESULT_DATA = "rs_data";
    /**
     * Multi style shows the bottom grid and a save button, while single style saves on the first
     * tap; a missing style argument falls back to multi.
     */
    public static final int STYLE_MULYIPLE = 1;
    public static final int STYLE_SINGLE = 2;

    /**
     * Categories from the arguments; the item objects inside them carry the isSelect flags that
     * the right list draws from.
     */
    ArrayList<Category> level1List;
    /**
     * Chosen items with the newest first, because updateData inserts at index 0; this is the list
     * saveSelect serializes.
     */
    List<CheckData> selectedList;
    /**
     * level1Position indexes level1List for the category shown on the right; it starts at 0, the
     * first category.
     */
    int level1Position, selectStyle;
    String title;


    public static class Category implements Serializable {
        public String title;
        public List<CheckData> items = new ArrayList<CheckData>();
    }

    /**
     * One selectable entry; color is a color string drawn as a dot in multi style.
     */
    public static class CheckData implements Serializable {
        public boolean isSelect;
        public long id;
        public String name;
        public String color;
        public int index;
        public int parentIndex;

        /**
         * Equality compares id alone, so selectedList.remove and the bottom grid's search match
         * items by id even when they are different objects; name, color and isSelect are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof CheckData){
                CheckData tmp = (CheckData) obj;
                return this.id == tmp.id;
            }
            return false;
        }
    }

    /**
     * Parses the JSON written by saveSelect back into a list; the anonymous TypeToken keeps the
     * element type CheckData for Gson.
     */
    public static List<CheckData> getResultData(Intent intent){
        String jsonStr = intent.getStringExtra(RESULT_DATA);
        return GSONUtil.buildGson().fromJson(jsonStr, new TypeToken<List<CheckData>>(){}.getType());
    }

    /**
     * Launches with an explicit style and no preselected items, so selectedList starts empty.
     */
    public static Intent buildIntent(Context context, String title, ArrayList<Category> items, int selectStyle){
        Bundle bundle  = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putSerializable(ARG_ITEMS, items);
        bundle.putInt(ARG_STYLE, selectStyle);

        return ContainerActivity.buildIntent(context, Level2MultiSelectFragment.class, bundle, "");
    }

    /**
     * Launches with preselected items but stores no style, so onCreate falls back to
     * STYLE_MULYIPLE.
     */
    public static Intent buildIntent(Context context, String title, ArrayList<Category> levelItems, ArrayList<CheckData> selectItmes){
        Bundle bundle  = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putSerializable(ARG_ITEMS, levelItems);
        bundle.putSerializable(ARG_CHECKED, selectItmes);

        return ContainerActivity.buildIntent(context, Level2MultiSelectFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.closetags);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * Only multi style gets a save button; single style has none because a tap on an item saves.
     */
    @Override
    protected View addActionBarRightView() {
        if(STYLE_MULYIPLE == selectStyle) {
            TextView textView = new TextView(getContext());
            textView.setText("保存");
            textView.setTextColor(getResources().getColor(R.color.main_blue));
            textView.setTextSize(14);
            return textView;
        }

        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Sends selectedList back to the caller and closes the screen.
        saveSelect();
    }

    /**
     * Serializes selectedList to JSON, hands it to the hosting activity as an OK result and
     * finishes it; both the save button and single-style taps end here.
     */
    private void saveSelect() {
        String jsonStr = GSONUtil.buildGson().toJson(selectedList);
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, jsonStr);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = Utils.getArgumentString(this, ARG_TITLE, "选择项目");
        selectStyle = Utils.getArgumentInt(this, ARG_STYLE, STYLE_MULYIPLE);
        level1List = (ArrayList<Category>) Utils.getArgumentSerializable(this, ARG_ITEMS);
        // Preselected items are optional; a missing or empty list is replaced by a fresh ArrayList
        // so later add, remove and size calls have a list to work on.
        selectedList = (ArrayList<CheckData>) Utils.getArgumentSerializable(this, ARG_CHECKED);
        if(!ListUtils.isEmpty(selectedList)){
            // Reversed in place so the last preselected item is shown first in the bottom grid.
            Collections.reverse(selectedList);
        }else{
            selectedList = new ArrayList<>();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level2_multi_selection, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        mCatagoryRecycler = (RecyclerView) view.findViewById(R.id.catagory_list);
        mChildRecycler = (RecyclerView) view.findViewById(R.id.child_list);
        mSelectRecycler = (RecyclerView) view.findViewById(R.id.select_list);
        mErrorView = (ErrorView) view.findViewById(R.id.__error_view);

        mCatagoryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mChildRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both adapters read level1List and level1Position directly, so a change to either needs
        // notifyDataSetChanged on both lists.
        mCatagoryRecycler.setAdapter(new Level1Adapter());
        mChildRecycler.setAdapter(new Level2Adapter());

        // 单选项目分类查询-选择器
        if(selectStyle == STYLE_SINGLE){
            // Single style has no bottom grid; its taps go to updateDataSingle, which never
            // touches this list.
            mSelectRecycler.setVisibility(View.GONE);
        }else {
            mSelectRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            // 多选-项目选择器
            mSelectRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Four columns per row; updateData grows the grid height from 50dp to 90dp once a
            // fifth item needs a second row.
            mSelectRecycler.addItemDecoration(CommItemDecoration.createHorizontal(getContext(), getResources().getColor(R.color.main_white), 8));
            mSelectRecycler.setAdapter(new BottomAdapter());
        }

        // With no categories both side lists report zero items, and the error view explains the
        // empty screen.
        if(ListUtils.isEmpty(level1List)){
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setText("暂无项目");
        }else {
            mErrorView.setVisibility(View.INVISIBLE);
        }
    }

    // 左边分类
    class Level1Adapter extends RecyclerView.Adapter<Level1Adapter.Level1Holder>{

        @Override
        public Level1Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Level1Holder(parent);
        }

        @Override
        public void onBindViewHolder(Level1Holder holder, int position) {
            Category item = level1List.get(position);
            holder.onBind(item, position);
        }

        @Override
        public int getItemCount() {
            return level1List == null ? 0 : level1List.size();
        }

        class Level1Holder extends RecyclerView.ViewHolder{

            TextView name;
            ImageView indicator;
            int postion;

            public Level1Holder(ViewGroup parent) {
                super(LayoutInflater.from(getContext()).inflate(R.layout.layout_level2_left_item, parent, false));
                name = (TextView) itemView.findViewById(R.id.name);
                indicator = (ImageView) itemView.findViewById(R.id.indicator);
            }

            public void onBind(Category item, int position){
                this.postion = position;
                name.setText(item.title);
                // The current category is drawn white with its indicator shown; the others are
                // grey with the indicator gone.
                if(level1Position == position){
                    itemView.setBackgroundResource(R.color.main_white);
                    name.setTextColor(getResources().getColor(R.color.color_21));
                    indicator.setVisibility(View.VISIBLE);
                }else{
                    itemView.setBackgroundResource(R.color.color_f5f5f5);
                    name.setTextColor(getResources().getColor(R.color.color_61));
                    indicator.setVisibility(View.GONE);
                }
                // Tapping a category moves level1Position and refreshes both lists, so the right
                // side rebinds to that category's items; items in other categories keep their
                // isSelect flags.
                itemView.setOnClickListener(v->{
                    outer().level1Position = position;
                    mCatagoryRecycler.getAdapter().notifyDataSetChanged();
                    mChildRecycler.getAdapter().notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            private Level2MultiSelectFragment outer(){
                return Level2MultiSelectFragment.this;
            }
        }
    }

    // 右边
    class Level2Adapter extends RecyclerView.Adapter<Level2Adapter.Level2Holder>{

        @Override
        public Level2Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Level2Holder(parent);
        }

        @Override
        public void onBindViewHolder(Level2Holder holder, int position) {
            // Positions index into the current category's items; getItemCount returns 0 for an
            // empty category list or an empty items list, so this is not reached then.
            CheckData data = level1List.get(level1Position).items.get(position);
            holder.onBind(data, position);
        }

        @Override
        public int getItemCount() {
            if(ListUtils.isEmpty(level1List)) return 0;
            if(ListUtils.isEmpty(level1List.get(level1Position).items)) return 0;
            return level1List.get(level1Position).items.size();
        }

        class Level2Holder extends RecyclerView.ViewHolder{

            TextView name;
            ImageView color_2, ivBg;
            int postion;

            public Level2Holder(ViewGroup parent) {
                super(LayoutInflater.from(getContext()).inflate(R.layout.layout_level2_right_item, parent, false));
                name = (TextView) itemView.findViewById(R.id.name);
                color_2 = (ImageView) itemView.findViewById(R.id.color);
                ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);

            }

            void onBind(CheckData data, int position){
                name.setText(data.name);
                // Multi style shows a colored dot from the item's color; single style hides both
                // the dot and the check image, leaving only the name.
                if (STYLE_MULYIPLE == selectStyle) {
                    color_2.setBackground(getShape(data.color));
                } else if (STYLE_SINGLE == selectStyle) {
                    // 隐藏圆点和背景图片
                    color_2.setVisibility(View.GONE);
                    ivBg.setVisibility(View.GONE);
                }

                // The checked look comes from isSelect on the bound object, so after any
                // notifyDataSetChanged each row reflects its current flag.
                if(data.isSelect){
                    ivBg.setImageResource(R.drawable.icon_checked);
                    name.setTextColor(getResources().getColor(R.color.color_00a6c9));
                }else{
                    ivBg.setImageResource(R.drawable.icon_uncheck);
                    name.setTextColor(getResources().getColor(R.color.color_21));
                }

                itemView.setOnClickListener(v->{
                    // The flag is flipped on the object held inside level1List, so the change
                    // survives rebinding and switching categories.
                    data.isSelect = !data.isSelect;
                    if(STYLE_MULYIPLE == selectStyle){
                        if (data.isSelect) {
                            ivBg.setImageResource(R.drawable.icon_uncheck);
                            name.setTextColor(getResources().getColor(R.color.color_21));
                        } else {
                            ivBg.setImageResource(R.drawable.icon_checked);
                            name.setTextColor(getResources().getColor(R.color.color_00a6c9));
                        }
                        // updateData adds or removes the item and calls notifyDataSetChanged on
                        // this list, which rebinds the row from its new isSelect.
                        outer().updateData(data);
                    }else{
                        // Single style replaces the whole selection with this item and saves at
                        // once.
                        updateDataSingle(data);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            /**
             * Builds an oval filled with the parsed color, e.g. "#FF9800" gives an orange dot; an
             * empty string, or one that Color.parseColor rejects, falls back to a fixed drawable
             * instead.
             */
            private Drawable getShape(String color) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                if (!TextUtils.isEmpty(color)) {
                    try {
                        shape.setColor(Color.parseColor(color));
                    } catch (Exception e) {
                        return getResources().getDrawable(R.drawable.bg_appoint_project_no_color);
                    }

                } else {
                    return getResources().getDrawable(R.drawable.bg_appoint_project_no_color);
                }
                return shape;
            }

            private Level2MultiSelectFragment outer(){
                return Level2MultiSelectFragment.this;
            }
        }
    }

    // 底部选择器
    class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.BottomHolder>{

        @Override
        public BottomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BottomHolder(parent);
        }

        @Override
        public void onBindViewHolder(BottomHolder holder, int position) {
            CheckData checkData = selectedList.get(position);
            holder.onBind(checkData, position);
        }

        @Override
        public int getItemCount() {
            // onCreate replaces a missing list with an empty one, so no null check is needed here.
            return selectedList.size();
        }

        class BottomHolder extends RecyclerView.ViewHolder{

            TextView name;

            public BottomHolder(ViewGroup parent) {
                super(LayoutInflater.from(getContext()).inflate(R.layout.item_level2_bottom, parent, false));
                name = (TextView) itemView.findViewById(R.id.name);
            }

            void onBind(CheckData checkData, int position){
                name.setText(checkData.name);
                // Removing a chip clears isSelect on every category item with the same id, so
                // items that equal the chip by id without being the same object are unticked too.
                itemView.setOnClickListener(v->{
                    Iterator<Category> iterator = level1List.iterator();
                    while (iterator.hasNext()){
                        Category category = iterator.next();
                        Iterator<CheckData> iterator1 = category.items.iterator();
                        while (iterator1.hasNext()){
                            CheckData ele = iterator1.next();
                            if(ele.equals(checkData)) {
                                ele.isSelect = false;
                            }
                        }
                    }
                    // The chip's own object is cleared as well, since updateData chooses between
                    // add and remove from its isSelect.
                    checkData.isSelect = false;
                    updateData(checkData);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }

    }

    /**
     * Adds a selected item to the front of selectedList or removes the first entry with the same
     * id, then redraws the right list and the bottom grid.
     */
    public void updateData(CheckData checkData) {
        if(checkData.isSelect){
            selectedList.add(0, checkData);
        }else{
            selectedList.remove(checkData);
        }

        mChildRecycler.getAdapter().notifyDataSetChanged();
        // Height follows the four-column grid: up to 4 items fit one row at 50dp, while 5 or more
        // take two rows at 90dp.
        if(selectedList.size() > 4){
            mSelectRecycler.getLayoutParams().height = DimenUtils.dip2px(getContext(), 90);
        }else{
            mSelectRecycler.getLayoutParams().height = DimenUtils.dip2px(getContext(), 50);
        }
        mSelectRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * 单选模式直接保存，不显示已选框
     */
    public void updateDataSingle(CheckData checkData) {
        selectedList.clear();
        selectedList.add(checkData);
        // saveSelect finishes the activity, so no views are refreshed here.
        saveSelect();
    }
}
