/*
 * Shows one tab of patient source types and returns the one the user taps. onCreate reads this
 * tab's type argument and creates a PatientFetcher. onViewCreated attaches the adapter and runs a
 * first search with the parent fragment's last search string. search stores the keyword in _iData
 * and asks the fetcher for matching types. The fragment registers itself as the fetcher's view in
 * onResume and unregisters in onPause, and results arrive in onData, which replaces the list.
 * Tapping a row puts the SourceType into the activity result and finishes the activity.
 */
package cn.zenrorel.eky.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.OverallBaseFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SouceTypeFragment extends OverallBaseFragment<Patient.SourceType>
        implements Fetcher.View<DataWrapper<ResponseData>> {
    /**
     * Argument key for the source type id that is sent as the first argument of searchSouceType.
     */
    public static final String ARG_TYPE = "type";
    /**
     * Extra key under which the tapped SourceType is put into the result intent.
     */
    public static final String RESULT_TYPE = "result_type";

    /**
     * Source type id for this tab, taken from the ARG_TYPE argument.
     */
    String _type;

    private PatientFetcher fetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetcher = new PatientFetcher(context);
        // When no ARG_TYPE argument was given, the tab queries type "1".
        _type = Utils.getArgumentString(this, ARG_TYPE, "1");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Adapter adapter = new Adapter();
        _list.setAdapter(adapter);
        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reached the bottom of the list
                if (_list.canScrollVertically(-1) && !_list.canScrollVertically(1)) {
                    fetcher.isRequesting();
                }
            }
        });
        isVisialbeHistory();
        // The parent's last search string seeds the first query, so a tab created after the user
        // has typed opens already filtered. A null string is sent as "".
        SouceTypeSearchV2Fragment parentFragment = (SouceTypeSearchV2Fragment) getParentFragment();
        if (parentFragment != null) {
            search(parentFragment._lastSearchString == null ? "" : parentFragment._lastSearchString);
        } else {
            search("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the fetcher's view only while it is resumed. onPause passes
        // null to take it off again.
        fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        fetcher.takeView(null);
    }

    /**
     * No search history is kept for source types, so both history hooks do nothing.
     */
    @Override
    public void addHistory() {
    }

    @Override
    public void getHistory() {
    }

    @Override
    public void searchFetcher() {
        // Sends the keyword stored in _iData rather than a parameter, so callers must set
        // _iData.keyword before calling this.
        fetcher.searchSouceType(_type, _iData.keyword);
    }

    @Override
    public void search(String searchString) {
        // When _iData is null the call does nothing, and no request is made.
        if (_iData == null) return;
        // An empty keyword clears the shown items at once and always refetches, even when the
        // stored keyword is already empty, so clearing the box reloads the unfiltered list.
        if (TextUtils.isEmpty(searchString)) {
            _iData.keyword = searchString;
            _iData.items.clear();
            if (_list != null && _list.getAdapter() != null) {
                _list.getAdapter().notifyDataSetChanged();
            }
            searchFetcher();
        } else {
            // A repeated non-empty keyword is dropped: search("ab") twice sends only one request.
            if (_iData.keyword != null && _iData.keyword.equals(searchString)) {
                return;
            }
            _iData.keyword = searchString;
            // A new keyword restarts paging at the first page before the request is made.
            _iData.currentPage = _iData.firstPageIndex;
            searchFetcher();
            _compoundedRecyclerView.setInProgress(true);
            _compoundedRecyclerView.hideErrorView();
        }
        isVisialbeHistory();
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData>> fetcher, DataWrapper<ResponseData> wrap) {
        _compoundedRecyclerView.setInProgress(false);
        loadingOk();
        if (wrap.data != null) {
            // The response payload is cast without a check to a list of SourceType.
            List<Patient.SourceType> newList = (List<Patient.SourceType>) wrap.data.getData();
            if (newList != null) {
                // A non-null list replaces the current items rather than appending to them, and
                // the list scrolls back to the top. A null list keeps the old items.
                _iData.items.clear();
                _list.scrollToPosition(0);
                _iData.items.addAll(newList);
                ((Adapter) _list.getAdapter()).notifyDataSetChanged();

            }
            // An empty result after the replacement shows the "no results" error view; any items
            // hide it.
            if (_iData.items.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "没有搜索结果");
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
        } else {
            // A response with no data also shows an error view, with a different message.
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无搜索结果");
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean confirm) {

    }

    /**
     * Reads _iData.items directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class Adapter extends RecyclerView.Adapter<SourceHolder> {

        @Override
        public SourceHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new SourceHolder(parent);
        }

        @Override
        public void onBindViewHolder(SourceHolder sourceHolder, int i) {
            sourceHolder.onBind(_iData.items.get(i));
        }

        @Override
        public int getItemCount() {
            return _iData.items.size();
        }
    }

    class SourceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_title)
        TextView _tvTitle;
        Patient.SourceType _sourceType;

        /**
         * Inflates item_souce_type and binds _tvTitle. The click listener returns _sourceType,
         * which always holds the item last bound to this holder.
         */
        public SourceHolder(ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.item_souce_type, parent, false));
            ButterKnife.bind(this, itemView);
            // Choosing a row puts the SourceType under RESULT_TYPE with RESULT_OK and closes the
            // activity.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra(RESULT_TYPE, _sourceType);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        /**
         * Joins the non-empty level names with " | ". For example, levels "A", "B" and an empty
         * third level give "A | B".
         */
        public void onBind(Patient.SourceType sourceType) {
            _sourceType = sourceType;
            String title = sourceType.levelOneSourceName;
            if (!TextUtils.isEmpty(sourceType.levelTwoSourceName)) {
                title += (" | " + sourceType.levelTwoSourceName);
            }
            if (!TextUtils.isEmpty(sourceType.levelThreeSourceName)) {
                title += (" | " + sourceType.levelThreeSourceName);
            }
            _tvTitle.setText(title);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
