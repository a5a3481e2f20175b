/*
 * Lists the pie-chart slices grouped under "other" inside a floating container activity and
 * returns the one the user taps. The caller passes the slices through buildIntent, and onCreate
 * reads them back from the arguments into _items, which the adapter, the empty view and the count
 * header all use. Each row shows the slice name, its formatted value and its percentage, plus an
 * arrow when the slice has children. A tap sets RESULT_OK with the row index and its data, then
 * finishes the activity.
 */
package cn.zenrorel.report.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.FormatUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Description:其他扇形图选择
 */
public class OtherChoiceFragment extends FragmentX {

    static final String ARG_DATAS = "datas";
    static final String ARG_TAG = "tag";
    static final String ARG_COLOR = "color";
    static final String ARG_ITEMS = "items";
    /**
     * Extra keys the caller reads from the returned Intent: the tapped slice's Data and its
     * position in the list.
     */
    public static final String RESULT_EXTRA_DATA = "data";
    public static final String RESULT_EXTRA_INDEX = "index";

    ArrayList<PieChartView.Data> _items;

    /**
     * Builds an Intent for FloatingContainerActivity hosting this fragment, with the slices stored
     * under ARG_ITEMS and an empty string as the final argument.
     */
    public static Intent buildIntent(Context context, ArrayList<PieChartView.Data> datas) {

        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_ITEMS, (ArrayList) datas);

        return FloatingContainerActivity.buildIntent(context, OtherChoiceFragment.class,
                bundle, "");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so _items is already set when onViewCreated and the adapter use it.
        _items = (ArrayList<PieChartView.Data>) getArguments().getSerializable(ARG_ITEMS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_single_choice, container, false);
    }

    @Override
    protected void updateStarBar() {
        // Tints both the status bar and the navigation bar with the service module's
        // color_alpha_40.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(cn.zenrorel.service.R.color.color_alpha_40));

    }

    RecyclerView _list;
    View _noItem;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _list = (RecyclerView) view.findViewById(cn.zenrorel.service.R.id.list);
        _noItem = view.findViewById(cn.zenrorel.service.R.id.no_item);
        // The empty-item view is shown only when there are no slices, and the list stays visible
        // either way. The header then reads 其他(n), e.g. 其他(4) for four slices.
        _noItem.setVisibility(_items.isEmpty() ? View.VISIBLE : View.GONE);
        _list.setVisibility(View.VISIBLE);
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _list.setAdapter(new Adapter());
        _list.setHasFixedSize(true);

        ((TextView) view.findViewById(R.id.other_count)).setText("其他(" + _items.size() + ")");

    }

    /**
     * The row count and every row's contents come straight from _items.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(parent);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);

        }

        @Override
        public int getItemCount() {
            return _items.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView value;
        View arrowRight;

        public ViewHolder(ViewGroup parent) {
            // Inflates the row without attaching it to the parent, as RecyclerView expects, and
            // makes the holder itself the click listener.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_pie_choice, parent, false));
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            value = (TextView) itemView.findViewById(R.id.value);
            arrowRight = itemView.findViewById(R.id.arrow_right);
        }

        int _position;

        /**
         * Stores the position so onClick returns the row currently shown, because recycled holders
         * are rebound to new positions.
         */
        void bind(int position) {

            _position = position;
            PieChartView.Data data = _items.get(position);

            name.setText(data.name + "");
            // precent is a fraction that is multiplied by 100 before formatting. For example,
            // 0.256 is passed to formatPercentOnePoint as 25.6 and shown in full-width parentheses
            // after the value.
            value.setText(FormatUtils.formatDouble(data.value) + "（" + Tools.formatPercentOnePoint(data.precent * 100) + "%）");

            // The right arrow appears only for slices that have children.
            if (data.hasChild) {
                arrowRight.setVisibility(View.VISIBLE);
            } else {
                arrowRight.setVisibility(View.GONE);
            }

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // setResult runs before finish so the result reaches the caller. The index is always
            // put, and the slice data only when _items is non-null.
            Intent result = new Intent();
            result.putExtra(RESULT_EXTRA_INDEX, _position);
            if (_items != null) {
                result.putExtra(RESULT_EXTRA_DATA, _items.get(_position));
            }
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
