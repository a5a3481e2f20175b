/*
 * Lists the relationships of one patient, identified by the id in ARG_ID, and opens the related
 * patient's detail screen when a row is tapped. All loaded state lives in a Data object that pairs
 * a PatientFetcher with the list of relationships. onViewCreated reuses a Data returned by
 * restoreInstanceData and starts a request only when none was restored. loadData asks the fetcher
 * for the relationships, and onData copies the result into that list and notifies the Adapter,
 * which reads the list directly. The title bar appears only when ARG_SHOWTITLE is true.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerRelationshipFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData>> {

    static final String ARG_ID = "_id";
    static final String ARG_SHOWTITLE = ("ARG_SHOWTITLE");

    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    long _id;
    Data _data;
    RecyclerView _recyclerView;
    boolean _showTitle;

    /**
     * Builds an embeddable instance whose arguments carry only the id, so _showTitle stays false
     * and no action bar views are created.
     */
    public static CustomerRelationshipFragment buildPickBundle(long id){
        CustomerRelationshipFragment fragment = new CustomerRelationshipFragment();
        fragment.setArguments(getBundle(id));
        return fragment;
    }

    /**
     * Opens the list as its own screen; showTitle decides whether the back icon and title appear.
     */
    public static Intent buildPickIntent(Context context, long id, boolean showTitle){
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_SHOWTITLE, showTitle);

        return ContainerActivity.buildIntent(context, CustomerRelationshipFragment.class, bundle, "");
    }
    public static Bundle getBundle(long id){
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _id = Utils.getArgumentLong(this, ARG_ID, 0L);
        _showTitle = Utils.getArgumentBoolean(this, ARG_SHOWTITLE, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data is created in onViewCreated, which the fragment lifecycle runs before onResume, so
        // it is non-null here; the fragment is attached as the fetcher's view on each resume.
        _data.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here rather than in onDestroyView keeps this fragment as the fetcher's view
        // until it is destroyed.
        _data.takeView(null);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView(){
        // Both action bar builders return null when _showTitle is false, so the back icon and
        // title exist only on the standalone screen.
        if(_showTitle) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.ic_back_blue);
            return imageView;
        }
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        if(_showTitle) {
            TextView centerView = new TextView(getContext());
            centerView.setText("亲友关系");
            getActivity().setTitle(centerView.getText());
            centerView.getPaint().setFakeBoldText(true);
            centerView.setTextSize(16F);
            centerView.setTextColor(getResources().getColor(R.color.main_text_color));
            return centerView;
        }
        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        if(_showTitle) {
            visibleActionBar();
        }

        // newRecreate stays true only when no Data was restored; in that case a new fetcher and an
        // empty list are made, and the first load starts below.
        boolean newRecreate = true;
        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }
        if(_data == null) {
            _data = new Data(getContext());
        }else {
            newRecreate = false;
        }

        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        // checkCanDoRefresh returns false, so a pull gesture does not start a refresh;
        // onRefreshBegin still routes to loadData, and onData ends every refresh with
        // refreshComplete.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }
        });

        if (newRecreate) {
            loading();
            loadData();
        }
    }

    void loadData() {
        // Only issues the request; the result comes back through onData on whichever view the
        // fetcher currently holds.
        _data.patientFetcher.setGetRelationship(_id);
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData>> fetcher, DataWrapper<ResponseData> response) {
        loadingOk();
        // Success needs both a payload and no error. A null list keeps the rows already shown:
        // with three earlier rows and a null list, the three rows remain and the error view is
        // hidden.
        if(response.data != null && response.data.getError() == null) {
            List<Patient.RelationShip> relationShips = (List<Patient.RelationShip>)response.data.getData();
            if(relationShips != null) {
                // Clearing and then adding replaces the contents in place, because the Adapter
                // reads this same list; notifyDataSetChanged then redraws the rows.
                _data.relationShips.clear();
                _data.relationShips.addAll(relationShips);
                _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
            }

            if (_data.relationShips.isEmpty()) {
                _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
            } else {
                _compoundedLoadRecyclerView.hideErrorView();
            }

        }else {
            // Failure leaves the list untouched and shows the error view over it.
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
        }

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    class Adapter extends RecyclerView.Adapter<RelationHolder> {
        @Override
        public RelationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new RelationHolder(parent);
        }

        @Override
        public void onBindViewHolder(RelationHolder holder, int position) {
            holder.onBind(_data.relationShips.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.relationShips.size();
        }
    }

    class RelationHolder extends RecyclerView.ViewHolder {

        Patient.RelationShip _relationShip;
        @Bind(R.id.tv_name)
        TextView _tvName;
        @Bind(R.id.tv_status)
        TextView _tvShip;
        @Bind(R.id.tv_mark)
        TextView _tvMark;

        public RelationHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_relation_ship, parent, false));
            ButterKnife.bind(this, itemView);
            final RelationHolder relationHolder = this;
            // The listener reads _relationShip at click time, so after the holder is rebound a tap
            // opens the patient of the current row; the Patient passed on carries only the related
            // patient id.
            itemView.setOnClickListener(v -> {
                Patient p = new Patient();
                p.setId(relationHolder._relationShip.patientId);
                startActivity(CustomerDetailFragment.buildPickIntent(getContext(), p));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(Patient.RelationShip relationShip) {
            _relationShip = relationShip;

            _tvName.setText(relationShip.patientName);
            _tvShip.setText(relationShip.relationType);
            _tvMark.setText("备注: " + Utils.getNoNullString(relationShip.relationMark));
        }
    }

    /**
     * Keeps the fetcher and the loaded list together, so a restored instance brings back both.
     * takeView passes a view, or null to detach, straight to the fetcher.
     */
    static class Data {
        final PatientFetcher patientFetcher;
        final List<Patient.RelationShip> relationShips = new ArrayList<>();

        Data(Context context) {
            patientFetcher = new PatientFetcher(context);
        }

        void takeView(Fetcher.View view) {
            patientFetcher.takeView(view);
        }
    }
}
