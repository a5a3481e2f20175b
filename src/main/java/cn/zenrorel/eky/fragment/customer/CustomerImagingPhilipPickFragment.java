/*
 * Hosts an image-selection screen. On first setup it parses an appointment and a patient from JSON
 * arguments and passes them, with a category id, to an ImagingListPickFragment child placed in the
 * pager container. It also keeps an appointments fetcher in a Data holder stored through
 * saveInstanceData. The fetcher is attached to this fragment only between onResume and onPause;
 * its results are filtered into _appts and the child is reset. The right action-bar button gathers
 * the child's selected Imaging items and returns them to the caller as the activity result.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ImagingListPickFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import java.util.ArrayList;

public class CustomerImagingPhilipPickFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnBackPressListener {

    public static final String ARG_CUSTOMER_ID = "customerId";
    public static final String ARG_PATIENT = "patient";
    public static final String ARG_APPT = "appt";
    public static final String ARG_APPTS = "appts";
    public static final String ARG_PIKMODE = "mode";
    @State Appointment _appt;
    @State Patient _patient;
    @Bind(R.id.pager) FrameLayout _pager;
    @Bind(R.id.progress) DelayedProgressBar _progress;
    Data _data;
    @Bind(R.id.error_view) ErrorView _errorView;
    public TextView _centerView;
    public  boolean isUpload = false;
    /**
     * Stores the appointment list as a Serializable under ARG_APPTS and the patient as JSON under
     * ARG_PATIENT, then opens this fragment inside ContainerActivity; patient must be non-null
     * because toJsonString is called on it.
     */
    public static Intent buildIntent(Context context, Patient _patient, ArrayList<Appointment> appointmnts) {
        Bundle bundle = new Bundle();

        bundle.putSerializable(ARG_APPTS, appointmnts);
        bundle.putString(ARG_PATIENT, _patient.toJsonString());

        return ContainerActivity.buildIntent(context, CustomerImagingPhilipPickFragment.class, bundle, "");
    }

    public static Intent buildIntent(Context context, Bundle bundle) {
        return ContainerActivity.buildIntent(context, CustomerImagingPhilipPickFragment.class, bundle, "");
    }

    ArrayList<Appointment> _appts = new ArrayList<>();
    /**
     * Created in onViewCreated only on first setup; after a recreation it stays null until onData
     * finds the child again by its "sbFrag" tag.
     */
    ImagingListPickFragment _fragmentX;
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {

        //back
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("选取图片");
        getActivity().setTitle(_centerView.getText());
        _centerView.setCompoundDrawablePadding(15);
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(cn.zenrorel.eky.R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // Nothing happens while the child is unknown. Only Imaging entries with isSeclect set are
        // collected, and other item types in the child's list are skipped. The list is returned
        // under "Imagings" with RESULT_OK, and then the activity finishes.
        if (_fragmentX != null) {
            ArrayList<Imaging> arrayList = new ArrayList<Imaging>();
            for (Object o : _fragmentX.items) {
                if (o instanceof Imaging) {
                    Imaging item = (Imaging) o;
                    if (item.isSeclect) {
                        arrayList.add(item);
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("Imagings", arrayList);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(cn.zenrorel.eky.R.layout.fragment_customer_detail_imaging_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        visibleActionBar();
        // A Data object coming back here means the fragment is being recreated, so the setup block
        // below is skipped. _fragmentX then stays null, and placeSubFragment leaves whatever child
        // is already in the container.
        Object instanceData = restoreInstanceData();
        if (instanceData instanceof Data) {
            _data = (Data) instanceData;
        }
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            // Missing arguments default to an empty string. The parsed appointment and patient are
            // re-serialized into the child's arguments together with "categroy_id" (0 when
            // absent), so both must parse to non-null objects.
            _appt = (Appointment) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_APPT, ""), Appointment.class);
            _patient = (Patient) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_PATIENT, ""), Patient.class);
            int appImgCategoryId = Utils.getArgumentInt(this, "categroy_id", 0);
            Bundle intent = new Bundle();
            intent.putString(ARG_APPT, _appt.toJsonString());
            intent.putString(ARG_PATIENT, _patient.toJsonString());
            intent.putInt("categroy_id", appImgCategoryId);
            _fragmentX = new ImagingListPickFragment();
            _fragmentX.setArguments(intent);
        }
        placeSubFragment();
        loadingOk();
    }

    void placeSubFragment() {
        if (_fragmentX != null) {
            // The tag given here is the one onData uses to look the child up again.
            getChildFragmentManager().beginTransaction().replace(R.id.pager, _fragmentX, "sbFrag").commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper what) {
        if (_fragmentX == null) {
            _fragmentX = (ImagingListPickFragment) getChildFragmentManager().findFragmentByTag("sbFrag");
        }
        // A null payload leaves _appts and the child untouched. Appointments that are cancelled
        // but not failed are skipped. Because limit is checked after each add, at most 51 are
        // kept: the 51st add sees limit 50 and breaks.
        if (what.data != null) {
            ArrayList<Appointment> data = (ArrayList<Appointment>) what.data;
            _appts.clear();
            // The child gets an empty Bundle when it has no arguments.
            if (_fragmentX.getArguments() == null) {
                Bundle bundle = new Bundle();
                _fragmentX.setArguments(bundle);
            }
            int limit = 0;
            for (Appointment appt : data) {
                if (appt.isCancelled() && !appt.isFailed()) continue;
                _appts.add(appt);
                if (limit >= 50) break;
                ++limit;
            }
            _fragmentX.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view while it is resumed; onPause passes null to
        // detach it again.
        _data.fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.fetcher.takeView(null);
    }

    /**
     * Holder handed to saveInstanceData, so the same fetcher is reused whenever
     * restoreInstanceData returns it.
     */
    static class Data {
        final ApptsOfPatientFetcher fetcher;

        Data(Context context) {
            fetcher = new ApptsOfPatientFetcher(context);
        }
    }

    @OnClick(R.id.error_view)
    void onErrorViewClicked() {
        // Re-runs the appointments fetch for the customer id argument (0 when absent) and the
        // doctor id of the current session.
        long customerId = Utils.getArgumentLong(this, ARG_CUSTOMER_ID, 0L);
        _data.fetcher.go(customerId, Session.getInstance(getContext()).getDoctorId());
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }
}
