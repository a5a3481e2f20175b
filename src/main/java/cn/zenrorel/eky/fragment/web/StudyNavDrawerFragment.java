/*
 * Shows a drawer list whose first row is a fixed default label and whose other rows are labels
 * fetched by StudyFetchLabelListFetcher, and hands the chosen label to the parent fragment. The
 * labels and their fetcher live in IData, stored with saveInstanceData, so a recreated view reuses
 * them and a fetch starts only when none was kept. onCreateView attaches the fragment as the
 * fetcher's view and onDestroyView detaches it. In between, onData filters each payload into
 * IData.labels and refreshes the Adapter. The checked index is kept by Icepick and re-applied on
 * each view creation.
 */
package cn.zenrorel.eky.fragment.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Label;
import cn.zenrorel.service.fetcher.StudyFetchLabelListFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航抽屉
 * <p/>
 * 首项为 #综合学习，其后为各标签
 */
public class StudyNavDrawerFragment extends FragmentX implements Fetcher.View<DataWrapper>, ListView.OnItemClickListener {
    /**
     * Rows are DEFAULT_LABEL at position 0, followed by _idata.labels shifted down by one.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One more than the fetched labels, to make room for the default row: with 2 labels
            // the count is 3, and with none it is 1.
            return _idata.labels.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) return DEFAULT_LABEL;
            // Position 2 returns labels.get(1), because position 0 is taken by DEFAULT_LABEL.
            return _idata.labels.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_item, parent, false);
            }
            Label label = (Label) getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.text);
            tv.setText(label.getLabelName());
            return convertView;
        }
    }

    /**
     * Holds the label list and its fetcher together, so both survive view recreation through
     * saveInstanceData and restoreInstanceData.
     */
    static class IData {
        final List<Label> labels = new ArrayList<>();
        final StudyFetchLabelListFetcher fetcher;

        IData(Context context) {
            fetcher = new StudyFetchLabelListFetcher(context);
        }
    }

    IData _idata;
    BaseAdapter _adapter;
    @Bind(R.id.list) ListView _list;

    /**
     * Rebuilt on every onCreateView from a string resource, so its text follows the current
     * context.
     */
    Label DEFAULT_LABEL;
    /**
     * Index of the checked row, counting the default row as 0; the Icepick binder saves and
     * restores it.
     */
    @State int _checkedPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores _checkedPosition before the range check and callback below use it.
        Icepick.restoreInstanceState(this, savedInstanceState);
        DEFAULT_LABEL = new Label(0, getContext().getString(R.string.zonghe_xuexi), 1);
        _idata = (IData) restoreInstanceData();
        // With no kept IData, a new one is stored before its fetch starts, so later views reuse it
        // and do not fetch again.
        if (_idata == null) {
            _idata = new IData(getContext());
            saveInstanceData(_idata);
            _idata.fetcher.go();
        }
        View root = inflater.inflate(R.layout.fragment_study_nav_drawer, container, false);
        ButterKnife.bind(this, root);
        _adapter = new Adapter();
        _list.setAdapter(_adapter);
        // Attached after _adapter exists, because onData calls notifyDataSetChanged on it.
        _idata.fetcher.takeView(this);
        _list.setOnItemClickListener(this);

        // A restored index can exceed the current count while labels are still empty: index 3 with
        // no labels (count 1) falls back to 0.
        if (_checkedPosition >= _adapter.getCount()) _checkedPosition = 0;
        // The row is marked checked only when the parent fragment took the label; without a
        // listening parent, nothing is checked.
        if (callback(_checkedPosition)) {
            _list.setItemChecked(_checkedPosition, true);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the fragment so the fetcher no longer delivers data to this destroyed view.
        _idata.fetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> who, DataWrapper payload) {
        // A payload with null data leaves the previous labels and list unchanged.
        if (payload.data != null) {
            _idata.labels.clear();
            for (Object o : ((List) payload.data)) {
                Label label = (Label) o;
                // Keeps only labels with a non-zero status, a non-empty name and a positive id;
                // for example, a label with id 0 is dropped.
                if (label.getIsStatus() == 0) continue;
                if (TextUtils.isEmpty(label.getLabelName())) continue;
                if (label.getId() <= 0) continue;
                _idata.labels.add(label);
            }
            _adapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checked state and _checkedPosition change only when the parent handled the label,
        // but the click is tracked either way.
        boolean callback = callback(position);
        if (callback) {
            _list.setItemChecked(position, true);
            _checkedPosition = position;
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Passes the label at position to the parent fragment if it implements OnLabelCheckedListener
     * and returns true. An out-of-range position or any other parent returns false and sends
     * nothing.
     */
    boolean callback(int position) {
        if (position >= 0 && position < _adapter.getCount()) {
            Fragment parent = getParentFragment();
            if (parent instanceof OnLabelCheckedListener) {
                OnLabelCheckedListener listener = (OnLabelCheckedListener) parent;
                Label label = (Label) _adapter.getItem(position);
                listener.onLabelChecked(label);
                return true;
            }
        }
        return false;
    }

    /**
     * Implemented by the parent fragment to receive each chosen label, including the one sent from
     * onCreateView for the restored position.
     */
    public interface OnLabelCheckedListener {
        void onLabelChecked(Label label);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes _checkedPosition so that a recreated fragment checks the same row.
        Icepick.saveInstanceState(this, outState);
    }
}
