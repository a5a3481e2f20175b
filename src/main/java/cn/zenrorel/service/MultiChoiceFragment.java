/*
 * Shows a checkbox list of Cell items and returns the ticked ones to the caller, keeping the
 * number of ticks between a minimum and a maximum. buildIntent packs the items, the preselected
 * cells and both bounds into the arguments, onCreate reads them back, and onViewCreated wires the
 * list and the OK button. Each tap goes through ViewHolder.onClick, which edits _selects. bind
 * reads that list to draw the checkboxes, and OK sends it back under RESULT_EXTRA_DATA with
 * RESULT_OK.
 */
package cn.zenrorel.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.app.FragmentX;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/base/SingleChoiceFragment")
public class MultiChoiceFragment extends FragmentX {
    static final String ARG_ITEMS = "items";
    static final String ARG_DATAS = "datas";
    static final String ARG_COLOR = "color";
    static final String ARG_TAG = "tag";
    static final String ARG_MINI_SELECT = "mini_select";
    static final String ARG_MAX_SELECT = "max_select";

    public static final String RESULT_EXTRA_DATA = "data";

    TextView _title;
    /**
     * Read from ARG_COLOR, which buildIntent does not set, so it is 0 unless the arguments carry
     * it.
     */
    @State int _itemColor;
    ArrayList<Cell> _items;
    ArrayList<Cell> _selects = new ArrayList<>();
    /**
     * Lower bound on ticks; onClick refuses to untick a cell when the count is at or below it.
     */
    @State
    int _miniSelect;
    /**
     * Upper bound on ticks; it defaults to the number of items, so without it every item can be
     * ticked.
     */
    @State
    int _maxSelect;

    public static class Cell implements Serializable{
        public String type;
        public String displayName;

        /**
         * Cells are equal when their type strings match, compared with TextUtils.equals so two
         * null types count as equal; contains and remove on _selects rely on this, and displayName
         * is ignored.
         */
        @Override public boolean equals(Object o) {
            if(o instanceof Cell){
                return TextUtils.equals(type, ((Cell) o).type);
            }

            return super.equals(o);
        }
    }

    /**
     * Stores the items and preselected cells under ARG_ITEMS and ARG_DATAS, plus both bounds; no
     * color is stored.
     */
    public static Intent buildIntent(Context context, List<Cell> items, List<Cell> selects, int miniSelect, int maxSelect) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(MultiChoiceFragment.ARG_ITEMS, (ArrayList) items);
        bundle.putStringArrayList(MultiChoiceFragment.ARG_DATAS, (ArrayList) selects);
        bundle.putInt(MultiChoiceFragment.ARG_MINI_SELECT, miniSelect);
        bundle.putInt(MultiChoiceFragment.ARG_MAX_SELECT, maxSelect);

        return FloatingContainerActivity.buildIntent(context, MultiChoiceFragment.class, bundle, "");
    }

    RecyclerView _list;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        _items = (ArrayList<Cell>) arguments.getSerializable(ARG_ITEMS);
        _selects = (ArrayList<Cell>) arguments.getSerializable(ARG_DATAS);
        _itemColor = arguments.getInt(ARG_COLOR);
        _miniSelect = arguments.getInt(ARG_MINI_SELECT, 0);
        // Without ARG_MAX_SELECT the cap is the item count; reading _items.size() here means
        // ARG_ITEMS has to be present.
        _maxSelect = arguments.getInt(ARG_MAX_SELECT, _items.size());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_multi_choice, container, false);
        return inflate;
    }

    /**
     * Tints the status and navigation bars with a translucent color.
     */
    @Override protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_alpha_40));
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _list = (RecyclerView) view.findViewById(R.id.list);
        _title = (TextView) view.findViewById(R.id.title);
        _title.setVisibility(View.VISIBLE);
        _list.setVisibility(View.GONE);

        MultiChoiceFragment fragment = this;
        // OK returns _selects as a serializable extra with RESULT_OK and closes the hosting
        // activity.
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(RESULT_EXTRA_DATA, _selects);
            fragment.getActivity().setResult(Activity.RESULT_OK, data);
            fragment.getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With no items the list stays hidden and no adapter is set; OK is already wired above, so
        // the caller still gets a result.
        if (_items.isEmpty()) {
            _list.setVisibility(View.GONE);
            return;
        } else {
            _list.setVisibility(View.VISIBLE);
        }

        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _list.setAdapter(new Adapter());
        _list.setHasFixedSize(true);
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override public int getItemCount() {
            return _items.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox _checkBox;
        Cell _item;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_choice_item, parent, false));
            _checkBox = (CheckBox) itemView.findViewById(R.id.select);
            // Both the row and the checkbox route to onClick, so tapping either toggles the same
            // cell.
            itemView.setOnClickListener(this);
            _checkBox.setOnClickListener(this);
        }

        void bind(int position) {
            _item = _items.get(position);
            TextView title = (TextView) itemView.findViewById(R.id.text);
            title.setText("" + _item.displayName);
            // The checkbox is set from _selects on each bind, so a recycled holder does not keep
            // another row's checked state.
            if (_selects.contains(_item)) {
                _checkBox.setChecked(true);
            } else {
                _checkBox.setChecked(false);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A click on the CheckBox toggles it before this runs, so each branch sets the checked
            // state explicitly to match _selects. Unticking is refused at the minimum: with
            // _miniSelect 1 and one cell ticked, tapping it leaves it ticked.
            if (_selects.contains(_item)) {
                if (_selects.size() <= _miniSelect) {
                    _checkBox.setChecked(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                _checkBox.setChecked(false);
                _selects.remove(_item);
            } else {
                // Ticking is refused at the cap: with _maxSelect 3 and three cells ticked, a
                // fourth tap leaves that row unticked.
                if (_selects.size() >= _maxSelect) {
                    _checkBox.setChecked(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;

                } else {
                    _checkBox.setChecked(true);
                    _selects.add(_item);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
