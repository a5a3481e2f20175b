/*
 * Displays a list of study notes fetched for a class number and a label, and lets the user switch
 * labels or, for class 2, search by word. The note list and the fetchers live in an IData object
 * passed to saveInstanceData, so they can outlast the view. initView either gets that object back
 * or creates it and starts the first fetch, and onViewCreated attaches the fragment to the fetcher
 * as the view that receives onData. Each result replaces the notes, which the inner Adapter reads
 * directly, and tapping a row opens that note in another screen.
 */
package cn.zenrorel.eky.fragment.study;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Label;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.common.fetcher.StudyFetchNoteListFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudyPostListFragment extends FragmentX implements Fetcher.View<DataWrapper<List<Note>>>, StudyNavDrawerFragment.OnLabelCheckedListener {


    public static final String ARG_CLASS = "class";

    /**
     * Only _labelId is carried through saved state; it picks the label for non-search fetches and
     * is changed by onLabelChecked.
     */
    @State
    int _labelId;
    /**
     * Read from the ARG_CLASS argument with a default of 1; the value 2 makes the search button
     * visible.
     */
    int _class;
    int _nextPage;
    IData _idata;
    Adapter _adapter;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundCompoundedRecyclerView;

    @Bind(R.id.start_search)
    View _startSerach;

    @Bind(R.id.search_box)
    View _searchBox;

    @Bind(R.id.search_field)
    EditText _searchField;

    @Bind(R.id.clear_search)
    View _clearSearch;

    /**
     * Passes an empty argument bundle, so the fragment falls back to class 1 and keeps the search
     * button hidden.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, StudyPostListFragment.class, new Bundle(), "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_black);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("培训中心");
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

        // Must run before the fetch below, which passes _labelId; on a first start the bundle is
        // null and _labelId stays 0.
        Icepick.restoreInstanceState(this, savedInstanceState);
        _class = Utils.getArgumentInt(this, ARG_CLASS, 1);
        _nextPage = 1;

        // A returned IData already had its first fetch started, so no new request is made and its
        // notes and fetcher carry over.
        _idata = (IData) restoreInstanceData();

        if (null == _idata) {
            _idata = new IData(getContext());
            saveInstanceData(_idata);

            // The result reaches this fragment through the view that onViewCreated attaches with
            // takeView.
            _idata.listFetcher.go(_class, 10, 1, _labelId);
        }


        View v = inflater.inflate(R.layout.fragment_study_post_list, container, false);
        return v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        onEvent("train_list");

        visibleActionBar();

        // The fields used in the lines below are only set once this bind call has run.
        ButterKnife.bind(this, view);
        _compoundCompoundedRecyclerView.setPullToRefreshEnabled(false);
        RecyclerView list = _compoundCompoundedRecyclerView.getRecyclerView();

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setHasFixedSize(true);
        _adapter = new Adapter();
        list.setAdapter(_adapter);


        // Results go to this fragment's current views from here on; onDestroyView detaches it
        // again.
        _idata.listFetcher.takeView(this);

        // The search key with non-empty text fetches page 1 for the typed word, while empty text
        // only shows a hint; either way the action is reported as handled.
        _searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = v.getText().toString();
                    if (word.length() > 0) {
                        // This overload takes the word in place of the label, so a search fetch
                        // does not pass _labelId.
                        _idata.listFetcher.go(_class, 10, 1, word);
                        _compoundCompoundedRecyclerView.setInProgress(true);
                        hideIme();
                    } else {
                        Toast.makeText(getActivity(), R.string.prompt_input_search_word, Toast.LENGTH_SHORT).show();
                    }
                    ret = true;
                }

                return ret;
            }
        });

        // Any drag or fling of the list hides the keyboard.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideIme();
                }
            }
        });


        if (_class == 2) {
            _startSerach.setVisibility(View.VISIBLE);
        }

        // Shows the spinner again if the carried-over fetcher still has a request in flight, for
        // example when the view is rebuilt during a fetch.
        _compoundCompoundedRecyclerView.setInProgress(_idata.listFetcher.isRequesting());


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching means a result that arrives later does not reach views that have been torn
        // down.
        _idata.listFetcher.takeView(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideIme();
    }

    @Override
    public void onData(Fetcher<DataWrapper<List<Note>>> fetcher, DataWrapper<List<Note>> datas) {

        _compoundCompoundedRecyclerView.setInProgress(false);

        if (null != datas) {
            List<Note> notes = datas.data;
            // Sorts the received list in place by Note's natural ordering, then copies it into the
            // shared list that the adapter reads.
            Collections.sort(notes);
            _idata.notes.clear();
            _idata.notes.addAll(notes);
            _adapter.notifyDataSetChanged();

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

        // The id is cast to int to match _labelId.
        int newId = (int) label.getId();

        // Checking the label that is already current does nothing. When the search box is open,
        // its closing animation clears the text, and onSearchTextChanged then also fetches the
        // label list.
        if (_labelId != newId) {
            _labelId = newId;
            onClearSearch();
            _compoundCompoundedRecyclerView.hideErrorView();
            load();
        }

    }

    @OnClick(R.id.start_search)
    void onStartSearch() {

        int parentRight = ((View) _searchBox.getParent()).getPaddingLeft();

        _startSerach.setVisibility(View.INVISIBLE);
        _searchBox.setVisibility(View.VISIBLE);

        ObjectAnimator ani0 = ObjectAnimator.ofInt(_searchBox, "left", _startSerach.getLeft(), parentRight);
        ani0.setDuration(200);
        ani0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                _searchBox.requestFocus();

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's visibility, so it opens the keyboard only
                // when the keyboard was hidden.
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ani0.start();

    }

    @OnClick(R.id.clear_search)
    void onClearSearch() {

        if (_searchBox.getVisibility() == View.VISIBLE) {
            int parentRight = ((View) _searchBox.getParent()).getPaddingLeft();
            int buttonLeft = _startSerach.getLeft();

            ObjectAnimator ani0 = ObjectAnimator.ofInt(_searchBox, "left", parentRight, buttonLeft);
            ani0.setDuration(200);
            ani0.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    _searchBox.setVisibility(View.INVISIBLE);
                    _startSerach.setVisibility(View.VISIBLE);
                    // Clearing the text fires onSearchTextChanged with empty text, which fetches
                    // page 1 for the current label again.
                    _searchField.setText(null);
                    hideIme();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            ani0.start();
        }
    }

    @OnTextChanged(R.id.search_field)
    void onSearchTextChanged(CharSequence text) {

        if (text.length() > 0) {
            if (_searchBox.getVisibility() != View.VISIBLE) {
                onStartSearch();
            }
        } else {
            _idata.listFetcher.go(_class, 10, 1, _labelId);
            _compoundCompoundedRecyclerView.setInProgress(true);
        }
    }

    /**
     * Hides the keyboard for the window holding the search field; it is called on pause, on
     * scrolling, after a search and when the box closes.
     */
    void hideIme() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_searchField.getWindowToken(), 0);
    }

    /**
     * Fetches the label list for _nextPage, which initView sets to 1.
     */
    void load() {
        _idata.listFetcher.go(_class, 10, _nextPage, _labelId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes _labelId into the outgoing bundle, which initView restores.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Holds what must outlive a view rebuild: the notes shown and the fetchers, each built from
     * the context passed in by initView.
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
     * Reads _idata.notes directly rather than a copy, so the notifyDataSetChanged call in onData
     * is what keeps the rows in step with the data.
     */
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;

            vh.onBind(_idata.notes.get(position));
        }

        @Override
        public int getItemCount() {
            return _idata.notes.size();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            ViewHolder h = (ViewHolder) holder;
            h.onRecycled();
        }
    }

    /**
     * Inflates one row, binds its views and handles the row's click itself; _note keeps the bound
     * note for that click.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.pic)
        ImageView _pic;

        @Bind(R.id.title)
        TextView _title;

        Note _note;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_post_list_item, parent, false));

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void onBind(Note note) {
            _note = note;
            _title.setText(note.getMainTitle());
            // Glide is tied to the fragment's lifecycle; it crops the cover to the centre and
            // caches the transformed result on disk.
            Glide.with(StudyPostListFragment.this).load(note.getCoverImage()).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(_pic);
        }

        void onRecycled() {
            _pic.setImageBitmap(null);
        }

        @Override
        public void onClick(View v) {

            // Clicks are ignored unless the fragment is resumed; otherwise an event is logged and
            // the note is passed as its JSON string to the viewing screen.
            if (isResumed()) {
                onEvent("train_choose");

                Intent intent = StudyViewPostFragment.buildViewIntent(getContext(), _note.toJsonString());
                startActivity(intent);
            }

        }
    }
}
