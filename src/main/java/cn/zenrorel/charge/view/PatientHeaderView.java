/*
 * Shows a patient summary header: a select prompt when there is no patient, otherwise the name
 * with age, a sex icon, badges, tags, an office line and an avatar loaded with an auth header.
 * setAppointment or setPatient supplies the patient, and a non-null patient triggers
 * PatientFetcher.simple. The result comes back through onData, which replaces _patient and redraws
 * through updateView. The view registers with the fetcher while attached and unregisters on
 * detach. setContext must be called with the hosting fragment before a patient is shown, because
 * onData checks it and the avatar load and token lookup go through it.
 */
package cn.zenrorel.charge.view;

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

import cn.zenrorel.charge.R;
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
    TextView _textOption;
    ImageView _photo;
    TextView _name;
    ImageView _sex;
    TextView _status;
    TextView _qian;
    ImageView _weiChat;
    TextView _huiyuan;
    TextView _otherType;
    TextView office;
    TextView _firstVisit;

    View _selectView;
    View _info_content;
    View _icRight;
    View _process;

    /**
     * Hosting fragment. On API 17 and above, onData drops results while it is null, and updateView
     * loads the avatar through it.
     */
    private Fragment _context;
    private Patient _patient;
    private Appointment _appt;
    View _icLine;

    private int _type;

    /**
     * Holds the fetchers created once in init, so every patient request and view registration in
     * this header uses the same PatientFetcher.
     */
    static class Data {
        final PatientFetcher patientFetcher;
        final MultiRestFetcher fetcher = new MultiRestFetcher();

        Data(Context context) {
            patientFetcher = new PatientFetcher(context);
        }
    }

    Data _data;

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

    private boolean isVisiableCall = true;

    public void setIsVisiableCall(boolean isVisiableCall) {
        this.isVisiableCall = isVisiableCall;

    }

    public void setBodyCheck(BodyCheck check) {
        updateView();
    }

    public Patient getPatient() {
        return _patient;
    }

    public void setContext(Fragment context) {
        _context = context;
    }

    /**
     * When the appointment has no patient object, a stub carrying only the appointment's patient
     * and office ids is built so setPatient can fetch the full record. A patient id of 0 skips the
     * stub, and the select prompt shows.
     */
    public void setAppointment(Appointment appt) {
        _appt = appt;
        if (appt == null) {
            return;
        }
        if (appt.getPatient() == null && appt.getPatientId() != 0) {
            Patient patient = new Patient();
            patient.setId(appt.getPatientId());
            patient.setOfficeId(appt.getOfficeId());
            appt.setPatient(patient);
        }
        // An office id of 0 on the patient is replaced with the appointment's office id before the
        // patient is passed on.
        if (appt.getPatient() != null && appt.getPatient().getOfficeId() == 0) {
            appt.getPatient().setOfficeId(_appt.getOfficeId());
        }
        setPatient(appt.getPatient());
    }

    public void setType(int type) {
        _type = type;
    }

    /**
     * Passing false does not hide the badge; this method only ever shows it.
     */
    public void setIsFirstVisit(boolean isFirstVisit) {
        if (isFirstVisit) {
            _firstVisit.setVisibility(View.VISIBLE);
        }
    }

    public void setPatient(Patient patient) {
        // An id of 0 counts as no patient, so the header shows the select prompt and no fetch
        // starts.
        if (null == patient || 0 == patient.getId()) {
            _patient = null;
        } else {
            _patient = patient;
        }
        if (_patient != null) {
            startFetchCustomerAndBodyCheck();
        }
        updateView();
    }

    public void init() {
        // Inflated without a parent, so the root's XML layout params are not applied, and addView
        // gives it FrameLayout defaults.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_patient_header, null));
        _textOption = (TextView) findViewById(R.id.textOption);
        _photo = (ImageView) findViewById(R.id.photo);
        _name = (TextView) findViewById(R.id.name);
        _sex = (ImageView) findViewById(R.id.iv_sex);
        _status = (TextView) findViewById(R.id.status);
        _qian = (TextView) findViewById(R.id.qian);
        _weiChat = (ImageView) findViewById(R.id.weichat);
        _huiyuan = (TextView) findViewById(R.id.huiyuan);
        _otherType = (TextView) findViewById(R.id.other_type);
        office = (TextView) findViewById(R.id.tv_office);
        _firstVisit = (TextView) findViewById(R.id.header_first_visit);
        _selectView = findViewById(R.id.select_patient);
        _info_content = findViewById(R.id.info_content);
        _icRight = findViewById(R.id.ic_right);
        _process = findViewById(R.id.process_content);
        _icLine = findViewById(R.id.ic_line);

        _data = new Data(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers this view for results and refetches the current patient on every attach, so a
        // patient set while detached is loaded again.
        _data.patientFetcher.takeView(this);

        if (_patient != null) {
            startFetchCustomerAndBodyCheck();
        }
    }

    void startFetchCustomerAndBodyCheck() {
        // The progress indicator stays visible until onData receives a non-null patient; a null
        // result leaves it showing.
        _process.setVisibility(View.VISIBLE);
        _data.patientFetcher.simple(_patient);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _data.patientFetcher.takeView(null);
    }

    public void setTextOption(String txt, int color) {
        _textOption.setText(txt);
        _textOption.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // On API 17 and above, results are ignored when there is no fragment or its activity is
        // missing or destroyed. isDestroyed only exists from that level, so older devices skip
        // this whole guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (_context == null)
                return;
            if (_context.getActivity() == null || _context.getActivity().isDestroyed()) {
                return;
            }
        }
        // Only a non-null result from the patient fetcher replaces _patient and hides the progress
        // indicator; updateView runs for every delivery.
        if (fetcher == _data.patientFetcher) {
            if (data.data != null) {
                _patient = (Patient) data.data;
                _process.setVisibility(View.GONE);
            }
        }

        updateView();

    }

    public void isCanClicked(boolean isClicked) {
        if (isClicked) {
            _icRight.setVisibility(View.VISIBLE);
        } else {
            _icRight.setVisibility(View.GONE);
        }
    }

    public void setLable(String label) {
    }

    /**
     * The hidden area uses INVISIBLE rather than GONE, so it still takes up layout space in either
     * state.
     */
    public void updateView() {
        if (_patient == null) {
            _selectView.setVisibility(View.VISIBLE);
            _info_content.setVisibility(View.INVISIBLE);
        } else {
            _selectView.setVisibility(View.INVISIBLE);
            _info_content.setVisibility(View.VISIBLE);
            if (_patient != null) {
                _weiChat.setVisibility(GONE);
                if (!TextUtils.isEmpty(_patient.getMarketCenterAccount())) {
                    _weiChat.setVisibility(View.VISIBLE);
                }

                // birth
                String age = "";
                // Age is the difference of calendar years only, so a birthday not yet reached this
                // year is counted as passed. When getDate returns null, the age suffix is left
                // out.
                Date b = RestHelper.getDate(_patient.getBirth());
                if (b != null) {
                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);
                    now.setTime(b);
                    age = " · " + (year - now.get(Calendar.YEAR)) + " 岁";
                }
                _name.setText(_patient.getName() + age);

                // sex
                int sex = _patient.getSex();
                // Sex 1 and 2 select the icons, and any other value hides the icon. The avatar
                // placeholder below is the male one for every value except 2.
                if (sex == 1) {
                    _sex.setVisibility(View.VISIBLE);
                    _sex.setImageResource(R.mipmap.ic_blue_man);
                } else if (sex == 2) {
                    _sex.setVisibility(View.VISIBLE);
                    _sex.setImageResource(R.mipmap.ic_blue_women);
                } else
                    _sex.setVisibility(View.GONE);

                if (_patient.getOverdue() > 0) {
                    _qian.setVisibility(View.VISIBLE);
                } else {
                    _qian.setVisibility(View.GONE);
                }

                // photo
                int placeholder = sex == 2 ? R.mipmap.photo_female : R.mipmap.photo_male;

                // Custom Glide loader: the model string is used as the URL unchanged, each request
                // carries the session access token as an Authorization header, and
                // MyHttpUrlFetcher performs the download. The placeholder shows until the image
                // arrives.
                Glide.with(_context).using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        return new MyHttpUrlFetcher(model);
                    }
                }) {

                    @Override
                    protected Headers getHeaders(String source, int width, int height) {
                        LazyHeaders.Builder builder = new LazyHeaders.Builder().addHeader("Authorization", Session.getInstance(_context.getContext()).getAccessToken());
                        return builder.build();
                    }

                    @Override
                    protected String getUrl(String model, int width, int height) {
                        return model;
                    }
                }).load(_patient.getPictureUrl_())
                        .placeholder(placeholder)
                        .centerCrop()
                        .into(_photo);

                // patient type
                if (!TextUtils.isEmpty(_patient.getPatientType())) {
                    String type = _patient.getPatientType();
                    // Only the first character of the patient type is shown. The isEmpty check
                    // above guarantees substring(0, 1) has a character to take.
                    String newType = type.substring(0, 1);
                    _status.setText(newType);
                    _status.setVisibility(View.VISIBLE);
                } else {
                    _status.setVisibility(View.GONE);
                }

                // The membership id is boxed, so null is checked before comparing it with 0.
                if (_patient.getMembershipId() != null && _patient.getMembershipId() > 0) {
                    _huiyuan.setVisibility(View.VISIBLE);
                } else {
                    _huiyuan.setVisibility(View.GONE);
                }
                // Abbreviations are joined with a space after each one; for example, tags A and B
                // give "A B ". The divider line shows only when there is at least one tag.
                if (_patient.getPatientTagUseFullList() != null && !_patient.getPatientTagUseFullList().isEmpty()) {
                    String tagName = "";
                    for (Patient.Tag tag : _patient.getPatientTagUseFullList()) {
                        tagName += tag.getAbbreviation() + " ";
                    }
                    _otherType.setText(tagName);
                    _icLine.setVisibility(View.VISIBLE);
                } else {
                    _otherType.setText("");
                    _icLine.setVisibility(View.GONE);
                }

                office.setText(_patient.getPrivateId() + " . " + _patient.getOfficeName());
            }
            // Runs after all the badge logic so it overrides it: when the session check is true,
            // these four badges are hidden whatever the patient's data.
            if (Session.getInstance(getContext()).isPerssion()) {
                _qian.setVisibility(View.GONE);
                _weiChat.setVisibility(GONE);
                _huiyuan.setVisibility(View.GONE);
                _status.setVisibility(View.GONE);
            }
        }
    }

}
