/*
 * Edits one dashboard section as two lists. _topConfig is the current selection shown in the grid,
 * and _checkConfig holds every candidate shown in the recycler list. ConfigType picks dashboard or
 * works data and changes icons and the add limit. Tapping add on a candidate or delete on a grid
 * cell changes _topConfig in place. updateUsed then recomputes every candidate's isUsed flag and
 * refreshes both adapters. The parent reads the edited list through getSelectConfigs.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.ConfigUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.system.DashBoardConfig;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DashBoardListFragment extends FragmentX {

    /**
     * Candidate list; each item's isUsed flag is rewritten by updateUsed and drives the row's
     * status label.
     */
    List<DashBoardConfig> _checkConfig;
    /**
     * Mutated in place by add and delete; getSelectConfigs returns this same list, so the parent
     * posts exactly this order.
     */
    List<DashBoardConfig> _topConfig;
    @Bind(R.id.function_grid)
    GridView _gridView;
    @Bind(R.id.recyclerView)
    RecyclerView _recyclerView;
    /**
     * 0 selects the dashboard lists; 1 selects the works lists, hides row icons and caps the
     * selection at eight.
     */
    int _configType = 0;
    HorizontalAdapter _horizontalAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so both lists exist before onViewCreated calls updateUsed.
        _configType = Utils.getArgumentInt(this, "ConfigType", 0);
        SassUser sassUser = Session.getInstance(getContext()).getSassUser();
        // Both branches pass the selection and the candidates through Tools.filterMySign.
        if (_configType == 0) {
            _topConfig = Tools.filterMySign(getContext(), sassUser.getDashBoardConfigs());
            _checkConfig = buildBashBoardConfigs();
        } else {
            _topConfig = Tools.filterMySign(getContext(), sassUser.getWorksConfigs());
            _checkConfig = Tools.filterMySign(getContext(), buildWorksConfigs());
        }
    }

    List<DashBoardConfig> buildBashBoardConfigs() {
        List<DashBoardConfig> configs = Session.getInstance(getContext()).getSassUser().getAllDashBoardConfigs();
        return Tools.filterMySign(getContext(), configs);
    }

    /**
     * The list is new, but its elements are the same objects that getAllWorksConfigs returned.
     */
    List<DashBoardConfig> buildWorksConfigs() {
        List<DashBoardConfig> configs = new ArrayList<>();
        List<DashBoardConfig> allWorks = Session.getInstance(getContext()).getSassUser().getAllWorksConfigs();
        for (DashBoardConfig dashBoardConfig : allWorks) {
            configs.add(dashBoardConfig);
        }

        return configs;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dash_board_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Both adapters must be set before updateUsed, which notifies each of them.
        _horizontalAdapter = new HorizontalAdapter();
        _gridView.setAdapter(_horizontalAdapter);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        updateUsed();
    }

    // Marks every candidate whose type is already in the selected list as used.
    void updateUsed() {
        // Clearing every flag first lets a candidate whose selection was just deleted show as not
        // added again.
        for (DashBoardConfig dashBoardConfig : _checkConfig) {
            dashBoardConfig.isUsed = false;
        }
        for (DashBoardConfig dashBoardConfig:_topConfig) {
            for (DashBoardConfig config:_checkConfig){
                // Matches by type string, not identity, so a candidate counts as used whenever any
                // selected item has the same type.
                if (TextUtils.equals(dashBoardConfig.getType(),config.getType())){
                    config.isUsed = true;
                }
            }
        }
        _horizontalAdapter.notifyDataSetChanged();
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    public List<DashBoardConfig> getSelectConfigs() {
        return _topConfig;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView _icon;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.desc)
        TextView _desc;
        @Bind(R.id.status)
        TextView _status;
        DashBoardConfig _dashBoardConfig;

        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_dashboard, parent, false));
            ButterKnife.bind(this, itemView);
            // A tap on the row only reports to analytics; adding happens only through the status
            // view.
            itemView.setOnClickListener(v -> {



                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(DashBoardConfig config) {
            this._dashBoardConfig = config;
            // Unknown types fall back to a default icon.
            int iconResource = ConfigUtils.dashSubImages.get(config.getType()) != null ? ConfigUtils.dashSubImages.get(config.getType()):R.drawable.ic_home_fuction_appt;
            _icon.setImageResource(iconResource);
            _name.setText(config.getName());
            _desc.setText(config.getDesc());
            // Three states: a disabled item shows a no-permission label, an enabled used item
            // shows as added, and an enabled unused item shows the add button.
            if (config.isEnabled) {
                if (config.isUsed) {
                    _status.setTextColor(getResources().getColor(R.color.main_white));
                    _status.setBackgroundResource(R.drawable.bg_blue_gradient_introduce_r13);
                    _status.setText("已添加");
                } else {
                    _status.setTextColor(getResources().getColor(R.color.main_blue));
                    _status.setText("添加");
                    _status.setBackgroundResource(R.drawable.bg_blue_frame_12);
                }
            } else {
                _status.setTextColor(getResources().getColor(R.color.color_9397a2));
                _status.setText("暂无权限");
                _status.setBackgroundResource(R.drawable.bg_gray_main_12);
            }
            // ConfigType is fixed per fragment, so an icon hidden here never needs to become
            // visible again.
            if (_configType ==1){
                _icon.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.status)
        void onAddClicked() {
            // Disabled or already-used items ignore the tap.
            if (_dashBoardConfig.isEnabled && !_dashBoardConfig.isUsed) {
                // For works, size 8 shows the limit toast, while size 7 adds the item and reaches
                // 8; the dashboard list has no cap.
                if (_configType == 1&&_topConfig.size()>7){
                    Toast.makeText(getContext(),"最多添加八个选项!",Toast.LENGTH_SHORT).show();
                }else {
                    _topConfig.add(_dashBoardConfig);
                    updateUsed();
                }

            }
        }
    }

    class Adapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.onBind(_checkConfig.get(position));
        }

        @Override
        public int getItemCount() {
            return _checkConfig.size();
        }
    }

    class HorizontalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _topConfig.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new cell.
            HorizontalItemHolder horizontalItemHolder = new HorizontalItemHolder(parent);
            horizontalItemHolder.onBind(_topConfig.get(position));
            convertView = horizontalItemHolder.itemView;
            return convertView;
        }
    }

    class HorizontalItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView _icon;
        @Bind(R.id.name)
        TextView _name;
        DashBoardConfig _config;

        public HorizontalItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_dashboard_horizontal, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(DashBoardConfig config) {
            _config = config;
            // Dashboard cells look up their icon by type with a fallback; every works cell uses
            // the same icon.
            int iconResource = _configType == 0 ? (ConfigUtils.dashDoardImages.get(config.getType()) != null ? ConfigUtils.dashDoardImages.get(config.getType()) : R.drawable.ic_homepage_richeng) : R.drawable.ic_gongzuotongji;
            _icon.setImageResource(iconResource);
            _name.setText(config.getAbbrName());
        }

        @OnClick(R.id.delete)
        void onDeleteClicked() {
            // A single remaining item cannot be removed; the toast asks the user to keep at least
            // one.
            if (_topConfig.size()<=1){
                Toast.makeText(getContext(),"至少保留一个选项!",Toast.LENGTH_SHORT).show();
            }else {
                // remove(Object) drops the first element equal to this cell's config, and then
                // updateUsed marks its candidate as not added again.
                _topConfig.remove(_config);
                updateUsed();
            }

        }
    }
}
