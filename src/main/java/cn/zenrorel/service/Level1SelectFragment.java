/*
 * Shows a list of items for the user to pick from inside ContainerActivity, then hands the choice
 * back to the caller as JSON. A caller builds the launch intent with buildIntent, which packs a
 * title, the items and a selection style into the arguments. onCreate reads these into mTitle,
 * mSelectStyle and mLevel1List, which the adapter and the result methods share. Taps flip each
 * item's isSelect flag in place. In multiple style the save action serializes every flagged item;
 * in single style the tapped item is returned at once. Either way the activity finishes with
 * RESULT_OK, and the caller decodes RESULT_DATA with getResultData or getResultSingleData.
 */
package cn.zenrorel.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Level1SelectFragment extends FragmentX {

    /**
     * Style codes for buildIntent: multiple shows checkboxes, a count and a save action, while
     * single hides them and returns on the first tap.
     */
    public static final int STYLE_MULYIPLE = 1;
    public static final int STYLE_SINGLE = 2;

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView left = new ImageView(getContext());
        left.setImageResource(R.drawable.closetags);
        return left;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView center = new TextView(getContext());
        center.setText(mTitle);
        getActivity().setTitle(center.getText());
        center.getPaint().setFakeBoldText(true);
        center.setTextSize(16);
        center.setTextColor(getResources().getColor(R.color.main_text_color));
        return center;
    }

    @Override
    protected View addActionBarRightView() {
        // Only multiple style gets a save action; in single style every tap already returns a
        // result, so there is nothing to save.
        if (STYLE_MULYIPLE == mSelectStyle) {
            TextView tv = new TextView(getContext());
            tv.setText("保存");
            tv.setTextColor(getResources().getColor(R.color.main_blue));
            tv.setTextSize(14);
            return tv;
        }
        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        // Closing finishes without calling setResult, so the caller receives no RESULT_DATA.
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        saveSelect();
    }

    /**
     * Serializes the flagged items as a JSON array under RESULT_DATA. With nothing flagged the
     * array is empty but RESULT_OK is still sent, so callers must handle an empty list.
     */
    private void saveSelect() {
        String data = GSONUtil.buildGson().toJson(getSelected());
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * A null mLevel1List yields an empty selection. Selection is read from the isSelect flags, so toggles
     * in the adapter show up here.
     */
    private List<Level1Data> getSelected() {
        List<Level1Data> selectList = new ArrayList<>();
        if (null == mLevel1List) {
            return selectList;
        }
        for (Level1Data data : mLevel1List) {
            if (data.isSelect) {
                selectList.add(data);
            }
        }
        return selectList;
    }

    /**
     * Writes a single JSON object rather than an array, which is why single-style callers must
     * decode with getResultSingleData.
     */
    private void saveSingleSelect(Level1Data singleSelected) {
        String data = GSONUtil.buildGson().toJson(singleSelected);
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private static final String ARG_TITLE = "TITLE";

    private static final String ARG_ITEMS = "ITEMS";

    private static final String ARG_STYLE = "STYLE";

    /**
     * Extra key shared by both save methods and both static decoders.
     */
    public static final String RESULT_DATA = "level1_data";

    /**
     * Set only in onCreate, so the style and items chosen at launch hold for the fragment's whole
     * life.
     */
    String mTitle;
    int mSelectStyle;
    List<Level1Data> mLevel1List;

    /**
     * Decodes a multiple-style result. The anonymous TypeToken subclass keeps the generic
     * List<Level1Data> type, so Gson builds Level1Data elements rather than generic maps.
     */
    public static List<Level1Data> getResultData(Intent data) {
        String json = data.getStringExtra(RESULT_DATA);
        TypeToken<List<Level1Data>> token = new TypeToken<List<Level1Data>>() {

        };
        return GSONUtil.buildGson().fromJson(json, token.getType());
    }

    /**
     * Decodes a single-style result, which holds one JSON object; a multiple-style result holds an
     * array instead.
     */
    public static Level1Data getResultSingleData(Intent data) {
        String json = data.getStringExtra(RESULT_DATA);
        TypeToken<Level1Data> token = new TypeToken<Level1Data>() {

        };
        return GSONUtil.buildGson().fromJson(json, token.getType());
    }

    /**
     * The singleSelect parameter is really the style code (STYLE_MULYIPLE or STYLE_SINGLE), stored
     * as a boxed Integer through putSerializable. The list is typed ArrayList so it can go into
     * the Bundle as a Serializable.
     */
    public static Intent buildIntent(Context context, String title, ArrayList<Level1Data> list, int singleSelect) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putSerializable(ARG_ITEMS, list);
        bundle.putSerializable(ARG_STYLE, singleSelect);
        return ContainerActivity.buildIntent(context, Level1SelectFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to a default title and to multiple style.
        mTitle = Utils.getArgumentString(this, ARG_TITLE, "选择项目");
        mSelectStyle = Utils.getArgumentInt(this, ARG_STYLE, STYLE_MULYIPLE);
        // The cast matches the ArrayList that buildIntent stores under ARG_ITEMS.
        mLevel1List = (ArrayList<Level1Data>) Utils.getArgumentSerializable(this, ARG_ITEMS);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level1_list, null);
    }

    TextView mCount;
    CompoundedRecyclerView mRecycler;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCount = (TextView) view.findViewById(R.id.count);
        mRecycler = (CompoundedRecyclerView) view.findViewById(R.id.recyclerView);
        mRecycler.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.getRecyclerView().setAdapter(new Adapter());
        // Single style shows no count, since the screen closes on the first tap.
        if (mSelectStyle == STYLE_SINGLE) {
            mCount.setVisibility(View.GONE);
        }
        mRecycler.setPullToRefreshEnabled(false);
        // A null or empty list shows the no-data view; the adapter then reports zero rows.
        if (ListUtils.isEmpty(mLevel1List)) {
            mRecycler.showErrorView(R.drawable.ic_edit_no_data,"暂无项目");
        }
    }

    void updateCount() {
        // Recounts by scanning every flag through getSelected; for example, three flagged items
        // out of ten show 3.
        mCount.setText(String.format("已选择%d项", getSelected().size()));
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_level1_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // This is only reached when getItemCount is positive, so mLevel1List is non-null here.
            holder.onBind(mLevel1List.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, which keeps onBindViewHolder from reading it.
            return null == mLevel1List ? 0:mLevel1List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv;
            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(R.id.iv_bg);
                name = (TextView) itemView.findViewById(R.id.name);
            }

            /**
             * Rows are recycled, so every bind resets the icon and colour from the item's flag and
             * replaces the click listener so that it captures the current item.
             */
            public void onBind(Level1Data item, int position) {
                name.setText(item.name);
                if (mSelectStyle == STYLE_SINGLE) {
                    // The checkbox is hidden in single style and never shown again, which holds
                    // because the style does not change after onCreate.
                    iv.setVisibility(View.GONE);
                }
                select(item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag flips before the style check, so in single style an item that
                        // arrived already selected is returned with isSelect false.
                        item.isSelect = !item.isSelect;
                        select(item);
                        if (outerAdapter().outerFragment().mSelectStyle == STYLE_SINGLE) {
                            outerAdapter().outerFragment().saveSingleSelect(item);
                        } else {
                            // In multiple style only the count is refreshed; the JSON result is
                            // built later by saveSelect.
                            outerAdapter().outerFragment().updateCount();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            /**
             * Mirrors the flag onto the row: checked icon and accent colour when selected,
             * unchecked icon and default text colour otherwise.
             */
            private void select(Level1Data item) {
                if (item.isSelect) {
                    selectBg();
                } else {
                    unSelectBg();
                }
            }

            private void selectBg() {
                iv.setImageResource(R.drawable.icon_checked);
                name.setTextColor(getResources().getColor(R.color.color_00a6c9));
            }

            private void unSelectBg() {
                iv.setImageResource(R.drawable.icon_uncheck);
                name.setTextColor(getResources().getColor(R.color.color_21));
            }

            /**
             * Reaches the enclosing adapter and, through outerFragment, the fragment whose style
             * and result methods the click listener uses.
             */
            private Adapter outerAdapter() {
                return Adapter.this;
            }
        }

        final Level1SelectFragment outerFragment() {
            return Level1SelectFragment.this;
        }
    }

    /**
     * Serializable so a list can travel in the launch Bundle; Gson writes and reads these public
     * fields in RESULT_DATA.
     */
    public static class Level1Data implements Serializable {
        public long id;
        public String name;
        public String color;
        public boolean isSelect;

        /**
         * Two items are equal when their ids match, whatever their name, colour or selection flag.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Level1Data) {
                Level1Data target = (Level1Data) obj;
                return this.id == target.id;
            }
            return false;
        }
    }
}
