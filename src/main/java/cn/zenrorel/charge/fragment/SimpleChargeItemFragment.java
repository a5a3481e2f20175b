/*
 * Shows the simple charge groups configured for the current office as a checklist. On the
 * next-step action it copies the checked groups into the shared ConfigChargeCache and moves on to
 * SimpleChargeEditFragment. onCreate may seed that cache with a new order built from the
 * appointment and patient JSON arguments. onViewCreated builds or restores a Data holder keyed by
 * the cache's office id and, if no config is cached yet, asks ChargeConfigFetcher for it, whose
 * result comes back through onData. Rows toggle the isSelect flag on the group objects themselves,
 * which is the state the next step reads.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/charge/SimpleChargeItemFragment")
public class SimpleChargeItemFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private final static String ARG_APPT = "appt";
    private final static String ARG_PATIENT = "patient";

    /**
     * Passes an empty bundle, so the appointment and patient arguments read in onCreate are absent
     * and their "{}" defaults are used.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ChatContainerActivity.buildIntent(context, SimpleChargeItemFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("选择收费项目");
        // Mirrors the title into the hosting activity as well as into the action bar view.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("下一步");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {

        // Finishes with RESULT_OK without touching the cache, so nothing chosen on this screen is
        // copied into it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // This first pass only checks that at least one group is checked; if none is, the cache is
        // left untouched.
        boolean b = false;
        for (ConfigChargeCache.ConfigGroup group : _data.configGroups) {
            if (group.isSelect) {
                b = true;
            }
        }
        if (!b) {
            Toast.makeText(getContext(), "请至少选择一项!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Rebuilds the cached selection from scratch so that groups unchecked on this screen drop
        // out of it.
        _configChargeCache.removeAllGroup();
        for (ConfigChargeCache.ConfigGroup group : _data.configGroups) {
            if (group.isSelect) {
                // Prefers the equal group already held in the cache (loaded into selectGroups by
                // Data.init) over the fresh config instance, so whatever that cached instance
                // carries is kept; a newly checked group is added as the config instance.
                ConfigChargeCache.ConfigGroup _group = null;
                for (ConfigChargeCache.ConfigGroup group1 : _data.selectGroups) {
                    if (group1.equals(group)) {
                        _group = group1;
                        break;
                    }
                }
                if (_group == null) {
                    _group = group;
                }
                _configChargeCache.addGroupItem(_group);
                for (ConfigChargeCache.ConfigItem item : group.items) {
                    Log.e("chargeItem", "chargeItem " + item.allowOrderDiscount);
                }
            }
        }
        ((FragmentTransaction) getActivity()).transactionToNext(this, SimpleChargeEditFragment.getFragment());
    }

    ConfigChargeCache _configChargeCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared singleton is what Data and the next fragment read, so the state set below
        // reaches both.
        _configChargeCache = ConfigChargeCache.getInstance(getContext());
        // Missing arguments fall back to "{}", so both parses are given an empty JSON object.
        String apptString = Utils.getArgumentString(this, ARG_APPT, "{}");
        String patientString = Utils.getArgumentString(this, ARG_PATIENT, "{}");
        Appointment appt = RestHelper.getInstanceByJSON(apptString, Appointment.class);
        Patient patient = RestHelper.getInstanceByJSON(patientString, Patient.class);
        //先初始数据
        if (patient.getId() != 0) {
            ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
            creatorInfo.patientId = patient.getId();
            creatorInfo.officeId = patient.getOfficeId();
            ChargeOrder chargeOrder = new ChargeOrder();
            chargeOrder.setVisitingTime(appt.getStartTime());
            chargeOrder.setAppointmentId(appt.getId());
            Doctor doctor = new Doctor();
            // A doctor is attached only when the appointment names one with a positive id;
            // otherwise the order carries no doctor.
            if (appt.getDoctorId() > 0) {
                doctor.setId(appt.getDoctorId());
                doctor.setName(appt.getDoctorName());
                chargeOrder.setDoctor(doctor);
            }
            _configChargeCache.init(creatorInfo, chargeOrder);
            _configChargeCache.setIsCreate(true);
            _configChargeCache.setIsSimple(true);
        }

    }

    /**
     * Kept across view re-creation through saveInstanceData; holds the group list the adapter
     * shows and the groups the cache already has chosen for one office.
     */
    static class Data {
        Context _context;

        List<ConfigChargeCache.ConfigGroup> configGroups = new ArrayList<>();
        /**
         * Holds the cache's chosen groups; used to mark configGroups and to pick the cached
         * instance on the next step.
         */
        List<ConfigChargeCache.ConfigGroup> selectGroups = new ArrayList<>();
        ConfigChargeCache configChargeCache;
        ChargeConfigFetcher configFetcher;

        long officeId;

        Data(Context context) {
            _context = context;
            configFetcher = new ChargeConfigFetcher(context);
        }

        /**
         * Stays null until the cache has a config for officeId, which is how onViewCreated decides
         * whether to fetch.
         */
        ConfigChargeCache.Config config;

        void takeView(Fetcher.View view) {
            configFetcher.takeView(view);
        }

        /**
         * Leaves both lists as they were when no config is cached. Otherwise the shown list
         * becomes the config's simple groups, each marked selected when an equal group is cached;
         * e.g. with groups A, B, C and only A cached, only A starts checked.
         */
        void init() {
            configChargeCache = ConfigChargeCache.getInstance(_context);
            config = ConfigChargeCache.getInstance(_context).getConfig(officeId);
            if (config != null) {
                configGroups.clear();
                configGroups.addAll(config.simpleGroups);
                selectGroups.addAll(ConfigChargeCache.getInstance(_context).getCacheGroup(officeId));
                for (ConfigChargeCache.ConfigGroup group : configGroups) {
                    if (selectGroups.contains(group)) {
                        group.isSelect = true;
                    } else {
                        group.isSelect = false;
                    }
                }
            }
        }
    }

    Data _data;

    @Override
    public void onResume() {

        super.onResume();

        // Registers this fragment as the fetcher's view; onPause clears it again with null.
        _data.takeView(this);

    }

    @Override
    public void onPause() {

        super.onPause();
        _data.takeView(null);


    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_load_list, null);

        return view;
    }

    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    RecyclerView _recyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Reuses a Data saved for an earlier view of this fragment, keeping its lists and
        // selection flags; only a fresh Data reads the office id and loads the cached config.
        _data = (Data) restoreInstanceData();

        if (_data == null) {
            _data = new Data(getContext());
            _data.officeId = ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId;
            _data.init();
            saveInstanceData(_data);
        }

        _compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        // Pull-to-refresh is disabled because checkCanDoRefresh always returns false.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }


        });
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        // Re-reads the office id from the cache even for a restored Data, so the fetch below and
        // onData use the current creator's office.
        _data.officeId = ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId;
        // Fetches only when no config was found; the result arrives in onData.
        if (_data.config == null) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        }

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Results from any other fetcher are ignored.
        if (fetcher instanceof ChargeConfigFetcher) {
            ResponseData responseData = (ResponseData) data.data;
            if (responseData != null) {

                // Stores the fetched list as this office's config in the cache, then re-runs init
                // so Data reads it back from there before the list redraws.
                _configChargeCache.buildConfig(_data.officeId, (List) responseData.getData());

                _data.init();
                _recyclerView.getAdapter().notifyDataSetChanged();
                loadingOk();
            } else {
                // A null ResponseData counts as a failed load.
                loadFail();
            }
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView _name;
        CheckBox _select;
        ConfigChargeCache.ConfigGroup _configGroup;

        /**
         * Sets the checkbox both ways because holders are reused for other rows.
         */
        void onBind(ConfigChargeCache.ConfigGroup group) {

            _configGroup = group;
            _name.setText(_configGroup.name + "");
            if(_configGroup.isSelect) {
                _select.setChecked(true);
            }else{
                _select.setChecked(false);
            }

        }

        public ViewHolder(ViewGroup parent) {

            super(LayoutInflater.from(getContext()).inflate(R.layout.item_charge_type, parent, false));
            _name = (TextView) itemView.findViewById(R.id.name);
            _select = (CheckBox) itemView.findViewById(R.id.select);
            // The row and the checkbox call the same toggle, so a tap on either flips the same
            // flag.
            itemView.setOnClickListener(v -> {

                onSelectClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            _select.setOnClickListener(v -> {

                onSelectClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }

        /**
         * The model flag decides the state: it is flipped and then pushed to the checkbox,
         * overriding the checkbox's own toggle on click.
         */
        void onSelectClicked() {

            _configGroup.isSelect = !_configGroup.isSelect;
            _select.setChecked(_configGroup.isSelect);

        }

    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Binds the group object itself, so toggles write straight into Data.configGroups,
            // which onActionBarRightClick reads.
            holder.onBind(_data.configGroups.get(position));

        }

        @Override
        public int getItemCount() {

            return _data.configGroups.size();
        }
    }

}
