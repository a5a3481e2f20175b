/*
 * Shows a customer's file: a header card with name, photo, call and SMS buttons and medicine,
 * disease and pregnancy badges, above a child fragment whose class name and arguments come from
 * the arguments bundle. onCreate parses the patient and appointment JSON from the arguments or
 * from saved state. It takes patient and body check from CustomerCache when there is an entry, and
 * otherwise starts a combined patient plus body-check request through a retained Data holder.
 * Results arrive in onData, which caches them and places the child, and updateView recomputes the
 * header from _patient, _bodyCheck, _appointment and the request state. The fetcher is attached to
 * this fragment only between onResume and onPause.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.CustomerCache;
import cn.zenrorel.eky.CustomerDocActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentDetailFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.BodyCheckFetcher;
import cn.zenrorel.service.fetcher.MultiRestFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.BitmapUtils;
import cn.zenrorel.service.util.Utils;

import icepick.Icepick;
import icepick.State;

/**
 * 客户档案 由基本资料卡 + 子 fragment 内容 组成
 * <p/>
 * Args:
 * <ul>
 * <li>customerJson: 客户信息（必须）</li>
 * <li>sub: class name of sub fragment (fragment must be FragmentX)</li>
 * <li>subArgs: args for create sub fragment</li>
 * </ul>
 */
public class CustomerDocFragment extends FragmentX implements OnBackPressListener,
        Fetcher.View<DataWrapper<DataWrapper[]>> {

    /**
     * Holds the appointment JSON; buildIntent sets it only when the appointment has a patient.
     */
    private static final String ARG_JSON = "json";

    static final String ARG_CUSTOMER_JSON = "customerJson";
    static final String ARG_SHOWTOP = "shoTop";

    static final String ARG_SUB_FRAGMENT = "sub";
    static final String ARG_SUB_FRAGMENT_ARGS = "subArgs";
    static final String ARG_HEADER_DRAWABLE = "headerDrawable";
    static final String ARG_TITLE = "title";
    /**
     * Text for the right action bar item. An empty value together with no header drawable removes
     * the right item and shows the apply buttons.
     */
    static final String ARG_CONTORL = "contorl";

    /**
     * Request codes for startActivityForResult: onActivityResult handles picking a customer (1)
     * and returning from the customer detail screen (2).
     */
    static final int REQUEST_CODE_PICK_CUSTOMER = 1;
    static final int REQUEST_CODE_VIEW_CUSTOMER = 2;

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
    @Bind(R.id.status_text)
    TextView _statusText;
    @Bind(R.id.info_content)
    View _InfoContent;
    @Bind(R.id.select_patient)
    View _SelctPatient;
    @Bind(R.id.add_followup_wrap)
    View _addFollowupWrap;
    @Bind(R.id.apply_btn_wrap)
    View _applyBtnWrap;
    @Bind(R.id.progress)
    DelayedProgressBar _progress;
    @Bind(R.id.error_view)
    ErrorView _errorView;
    Appointment _appointment;

    @State
    String _apptJson;

    /**
     * Held as objects at runtime; across recreation they round-trip through _customerJson and
     * _bodyCheckJson.
     */
    Patient _patient;
    BodyCheck _bodyCheck;

    @State
    String _customerJson;
    @State
    String _bodyCheckJson;

    /**
     * True when the arguments held no customer with a positive id; updateView then hides call and
     * SMS.
     */
    @State
    boolean _customerSelectable;
    @State
    String _title;
    /**
     * Set only by placeSubFragment. When a child with the same tag already exists, e.g. after
     * recreation, it refers to that child.
     */
    private FragmentX _fragmentX;

    /**
     * Fetchers that outlive recreation: onCreate reuses whatever Data object restoreInstanceData
     * returns instead of building new ones.
     */
    Data _data;

    /**
     * Short form with empty control text and the top status strip hidden.
     */
    public static Intent buildIntent(Context context, Appointment appt, @DrawableRes int headerDrawable, String title, Class<? extends Fragment> subFragment, Bundle subArgs) {
        return buildIntent(context, appt, headerDrawable, title, subFragment, subArgs, "", false);
    }

    /**
     * Packs everything the fragment later reads from getArguments. Patient and appointment JSON
     * are stored only when appt and its patient are non-null. A headerDrawable of 0 or less is
     * left out, which addActionBarRightView then reads as 0. subFragment's name is stored
     * unconditionally, so it must not be null.
     */
    public static Intent buildIntent(Context context, Appointment appt, @DrawableRes int headerDrawable, String title, Class<? extends Fragment> subFragment, Bundle subArgs, String contorl, final boolean show) {

        Bundle args = new Bundle();

        if (appt != null && appt.getPatient() != null) {
            args.putString(ARG_CUSTOMER_JSON, appt.getPatient().toJsonString());
            args.putString(ARG_JSON, appt.toJsonString());
        }
        args.putString(ARG_SUB_FRAGMENT, subFragment.getName());
        if (subArgs != null) {
            args.putBundle(ARG_SUB_FRAGMENT_ARGS, subArgs);
        }
        if (headerDrawable > 0) {
            args.putInt(ARG_HEADER_DRAWABLE, headerDrawable);
        }
        //标题
        args.putString(ARG_TITLE, title);
        //控制按钮文字
        args.putString(ARG_CONTORL, contorl);
        //设置是否显示顶部
        args.putBoolean(ARG_SHOWTOP, show);

        return CustomerDocActivity.buildIntent(context, CustomerDocFragment.class, args, title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start, state comes from the arguments. On recreation the JSON restored by
        // Icepick is parsed instead, and the patient in the arguments is not read.
        if (savedInstanceState == null) {
            Patient customer = (Patient) RestHelper.getInstanceByJSON(
                    Utils.getArgumentString(this, ARG_CUSTOMER_JSON, ""),
                    Patient.class
            );
            _appointment = (Appointment) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Appointment.class);
            // The id picks the mode: a positive id shows that customer, and zero or below turns
            // the screen into a customer picker.
            long customerId = customer.getId();
            // 需要进行异步请求
            if (customerId > 0) {
                // A cache hit supplies both patient and body check, so no request starts below. On
                // a miss only the patient is set and _bodyCheck stays null, which triggers the
                // fetch.
                CustomerCache.Value value = CustomerCache.getInstance().get(customerId);
                if (value != null) {
                    _patient = value.patient;
                    _bodyCheck = value.bodyCheck;
                } else {
                    _patient = customer;
                }
            } else {
                // Select Customer
                _customerSelectable = true;
            }

        } else {
            // Icepick also restores _customerSelectable, so selection mode survives recreation
            // even though the argument branch is skipped.
            Icepick.restoreInstanceState(this, savedInstanceState);
            if (!TextUtils.isEmpty(_customerJson)) {
                _patient = (Patient) RestHelper.getInstanceByJSON(_customerJson, Patient.class);
            }
            if (!TextUtils.isEmpty(_bodyCheckJson)) {
                _bodyCheck = (BodyCheck) RestHelper.getInstanceByJSON(_bodyCheckJson, BodyCheck.class);
            }
            if (!TextUtils.isEmpty(_apptJson)) {
                _appointment = (Appointment) RestHelper.getInstanceByJSON(_apptJson, Appointment.class);
            }
        }
        // The title is reread from the arguments on every create, overwriting the value Icepick
        // restored.
        _title = Utils.getArgumentString(this, ARG_TITLE, "");
        {
            Object retainObj = restoreInstanceData();
            if (retainObj instanceof Data) {
                _data = (Data) retainObj;
            }
        }

        // Only a brand-new Data starts a request. For example, rotating during a fetch keeps the
        // same MultiRestFetcher, so no second request is sent, and its result reaches onData once
        // onResume reattaches the view.
        if (_data == null) {

            _data = new Data(getContext());

            saveInstanceData(_data);

            // Skipped when the body check is already known (cache hit or restored) or when there
            // is no patient yet (selection mode).
            if (_bodyCheck == null && _patient != null) {
                startFetchCustomerAndBodyCheck(_patient);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_black);
        return img;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView titleVtext = new TextView(getContext());
        titleVtext.setText(_title);
        // Sets the activity title to the same text as the centre view.
        getActivity().setTitle(titleVtext.getText());
        titleVtext.getPaint().setFakeBoldText(true);
        //设置字号
        titleVtext.setTextSize(16);
        //设置字体颜色
        titleVtext.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleVtext;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        // The arguments give three outcomes: no control text and no drawable gives no right view;
        // a drawable without text gives an icon; any non-empty control text gives a text label,
        // even if a drawable is also set.
        int headerDrawable = Utils.getArgumentInt(this, ARG_HEADER_DRAWABLE, 0);
        String control = Utils.getArgumentString(this, ARG_CONTORL, "");
        if (TextUtils.isEmpty(control) && headerDrawable == 0) {
            return null;
        }
        if (TextUtils.isEmpty(control) && headerDrawable > 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(headerDrawable);
            return imageView;
        }
        TextView titleVtext = new TextView(getContext());
        titleVtext.setText(control);

        //设置字号
        titleVtext.setTextSize(18);
        //设置字体颜色
        titleVtext.setTextColor(getResources().getColor(R.color.main_blue));
        return titleVtext;
    }

    @Override
    @OnClick(R.id.reject)
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // The click is passed to the child only when a right item exists and an appointment was
        // loaded. Without an appointment, or before placeSubFragment has set _fragmentX, the click
        // does nothing.
        int headerDrawable = Utils.getArgumentInt(this, ARG_HEADER_DRAWABLE, 0);
        String control = Utils.getArgumentString(this, ARG_CONTORL, "");
        if (TextUtils.isEmpty(control) && headerDrawable == 0) {
            return;
        }

        //预约投递的界面
        if (_appointment != null) {
            //预约
            if (_fragmentX != null) {
                _fragmentX.onActionBarRightClick();
            } else {
                return;
            }

        }

    }

    /* 查询 病例 & 用户信息 */
    void startFetchCustomerAndBodyCheck(final Patient customer) {
        // Runs the patient and body-check requests together through the shared MultiRestFetcher;
        // each wrapper tells it how to start one request and which fetcher to watch. onData reads
        // the patient at index 0 and the body check at index 1, so the wrapper order here must
        // stay the same.
        _data.fetcher.go(new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                _data.patientFetcher.go(customer);
            }

            @Override
            public RestFetcher fetcher() {
                return _data.patientFetcher;
            }
        }, new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                // The body check is requested by the id of the customer captured when the fetch
                // started, not by any later _patient.
                _data.bodyCheckFetcher.go(customer.getId());
            }

            @Override
            public RestFetcher fetcher() {
                return _data.bodyCheckFetcher;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here lets a result that finished while paused be delivered now; onPause
        // detaches with takeView(null).
        _data.fetcher.takeView(this);
        if (_patient == null) {
            getActivity().isFinishing();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save state
        if (_patient != null) {
            _customerJson = _patient.toJsonString();
        }
        if (_bodyCheck != null) {
            _bodyCheckJson = _bodyCheck.toJsonString();
        }
        if (_appointment != null) {
            _apptJson = _appointment.toJsonString();
        }
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.fetcher.takeView(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {

            // A successful pick replaces the patient only if JSON came back, but always replaces
            // the body check, clearing it when none was sent. A missing body check then triggers a
            // fetch.
            if (resultCode == Activity.RESULT_OK) {
                String cJson = data.getStringExtra("customer");
                String bJson = data.getStringExtra("bodyCheck");
                if (!TextUtils.isEmpty(cJson)) {
                    _patient = (Patient) RestHelper.getInstanceByJSON(cJson, Patient.class);
                }
                if (!TextUtils.isEmpty(bJson)) {
                    _bodyCheck = (BodyCheck) RestHelper.getInstanceByJSON(bJson, BodyCheck.class);
                } else {
                    _bodyCheck = null;
                }

                if (_patient != null && _bodyCheck == null) {
                    startFetchCustomerAndBodyCheck(_patient);
                }
                //try reset
                if (_fragmentX != null) {
                    // The existing child is reset for the new customer, and placing the child is
                    // deferred through scheduleOnResume so that its transaction is committed once
                    // the fragment has resumed.
                    _fragmentX.reset();
                }

                updateView();

                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        placeSubFragment();
                    }
                });

            } else {
                // Cancelling the picker with no patient leaves nothing to show, so the screen
                // closes.
                if (_patient == null) {
                    getActivity().finish();
                }
            }

        } else if (requestCode == REQUEST_CODE_VIEW_CUSTOMER) {

            if (resultCode == Activity.RESULT_OK) {
                String cJson = data.getStringExtra("customer");
                String bJson = data.getStringExtra("bodyCheck");
                // Both values are replaced from the returned extras without the emptiness checks
                // used in the pick branch.
                _patient = (Patient) RestHelper.getInstanceByJSON(cJson, Patient.class);
                _bodyCheck = (BodyCheck) RestHelper.getInstanceByJSON(bJson, BodyCheck.class);
                updateView();
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_doc, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before updateView writes to them and before the child is placed.
        ButterKnife.bind(this, view);
        visibleActionBar();

        updateView();
        placeSubFragment();
    }

    /**
     * The tag is the child's class name, so a child that the FragmentManager restored after
     * recreation is found and reused instead of being added a second time. Otherwise the class
     * named in the arguments is instantiated with subArgs and put into R.id.container. It is
     * called from onViewCreated, onData and after a pick, and repeat calls only refresh
     * _fragmentX.
     */
    void placeSubFragment() {
        Bundle args = getArguments();
        String cls = args.getString(ARG_SUB_FRAGMENT);
        Bundle subArgs = args.getBundle(ARG_SUB_FRAGMENT_ARGS);

        Fragment f = getChildFragmentManager().findFragmentByTag(cls);
        if (f != null) {
            // The cast requires the child registered under this tag to be a FragmentX.
            _fragmentX = (FragmentX) f;
            return;
        }

        _fragmentX = (FragmentX) Fragment.instantiate(getContext(), cls, subArgs);
        if (_fragmentX != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.container, _fragmentX, cls).commit();
        }
    }


    @Override
    public boolean onBackPressed(Activity act) {
        // first listen to sub fragment
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackPressListener && fragment.isVisible()) {
            if (((OnBackPressListener) fragment).onBackPressed(act)) {
                return true;
            }
        }
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;

        }
        return false;
    }

    @Override
    public void onData(Fetcher<DataWrapper<DataWrapper[]>> fetcher, DataWrapper<DataWrapper[]> data) {
        // Both parts must carry data for the result to be taken. For example, with a patient from
        // the arguments and a failed body-check request, _bodyCheck stays null, so updateView
        // shows the error view and the select-patient view.
        if (data.data[0].data != null && data.data[1].data != null) {
            _patient = (Patient) data.data[0].data;
            _bodyCheck = (BodyCheck) data.data[1].data;

            // 更新至 cache
            CustomerCache.getInstance().put(_patient, _bodyCheck);

            // try place sub frgment
            placeSubFragment();
        }
        updateView();
    }

    /**
     * Derives the header's visibility from the current state; it can run any time after the views
     * are bound.
     */
    void updateView() {
        // Medicine (_min) and disease (_ji) badges show when their text is non-empty and the
        // pregnancy badge (_yun) when flagged; with no body check all three are hidden.
        if (_bodyCheck != null) {
            if (TextUtils.isEmpty(_bodyCheck.getMedicine())) {
                _min.setVisibility(View.GONE);
            } else {
                _min.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(_bodyCheck.getDisease())) {
                _ji.setVisibility(View.GONE);
            } else {
                _ji.setVisibility(View.VISIBLE);
            }
            if (_bodyCheck.isPregnant()) {
                _yun.setVisibility(View.VISIBLE);
            } else {
                _yun.setVisibility(View.GONE);
            }

        } else {
            _min.setVisibility(View.GONE);
            _ji.setVisibility(View.GONE);
            _yun.setVisibility(View.GONE);
        }

        if (_patient != null) {
            _name.setText(_patient.getName());

            // sex 2 = female
            int resId = _patient.getSex() == 2 ? R.drawable.photo_female : R.drawable.photo_male;

            // The placeholder is cropped to the photo's layout width, so the view needs a fixed
            // width; match_parent and wrap_content are negative constants.
            Bitmap bitmap = BitmapUtils.centerCropScale(getActivity(), resId, _photo.getLayoutParams().width);
            RoundedBitmapDrawable ovalDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            ovalDrawable.setCornerRadius(DimenUtils.dip2px(getContext(), 2.0F));
            ovalDrawable.setAntiAlias(true);
            _photo.setImageDrawable(ovalDrawable);

            if (_bodyCheck != null && _bodyCheck.getOfficeId() == 0L) {
                _patient.getOfficeId();
            }

            // Separators are stripped before the emptiness check, so a number of only separators
            // such as "- -", or a null number, counts as absent. The buttons then turn INVISIBLE
            // and keep their space.
            if (!TextUtils.isEmpty(PhoneNumberUtils.stripSeparators(_patient.getPhoneNumber()))) {
                _call.setVisibility(View.VISIBLE);
                _sms.setVisibility(View.VISIBLE);
            } else {
                _call.setVisibility(View.INVISIBLE);
                _sms.setVisibility(View.INVISIBLE);
            }
        }

        // The status strip shows only for an appointment opened with the show-top flag; a status
        // other than completed or checked in hides the text.
        if (_appointment != null && Utils.getArgumentBoolean(this, ARG_SHOWTOP, false)) {
            //预约头部状态已订,已挂号,治疗完毕
            if (_appointment.isFirstVisit()) {
                _isFirst.setVisibility(View.VISIBLE);
            } else {
                _isFirst.setVisibility(View.GONE);
            }
            if (_appointment.isCompleted()) {
                //治疗完毕
                _statusText.setBackgroundColor(getResources().getColor(R.color.main_green));
                _statusText.setText("治疗完成");
            } else if (_appointment.isCheckedIn()) {
                //已挂号
                _statusText.setBackgroundColor(getResources().getColor(R.color.main_green));
                _statusText.setText("已挂号");
            } else {
                _statusText.setVisibility(View.GONE);
            }
            _addFollowupWrap.setVisibility(View.VISIBLE);
        } else {
            //区分操台档案界面
            _statusText.setVisibility(View.GONE);
            _isFirst.setVisibility(View.GONE);
            _addFollowupWrap.setVisibility(View.GONE);
        }
        String control = Utils.getArgumentString(this, ARG_CONTORL, "");
        int headerDrawable = Utils.getArgumentInt(this, ARG_HEADER_DRAWABLE, 0);

        // With neither control text nor header drawable the apply buttons are shown; otherwise
        // their visibility stays as the layout set it.
        if (TextUtils.isEmpty(control) && headerDrawable == 0) {
            _applyBtnWrap.setVisibility(View.VISIBLE);
        }

        // Selection mode overrides the phone check above and removes call and SMS entirely.
        if (_customerSelectable) {
            _call.setVisibility(View.GONE);
            _sms.setVisibility(View.GONE);
        }

        // While requesting, the progress bar shows and the error view is hidden. Afterwards the
        // info card appears only when both patient and body check are known.
        if (_data.fetcher.isRequesting()) {
            _progress.show();
            _errorView.setVisibility(View.INVISIBLE);
        } else {
            _progress.hide();
            if (_patient != null && _bodyCheck != null) {
                _errorView.setVisibility(View.INVISIBLE);
                _InfoContent.setVisibility(View.VISIBLE);
                _SelctPatient.setVisibility(View.INVISIBLE);
            } else {
                // The error view, which retries on tap, appears only when a patient is known,
                // since without one there is nothing to refetch.
                _errorView.setVisibility(_patient != null ? View.VISIBLE : View.INVISIBLE);
                _InfoContent.setVisibility(View.INVISIBLE);
                _SelctPatient.setVisibility(View.VISIBLE);
            }
        }
    }

    void onInfoClicked() {
        startActivityForResult(CustomerListFragment.buildPickIntent(getContext()), REQUEST_CODE_PICK_CUSTOMER);
    }

    @OnClick(R.id.error_view)
    void onErrorViewClicked() {
        if (_patient != null) {
            // updateView runs right after starting, so the progress bar replaces the error view if
            // the fetcher already reports a request in progress.
            startFetchCustomerAndBodyCheck(_patient);
            updateView();
        }
    }

    @OnClick(R.id.call)
    void onCallClicked() {
        Utils.dial(this, _patient.getPhoneNumber());
    }

    @OnClick(R.id.sms)
    void onSmsClicked() {
        Utils.sendSmsTo(this, _patient.getPhoneNumber());
    }

    @OnClick(R.id.photo)
    void onPhotoClicked() {
        // Ignores taps while not resumed, so no activity is started from a paused fragment.
        if (!isResumed()) {
            return;
        }
        // 创建查看fragment
        if (_patient != null) {
            Intent intent = CustomerDetailFragment.buildPickIntent(getContext(), _patient);
            startActivityForResult(intent, REQUEST_CODE_VIEW_CUSTOMER);
        }
    }

    @Override
    public void reset() {
        _patient = null;
        _bodyCheck = null;
        updateView();
    }

    @OnClick(R.id.select_patient)
    void onSelectPatientClick() {
        // Skipped once the activity is finishing, so no picker opens over a closing screen; the
        // result comes back as REQUEST_CODE_PICK_CUSTOMER.
        if (!getActivity().isFinishing()) {
            startActivityForResult(CustomerListFragment.buildPickIntent(getContext(), true), REQUEST_CODE_PICK_CUSTOMER);
        }

    }

    @OnClick({R.id.add_followup, R.id.accept})
    void addFollowUpClick() {
        // The action depends on the child's type: an appointment detail child adds a follow-up,
        // and an appointment edit child saves with both flags true. Any other child, or none,
        // ignores the click.
        if (_fragmentX != null && _fragmentX instanceof AppointmentDetailFragment) {
            ((AppointmentDetailFragment) _fragmentX).addFollowUpdClick();
        }
        if (_fragmentX != null && _fragmentX instanceof AppointmentEditFragment) {
            ((AppointmentEditFragment) _fragmentX).save(true, true);
        }
    }

    public Patient getCustomer() {
        return _patient;
    }

    public BodyCheck getBodyCheck() {
        return _bodyCheck;
    }

    public void setHeaderBackground(@DrawableRes int resId) {
    }


    /**
     * Groups the combined fetcher with the patient and body-check fetchers that it runs, so all
     * three are retained together as one object.
     */
    static class Data {

        final MultiRestFetcher fetcher;
        final PatientFetcher patientFetcher;
        final BodyCheckFetcher bodyCheckFetcher;

        Data(Context context) {
            fetcher = new MultiRestFetcher();
            patientFetcher = new PatientFetcher(context);
            bodyCheckFetcher = new BodyCheckFetcher(context);
        }
    }

    public Office _office;
}
