/*
 * Shows patient search results in a paged list inside the overall search screen, and lets the user
 * open, charge or check in a patient from each row. searchFetcher asks for the current page, and
 * scrolling to the bottom asks for the next one. onData merges each page into the inherited
 * _iData.items, which the inner Adapter reads. The fetcher has this fragment as its view only
 * between onResume and onPause. The charge and check-in flows remember the tapped patient in
 * _currentCheckPaitent, so onActivityResult can carry on with that patient after an office picker
 * or a patient edit screen returns.
 */
package cn.zenrorel.eky.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.view.customer.PatientHolder;
import cn.zenrorel.service.OverallBaseFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.YesNoDialogFragment;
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
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.SearchHistory;
import cn.zenrorel.service.util.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OverallPatientFragment extends OverallBaseFragment<Patient> implements Fetcher.View<DataWrapper<PageInfo>> {

    /**
     * Request codes for launched screens. onActivityResult uses 13 for the office picker result
     * and 10 for the patient edit result; 20 goes to the check-in screen and is not handled here.
     */
    public static final int REQUEST_CODE_CHNAGE_OFFICE = 13;
    public static final int REQUEST_MODIFY_PATIENT = 10;
    public static final int REQUEST_MODIFY_CHECKIN = 20;
    private SearchPatientFetcher fetcher;
    /**
     * Patient whose charge or check-in button was tapped last. onActivityResult reads it, so it
     * must be set before any picker or edit screen is launched.
     */
    Patient _currentCheckPaitent;
    /**
     * Analytics "from_type" label, read from the parent's channel argument. It stays null when the
     * parent is not OverallSearchFragment.
     */
    String channel;
    /**
     * Page number of the latest request. On failure, onData uses it to tell a failed first page
     * (error view, keyword reset) from a failed later page (toast only).
     */
    private int _requestedPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before the view exists, so the scroll listener and
        // searchFetcher can use it.
        fetcher = new SearchPatientFetcher(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages are numbered from 1, which matches onData, where page 1 clears the list.
        _iData.firstPageIndex = 1;
        Adapter adapter = new Adapter();
        _list.setAdapter(adapter);
        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 已滑到底部，加载下一页
                if (_list.canScrollVertically(-1) && !_list.canScrollVertically(1)) {
                    if (!fetcher.isRequesting()) {
                        // Example: once page 2 has arrived, currentPage is 2, so this asks for
                        // page 3 with 20 items.
                        _requestedPage = _iData.currentPage + 1;
                        fetcher.go(_iData.keyword, _requestedPage, 20);
                    }
                }
            }
        });

        isVisialbeHistory();
        if (getParentFragment() instanceof OverallSearchFragment) {
            channel = getParentFragment().getArguments().getString("channel");
            // The "work" and "case" keys become the display labels used in analytics; any other
            // value passes through unchanged.
            if ("work".equals(channel)) {
                channel = "工作";
            } else if ("case".equals(channel)) {
                channel = "社区";
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The view is attached here and cleared in onPause, so the fetcher holds no view of this
        // fragment while it is paused.
        fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        fetcher.takeView(null);
    }

    @Override
    public void searchFetcher() {
        // Starts from the page number already held in _iData, with the same page size of 20 used
        // for scroll paging.
        _requestedPage = _iData.currentPage;
        fetcher.go(_iData.keyword, _requestedPage, 20);
    }

    @Override
    public void onData(Fetcher<DataWrapper<PageInfo>> fetcher, DataWrapper<PageInfo> pageInfoDataWrapper) {
        _compoundedRecyclerView.setInProgress(false);
        loadingOk();
        // A null data field counts as a failed request. Both outcomes post a Search analytics
        // event, and is_blank marks the failure.
        if (pageInfoDataWrapper.data != null) {
            new EventBuilder("Search")
                    .put("keyword", _iData.keyword)
                    .put("search_type", "患者")
                    .put("is_blank", false)
                    .put("from_type", channel)
                    .postEvent();
            PageInfo pageInfo = pageInfoDataWrapper.data;
            List<Patient> info = pageInfo.getItems();
            if (pageInfo != null) {
                // The page index from the server decides how the items merge. Page 1 replaces the
                // list and scrolls to the top; any other page is appended. Example: a new keyword
                // returns page 1 with 20 patients, so the old rows go. Scrolling then brings page
                // 2 with 20 more, giving 40.
                int currrentPage = pageInfo.getPageIndex();
                _iData.currentPage = currrentPage;
                if (currrentPage == 1) {
                    _iData.items.clear();
                    _list.scrollToPosition(0);
                }
                _iData.items.addAll(info);
                _list.getAdapter().notifyDataSetChanged();
            }

            // The empty-result view is judged on the merged list, so an empty later page keeps the
            // rows already shown.
            if (_iData.items.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "没有搜索结果");
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
        } else {
            new EventBuilder("Search")
                    .put("keyword", _iData.keyword)
                    .put("search_type", "患者")
                    .put("is_blank", true)
                    .put("from_type", channel)
                    .postEvent();
            // A failed first page clears the keyword and shows the full error view. A failed later
            // page keeps the loaded rows and only shows a toast.
            if (_requestedPage == 1) {
                _iData.keyword = null;
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            } else {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                loadingOk();
            }
        }
    }

    @Override
    public void getHistory() {
        // Patient history from the SearchHistory store is appended to the inherited _historys list
        // that the history view shows.
        _searchHistory = SearchHistory.getInstance(context);
        if (!_searchHistory.getPatientHistory().isEmpty()) {
            _historys.addAll(_searchHistory.getPatientHistory());
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean b) {
        // b is the dialog's yes/no answer. On yes, both the stored patient history and the
        // in-memory list are emptied, then the history view is refreshed and its visibility is
        // checked again.
        if (b) {
            if (this instanceof OverallPatientFragment) {
                _searchHistory.clearPatientHistory();
            }
            _historys.clear();
            _historyList.getAdapter().notifyDataSetChanged();
            isVisialbeHistory();
        }
    }

    @Override
    public void addHistory() {
        // Empty keywords are ignored. The keyword goes to the store, and it is put at the front of
        // the visible list only when not already there, so the visible list gains no duplicates.
        if (!TextUtils.isEmpty(_iData.keyword)) {
            if (this instanceof OverallPatientFragment) {
                _searchHistory.addPatientHistory(_iData.keyword);
            }
            if (!_historys.contains(_iData.keyword)) {
                _historys.add(0, _iData.keyword);
                _historyList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    //门诊切换
    void onOfficeChangeClick() {
        // Does nothing unless the fragment is resumed, so no picker is launched for a fragment
        // that is not on screen.
        if (!isResumed()) {
            return;
        }

        // Names are listed in office order, so the index the picker returns maps straight back to
        // offices.get(index) in onActivityResult.
        List<Office> offices = Session.getInstance(getContext()).getOffices();
        List<String> s = new ArrayList<String>();
        for (Office office : offices) {
            s.add(office.getName());
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), s);
        startActivityForResult(intent, REQUEST_CODE_CHNAGE_OFFICE);
    }

    //选择收费方式
    void newChargeSelect(final Patient p) {
        SingleSelectionDialogFragment<String> a = new SingleSelectionDialogFragment<String>();

        // Index 0 is the simple charge and index 1 the detailed charge; the branch below picks the
        // charge screen by that index.
        a.setItems(Arrays.asList("简易收费", "明细收费"));
        a.setOnSingleItemSelected(new SingleSelectionDialogFragment.OnSingleItemSelected<String>() {
            @Override
            public void onSingleItemSelected(String o, int i) {
                Appointment appointment = new Appointment();
                Session session = Session.getInstance(getContext());
                // For user type 0, the session's provider is filled in as the appointment's
                // doctor; other user types leave the doctor unset.
                if (session.getSassUser().getUserType() == 0) {
                    appointment.setDoctorId(session.getProvider().getId());
                    appointment.setDoctorName(session.getProvider().getName());
                }

                if (i == 1)//收费记录
                {
                    new EventBuilder("NewCharge").put("entrypage", "收费记录").postEvent();
                    FragmentHelpCharge.startCreateChargeFragment(p, appointment);
                } else {
                    new EventBuilder("NewCharge").put("entrypage", "简易收费").postEvent();
                    FragmentHelpCharge.startCreateSimpleChargeFragment(p, appointment);
                }
            }
        });
        a.show(getFragmentManager(), "SingleSelectionDialogFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHNAGE_OFFICE) {
                // The picker returns the chosen position as "index" (default 0). The size check
                // keeps an out-of-range index away from offices.get.
                int choice = data.getIntExtra("index", 0);
                List<Office> offices = Session.getInstance(getContext()).getOffices();
                if (offices != null && offices.size() > choice &&
                        _currentCheckPaitent != null) {
                    // The charge flow gets a new Patient that carries only the id and the chosen
                    // office id, not the full search result.
                    Patient p = new Patient();
                    p.setId(_currentCheckPaitent.getId());
                    p.setOfficeId(offices.get(choice).getId());
                    newChargeSelect(p);
                }
            } else if (requestCode == REQUEST_MODIFY_PATIENT) //修改患者信息签到
            {
                // When the patient edit screen returns OK, check-in continues with the same
                // remembered patient.
                FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
            }
        }
    }

    class Adapter extends RecyclerView.Adapter<PatientHolder> {

        @Override
        public PatientHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            PatientHolder holder = new PatientHolder(OverallPatientFragment.this, viewGroup);
            // A row tap saves the keyword to history, logs the click with the patient's id and
            // name, then opens the patient's detail screen.
            holder.setOnPatientClickedListener(patient -> {
                addHistory();
                new EventBuilder("SearchResultClick")
                        .put("keyword", _iData.keyword)
                        .put("search_type", "患者")
                        .put("postID", String.valueOf(patient.getId()))
                        .put("post_name", patient.getName())
                        .put("from_type", channel)
                        .postEvent();

                Intent intent = CustomerDetailFragment.buildPickIntent(context, patient);
                context.startActivity(intent);
            });

            holder.setOnPatientOperationClickedListener(new PatientHolder.OnPatientOperationClickedListener() {
                @Override
                public void onChangeClicked(Patient p) {
                    // Stored before the asynchronous preset lookup, so onActivityResult can use it
                    // if the office picker is shown.
                    _currentCheckPaitent = p;
                    Session session = Session.getInstance(getContext());
                    PresetDataManage.getInstance(getContext()).getPreset
                            (OverallPatientFragment.this, p.getOfficeId(), preset -> {
                                // Charging goes straight to the charge type choice when the user
                                // type is 1, when the user has exactly one office, or when the
                                // office preset is not a regular chain. Otherwise the user picks
                                // an office first. Example: user type 0 with three offices and
                                // isRegularChain true opens the office picker.
                                boolean isDecenteral = session.getUserType() == 1 || session.getOffices().size() == 1;
                                isDecenteral = isDecenteral || !preset.isRegularChain;
                                if (isDecenteral) {
                                    newChargeSelect(p);
                                } else {
                                    onOfficeChangeClick();
                                }
                            });
                }

                @Override
                public void onCheckInClicked(Patient p) {
                    //修改患者信息签到或者直接签到
                    _currentCheckPaitent = p;
                    // Both branches wait for the office preset before launching. For a temporary
                    // patient the edit screen opens, and its OK result resumes check-in in
                    // onActivityResult.
                    if (TextUtils.equals(p.patientType, "临时")) { //临时患者修改患者信息
                        PresetDataManage.getInstance(getContext()).getPreset
                                (OverallPatientFragment.this, p.getOfficeId(), pp -> {
                                    FragmentHelpCustomer.startCustomerChangeFragment(OverallPatientFragment.this, p, REQUEST_MODIFY_PATIENT);
                                });
                    } else
                    //直接签到
                    {
                        PresetDataManage.getInstance(getContext()).getPreset
                                (OverallPatientFragment.this, p.getOfficeId(), pp -> {
                                    FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(OverallPatientFragment.this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
                                });
                    }
                }

            });
            return holder;
        }

        @Override
        public void onBindViewHolder(PatientHolder patientHolder, int i) {
            // Rows are bound by position straight from _iData.items, the same list that
            // getItemCount sizes.
            patientHolder.onBind(_iData.items.get(i));
        }

        @Override
        public int getItemCount() {
            return _iData.items.size();
        }
    }
}
