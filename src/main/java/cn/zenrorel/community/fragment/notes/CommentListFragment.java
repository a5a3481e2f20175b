/*
 * Shows the comment thread of one post. The post and its flat comment list are fetched through two
 * PostFetchers, and the list is rebuilt into top-level comments, each with one flattened reply
 * thread. These are rendered in a SimulateListView whose rows hold nested reply lists. Tapping the
 * bottom bar, a comment's reply icon or a reply's text picks a target in _commentPost and opens an
 * editor; commit posts the text against that target and refetches the comments. The fragment's
 * fetchers are attached in onResume and detached in onPause, and each comment row holds its own
 * PostFetcher for like marks.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.BgTextSpan;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both fragment-level fetchers report to the same onData, which tells their results apart by
 * DataWrapper.what, not by which fetcher sent them.
 */
public class CommentListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * When a screen started with this request code returns RESULT_OK, onActivityResult passes
     * RESULT_OK on to the hosting activity and reloads the post and comments.
     */
    static final int REQUEST_FOR_COMMENT = 1;
    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";
    private static final String ARG_NEED_COMMENT = "needComment";
    SimulateListView _commentList;
    EditText _editCm;
    CommentAdapter _commentAdapter;
    Post _Notepost;
    /**
     * Holds only top-level comments (direct replies to the post), in the order buildComment leaves
     * them.
     */
    List<Post> _postList = new ArrayList<>();
    int _pageIndex;
    int PAGE_SIZE = 10;
    private PostFetcher _postGetFetcher;
    /**
     * Keyed by a top-level comment's id; the value is every reply in that thread at any depth,
     * kept flat. It is filled by buildComment and read by CommentHolder.onBind.
     */
    private Map<Long, List<Post>> _postSub = new HashMap<Long, List<Post>>();

    /**
     * The post travels as JSON in the arguments, and onCreate parses it back. needComment makes
     * onViewCreated open the editor on the post itself about 100 ms after the view is built.
     */
    public static Intent buildPickIntent(Context context, Post post, boolean needComment) {
        Bundle b = new Bundle();
        b.putString(ARG_POST, post.toJsonString());
        b.putBoolean(ARG_NEED_COMMENT, needComment);
        return ChatContainerActivity.buildIntent(context, CommentListFragment.class, b, "");
    }

    /**
     * Same as the three-argument form with needComment false, so the editor is not opened
     * automatically.
     */
    public static Intent buildPickIntent(Context context, Post post) {
        return buildPickIntent(context, post, false);
    }

    /**
     * Back image for the action bar; the tap is handled in onActionBarLeftClick, which finishes
     * the hosting activity.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    /**
     * The centre view also copies its text into the activity title, so both show the same label.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.setText("评论");
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * With no post argument the JSON defaults to an empty object, giving a Post with default
     * fields. _postGetFetcher is used only to refresh the post itself, while _postFetcher handles
     * comment loading and posting.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _Notepost = (Post) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_POST, "{}"), Post.class);
        _postGetFetcher = new PostFetcher(getContext());
        _postFetcher = new PostFetcher(getContext());

    }

    /**
     * takeView(this) lets onData receive fetcher results, so results come in only between onResume
     * and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        _postFetcher.takeView(this);
        _postGetFetcher.takeView(this);
    }

    /**
     * Passing null detaches the fragment, so a result that finishes while paused does not reach
     * onData.
     */
    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
        _postGetFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container supplies the layout params.
        return inflater.inflate(R.layout.fragment_comment_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _commentList = (SimulateListView) view.findViewById(R.id.comment_list);

        _editCm = (EditText) view.findViewById(R.id.edit_cm);

        _noComment = view.findViewById(R.id.no_comment);
        _bottemWrap = view.findViewById(R.id.bottom_wrap);
        _editCommentWrap = view.findViewById(R.id.edit_comment_wrap);
        _editDrag = (ImageView) view.findViewById(R.id.edit_drag);
        _commentAdapter = new CommentAdapter();
        _commentList.setAdapter(_commentAdapter);
        _root = view.findViewById(R.id.root);
        _author = (TextView) view.findViewById(R.id.author);
        _authorName = (TextView) view.findViewById(R.id.author_name);
        // The editor stays hidden until the bottom bar is tapped or the keyboard-height check in
        // the layout listener sees the keyboard.
        _editCommentWrap.setVisibility(View.GONE);
        _editDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 300 dp lies between the collapsed 110 dp and expanded 390 dp heights, so each
                // tap switches to the other size.
                if (_editCommentWrap.getHeight() > DimenUtils.dip2px(getContext(), 300)) {
                    editZoomIn();
                } else {
                    editZoomOut();
                }
            }
        });
        final CommentListFragment me = this;
        // The bottom bar always targets the post itself, not any comment, by setting _commentPost
        // to _Notepost.
        view.findViewById(R.id.bottom_wrap).setOnClickListener(v -> {
            me._editCommentWrap.setVisibility(View.VISIBLE);
            me._authorName.setText("文章");
            me._author.setVisibility(View.GONE);
            me._editCm.setHint("随便说点什么");
            me._commentPost = me._Notepost;
            onEditCommentWrapClicked();
        });
        view.findViewById(R.id.commit).setOnClickListener(v -> {
            onCommentCommitClicked();
        });
        // The loading state is shown first; it is cleared by loadingOk or replaced by loadFail
        // when the comment response arrives in onData.
        loading();
        loadData();
        // The 100 ms delay posts the call after the current layout pass, so requestFocus and the
        // keyboard act on a laid-out editor.
        if (Utils.getArgumentBoolean(this, ARG_NEED_COMMENT, false)) {
            _commentList.postDelayed(() -> {
                me._commentPost = me._Notepost;
                onEditCommentWrapClicked();
            }, 100L);
        }
        // Keeps the editor in step with the keyboard. When the keyboard closes, a shown editor
        // collapses to its small height and the bottom bar returns (once: collapsing lays the page
        // out again).
        _root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // a large height difference means the soft keyboard is showing
                int rootHeight = _root.getRootView().getHeight() - _root.getHeight();
                if (rootHeight > 200) {
                    _editCm.requestFocus();
                    _editCommentWrap.setVisibility(View.VISIBLE);
                    _bottemWrap.setVisibility(View.GONE);
                } else if (_editCommentWrap.getVisibility() == View.VISIBLE) {
                    _editCommentWrap.setVisibility(View.GONE);
                    _bottemWrap.setVisibility(View.VISIBLE);
                    editZoomIn();
                }
            }
        });
    }

    View _noComment;

    /**
     * The two requests run independently, so POST_SIMPLE and POST_GET_COMMENT_V3 can reach onData
     * in either order. That is why both branches check the post status.
     */
    void loadData() {
        _postGetFetcher.postGetSimple(_Notepost);
        _postFetcher.getCommentV3(_Notepost.getId());
    }

    PostFetcher _postFetcher;

    /**
     * Consumes the given list: each placed comment is removed from it. Since the loops walk from
     * the end and append, _postList is in reverse input order; top-level inputs A, B, C give C, B,
     * A.
     */
    public void buildComment(List<Post> list) {
        _postList.clear();
        // top-level comments are direct replies to the post
        for (int i = list.size() - 1; i >= 0; i--) {
            Post p = list.get(i);
            if (p.getParent().getId() == _Notepost.getId()) {
                _postList.add(p);
                list.remove(i);
                // Every top-level comment gets an empty thread here, so later passes can find it
                // as a key in _postSub.
                _postSub.put(p.getId(), new ArrayList<Post>());
            }
        }
        // attach remaining replies to the thread of their parent until nothing more can be placed
        while (!list.isEmpty()) {
            int size = list.size();
            for (int i = list.size() - 1; i >= 0; i--) {
                Post p = list.get(i);
                for (Map.Entry<Long, List<Post>> entry : _postSub.entrySet()) {
                    long key = entry.getKey();
                    List<Post> value = entry.getValue();
                    if (key == p.getParent().getId()) {
                        value.add(p);
                        list.remove(i);
                    } else {
                        for (int k = 0; k < value.size(); k++) {
                            Post reply = value.get(k);
                            if (p.getParent().getId() == reply.getId()) {
                                value.add(p);
                                list.remove(i);
                            }
                        }
                    }
                }
            }
            // A pass that places nothing ends the loop. Replies whose parent was never found stay
            // in the caller's list and are not shown.
            if (size == list.size()) {
                break;
            }
        }
        // Deleted and offline replies are removed only after placement, so replies beneath them
        // have already been attached to the thread through them.
        for (Map.Entry<Long, List<Post>> entry : _postSub.entrySet()) {
            List<Post> value = entry.getValue();
            for (int i=value.size()-1;i>=0;i--){
                Post p = value.get(i);
                if(p.isDeleted()||!p.isOnline()){
                    value.remove(i);
                }
            }
        }

        // Hidden top-level comments leave _postList, but their entries in _postSub stay.
        for(int i=_postList.size()-1;i>=0;i--){
            Post postp=_postList.get(i);
            if(postp.isDeleted()||!postp.isOnline()){
                _postList.remove(i);
            }
        }

    }

    /**
     * Expands the editor to 390 dp and shows the zoom-in icon, so the drag button's next tap
     * collapses it.
     */
    void editZoomOut() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) _editCommentWrap.getLayoutParams();
        params.height = DimenUtils.dip2px(getContext(), 390);
        _editCommentWrap.setLayoutParams(params);
        _editDrag.setImageResource(R.drawable.ic_zoom_in_comment_edit);
    }

    /**
     * Collapses the editor to 110 dp and restores the drag icon; the layout listener calls this
     * when the keyboard closes.
     */
    void editZoomIn() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) _editCommentWrap.getLayoutParams();
        params.height = DimenUtils.dip2px(getContext(), 110);
        _editCommentWrap.setLayoutParams(params);
        _editDrag.setImageResource(R.drawable.ic_drag_edit);
    }

    /**
     * Only the left compound drawable is replaced. The top, right and bottom drawables are passed
     * back unchanged, and the text is set from the given string.
     */
    void updateIcon(TextView mark, int icon, String text) {
        Drawable[] drawables = mark.getCompoundDrawables();
        drawables[0] = getResources().getDrawable(icon);
        mark.setCompoundDrawablesWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
        );
        mark.setText("" + text);
    }

    /**
     * Three results are handled: a posted comment, the comment list, and the refreshed post. Other
     * results from a PostFetcher are ignored.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostFetcher && data != null) {
            if (data != null && data.what == PostFetcher.POST_COMMENT) {
                // After a successful post the input is cleared and the keyboard hidden, and the
                // comment list is fetched again. The new comment appears only when that second
                // response is rebuilt.
                dismissProgressDialog();
                Post p = new Post<>();
                p.setId(_Notepost.getId());
                _editCm.setText("");
                invisiableInput();
                _postFetcher.getCommentV3(_Notepost.getId());
            } else if (data.what == PostFetcher.POST_GET_COMMENT_V3) {
                // A missing payload is treated as a failed load rather than as an empty list.
                if (data.data != null) {
                    loadingOk();
                    ResponseData<List<Post>> responseData = (ResponseData<List<Post>>) data.data;
                    // With an empty or missing list buildComment is not called, so _postList keeps
                    // whatever it held before.
                    if (responseData.getData() != null && !responseData.getData().isEmpty()) {
                        buildComment(responseData.getData());
                    }
                    // Status 1 shows the deleted-post failure and status 2 the not-found failure,
                    // either of which replaces the empty or loaded state. Any other status shows
                    // the list or the no-comment view.
                    if (_Notepost.getStatus() == 1) {
                        loadFail(R.drawable.ic_no_data, "帖子已被删除");
                    } else if (_Notepost.getStatus() == 2) {
                        loadFail(R.drawable.ic_no_data, "帖子不存在");
                    } else {
                        if (_postList.isEmpty()) {
                            _noComment.setVisibility(View.VISIBLE);
                        } else {
                            loadingOk();
                            _noComment.setVisibility(View.GONE);
                        }
                    }
                    // Runs in every status branch, so the adapter always redraws from the current
                    // _postList and _postSub.
                    _commentAdapter.notifyDataSetChanged();
                } else {
                    loadFail("获取数据失败");
                }
            } else if (data.what == PostFetcher.POST_SIMPLE && data.data != null) {
                // The server copy replaces the argument copy, so later author checks in the rows
                // compare against the refreshed author.
                _Notepost = (Post) data.data;
                if (_Notepost.getStatus() == 1) {
                    loadFail(R.drawable.ic_no_data, "帖子已被删除");
                } else if (_Notepost.getStatus() == 2) {
                    loadFail(R.drawable.ic_no_data, "帖子不存在");
                }
            }
        }
    }

    TextView _author;
    TextView _authorName;
    View _editCommentWrap;


    /**
     * A new Timer runs each call, and 10 ms later the keyboard is shown on the view's thread. The
     * Timer is cancelled once it has run.
     */
    public static void TimerShowKeyboard(final View v) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The TimerTask runs on the Timer's background thread, so showSoftInput is posted
                // to the view's own thread.
                v.post(() -> inputManager.showSoftInput(v, 0));
                timer.cancel();
            }
        }, 10);
    }

    /**
     * Hides the keyboard by the editor's window token. The global layout listener then sees the
     * smaller height difference and collapses the hidden editor.
     */
    public void invisiableInput() {
        InputMethodManager imm =
                (InputMethodManager) _editCm.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_editCm.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FOR_COMMENT) {
                getActivity().setResult(Activity.RESULT_OK);
                loadData();
            }
        }
    }


    View _root;
    ImageView _editDrag;
    View _bottemWrap;
    /**
     * Target of the next comment: the post itself, a top-level comment or a reply. While it is
     * null, commit does nothing.
     */
    Post _commentPost;

    /**
     * Focus is requested first so that the delayed showSoftInput in TimerShowKeyboard has a
     * focused editor to attach to.
     */
    void onEditCommentWrapClicked() {
        _editCm.requestFocus();
        TimerShowKeyboard(_editCm);
    }



    /**
     * Empty text or no target returns without a request. The new Post carries the target's id
     * together with the body, and the progress dialog opened here is dismissed when POST_COMMENT
     * arrives in onData.
     */
    void onCommentCommitClicked() {
        if (_commentPost == null || TextUtils.isEmpty(_editCm.getText().toString())) {
            return;
        }
        Post p = new Post<>();
        p.setId(_commentPost.getId());
        p.setBody(_editCm.getText().toString());
        _postFetcher.postComment(p);
        showProgressDialog();
    }


    /**
     * Each getView inflates a new row and a new CommentHolder, with no reuse of convertView.
     * getItem and getItemId return fixed placeholders, so only position is meaningful.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _postList.size();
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
            View vp = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_parent, parent, false);
            Post p = _postList.get(position);
            CommentHolder holder = new CommentHolder(vp);
            holder.onBind(p);
            return vp;
        }


    }

    /**
     * Renders one thread's replies as text lines. _parentId is the id of the top-level comment
     * that owns the thread.
     */
    private class SubCommentAdapter extends BaseAdapter {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Post> _posts;
        long _parentId;

        SubCommentAdapter(List<Post> list, long parentId) {
            _posts = list;
            _parentId = parentId;
        }

        @Override
        public int getCount() {
            return _posts.size();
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
            View vp = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_sub, parent, false);
            Post p = _posts.get(position);
            TextView contentView = (TextView) vp.findViewById(R.id.name_content);
            String content = p.getSummary();
            int span1Start = 0;
            int span1End = 0;
            int span2End = 0;
            String name = "";

            // Replying needs a bound phone number. Tapping your own reply does nothing, because
            // the editor opens only when the current user is not the reply's author.
            contentView.setOnClickListener((View v) -> {
                if(!ValidateUtil.isBindPhoneNumber(getContext())){
                    FragmentHelpProfile.startBindPhoneNumberFragment();
                    return;
                }
                if (Session.getInstance(getContext()).getCore().getUser().getId() != p.getAuthor().getId()) {
                    _commentPost = p;
                    CommentListFragment.this._editCm.setHint("随访说点什么");
                    CommentListFragment.this._author.setVisibility(View.GONE);
                    CommentListFragment.this._authorName.setText(p.getAuthor().getSpecialName());
                    onEditCommentWrapClicked();
                }
            });
            List<MySpan> spanList = new ArrayList<>();

            // The "A replies to B" form is used only when the parent's author is known and differs
            // from the reply's author, and the parent is neither this thread's top comment nor the
            // root.
            if (p.getRoot() != null && p.getParent() != null && p.getParent().getAuthor() != null && p.getAuthor().getId() != p.getParent().getAuthor().getId()) {
                if (_parentId == p.getParent().getId() || p.getParent().getId() == p.getRoot().getId()) {
                    name = p.getAuthor().getSpecialName();
                    MySpan span = new MySpan(p,getContext());
                    if (_Notepost.getAuthor().getId() == p.getAuthor().getId()) {
                        name += " 作者";
                        span.start = 0;
                        // The span covers the name plus the following space. For a 2-character
                        // name the span is 0..3, and the 作者 badge span1Start..span1End is 3..5.
                        span.end = p.getAuthor().getSpecialName().length() + 1;
                        span1Start = p.getAuthor().getSpecialName().length()+1;
                        span1End = p.getAuthor().getSpecialName().length()+3;
                    } else {
                        span.start = 0;
                        span.end = p.getAuthor().getSpecialName().length();
                    }
                    spanList.add(span);
                } else {
                    // "A replies to B": both names link to the user profile
                    name = p.getAuthor().getSpecialName();
                    MySpan span = new MySpan(p,getContext());
                    if (_Notepost.getAuthor().getId() == p.getAuthor().getId()) {
                        name += " 作者 回复 ";
                        span.start = 0;
                        span.end = p.getAuthor().getSpecialName().length() + 1;
                        span1Start = p.getAuthor().getSpecialName().length()+1;
                        span1End = p.getAuthor().getSpecialName().length()+3;
                    } else {
                        name += " 回复 ";
                        span.start = 0;
                        span.end = p.getAuthor().getSpecialName().length();
                    }
                    // Clicking the second name opens the profile of the parent post's author.
                    MySpan span2 = new MySpan(p.getParent(),getContext());
                    // For a 2-character name by the post's author, "Li 作者 回复 " is 9 characters
                    // long, so span2 starts at 9. With a 2-character parent name it ends at 11.
                    span2.start = name.length();
                    name += p.getParent().getAuthor().getSpecialName();
                    span2End = name.length();
                    span2.end = span2End;
                    spanList.add(span);
                    spanList.add(span2);
                }
            } else {
                name = p.getAuthor().getSpecialName();
                MySpan span = new MySpan(p,getContext());
                if (_Notepost.getAuthor().getId() == p.getAuthor().getId()) {
                    name += " 作者";
                    span.start = 0;
                    span.end = p.getAuthor().getSpecialName().length() + 1;
                    span1Start = p.getAuthor().getSpecialName().length()+1;
                    span1End = p.getAuthor().getSpecialName().length()+3;
                } else {
                    span.start = 0;
                    span.end = p.getAuthor().getSpecialName().length();
                }
                spanList.add(span);
            }
            name += ": ";
            // The content colour span starts after ": " and runs to the end of the string, so it
            // never overlaps the name spans.
            int _beginNumber = name.length();
            name += content;
            int _endNumber = name.length();
            SpannableString spannableString = new SpannableString(name);
            for (MySpan span : spanList) {
                spannableString.setSpan(span, span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.color_3d3d3d));
            spannableString.setSpan(foregroundColorSpan,_beginNumber, _endNumber,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The badge span uses the offsets recorded when " 作者" was appended, and it is set only
            // on the same author check that appended it.
            if (_Notepost.getAuthor().getId() == p.getAuthor().getId()) {
                spannableString.setSpan(new BgTextSpan(context, getResources().getColor(R.color.main_white), "作者"), span1Start, (span1End), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod is needed for the ClickableSpans to receive taps inside the
            // TextView.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(spannableString);
            return vp;
        }
        /**
         * Draws a span as a rounded rectangle in bgColor, with the text inset 2 dp. getSize
         * reserves the text width plus 2 dp, and draw restores the paint colour afterwards.
         */
        public class RoundBackgroundColorSpan extends ReplacementSpan {

            private int bgColor;
            private int textColor;

            public RoundBackgroundColorSpan(int bgColor, int textColor) {
                super();
                this.bgColor = bgColor;
                this.textColor = textColor;
            }

            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                return ((int) paint.measureText(text, start, end)+ DimenUtils.dip2px(context, 2));
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                int color = paint.getColor();
                paint.setColor(bgColor);
                // The rectangle is inset 2 dp from the line's top and bottom, and its corners use
                // a 2 dp radius.
                canvas.drawRoundRect(new RectF(x, top+ DimenUtils.dip2px(context, 2) , x+ (int) paint.measureText(text, start, end) + DimenUtils.dip2px(context, 2), bottom- DimenUtils.dip2px(context, 2)), DimenUtils.dip2px(context, 2), DimenUtils.dip2px(context, 2), paint);
                paint.setColor(textColor);

                canvas.drawText(text, start, end, x + DimenUtils.dip2px(context, 2), y, paint);

                paint.setColor(color);
            }
        }

    }

    /**
     * start and end are plain fields filled in by the caller before setSpan, and they are used
     * only to place the span. A click opens the profile of the given post's author.
     */
    public static class MySpan extends ClickableSpan {
        int start;
        int end;
        private final Post mPost;
        private final Context mContext;

        public MySpan(Post mPost,Context context) {
            this.mPost = mPost;
            this.mContext=context;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            context.startActivity(UserDetail2Fragment.buildPickIntent(context, mPost.getAuthor()));

        }

        /**
         * Uses a fixed link colour from mContext's resources and turns off the underline that
         * ClickableSpan draws by default.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.color_2d405d));
            ds.setUnderlineText(false);
        }
    }

    /**
     * One holder per rendered comment row. Its own PostFetcher, attached in the constructor, sends
     * like and mark results to this holder's onData instead of the fragment's.
     */
    private class CommentHolder implements Fetcher.View<DataWrapper> {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format_today = new SimpleDateFormat("HH:mm");
        Post _post;
        ImageView header;
        TextView name;
        TextView commentTime;
        TextView content;
        ImageView subCommentCount;
        TextView support;
        View line;
        SimulateListView simulateListView;
        TextView tvIdenParent;
        View lineOfficeParent;
        TextView tvOfficeParent,authorTag;
        PostFetcher postFetcher = new PostFetcher(getContext());
        boolean _isLike = false;

        CommentHolder(View view) {
            header = (ImageView) view.findViewById(R.id.header_img);
            name = (TextView) view.findViewById(R.id.name);
            commentTime = (TextView) view.findViewById(R.id.comment_time);
            content = (TextView) view.findViewById(R.id.content);
            subCommentCount = (ImageView) view.findViewById(R.id.sub_comment_count);
            support = (TextView) view.findViewById(R.id.support);
            line = view.findViewById(R.id.line);
            simulateListView = (SimulateListView) view.findViewById(R.id.comment_list);
            tvIdenParent = (TextView) view.findViewById(R.id.is_iden);
            lineOfficeParent = view.findViewById(R.id.line_office);
            tvOfficeParent = (TextView) view.findViewById(R.id.office);
            authorTag=(TextView)view.findViewById(R.id.author_tag);
            CommentHolder me = this;
            view.setOnClickListener((View v) -> {
                Session.getInstance(getContext()).getCore().getUser().getId();
                me._post.getAuthor().getId();
            });
            // Replying to a top-level comment needs a bound phone number. The comment becomes the
            // target and its author's name is shown above the editor.
            subCommentCount.setOnClickListener(v -> {
                if(!ValidateUtil.isBindPhoneNumber(getContext())){
                    FragmentHelpProfile.startBindPhoneNumberFragment();
                    return;
                }
                _commentPost = me._post;
                CommentListFragment.this._editCm.setHint("回复评论");
                CommentListFragment.this._author.setVisibility(View.GONE);
                CommentListFragment.this._authorName.setText(me._post.getAuthor().getSpecialName());
                onEditCommentWrapClicked();
            });
            header.setOnClickListener(v -> {
                CommentListFragment.this.startActivity(UserDetail2Fragment.buildPickIntent(getContext(), me._post.getAuthor()));
            });
            postFetcher.takeView(this);
        }

        /**
         * _isLike is reset on every bind and becomes true again only from a user tap or a mark
         * result; the mark request is sent at the end of this method.
         */
        void onBind(Post p) {
            _post = p;
            _isLike = false;
            if (p.getAuthor() != null) {
                Glide.with(getContext()).load(p.getAuthor().getHeaderUrl(getContext()))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(Tools.getGenderRes(p.getAuthor().getGender()))
                        .into(header);
                name.setText(p.getAuthor().getSpecialName());
            }
            List<Post> list = _postSub.get(p.getId());

            content.setText(p.getSummary());
            // An empty thread hides the nested list. Otherwise the thread is shown through a new
            // SubCommentAdapter tied to this comment's id.
            if (list != null && list.isEmpty()) {
                simulateListView.setVisibility(View.GONE);
            } else {
                simulateListView.setAdapter(new SubCommentAdapter(list,_post.getId()));
            }
            support.setText("" + p.getCounter().getLike());
            final CommentHolder me = this;
            support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ValidateUtil.isBindPhoneNumber(getContext())){
                        FragmentHelpProfile.startBindPhoneNumberFragment();
                        return;
                    }
                    // The first tap raises the local like count by one and disables the button
                    // until a mark result re-enables it. Later taps only redraw the count and
                    // icon.
                    if (!me._isLike) {
                        me._isLike = true;
                        postFetcher.postMark(_post.getId(), "like");
                        me.support.setEnabled(false);
                        me._post.getCounter().setLike(me._post.getCounter().getLike() + 1);
                    }
                    CommentHolder.this.support.setText("" + me._post.getCounter().getLike());
                    CommentHolder.this.updateSupport();
                }
            });
            if (_post.getAuthor()!=null&&_Notepost.getAuthor()!=null&&_Notepost.getAuthor().getId() == _post.getAuthor().getId()) {
                authorTag.setVisibility(View.VISIBLE);
            } else {
                authorTag.setVisibility(View.GONE);
            }
            // A comment from today shows only HH:mm; an earlier one shows yyyy-MM-dd.
            if(YMD.ymd(p.getCreatedAt())==YMD.ymd(Calendar.getInstance())){
                commentTime.setText(format_today.format(p.getCreatedAt()));
            }else {
                commentTime.setText(format.format(p.getCreatedAt()));
            }

            // Joins organization and job with a space. The space is added whenever the
            // organization is present, so an organization with no job gives "Org " with a trailing
            // space.
            StringBuilder sb=new StringBuilder("");
            if(p.getAuthor() != null && !TextUtils.isEmpty(p.getAuthor().getOrganization())){
                sb.append(p.getAuthor().getOrganization());
            }
            if(!TextUtils.isEmpty(sb.toString())){
                sb.append(" ");
            }
            if(p.getAuthor() != null && !TextUtils.isEmpty(p.getAuthor().getJob())){
                sb.append(p.getAuthor().getJob());
            }
            tvOfficeParent.setText(sb.toString());
            if (TextUtils.isEmpty(sb.toString())) {
                lineOfficeParent.setVisibility(View.GONE);
            }
            // Certification decides both the label text and its left icon.
            if (ValidateUtil.isCertification(_post.getAuthor())) {
                tvIdenParent.setText("已认证");
                tvIdenParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                tvIdenParent.setText("未认证");
                tvIdenParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }
            postFetcher.getMark(_post.getId());
        }

        /**
         * Any of the three mark results counts as liked if its action list contains "like". No
         * result sets _isLike back to false, and each re-enables the button.
         */
        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            if (data != null && (data.what == PostFetcher.POST_MARK || data.what == PostFetcher.POST_GET_MARK || data.what == PostFetcher.DELETE_MARK)) {
                List<String> action = (List<String>) data.data;
                if (action != null) {
                    for (String str : action) {
                        if ("like".equals(str)) {
                            _isLike = true;
                        }
                    }
                }
                support.setClickable(true);
                support.setEnabled(true);
                updateSupport();
            }
        }

        /**
         * Skipped while the fragment is not resumed. Otherwise the colour and icon follow _isLike,
         * gray for not liked and blue for liked, and the count text is kept.
         */
        void updateSupport() {
            if (!isResumed()) return;
            if (!_isLike) {
                support.setTextColor(getResources().getColor(R.color.text_gray_sub));
                updateIcon(support, R.drawable.ic_praise_gray_small, support.getText().toString());
            } else {
                support.setTextColor(getResources().getColor(R.color.main_blue));
                updateIcon(support, R.drawable.ic_praise_blue_small, support.getText().toString());
            }
        }


    }
}
