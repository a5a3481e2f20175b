/*
 * Searches contacts as the user types. Every change to the search field sends the full text to
 * ContactsFetcher.searchContactsList and shows progress. onData parses the "data" field of the raw
 * response body with Gson into OfficesContacts and shows its items in a RecyclerView. Tapping a
 * row opens the staff message screen. The fetcher is bound in onCreate and unbound in onDestroy.
 */
package cn.zenrorel.eky.fragment.main;

import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffMessageFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.bean.contacts.OfficesContacts;
import cn.zenrorel.service.fetcher.ContactsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ContactsSearchFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private ContactsFetcher mContactsFetcher;
    private ContactsAdapter mCommonlyUsedContactsAdapter;
    private EditText mSearchText;
    private View mClear_search;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    /**
     * Latest query text, replaced on each edit of the search field.
     */
    private String searchTest;


    /**
     * Hosts this fragment in ContainerActivity with no arguments; the search entry on the contacts
     * page starts it.
     */
    public static Intent buildViewIntent(Context context) {
        Intent intent = ContainerActivity.buildIntent(context, ContactsSearchFragment.class, null, "");
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContactsFetcher = new ContactsFetcher(context);
        mContactsFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mContactsFetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hides the keyboard tied to the search field before the activity finishes.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSearchText = (EditText) view.findViewById(R.id.search_name);
        mClear_search = view.findViewById(R.id.clear_search);
        mClear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and sends a
                // search with an empty string.
                mSearchText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout.
                if(s.length()==0){
                    mClear_search.setVisibility(View.INVISIBLE);
                }else {
                    mClear_search.setVisibility(View.VISIBLE);
                }
                searchTest = s.toString();
                // Each change, including deletions down to empty, issues a request at once; onData
                // turns progress off for whichever response arrives.
                mCompoundedLoadRecyclerView.setInProgress(true);
                mContactsFetcher.searchContactsList(searchTest);
            }
        });

        // Assigned after the text watcher is registered, but the watcher runs only on edits after
        // onViewCreated returns, so the field is set by then.
        mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.ptr_recyclerView);
        // Pull-to-refresh is disabled, so results only come from typing.
        mCompoundedLoadRecyclerView.setPullToRefreshEnabled(false);
        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mCommonlyUsedContactsAdapter = new ContactsAdapter();
        recyclerView.setAdapter(mCommonlyUsedContactsAdapter);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_new_stock_search, null);
    }


    private class ContactsAdapter extends RecyclerView.Adapter<ContactsViewHolder> {
        private List<Contacts.RecentUsersBean> recentUsers;

        @Override
        public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_contacts, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactsViewHolder holder, int position) {

            final Contacts.RecentUsersBean recentUsersBean = recentUsers.get(position);
            holder.tv_name.setText(recentUsersBean.nickname);
            // The nickname is the main line; the second line puts the name and the tenant name
            // together, with the tenant in parentheses.
            holder.tv_other.setText(recentUsersBean.name + "(" + recentUsersBean.tenantName + ")");
            if (null != recentUsersBean.avatar) {
                Glide.with(context)
                        .load(recentUsersBean.avatar.thumbnailUrl)
                        .placeholder(R.drawable.icon_default_staff_avatar)
                        .into(holder.iv_avatar);
            } else {
                // Loading null with a placeholder replaces any image left on a recycled holder
                // with the default avatar.
                Glide.with(context)
                        .load((String) null)
                        .placeholder(R.drawable.icon_default_staff_avatar)
                        .into(holder.iv_avatar);
            }
            // The listener is reset on every bind so a tap opens the contact at this position, not
            // one bound earlier.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    startActivity(StaffMessageFragment.buildIntent(context, (int) recentUsersBean.contactId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(recentUsers) ? 0 : recentUsers.size();
        }

        public void setRecentUsers(List<Contacts.RecentUsersBean> recentUsers) {
            this.recentUsers = recentUsers;
            notifyDataSetChanged();
        }

    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the tree
     * again.
     */
    private class ContactsViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_other;

        public ImageView iv_avatar;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_other = (TextView) itemView.findViewById(R.id.tv_other);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper result) {
        // Progress is turned off before the body is checked, so it also ends when the response is
        // empty or missing.
        mCompoundedLoadRecyclerView.setInProgress(false);
        // Reads the raw response body instead of result.data. A null body leaves both the list and
        // the error view as they were.
        if (result.restResponse.responseBody != null) {
            String json = RestHelper.getCellJSON(result.restResponse.responseBody, "data");
            // An empty "data" field shows the error view with its empty-state text but keeps the
            // adapter's previous list.
            if (!TextUtils.isEmpty(json)) {
                mCompoundedLoadRecyclerView.hideErrorView();
                Gson gson = new Gson();
                // A missing items list gives zero rows, because getItemCount returns 0 for an
                // empty list.
                OfficesContacts contacts = gson.fromJson(json, OfficesContacts.class);
                mCommonlyUsedContactsAdapter.setRecentUsers(contacts.items);
            } else {
                mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
            }

        }

    }
}
