/*
 * Shows one patient's summary header, or a patient-selection prompt when no patient is set, and
 * keeps it refreshed from the network. Callers pass a patient directly or through an appointment,
 * which starts a PatientFetcher request and shows a progress view. The result comes back through
 * onData, replaces the held patient and redraws the header. Attaching to a window registers this
 * view with the fetcher and detaching unregisters it, so results only reach an attached view. The
 * hosting Fragment must be given through setContext before a patient is drawn, because the photo
 * load and its auth header are both built from it.
 */
package cn.zenrorel.service.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.MultiRestFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class PatientHeaderView extends FrameLayout implements Fetcher.View<DataWrapper> {
    ImageView _photo;
    TextView _name;
    TextView _status;
    TextView _qian;
    ImageView _weiChat;
    TextView _huiyuan;
    TextView _otherType;
    TextView _firstVisit;

    TextView office;
    private Fragment _context;

    View _selectView;
    View _info_content;

    /**
     * Null means no patient is selected; updateView then shows the selection view instead of the
     * info block.
     */
    private Patient _patient;
    private Appointment _appt;

    View _process;
    public void setBodyCheck(BodyCheck bodyCheck) {
        updateView();
    }

    public Patient getPatient(){
        return _patient;
    }

    public void setContext(Fragment context){
        this._context = context;
    }

    /**
     * A null appointment is stored but returns before the view is redrawn.
     */
    public void setAppointment(Appointment appt){
        _appt = appt;
        if(appt == null) return;
        // When the appointment has only a patient id, a stub Patient holding that id and the
        // appointment's office id is attached, so setPatient sees a non-zero id and fetches the
        // full record.
        if(appt.getPatient() == null && appt.getPatientId() != 0){
            Patient p = new Patient();
            p.setId(appt.getPatientId());
            p.setOfficeId(appt.getOfficeId());
            appt.setPatient(p);
        }
        // An office id of 0 counts as unset and is filled from the appointment.
        if(appt.getPatient() != null && appt.getPatient().getOfficeId() == 0){
            appt.getPatient().setOfficeId(_appt.getOfficeId());
        }
        setPatient(appt.getPatient());
    }

    private int _type;
    public void setType(int type){
        this._type = type;
    }
    public void setIsFirstVisit(boolean isFirstVisit){
        // This only ever makes the badge visible; passing false leaves its current visibility
        // unchanged.
        if (isFirstVisit){
            _firstVisit.setVisibility(View.VISIBLE) ;
        }
    }
    public void setPatient(Patient patient) {
        // An id of 0 is treated the same as no patient, so an empty stub never triggers a fetch.
        if(patient == null || patient.getId() == 0)
        {
            this._patient = null;
        }else{
            this._patient = patient;
        }

        if (_patient != null) {
            startFetchCustomerAndBodyCheck();
        }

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

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent and then added, so this FrameLayout becomes its
        // container.
        View root = inflater.inflate(R.layout.layout_patient_header, null);
        this.addView(root);
        _textOption = (TextView) this.findViewById(R.id.textOption);
        _photo = (ImageView) this.findViewById(R.id.photo);
        _name = (TextView) this.findViewById(R.id.name);
        _sex = (ImageView) this.findViewById(R.id.iv_sex);
        _status = (TextView) this.findViewById(R.id.status);
        _qian = (TextView) this.findViewById(R.id.qian);
        _weiChat = (ImageView) this.findViewById(R.id.weichat);
        _huiyuan = (TextView) this.findViewById(R.id.huiyuan);
        _otherType = (TextView) this.findViewById(R.id.other_type);

        office = (TextView)this.findViewById(R.id.tv_office);
        _firstVisit = (TextView)this.findViewById(R.id.header_first_visit) ;

        _selectView = this.findViewById(R.id.select_patient);
        _info_content = this.findViewById(R.id.info_content);
        _icRight = findViewById(R.id.ic_right);

        _process = this.findViewById(R.id.process_content);

        _icLine = findViewById(R.id.ic_line);
        // Every constructor calls init, so the views and fetchers exist before any setter runs.
        _data = new Data(getContext());
    }
    private boolean isVisiableCall = true;
    public void setIsVisiableCall(boolean isVisiableCall){
        this.isVisiableCall = isVisiableCall;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // The view is registered before the fetch starts, so the result has a view to report to
        // through onData.
        _data.patientFetcher.takeView(this);

        // A patient set while the view was detached is fetched again here, on attach.
        if (_patient != null)
            startFetchCustomerAndBodyCheck();
    }

    void startFetchCustomerAndBodyCheck() {
        // The progress view stays visible until onData receives a non-null patient.
        _process.setVisibility(View.VISIBLE);
        _data.patientFetcher.simple(_patient);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both fetchers' views stops later results from reaching a view that is no longer
        // on screen.
        _data.fetcher.takeView(null);
        _data.patientFetcher.takeView(null);
    }

    public void setTextOption(String type,int bgcColor) {
        _textOption.setText(type);
        // bgcColor is a color resource id; it is resolved and used as the text color.
        _textOption.setTextColor(getResources().getColor(bgcColor));
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Activity.isDestroyed only exists from API 17, so below that level these lifecycle checks
        // are skipped and the update always proceeds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (_context == null) return;
            if (_context.getActivity() == null) return;
            if (_context.getActivity().isDestroyed()) return;
        }

        // Only results from patientFetcher replace the patient, and a null payload leaves the
        // progress view showing; any callback still redraws below.
        if (fetcher == _data.patientFetcher) {

            if (data.data != null) {
                _patient = ((Patient) data.data);
                _process.setVisibility(View.GONE);
            }

        }


        updateView();
    }

    ImageView _sex;
    View _icRight;

    public void isCanClicked(boolean flag) {
        if (flag) {
            _icRight.setVisibility(View.VISIBLE);
        } else {
            _icRight.setVisibility(View.GONE);
        }
    }
    TextView _textOption;

    View _icLine;

    public void updateView() {
        if (_patient == null) {
            _selectView.setVisibility(VISIBLE);
            _info_content.setVisibility(INVISIBLE);
        } else {
            _selectView.setVisibility(INVISIBLE);
            _info_content.setVisibility(VISIBLE);
            if (_patient != null) {
                _weiChat.setVisibility(View.GONE);
                // The WeChat icon is shown only when the patient has a non-empty market-center
                // account.
                if (!TextUtils.isEmpty(_patient.getMarketCenterAccount())) {
                    _weiChat.setVisibility(VISIBLE);
                }
                Date dd = RestHelper.getDate(_patient.getBirth());

                String age = "";
                if (dd != null) {
                    Calendar cal = Calendar.getInstance();
                    int nowY = cal.get(Calendar.YEAR);
                    cal.setTime(dd);
                    int y = cal.get(Calendar.YEAR);
                    // Age is the difference of the year fields only, so month and day play no
                    // part, and it is left out entirely when the birth date cannot be parsed.
                    age = " · " + (nowY - y) + " 岁";
                }

                _name.setText(_patient.getName() + age);
                int sex = _patient.getSex();
                // Sex 1 and 2 choose the man and woman icons; any other value hides the icon.
                if (sex == 1) {
                    _sex.setVisibility(VISIBLE);
                    _sex.setImageResource(R.drawable.ic_blue_man);
                } else if (sex == 2) {
                    _sex.setVisibility(VISIBLE);
                    _sex.setImageResource(R.drawable.ic_blue_women);
                } else {
                    _sex.setVisibility(GONE);
                }

                if (_patient.getOverdue() > 0) {
                    _qian.setVisibility(VISIBLE);
                } else {
                    _qian.setVisibility(GONE);
                }

                // The placeholder photo is the female one only for sex 2, and the male one
                // otherwise.
                int resId = R.drawable.photo_male;
                if (sex == 2) {
                    resId = R.drawable.photo_female;
                }


                // The custom loader keeps the picture URL as it is and attaches the session access
                // token as an Authorization header to each image request, fetched through
                // MyHttpUrlFetcher.
                Glide.with(_context)
                        .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width,
                                                                               int height) {
                                return new MyHttpUrlFetcher(model);

                            }
                        }) {

                            @Override
                            protected Headers getHeaders(String source, int width, int height) {
                                LazyHeaders.Builder builder = new LazyHeaders.Builder()
                                        .addHeader("Authorization", Session.getInstance(_context.getContext()).getAccessToken());

                                return builder.build();
                            }

                            @Override
                            protected String getUrl(String model, int width, int height) {
                                return model;
                            }
                        })
                        .load(_patient.getPictureUrl_())//头像
                        .placeholder(resId)//默认
                        .centerCrop()
                        .into(_photo);

                if (!TextUtils.isEmpty(_patient.getPatientType())) {
                    // Only the first character of the patient type is shown; the isEmpty check
                    // guarantees that character exists.
                    String displayType = _patient.getPatientType().substring(0, 1);
                    _status.setText(displayType);
                    _status.setVisibility(VISIBLE);
                } else {
                    _status.setVisibility(GONE);
                }

                // The membership badge needs a non-null id greater than zero.
                if (_patient.getMembershipId() != null && _patient.getMembershipId() > 0) {
                    _huiyuan.setVisibility(VISIBLE);
                } else {
                    _huiyuan.setVisibility(GONE);
                }


                if (_patient.getPatientTagUseFullList() != null && !_patient.getPatientTagUseFullList().isEmpty()) {
                    String label = "";
                    // Tag abbreviations are joined, each followed by a space, so tags A and B give
                    // "A B ".
                    for (Patient.Tag tag : _patient.getPatientTagUseFullList()) {
                        label += (tag.getAbbreviation() + " ");
                    }
                    _otherType.setText(label);
                    // The divider line is shown only when there are tags.
                    _icLine.setVisibility(View.VISIBLE);
                } else {
                    _otherType.setText("");
                    _icLine.setVisibility(View.GONE);
                }

                office.setText(_patient.getPrivateId() + " . " + _patient.getOfficeName());


            }
            // This check runs after the badges are set, so when it is true it hides the arrears,
            // WeChat, member and type badges whatever the patient data says.
            if(Session.getInstance(getContext()).isPerssion()){
                _qian.setVisibility(View.GONE);
                _weiChat.setVisibility(View.GONE);
                _huiyuan.setVisibility(View.GONE);
                _status.setVisibility(View.GONE);


            }
        }


    }

    public void setLable(String type) {

    }


    Data _data;

    /**
     * Holds the two fetchers created for this view; patientFetcher needs a Context, so both are
     * built in init.
     */
    static class Data {

        final MultiRestFetcher fetcher = new MultiRestFetcher();
        final PatientFetcher patientFetcher;

        Data(Context context) {
            patientFetcher = new PatientFetcher(context);
        }


    }

}
