/*
 * Shows notes fetched by StudyFetchNoteListFetcher, filtered by the label chosen in the drawer or
 * by a search keyword, and opens a note's detail screen on tap. The notes and fetchers sit in
 * IData, stored with saveInstanceData, so a recreated view reuses them and fetches only when none
 * was kept. initView reads the class argument and starts the first fetch. onViewCreated binds the
 * views, attaches the list fetcher and sets up search. onData replaces the notes with the sorted
 * payload and shows an empty or failure message. Label changes, the search action and clearing the
 * search field all start new fetches through listFetcher.
 */
package cn.zenrorel.eky.fragment.web;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Label;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.fetcher.StudyFetchNoteListFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 培训中心列表
 */
public class StudyPostListFragment extends FragmentX implements Fetcher.View<DataWrapper>, StudyNavDrawerFragment.OnLabelCheckedListener {
    /**
     * Argument key for the list class: initView reads it with a default of 1, and class 2 shows
     * the search entry.
     */
    public static final String ARG_CLASS = "class";

    /**
     * Hosts this fragment in ContainerActivity with empty arguments, so _class falls back to 1 and
     * the search entry stays hidden.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, StudyPostListFragment.class, args, "");
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        // Back arrow for the action bar; onActionBarLeftClick finishes the activity when it is
        // tapped.
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_black);
        return back;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        // The same text is also set as the activity title.
        TextView barview = new TextView(getContext());
        barview.setText("培训中心");
        getActivity().setTitle(barview.getText());

        barview.getPaint().setFakeBoldText(true);
        // The single-argument setTextSize uses sp units, so this is 16sp bold text in the main
        // text color.
        barview.setTextSize(16);
        barview.setTextColor(getResources().getColor(R.color.main_text_color));
        return barview;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Holds the notes and the fetchers so they survive view recreation.
     */
    static class IData {
        final List<Note> notes = new ArrayList<>();
        final StudyFetchNoteListFetcher listFetcher;
        final StudyFetchNoteListFetcher searchFetcher;

        IData(Context context) {
            listFetcher = new StudyFetchNoteListFetcher(context);
            searchFetcher = new StudyFetchNoteListFetcher(context);
        }
    }

    /**
     * Reads directly from _idata.notes, so any change to that list needs notifyDataSetChanged to
     * show up.
     */
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).onBind(_idata.notes.get(position));
        }

        @Override
        public int getItemCount() {
            return _idata.notes.size();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            ((ViewHolder) holder).onRecycled();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_post_list_item, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * The note last bound to this row; onClick turns it into the detail intent.
         */
        Note _note;

        void onBind(Note item) {
            _note = item;
            _title.setText(item.getMainTitle());
            // Loading with the fragment ties the request to the fragment's lifecycle, and RESULT
            // caches the cropped image on disk.
            Glide.with(StudyPostListFragment.this).load(item.getCoverImage())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(_pic);
        }

        @Bind(R.id.pic) ImageView _pic;
        @Bind(R.id.title) TextView _title;

        void onRecycled() {
            _pic.setImageBitmap(null);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A click that arrives while the fragment is not resumed is only tracked; no detail
            // screen is started.
            if (!isResumed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            onEvent("train_choose");
            // The note is handed to the detail screen as its JSON string.
            Intent intent = StudyViewPostFragment.buildViewIntent(getContext(), _note.toJsonString());
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    IData _idata;

    Adapter _adapter;
    @Bind(R.id.list) CompoundedRecyclerView _compoundCompoundedRecyclerView;
    @Bind(R.id.start_search) View _startSerach;
    @Bind(R.id.search_box) View _searchBox;
    @Bind(R.id.search_field) EditText _searchField;
    @Bind(R.id.clear_search) View _clearSearch;

    /**
     * List class from ARG_CLASS, sent with every fetch; it is 1 when the argument is absent.
     */
    int _class;
    /**
     * Label chosen in the drawer. It stays 0 until onLabelChecked sets it, and Icepick keeps it
     * across recreation.
     */
    @State int _labelId;
    /**
     * Page number that load() sends; only initView sets it, to 1.
     */
    int _nextPage;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores _labelId first, so the initial fetch below uses the restored label.
        Icepick.restoreInstanceState(this, savedInstanceState);
        _class = Utils.getArgumentInt(this, ARG_CLASS, 1);
        _nextPage = 1;
        _idata = (IData) restoreInstanceData();
        if (_idata == null) {
            _idata = new IData(getContext());
            saveInstanceData(_idata);
            // Fetch arguments are class, page size 10, page 1 and label id.
            _idata.listFetcher.go(_class, 10, 1, _labelId);
        }
        return inflater.inflate(R.layout.fragment_study_post_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onEvent("train_list");
        visibleActionBar();
        ButterKnife.bind(this, view);
        _compoundCompoundedRecyclerView.setPullToRefreshEnabled(false);
        RecyclerView recyclerView = _compoundCompoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        _adapter = new Adapter();
        recyclerView.setAdapter(_adapter);
        // Attached after _adapter exists, because onData notifies it; onDestroyView detaches the
        // fragment again.
        _idata.listFetcher.takeView(this);
        _searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A non-empty keyword fetches page 1 of the class by keyword, shows progress and
                // hides the keyboard, while an empty keyword only shows a prompt. Returning true
                // consumes the search action in both cases.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString();
                    if (keyword.length() > 0) {
                        _idata.listFetcher.go(_class, 10, 1, keyword);
                        _compoundCompoundedRecyclerView.setInProgress(true);
                        hideIme();
                    } else {
                        Toast.makeText(getActivity(), R.string.prompt_input_search_word, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as the user starts dragging or flinging the list.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) hideIme();
            }
        });
        if (_class == 2) { // 显示搜索入口
            _startSerach.setVisibility(View.VISIBLE);
        }
        // Shows progress if a fetch is still running, such as the one started in initView or one
        // kept from an earlier view.
        _compoundCompoundedRecyclerView.setInProgress(_idata.listFetcher.isRequesting());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _idata.listFetcher.takeView(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen.
        hideIme();
    }

    @Override
    public void onData(Fetcher<DataWrapper> who, DataWrapper payload) {
        _compoundCompoundedRecyclerView.setInProgress(false);
        // A null payload is shown as a fetch failure, and the previously loaded notes stay in the
        // list.
        if (payload != null) {
            List list = ((List) payload.data);
            // Sorts the payload list in place by the notes' natural ordering before copying it
            // into _idata.notes.
            Collections.sort(list);
            _idata.notes.clear();
            _idata.notes.addAll(list);
            _adapter.notifyDataSetChanged();
            // An empty result shows the no-content message over the list; any other result hides
            // the message.
            if (_idata.notes.isEmpty()) {
                _compoundCompoundedRecyclerView.showErrorView(0, R.string.no_content);
            } else {
                _compoundCompoundedRecyclerView.hideErrorView();
            }
        } else {
            _compoundCompoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
        }
    }


    @Override
    public void onLabelChecked(Label label) {
        int id = (int) label.getId();
        // Choosing the label that is already loaded does nothing, including id 0 while _labelId is
        // still at its default.
        if (_labelId == id) return;
        _labelId = id;
        // If the search box is open, its closing animation empties the field, and that triggers
        // onSearchTextChanged, which fetches by the new _labelId. load() also fetches the page in
        // _nextPage.
        onClearSearch();
        _compoundCompoundedRecyclerView.hideErrorView();
        load();
    }

    @OnClick(R.id.start_search)
    void onStartSearch() {
        _startSerach.setVisibility(View.INVISIBLE);
        _searchBox.setVisibility(View.VISIBLE);// 1. 显示搜索框
        // 2. 从右边扩展动画
        ObjectAnimator animator = ObjectAnimator.ofInt(_searchBox, "left", _startSerach.getLeft(), ((View) _searchBox.getParent()).getPaddingLeft())
                .setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                _searchBox.requestFocus(); // 3. 动画结束后请求焦点
                // 4. 显示输入法
                InputMethodManager ime = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                ime.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @OnClick(R.id.clear_search)
    void onClearSearch() {
        if (_searchBox.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofInt(_searchBox, "left", ((View) _searchBox.getParent()).getPaddingLeft(), _startSerach.getLeft())
                    .setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    _searchBox.setVisibility(View.INVISIBLE);
                    _startSerach.setVisibility(View.VISIBLE);
                    // Emptying the field fires onSearchTextChanged with empty text, which reloads
                    // page 1 for _labelId.
                    _searchField.setText(null);
                    hideIme();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    @OnTextChanged(R.id.search_field)
    void onSearchTextChanged(CharSequence text) {
        if (text.length() > 0) {
            if (_searchBox.getVisibility() != View.VISIBLE) onStartSearch();
        } else {
            _idata.listFetcher.go(_class, 10, 1, _labelId);
            _compoundCompoundedRecyclerView.setInProgress(true);
        }
    }

    /**
     * Hides the keyboard using the search field's window token.
     */
    void hideIme() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(_searchField.getWindowToken(), 0);
    }

    void load() {
        // Fetches with page size 10 for the current class, page and label.
        _idata.listFetcher.go(_class, 10, _nextPage, _labelId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes _labelId so a recreated fragment fetches the same label.
        Icepick.saveInstanceState(this, outState);
    }
}
