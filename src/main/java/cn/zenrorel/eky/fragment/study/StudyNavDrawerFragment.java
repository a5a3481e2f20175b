/*
 * Shows a drawer list of study labels with a fixed default label at row 0 and reports the chosen
 * label to the parent fragment. Labels live in an IData object stored with saveInstanceData; a new
 * fetch starts only when restoreInstanceData returns none. onData filters fetched labels into
 * IData.labels, and the adapter reads that list. The checked row index is saved through Icepick
 * and, on view creation, clamped and re-sent to the parent. The fragment registers with the
 * fetcher when its view is built and unregisters in onDestroyView.
 */
package cn.zenrorel.eky.fragment.study;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Label;
import cn.zenrorel.common.fetcher.StudyFetchLabelListFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.R;

import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class StudyNavDrawerFragment extends FragmentX implements Fetcher.View<DataWrapper>, AdapterView.OnItemClickListener {

    /**
     * Descriptors for onCreateView and onItemClick, built once by ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    @Bind(R.id.list)
    ListView _list;

    /**
     * Row index counting the default label as 0; saved and restored by the Icepick helper.
     */
    @State
    int _checkedPosition = 0;

    /**
     * Holds the fetched labels and their fetcher; when restoreInstanceData returns an existing
     * instance it is reused and no new fetch starts.
     */
    IData _idata;

    BaseAdapter _adapter;

    /**
     * Rebuilt on each view creation with id 0 and the zonghe_xuexi string, and always shown as row
     * 0.
     */
    Label DEFAULT_LABEL;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StudyNavDrawerFragment.java", StudyNavDrawerFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "cn.zenrorel.eky.fragment.study.StudyNavDrawerFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 95);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "cn.zenrorel.eky.fragment.study.StudyNavDrawerFragment",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 147);
    }

    /**
     * The real onCreateView body, invoked by the aspect through the closure. Icepick state is
     * restored first so _checkedPosition is known before it is clamped, and the view is bound
     * before _list is touched.
     */
    static final View onCreateView_aroundBody0(StudyNavDrawerFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        Icepick.restoreInstanceState(fragment, savedInstanceState);

        fragment._idata = (IData) fragment.restoreInstanceData();
        if (fragment._idata == null) {
            fragment._idata = new IData(fragment.getContext());
            fragment.saveInstanceData(fragment._idata);
            // The fetch starts only for a newly created IData.
            fragment._idata.fetcher.go();
        }


        View v = inflater.inflate(R.layout.fragment_study_nav_drawer, container, false);
        ButterKnife.bind(fragment, v);

        fragment.DEFAULT_LABEL = new Label(0l, fragment.getContext().getString(R.string.zonghe_xuexi), 1);
        fragment._adapter = fragment.new Adapter();

        fragment._list.setAdapter(fragment._adapter);
        // Registers only after _adapter exists, because onData calls notifyDataSetChanged on it.
        fragment._idata.fetcher.takeView(fragment);
        fragment._list.setOnItemClickListener(fragment);

        // Clamps a stale saved index: if labels have not loaded yet the count is 1, so a saved 3
        // falls back to 0, the default label.
        if (fragment._checkedPosition >= fragment._adapter.getCount()) {
            fragment._checkedPosition = 0;
        }
        // Re-sends the restored selection to the parent; the row is marked checked only if a
        // parent listener took it.
        if (fragment.callback(fragment._checkedPosition)) {
            fragment._list.setItemChecked(fragment._checkedPosition, true);
        }

        return v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The view body runs inside the analytics aspect's around advice
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] args = {this, inflater, container, savedInstanceState, point};
            // The aspect's advice calls the closure's run, which calls onCreateView_aroundBody0,
            // and the returned Object is the inflated view.
            return (View) aspectj.fragmentOnCreateViewMethod(new StudyNavDrawerFragment$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the fetcher from reporting to a fragment whose view is gone.
        _idata.fetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Null data is ignored, so the previously loaded labels stay.
        if (data.data != null) {
            // Cleared before refilling, so a repeated delivery replaces the labels instead of
            // duplicating them.
            _idata.labels.clear();
            List<Label> actuals = (List) data.data;
            for (Label l : actuals) {
                // Skip inactive, unnamed or invalid labels
                if (l.getIsStatus() == 0
                        || TextUtils.isEmpty(l.getLabelName())
                        || l.getId() <= 0) {
                    continue;
                }
                _idata.labels.add(l);
            }

            // The adapter's count becomes the number of kept labels plus one.
            _adapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            try {
                // The selection changes only if the parent accepted it; an out-of-range row or a
                // missing listener keeps the previous one.
                if (callback(position)) {
                    _list.setItemChecked(position, true);
                    _checkedPosition = position;
                }
            } finally {
                // Sits in finally, so the click aspect is told even if the callback throws.
                AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(point);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    boolean callback(int position) {
        // Valid rows run from 0 to the label count; with 3 labels the count is 4, so positions 0
        // to 3 pass.
        if (position < 0 || position >= _adapter.getCount()) {
            return false;
        }

        Fragment p = getParentFragment();
        // Only the parent fragment is consulted, not the activity.
        if (p instanceof OnLabelCheckedListener) {
            Label l = (Label) _adapter.getItem(position);
            ((OnLabelCheckedListener) p).onLabelChecked(l);
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes _checkedPosition into outState, which onCreateView reads back.
        Icepick.saveInstanceState(this, outState);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static class IData {
        final List<Label> labels = new ArrayList<Label>();
        final StudyFetchLabelListFetcher fetcher;

        IData(Context context) {
            this.fetcher = new StudyFetchLabelListFetcher(context);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the default label.
            return _idata.labels.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 maps to DEFAULT_LABEL and position n to labels[n - 1].
            return position == 0 ? DEFAULT_LABEL : _idata.labels.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only new ones are inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nav_drawer_item, parent, false);
            }

            Label l = (Label) getItem(position);
            ((TextView) convertView.findViewById(R.id.text)).setText(l.getLabelName());

            return convertView;
        }
    }

    public interface OnLabelCheckedListener {
        public void onLabelChecked(Label l);
    }
}
