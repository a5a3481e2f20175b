/*
 * Shows a summary header for one patient and refreshes it from a background fetch. A patient
 * arrives through setAppointment or setPatient and is replaced by a cached copy from CustomerCache
 * when one exists. It then starts a PatientFetcher request while a progress view is shown. onData
 * swaps in the fetched patient and calls updateView, which renders name, age, sex, photo, markers
 * and tags, or shows the selection view when there is no patient. The fetchers live in a Data
 * holder created in init, and the header registers with patientFetcher when attached to a window
 * and clears both fetchers when detached.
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
import java.util.Iterator;

public class PatientHeaderView extends FrameLayout implements Fetcher.View<DataWrapper> {

    @Bind(R.id.textOption)
    TextView _textOption;
    @Bind(R.id.photo)
    ImageView _photo;
    @Bind(R.id.name)
    TextView _name;
    @Bind(R.id.iv_sex)
    ImageView _sex;
    @Bind(R.id.status)
    TextView _status;
    @Bind(R.id.qian)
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
    /**
     * Holds the two fetchers. It is created once in init, so it exists before any setter or attach
     * callback uses it.
     */
    Data _data;
    private Patient _patient;
    private int _type;
    /**
     * Fragment used as Glide's lifecycle owner and as the source of the context for the photo
     * request's session token. On newer platforms onData ignores results while it is null or its
     * activity is destroyed, and updateView dereferences it whenever a patient is shown.
     */
    private Fragment _context;
    private Appointment _appt;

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

    public void setLable(String lable) {
    }

    public void setIsVisiableCall(boolean isVisiable) {
        this.isVisiableCall = isVisiable;
    }


    public void setBodyCheck(BodyCheck b) {
        updateView();
    }


    //获取当前显示的person
    public Patient getPatient() {
        return _patient;
    }

    public void setContext(Fragment fragment) {

        this._context = fragment;

    }

    /**
     * Fills in a patient the appointment lacks, then hands off to setPatient. For example, an
     * appointment with patientId 42 and officeId 7 but no Patient object gets a new Patient with
     * id 42 and office 7 attached. A null appointment clears _appt but returns early, so the
     * header keeps showing the previous patient.
     */
    public void setAppointment(Appointment appt) {
        _appt = appt;
        if (appt == null) {
            return;
        }
        if (appt.getPatient() == null && appt.getPatientId() != 0) {
            Patient p = new Patient();
            p.setId(appt.getPatientId());
            p.setOfficeId(appt.getOfficeId());
            appt.setPatient(p);
        }

        // A patient whose office id is 0 takes the appointment's office id.
        if (appt.getPatient() != null && appt.getPatient().getOfficeId() == 0) {
            appt.getPatient().setOfficeId(_appt.getOfficeId());
        }

        setPatient(appt.getPatient());
    }

    public void setType(int type) {
        this._type = type;
    }

    public void setIsFirstVisit(boolean isFirstVisit) {
        if (isFirstVisit) {
            _firstVisit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null patient, or one with id 0, counts as no patient, and updateView then shows the
     * selection view. Otherwise a cached entry with the same id replaces the passed object, so
     * cached details appear at once while the fetch runs.
     */
    public void setPatient(Patient patient) {
        if (patient == null || patient.getId() == 0) {
            _patient = null;
        } else {
            CustomerCache.Value customerV = CustomerCache.getInstance().get(patient.getId());
            if (customerV != null) {
                _patient = customerV.patient;
            } else {
                _patient = patient;
            }
        }
        if (_patient != null) {
            startFetchCustomerAndBodyCheck();
        }
        updateView();

    }

    public void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_patient_header, null);
        addView(view);
        ButterKnife.bind(this, view);

        _data = new Data(getContext());

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers this view to receive patient results and starts the fetch again, because a
        // patient set before attachment had its request started while this view was not yet
        // registered.
        _data.patientFetcher.takeView(this);
        if (_patient != null) {
            startFetchCustomerAndBodyCheck();
        }
    }

    /**
     * Shows the progress view before requesting. Only a non-null result from patientFetcher in
     * onData hides it again.
     */
    void startFetchCustomerAndBodyCheck() {
        _process.setVisibility(View.VISIBLE);
        _data.patientFetcher.simple(_patient);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes null to both fetchers, undoing the registration made in onAttachedToWindow.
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


    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Activity.isDestroyed exists only from API 17. Newer platforms therefore drop the result
        // unless the fragment and its activity are still alive, while older ones apply it without
        // that check. In both branches, a null payload or a result from another fetcher leaves
        // _patient and the progress view unchanged but still redraws.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (_context != null && _context.getActivity() != null && !_context.getActivity().isDestroyed()) {

                if (fetcher == _data.patientFetcher) {
                    if (data.data != null) {
                        _patient = (Patient) data.data;
                        _process.setVisibility(View.GONE);
                    }

                }

                updateView();
            }
        } else {
            if (fetcher == _data.patientFetcher) {
                if (data.data != null) {
                    _patient = (Patient) data.data;
                    _process.setVisibility(View.GONE);
                }
            }
            updateView();
        }
    }

    /**
     * Shows or hides the right arrow together with the header's own clickability, so the two stay
     * in step.
     */
    public void isCanClicked(boolean isCanClicked) {
        if (isCanClicked) {
            _icRight.setVisibility(View.VISIBLE);
            this.setClickable(true);
        } else {
            _icRight.setVisibility(View.GONE);
            this.setClickable(false);
        }
    }

    public void updateView() {
        if (_patient == null) {
            _selectView.setVisibility(View.VISIBLE);
            _info_content.setVisibility(View.INVISIBLE);
        } else {
            _selectView.setVisibility(View.INVISIBLE);
            _info_content.setVisibility(View.VISIBLE);
            if (_patient != null) {
                _weiChat.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(_patient.getMarketCenterAccount())) {
                    _weiChat.setVisibility(View.VISIBLE);
                }
                // The age suffix appears only when the birth value parses as a date. A name with
                // age 30 is shown as name + " · 30 岁", and with no parsable birth just the name is
                // shown.
                String birth = "";
                if (RestHelper.getDate(_patient.getBirth()) != null) {
                    birth = " · " + RestHelper.getAge(_patient.getBirth()) + " 岁";
                }
                _name.setText(_patient.getName() + birth);
                // Sex codes 1 and 2 pick the two icons, and any other value hides the icon. The
                // photo placeholder below treats every value except 2 as male.
                if (_patient.getSex() == 1) {
                    _sex.setVisibility(View.VISIBLE);
                    _sex.setImageResource(R.drawable.ic_blue_man);
                } else if (_patient.getSex() == 2) {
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

                int placeholder_id = (_patient.getSex() == 2) ? R.drawable.photo_female : R.drawable.photo_male;
                // The loader fetches the photo through MyHttpUrlFetcher and uses the model string
                // unchanged as the URL. It adds an Authorization header holding the session's
                // access token, which is read each time getHeaders runs.
                BaseGlideUrlLoader selfUrlLoader = new BaseGlideUrlLoader<String>(
                        new ModelLoader<GlideUrl, InputStream>() {

                            @Override
                            public DataFetcher<InputStream> getResourceFetcher(GlideUrl model,
                                                                               int width, int height) {
                                return new MyHttpUrlFetcher(model);
                            }
                        }) {

                    @Override
                    protected Headers getHeaders(String model, int width,
                                                 int height) {
                        return new LazyHeaders.Builder()
                                .addHeader("Authorization",
                                        Session.getInstance(_context.getContext()).getAccessToken())
                                .build();
                    }

                    @Override
                    protected String getUrl(String model, int width, int height) {
                        return model;
                    }
                };

                Glide.with(_context)
                        .using(selfUrlLoader)
                        .load(_patient.getPictureUrl_())
                        .placeholder(placeholder_id)
                        .centerCrop()
                        .into(_photo);


                if (!TextUtils.isEmpty(_patient.getPatientType())) {
                    // Only the first character of the patient type is shown. The isEmpty check
                    // above ensures substring(0, 1) has a character to take.
                    String type = _patient.getPatientType().substring(0, 1);
                    _status.setText(type);
                    _status.setVisibility(View.VISIBLE);
                } else {
                    _status.setVisibility(View.GONE);
                }


                if (_patient.getMembershipId() != null && _patient.getMembershipId() > 0) {
                    _huiyuan.setVisibility(View.VISIBLE);
                } else {
                    _huiyuan.setVisibility(View.GONE);
                }

                if (_patient.getPatientTagUseFullList() == null || _patient.getPatientTagUseFullList().isEmpty()) {
                    _otherType.setText("");
                    _icLine.setVisibility(View.GONE);
                } else {
                    // Appends each tag abbreviation followed by a space, so tags A and B become "A
                    // B ". _icLine is shown only when there is at least one tag.
                    String tags = "";
                    Iterator<Patient.Tag> tagIterator = _patient.getPatientTagUseFullList().iterator();
                    while (tagIterator.hasNext()) {
                        tags = tags + tagIterator.next().getAbbreviation() + " ";
                    }
                    _otherType.setText(tags);
                    _icLine.setVisibility(View.VISIBLE);
                }

                // Shows the private id and the office name joined by " . ", so 1024 and Main give
                // "1024 . Main". Any null value appears as the text null through string
                // concatenation.
                office.setText(_patient.getPrivateId() + " . " + _patient.getOfficeName());

            }
            //如果授权了，隐藏欠费、微信、会员和类型标识
            if (Session.getInstance(getContext()).isPerssion()) {
                _qian.setVisibility(View.GONE);
                _weiChat.setVisibility(View.GONE);
                _huiyuan.setVisibility(View.GONE);
                _status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the fetchers for one header view. patientFetcher needs a Context, which is why the
     * constructor takes one, while fetcher is only handed a null view in onDetachedFromWindow.
     */
    static class Data {
        final MultiRestFetcher fetcher = new MultiRestFetcher();
        final PatientFetcher patientFetcher;

        Data(Context context) {
            patientFetcher = new PatientFetcher(context);
        }

    }

}
