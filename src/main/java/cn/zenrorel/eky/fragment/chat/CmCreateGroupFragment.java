/*
 * Lists the user's tenants of type saas for starting a group chat, and each row shows a tenant
 * name. onViewCreated binds the list, turns off pull-to-refresh, attaches an adapter over
 * sassUsers and then fills that list from the session. Tapping a row opens CmAddGroupUserFragment
 * for that tenant with request code 0. An OK result from it finishes this screen with OK as well,
 * passing the success up to the screen that opened this one.
 */
package cn.zenrorel.eky.fragment.chat;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CmCreateGroupFragment extends FragmentX {


    /**
     * Opens the fragment with empty arguments, since the rows come from the session.
     */
    public static Intent buildPickIntent(Context context) {
        return ChatContainerActivity.buildIntent(context, CmCreateGroupFragment.class, new Bundle(), "");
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
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setText("创建群聊");
        // The title and the action-bar label come from the same text.
        getActivity().setTitle(textView.getText());
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    /**
     * Rows for Adapter, filled in onViewCreated with the saas-type session users.
     */
    List<SassUser> sassUsers = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cm_create_group, null);
    }

    @Bind(R.id.list) CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    RecyclerView _recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();

        // checkCanDoRefresh always returns false, so the pull-to-refresh gesture never starts and
        // onRefreshBegin stays empty.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads sassUsers on every count and bind, so it sees the rows the loop below
        // adds without any copying.
        _recyclerView.setAdapter(new Adapter());

        for (SassUser sassUser : Session.getInstance(getContext()).getSassUsers()) {
            // Only entries whose type equals saas are kept; calling equals on the constant also
            // skips a null type without failing.
            if ("saas".equals(sassUser.getType())) {
                sassUsers.add(sassUser);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a non-OK result, such as the user backing out, leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Row holder; it is non-static so it can reach the fragment's getContext and
     * startActivityForResult.
     */
    class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name) TextView _name;
        SassUser _sassUser;

        public DataHolder(ViewGroup viewGroup) {
            // Inflates with the parent for layout params but without attaching, because
            // RecyclerView attaches rows itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_company_chat, viewGroup, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // _sassUser is the tenant from the latest onBind, so a recycled row opens the
                    // tenant it currently shows; request code 0 comes back to onActivityResult.
                    startActivityForResult(CmAddGroupUserFragment.buildPickIntent(getContext(), _sassUser), 0);
                    // Reports the tap to the Sensors Data analytics helper after the navigation
                    // call.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void onBind(SassUser sassUser) {
            _sassUser = sassUser;
            _name.setText(sassUser.getTenantName());
        }
    }

    class Adapter extends RecyclerView.Adapter<DataHolder> {

        @Override
        public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataHolder(parent);
        }

        @Override
        public void onBindViewHolder(DataHolder holder, int position) {
            // Row order follows the session list after filtering.
            holder.onBind(sassUsers.get(position));
        }

        @Override
        public int getItemCount() {
            return sassUsers.size();
        }
    }
}
