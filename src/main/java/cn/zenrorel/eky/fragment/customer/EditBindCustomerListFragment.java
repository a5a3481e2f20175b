/*
 * Lists the patients bound to the id passed in the arguments and lets the user unbind one. The
 * user can select a row and press the red bottom button, or swipe a row to its delete item; both
 * paths open a confirmation dialog, and onDismiss sends the request. PatientWxFetcher makes the
 * calls and reports back through onData, where the what code picks the case: 2 for the binding
 * list, 1 for an unbind result and 3 for a bind result. IData holds the list shared by the
 * adapter, the selection logic and the dialog callback, and every successful bind or unbind
 * triggers a fresh load.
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
import android.os.Build;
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

public class EditBindCustomerListFragment
        extends FragmentX
        implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener {

    /**
     * Request codes checked in onActivityResult: a picked customer leads to a bind request, and a
     * detail result leads to a reload.
     */
    private static final int REQUEST_CODE_PICK_CUSTOMER = 8;
    private static final int REQUEST_CODE_DETAIL = 9;
    private static final String ARG_ID = "id";
    @SuppressWarnings("unused")
    @Bind(R.id.list)
    CompoundedListView _compoundedListView;
    @Bind(R.id.add_followup)
    TextView _addFollowup;
    TheAdapter _adapter;
    IData _iData;
    /**
     * The id whose bindings are listed; it is the last argument of every fetcher call in this
     * class.
     */
    @State
    String _id;
    SwipeMenuListView _listView;
    Drawable _malePhoto;
    Drawable _femalePhoto;

    public static Intent buildPickIntent(Context context, String id) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ID, id);
        return ContainerActivity.buildIntent(context, EditBindCustomerListFragment.class, arguments, "");
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView findPatientEdit = new TextView(getContext());
        findPatientEdit.setText("编辑患者");
        getActivity().setTitle(findPatientEdit.getText());
        findPatientEdit.getPaint().setFakeBoldText(true);
        findPatientEdit.setTextSize(16);
        findPatientEdit.setTextColor(getResources().getColor(R.color.main_text_color));
        return findPatientEdit;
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
        // An empty string is used as the default when the argument is absent.
        _id = Utils.getArgumentString(this, ARG_ID, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        visibleActionBar();

        _malePhoto = buildRoundPhoto(getContext(), R.drawable.photo_male, R.dimen.customer_list_photo_size);
        _femalePhoto = buildRoundPhoto(getContext(), R.drawable.photo_female, R.dimen.customer_list_photo_size);

        // This cast requires the compounded list's inner list to be a SwipeMenuListView, and the
        // swipe menu, refresh check and item listener below all depend on that.
        _listView = (SwipeMenuListView) _compoundedListView.getListView();
        _listView.setAdapter(_adapter);
        SwipeMenuCreator mCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get the delete item. TheAdapter does not override the
                // view type methods, so BaseAdapter reports 0 for every row.
                if (menu.getViewType() == 0) {
                    SwipeMenuItem delteItem = new SwipeMenuItem(getActivity());
                    delteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    delteItem.setWidth(DimenUtils.dip2px(getActivity(), 90));
                    delteItem.setTitle("删除");
                    delteItem.setTitleSize(15);
                    delteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(delteItem);
                }

            }
        };
        _listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, delete. The row position travels in the dialog's
                // arguments so onDismiss knows which patient to unbind.
                switch (index) {
                    case 0:
                        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                        Bundle arguments = new Bundle();
                        arguments.putInt("index", position);
                        dialogFragment.setArguments(arguments);
                        dialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), getString(R.string.prompt_remove_bind));
                        break;
                }
            }
        });
        // set MenuCreator
        _listView.setMenuCreator(mCreator);

        // A pull down reloads the bindings, and refreshComplete in onData's list branch ends the
        // refresh indicator.
        _compoundedListView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // no pull to refresh while a swipe menu is being dragged open
                return (!_listView.canScrollVertically(-1) && (!_listView.isSwipeIng() || !_listView.isOpenSwipe()));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        }
        );
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click is only reported to the analytics helper; selecting a patient is
                // handled by PatientHolder's own listener in TheAdapter.
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        // onData calls loadingOk on every delivery, including ones whose payload is null.
        loadData();
        loading();
        // The layout's bottom button is relabelled as an unbind button with a red background.
        _addFollowup.setText("解除绑定");
        _addFollowup.setBackgroundResource(R.drawable.bg_red_2);
    }

    /**
     * The unbind button is shown only while at least one binding exists, and it is re-evaluated
     * each time a list arrives.
     */
    public void updateView() {
        if (_iData.patients.size() > 0) {
            _addFollowup.setVisibility(View.VISIBLE);
        } else {
            _addFollowup.setVisibility(View.GONE);
        }
    }

    void loadData() {
        // The list result is handled in onData's what == 2 branch.
        _iData.patientWxFetcher.getBindings(_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment attaches itself as the fetcher's view while resumed and detaches in
        // onPause.
        _iData.patientWxFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.patientWxFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload skips all handling, but the loading indicator is still ended below.
        if (data.data != null) {
            if (fetcher instanceof PatientWxFetcher) {
                // The page's items replace the whole list in place, so a selection made before the
                // reload does not carry over to the new Patient objects.
                if (data.what == 2) {
                    PageInfo result = (PageInfo) data.data;
                    List<Patient> items = result.getItems();
                    _iData.patients.clear();
                    _iData.patients.addAll(items);
                    if (_iData.patients.isEmpty()) {
                        _compoundedListView.showErrorView(R.drawable.ic_result_data, R.string.no_binds);
                    } else {
                        _compoundedListView.hideErrorView();
                    }
                    updateView();
                    // Invalidating makes the list rebuild its rows from the new contents.
                    _adapter.notifyDataSetInvalidated();
                    _compoundedListView.getSwipeRefreshLayout().refreshComplete();
                } else if (data.what == 3) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() == null) {
                        Toast.makeText(getContext(), "绑定用户成功。", Toast.LENGTH_SHORT).show();
                        loadData();
                    }
                    dismissProgressDialog();
                } else if (data.what == 1) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() == null) {
                        EventBus.getDefault().post(new PatientBindEvent());
                        Toast.makeText(getContext(), "解除绑定成功。", Toast.LENGTH_SHORT).show();
                        loadData();
                    } else {
                        Toast.makeText(getContext(), "解除绑定失败!", Toast.LENGTH_SHORT).show();
                    }
                    dismissProgressDialog();
                }
            }
            _adapter.notifyDataSetInvalidated();
        }
        loadingOk();
    }

    /**
     * Scales the drawable resource to the pixel size of the given dimension resource with
     * centerCropScale, then wraps the bitmap in an antialiased drawable whose corner radius is 2
     * dp converted by dip2px.
     */
    static Drawable buildRoundPhoto(Context context, int id, int size) {
        Bitmap bitmap = BitmapUtils.centerCropScale(context, id, context.getResources()
                .getDimensionPixelSize(size));
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        int dimensionPixelSize = DimenUtils.dip2px(context, 2);
        drawable.setCornerRadius(dimensionPixelSize);
        drawable.setAntiAlias(true);

        return drawable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and for a pick the "customer" extra holds a Patient as
        // JSON.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {
                String json = data.getStringExtra("customer");
                if (!TextUtils.isEmpty(json)) {
                    final Patient patient = (Patient) RestHelper.getInstanceByJSON(json, Patient.class);
                    // The bind request and its progress dialog are deferred to scheduleOnResume.
                    // onActivityResult can run before onResume, and the fragment only attaches
                    // itself to the fetcher in onResume.
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            //选择绑定用户 post一条请求
                            _iData.patientWxFetcher.postBind(patient.getId(), _id);
                            showProgressDialog("正在绑定用户...");
                        }
                    });
                }
            } else if (requestCode == REQUEST_CODE_DETAIL) {
                loadData();
            }
        }
    }

    @OnClick(R.id.add_bind_wrap)
    void onBindClicked() {
        // Clicks are ignored once the activity is closing.
        if (getActivity().isFinishing()) return;
        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        Bundle arguments = new Bundle();
        // Finds the first selected patient. With three patients where only the second is selected,
        // index ends at 1; with none selected it stays -1, and a toast is shown instead of the
        // dialog.
        int index = -1;
        int position = 0;
        for (Patient patient : _iData.patients) {
            if (patient.isSelect()) {
                index = position;
                break;
            }
            position++;
        }
        if (index < 0) {
            Toast.makeText(getContext(), "请选择需要解绑的患者.", Toast.LENGTH_SHORT).show();
            return;
        }
        arguments.putInt("index", index);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), getString(R.string.prompt_remove_bind));
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yesOrNo) {
        if (yesOrNo) {
            // Reads back the row position stored when the dialog was opened, with 0 as the
            // default.
            int index = Utils.getArgumentInt(dialog, "index", 0);
            //解除绑定 调用接口
            Patient patient = _iData.patients.get(index);
            _iData.patientWxFetcher.deleteBind(patient.getId(), _id);
            showProgressDialog("正在解除绑定...");
        }
    }


    /**
     * Presents IData.patients as selectable PatientHolder rows, reusing each row's holder through
     * its view tag.
     */
    class TheAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _iData.patients.size();
        }

        @Override
        public Object getItem(int i) {
            return _iData.patients.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are the patients' own ids.
            return _iData.patients.get(i).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            PatientHolder holder;
            if (convertView == null) {
                holder = new PatientHolder(EditBindCustomerListFragment.this, parent);
                holder.needSelect(true);
                // Selection is single: a click clears every patient's flag, sets the clicked one
                // and redraws, so after a click exactly one patient is marked for onBindClicked.
                holder.setOnPatientClickedListener(new PatientHolder.OnPatientClickedListener() {
                    @Override
                    public void onClick(Patient patient) {
                        for (Patient patient1 : _iData.patients) {
                            patient1.setIsSelect(false);
                        }
                        patient.setIsSelect(true);
                        _adapter.notifyDataSetChanged();
                    }
                });
                view = holder.itemView;
                view.setTag(holder);
            } else {
                holder = (PatientHolder) convertView.getTag();
                view = convertView;
            }
            holder.onBind(_iData.patients.get(position));
            return view;
        }
    }

    /**
     * Owns the fetcher and the patient list for one fragment. The list is mutated in place rather
     * than replaced, so the adapter and the dialog callback always read its current contents.
     */
    static class IData {
        final PatientWxFetcher patientWxFetcher;
        final ArrayList<Patient> patients;

        IData(Context context) {
            patients = new ArrayList<>();
            patientWxFetcher = new PatientWxFetcher(context);
        }
    }
}
