/*
 * Shows the contacts page: a list of tenants, each with offices that expand to reveal their staff,
 * plus a commonly used contacts section that is hidden when empty. Tapping a person opens the
 * staff message screen. ContactsFetcher is created in onCreate, bound to this fragment, and
 * unbound in onDestroy. onViewCreated and reloading request the whole contacts tree. Each office's
 * staff list is requested only when its header is about to expand for the first time. onData tells
 * the two kinds of result apart by result.what, and mCurrentRequestView and mCurrentRequestBean
 * carry the single office request in flight from OfficesAdapter's pre-expand listener to onData.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.expansionpanel.ExpansionHeader;
import cn.zenrorel.core.widget.expansionpanel.ExpansionLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffMessageFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.bean.contacts.OfficesContacts;
import cn.zenrorel.service.fetcher.ContactsFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 联系人模块
 */
public class ContactsFragment extends FragmentX implements Fetcher.View<DataWrapper> {


    //发请求相关业务
    private ContactsFetcher mContactsFetcher;
    /**
     * Expansion layout of the office whose staff request is in flight. The pre-expand listener
     * sets it and onData clears it, so at most one office request is tracked at a time.
     */
    private View mCurrentRequestView;
    /**
     * Office data matching mCurrentRequestView. On success its hasLoadContacts flag is set, so
     * later expansions skip the request.
     */
    private Contacts.TenantsBean.OfficesBean mCurrentRequestBean;

    /**
     * Wrapper of the commonly used section; onData hides it when the response has no recent users.
     */
    private View mLl_commonly_used_contacts_wrapper;
    private CommonlyUsedContactsAdapter mCommonlyUsedContactsAdapter;

    private TenantsAdapter mTenantsAdapter;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher is bound here, before onViewCreated issues the first request, so results
        // reach onData.
        mContactsFetcher = new ContactsFetcher(context);
        mContactsFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the fragment from the fetcher, pairing the takeView(this) in onCreate.
        mContactsFetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _actionBar.removeAllViews();
        invisibleTopLine();
        // On this page the search field is only a tap target; typing happens in
        // ContactsSearchFragment.
        view.findViewById(R.id.search_name).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startActivity(ContactsSearchFragment.buildViewIntent(context));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        SimulateListView ll_contacts= (SimulateListView) view.findViewById(R.id.ll_contacts);
        mTenantsAdapter = new TenantsAdapter();
        ll_contacts.setAdapter(mTenantsAdapter);

        mLl_commonly_used_contacts_wrapper = view.findViewById(R.id.ll_commonly_used_contacts_wrapper);

        SimulateListView ll_commonly_used_contacts= (SimulateListView) view.findViewById(R.id.ll_commonly_used_contacts);
        mCommonlyUsedContactsAdapter = new CommonlyUsedContactsAdapter();
        ll_commonly_used_contacts.setAdapter(mCommonlyUsedContactsAdapter);
        // Opens the tapped recent contact's message screen; contactId is cast to int for
        // buildIntent, so a value outside int range does not pass through unchanged.
        ll_commonly_used_contacts.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                CommonlyUsedContactsAdapter adapter = (CommonlyUsedContactsAdapter) parent.getAdapter();
                startActivity(StaffMessageFragment.buildIntent(context,(int)adapter.getUser(position).contactId));
            }
        });

        // Shows the loading state that onData ends with loadingOk or loadFail.
        loading();
        mContactsFetcher.getContactsList();
    }

    @Override
    protected void reloading() {
        // Repeats the initial request, resetting the loading state first so onData has a state to
        // end.
        loading();
        mContactsFetcher.getContactsList();
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper result) {
        // 101: contacts of a single office
        if(result.what==101){

            // On failure, or if no office request is tracked, the spinner is hidden and the
            // tracking is dropped. hasLoadContacts stays false and the office stays collapsed, so
            // the next expand attempt requests again.
            if(result.data==null||mCurrentRequestView==null){
                if(mCurrentRequestView!=null){
                    mCurrentRequestView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
                mCurrentRequestView=null;
                mCurrentRequestBean=null;
                return;
            }

            OfficesContacts officesContacts= (OfficesContacts)result.data;
            mCurrentRequestView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            SimulateListView ll_items= (SimulateListView) mCurrentRequestView.findViewById(R.id.ll_items);
            // The staff list inside an office layout keeps its adapter. The first successful load
            // for that view creates the adapter and wires the tap handling once.
            CommonlyUsedContactsAdapter adapter= (CommonlyUsedContactsAdapter) ll_items.getAdapter();
            if(adapter==null){
                adapter=new CommonlyUsedContactsAdapter();
                ll_items.setAdapter(adapter);
                ll_items.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(SimulateListView parent, View view, int position, long id) {
                        CommonlyUsedContactsAdapter adapter = (CommonlyUsedContactsAdapter) parent.getAdapter();
                        startActivity(StaffMessageFragment.buildIntent(context,(int)adapter.getUser(position).contactId));
                    }
                });
            }
            adapter.setRecentUsers(officesContacts.items);
            // Once loaded, the pre-expand listener returns true for this office and never fetches
            // it again.
            mCurrentRequestBean.hasLoadContacts=true;
            // Expansion is posted to the view's queue so it runs after this call returns and the
            // new rows are in place. The tracked request is cleared inside the runnable rather
            // than before it, because the runnable still reads mCurrentRequestView.
            mCurrentRequestView.post(new Runnable() {
                @Override
                public void run() {
                    ExpansionLayout expansionLayout= (ExpansionLayout) mCurrentRequestView.findViewById(R.id.expansionLayout);
                    expansionLayout.expand(true);
                    mCurrentRequestView=null;
                    mCurrentRequestBean=null;
                }
            });



            // Returning here keeps an office result from being treated as the whole contacts tree
            // below.
            return;
        }

        // Every result other than the office case is the contacts tree; null data means failure
        // and shows the failed state.
        if(result.data!=null){
            loadingOk();
            Contacts contacts= (Contacts) result.data;

            if(ListUtils.isEmpty(contacts.recentUsers)){
                //最常用的联系人没有，隐藏掉
                mLl_commonly_used_contacts_wrapper.setVisibility(View.GONE);
            } else {
                mLl_commonly_used_contacts_wrapper.setVisibility(View.VISIBLE);
                mCommonlyUsedContactsAdapter.setRecentUsers(contacts.recentUsers);
            }
            mTenantsAdapter.setTenantUsers(contacts.tenants);
        } else {
            loadFail();
        }

    }

    /**
     * One row per tenant with name, logo, a type icon and a nested office list. getItem and
     * getItemId are placeholders because rows are not clicked as items.
     */
    private class TenantsAdapter extends BaseAdapter {
        private List<Contacts.TenantsBean> tenants;
        @Override
        public int getCount() {
            return ListUtils.isEmpty(tenants)?0:tenants.size();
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
            final Contacts.TenantsBean bean=tenants.get(position);
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_tenants,parent,false);
            }

            TextView tv_tenant_name = (TextView) convertView.findViewById(R.id.tv_tenant_name);
            tv_tenant_name.setText(bean.tenantName);
            // The two listed type values get the person icon. Every other type, including null,
            // gets the enterprise icon, since equals on a literal is false for null.
            if("saasf".equals(bean.type)||"saasp".equals(bean.type)){
                tv_tenant_name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_mine_person,0);
            } else {
                tv_tenant_name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_mine_enterprise,0);
            }
            Glide.with(context)
                    .load(bean.logoImage)
                    .placeholder(R.drawable.icon_default_tenant_logo)
                    .into((ImageView) convertView.findViewById(R.id.iv_avatar));

            SimulateListView ll_offices= (SimulateListView) convertView.findViewById(R.id.ll_offices);
            // A recycled row keeps its nested adapter; setOffices rebinds it to this position's
            // tenant so the offices always match the tenant shown.
            OfficesAdapter adapter= (OfficesAdapter) ll_offices.getAdapter();
            if(adapter==null){
                adapter=new OfficesAdapter();
                ll_offices.setAdapter(adapter);
            }
            adapter.setOffices(bean);

            return convertView;
        }

        public void setTenantUsers(List<Contacts.TenantsBean> tenants) {
            this.tenants = tenants;
            notifyDataSetChanged();
        }
    }

    /**
     * Shared by the top recent section and by each office's staff list; rows show a name and an
     * avatar.
     */
    private class CommonlyUsedContactsAdapter extends BaseAdapter {
        private List<Contacts.RecentUsersBean> recentUsers;

        @Override
        public int getCount() {
            return ListUtils.isEmpty(recentUsers)?0:recentUsers.size();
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
            Contacts.RecentUsersBean recentUsersBean=recentUsers.get(position);
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commonly_used_contacts,parent,false);
            }
            TextView tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(recentUsersBean.name);
            ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            // Without an avatar, Glide.clear cancels any load still pending on a recycled view
            // before the default image is set, so an earlier row's image cannot land here
            // afterwards.
            if (null != recentUsersBean.avatar) {
                Glide.with(context)
                        .load(recentUsersBean.avatar.thumbnailUrl)
                        .placeholder(R.drawable.icon_default_staff_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivAvatar);
            } else {
                Glide.clear(ivAvatar);
                ivAvatar.setImageResource(R.drawable.icon_default_staff_avatar);
            }

            return convertView;
        }

        public void setRecentUsers(List<Contacts.RecentUsersBean> recentUsers) {
            this.recentUsers = recentUsers;
            notifyDataSetChanged();
        }

        /**
         * Indexes the list directly; callers pass positions from SimulateListView taps.
         */
        public Contacts.RecentUsersBean getUser(int position){
            return recentUsers.get(position);
        }
    }

    /**
     * Holds the whole tenant, not just its offices, because an office request needs the tenant's
     * type, tenantId and tuid along with the office id.
     */
    private class OfficesAdapter extends BaseAdapter {
        private Contacts.TenantsBean offices;
        @Override
        public int getCount() {
            return offices==null|| ListUtils.isEmpty(offices.offices)?0:offices.offices.size();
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
            final Contacts.TenantsBean.OfficesBean bean=offices.offices.get(position);
            // Captured before inflation so the expansion listener below is added once per view.
            // The pre-expand listener is set on every bind because it captures this position's
            // bean.
            boolean isNewView=convertView==null;
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_offices,parent,false);
            }

            ((TextView)convertView.findViewById(R.id.tv_office_name)).setText(bean.name);
            final TextView tv_expand_collapse= (TextView) convertView.findViewById(R.id.tv_expand_collapse);
            ExpansionHeader expansionHeader=(ExpansionHeader) convertView.findViewById(R.id.expand_header);

            expansionHeader.setPreExpandListener(new ExpansionHeader.PreExpandListener() {
                @Override
                public boolean onPreExpandListener(ViewParent expansionLayout) {
                    if(bean.hasLoadContacts){
                        return true;
                    }
                    // A fetch starts only when the fetcher is idle; otherwise the tap is ignored.
                    // Either way it returns false so nothing expands now, and onData expands the
                    // layout once the data arrives.
                    if(!mContactsFetcher.isRequesting()&&expansionLayout instanceof View){
                        mCurrentRequestBean=bean;
                        mCurrentRequestView= (View) expansionLayout;
                        mCurrentRequestView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                        mContactsFetcher.getOfficeContactsList(offices.type,offices.tenantId,offices.tuid,bean.id);
                    }
                    return false;
                }
            });

            // tv_expand_collapse belongs to the same convertView, so the listener captured on
            // first bind stays valid when the view is rebound.
            if(isNewView)
            ((ExpansionLayout)convertView.findViewById(R.id.expansionLayout)).addListener(new ExpansionLayout.Listener() {
                @Override
                public void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded) {
                    // Sets the header label to the collapse text when expanded and to the expand
                    // text when collapsed.
                    tv_expand_collapse.setText(expanded?"收起":"展开");
                }
            });
            return convertView;
        }

        public void setOffices(Contacts.TenantsBean offices) {
            this.offices = offices;
            notifyDataSetChanged();
        }
    }
}
