/*
 * Shows one patient's name, avatar, call and SMS buttons and body-check badges, or a prompt to
 * select a patient when none is set. A patient arrives through setAppointment or setPatient.
 * setPatient first tries CustomerCache; on a miss, it starts one combined fetch of the patient and
 * the body check when no body check is held or the held one belongs to another patient. The
 * MultiRestFetcher hands both results together to onData, which keeps them, caches a complete pair
 * and redraws through updateView. The view registers with that fetcher on attach and unregisters
 * on detach.
 */
package cn.zenrorel.eky.fragment.customer;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.common.fetcher.BodyCheckFetcher;
import cn.zenrorel.common.fetcher.MultiRestFetcher;
import cn.zenrorel.common.fetcher.PatientFetcher;
import cn.zenrorel.common.fetcher.RestFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.BitmapUtils;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.CustomerCache;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

import com.avos.avoscloud.AVAnalytics;

public class PatientHeaderView extends FrameLayout implements Fetcher.View<DataWrapper<DataWrapper[]>>{

    @Bind(R.id.name)
    TextView _name;
    @Bind(R.id.photo)
    ImageView _photo;
    @Bind(R.id.call)
    View _call;
    @Bind(R.id.sms)
    View _sms;

    @Bind(R.id.min)
    View _min;
    @Bind(R.id.ji)
    View _ji;
    @Bind(R.id.yun)
    View _yun;
    @Bind(R.id.first)
    View _isFirst;
    @Bind(R.id.select_patient)
    View _selectView;
    @Bind(R.id.info_content)
    View _info_content;

    @Bind(R.id.from)
    View _from;

    /**
     * Holds the combined fetcher and the two single fetchers it drives. It is built once in init,
     * so every fetch this view starts shares these instances.
     */
    static class Data {
        final MultiRestFetcher fetcher = new MultiRestFetcher();
        final PatientFetcher patientFetcher;
        final BodyCheckFetcher bodyCheckFetcher;

        Data(Context context) {
            patientFetcher = new PatientFetcher(context);
            bodyCheckFetcher = new BodyCheckFetcher(context);
        }
    }

    Data _data;
    private BodyCheck _bodyCheck;
    private Appointment _appt;
    private Patient _patient;

    public BodyCheck getBodyCheck() {
        return _bodyCheck;
    }

    /**
     * Redraws at once and does not check that the body check's patient id matches the held
     * patient.
     */
    public void setBodyCheck(BodyCheck _bodyCheck) {
        this._bodyCheck = _bodyCheck;
        updateView();
    }

    public Patient getPatient() {
        return _patient;
    }

    /**
     * The appointment is stored even when null. A null appointment returns before touching the
     * patient, so the shown patient and first-visit badge stay as they were.
     */
    public void setAppointment(Appointment appointment){

        this._appt = appointment;

        if(appointment == null){
            return;
        }

        // An appointment carrying only a patient id gets a stub Patient with that id and office,
        // stored back on the appointment, so setPatient has an id to look up and fetch. Id 0
        // counts as none: with no Patient either, setPatient gets null and the select prompt
        // shows.
        if(appointment.getPatient() == null && appointment.getPatientId() != 0){
            Patient p = new Patient();
            p.setId(appointment.getPatientId());
            p.setOfficeId(appointment.getOfficeId());
            appointment.setPatient(p);
        }

        // A patient whose office id is 0 takes the appointment's office id. The patient object is
        // changed in place.
        if(appointment.getPatient() != null && appointment.getPatient().getOfficeId() == 0){
            appointment.getPatient().setOfficeId(_appt.getOfficeId());
        }

        setPatient(appointment.getPatient());
    }

    public void setPatient(Patient patient){

        if(patient == null){
            this._patient = null;
            this._bodyCheck = null;
        }else {

            // A cache hit replaces both patient and body check with the cached pair. The passed
            // patient object is then not kept.
            CustomerCache.Value value = CustomerCache.getInstance().get(patient.getId());

            if(value != null){
                _patient = value.patient;
                _bodyCheck = value.bodyCheck;
            }else {
                this._patient = patient;

                // Example: holding a body check for patient 5 and setting patient 7 starts a
                // fetch. Setting patient 5 while that body check is held fetches nothing.
                if(_bodyCheck == null || _bodyCheck.getPatientId() != _patient.getId()){
                    startFetchCustomerAndBodyCheck(patient);
                }
            }
        }

        // This runs before any fetch returns. A fetched patient is drawn first from the passed
        // data, then again from onData.
        updateView();
    }

    public PatientHeaderView(Context context) {
        super(context);
        init();
    }

    public PatientHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatientHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with a null parent and then adding skips the layout root's layout params against
     * this FrameLayout. All three constructors call init, so _data exists before
     * onAttachedToWindow uses it.
     */
    public void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_patient_header, null);
        addView(view);
        ButterKnife.bind(this, view);

        _data = new Data(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _data.fetcher.takeView(this);
        if(_patient == null){

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null drops the fetcher's reference to this view; the next attach hands it back.
        _data.fetcher.takeView(null);
    }


    /**
     * onData reads the patient from slot 0 and the body check from slot 1, matching the order of
     * the two wrappers passed here. Swapping them would break those casts.
     */
    void startFetchCustomerAndBodyCheck(final Patient patient) {
        _data.fetcher.go(new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                _data.patientFetcher.go(patient);
            }

            @Override
            public RestFetcher fetcher() {
                return _data.patientFetcher;
            }
        }, new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                // The body check is requested by patient id alone.
                _data.bodyCheckFetcher.go(patient.getId());
            }

            @Override
            public RestFetcher fetcher() {
                return _data.bodyCheckFetcher;
            }
        });
    }


    @Override
    public void onData(Fetcher<DataWrapper<DataWrapper[]>> fetcher, DataWrapper<DataWrapper[]>
            data) {

        // Only the combined fetcher's result is applied; any other fetcher just causes a redraw.
        if (fetcher == _data.fetcher) {

            // A null patient slot keeps the previous patient. A null body-check slot drops a held
            // body check that belongs to another patient.
            if (data.data[0].data != null) {
                _patient = (Patient) data.data[0].data;
            }

            if (data.data[1].data != null) {
                _bodyCheck = (BodyCheck) data.data[1].data;
            } else if (_bodyCheck != null && _patient != null
                    && _bodyCheck.getPatientId() != _patient.getId()) {
                _bodyCheck = null;
            }

            // A pair is cached only when both parts are set. A patient without a body check is
            // fetched again the next time setPatient gets it.
            if(_patient != null && _bodyCheck != null){
                CustomerCache.getInstance().put(_patient, _bodyCheck);
            }
        }

        updateView();
    }

    /**
     * The prompt and the info block swap with INVISIBLE rather than GONE, so both keep their space
     * in the layout.
     */
    public void updateView() {

        if(_patient == null){
            _selectView.setVisibility(VISIBLE);
            _info_content.setVisibility(INVISIBLE);
        }else {
            _selectView.setVisibility(INVISIBLE);
            _info_content.setVisibility(VISIBLE);

            // Each badge is GONE when its body-check field is null or empty, and all three are
            // hidden when no body check is held.
            if(_bodyCheck != null){
                if(TextUtils.isEmpty(_bodyCheck.getMedicine())){
                    _min.setVisibility(GONE);
                }else {
                    _min.setVisibility(VISIBLE);
                }

                if(TextUtils.isEmpty(_bodyCheck.getDisease())){
                    _ji.setVisibility(GONE);
                }else {
                    _ji.setVisibility(VISIBLE);
                }

                if(_bodyCheck.isPregnant()){
                    _yun.setVisibility(View.VISIBLE);
                }else {
                    _yun.setVisibility(View.GONE);
                }
            }else {
                _min.setVisibility(View.GONE);
                _ji.setVisibility(GONE);
                _yun.setVisibility(GONE);
            }

            if (_patient != null) {
                _name.setText(_patient.getName());


                // Sex 2 picks the female avatar; any other value, 0 included, gets the male one.
                int resId = _patient.getSex() == 2 ?
                        R.drawable.photo_female : R.drawable.photo_male;

                // The avatar is scaled to the photo view's layout width, read from its layout
                // params rather than its measured size.
                Bitmap bitmap = BitmapUtils.centerCropScale(getContext(), resId,
                        _photo.getLayoutParams().width);
                RoundedBitmapDrawable roundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(),
                                bitmap);
                roundedBitmapDrawable.setCornerRadius(Tools.dip2px(getContext(), 2));
                roundedBitmapDrawable.setAntiAlias(true);
                _photo.setImageDrawable(roundedBitmapDrawable);


                if(_bodyCheck != null && _bodyCheck.getOfficeId() == 0) {
                    _patient.getOfficeId();
                }


                String phoneNumber = _patient.getMobile();

                    // Separators are stripped before the emptiness check, so a number made only of
                    // spaces or dashes hides both buttons. INVISIBLE keeps their space.
                    if (!TextUtils.isEmpty
                            (PhoneNumberUtils.stripSeparators(phoneNumber))) {
                        _call.setVisibility(View.VISIBLE);
                        _sms.setVisibility(View.VISIBLE);
                    } else {
                        _call.setVisibility(View.INVISIBLE);
                        _sms.setVisibility(View.INVISIBLE);
                    }
                }

            // The first-visit badge follows the appointment alone. With no appointment, it keeps
            // whatever visibility it had.
            if(_appt != null){
                if(_appt.isFirstVisit()){
                    _isFirst.setVisibility(VISIBLE);
                }else {
                    _isFirst.setVisibility(GONE);
                }
            }

        }
    }

    /**
     * Logs the analytics event order_call, then hands the patient's mobile to Utils.dial. The
     * button is shown only while a patient with a number is held.
     */
    @OnClick(R.id.call)
    void onCallClicked() {
        AVAnalytics.onEvent(getContext(), "order_call");
        Utils.dial(getContext(), _patient.getMobile());
    }

    @OnClick(R.id.sms)
    void onSmsClicked() {
        // Logs the event under the name order_cms, then hands the same mobile number to
        // Utils.sendSmsTo.
        AVAnalytics.onEvent(getContext(), "order_cms");
        Utils.sendSmsTo(getContext(), _patient.getMobile());
    }

}
