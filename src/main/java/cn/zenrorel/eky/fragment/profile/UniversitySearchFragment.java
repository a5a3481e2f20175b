/*
 * Lets the user pick a university from a searchable list, or enter a new name, and returns the
 * choice to the calling activity. initRecycle fills the full list from the shared Cache when it is
 * non-empty, or asks UniversitySearchPresenter to load it. The presenter's result arrives in
 * getList, which also writes it back to the cache. Each text change rebuilds searchUniversities
 * through search and refreshes the adapter. A row tap or the add button puts a University in the
 * result under ARG_UNIVERSITY with RESULT_OK and finishes the host activity.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.profile.UniversitySearchPresenter;
import cn.zenrorel.eky.mvp.view.profile.UniversitySearchView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.University;
import cn.zenrorel.service.model.Cache;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UniversitySearchFragment extends FragmentX implements UniversitySearchView {
    /**
     * Extra key under which the chosen University comes back to the caller.
     */
    static String ARG_UNIVERSITY = "ARG_UNIVERSITY";

    @Bind(R.id.search_name)
    EditText mSearch;

    /**
     * The full list, used as the search source; it is null until the cache or the presenter
     * supplies it.
     */
    List<University> universities;
    /**
     * What the adapter shows. After a load it is the same list object as universities, and after
     * typing it is a filtered copy.
     */
    List<University> searchUniversities;

    Adapter mAdapter;

    @Bind(R.id.search_list)
    CompoundedLoadRecyclerView mSearchList;

    RecyclerView mList;

    @Bind(R.id.add)
    TextView add;

    /**
     * Created in initRecycle before it is used, both for the first load and on pull-to-refresh.
     */
    UniversitySearchPresenter mPresenter;

    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, UniversitySearchFragment.class, new Bundle(), "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        final TextView textView = new TextView(getContext());
        textView.setText("选择高校");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_university_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        // Sets mAdapter before the text watcher below can call notifyDataSetChanged on it.
        initRecycle();

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query makes search return an empty list, so clearing the box leaves the
                // list visible but without rows.
                searchUniversities = search(mSearch.getText().toString());
                mAdapter.notifyDataSetChanged();

                // The add button appears only when the query is non-empty and nothing matches. Its
                // label includes the typed text, and the result list is hidden meanwhile.
                if (ListUtils.isEmpty(searchUniversities) && !TextUtils.isEmpty(s.toString())) {
                    add.setVisibility(View.VISIBLE);
                    add.setText(String.format("+新增 %s", mSearch.getText().toString()));
                    mSearchList.setVisibility(View.GONE);
                } else {
                    add.setVisibility(View.GONE);
                    mSearchList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRecycle() {
        mAdapter = new Adapter();
        mPresenter = new UniversitySearchPresenter(this);
        mList = mSearchList.getRecyclerView();
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setHasFixedSize(true);
        mList.setAdapter(mAdapter);
        // Pulling the list asks the presenter for a fresh load. getList later ends the refresh and
        // loading states.
        mSearchList.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getUniversitys();
                loading();
            }
        });

        // A null or empty cache starts a network load. Otherwise both lists point at the cached
        // list, so nothing is fetched.
        if(ListUtils.isEmpty(Cache.getInstance(getContext()).universitys)) {
            mPresenter.getUniversitys();
        } else {
            universities = Cache.getInstance(getContext()).universitys;
            searchUniversities = Cache.getInstance(getContext()).universitys;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void getList(List list) {
        loadingOk();
        if (list != null) {
            universities = list;
            Cache.getInstance(getContext()).universitys = (ArrayList<University>) universities;
            searchUniversities = list;
        } else {
            // A null result becomes an empty list, stored in the cache too. The cache is then
            // empty, so the next initRecycle fetches again.
            universities = new ArrayList<>();
            Cache.getInstance(getContext()).universitys = (ArrayList<University>) universities;
            searchUniversities = universities;
        }

        mSearchList.setInProgress(false);
        mSearchList.getSwipeRefreshLayout().refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_university_search, parent, false));
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no list has been loaded yet, so the first layout pass shows nothing
            // instead of failing.
            return searchUniversities != null ? searchUniversities.size() : 0;
        }
    }

    class ListHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView mName;

        /**
         * The university last bound to this row; onItemClicked returns it, so it follows the
         * holder through recycling.
         */
        University university;

        public ListHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void onBind(int i) {
            university = searchUniversities.get(i);
            mName.setText(university.name);
        }

        @OnClick(R.id.layout_wrap)
        void onItemClicked() {
            Intent intent = new Intent();
            // Passing it as an extra requires University to be Parcelable or Serializable.
            intent.putExtra(ARG_UNIVERSITY, university);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @OnClick(R.id.clear_search)
    void onClearClicked() {
        mSearch.setText("");
    }

    @OnClick(R.id.add)
    void onAddClicked() {
        // Only the name is set on the new University, so the caller gets a record with only the
        // typed name filled in.
        Intent intent = new Intent();
        University university = new University();
        university.name = mSearch.getText().toString();
        intent.putExtra(ARG_UNIVERSITY, university);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Returns a new list of the universities whose name or pinyin contains the query. The list is
     * empty for an empty query or before any data is loaded. The name test runs on both the raw
     * and the lowercased name. The pinyin test lowercases the pinyin and removes its spaces, so
     * "Bei Jing" matches the query "beijing". Input order is kept.
     */
    List<University> search(String content) {
        List<University> matches = new ArrayList<>();
        // the list may not be loaded yet while the user is already typing
        if (TextUtils.isEmpty(content) || universities == null)
            return matches;

        // Lowercasing the query lets the lowercased name and pinyin match regardless of case.
        final String keyword = content != null ? content.toLowerCase() : "";

        for (University u : universities) {
            final String pinyin = u.pinyin.toLowerCase();
            final String name = u.name.toLowerCase();
            boolean ok = u.name.contains(keyword) || name.contains(keyword);

            if (ok || pinyin.replace(" ", "").contains(keyword)) {
                matches.add(u);
            }
        }
        return matches;
    }
}
