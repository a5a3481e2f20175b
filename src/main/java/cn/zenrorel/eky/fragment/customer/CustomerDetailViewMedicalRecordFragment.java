/*
 * Shows one medical record, passed in as a JSON string, on a read-only detail screen. A caller
 * gets an Intent from buildIntent, which stores the JSON under ARG_JSON and hosts this fragment in
 * ContainerActivity with a titled screen. Once the view exists, onViewCreated parses the JSON into
 * a MedicalRecord and fills the text views that initView bound. Any exception while parsing or
 * filling closes the activity. The action bar holds a back image on the left, which finishes the
 * activity, and a bold title in the center.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.MedicalRecord;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;

import java.util.Date;

public class CustomerDetailViewMedicalRecordFragment extends FragmentX {

    @Bind(R.id.chiefComplaint)
    TextView _chiefComplaint;
    @Bind(R.id.history)
    TextView _history;
    @Bind(R.id.pastHistory)
    TextView _pastHistory;
    @Bind(R.id.oralCheckRecords)
    TextView _oralCheckRecrods;
    @Bind(R.id.radiologyCheckRecords)
    TextView _radiologyCheckRecords;
    @Bind(R.id.diagnoseRecords)
    TextView _diagnoseRecords;
    @Bind(R.id.treatmentPlans)
    TextView _treatmentPlans;
    @Bind(R.id.cureRecords)
    TextView _cureRecords;
    @Bind(R.id.advice)
    TextView _advice;

    @Bind(R.id.date)
    TextView _date;
    @Bind(R.id.desc)
    TextView _desc;

    @Bind(R.id.doctorName)
    TextView _doctorName;


    public static final String ARG_JSON = "json";

    /**
     * The JSON is not checked here. Bad input only shows up later in onViewCreated, which then
     * finishes the activity.
     */
    public static Intent buildIntent(Context context, String json) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        return ContainerActivity.buildIntent(context, CustomerDetailViewMedicalRecordFragment.class, args, R.string.medical_record_detail);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView leftImg = new ImageView(getContext());
        leftImg.setImageResource(R.drawable.ic_back_black);
        return leftImg;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {

        TextView view = new TextView(getContext());
        view.setText("病历详情");
        view.getPaint().setFakeBoldText(true);
        // The 22 is in scaled pixels, the default unit of TextView.setTextSize(float).
        view.setTextSize(22);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        // Back finishes the whole host activity; it does not pop a fragment back stack.
        getActivity().finish();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is returned, not attached to container here. Binding right after inflation
        // fills every @Bind field, and these fields must be set before onViewCreated reads them.
        View v = inflater.inflate(R.layout.fragment_customer_detail_view_medical_record, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // An absent argument gives the empty default, which is still handed to the parser below.
        String json = Utils.getArgumentString(this, ARG_JSON, "");

        try {
            // The record is read only from the argument, with no network call, so the screen shows
            // exactly the snapshot the caller serialized.
            MedicalRecord medicalRecord = (MedicalRecord) RestHelper.getInstanceByJSON(json, MedicalRecord.class);

            _chiefComplaint.setText(medicalRecord.getChiefComplaint());
            _history.setText(medicalRecord.getHistory());
            _pastHistory.setText(medicalRecord.getPastHistory());
            _oralCheckRecrods.setText(medicalRecord.getOralCheckRecords());
            _radiologyCheckRecords.setText(medicalRecord.getRadiologyCheckRecords());
            _diagnoseRecords.setText(medicalRecord.getDiagnoseRecords());
            _treatmentPlans.setText(medicalRecord.getTreatmentPlans());
            _cureRecords.setText(medicalRecord.getCureRecords());
            _advice.setText(medicalRecord.getAdvice());

            // When getDate returns null the date shows a question mark rather than failing.
            Date d = RestHelper.getDate(medicalRecord.getAppointDateTime());

            if (d == null) {
                _date.setText("?");
            } else {
                _date.setText(Utils.formatWhen(getActivity(), d.getTime(), true, true, true, false));
            }

            // setText(int) resolves a string resource, so the description is one of two resource
            // strings chosen by isFirstVisit.
            _desc.setText(medicalRecord.isFirstVisit() ? R.string.first_visit : R.string.not_first_visit);
            _doctorName.setText(medicalRecord.getDoctorName());


        } catch (Exception e) {
            // Catching Exception covers a failed parse as well as a null record, so the screen
            // closes rather than staying with only some fields filled.
            e.printStackTrace();
            getActivity().finish();
        }
    }
}
