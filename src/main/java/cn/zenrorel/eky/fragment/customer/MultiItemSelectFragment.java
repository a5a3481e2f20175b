/*
 * Lets the user tick items from titled groups and hands the ticked ones back to the caller.
 * buildPickIntent stores the groups as JSON, onCreate parses them into _datas, and onViewCreated
 * flattens every group's items into _showDatas. It also records a Header at the index where each
 * titled group starts and collects items that arrive already selected. The vertical list shows all
 * items under sticky headers, and the horizontal list shows the current selection. A tap in either
 * list flips isSelect on the shared CheckData object, then updateData rebuilds _selectData and
 * refreshes both lists. The confirm button returns _selectData as JSON for getResultData to parse.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.core.widget.StickyHeaderDecoration.HeaderViewHolder;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MultiItemSelectFragment extends FragmentX {
    private static final String ARG_DATA = "_data";
    private static final String ARG_TITLE = "_title";
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    @Bind(R.id.horizontal_list)
    RecyclerView _horizontalRecyclerView;
    /**
     * Parsed once in onCreate. Its CheckData objects are the same instances held by _showDatas and
     * _selectData, so a change to isSelect made through any list is seen by all three.
     */
    List<Data> _datas;
    /**
     * A raw list because the adapter treats String entries as label rows and the rest as
     * CheckData. onViewCreated adds only CheckData, so every row it builds is an item row.
     */
    List _showDatas = new ArrayList();
    /**
     * Each header's position is an index into _showDatas. They are appended while _showDatas
     * grows, so positions never decrease.
     */
    List<Header> _headers = new ArrayList<>();
    /**
     * Currently ticked items, in the order they appear in _datas. The horizontal list and the
     * confirm result both read this list.
     */
    List<CheckData> _selectData = new ArrayList<>();
    public final static String RESULT_DATA = "rs_data";

    /**
     * Parses the JSON the confirm button stored under RESULT_DATA, giving new CheckData objects
     * that are separate from the picker's own.
     */
    public static List<CheckData> getResultData(Intent data) {
        return GSONUtil.buildGson().fromJson(data.getStringExtra(RESULT_DATA), new TypeToken<List<CheckData>>() {
        }.getType());
    }

    /**
     * The title travels in the arguments and is shown by addActionBarCenterView, so the container
     * is given an empty title here.
     */
    public static Intent buildPickIntent(Context context, String title, ArrayList<Data> data) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_DATA, GSONUtil.buildGson().toJson(data));

        return ContainerActivity.buildIntent(context, MultiItemSelectFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));

        return textView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("确认");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));

        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Serializes the selection as it stands at the moment of the tap and returns it with RESULT_OK
     * before closing.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        String json = GSONUtil.buildGson().toJson(_selectData);
        Intent data = new Intent();
        data.putExtra(RESULT_DATA, json);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no argument the default "[]" parses to an empty list, so onViewCreated builds an
        // empty screen.
        _datas = GSONUtil.buildGson().fromJson(Utils.getArgumentString(this, ARG_DATA, "[]"), new TypeToken<List<Data>>() {
        }.getType());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_item_select, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        RecyclerView rv = _compoundedRecyclerView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        DataAdapter adapter = new DataAdapter();
        rv.setAdapter(adapter);
        // checkCanDoRefresh always returns false, so pull-to-refresh never starts and
        // onRefreshBegin stays empty.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The decoration gets its sections, header views and positions from the adapter's
        // HeaderAdapter methods.
        rv.addItemDecoration(new StickyHeaderDecoration(adapter));
        _horizontalRecyclerView.setLayoutManager(layoutManager);
        _horizontalRecyclerView.setAdapter(new HorizontalAdapter());

        if (_datas != null) {
            for (Data d : _datas) {
                // add header
                if (!TextUtils.isEmpty(d.title)) {
                    // _showDatas.size() taken before this group's items are added is the index of
                    // the group's first item. Example: groups "A" with 2 items, an untitled group
                    // with 1 item, and "B" with 3 items give headers A at 0 and B at 3, with 6
                    // rows in all. The untitled group's item sits under header A.
                    Header h = new Header(d.title, _showDatas.size(), 0);
                    _headers.add(h);
                }
                // add items
                if (d.items != null) {
                    for (CheckData cd : d.items) {
                        _showDatas.add(cd);
                        // Items marked selected in the input start out in the horizontal list and
                        // in the result.
                        if (cd.isSelect) {
                            _selectData.add(cd);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds _selectData from scratch by scanning _datas, so its order follows the source groups
     * rather than the order of taps. It then redraws both lists, so each checkbox and chip
     * reflects the new isSelect values.
     */
    public void updateData() {
        _selectData.clear();
        for (Data d : _datas) {
            // add items
            if (d.items != null) {
                for (CheckData cd : d.items) {
                    if (cd.isSelect) {
                        _selectData.add(cd);
                    }
                }
            }
        }
        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        _horizontalRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Holder for String rows in _showDatas, which display a plain label.
     */
    class DataLabel extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_label)
        TextView _label;

        public DataLabel(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_label_indicate, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void onBind(String s) {
            _label.setText(s);
        }
    }

    /**
     * Holder for one CheckData row. A tap anywhere on the row toggles the item, and _checkData is
     * set in onBind before the row can be tapped.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_label)
        TextView _label;
        @Bind(R.id.is_checked)
        CheckBox _checkBox;
        CheckData _checkData;

        public DataHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_checked_able, parent, false));

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener((v) -> {
                // The flip is written straight into the shared CheckData. updateData then
                // reselects and redraws, which updates this row's checkbox through onBind.
                _checkData.isSelect = !_checkData.isSelect;
                getFragment().updateData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(CheckData data) {
            _checkData = data;
            _label.setText(data.name);
            // Both states are set explicitly because holders are reused, so a previous row's check
            // state would otherwise remain.
            if (data.isSelect) {
                _checkBox.setChecked(true);
            } else {
                _checkBox.setChecked(false);
            }
        }

        private MultiItemSelectFragment getFragment() {
            return MultiItemSelectFragment.this;
        }
    }

    /**
     * Holder for one selected item in the horizontal list. A tap always deselects the item, and
     * updateData removes it from _selectData and unticks it in the main list.
     */
    class HorizontalItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_label)
        TextView _label;
        CheckData _checkData;

        public HorizontalItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_multi_selected, parent, false));
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener((v) -> {
                _checkData.isSelect = false;
                getFragment().updateData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
        }

        public void onBind(CheckData data) {
            _checkData = data;
            _label.setText(data.name);
        }

        private MultiItemSelectFragment getFragment() {
            return MultiItemSelectFragment.this;
        }
    }

    /**
     * View for the sticky section header drawn by StickyHeaderDecoration.
     */
    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {

        @Bind(R.id.label)
        TextView _lable;

        public SHHeader(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_label_indicate, parent, false));

            // The label is looked up here by tv_label on the inflated item_label_indicate view and
            // assigned to _lable.
            _lable = (TextView) view.findViewById(R.id.tv_label);
        }

        void onBind(Header data) {
            if (data == null) {
                // A null header is passed when there are no sections, which hides the header while
                // keeping its space.
                view.setVisibility(View.INVISIBLE);
            } else {
                _lable.setText(data.label.toString());
            }
        }
    }

    class HorizontalAdapter extends RecyclerView.Adapter<HorizontalItemHolder> {

        @Override
        public HorizontalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HorizontalItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(HorizontalItemHolder holder, int position) {
            // Positions map directly onto _selectData, which updateData rebuilds before notifying
            // this adapter.
            holder.onBind(_selectData.get(position));
        }

        @Override
        public int getItemCount() {
            return _selectData.size();
        }
    }

    class DataAdapter extends RecyclerView.Adapter implements StickyHeaderDecoration.HeaderAdapter<StickyHeaderDecoration.HeaderViewHolder> {
        /**
         * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        int TYPE_LABEL = 1;
        int TYPE_DATA = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LABEL) {
                return new DataLabel(parent);
            } else {
                return new DataHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatch is by holder class, which onCreateViewHolder chose from getItemViewType for
            // the same row.
            if (holder instanceof DataLabel) {
                DataLabel dl = (DataLabel) holder;
                dl.onBind((String) _showDatas.get(position));
            } else {
                DataHolder dl = (DataHolder) holder;
                dl.onBind((CheckData) _showDatas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return _showDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (_showDatas.get(position) instanceof String) {
                return TYPE_LABEL;
            } else {
                return TYPE_DATA;
            }
        }

        @Override
        public Object[] getSections() {
            return _headers.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Returns the _showDatas index where the section starts, or 0 when there are no
            // headers at all.
            return _headers.isEmpty() ? 0 : _headers.get(sectionIndex).position;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Position 0 gives section 0. A position equal to header i's start gives i, and one
            // before header i's start gives i - 1, or 0 before the first header. A position after the
            // last header's start gives the last header's index. With headers at 0 and 2, position 1
            // gives 0 and position 2 gives 1.
            for (int i = 0; i < _headers.size(); i++) {
                if (position == 0) {
                    return 0;
                }
                if (position < _headers.get(i).position) {
                    return Math.max(i - 1, 0);
                } else if (position == _headers.get(i).position) {
                    return i;
                }
            }

            // An empty header list also yields 0, which onBindHeaderViewHolder turns into a hidden
            // header.
            return _headers.isEmpty() ? 0 : _headers.size() - 1;
        }

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            return new SHHeader(parent);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {
            if (viewHolder instanceof SHHeader) {
                // The position argument is used directly as an index into _headers.
                if (!_headers.isEmpty()) {
                    ((SHHeader) viewHolder).onBind(_headers.get(position));
                } else {
                    ((SHHeader) viewHolder).onBind(null);
                }
            }
        }

        @Override
        public int getHeaderViewType(int position) {
            // All headers share one type, so one SHHeader layout serves every section.
            return 0;
        }

        @Override
        public int getHeaderViewGravity(int headerType) {
            return Gravity.TOP;
        }
    }

    /**
     * One section start. The label is shown through toString, and position is the index of the
     * group's first item in _showDatas.
     */
    public static class Header {
        public Object label;
        public int position;
        public int imgId;

        public Header(Object label, int position, int imgId) {
            this.label = label;
            this.position = position;
            this.imgId = imgId;
        }
    }

    /**
     * One group in the input. A group with an empty title adds its items without a header of its
     * own, and a null items list adds nothing.
     */
    public static class Data {
        public String title;
        public List<CheckData> items = new ArrayList<>();
    }

    /**
     * One selectable item, passed in and returned as JSON. isSelect is the selection state that
     * every list reads and writes; id, index and parentIndex are carried through unchanged.
     */
    public static class CheckData {
        public String name;
        public long id;
        public boolean isSelect;
        public int index;
        //原父级索引
        public int parentIndex;
    }
}
