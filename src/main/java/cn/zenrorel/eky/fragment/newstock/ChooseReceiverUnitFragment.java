/*
 * Screen for choosing a message receiver from one of three lists: staff, operators and
 * departments. onCreate reads the office id, takes operators and departments from that office's
 * preset, and builds all three adapters up front. onViewCreated then asks DoctorsFetcher for the
 * staff list, which arrives later in onData. Until then the staff adapter has zero rows. The
 * action-bar title opens a picker that swaps the RecyclerView's adapter. Tapping a row puts the
 * unit kind and a CommonIdNameBean into the activity result and finishes the activity.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonSinglePickerView;
import cn.zenrorel.core.widget.SJJPickerView;
import cn.zenrorel.core.widget.StickyHeaderDecoration2;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.RecycleViewDivider;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.Staff_V2;
import cn.zenrorel.service.bean.system.Deparment;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.fetcher.DoctorsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChooseReceiverUnitFragment extends FragmentX implements Fetcher.View<DataWrapper>{
    /**
     * Office whose preset and staff are loaded. onCreate reads it from the arguments and falls
     * back to 0 when the argument is absent.
     */
    long _officeId;

    private static final String ARG_OFFICE_ID = "office_id";

    /**
     * Result extra holding one of the BUNDLE_INT_UNIT_* values, so the caller knows which list the
     * chosen item came from.
     */
    public static final String BUNDLE_INT_UNIT = "bundle_int_unit";
    /**
     * Result extra holding the chosen item's id and name as a CommonIdNameBean.
     */
    public static final String BUNDLE_ITEM_UNIT = "bundle_item_unit";

    public static final int BUNDLE_INT_UNIT_STAFF = 1;
    public static final int BUNDLE_INT_UNIT_OPERATOR = 2;
    public static final int BUNDLE_INT_UNIT_DEPARMENT = 3;


    /**
     * Pop-up container that hosts mUnitPicker. The title view shows and dismisses it.
     */
    private SJJPickerView mPicker_view;
    private CommonSinglePickerView mUnitPicker;

    private ArrayList<Staff_V2.Bean> mList;  //员工列表
    private List<Operator> mOperators; //诊室列表

    private List<Deparment> mDeparments;//科室列表

    private TextView mCenterView;
    private RecyclerView mRecyclerView;
    private StickyHeaderDecoration2 mDivide2;

    /**
     * Picker labels. Their order matches the adapters array, and the picker callback tells choices
     * apart by comparing the picked name with these strings.
     */
    private final String[] unit = new String[]{"员工", "诊室","科室"};

    /**
     * Index 0 is the staff adapter, 1 the operator adapter and 2 the department adapter. All three
     * are created in onCreate, before any view exists.
     */
    private final RecyclerView.Adapter[] adapters = new RecyclerView.Adapter[3];


    /**
     * The choice comes back only through setResult, so the caller must start this intent for a
     * result to receive it.
     */
    public static Intent buildPickIntent(Context context, long officeId){
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_OFFICE_ID, officeId);
        return ContainerActivity.buildIntent(context,ChooseReceiverUnitFragment.class,bundle,"");
    }


    /**
     * Left action-bar button. Its click finishes the activity without setting a result.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        TextView view = new TextView(getContext());
        view.setText("取消");
        view.setTextSize(14);
        view.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        FragmentActivity activity = getActivity();
        activity.finish();
    }



    /**
     * The order matters here. The fetcher gets this fragment as its view before any request is
     * made, the adapters are filled next, and mDivide2 is created last because it wraps
     * adapters[0].
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0L);
        doctorsFetcher = new DoctorsFetcher(context);
        doctorsFetcher.takeView(this);
        Preset preset = PresetDataManage.getInstance(context).getPreset(_officeId);
        mOperators = preset.getOperatories();
        mDeparments = preset.departments;
        StaffAdapter adapter0 = new StaffAdapter();
        adapter0.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                Intent data = new Intent();
                data.putExtra(BUNDLE_INT_UNIT, BUNDLE_INT_UNIT_STAFF);
                // mList is the same list StaffAdapter binds, so the clicked position indexes the
                // right bean. The staff's providerId becomes the result id.
                Staff_V2.Bean bean = mList.get(position);
                data.putExtra(BUNDLE_ITEM_UNIT, new CommonIdNameBean(bean.providerId, bean.getName()));
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        adapters[0] = adapter0;

        // ItemAdapter keeps the list it is given, so this adapter reads the preset's operator list
        // directly.
        RecyclerView.Adapter adapter1 = new ItemAdapter(mOperators);
        ((ItemAdapter)adapter1).setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                Intent data = new Intent();
                data.putExtra(BUNDLE_INT_UNIT, BUNDLE_INT_UNIT_OPERATOR);
                // The position comes from the same mOperators list this adapter was built with.
                Operator operator = mOperators.get(position);
                data.putExtra(BUNDLE_ITEM_UNIT, new CommonIdNameBean((int)operator.getId(), operator.getName()));
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        adapters[1] = adapter1;

        RecyclerView.Adapter adapter2 = new ItemAdapter(mDeparments);
        ((ItemAdapter)adapter2).setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                Intent data = new Intent();
                data.putExtra(BUNDLE_INT_UNIT, BUNDLE_INT_UNIT_DEPARMENT);
                // The position comes from the same mDeparments list adapter2 was built with.
                Deparment deparment = mDeparments.get(position);
                data.putExtra(BUNDLE_ITEM_UNIT, new CommonIdNameBean(deparment.id, deparment.getName()));
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        adapters[2] = adapter2;

        // The sticky-header decoration takes its header ids and header views from StaffAdapter, so
        // it is attached only while the staff list is shown.
        mDivide2 = new StickyHeaderDecoration2((StickyHeaderDecoration2.StickyHeaderAdapter) adapters[0], false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the fetcher it was attached to in onCreate.
        doctorsFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_choose_receiver_unit,null);
    }

    /**
     * Sets up the unit picker and the list, then starts loading staff. The picker callback uses
     * mRecyclerView, which is assigned further down; this works because the callback runs only
     * after the user picks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        mPicker_view = view.findViewById(R.id.picker_view);
        mPicker_view.setCancelable(true);
        mPicker_view.setOnDismissListener(new SJJPickerView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the down arrow back when the picker closes; the title click switches it to
                // an up arrow when the picker opens.
                mCenterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_blue_arrow_down);
            }
        });
        mUnitPicker = new CommonSinglePickerView(context);

        List<CommonIdNameBean> datas = new ArrayList<>();
        for(int i = 0; i < unit.length; i++){
            // Each entry gets id -1 because the callback tells the choices apart only by name.
            datas.add(new CommonIdNameBean(-1, unit[i]));
        }
        // Index 0 is preselected, matching the title's initial text unit[0].
        mUnitPicker.setData(datas, true, 0);
        mUnitPicker.setOnSinglePickerCheckedListener(new CommonSinglePickerView.OnSinglePickerCheckedListener() {
            @Override
            public void onCheckedItemData(ListItemNameGet itemNameGet) {
                if(itemNameGet.getName().equals(unit[0])){
                    // keep a single sticky header decoration when staff is picked again
                    mRecyclerView.removeItemDecoration(mDivide2);
                    mRecyclerView.addItemDecoration(mDivide2);
                    mRecyclerView.setAdapter(adapters[0]);
                }else if(itemNameGet.getName().equals(unit[1])){
                    // The operator and department lists have no group headers, so the staff sticky
                    // decoration is taken off before switching.
                    mRecyclerView.removeItemDecoration(mDivide2);
                    mRecyclerView.setAdapter(adapters[1]);
                }else if(itemNameGet.getName().equals(unit[2])){
                    mRecyclerView.removeItemDecoration(mDivide2);
                    mRecyclerView.setAdapter(adapters[2]);
                }
                // After any pick the picker closes and the title shows the chosen unit name.
                mPicker_view.dismiss();
                mCenterView.setText(itemNameGet.getName());
            }
        });
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecycleViewDivider divide = new RecycleViewDivider(context);
        // The plain divider stays attached for all three lists; only mDivide2 is added and
        // removed.
        mRecyclerView.addItemDecoration(divide);
        // The loading state lasts until onData calls loadingOk or loadFail.
        loading();
        // The fetcher reports the staff list back through onData.
        doctorsFetcher.getByIdV2(_officeId);
    }
    
    /**
     * Builds the tappable title that shows the current unit name. It starts as the staff label,
     * matching the picker's initial selection.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setText(unit[0]);
        mCenterView.setTextSize(16);
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        mCenterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_blue_arrow_down);
        mCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap while the picker is open just closes it; otherwise the arrow flips up and
                // the picker opens.
                if(mPicker_view.isShowing()){
                    mPicker_view.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mCenterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_up_arrow);
                mPicker_view.show(mUnitPicker);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return mCenterView;
    }

    /**
     * Created and attached in onCreate, detached in onDestroy.
     */
    DoctorsFetcher doctorsFetcher;
    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper data) {
        if(from instanceof DoctorsFetcher){
            if(data.data != null){
                // The payload is cast unchecked to a list of Staff_V2.
                List<Staff_V2> staffs = (List<Staff_V2>)data.data;

                int headId = 1;
                mList = new ArrayList<>();
                for(Staff_V2 staff_v2 : staffs){
                    if(!ListUtils.isEmpty(staff_v2.providers)){
                        for(Staff_V2.Bean bean : staff_v2.providers){
                            bean.headId = headId;
                            mList.add(bean);
                        }
                        headId ++;
                    }
                }
                // The staff list is shown only if no other unit has been picked yet. The
                // decoration is removed before adding, so it is never attached twice.
                RecyclerView.Adapter current = mRecyclerView.getAdapter();
                if(current == null || current == adapters[0]){
                    mRecyclerView.removeItemDecoration(mDivide2);
                    mRecyclerView.addItemDecoration(mDivide2);
                    mRecyclerView.setAdapter(adapters[0]);
                }
                // loadingOk runs whether or not the staff list is the one currently shown.
                loadingOk();
            }else{
                loadFail();
            }
        }
    }

    /**
     * The item layout's root view is itself the TextView, so itemView is cast directly. A layout
     * with another root would fail this cast.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_name;
        public ItemViewHolder(View itemView){
            super(itemView);
            tv_name = (TextView)itemView;
        }
    }

    /**
     * Staff list adapter that also feeds the sticky-header decoration. It reads the fragment's
     * mList field on every call, so it sees the list rebuilt in onData; until then its count is 0.
     */
    private class StaffAdapter extends RecyclerView.Adapter<ItemViewHolder> implements StickyHeaderDecoration2.StickyHeaderAdapter<LabelHolder>{
        private OnRecyclerItemClick mOnRecyclerItemClick;
        public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick){
            mOnRecyclerItemClick = onRecyclerItemClick;
        }
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_single_picker_item,parent,false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder,final int position) {
            holder.tv_name.setText(mList.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(mOnRecyclerItemClick != null) {
                        // The position is captured when the row is bound and passed to the
                        // fragment's callback, which looks it up in mList.
                        mOnRecyclerItemClick.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(mList) ? 0 : mList.size();
        }

        /**
         * Consecutive rows with the same headId share one sticky header, so each staff group gets
         * one header.
         */
        @Override
        public long getHeaderId(int position) {
            return mList.get(position).headId;
        }

        @Override
        public LabelHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new LabelHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(LabelHolder viewholder, int position) {
            // The header text is the job of the row at the given position. Rows in a group share a
            // headId, so any row in the group gives the same header.
            viewholder._label.setText(mList.get(position).job);
        }


    }

    /**
     * Plain name list for any ListItemNameGet items, used for both the operator and department
     * lists.
     */
    private static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private OnRecyclerItemClick mOnRecyclerItemClick;
        private List<? extends ListItemNameGet> mList;
        public ItemAdapter(List<? extends ListItemNameGet> list){
            mList = list;
        }
        public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick){
            mOnRecyclerItemClick = onRecyclerItemClick;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_single_picker_item,parent,false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder,final int position) {
            holder.tv_name.setText(mList.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(mOnRecyclerItemClick != null) {
                        mOnRecyclerItemClick.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list shows no rows.
            return ListUtils.isEmpty(mList) ? 0 : mList.size();
        }
    }

    /**
     * Sticky header view inflated from items_lebel. Its fields are bound by the generated binder,
     * and the icon is always hidden.
     */
    static class LabelHolder extends RecyclerView.ViewHolder {
        
        @Bind(R.id.label)
        TextView _label;
        
        @Bind(R.id.icon)
        ImageView _icon;

        public LabelHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_lebel, parent, false));
            ButterKnife.bind(this, itemView);
            _icon.setVisibility(View.GONE);
        }
    }
}
