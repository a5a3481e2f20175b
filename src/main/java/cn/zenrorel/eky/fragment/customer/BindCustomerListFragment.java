/*
 * Shows the patients bound to the id passed in the arguments, and lets the user add or remove
 * bindings. A PatientWxFetcher in IData does the network work: loadData asks it for bindings, and
 * onData receives every reply. onData tells list pages, bind results and unbind results apart by
 * the what code, then refreshes the shared patients list that TheAdapter draws. Adding goes
 * through the customer picker and onActivityResult; removing goes through a swipe menu, a
 * YesNoDialogFragment and onDismiss. The fetcher has this fragment as its view only between
 * onResume and onPause, and a PatientBindEvent on the EventBus also triggers a reload.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.PatientBindEvent;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.eky.view.customer.PatientHolder;
import cn.zenrorel.eky.widget.SwipeMenu.SwipeMenu;
import cn.zenrorel.eky.widget.SwipeMenu.SwipeMenuCreator;
import cn.zenrorel.eky.widget.SwipeMenu.SwipeMenuItem;
import cn.zenrorel.eky.widget.SwipeMenu.SwipeMenuListView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.PatientWxFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.BitmapUtils;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindCustomerListFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener {
    /**
     * Request codes let onActivityResult tell which screen returned: a picked customer starts a
     * bind, while the detail and edit screens only cause a reload.
     */
    private static final int REQUEST_CODE_PICK_CUSTOMER = 8;
    private static final int REQUEST_CODE_DETAIL = 9;
    private static final int REQUEST_CODE_EDIT = 10;
    /**
     * Bundle key under which buildPickIntent stores the id and onCreate reads it back.
     */
    private static final String ARG_ID = "id";
    @Bind(R.id.list)
    CompoundedListView _compoundedListView;
    SwipeMenuListView _listView;
    /**
     * Holds the fetcher and the patient list; the adapter, item clicks and the delete dialog all
     * index into this same list, so their positions must match its order.
     */
    IData _iData;
    TheAdapter _adapter;
    @State
    String _id;
    Drawable _malePhoto,_femalePhoto;
    /**
     * Builds a ContainerActivity intent that hosts this fragment, with the id put in the arguments
     * under ARG_ID.
     */
    public static Intent buildPickIntent(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, id);
        Intent intent = ContainerActivity.buildIntent(context, BindCustomerListFragment.class, bundle, "");
        return intent;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("绑定患者");
        // The center view also sets the activity title to the same text.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("编辑");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The edit screen gets the same id; its result comes back as REQUEST_CODE_EDIT and
        // triggers a reload.
        startActivityForResult(EditBindCustomerListFragment.buildPickIntent(getContext(), _id), REQUEST_CODE_EDIT);
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _iData = new IData(getContext());
        _adapter = new TheAdapter();
        // A missing id argument becomes the empty string rather than null.
        _id = Utils.getArgumentString(this, ARG_ID, "");
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // PatientBindEvent for as long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: it fills _compoundedListView and sets the add-binding click
        // handler, and the following lines use the list.
        ButterKnife.bind(this, view);
        visibleActionBar();
        _malePhoto = buildRoundPhoto(getContext(), R.drawable.photo_male, R.dimen.customer_list_photo_size);
        _femalePhoto = buildRoundPhoto(getContext(), R.drawable.photo_female, R.dimen.customer_list_photo_size);
        // The layout's list must be a SwipeMenuListView, or this cast throws.
        _listView = (SwipeMenuListView) _compoundedListView.getListView();
        _listView.setAdapter(_adapter);
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get a menu, and it holds a single red delete item 90dp
                // wide, so index 0 in the click listener means delete.
                if (menu.getViewType() == 0) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    deleteItem.setWidth(DimenUtils.dip2px(getActivity(), 90));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        _listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        YesNoDialogFragment fragment = new YesNoDialogFragment();
                        Bundle bundle = new Bundle();
                        // The row position travels in the dialog arguments and is read back in
                        // onDismiss to pick the patient to unbind.
                        bundle.putInt("index", position);
                        fragment.setArguments(bundle);
                        fragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), getString(R.string.prompt_remove_bind));
                        break;
                }
            }
        });
        _listView.setMenuCreator(swipeMenuCreator);
        _compoundedListView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is at the top and no row swipe is in
                // progress with its menu open. For example, if the list is at the top but a menu
                // is being swiped open, the refresh is refused.
                return !_listView.canScrollVertically(-1)&&(!_listView.isSwipeIng()||!_listView.isOpenSwipe());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the patients list because the adapter shows that
                // list in order.
                Intent intent = CustomerDetailFragment.buildPickIntent(getActivity(), _iData.patients.get(position));
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The first load starts here, and loading() is paired with the loadingOk call at the end
        // of onData.
        loadData();
        loading();
    }

    /**
     * Asks the fetcher for the bindings of _id; the page arrives in onData with what equal to 2.
     */
    void loadData() {
        _iData.patientWxFetcher.getBindings(_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher reports to this fragment only while it is resumed; onPause detaches it by
        // passing null.
        _iData.patientWxFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.patientWxFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // A reply with null data skips all handling but still ends the loading state below.
        if (dataWrapper.data != null) {
            if (fetcher instanceof PatientWxFetcher) {
                // what 2 carries a PageInfo of patients that replaces the list; what 3 and what 1
                // carry ResponseData for bind and unbind, and a success on either reloads the
                // list.
                if (dataWrapper.what == 2) {
                    PageInfo page = (PageInfo) dataWrapper.data;
                    List<Patient> patientList = page.getItems();
                    // Clearing and refilling keeps the same list object that IData and the adapter
                    // hold.
                    _iData.patients.clear();
                    _iData.patients.addAll(patientList);
                    if (_iData.patients.isEmpty()) {
                        _compoundedListView.showErrorView(R.drawable.ic_result_data, R.string.no_binds);
                    } else {
                        _compoundedListView.hideErrorView();
                    }
                    _adapter.notifyDataSetInvalidated();
                    _compoundedListView.getSwipeRefreshLayout().refreshComplete();
                } else if (dataWrapper.what == 3) {
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    // For a bind, the server's error message is shown; an unbind failure below
                    // gets a fixed message instead.
                    if (responseData.getError() != null) {
                        Toast.makeText(getContext(), responseData.getError().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "绑定用户成功。", Toast.LENGTH_SHORT).show();
                        loadData();
                    }
                    dismissProgressDialog();
                } else if (dataWrapper.what == 1) {
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    if (responseData.getError() == null) {
                        Toast.makeText(getContext(), "解除绑定成功。", Toast.LENGTH_SHORT).show();
                        loadData();
                    } else {
                        Toast.makeText(getContext(), "解除绑定失败!", Toast.LENGTH_SHORT).show();
                    }
                    dismissProgressDialog();
                }

            }
            // Runs for any reply with data, including ones not from PatientWxFetcher.
            _adapter.notifyDataSetInvalidated();
        }
        loadingOk();
    }

    /**
     * Scales the drawable resource key with centerCropScale to the pixel size of the dimension
     * resource targetLength. It then wraps the bitmap with 2dp rounded corners and anti-aliasing.
     */
    static Drawable buildRoundPhoto(Context context, int key, int targetLength) {
        Bitmap bitmap = BitmapUtils.centerCropScale(context, key, context.getResources().getDimensionPixelSize(targetLength));
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        dr.setCornerRadius(DimenUtils.dip2px(context, 2));
        dr.setAntiAlias(true);
        return dr;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {
                // The picker returns the customer as a JSON string extra; an empty or missing
                // string skips the bind.
                String patientS = data.getStringExtra("customer");
                if (!TextUtils.isEmpty(patientS)) {
                    final Patient patient = (Patient) RestHelper.getInstanceByJSON(patientS, Patient.class);
                    // The bind request and its progress dialog are handed to scheduleOnResume
                    // instead of running here. onActivityResult comes before onResume, and the
                    // fetcher has no view until then.
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            _iData.patientWxFetcher.postBind(patient.getId(), _id);
                            showProgressDialog("正在绑定用户...");
                        }
                    });
                }
            } else if (requestCode == REQUEST_CODE_DETAIL || requestCode == REQUEST_CODE_EDIT) {
                // Returning OK from the detail or edit screen only reloads the list.
                loadData();
            }
        }
    }

    @OnClick(R.id.add_bind_wrap)
    void onBindClicked() {
        // The picker is not opened once the activity is finishing; its result returns as
        // REQUEST_CODE_PICK_CUSTOMER.
        if (!getActivity().isFinishing()) {
            startActivityForResult(CustomerListFragment.buildPickIntent(getContext(), true), REQUEST_CODE_PICK_CUSTOMER);
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean action) {
        // Only a confirmed dialog unbinds; a missing index argument falls back to row 0.
        if (action) {
            int index = Utils.getArgumentInt(fragment, "index", 0);
            Patient patient = _iData.patients.get(index);
            _iData.patientWxFetcher.deleteBind(patient.getId(), _id);
            showProgressDialog("正在解除绑定...");
        }
    }

    @Subscribe
    public void onEventMainThread(PatientBindEvent event) {
        if (event != null) {
            loadData();
        }
    }

    /**
     * Owns the fetcher, created with the fragment's context in onCreate, and the patient list that
     * each list reply from it rewrites.
     */
    static class IData {
        final PatientWxFetcher patientWxFetcher;
        final ArrayList<Patient> patients = new ArrayList<>();

        IData(Context context) {
            patientWxFetcher = new PatientWxFetcher(context);
        }
    }

    class TheAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _iData.patients.size();
        }

        @Override
        public Object getItem(int position) {
            return _iData.patients.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the patients' own ids.
            return _iData.patients.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            PatientHolder holder;
            // Recycled rows reuse the PatientHolder kept in the view tag; new rows create one and
            // store it there.
            if (convertView == null) {
                holder = new PatientHolder(BindCustomerListFragment.this, parent);
                view = holder.itemView;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PatientHolder) view.getTag();
            }
            holder.onBind(_iData.patients.get(position));
            return view;
        }
    }
}
