/*
 * Shows a header card for one patient: with no patient it shows the selection prompt, and
 * otherwise it shows name with age, sex icon, photo, badges, tags, office and source. A patient
 * arrives through setAppointment or setPatient, is replaced by a cached copy when CustomerCache
 * has one, and is then refreshed by the per-view PatientFetcher, whose onData callback swaps in
 * the loaded patient and redraws. The fetcher's link to this view is set on attach and on each
 * fetch, and cleared on detach. The fragment from setContext is used for image loading and for the
 * destroyed-activity check, so it should be set before a patient is supplied.
 */
package cn.zenrorel.eky.appt;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.CustomerCache;
import cn.zenrorel.eky.R;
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

public class PatientHeaderViewV2 extends FrameLayout implements Fetcher.View<DataWrapper> {

    @Bind(R.id.textOption)
    TextView _textOption;
    @Bind(R.id.photo)
    ImageView _photo;
    @Bind(R.id.name)
    TextView _name;
    @Bind(R.id.iv_sex)
    ImageView _sex;
    @Bind(R.id.status)
//    患者类型
            TextView _status;
    @Bind(R.id.qian)
//    是否欠费
            TextView _qian;
    @Bind(R.id.weichat)
    ImageView _weiChat;

    @Bind(R.id.huiyuan)
    TextView _huiyuan;

    @Bind(R.id.other_type)
    TextView _otherType;

    @Bind(R.id.tv_office)
    TextView office;
    @Bind(R.id.header_first_visit)
    TextView _firstVisit;

    @Bind(R.id.header_private_id)
    TextView _privateId;

    @Bind(R.id.source)
    TextView _source;
    @Bind(R.id.space)
    View _space;

    @Bind(R.id.select_patient)
    View _selectView;

    @Bind(R.id.info_content)
    View _info_content;

    @Bind(R.id.ic_right)
    View _icRight;

    @Bind(R.id.process_content)
    View _process;
    @Bind(R.id.ic_line)
    View _icLine;

    private boolean isVisiableCall = true;

    public void setIsVisiableCall(boolean isVisiableCall) {
        this.isVisiableCall = isVisiableCall;
    }

    public PatientHeaderViewV2(Context context) {
        super(context);
        init();
    }

    public PatientHeaderViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatientHeaderViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Per-view holder for the two fetchers; it is built once in init, so every later use of _data
     * relies on init having run.
     */
    static class Data {
        final PatientFetcher patientFetcher;
        final MultiRestFetcher fetcher = new MultiRestFetcher();

        Data(Context context) {
            patientFetcher = new PatientFetcher(context);
        }
    }


    Data _data;

    public void setBodyCheck(BodyCheck bodyCheck) {
        updateView();
    }

    private Patient _patient;

    public Patient getPatient() {
        return _patient;
    }

    private Fragment _context;

    public void setContext(Fragment context) {
        _context = context;

    }


    /**
     * The appointment is stored even when null, but only a non-null one changes the patient; a
     * null appointment leaves the current patient and display as they were.
     */
    public void setAppointment(Appointment appointment) {
        this._appt = appointment;
        if (appointment == null) {
            return;
        }

        // An appointment that carries only a patient id gets a stub Patient holding that id and
        // the appointment's office; for example, patient id 42 and office 7 give a stub with just
        // those two values, which the fetch can later fill in.
        if (appointment.getPatient() == null && appointment.getPatientId() != 0) {
            Patient patient = new Patient();
            patient.setId(appointment.getPatientId());
            patient.setOfficeId(appointment.getOfficeId());
            appointment.setPatient(patient);
        }
        // A patient with office id 0 inherits the appointment's office id.
        if (appointment.getPatient() != null && appointment.getPatient().getOfficeId() == 0) {
            appointment.getPatient().setOfficeId(_appt.getOfficeId());
        }

        setPatient(appointment.getPatient());
    }

    private Appointment _appt;

    private int _type;

    public void setType(int type) {
        this._type = type;
    }

    public void setIsFirstVisit(boolean isFirstVisit) {
        if (isFirstVisit) {
            _firstVisit.setVisibility(VISIBLE);
        } else
            _firstVisit.setVisibility(GONE);
    }

    /**
     * Id 0 is treated like null: the patient is cleared and updateView shows the selection prompt.
     * For any other id, a CustomerCache entry wins over the object that was passed in.
     */
    public void setPatient(Patient patient) {
        if (patient == null || patient.getId() == 0) {
            _patient = null;
        } else {
            CustomerCache.Value value = CustomerCache.getInstance().get(patient.getId());
            if (value != null) {
                _patient = value.patient;
            } else {
                _patient = patient;
            }
        }


        // Only a real patient starts a network refresh; updateView still runs right away, so the
        // cached or stub data shows while the fetch is in flight.
        if (_patient != null) {
            startFetchCustomerAndBodyCheck();
        }
        updateView();
    }

    /**
     * Inflates the layout without a parent and adds it as the only child, then binds the annotated
     * fields to it; every constructor calls this, so the fields and _data are ready before any
     * setter runs.
     */
    public void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_patient_header_v2, null);
        addView(root);
        ButterKnife.bind(this, root);
        _data = new Data(getContext());
    }

    /**
     * Restores the fetcher link that onDetachedFromWindow cleared, so a view that is detached and
     * then reattached still receives the patient result.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_patient != null) {
            _data.patientFetcher.takeView(this);
        }


    }

    /**
     * Registers this view before go so the fetcher has a receiver for its result; the progress
     * area stays visible until onData receives a non-null patient.
     */
    void startFetchCustomerAndBodyCheck() {
        _data.patientFetcher.takeView(this);
        _process.setVisibility(VISIBLE);
        _data.patientFetcher.go(_patient);
    }

    /**
     * Detaching drops the receiver on both fetchers so their callbacks stop reaching this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _data.fetcher.takeView(null);
        _data.patientFetcher.takeView(null);
    }

    /**
     * color is a color resource id that is resolved through the resources, not a packed ARGB
     * value.
     */
    public void setTextOption(String text, int color) {
        _textOption.setText(text);
        _textOption.setTextColor(getResources().getColor(color));
    }

    /**
     * Callback from the fetchers. Activity.isDestroyed exists only from API 17, so older devices
     * skip the guard; on newer ones a missing fragment, a fragment with no activity or a destroyed
     * activity drops the result without redrawing.
     */
    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (_context == null || _context.getActivity() == null ||
                    _context.getActivity().isDestroyed()) {
                return;
            }
        }

        // Only a non-null patient from the patient fetcher replaces the current one and hides the
        // progress area; an empty result leaves both the old patient and the progress area
        // unchanged, though the view is still redrawn.
        if (fetcher == _data.patientFetcher) {
            if (data.data != null) {
                _patient = (Patient) data.data;
                _process.setVisibility(GONE);
            }
        }

        updateView();
    }

    public void isCanClicked(boolean isCanClicked) {
        if (isCanClicked) {
            _icRight.setVisibility(VISIBLE);
        } else
            _icRight.setVisibility(GONE);
    }

    public void setLable(String labelName) {
    }

    /**
     * Rebuilds every element from _patient. Each badge's visibility is set on both sides of its
     * condition, so redrawing for a different patient never leaves stale badges behind.
     */
    public void updateView() {
        if (_patient == null) {
            _selectView.setVisibility(VISIBLE);
            _info_content.setVisibility(INVISIBLE);

        } else {
            _selectView.setVisibility(INVISIBLE);
            _info_content.setVisibility(VISIBLE);


            if ((_patient != null)) {
                _privateId.setText(String.valueOf(_patient.privateId));
                _weiChat.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(_patient.getMarketCenterAccount())) {
                    _weiChat.setVisibility(View.VISIBLE);
                }
                // The age suffix appears only when the birth value parses as a date; for a patient
                // aged 30 the line reads the name followed by " · 30 岁", and otherwise it shows
                // just the name.
                String age = "";
                if (RestHelper.getDate(_patient.getBirth()) != null) {
                    age = " · " + RestHelper.getAge(_patient.getBirth()) + " 岁";
                }
                _name.setText(_patient.getName() + age);
                // Sex code 1 shows the male icon, 2 shows the female icon, and any other value
                // hides the icon.
                int sex = _patient.getSex();
                if (sex == 1) {
                    _sex.setVisibility(View.VISIBLE);
                    _sex.setImageResource(R.drawable.ic_blue_man);
                } else if (sex == 2) {
                    _sex.setVisibility(View.VISIBLE);
                    _sex.setImageResource(R.drawable.ic_blue_women);
                } else {
                    _sex.setVisibility(View.GONE);
                }


                if (_patient.getOverdue() > 0) {
                    _qian.setVisibility(View.VISIBLE);
                } else {
                    _qian.setVisibility(View.GONE);
                }

                // The placeholder photo uses the same code, but only 2 picks the female photo; 0
                // or any unknown value falls back to the male one.
                int id = sex == 2 ? R.drawable.photo_female : R.drawable.photo_male;
                // Glide loads the picture through a custom loader: the model string is used
                // unchanged as the URL, each request carries the session access token in an
                // Authorization header, and MyHttpUrlFetcher performs the download. The request is
                // tied to the _context fragment, so that fragment must already be set at this
                // point.
                Glide.with(_context)
                        .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                                return new MyHttpUrlFetcher(model);
                            }
                        }) {

                            @Override
                            protected Headers getHeaders(String source, int width, int height) {
                                return new LazyHeaders.Builder()
                                        .addHeader("Authorization", Session.getInstance(_context.getContext()).getAccessToken())
                                        .build();
                            }

                            @Override
                            protected String getUrl(String model, int width, int height) {
                                return model;
                            }
                        })
                        .load(_patient.getPictureUrl_())
                        .placeholder(id)
                        .centerCrop()
                        .into(_photo);


                // Only the first character of the patient type is shown; the non-empty check keeps
                // substring(0, 1) in range.
                if (!TextUtils.isEmpty(_patient.getPatientType())) {
                    String pl = _patient.getPatientType();
                    pl = pl.substring(0, 1);
                    _status.setText(pl);
                    _status.setVisibility(VISIBLE);
                } else {
                    _status.setVisibility(GONE);
                }


                // The membership id is a boxed value, so it is checked for null before the
                // comparison; any positive id shows the member badge.
                if (_patient.getMembershipId() != null && _patient.getMembershipId() > 0) {
                    _huiyuan.setVisibility(VISIBLE);
                } else {
                    _huiyuan.setVisibility(GONE);
                }


                // Tag abbreviations are joined with a space after each one, so tags A and B give
                // "A B "; the divider line is shown only when there are tags.
                if (_patient.getPatientTagUseFullList() != null && !_patient.getPatientTagUseFullList().isEmpty()) {
                    String shorts = "";
                    for (Patient.Tag tag : _patient.getPatientTagUseFullList()) {
                        shorts += tag.getAbbreviation() + " ";
                    }
                    _otherType.setText(shorts);
                    _icLine.setVisibility(VISIBLE);

                } else {
                    _otherType.setText("");
                    _icLine.setVisibility(GONE);
                }


                office.setText(_patient.getPrivateId() + " . " + _patient.getOfficeName());

                String source1 = _patient.getNewSourceType(getContext());


                // _source and _space take turns: the source label shows only when the patient has
                // a source and _needSource is true, and otherwise the spacer fills its place.
                // _needSource is read here, so a change takes effect on the next updateView.
                if (!TextUtils.isEmpty(source1) && _needSource) {
                    _source.setText(source1);
                    _source.setVisibility(View.VISIBLE);

                    _space.setVisibility(GONE);

                } else {
                    _source.setVisibility(View.GONE);
                    _space.setVisibility(VISIBLE);
                }

            }
            // Runs after the patient branch, so when this session flag is set it hides the _qian,
            // _weiChat, _huiyuan and _status badges whatever the patient data says.
            if (Session.getInstance(getContext()).isPerssion()) {
                _qian.setVisibility(GONE);
                _weiChat.setVisibility(View.GONE);
                _huiyuan.setVisibility(GONE);
                _status.setVisibility(GONE);
            }


        }
    }

    /**
     * Public switch that updateView reads for the source label; it defaults to true.
     */
    public boolean _needSource = true;
}
