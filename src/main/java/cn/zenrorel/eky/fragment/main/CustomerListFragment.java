/*
 * Shows a paged patient list driven by filter groups, and also serves as a patient picker that
 * returns the chosen patient to the calling activity. Filter configuration is fetched first; when
 * it succeeds, it triggers loading of patient pages, and onData tells responses apart by fetcher
 * class and response.what. Lists and fetchers sit in IData so a recreated view can reuse them, and
 * the fetchers get this fragment as their view in onResume and lose it in onPause and
 * onDestroyView. onActivityResult dispatches on the request codes below to continue flows that run
 * through other screens, such as office choice, patient editing, check-in and charging.
 */
package cn.zenrorel.eky.fragment.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.community.AddRecordFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailImagingListFragment;
import cn.zenrorel.eky.fragment.customer.CustomerEditFragment;
import cn.zenrorel.eky.fragment.customer.CustomerImagingListHomeFragment;
import cn.zenrorel.eky.fragment.customer.CustomerSearchFragment;
import cn.zenrorel.eky.view.customer.PatientHolder;
import cn.zenrorel.eky.view.customer.PatientSelectView;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.patientWx.FilterGroup;
import cn.zenrorel.service.event.PatientEvent;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.PatientWxFetcher;
import cn.zenrorel.service.fetcher.SearchPatientFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.SingleSelectionDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.BitmapUtils;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 客户列表
 */
@Route(path = "/workflow/CustomerListFragment")
public class CustomerListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * These are argument keys read back through Utils.getArgumentBoolean and getArgumentString.
     * ARG_SELECT_RECORD is read in this class but never written by its builders, so a caller has
     * to put the literal key "record" into the arguments.
     */
    private static final String ARG_NAME = "name";
    private static final String ARG_PATIENT = "patient";
    private static final String ARG_PICK_MODE = "pickMode";
    private static final String ARG_SELECT_RECORD = "record";
    private static final String ARG_SELECT_IMAGE = "image";

    /**
     * onActivityResult tells flows apart only by these request codes, so each must stay distinct.
     * The search screen uses REQUEST_CODE_VIEW_CUSTOMER + 6, which is 0x02 + 6 = 8, so 8 must not
     * be reused here.
     */
    static final int REQUEST_CODE_NEW_CUSTOMER = 0x01;
    static final int REQUEST_CODE_VIEW_CUSTOMER = 0x02;
    static final int REQUEST_RECORD = 10;
    static final int REQUEST_IMAGS = 11;
    // 新增患者时，判断是否是连锁门店，如果是则需要选择门店
    static final int REQUEST_CODE_PICK_OFFICE = 12;
    // 患者卡片上选择门店
    static final int REQUEST_CODE_CHNAGE_OFFICE = 13;
    public static final int REQUEST_MODIFY_CHECKIN = 20;
    public static final int REQUEST_MODIFY_PATIENT = 21;
    public static boolean reset;
    /**
     * _pickMode is read from the arguments in onCreate and is also kept in saved state. When it is
     * true, tapping a patient finishes the host activity with the patient JSON under "customer"
     * instead of opening the detail screen.
     */
    @State
    boolean _pickMode;

    @Bind(R.id.search_text)
    EditText _searchText;


    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedRecyclerView;

    @Bind(R.id.ic_search)
    TextView _ivSearche;
    @Bind(R.id.btn_ok)
    TextView _btnOk;
    @Bind(R.id.add_patient)
    View _addPatientWrap;

    @Bind(R.id.filter)
    TextView _filterText;

    /**
     * _patientSelectView is created in onViewCreated and receives the filter groups once the
     * filter configuration has loaded. Its result re-colours the filter label and refreshes the
     * list.
     */
    PatientSelectView _patientSelectView;

    /**
     * _iData holds the lists and fetchers. When restoreInstanceData hands back an IData, the view
     * reuses it and skips the first-load requests for configuration and loading.
     */
    IData _iData;

    /**
     * _list is the inner RecyclerView of the compound view. Its adapter is PatientAdapter, so
     * _list.getAdapter().notifyDataSetChanged() redraws _iData.patients.
     */
    RecyclerView _list;

    TheAdapter _adapter;

    Drawable _malePhoto;
    Drawable _femalePhoto;

    /**
     * _currentCheckPaitent is the patient whose change or check-in button was tapped last.
     * onActivityResult reads it for the office-change and modify-patient results, so it must be
     * set before those screens start.
     */
    Patient _currentCheckPaitent;

    /**
     * This builder turns pick mode on and, when a patient is given, stores its JSON. onCreate
     * parses that JSON into matchPatient, whose name is then passed to the search screen.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle args = new Bundle();
        if (patient != null)
            args.putString(ARG_PATIENT, patient.toJsonString());
        args.putBoolean(ARG_PICK_MODE, true);
        Intent intent = ContainerActivity.buildIntent(context, CustomerListFragment.class, args,
                R.string.pick_customer);
        return intent;
    }

    /**
     * Pick mode is left unset here, so it defaults to false. Tapping a patient opens an imaging
     * selection screen, and the REQUEST_IMAGS result is passed straight back to the caller.
     */
    public static Intent buildSelectImageIntent(Context context) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SELECT_IMAGE, true);
        Intent intent = ContainerActivity.buildIntent(context, CustomerListFragment.class, args, "");
        return intent;
    }

    public static Intent buildPickIntent(Context context, boolean v) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_PICK_MODE, v);
        Intent intent = ContainerActivity.buildIntent(context, CustomerListFragment.class, args,
                R.string.pick_customer);
        return intent;
    }

    /**
     * No arguments are set, so pick mode is false and the list acts as a browsing screen despite
     * the pick-customer title.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();
        Intent intent = ContainerActivity.buildIntent(context, CustomerListFragment.class, args,
                R.string.pick_customer);
        return intent;
    }

    public CustomerListFragment() {
        setHasOptionsMenu(true);
    }

    private Patient matchPatient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _pickMode = Utils.getArgumentBoolean(this, ARG_PICK_MODE, false);
        // The patient JSON defaults to "" when the argument is absent. matchPatient then supplies
        // the search-screen name and the name or phone number searched after bound patients load.
        matchPatient = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_PATIENT, ""), Patient.class);
        // Registering here and unregistering in onDestroy keeps PatientEvent delivery alive across
        // view recreation. The two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results other than RESULT_OK are ignored, but super.onActivityResult is still called for
        // every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NEW_CUSTOMER) {
                // In pick mode, the edit screen's result data is forwarded unchanged as this
                // activity's result.
                if (_pickMode) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    // 重新刷新列表
                    CustomerListFragment.this.scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                }
            } else if (requestCode == REQUEST_CODE_VIEW_CUSTOMER) {
                // The detail screen returns the edited patient as JSON under "customer". Only the
                // first entry with the same id is replaced in each list, so the rest of the list
                // order is kept.
                Patient patient = RestHelper.getInstanceByJSON(
                        data.getStringExtra("customer"), Patient.class);
                for (int i = 0; i < _iData.patients.size(); i++) {
                    if (_iData.patients.get(i).getId() == patient.getId()) {
                        _iData.patients.set(i, patient);
                        break;
                    }
                }

                for (int i = 0; i < _iData.data.size(); i++) {
                    Object obj = _iData.data.get(i);
                    if (obj instanceof Patient) {
                        if (((Patient) obj).getId() == patient.getId()) {
                            _iData.data.set(i, patient);
                            break;
                        }
                    }
                }
                // A non-empty "tag" extra asks for a full reload on top of the in-place
                // replacement.
                if (!TextUtils.isEmpty(data.getStringExtra("tag"))) {
                    loadData();
                }
                _list.getAdapter().notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_VIEW_CUSTOMER + 6) {
                // This handles the search screen's result (code 8). The host activity always
                // finishes with RESULT_OK, whether or not it is in pick mode, and the "customer"
                // extra is null when the search returned no JSON.
                Activity activity = getActivity();
                Intent intent = new Intent();
                String customerJson = data.getStringExtra("customer");
                Patient patient = null;
                if (!TextUtils.isEmpty(customerJson)) {
                    patient = RestHelper.getInstanceByJSON(customerJson,
                            Patient.class);
                }
                intent.putExtra("customer",
                        patient != null ? patient.toJsonString() : null);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (requestCode == REQUEST_RECORD) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (requestCode == REQUEST_IMAGS) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                // The office picker returns the chosen position under "index", defaulting to 0.
                // The bounds check guards against the session's office list having changed. The
                // edit screen is started with REQUEST_CODE_NEW_CUSTOMER, so its result comes back
                // through the first branch above.
                int index = data.getIntExtra("index", 0);
                List<Office> offices = Session.getInstance(getContext()).getOffices();
                if (offices != null && offices.size() > index) {
                    Patient patient = new Patient();
                    patient.setOfficeId(offices.get(index).getId());
                    CustomerListFragment wrapper = this;
                    PresetDataManage.getInstance(getContext()).getPreset(this, offices.get(index).getId(),
                            preset -> FragmentHelpCustomer.startCustomerEditFragment(wrapper, patient, wrapper._pickMode, REQUEST_CODE_NEW_CUSTOMER));
                }
            } else if (requestCode == REQUEST_CODE_CHNAGE_OFFICE) {
                int index = data.getIntExtra("index", 0);
                List<Office> offices = Session.getInstance(getContext()).getOffices();
                if (offices != null && offices.size() > index && _currentCheckPaitent != null) {
                    // Only the id and the newly chosen office are copied into a fresh Patient
                    // before the charge type is chosen.
                    Patient patient = new Patient();
                    patient.setId(_currentCheckPaitent.getId());
                    patient.setOfficeId(offices.get(index).getId());
                    newChargeSelect(patient);
                }
            } else if (requestCode == REQUEST_MODIFY_PATIENT) {
                // A temporary patient was just edited, so check-in continues with the same
                // remembered patient.
                FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The drawable resource is center-cropped and scaled to a square whose side is the pixel size
     * of dimenSize, then wrapped with corners of 2 dp converted to pixels and anti-aliasing turned
     * on.
     */
    static Drawable buildRoundPhoto(Context context, int resrc, int dimenSize) {
        Bitmap bitmap = BitmapUtils.centerCropScale(context, resrc, context.getResources().getDimensionPixelSize(dimenSize));
        RoundedBitmapDrawable roundPhoto = RoundedBitmapDrawableFactory.create(context.getResources(),
                bitmap);// 把正方形的bitmap转换为圆角的bitmap
        float cornerRadius = DimenUtils.dip2px(context, 2.0F);
        roundPhoto.setCornerRadius(cornerRadius);
        roundPhoto.setAntiAlias(true);
        return roundPhoto;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_list, container, false);
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        // The same text is used for the action bar view and the activity title, so both follow
        // pick mode.
        if (_pickMode) {
            textView.setText("选择患者");
        } else {
            textView.setText("患者");
        }
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());

        textView.setText("新建");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // Creating a patient needs the "patientMgmt.create" permission. A user whose type is not 1
        // and whose office list does not hold exactly one office first picks an office. For
        // example, user type 2 with 3 offices opens the picker, while user type 1 uses the current
        // office directly.
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.create")) {
            if (Session.getInstance(getContext()).getUserType() != 1
                    && Session.getInstance(getContext()).getOffices().size() != 1) {
                onOfficeClick();
            } else {
                onEvent("patientlist_new");
                Office office = Session.getInstance(getContext()).getCurrentOffice();
                Patient patient = new Patient();
                patient.setOfficeId(office.getId());
                CustomerListFragment wrapper = this;
                // The office's preset is fetched before the edit screen opens, and the edit screen
                // is started from the callback.
                PresetDataManage.getInstance(getContext()).getPreset(this, office.getId(),
                        preset -> FragmentHelpCustomer.startCustomerEditFragment(wrapper, patient, wrapper._pickMode, REQUEST_CODE_NEW_CUSTOMER));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        visibleActionBar();

        // restoreInstanceData returns an object kept from an earlier view. Anything other than an
        // IData is ignored, and a new IData is built instead.
        Object data = restoreInstanceData();
        if (data instanceof IData) {
            _iData = (IData) data;
        }

        boolean firstLoad = false;
        if (_iData == null) {
            firstLoad = true;
            _iData = new IData(getContext());
        }

        _malePhoto = buildRoundPhoto(getContext(), R.drawable.photo_male, R.dimen.customer_list_photo_size);
        _femalePhoto = buildRoundPhoto(getContext(), R.drawable.photo_female, R.dimen.customer_list_photo_size);

        _list = _compoundedRecyclerView.getRecyclerView();

        // A pull-to-refresh resets to page 1. _iData.patients is not cleared here; it is emptied
        // when the page-1 response arrives in onData.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _iData.data.clear();
                _pageIndex = 1;
                loadData();//下拉刷新调用
            }
        });
        // Load-more asks for _pageIndex + 1. onData then replaces _pageIndex with the page index
        // the server reports.
        _compoundedRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                _pageIndex = _pageIndex + 1;
                loadData();//加载更多调用
            }
        });

        String hintStr = Session.getInstance(getContext()).isPerssion() ? "输入患者姓名、手机号" : "输入患者姓名、病历号、手机号";
        _ivSearche.setText(hintStr);

        _list.setLayoutManager(new LinearLayoutManager(getActivity()));
        _list.setHasFixedSize(true);

        _adapter = new TheAdapter();

        RecyclerView.Adapter adapter = new PatientAdapter();
        _list.setAdapter(adapter);

        if (_pickMode) {
            _btnOk.setVisibility(View.GONE);
            _addPatientWrap.setVisibility(View.GONE);//隐藏添加按钮
        } else {
            _btnOk.setVisibility(View.GONE);
            _addPatientWrap.setVisibility(View.GONE);//隐藏添加按钮
        }

        // Only a first load asks for the filter configuration. Its success branch in onData then
        // calls loadData.
        if (firstLoad) {
            loadConifg();
            loading();
        }


        _patientSelectView = new PatientSelectView(getActivity());

        _patientSelectView.setOnChooseTypeListener(new PatientSelectView.OnChooseTypeListener() {
            @Override
            public void onResult(List<FilterGroup> filterGroups) {
                // After the filter choice, the label colour is updated at once, while autoRefresh
                // is posted to the view's queue so it runs after this callback returns.
                updateFilterText();
                //刷新列表
                _compoundedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        _compoundedRecyclerView.autoRefresh();//刷新列表
                    }
                });
            }
        });
        updateFilterText();
    }

    @Subscribe
    public void onEventMainThread(PatientEvent event) {
        if (event != null) {
            _iData.data.clear();
            _pageIndex = 1;
            loadData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        onEvent("home_patient");
        onEvent("patientlist_show");
        // All four fetchers get this fragment as their view here. onPause and onDestroyView clear
        // them again, so responses are delivered only while the fragment is resumed.
        _iData.fetcher.takeView(this);
        _iData.patientFetcher.takeView(this);
        _iData.patientWxFetcher.takeView(this);
        _iData.patientFilterFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideIme();
        _iData.fetcher.takeView(null);
        _iData.patientFetcher.takeView(null);
        _iData.patientWxFetcher.takeView(null);
        _iData.patientFilterFetcher.takeView(null);
    }

    private void loadConifg() {
        _iData.patientFilterFetcher.getFilterConfig();
    }

    private final int PAGE_COUNT = 10;
    /**
     * _pageIndex is the 1-based page that was last requested or reported by the server. It is kept
     * in saved state so load-more continues from the same place.
     */
    @State
    int _pageIndex = 1;
    @State
    boolean hasClear = false;


    /**
     * This requests page _pageIndex with 20 patients per page, using the current filter groups.
     * onData treats a PatientFetcher response with what 21 as such a page.
     */
    private void loadData() {
        _iData.patientFetcher.getPaitentByFilter(_iData.filterGroups, _pageIndex, 20);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // This runs after the views' saved state is applied, so _lastSearchString starts equal to
        // any restored text and restoring does not fire a search.
        _searchText.addTextChangedListener(new TextWatcher() {

            String _lastSearchString = _searchText.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 1. adjust compound button
                if (s.length() == 0) {
                    _ivSearche.setVisibility(View.VISIBLE);
                } else {
                    _ivSearche.setVisibility(View.GONE);
                }

                // 2. search
                if (!TextUtils.equals(_lastSearchString, s)) {
                    _lastSearchString = s.toString();
                    search(_lastSearchString, 1);
                }

            }
        });

        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden as soon as the list starts being dragged or flung.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideIme();
                }
            }
        });

        // The current page and the filter label are refreshed each time view state is restored,
        // including on the first creation.
        loadData();
        updateFilterText();
    }

    public void updateFilterText() {
        //设置filter字体颜色以及图标
        boolean hasSelected = false;
        // The break only leaves the inner loop. Later groups are still scanned, but once
        // hasSelected is true it cannot go back to false.
        for (int i = 0; i < _iData.filterGroups.size(); ++i) {
            FilterGroup filterGroup = _iData.filterGroups.get(i);
            for (int j = 0; j < filterGroup.items.size(); ++j) {
                if (filterGroup.items.get(j).isSelect) {
                    hasSelected = true;
                    break;
                }
            }
        }
        Drawable img_on = null;
        Drawable[] drawables = _filterText.getCompoundDrawables();
        if (hasSelected) {
            _filterText.setTextColor(getResources().getColor(R.color.main_blue));
            img_on = getResources().getDrawable(R.drawable.ic_filter_selected);
            drawables[0] = img_on;
        } else {
            _filterText.setTextColor(getResources().getColor(R.color.main_text_color));
            img_on = getResources().getDrawable(R.drawable.ic_filter_normal);
            drawables[0] = img_on;
        }
        // Only the left drawable is replaced; the top, right and bottom drawables are passed back
        // as they were.
        _filterText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _iData.fetcher.takeView(null);
        _iData.patientFetcher.takeView(null);
        _iData.patientWxFetcher.takeView(null);
        _iData.patientFilterFetcher.takeView(null);
    }

    void search(String name, int pageNo) {
        // The inline progress is not shown while the pull-to-refresh indicator is already running,
        // so only one indicator is visible.
        if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            _compoundedRecyclerView.setInProgress(false);
        } else {
            _compoundedRecyclerView.setInProgress(true);
        }
        onEvent("patientlist_search");
        // The search asks for 10 results per page. Its response lands in the SearchPatientFetcher
        // branch of onData, which appends a labelled section and then requests recent patients.
        _iData.fetcher.go(name, pageNo, 10);
        _compoundedRecyclerView.hideErrorView();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper response) {
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        if (fetcher instanceof PatientFetcher && response.data != null && response.what == 20) {
            ResponseData<PageWrap<FilterGroup>> data = (ResponseData<PageWrap<FilterGroup>>) response.data;
            if (data.getError() == null && data.getData() != null) {
                //筛选条件数据加载成功
                _iData.filterGroups.clear();
                _iData.filterGroups.addAll(data.getData().items);
                _patientSelectView.setFilters(_iData.filterGroups);
                //加载数据
                loadData();
            }
        } else if (fetcher instanceof PatientFetcher && response.data != null && response.what == 21) {
            loadingOk();
            ResponseData<PageWrap<Patient>> data = (ResponseData<PageWrap<Patient>>) response.data;
            if (data.getError() == null) {
                PageWrap<Patient> pageWrap = data.getData();

                // The server's page index is adopted as the current page, and page 1 clears the
                // list before appending. For example, load-more asks for page 3 and gets 5 items:
                // they are appended and "获取完成" is shown. An empty page shows "没有更多".
                _pageIndex = pageWrap.pageIndex;
                if (_pageIndex == 1) {
                    _iData.patients.clear();
                }
                if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                    _iData.patients.addAll(pageWrap.items);
                }
                // notifyDataSetChanged runs in both cases. An empty result also shows the
                // no-data view.
                if (_iData.patients.isEmpty()) {
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "没有数据");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }

                if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                    _compoundedRecyclerView.completeLoadMore(false, "获取完成");
                } else {
                    _compoundedRecyclerView.completeLoadMore(false, "没有更多");
                }
            } else {
                loadFail("获取数据失败");
                _compoundedRecyclerView.completeLoadMore(false, "获取失败");
            }
        } else if (fetcher instanceof PatientWxFetcher && response.data != null) {
            PageInfo<Patient> pageInfo = (PageInfo<Patient>) response.data;
            // Bound patients become the head of the mixed list under a section label. The
            // follow-up search uses matchPatient's name, or its phone number if the name is empty,
            // or falls back to recent patients.
            List<Patient> patients = pageInfo.getItems();
            if (!patients.isEmpty()) {
                _iData.data.clear();
                _iData.data.add("已绑定患者");
                _iData.data.addAll(patients);
            }

            if (!TextUtils.isEmpty(matchPatient.getName())) search(matchPatient.getName(), 1);
            else if (!TextUtils.isEmpty(matchPatient.getPhoneNumber())) {
                search(matchPatient.getPhoneNumber(), 1);
            } else {
                _iData.patientFetcher.getGetRecent();
            }
        } else if (fetcher instanceof SearchPatientFetcher && response.data != null) {
            PageInfo<Patient> patients = (PageInfo<Patient>) response.data;
            List<Patient> patientList = patients.getItems();
            // Name or phone matches are appended under their own label. Recent patients are then
            // requested, so their section comes last.
            if (!patientList.isEmpty()) {
                _iData.data.add("姓名或手机号匹配患者");
                _iData.data.addAll(patientList);
            }
            _iData.patientFetcher.getGetRecent();
        } else if (fetcher instanceof PatientFetcher && response.data != null) {
            // The recent section is added only once. A repeated response is dropped when its label
            // string is already present in the list.
            if (_iData.data.contains("最近常用患者")) {
                return;
            }
            _iData.data.add("最近常用患者");
            List<Patient> patients = (List<Patient>) response.data;
            _iData.data.addAll(patients);
            _list.getAdapter().notifyDataSetChanged();
            if (_iData.data.isEmpty()) {
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            }

            // Section labels are strings, so the empty view is chosen by whether any Patient entry
            // exists, not by the list size.
            boolean isHasPatient = false;
            for (Object obj : _iData.data) {
                if (obj instanceof Patient) {
                    isHasPatient = true;
                    break;
                }
            }
            if (!isHasPatient)
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无患者");
            else {
                _compoundedRecyclerView.hideErrorView();
            }
            loadingOk();
        } else {
            loadFail();
        }
    }

    void hideIme() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search field's window token is used, so this only works while the search field is
        // attached to a window.
        imm.hideSoftInputFromWindow(_searchText.getWindowToken(), 0);
    }


    /**
     * LableHolder inflates item_text_label for section headers in the mixed list and binds its
     * label view through ButterKnife.
     */
    class LableHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.label)
        TextView label;

        public LableHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_label, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void onBind(String txt){
            label.setText(txt);
        }
    }

    /**
     * TheAdapter renders the mixed _iData.data list. String entries become LableHolder headers and
     * every other entry is cast to Patient, so getItemViewType and onBindViewHolder must apply the
     * same String test.
     */
    class TheAdapter extends RecyclerView.Adapter {
        public int TYPE_LABEL = 0;
        public int TYPE_BEAN = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(TYPE_LABEL == viewType){
                return new LableHolder(parent);
            }
            PatientHolder holder = new PatientHolder(CustomerListFragment.this, parent);
            // The click cases are checked in a fixed order: record selection, then image selection
            // (a session config flag picks which imaging screen opens), then pick mode, then the
            // patient detail screen. The isResumed check drops taps that arrive while the fragment
            // is not in the foreground.
            holder.setOnPatientClickedListener(patient -> {
                if (isResumed()) {
                    if (Utils.getArgumentBoolean(CustomerListFragment.this, ARG_SELECT_RECORD, false)) {
                        Intent intent = AddRecordFragment.buildPickIntent(getContext(), patient);
                        startActivityForResult(intent, REQUEST_RECORD);
                    } else if (Utils.getArgumentBoolean(CustomerListFragment.this, ARG_SELECT_IMAGE, false)) {
                        if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1) {
                            Intent intent = CustomerImagingListHomeFragment.buildSelectIntent(getContext(), patient);
                            startActivityForResult(intent, REQUEST_IMAGS);
                        } else {
                            Intent intent = CustomerDetailImagingListFragment.buildSelectIntent(getContext(), patient);
                            startActivityForResult(intent, REQUEST_IMAGS);
                        }
                    } else if (_pickMode) {
                        Activity activity = getActivity();
                        Intent intent = new Intent();
                        intent.putExtra("customer", patient.toJsonString());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        onEvent("patientlist_choose");
                        Intent intent = CustomerDetailFragment.buildPickIntent(getActivity(), patient);
                        startActivityForResult(intent, REQUEST_CODE_VIEW_CUSTOMER);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(_iData.data.get(position) instanceof String){
                ((LableHolder) holder).onBind((String) _iData.data.get(position));
            }else{
                ((PatientHolder) holder).onBind((Patient) _iData.data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return _iData.data.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(_iData.data.get(position) instanceof String){
                return TYPE_LABEL;
            }
            return TYPE_BEAN;
        }
    }


    /**
     * PatientAdapter is the adapter attached to _list. It is backed by _iData.patients, and each
     * holder gets the pick flag, the tap handler and the operation-button handlers.
     */
    class PatientAdapter extends RecyclerView.Adapter<PatientHolder> {

        @Override
        public PatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatientHolder holder = new PatientHolder(CustomerListFragment.this, parent);
            holder.isPick = _pickMode;
            holder.setOnPatientClickedListener(patient -> {
                if (isResumed()) {
                    if (Utils.getArgumentBoolean(CustomerListFragment.this, ARG_SELECT_RECORD, false)) {
                        Intent intent = AddRecordFragment.buildPickIntent(getContext(), patient);
                        startActivityForResult(intent, REQUEST_RECORD);
                    } else if (Utils.getArgumentBoolean(CustomerListFragment.this, ARG_SELECT_IMAGE, false)) {
                        if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1) {
                            Intent intent = CustomerImagingListHomeFragment.buildSelectIntent(getContext(), patient);
                            startActivityForResult(intent, REQUEST_IMAGS);
                        } else {
                            Intent intent = CustomerDetailImagingListFragment.buildSelectIntent(getContext(), patient);
                            startActivityForResult(intent, REQUEST_IMAGS);
                        }
                    } else if (_pickMode) {
                        Activity activity = getActivity();
                        Intent intent = new Intent();
                        intent.putExtra("customer", patient.toJsonString());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        onEvent("patientlist_choose");
                        Intent intent = CustomerDetailFragment.buildPickIntent(getActivity(), patient);
                        startActivityForResult(intent, REQUEST_CODE_VIEW_CUSTOMER);
                    }
                }
            });
            holder.setOnPatientOperationClickedListener(new PatientHolder.OnPatientOperationClickedListener() {
                @Override
                public void onChangeClicked(Patient patient) {
                    _currentCheckPaitent = patient;
                    Session session = Session.getInstance(getContext());
                    PresetDataManage.getInstance(getContext()).getPreset(
                            CustomerListFragment.this, patient.getOfficeId(), preset -> {
                                if (session.getUserType() == 1
                                        || session.getOffices().size() == 1
                                        || !preset.isRegularChain) {
                                    newChargeSelect(patient);
                                } else {
                                    onOfficeChangeClick();
                                }
                            });
                }

                @Override
                public void onCheckInClicked(Patient patient) {
                    _currentCheckPaitent = patient;
                    // A patient whose type is "临时" must be edited first with
                    // REQUEST_MODIFY_PATIENT, and that screen's OK result then opens check-in.
                    // Other patients go straight to check-in once the preset has loaded.
                    if (TextUtils.equals(patient.patientType, "临时")) {
                        PresetDataManage.getInstance(getContext()).getPreset(
                                CustomerListFragment.this, patient.getOfficeId(), preset -> {
                                    FragmentHelpCustomer.startCustomerChangeFragment(CustomerListFragment.this, patient,
                                            REQUEST_MODIFY_PATIENT);
                                });
                    } else {
                        PresetDataManage.getInstance(getContext()).getPreset(
                                CustomerListFragment.this, patient.getOfficeId(), preset -> {
                                    FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(CustomerListFragment.this,
                                            _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
                                });

                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(PatientHolder holder, int position) {
            holder.onBind(_iData.patients.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.patients.size();
        }
    }

    /**
     * IData holds state that outlives a single view. patients is the paged filter list,
     * filterGroups is the filter configuration, and data is the mixed list of header strings and
     * patients. patientFilterFetcher is a separate PatientFetcher used only for the configuration
     * request, while patientFetcher serves patient pages and recent patients.
     */
    static class IData {
        int currentPage;

        final ArrayList<Patient> patients = new ArrayList<Patient>();

        final ArrayList<FilterGroup> filterGroups = new ArrayList<>();

        final ArrayList<Object> data = new ArrayList<>();

        final SearchPatientFetcher fetcher;

        final PatientFetcher patientFetcher;

        final PatientWxFetcher patientWxFetcher;

        final PatientFetcher patientFilterFetcher;

        IData(Context context) {
            fetcher = new SearchPatientFetcher(context);
            patientFetcher = new PatientFetcher(context);
            patientWxFetcher = new PatientWxFetcher(context);
            patientFilterFetcher = new PatientFetcher(context);
        }
    }

    void onOfficeClick() {
        if (!isResumed()) {
            return;
        }
        // The names follow the session's office order, so the index the picker returns maps back
        // to the same office list in onActivityResult. The request is skipped when the fragment is
        // not resumed.
        List<Office> offices = Session.getInstance(getContext()).getOffices();
        List<String> officeNames = new ArrayList<>();
        for (Office office : offices) {
            officeNames.add(office.getName());
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), officeNames);
        startActivityForResult(intent, REQUEST_CODE_PICK_OFFICE);
    }

    void onOfficeChangeClick() {
        if (!isResumed()) {
            return;
        }
        List<Office> offices = Session.getInstance(getContext()).getOffices();
        List<String> officeNames = new ArrayList<>();
        for (Office office : offices) {
            officeNames.add(office.getName());
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), officeNames);
        startActivityForResult(intent, REQUEST_CODE_CHNAGE_OFFICE);
    }

    @OnClick(R.id.search_box)
    void onSearchClick() {
        // Opening search needs the "patientMgmt.globalSearch" permission. The search screen is
        // built for record selection, image selection or picking, matching the mode this fragment
        // was opened in. In the picking case it gets the pick flag, matchPatient's name and
        // request code 8.
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.globalSearch", true)) {
            return;
        }
        if (Utils.getArgumentBoolean(this, ARG_SELECT_RECORD, false)) {
            Intent intent = CustomerSearchFragment.buildSelectRecordIntent(getContext());
            startActivityForResult(intent, REQUEST_RECORD);
        } else if (Utils.getArgumentBoolean(this, ARG_SELECT_IMAGE, false)) {
            Intent intent = CustomerSearchFragment.buildSelectImageIntent(getContext());
            startActivityForResult(intent, REQUEST_IMAGS);
        } else {
            String name = "";
            if (matchPatient != null) name = matchPatient.getName();
            Intent intent = CustomerSearchFragment.buildPickIntent(getContext(), _pickMode, name);
            startActivityForResult(intent, REQUEST_CODE_VIEW_CUSTOMER + 6);
        }
    }

    @OnClick(R.id.add_patient)
    void addPatientClick() {
        Intent intent = CustomerEditFragment.buildIntent(getContext(), null, null,
                "患者管理");
        // REQUEST_CODE_NEW_CUSTOMER sends the result to the first branch of onActivityResult,
        // which either forwards the new patient in pick mode or reloads the list.
        startActivityForResult(intent, REQUEST_CODE_NEW_CUSTOMER);
    }

    @OnClick(R.id.filter)
    void onFilterClicked() {
        _patientSelectView.show();
    }

    void newChargeSelect(Patient patient){

        SingleSelectionDialogFragment<String> selectionDialogFragment = new SingleSelectionDialogFragment<>();
        selectionDialogFragment.setItems(Arrays.asList("简易收费", "明细收费"));
        selectionDialogFragment.setOnSingleItemSelected(new SingleSelectionDialogFragment.OnSingleItemSelected() {
            @Override
            public void onSingleItemSelected(Object item, int position) {
                Appointment appointment = new Appointment();
                Session session = Session.getInstance(getContext());
                // For user type 0, the session's provider is filled in as the appointment's
                // doctor. Position 0 ("简易收费") opens the simple charge screen and position 1
                // ("明细收费") the detailed one, each posting a NewCharge event with its entry page.
                if (session.getSassUser().getUserType() == 0) {
                    appointment.setDoctorId(session.getProvider().getId());
                    appointment.setDoctorName(session.getProvider().getName());
                }
                if (position == 1) {
                    new EventBuilder("NewCharge").put("entrypage", "收费记录").postEvent();
                    FragmentHelpCharge.startCreateChargeFragment(patient, appointment);
                } else {
                    new EventBuilder("NewCharge").put("entrypage", "简易收费").postEvent();
                    FragmentHelpCharge.startCreateSimpleChargeFragment(patient, appointment);
                }
            }
        });
        selectionDialogFragment.show(getFragmentManager(), "SingleSelectionDialogFragment");
    }
}
