/*
 * Patient search screen: text typed in the search box is sent page by page to a
 * SearchPatientFetcher, and the pages that come back in onData fill a patient list whose rows
 * pick, open or act on a patient. When the box is empty, a list of past search terms from Settings
 * is shown instead, capped at PAGE_COUNT terms plus a clear row. The launch arguments decide what
 * a patient tap does: return the patient to the caller, pick an image or record for it, or open
 * its detail. Patients chosen for a charge or check-in are kept in _currentCheckPaitent so
 * onActivityResult can continue the flow after the child screen returns.
 */
package cn.zenrorel.eky.fragment.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.community.AddRecordFragment;
import cn.zenrorel.eky.view.customer.PatientHolder;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.SearchPatientFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.SingleSelectionDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.BitmapUtils;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is registered with the fetcher as its view, so search results arrive through
 * onData.
 */
public class CustomerSearchFragment extends FragmentX implements Fetcher.View<DataWrapper<PageInfo>> {

    static final int REQUEST_IMAGE = 0;
    static final int REQUEST_RECORD = 1;
    /**
     * PAGE_COUNT is both the page size requested from the fetcher and the maximum number of
     * history terms shown.
     */
    private final int PAGE_COUNT = 10;
    static final int REQUEST_CODE_CHNAGE_OFFICE = 13;
    public static final int REQUEST_MODIFY_PATIENT = 10;

    @Bind(R.id.history_list)
    RecyclerView _historyList;
    @Bind(R.id.search_title)
    View _title;
    @Bind(R.id.detail_list)
    CompoundedRecyclerView _compoundedRecyclerView;
    @Bind(R.id.search_name)
    TextView _searchText;
    @Bind(R.id.clear_search)
    ImageView _clearSearch;

    /**
     * _historys is a copy of the Settings history taken in onViewCreated, so clearing history must
     * touch both.
     */
    ArrayList<String> _historys = new ArrayList<>();
    TheAdapter _adapter;
    RecyclerView _list;
    /**
     * _iData is created in onCreate rather than with the view, so the loaded patients, the fetcher
     * and the page number outlive a view rebuild for as long as the fragment instance lives.
     */
    IData _iData;

    Settings _settings;

    Drawable _malePhoto;
    Drawable _femalePhoto;

    /**
     * _pickMode is marked for Icepick state saving, and onCreate also sets it from the pickMode
     * argument.
     */
    @State
    boolean _pickMode;
    private static final String ARG_PICK_MODE = "pickMode";
    private static final String ARG_NAME = "name";

    private static final String ARG_SELECT_IMAGE = "image";
    private static final String ARG_SELECT_RECORD = "record";
    public static final String ARG_JSON = "json";

    /**
     * Holds the patient from the last change or check-in tap so that onActivityResult knows which
     * patient to continue with.
     */
    Patient _currentCheckPaitent;
    public static final int REQUEST_MODIFY_CHECKIN = 20;

    public static Intent buildPickIntent(Context context, boolean pickMode) {
        return buildPickIntent(context, pickMode, "");
    }

    /**
     * name prefills the search box, and a non-empty name makes onViewCreated start a search for it
     * straight away.
     */
    public static Intent buildPickIntent(Context context, boolean pickMode, String name) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_PICK_MODE, pickMode);
        args.putString(ARG_NAME, name);

        return ContainerActivity.buildIntent(context, CustomerSearchFragment.class, args, "");
    }

    /**
     * Each select builder sets only its own flag. A row tap checks the image flag before the
     * record flag, and both before pick mode.
     */
    public static Intent buildSelectImageIntent(Context context) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SELECT_IMAGE, true);

        return ContainerActivity.buildIntent(context, CustomerSearchFragment.class, args, "");
    }

    public static Intent buildSelectRecordIntent(Context context) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SELECT_RECORD, true);

        return ContainerActivity.buildIntent(context, CustomerSearchFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _iData = new IData(getContext());

        _settings = Settings.getInstance(getContext());

        _malePhoto =
                buildRoundPhoto(getContext(), R.drawable.photo_male, R.dimen.customer_list_photo_size);
        _femalePhoto =
                buildRoundPhoto(getContext(), R.drawable.photo_female, R.dimen.customer_list_photo_size);
        // Reads pickMode from the arguments and defaults to false when it is absent.
        _pickMode = Utils.getArgumentBoolean(this, ARG_PICK_MODE, false);
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is the fetcher's view only between onResume and onPause, where
        // takeView(null) detaches it again.
        _iData.fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _iData.fetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not taken
        // from the container.
        return inflater.inflate(R.layout.fragment_customer_search, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first, because every view field used below is filled in here.
        ButterKnife.bind(this, view);

        _historyList.setAdapter(new HistoryAdapter());
        _historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        _adapter = new TheAdapter();

        _list = _compoundedRecyclerView.getRecyclerView();
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedRecyclerView.getRecyclerView().setAdapter(_adapter);
        // The initial name is set before the watcher is added, so it never reaches
        // afterTextChanged. The explicit search near the end of this method covers that case
        // instead.
        _searchText.setText(Utils.getArgumentString(this, ARG_NAME, ""));
        _searchText.addTextChangedListener(new TextWatcher() {
            // Seeded with the current text so the watcher searches only when the text really
            // changes.
            String _lastSearchString = _searchText.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is updated on every change, even when the search below is skipped.
                if (s.length() == 0) {
                    isVisialbeHistory(true);
                    _clearSearch.setVisibility(View.INVISIBLE);
                } else {
                    isVisialbeHistory(false);
                    _clearSearch.setVisibility(View.VISIBLE);
                }
                // Skips a repeat of the same text; for example, picking the same history term
                // twice searches only once. Emptying the box still counts as a change, so it
                // searches with an empty token at page 1.
                if (TextUtils.equals(_lastSearchString, s)) {
                    return;
                }
                _lastSearchString = s.toString();
                search(_lastSearchString, 1);

            }
        });

        _searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME send, or a key event carrying Enter, stores the non-empty text in the
                // history and consumes the action. No search starts here, because the watcher has
                // already searched on each change.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(_searchText.getText().toString())) {
                        _settings.addHistory(_searchText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        // One of two hint literals is chosen by Session.isPerssion(); the second one is used when
        // it returns false.
        String s = "输入患者姓名、手机号";
        if (!Session.getInstance(getContext()).isPerssion()) {
            s = "输入患者姓名、病历号、手机号";
        }
        _searchText.setHint(s);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads page 1 of the current text, which onData treats as a
                // reset of the list.
                search(_searchText.getText().toString(), 1);
            }
        });

        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A list that is still at the top, including one too short to scroll, never asks
                // for the next page from here.
                if (!_list.canScrollVertically(-1)) {
                    // only load more once the list has been scrolled down
                    return;
                }

                // At the bottom, asks for currentPage + 1 unless a request is already running. For
                // example, once page 2 has arrived the next bottom hit asks for page 3, and
                // further scroll events during that load are ignored.
                if (!_list.canScrollVertically(1)) {
                    // we are in the bottom
                    if (_iData.fetcher.isRequesting()) {
                        return;
                    }

                    search(_searchText.getText().toString(), _iData.currentPage + 1);
                }
            }
        });
        // Loads the stored terms into the in-memory list that HistoryAdapter reads.
        if (!_settings.getHistory().isEmpty()) {
            _historys.addAll(_settings.getHistory());
        }
        // History is shown first and then hidden again when a prefilled name starts a search. With
        // no name, the results pane gets the no-history placeholder.
        isVisialbeHistory(true);
        if (!TextUtils.isEmpty(_searchText.getText().toString())) {
            search(_searchText.getText().toString(), 1);
            //清除按钮
            _clearSearch.setVisibility(View.VISIBLE);
            isVisialbeHistory(false);
        } else {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_edit_no_data, R.string.no_history);
        }
    }

    @OnClick(R.id.clear_search)
    void clearSearch() {
        // Emptying the text fires the watcher, which shows the history again, hides this button
        // and searches with an empty token.
        _searchText.setText("");
    }

    /**
     * History is shown only when asked for and at least one term exists. Otherwise the results
     * pane is shown with the no-history placeholder, which onData hides once patients arrive.
     */
    void isVisialbeHistory(boolean visibility) {
        if (visibility && !_historys.isEmpty()) {
            _historyList.setVisibility(View.VISIBLE);
            _title.setVisibility(View.VISIBLE);
            _compoundedRecyclerView.setVisibility(View.GONE);
        } else {
            _historyList.setVisibility(View.GONE);
            _title.setVisibility(View.GONE);
            _compoundedRecyclerView.setVisibility(View.VISIBLE);
            _compoundedRecyclerView.showErrorView(R.drawable.ic_edit_no_data, R.string.no_history);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper<PageInfo>> dataWrapperFetcher, DataWrapper<PageInfo> data) {
        // The progress state and the refresh spinner are both stopped for every response, success
        // or failure.
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        loadingOk();

        if (data.data != null) {
            PageInfo pageInfo = data.data;
            List<Patient> os = pageInfo.getItems();
            if (pageInfo != null) {
                // currentPage comes from the returned PageInfo rather than from the requested
                // page, so the next load-more builds on what actually came back.
                _iData.currentPage = pageInfo.getPageIndex();
                // Page 1 replaces the list and scrolls it to the top. Later pages append; for
                // example, page 2 adds its items after those of page 1.
                if (_iData.currentPage == 1) {
                    _iData.patients.clear();
                    _compoundedRecyclerView.getRecyclerView().scrollToPosition(0);
                }
                _iData.patients.addAll(os);
                _list.getAdapter().notifyDataSetChanged();
            }

            // An empty result shows no_customer when text has been typed, and no_history
            // otherwise.
            if (_iData.patients.isEmpty()) {
                if (_searchText.getText().length() > 0) {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_edit_no_data, R.string.no_customer);
                } else {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_edit_no_data, R.string.no_history);
                }
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
        } else {
            // When no data came back and text has been typed, the old results are dropped and the
            // failure message is shown. With empty text the old list is kept, and the message
            // appears only if that list is empty.
            if (_searchText.getText().length() > 0) {
                _iData.patients.clear();
                _list.getAdapter().notifyDataSetChanged();
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            } else if (_iData.patients.isEmpty()) {
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            }
        }
    }

    /**
     * Renders _iData.patients through PatientHolder, with the click handlers wired once for each
     * holder when it is created.
     */
    class TheAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatientHolder patientHolder = new PatientHolder(CustomerSearchFragment.this, parent);
            // Pick mode is copied into each holder at creation, because holders are created once
            // and then reused for other rows.
            patientHolder.isPick = _pickMode;
            patientHolder.setOnPatientClickedListener(patient -> {
                // Any tapped patient first saves the current non-empty text as a history term.
                if (!TextUtils.isEmpty(_searchText.getText().toString())) {
                    _settings.addHistory(_searchText.getText().toString());
                }
                // The argument flags are checked in the order image, record, pick mode, and the
                // first one that is set wins. With none set, the patient's detail screen opens.
                if (Utils.getArgumentBoolean(CustomerSearchFragment.this, ARG_SELECT_IMAGE, false)) {
                    // The V2 config flag chooses between two imaging screens, and both report back
                    // under REQUEST_IMAGE.
                    if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1) {
                        startActivityForResult(CustomerImagingListHomeFragment.buildSelectIntent(getContext(), patient), REQUEST_IMAGE);
                    } else {
                        startActivityForResult(CustomerDetailImagingListFragment.buildSelectIntent(getContext(), patient), REQUEST_IMAGE);
                    }
                } else if (Utils.getArgumentBoolean(CustomerSearchFragment.this, ARG_SELECT_RECORD, false)) {
                    startActivityForResult(AddRecordFragment.buildPickIntent(getContext(), patient), REQUEST_RECORD);
                } else if (_pickMode) {
                    Intent ret = new Intent();
                    // Pick mode hands the patient back as JSON under the customer extra and closes
                    // the screen.
                    ret.putExtra("customer", patient.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, ret);
                    getActivity().finish();
                } else {
                    Intent intent = CustomerDetailFragment.buildPickIntent(getActivity(), patient);
                    startActivity(intent);
                }
            });
            patientHolder.setOnPatientOperationClickedListener(new PatientHolder.OnPatientOperationClickedListener() {
                @Override
                public void onChangeClicked(Patient patient) {
                    _currentCheckPaitent = patient;
                    Session session = Session.getInstance(getContext());
                    PresetDataManage.getInstance(getContext()).getPreset(CustomerSearchFragment.this, patient.getOfficeId(), preset -> {
                        // The office chooser appears only when the user type is not 1, there is
                        // more than one office and the preset for the patient's office is a
                        // regular chain. Otherwise charging starts directly for the patient as it
                        // is.
                        if (session.getUserType() != 1 && session.getOffices().size() != 1 && preset.isRegularChain) {
                            onOfficeChangeClick();
                        } else {
                            newChargeSelect(patient);
                        }
                    });
                }

                @Override
                public void onCheckInClicked(Patient patient) {
                    _currentCheckPaitent = patient;
                    // A patient whose patientType equals this literal goes to the edit screen
                    // first, and on RESULT_OK onActivityResult opens direct registration for the
                    // same patient. Other patients go straight to registration. Both paths wait
                    // for the office preset to load.
                    if (TextUtils.equals(patient.patientType, "临时")) {
                        PresetDataManage.getInstance(getContext()).getPreset(CustomerSearchFragment.this, patient.getOfficeId(), preset -> {
                            FragmentHelpCustomer.startCustomerChangeFragment(CustomerSearchFragment.this, patient, REQUEST_MODIFY_PATIENT);
                        });
                    } else {
                        PresetDataManage.getInstance(getContext()).getPreset(CustomerSearchFragment.this, patient.getOfficeId(), preset -> {
                            FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(CustomerSearchFragment.this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
                        });
                    }
                }
            });

            return patientHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PatientHolder patientHolder = (PatientHolder) holder;
            // Rows map one-to-one to _iData.patients by position.
            patientHolder.onBind(_iData.patients.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.patients.size();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled child screen leaves this screen as it was.
        // REQUEST_MODIFY_CHECKIN has no case, so its result is only passed on to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                case REQUEST_RECORD:
                    // An image or record selection is forwarded unchanged to this screen's caller,
                    // and the screen then closes.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    break;
                case REQUEST_MODIFY_PATIENT:// 编辑临时患者后直接分诊
                    FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
                    break;
                case REQUEST_CODE_CHNAGE_OFFICE:
                    // The chooser's index maps back to the office list because onOfficeChangeClick
                    // built the items in the same order. A missing extra means index 0, and an
                    // out-of-range index or no stored patient does nothing.
                    int index = data.getIntExtra("index", 0);
                    List<Office> offices = Session.getInstance(getContext()).getOffices();

                    if (offices != null && offices.size() > index) {
                        if (null != _currentCheckPaitent) {
                            // The charge is made for a fresh Patient that carries only the stored
                            // id and the chosen office id, so the stored patient itself is left
                            // unchanged.
                            Patient patient = new Patient();
                            patient.setId(_currentCheckPaitent.getId());
                            patient.setOfficeId(offices.get(index).getId());
                            newChargeSelect(patient);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void onOfficeChangeClick() {
        // The preset callback can arrive after the screen has paused, and no chooser is opened in
        // that case.
        if (!isResumed()) {
            return;
        }
        List<Office> os = Session.getInstance(getContext()).getOffices();
        List<String> items = new ArrayList<>();
        for (Office o : os) {
            items.add(o.getName());
        }

        Intent data = SingleChoiceFragment.buildIntent(getContext(), items);
        startActivityForResult(data, REQUEST_CODE_CHNAGE_OFFICE);
    }

    void newChargeSelect(Patient patient) {
        SingleSelectionDialogFragment<String> useSelectDialog = new SingleSelectionDialogFragment<>();
        // Two fixed options: index 1 opens the detailed charge screen and any other index opens
        // the simple one, each posting a NewCharge event with its own entrypage.
        useSelectDialog.setItems(Arrays.asList("简易收费", "明细收费"));
        useSelectDialog.setOnSingleItemSelected(new SingleSelectionDialogFragment.OnSingleItemSelected<String>() {
            @Override
            public void onSingleItemSelected(String item, int checkIndex) {
                Appointment appointment = new Appointment();
                Session session = Session.getInstance(getContext());
                // Doctor id and name come from the session provider only when the SaaS user type
                // is 0. Otherwise the appointment carries no doctor.
                if (session.getSassUser().getUserType() == 0) {
                    appointment.setDoctorId(Session.getInstance(getContext()).getProvider().getId());
                    appointment.setDoctorName(Session.getInstance(getContext()).getProvider().getName());
                }
                if (1 == checkIndex) {
                    new EventBuilder("NewCharge").put("entrypage", "收费记录").postEvent();
                    FragmentHelpCharge.startCreateChargeFragment(patient, appointment);
                } else {
                    new EventBuilder("NewCharge").put("entrypage", "简易收费").postEvent();
                    FragmentHelpCharge.startCreateSimpleChargeFragment(patient, appointment);
                }
            }

        });
        useSelectDialog.show(getFragmentManager(), "SingleSelectionDialogFragment");
    }


    class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            // There is one extra row for the clear action and at most PAGE_COUNT terms. For
            // example, 3 terms give 4 rows, while 15 terms give 11 rows: 10 terms plus the clear
            // row.
            return _historys.size() > PAGE_COUNT ? PAGE_COUNT + 1 : (_historys.size() + 1);
        }
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.icon)
        View _icon;
        @Bind(R.id.line)
        View _line;
        /**
         * Remembers the bound position so that the click handler can tell a term row from the
         * clear row.
         */
        int _postion;

        public HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void onBind(int postion) {
            _postion = postion;
            // A row shows a term when its index is below both the term count and PAGE_COUNT. The
            // remaining row is centred and coloured as the clear action.
            if (postion < _historys.size() && postion < PAGE_COUNT) {
                _line.setVisibility(View.VISIBLE);
                _name.setGravity(Gravity.LEFT);
                _name.setText(_historys.get(postion));
                _name.setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                _line.setVisibility(View.GONE);
                _name.setGravity(Gravity.CENTER);
                _name.setTextColor(getResources().getColor(R.color.style_blue_3_0));
                _name.setText("清除历史记录");
            }

        }

        @OnClick(R.id.layout_wrap)
        void onItemClicked() {
            if (_postion < _historys.size() && _postion < PAGE_COUNT) {

                // Setting the term fires the watcher, which hides the history and searches for
                // that term.
                _searchText.setText(_name.getText());
            } else {
                // Clears both the stored and the in-memory history. isVisialbeHistory(true) then
                // finds the list empty and switches to the results pane.
                _settings.clearHistory();
                _historys.clear();
                _historyList.getAdapter().notifyDataSetChanged();
                isVisialbeHistory(true);
            }

        }
    }


    /**
     * Holds the data that must outlive the view: the loaded patients, the fetcher, and the last
     * page index from onData, which stays 0 until the first response.
     */
    static class IData {

        final ArrayList<Patient> patients = new ArrayList<>();
        final SearchPatientFetcher fetcher;

        int currentPage;

        IData(Context context) {
            fetcher = new SearchPatientFetcher(context);
        }
    }

    /**
     * The bitmap from BitmapUtils.centerCropScale, sized to the dimension's pixel value, is
     * wrapped in a drawable with 2dp rounded, anti-aliased corners.
     */
    static Drawable buildRoundPhoto(Context context, int resourceId, int sizeDimenId) {
        Bitmap s = BitmapUtils.centerCropScale(context, resourceId, context.getResources().getDimensionPixelSize(sizeDimenId));

        RoundedBitmapDrawable r =
                RoundedBitmapDrawableFactory.create(context.getResources(), s);
        r.setCornerRadius(DimenUtils.dip2px(context, 2));
        r.setAntiAlias(true);

        return r;
    }

    void search(String token, int page) {
        // During pull-to-refresh the refresh spinner is already showing, so the in-progress state
        // is turned off to avoid a second indicator. Otherwise it is turned on until onData
        // arrives.
        if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            _compoundedRecyclerView.setInProgress(false);
        } else {
            _compoundedRecyclerView.setInProgress(true);
        }

        onEvent("patientlist_search");
        // Each request asks for PAGE_COUNT patients of the given page. onData uses the returned
        // page index to decide whether to replace or append.
        _iData.fetcher.go(token, page, PAGE_COUNT);
    }
}
