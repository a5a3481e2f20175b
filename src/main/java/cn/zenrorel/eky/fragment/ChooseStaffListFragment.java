/*
 * Staff picker screen, hosted in a ContainerActivity, that lists staff grouped under job labels
 * and returns either one chosen doctor or a list of several. The static builders pack the options
 * into arguments that onCreate reads back, and onViewCreated then fills an IData, either at once
 * from the Session's staff or later through onData when an office id calls for a fetch. IData
 * holds the fetchers, the flat list the adapter shows (label strings mixed with Doctor objects),
 * the job-keyed groups and the multi selection, and it is kept across view recreation. Row clicks
 * either change that selection or finish the activity with a result.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.fetcher.DoctorsFetcher;
import cn.zenrorel.service.fetcher.ScheduleFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Route(path = "/workflow/ChooseStaffListFragment")
public class ChooseStaffListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    DoctorAdapter _adapter;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    Doctor  _selelctDoctor;
    List<Doctor>  _selelctDoctors;
    /**
     * Shared by the adapter, the holders and the fetch callback; recovered from
     * restoreInstanceData when a kept instance exists, so the selection outlives view recreation.
     */
    IData _data;
    @Bind(R.id.btn_ok)
    TextView _btnOk;


    /**
     * Read from ARG_ISMULTI; makes rows toggle membership in IData.selectDoctors instead of
     * returning one doctor, and shows the OK button and the select-all action.
     */
    boolean _isMuliti = false;
    boolean _isCreatePatient = false;
    /**
     * Zero means staff come from the Session; any other value starts a DoctorsFetcher lookup for
     * that office.
     */
    long  _officeId;
    public final static String RESULT_DOCTOR = "doctor";

    private static final String ARG_TITLE = "title";

    private static final String ARG_DOCTORS = "_doctors";
    private static final String ARG_JOB = "_job";
    private static final String ARG_ISMULTI = "_multi";
    private static final String ARG_OFFICE_ID = "office_id";
    private static final String ARG_CREATEPATIENT = "create_patient";

    /**
     * Job value that matches every group in build and gives the title its generic staff wording.
     */
    public static final String STAFF_ALL = "__all";

    /**
     * Comma-separated job filter: split on commas for build, but compared whole against role names
     * in buildAttendants.
     */
    String _job = "";

    private String mTitle;

    /**
     * Single choice with office id 0, so the staff list comes from the Session.
     */
    public  static  Intent buildPickIntent(Context context, Doctor doctor){
        return  buildPickIntent(context, doctor, 0);
    }

    //单选
    public  static  Intent buildPickIntent(Context context, Doctor doctor, long officeId){

        // The preselected doctor travels as JSON under RESULT_DOCTOR; with a null doctor the key
        // is absent and onCreate falls back to an empty JSON object.
        Bundle extraData = new Bundle();
        extraData.putLong(ARG_OFFICE_ID, officeId);
        if (doctor != null) {
            extraData.putString(RESULT_DOCTOR, doctor.toJsonString());
        }
        return ContainerActivity.buildIntent(context, ChooseStaffListFragment.class, extraData, "");
    }

    //单选
    public  static  Intent buildPickIntent(Context context, Doctor doctor, long officeId, String job){

        // Same as the overload above plus a job filter, such as a single job name or STAFF_ALL.
        Bundle extraData = new Bundle();
        extraData.putLong(ARG_OFFICE_ID, officeId);
        if (doctor != null) {
            extraData.putString(RESULT_DOCTOR, doctor.toJsonString());
        }
        extraData.putString(ARG_JOB, job);
        return ContainerActivity.buildIntent(context, ChooseStaffListFragment.class, extraData, "");
    }

    /**
     * Adds a title that takes precedence over the job-based wording in addActionBarCenterView.
     */
    public  static  Intent buildPickIntent(Context context, Doctor doctor, long officeId, String job,String title){

        Bundle extraData = new Bundle();
        extraData.putLong(ARG_OFFICE_ID, officeId);
        if (doctor != null) {
            extraData.putString(RESULT_DOCTOR, doctor.toJsonString());
        }
        extraData.putString(ARG_JOB, job);
        extraData.putString(ARG_TITLE, title);
        return ContainerActivity.buildIntent(context, ChooseStaffListFragment.class, extraData, "");
    }

    //多选
    public  static  Intent buildPickIntent(Context context, List<Doctor> doctor, long officeId){

        // Multi choice: the preselected list is serialized with GSONUtil under ARG_DOCTORS and
        // becomes the starting selection when IData is first created.
        Bundle extraData = new Bundle();
        extraData.putLong(ARG_OFFICE_ID, officeId);
        extraData.putBoolean(ARG_ISMULTI, true);

        if (doctor != null) {
            extraData.putString(ARG_DOCTORS, GSONUtil.buildGson().toJson(doctor));
        }

        return ContainerActivity.buildIntent(context, ChooseStaffListFragment.class, extraData, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        TextView left = new TextView(getContext());
        left.setText("取消");
        left.setTextSize(14);
        left.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return  left;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView  textView = new TextView(getContext());
        // Precedence is explicit title, then job, then the default wording; a job other than
        // STAFF_ALL is appended to a fixed prefix.
        if (!TextUtils.isEmpty(mTitle)) {
            textView.setText(mTitle);
        } else if (!TextUtils.isEmpty(_job)) {
            if (TextUtils.equals(STAFF_ALL, _job))
                textView.setText("选择员工");
            else
                textView.setText("选择" + _job);
        } else {
            textView.setText("选择随访人");
        }

        // The activity title is set to the same text chosen for the bar.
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
    protected View addActionBarRightView() {
        if (_isMuliti) {
            TextView left = new TextView(getContext());
            left.setText("全选");
            left.setTextSize(14);
            left.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            return left;
        }

        // Null leaves the right slot empty in single-choice mode.
        return null;
    }

    @Override
    public void onActionBarRightClick() {
        if (!_isMuliti)
            return;

        // Gathers every grouped doctor, including groups the job filter kept off the screen. With
        // 5 grouped staff and 3 selected, the selection becomes all 5; with 5 of 5 it is cleared.
        // After buildAttendants the map is empty, so this only clears.
        List<Doctor> lstAll = new ArrayList<>();

        for (String job: _data.group.keySet()) {
            lstAll.addAll(_data.group.get(job));
        }

        if (_data.selectDoctors.size() < lstAll.size()) {
            _data.selectDoctors.clear();
            _data.selectDoctors.addAll(lstAll);
        } else {
            _data.selectDoctors.clear();
        }

        // Whole-list refresh because any row's check mark may change; updateView then recolours
        // the OK button.
        recyclerView.getAdapter().notifyDataSetChanged();

        updateView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "{}" default hands the parser an empty object rather than nothing when no doctor was
        // passed.
        String doctorString = Utils.getArgumentString(this, RESULT_DOCTOR, "{}");
        mTitle = Utils.getArgumentString(this, ARG_TITLE, "");
        _selelctDoctor = (Doctor) RestHelper.getInstanceByJSON(doctorString, Doctor.class);


        String doctorsString = Utils.getArgumentString(this, ARG_DOCTORS, "[]");
        // The anonymous TypeToken subclass keeps the List<Doctor> element type available to Gson
        // at runtime.
        _selelctDoctors = GSONUtil.buildGson().fromJson(doctorsString, new TypeToken<List<Doctor>>() {
        }.getType());

        _isMuliti = Utils.getArgumentBoolean(this, ARG_ISMULTI, false);
        _officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0);
        _job = Utils.getArgumentString(this, ARG_JOB, "");
        _isCreatePatient = Utils.getArgumentBoolean(this, ARG_CREATEPATIENT, false);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        visibleActionBar();

        // restoreInstanceData may hand back an IData kept from an earlier view; any other value is
        // ignored.
        Object data = restoreInstanceData();
        if (data instanceof IData)
        {
            _data = (IData)data;
        }

        boolean freshData = _data == null;
        if (_data == null) {
            _data = new IData(getContext());
        }
        // The display list and groups are rebuilt below on every view creation, so they are
        // emptied first; selectDoctors is not cleared and carries over.
        _data.doctors.clear();
        _data.group.clear();

        // Has to run before recyclerView and _btnOk are used below.
        ButterKnife.bind(this, view);

        // The adapter holds the same list object as _data.doctors, so later build calls change
        // what it shows.
        _adapter = new DoctorAdapter(_data.doctors);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(_adapter);

        // Office id 0 takes staff synchronously from the Session; otherwise the list stays empty
        // until onData. _job.split(",") turns "A,B" into two filters, and an empty _job yields one
        // empty filter that every key contains, so all groups show.
        if (_officeId == 0) {
            if (_isCreatePatient) {
                // The create-patient path lists staff whose role names include _job exactly, with
                // no labels.
                List<Doctor> allStaff = Session.getInstance(context).getAllStaff(_isMuliti);

                _data.buildAttendants(allStaff, _job);
            } else
                _data.build(Session.getInstance(context).getAllStaff(_isMuliti), _job.split(","));
        } else {
            // Shows the loading state until onData calls loadingOk or loadFail.
            loading();

            _data.doctorsFetcher.getById(_officeId);
        }

        if (_isMuliti) {
            _btnOk.setVisibility(View.VISIBLE);

            // The multi selection starts from the list passed in only when no IData was kept.
            if (freshData) {
                _data.selectDoctors.clear();
                _data.selectDoctors.addAll(_selelctDoctors);
            }

        } else {
            _btnOk.setVisibility(View.GONE);
        }




        // Colours the OK button from the selection now in place.
        updateView();


    }


    @Override
    public void onResume() {
        super.onResume();
        // takeView registers this fragment as the fetchers' receiver while resumed; onPause clears
        // it with null.
        _data.scheduleFetcher.takeView(this);
        _data.doctorsFetcher.takeView(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        _data.scheduleFetcher.takeView(null);
        _data.doctorsFetcher.takeView(null);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root of fragment_doctors are not
        // applied.
        View retValue = inflater.inflate(R.layout.fragment_doctors, null);

        return retValue;
    }


    /**
     * Shows the mixed IData.doctors list, where String entries become label rows and Doctor
     * entries become selectable rows, for example ["A", d1, d2, "B", d3].
     */
    class DoctorAdapter extends RecyclerView.Adapter {
        public static final int TYPE_DOCTOR = 2;

        private List doctors;

        public DoctorAdapter(List doctors) {
            this.doctors = doctors;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_DOCTOR) {
                return new DoctorViewHolder(parent);

            } else
                return new LabelHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof DoctorViewHolder) {

                Doctor d = (Doctor) doctors.get(position);
                ((DoctorViewHolder) holder).onBind(d);


            } else {

                String label = (String) doctors.get(position);
                ((LabelHolder) holder).onBind(label);
            }

        }

        @Override
        public int getItemCount() {
            return doctors.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Anything that is not a Doctor gets the default type 0, which onCreateViewHolder
            // turns into a LabelHolder.
            if (doctors.get(position) instanceof Doctor)
                return TYPE_DOCTOR;
            else
                return super.getItemViewType(position);
        }
    }


    class LabelHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.label)
        TextView _label;
        @Bind(R.id.icon)
        ImageView _icon;

        public LabelHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lebel, parent, false));

            ButterKnife.bind(this, this.itemView);
        }

        void onBind(String text)
        {
            _label.setText(text);
            // Label rows always hide their icon.
            _icon.setVisibility(View.GONE);
        }

    }

    class DoctorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.is_checked)
        ImageView _checked;

        Doctor _doctor;

        public DoctorViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_value, parent, false));

            ButterKnife.bind(this, this.itemView);
            this.itemView.setOnClickListener(this);
        }

        /**
         * Multi mode tests membership with List.contains, so matching rests on Doctor.equals;
         * single mode compares ids with the preselected doctor.
         */
        @TargetApi(23)
        public void onBind(Doctor doctor) {
            _doctor = doctor;


            if (_isMuliti ) {
                if (_data.selectDoctors.contains(_doctor))
                    _checked.setVisibility(View.VISIBLE);
                else
                    _checked.setVisibility(View.INVISIBLE);
            } else{
                if (_doctor.getId() == _selelctDoctor.getId()) {
                    _checked.setVisibility(View.VISIBLE);

                } else {
                    _checked.setVisibility(View.INVISIBLE);
                }
            }

            // An id of -1 marks the placeholder entry that build puts at the front of the first
            // group; it is shown with a fixed text instead of a name.
            if (doctor.getId() == -1) {
                this.name.setText("未指定随访人");
            } else
                this.name.setText(doctor.getName());


        }

        /**
         * Multi mode toggles this doctor in the selection and redraws every row; single mode
         * returns the doctor under RESULT_DOCTOR and closes, but only for a non-null doctor whose
         * label type is 0. The analytics click is recorded in every case.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if( _isMuliti) {
                if (_data.selectDoctors.contains(_doctor))
                    _data.selectDoctors.remove(_doctor);
                else
                    _data.selectDoctors.add(_doctor);

                recyclerView.getAdapter().notifyDataSetChanged();

                updateView();

            } else if (_doctor != null && _doctor.getLabeType() ==0) {
                Intent data = new Intent();
                data.putExtra(RESULT_DOCTOR, _doctor);

                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

    /**
     * Grey when nothing is selected, blue otherwise, matching onBtnOkClicked, which ignores clicks
     * on an empty selection.
     */
    void updateView() {
        if (_data.selectDoctors.isEmpty())
            _btnOk.setTextColor(getResources().getColor(R.color.text_gray_sub));
        else
            _btnOk.setTextColor(getResources().getColor(R.color.main_blue));
    }

    /**
     * Only DoctorsFetcher results are handled, and a null payload counts as a failed load; the
     * payload is treated as a List<Doctor> and built the same way as in onViewCreated.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        if (fetcher instanceof DoctorsFetcher)
        {
            if (data.data != null) {

                if (_isCreatePatient) {

                    List<Doctor> allStaff = (List<Doctor> ) data.data;


                    _data.buildAttendants(allStaff, _job);
                } else
                    _data.build((List<Doctor> ) data.data,  _job.split(","));

                loadingOk();
            }else
                loadFail();
        }
    }

    /**
     * Returns the whole selection as an ArrayList extra named "doctors" and finishes the activity.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btn_ok)
    void onBtnOkClicked() {
       if (_data.selectDoctors.isEmpty())
           return;

        ArrayList<Doctor> list =  _data.selectDoctors;
        Intent intent = new Intent();
        intent.putExtra("doctors",  list);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }


    /**
     * State kept across view recreation: the two fetchers, the flat display list, the groups keyed
     * by job and the multi selection.
     */
    static class IData
    {
        final ScheduleFetcher scheduleFetcher;
        final DoctorsFetcher doctorsFetcher;

        List<Object> doctors = new ArrayList<>();
        /**
         * TreeMap keeps job keys in natural String order, so label sections appear sorted and the
         * first key is the smallest.
         */
        Map<String, List<Doctor>> group = new TreeMap<>();

        ArrayList<Doctor> selectDoctors = new ArrayList<>();

        IData(Context context)
        {
            this.scheduleFetcher = new ScheduleFetcher(context);
            this.doctorsFetcher = new DoctorsFetcher(context);
        }

        /**
         * Single-job variant: groups every doctor by job, then appends each group whose key
         * contains job, label first; an empty job shows all groups.
         */
        void build(List<Doctor> list, String  job) {

            for (Doctor t : list) {
                t.setId(t.getProviderId());
                List<Doctor> subList = group.get(t.getJob());
                if (subList == null) {
                    subList = new ArrayList<>();
                    group.put(t.getJob(), subList);
                }

                subList.add(t);
            }

            for ( String key : group.keySet() ) {
                if (TextUtils.isEmpty(job) || key.contains(job) ) {
                    this.doctors.add(key);
                    this.doctors.addAll(group.get(key));
                }
            }

        }

        /**
         * Each doctor's id is overwritten with its provider id before grouping, and doctors with
         * no job are left out of the groups. Filters match by substring, so keys "Head Nurse" and
         * "Nurse" both pass the filter "Nurse".
         */
        void build(List<Doctor> list, String... jobs) {

            for (Doctor t : list) {
                t.setId(t.getProviderId());
                if (TextUtils.isEmpty(t.getJob()))
                    continue;

                List<Doctor> subList = group.get(t.getJob());
                if (subList == null) {
                    subList = new ArrayList<>();
                    group.put(t.getJob(), subList);
                }

                subList.add(t);
            }

            // Doctors with id -1 go to the front of the first group in key order, but only when
            // some group exists; a -1 doctor with no job reaches the list only this way.
            for (Doctor t : list) {
                if (t.getId() == -1 && group.size() > 0) {
                   List<Doctor> subList = group.get(group.keySet().iterator().next());
                    subList.add(0, t);
                }
            }

            // Each key is tested against every filter, and STAFF_ALL matches any key; a matching
            // group adds its label string followed by its doctors.
            for ( String key : group.keySet() ) {
                for (String job : jobs) {
                    if (key.contains(job) || STAFF_ALL.equals(job)) {
                        this.doctors.add(key);
                        this.doctors.addAll(group.get(key));
                    }
                }

            }

        }


        /**
         * Flat list with no labels: a doctor is added once when any of its role names equals role
         * exactly, and group is left untouched.
         */
        void buildAttendants(List<Doctor>  list, String role)
        {
            for ( Doctor t : list) {
                t.setId(t.getProviderId());


                for (String userRole : t.getRoleNames()) {
                    if (userRole.equals(role)) {
                        this.doctors.add(t);
                        break;
                    }
                }

            }
        }

    }

}
