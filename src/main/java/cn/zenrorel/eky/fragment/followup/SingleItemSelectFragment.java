/*
 * Shows checkable items grouped in sections and returns the one the user picks to the calling
 * activity. buildPickIntent stores a title and a JSON list of Data in the arguments, and onCreate
 * parses that list back. onViewCreated then flattens every Data's items into _showDatas and
 * records a Header at the index where each titled section starts. DataAdapter draws _showDatas and
 * gives _headers to StickyHeaderDecoration. A tap sets _selectData, and updateData marks that
 * item, sets the JSON result and finishes; getResultData decodes that result.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 只能单选的item选择界面
 */
public class SingleItemSelectFragment extends FragmentX {


    /**
     * These keys are shared by buildPickIntent and the reads in onCreate and
     * addActionBarCenterView, so changing only one side loses the value.
     */
    private static final String ARG_TITLE = "_title";
    private static final String ARG_DATA = "_data";

    /**
     * 返回结果的名字
     */
    public static final String RESULT_EXTRA_INDEX = "index";
    public static final String RESULT_EXTRA_DATA = "data";
    /**
     * Extra key for the chosen CheckData as JSON. It is written by onActionBarRightClick and
     * updateData, and read by getResultData.
     */
    public static final String RESULT_DATA = "rs_data";
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    // data
    List<Data> _datas;
    /**
     * Raw row list that the adapter indexes by position. getItemViewType treats String entries as
     * labels and every other entry as a CheckData.
     */
    List _showDatas = new ArrayList();
    // 区段的点摆放位置
    List<Header> _headers = new ArrayList<Header>();

    /**
     * The current choice. It stays null until a preselected item is found or a row is tapped, and
     * if several items arrive preselected, the last one scanned wins.
     */
    CheckData _selectData;

    /**
     * A result sent with nothing chosen carries the JSON text "null", which decodes back to null,
     * so callers must check for null.
     */
    public static CheckData getResultData(Intent intent) {
        Gson gson = GSONUtil.buildGson();
        CheckData datas = gson.fromJson(intent.getStringExtra(RESULT_DATA), new TypeToken<CheckData>() {
        }.getType());
        return datas;
    }

    /**
     * The list has to travel through the Bundle as one JSON string, and onCreate parses it back
     * with the same Gson setup.
     */
    public static Intent buildPickIntent(Context context, String title, ArrayList<Data> datas) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        String dataJson = GSONUtil.buildGson().toJson(datas);
        args.putString(ARG_DATA, dataJson);
        return ContainerActivity.buildIntent(context, SingleItemSelectFragment.class, args, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        // The title comes from ARG_TITLE, with "" as the default, and is also copied to the
        // activity title.
        textView.setText(Utils.getArgumentString(SingleItemSelectFragment.this, ARG_TITLE, ""));
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }


    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // Returns the current choice straight away; if none is set, the extra holds the JSON
        // "null".
        super.onActionBarRightClick();
        //选择完成
        Gson gson = GSONUtil.buildGson();
        String datas = gson.toJson(_selectData);
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, datas);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = GSONUtil.buildGson();
        // "[]" is passed as the default, so a missing argument gives an empty list. A JSON null
        // would leave _datas null, and onViewCreated guards against that.
        _datas = gson.fromJson(Utils.getArgumentString(SingleItemSelectFragment.this, ARG_DATA, "[]"), new TypeToken<List<Data>>() {
        }.getType());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_item_select, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // This bind must come before the next line, which reads _compoundedRecyclerView.
        ButterKnife.bind(this, view);
        RecyclerView recyclerView = _compoundedRecyclerView.getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        DataAdapter dataAdapter = new DataAdapter();
        recyclerView.setAdapter(dataAdapter);
        // checkCanDoRefresh always returns false, so a pull never starts a refresh and the empty
        // onRefreshBegin has no work to do.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        recyclerView.addItemDecoration(new StickyHeaderDecoration(dataAdapter));
        // 处理只可以选择一项的数据
        if (_datas != null) {
            for (Data data : _datas) {
                if (!TextUtils.isEmpty(data.title)) {
                    // The position is the _showDatas index where this section's first item will
                    // land. For example, a titled Data with 2 items gets position 0, and the next
                    // titled Data gets 2. A Data with an empty title adds no header, so its items
                    // fall into the previous section.
                    Header header = new Header(data.title, _showDatas.size(), 0);
                    _headers.add(header);
                }
                if (data.items != null) {
                    for (CheckData items : data.items) {
                        _showDatas.add(items);
                        // Each preselected item overwrites the previous one, so the last one found
                        // becomes the choice.
                        if (items.isSelect) {
                            _selectData = items;
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // 更新数据
        for (Data datas : _datas) {
            // Marks every item whose id equals _selectData.id and clears all others in every
            // section, so items that share an id are selected together. _selectData must be
            // non-null here; the row click sets it first.
            if (datas.items != null) {
                for (CheckData items : datas.items) {
                    if (items.id!=_selectData.id) {
                        items.isSelect = false;
                    } else {
                        items.isSelect = true;
                    }
                }
            }
        }
        // 刷新界面
        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        //选择完成
        Gson gson = GSONUtil.buildGson();
        // As in onActionBarRightClick, the choice is returned as JSON and the screen closes, so a
        // single tap ends the selection.
        String datas = gson.toJson(_selectData);
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, datas);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    class DataAdapter extends RecyclerView.Adapter implements StickyHeaderDecoration.HeaderAdapter<StickyHeaderDecoration.HeaderViewHolder> {

        /**
         * getItemViewType returns TYPE_LABEL for String rows, and onCreateViewHolder builds a
         * DataHolder for any other type.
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
            // The cast follows the holder's class, so this must match getItemViewType; a row
            // object of the wrong kind throws ClassCastException.
            if (holder instanceof DataLabel) {
                ((DataLabel) holder).onBind((String) _showDatas.get(position));
            } else {
                ((DataHolder) holder).onBind((CheckData) _showDatas.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return _showDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return _showDatas.get(position) instanceof String ? TYPE_LABEL : TYPE_DATA;
        }

        @Override
        public Object[] getSections() {
            return _headers.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // With no sections every index maps to 0; otherwise sectionIndex must lie within
            // _headers, or get throws.
            if (_headers.isEmpty()) {
                return 0;
            }
            return _headers.get(sectionIndex).position;
        }

        @Override
        public int getSectionForPosition(int position) {
            // 位置在最后一个区段之后时属于最后一个区段
            int resultPosition = _headers.isEmpty() ? 0 : _headers.size() - 1;
            // Scans the headers in order. Position 0 gives section 0, the first header that starts
            // after the position gives the section before it, and an exact start gives that
            // section. With headers at 0 and 3: position 2 stops at i=1 and gives 0, position 3
            // gives 1, and position 5 finds no stop and keeps the last section, 1. If the first
            // header starts after 0, earlier positions give -1.
            for (int i = 0; i < _headers.size(); i++) {
                if (position == 0) {
                    resultPosition = 0;
                    break;
                } else if (position < _headers.get(i).position) {
                    resultPosition = i - 1;
                    break;
                } else if (position == _headers.get(i).position) {
                    resultPosition = i;
                    break;
                }
            }
            return resultPosition;
        }

        @Override
        public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) {
            return new SHHeader(parent);
        }

        @Override
        public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder viewHolder, int position) {
            // position is used as an index into _headers. With no headers the holder is bound to
            // null, which hides it.
            if (viewHolder instanceof SHHeader) {
                if (!_headers.isEmpty()) {
                    ((SHHeader) viewHolder).onBind(_headers.get(position));
                } else {
                    ((SHHeader) viewHolder).onBind(null);
                }
            }
        }

        @Override
        public int getHeaderViewGravity(int position) {
            // Every header sticks to the top and uses one view type, which matches the single
            // SHHeader built in onCreateHeaderViewHolder.
            return Gravity.TOP;
        }

        @Override
        public int getHeaderViewType(int position) {
            return 0;
        }

    }

    /**
     * 可选项的显示
     */
    class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_label)
        TextView _label;
        @Bind(R.id.is_checked)
        CheckBox _checkBox;

        /**
         * Set in onBind and read by the click listener, so it follows the holder when it is
         * recycled.
         */
        CheckData _checkData;

        public DataHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_checked_able, parent, false));
            ButterKnife.bind(this, itemView);
            DataHolder holder = DataHolder.this;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateData sets isSelect again by id right after this toggle, so the tapped
                    // item ends up selected either way.
                    holder._checkData.isSelect = !holder._checkData.isSelect;
                    _selectData = holder._checkData;
                    SingleItemSelectFragment.this.updateData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        /**
         * Both checkbox states are set because a recycled holder keeps the previous row's state.
         */
        public void onBind(CheckData checkData) {
            _checkData = checkData;
            _label.setText(checkData.name);
            if (checkData.isSelect) {
                _checkBox.setChecked(true);
            } else {
                _checkBox.setChecked(false);
            }
        }
    }

    /**
     * 文字显示
     */
    class DataLabel extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_label)
        TextView _label;

        /**
         * Uses item_label_indicate, the same layout as SHHeader.
         */
        public DataLabel(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_label_indicate, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void onBind(String str) {
            _label.setText(str);
        }
    }

    /**
     * 区段的显示
     */
    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {
        @Bind(R.id.label)
        TextView _lable;

        public SHHeader(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_label_indicate, parent, false));
            _lable = (TextView) view.findViewById(R.id.tv_label);
        }

        void onBind(Header header) {
            // A null header, which is passed when there are no sections, makes the view invisible
            // but keeps its space. A non-null header shows label.toString(), so label must not be
            // null.
            if (header == null) {
                view.setVisibility(View.INVISIBLE);
            } else {
                _lable.setText(header.label.toString());
            }
        }

    }

    /**
     * 显示数据
     */
    public static class Data {
        public String title;//显示的标题
        /**
         * The default is an empty list, but JSON can still set it to null. onViewCreated and
         * updateData skip a null list.
         */
        public List<CheckData> items = new ArrayList();//所有的显示数据
    }

    /**
     * 选择界面显示用数据
     */
    public static class CheckData {
        public long id;
        public String name;
        public boolean isSelect;
        // 数据所在的位置
        public int index;
        // 数据从属的那个数据集
        public int parentIndex;
    }

    /**
     * 头上使用
     */
    public static class Header {
        /**
         * label is shown with toString, and position is the _showDatas index of the section's
         * first row. Headers built in onViewCreated pass 0 as imgId.
         */
        public Object label;
        public int position;
        public int imgId; // 显示图片

        public Header(Object name, int position, int imgId) {
            this.label = name;
            this.position = position;
            this.imgId = imgId;
        }
    }

}
