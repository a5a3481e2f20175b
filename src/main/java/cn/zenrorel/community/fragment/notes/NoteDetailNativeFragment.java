/*
 * Shows one community post in full and lets the reader act on it: the post body (text, an image
 * list, a video list, or a card for a linked live or article post), the author header, tags,
 * likers and a two-level comment tree, with like, favourite, follow, comment, delete, complaint,
 * copy-link and share actions. onCreate turns the Post JSON argument into a stub PostV2 that holds
 * only id, title and anonymous flag. onViewCreated binds the views and starts the detail and
 * comment requests through a Data holder of fetchers that is kept across recreation. Every fetcher
 * reports to onData, which dispatches on fetcher type and response code, replaces the stub with
 * the loaded post and refreshes the views. buildComment splits the comments into top-level entries
 * (_postList) and, for each top-level id, a flat list of every reply beneath it (_postSub), which
 * CommentAdapter, CommentHolder and SubCommentAdapter render; _commentPost is the reply target
 * shared by the editor, the commit and the draft store.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.community.R;
import cn.zenrorel.community.ShareWbActivity;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.community.fragment.label.LabelHomeFragment;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.BgTextSpan;
import cn.zenrorel.community.widget.NoteCommentViewListener;
import cn.zenrorel.community.widget.SoftKeyBoardListener;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.TagsView;
import cn.zenrorel.core.widget.WrapLinearLayout;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.lib.widget.LCAliVideoView;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.Video;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.event.FollowEvent;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.ActivityXHelp;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AvatarUtils;
import cn.zenrorel.service.util.CaptureUtil;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import icepick.State;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Reachable by this route path as well as through the buildPickIntent helpers. The fragment is the
 * Fetcher.View for all of Data's fetchers, so every detail, comment, mark, follow and delete
 * response arrives in its onData.
 */
@Route(path = "/community/NoteDetailNativeFragment")
public class NoteDetailNativeFragment extends FragmentX implements Fetcher.View<DataWrapper>, AppCompatActivityX.WbAuth {
    /**
     * When true, the page scrolls to the comment section each time the post detail arrives (see
     * onData).
     */
    private static final String ARG_POST_COMMENT = "comment";
    /**
     * When true, initialShareView opens the poster screen as soon as the loaded post has set up
     * its share panel.
     */
    private static final String ARG_ACTIVITY_RELEASE = "ACTIVITY_RELEASE";
    private static final String ARG_TITLE = "title";
    private static final String ARG_USE_NEW = "use_new";
    /**
     * Holds the Post as JSON; onCreate reads only its id, title and anonymous flag from it.
     */
    private static final String ARG_POST = "post";
    /**
     * Referenced by index everywhere (0 like, 1 favourite, 2 read, 3 share), so the order of the
     * entries must stay as it is.
     */
    private static final String[] MARKS = {"like", "fav", "read", "share"};
    /**
     * _videoWrap and the three views below form the card for a linked post: cover image, type
     * label and summary, filled by updateView for live and article topics.
     */
    View _videoWrap;
    ImageView _videoImage;
    // 视图中的活动标签
    TextView _activityTag;
    TextView _videoType;
    TextView _videoSummary;
    //左上关注栏
    View _followView;

    TagsView _tagsView;

    /**
     * Scrolled by scrollToTop (comment button, comment-focus argument) and by the keyboard
     * listener so the tapped comment stays above the keyboard.
     */
    ScrollView _nativePostScroll;
    //帖子内的视频视图集合
    List<LCAliVideoView> _LCAliVideoViews = new ArrayList<>();

    /**
     * After 500 ms scrolls so that inner's top (its offset inside its own parent) becomes the
     * scroll position; reading getTop after the delay gives pending layout passes time to run, as
     * an unlaid view reports 0. Null views are ignored.
     */
    public void scrollToTop(final View scroll, final View inner) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (scroll != null && inner != null) {
                    int offset = inner.getTop();
                    scroll.scrollTo(0, offset);
                }
                return;
            }
        }, 500);

    }

    /**
     * Request code checked in onActivityResult; an OK result reloads the comments and passes the
     * post back to the caller.
     */
    static final int REQUEST_FOR_COMMENT = 1;
    TextView _tvName;
    TextView _tvIden;
    TextView _tvOffice;
    TextView _follow;
    /**
     * WeChat API handle created and registered in onCreate; shareTo and shareMiniProgram send
     * their requests through it.
     */
    private IWXAPI _api;
    /**
     * _delete and _complaint are bound by initialShareView from whichever share panel is in use,
     * so they stay null until the post detail has loaded.
     */
    View _delete;
    View _complaint;
    /**
     * Shown only for anonymous posts, in place of the certification and office views.
     */
    TextView _helping;

    View _lineOffice;
    ImageView _ivHeader;
    TextView _authorName;
    TextView _author;
    TextView _content;
    SimulateListView _photoItems;
    SimulateListView _commentList;
    TextView _releaseTime;
    TextView _fav;
    View _commentNo;
    View _postCommentWrap;
    TextView _postComment;
    /**
     * A single "delete" popup built once by buildPopuWindow and reused for every comment; its
     * click deletes whatever _deletePost holds at that moment.
     */
    private PopupWindow _popupWindow;
    /**
     * Comment editor; editZoomIn sets it to 110 dp and editZoomOut to 390 dp, and the global
     * layout listener shows or hides it.
     */
    View _editCommentWrap;
    /**
     * Marker view whose on-screen top decides in the global layout listener whether the comment
     * editor is shown.
     */
    View _line;
    EditText _editCm;
    TextView _centerView;
    ImageView _rightView;
    /**
     * The active share panel, chosen by isUseNewShareView after the detail loads; while it is null
     * toggleShareView and dismissShareView do nothing.
     */
    View _shareContentWrap;
    /**
     * Likers list, limited to two visible lines when it wraps onto more, with _praisorExpand
     * toggling between two lines and all lines.
     */
    WrapLinearLayout _praisors;
    TextView _praisorsNum;
    ImageView _editDrag;
    View _commentTopLine;
    TextView _support;

    ImageView _praisorExpand;

    /**
     * Each overload stores the post as JSON under ARG_POST and opens this fragment inside
     * ChatContainerActivity; this one also sets ARG_POST_COMMENT so the page scrolls to the
     * comments after loading.
     */
    public static Intent buildPickIntent(Context context, Post post, boolean needFocus2Comment) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putBoolean(ARG_POST_COMMENT, needFocus2Comment);
        return ChatContainerActivity.buildIntent(context, NoteDetailNativeFragment.class, bundle, "");
    }

    /**
     * Plain overload: no comment focus and no poster; both flags then default to false when read
     * in onCreate and onData.
     */
    public static Intent buildPickIntent(Context context, Post post) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POST, post.toJsonString());
        return ChatContainerActivity.buildIntent(context, NoteDetailNativeFragment.class, bundle, "");
    }

    /**
     * doneForPick is stored under ARG_ACTIVITY_RELEASE, which makes initialShareView open the
     * poster screen right after the detail arrives.
     */
    public static Intent buildPickIntent(Context context, boolean doneForPick, Post post) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putBoolean(ARG_ACTIVITY_RELEASE, doneForPick);
        return ChatContainerActivity.buildIntent(context, NoteDetailNativeFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    /**
     * Default title, also copied to the activity title; onViewCreated replaces the text with the
     * post title when the argument carried a non-empty one.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("帖子详情");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    protected View addActionBarRightView() {
        _rightView = new ImageView(getContext());
        _rightView.setImageResource(R.drawable.ic_more);
        return _rightView;
    }

    @Override
    public void onActionBarRightClick() {
        toggleShareView();
    }

    /**
     * Saves the editor text as a draft before closing; addDraft stores nothing until a reply
     * target has been chosen.
     */
    @Override
    public void onActionBarLeftClick() {
        addDraft();
        getActivity().finish();
    }

    /**
     * The comment picked for deletion: set when the user taps one of their own comments or
     * replies, read by the popup's delete click.
     */
    private Post _deletePost;
    /**
     * _images and _videos back PhotoAdapter and VideoAdapter; updateView clears and refills only
     * the one that the post body uses.
     */
    private List<Image> _images = new ArrayList<>();
    private List<Video> _videos = new ArrayList<>();
    private CommentAdapter _commentAdapter;
    private PhotoAdapter _photoAdapter;
    private VideoAdapter _videoAdapter;
    /**
     * Starts as the stub built in onCreate (id, title, anonymous flag only) and is replaced whole
     * by the server detail in onData; author, counter, tags and share detail exist only after
     * that.
     */
    private PostV2 _Notepost;
    /**
     * Current reply target: either the post itself or a PostV2 stub carrying just a comment id.
     * Its id is the id sent with a new comment and, with the post id, the key of the stored draft.
     */
    private PostV2 _commentPost;
    /**
     * Top-level comments in reverse response order, since buildComment walks the response from the
     * end; e.g. a response [A, B, C] of top-level comments gives [C, B, A].
     */
    private List<Post> _postList = new ArrayList<>();
    /**
     * Maps each top-level comment id to a flat list of every reply under it at any depth, filled
     * by buildComment and shown by SubCommentAdapter.
     */
    private Map<Long, List<Post>> _postSub = new HashMap<>();

    /**
     * These three flags are saved and restored by Icepick; _isFav and _isSupport are rebuilt from
     * every mark response, _isFollow from every follow-status response.
     */
    @State boolean _isFav = false;
    @State boolean _isSupport = false;
    @State boolean _isFollow = false;
    private User _user;
    /**
     * Kept across recreation through saveInstanceData/restoreInstanceData, so requests started
     * before a configuration change still report to the new fragment once it takes the view.
     */
    private Data _data;
    boolean activityRelease;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRelease = Utils.getArgumentBoolean(this, ARG_ACTIVITY_RELEASE, false);
        // A missing argument falls back to "{}", giving a Post with default id, title and
        // anonymous flag.
        String content = Utils.getArgumentString(this, ARG_POST, "{}");
        _Notepost = new PostV2<>();
        Post tempPost = RestHelper.getInstanceByJSON(content, Post.class);
        _Notepost.setId(tempPost.getId());
        _Notepost.setTitle(tempPost.getTitle());
        _Notepost.setAnonymous(tempPost.isAnonymous());
        // The WeChat API object is created from the application context and registered right away,
        // before any share can use it.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
        _user = Session.getInstance(getContext()).getCore().getUser();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attach first, so the mark, counter and read responses triggered by loadMark reach
        // onData.
        _data.takeView(this);
        loadMark();
    }

    /**
     * Detaches this fragment from all seven fetchers and pauses every video player created so far.
     */
    @Override public void onPause() {
        super.onPause();
        _data.takeView(null);

        for(LCAliVideoView layout : _LCAliVideoViews) {
            layout.pause();
        }
    }

    /**
     * Releases every player that VideoAdapter has created during this fragment's life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for(LCAliVideoView layout : _LCAliVideoViews) {
            layout.release();
        }
    }

    /**
     * Raw screen Y of the last tap on a comment or reply that opened the editor; the keyboard
     * listener scrolls by it once and then resets it to 0.
     */
    int eventY;

    /**
     * Inflated without a parent, so the root's own layout parameters from the XML are not applied.
     */
    @Override protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_note_detail_native, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _nativePostScroll = (ScrollView) view.findViewById(R.id.native_post);
        _ivHeader = (ImageView) view.findViewById(R.id.header_img);
        _tvName = (TextView) view.findViewById(R.id.name);
        _tvIden = (TextView) view.findViewById(R.id.is_iden);
        _tvOffice = (TextView) view.findViewById(R.id.office);
        _follow = (TextView) view.findViewById(R.id.follow);
        _content = (TextView) view.findViewById(R.id.content);
        _photoItems = (SimulateListView) view.findViewById(R.id.photo_items);
        _commentList = (SimulateListView) view.findViewById(R.id.comment_list);
        _releaseTime = (TextView) view.findViewById(R.id.release_time);
        _fav = (TextView) view.findViewById(R.id.shou_cang);
        _commentNo = view.findViewById(R.id.comment_no);
        _postCommentWrap = view.findViewById(R.id.post_comment_wrap);
        _postComment = (TextView) view.findViewById(R.id.post_comment);
        _videoWrap = view.findViewById(R.id.linked_wrap);
        _videoImage = (ImageView) view.findViewById(R.id.linked_image);
        _videoType = (TextView) view.findViewById(R.id.linked_type);
        _videoSummary = (TextView) view.findViewById(R.id.linked_summary);
        _editCommentWrap = view.findViewById(R.id.edit_comment_wrap);
        _line = view.findViewById(R.id.line);
        _lineOffice = view.findViewById(R.id.line_office);
        _editCm = (EditText) view.findViewById(R.id.edit_cm);
        _praisors = (WrapLinearLayout) view.findViewById(R.id.praisors);
        _praisorsNum = (TextView) view.findViewById(R.id.praisors_num);
        _editDrag = (ImageView) view.findViewById(R.id.edit_drag);
        _commentTopLine = view.findViewById(R.id.comment_top_line);
        _author = (TextView) view.findViewById(R.id.author);
        _authorName = (TextView) view.findViewById(R.id.author_name);
        _support = (TextView) view.findViewById(R.id.support);
        _helping = (TextView) view.findViewById(R.id.helping);
        _activityTag = (TextView) view.findViewById(R.id.activity_tag);
        _praisorExpand = (ImageView) view.findViewById(R.id.praisor_expand);
        _followView = view.findViewById(R.id.follow_fl);
        _tagsView = (TagsView) view.findViewById(R.id.tagsView);
        // The comment-count button scrolls the comment section's top line into view after a 500 ms
        // delay.
        _postComment.setOnClickListener(clickedView -> {
            scrollToTop(_nativePostScroll,_commentTopLine);
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        // 点赞人列表展开/收起
        _praisorExpand.setOnClickListener(clickedView -> {
            // More than two visible lines counts as expanded: it collapses to two lines; otherwise
            // every line is shown and the icon flips.
            if (_praisors.getShowLineNum() > 2) {
                _praisors.setShowLineNum(2);
                _praisorExpand.setImageResource(R.drawable.zhankai);                 // 改变图标
            } else {
                _praisors.setShowAll();
                _praisorExpand.setImageResource(R.drawable.shouqi);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        // 点赞
        _support.setOnClickListener(clickedView -> {
            if (!ValidateUtil.isBindPhoneNumber(getContext())) {
                FragmentHelpProfile.startBindPhoneNumberFragment();
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                return;
            }
            // 刷新收藏与点赞状态
            updateSupport();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        _editDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The raw pixel height picks the direction: above 300 the editor is shrunk to 110
                // dp, otherwise grown to 390 dp.
                if (_editCommentWrap.getHeight() > 300) {
                    editZoomIn();
                } else {
                    editZoomOut();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.findViewById(R.id.share_to_circle).setOnClickListener(clickedView -> {
            shareToCircleClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.share_to_friend).setOnClickListener(clickedView -> {
            shareToFirendClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        // The analytics event is sent with the mini-program flag before the share itself, which
        // then waits for its cover image.
        view.findViewById(R.id.share_to_friend_v2).setOnClickListener(clickedView -> {
            shareEvent("微信小程序", true);
            shareMiniProgram();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.complaint).setOnClickListener(clickedView -> {
            FragmentHelpAccount.startComplaintFragment();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.complaint_v2).setOnClickListener(clickedView -> {
            FragmentHelpAccount.startComplaintFragment();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.shou_cang).setOnClickListener(clickedView -> {
            onFavClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.copy).setOnClickListener(clickedView -> {
            onCopyClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.tv_weibo).setOnClickListener(clickedView -> {
            shareToWeibo();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        //海报
        view.findViewById(R.id.tv_poster).setOnClickListener(clickedView -> {
            buildPoster(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        //新版海报
        view.findViewById(R.id.tv_poster_v2).setOnClickListener(clickedView -> {
            buildPoster(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.follow).setOnClickListener(clickedView -> {
            onFollowClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.support).setOnClickListener(clickedView -> {
            onSupportClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        //编辑评论
        view.findViewById(R.id.edit_comment).setOnClickListener(clickedView -> {
            // Replying to the post itself: shows the post author's name label, sets the top-level
            // hint and targets _Notepost, loading any draft kept for that target.
            _authorName.setText(_Notepost.getAuthor().getSpecialName());
            _author.setVisibility(View.VISIBLE);
            _editCm.setHint(getCommontTip(false));
            onEditCommentWrap(_Notepost);
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.commit).setOnClickListener(clickedView -> {
            onCommentCommitClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.share_content_wrap).setOnClickListener(clickedView -> {
            dismissShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        view.findViewById(R.id.share_content_wrap_v2).setOnClickListener(clickedView -> {
            dismissShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        // Reuses a retained Data holder after recreation and creates and stores one on first
        // creation.
        _data = (Data) restoreInstanceData();
        if(_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        // Detail and comments are requested at once and can arrive in either order; onData
        // therefore refreshes the comment count again when the detail lands.
        _data.postV2Fetcher.getPostDetail(_Notepost.getId());
        // 加载第一层和第二层
        _data.postComment.getCommentV3(_Notepost.getId());
        // Puts the page into its loading state; loadingOk is called when either the detail or the
        // comments arrive.
        loading();

        if (!TextUtils.isEmpty(_Notepost.getTitle())) {
            _centerView.setText(_Notepost.getTitle());
        }
        // At this point _Notepost is still the stub without an author, so isAuthor yields false;
        // onData computes the hint again after the detail loads.
        _editCm.setHint(getCommontTip(false));

        _photoAdapter = new PhotoAdapter();
        _videoAdapter = new VideoAdapter();
        _commentAdapter = new CommentAdapter();
        // Only the comment adapter is attached here; updateView attaches the photo or video
        // adapter once the post body is known.
        _commentList.setAdapter(_commentAdapter);

        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(final int height) {
                // Height changes of 200 px or less are ignored. Example, if 110 dp is 330 px:
                // screen 2000, keyboard 800 gives layoutHeight 870; a tap at eventY 1200 scrolls
                // by 330 + 10 = 340. With eventY 0 the result is negative and nothing scrolls.
                if (height > 200) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int layoutHeight = DimenUtils.getScreenHeight(getContext()) - height - DimenUtils.dip2px(getContext(), 110F);
                            int scrollY = eventY - layoutHeight;
                            if (scrollY > 0)
                                _nativePostScroll.scrollBy(0, scrollY + 10);
                            eventY = 0;
                        }
                    }, 100);
                }
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
        // Display height in pixels, captured once and compared with _line's top on every layout of
        // the comment list.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final int hight = wm.getDefaultDisplay().getHeight();
        _commentList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout of the comment list. The editor stays visible only
                        // while _line has been laid out (its top is not 0) and sits more than 200
                        // dp above the display bottom. Otherwise a shown editor is collapsed and
                        // hidden, and the draft is saved (once: collapsing lays the page out again).
                        if ((hight - _line.getTop()) > DimenUtils.dip2px(getContext(), 200) && _line.getTop() != 0) {
                            //打开
                            _editCommentWrap.setVisibility(View.VISIBLE);
                        } else if (_editCommentWrap.getVisibility() == View.VISIBLE) {
                            //收起
                            editZoomIn();
                            _editCommentWrap.setVisibility(View.GONE);
                            addDraft();
                        }
                    }
                });
        // Tapping the linked card opens the linked post's article URL in the in-app web view.
        _videoWrap.setOnClickListener(clickedView -> {
            PostV2 linked = _Notepost.getLinkBody();
            Post tempPost = new Post<>();
            tempPost.setId(linked.getId());
            tempPost.setTitle(linked.getTitle());
            // 跳转到 H5 详情界面，使用文章链接
            FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(getContext(), _Notepost.getLinkBody().getId()), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        // The delete popup is built once here; comment rows only move it and choose _deletePost
        // before showing it.
        buildPopuWindow();
    }

    // 展开评论输入框
    void editZoomOut() {
        // Changing the height through the layout params relayouts the page, which fires the global
        // layout listener again.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) _editCommentWrap.getLayoutParams();
        params.height = DimenUtils.dip2px(getContext(), 390);
        _editCommentWrap.setLayoutParams(params);
        _editDrag.setImageResource(R.drawable.ic_zoom_in_comment_edit);
    }

    // 收起评论输入框
    void editZoomIn() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) _editCommentWrap.getLayoutParams();
        params.height = DimenUtils.dip2px(getContext(), 110);
        _editCommentWrap.setLayoutParams(params);
        _editDrag.setImageResource(R.drawable.ic_drag_edit);
    }

    /**
     * Runs on every resume: asks for the user's marks on the post, requests the counter, and posts
     * a "read" mark each time.
     */
    void loadMark() {
        // 访问请求
        _data.postFetcherMark.getMark(_Notepost.getId());
        _data.postFetcher.postCounter(_Notepost.getId());
        _data.postFetcherRead.postMark(_Notepost.getId(), MARKS[2]);
    }

    // 更新作者信息，加载完主题帖时执行
    void updateHeader() {
        User author = _Notepost.getAuthor();
        if (author == null) {
            return;
        }
        // The anonymous flag is passed to the avatar loader so an anonymous post does not show the
        // author's real avatar.
        AvatarUtils.loadCommunityAvatar(getContext(), _ivHeader, author.getAvatar().getThumbnailUrl(), author.getGender(), _Notepost.isAnonymous());

        // Anonymity is checked at tap time, so the tap follows the current _Notepost; anonymous
        // posts never open a profile.
        _ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (_Notepost.isAnonymous()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                onEvent("record_user");
                startActivity(UserDetail2Fragment.buildPickIntent(getContext(),_Notepost.getAuthor()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        _tvName.setText(author.getNickname());
        // Builds the office text: the organization followed by one space, or an empty string,
        // which also hides the divider before it.
        StringBuilder späder = new StringBuilder("");
        if(!TextUtils.isEmpty(author.getOrganization())) {
            späder.append(author.getOrganization());
        }

        if (!TextUtils.isEmpty(späder.toString())) {
            späder.append(" ");
        }

        if (_Notepost.isAnonymous()) { //匿名模式
            _helping.setVisibility(View.VISIBLE);
            _tvIden.setVisibility(View.GONE);
            _lineOffice.setVisibility(View.GONE);
            _tvOffice.setVisibility(View.GONE);
        } else {
            _helping.setVisibility(View.GONE);
            _tvIden.setVisibility(View.VISIBLE);
            _lineOffice.setVisibility(View.VISIBLE);
            _tvOffice.setVisibility(View.VISIBLE);

            _tvOffice.setText(späder.toString());

            if (TextUtils.isEmpty(späder.toString())) {
                _lineOffice.setVisibility(View.GONE);
            }
            if (ValidateUtil.isCertification(_Notepost.getAuthor())) {
                _tvIden.setText("已认证");
                _tvIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                _tvIden.setText("未认证");
                _tvIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }
        }
    }

    /**
     * The count text is the size of the post's like marks, not of users; null or empty counts as
     * 0. Each liker becomes a bold single-line TextView that opens that user's detail page when
     * tapped.
     */
    void setLayoutPrasiors(WrapLinearLayout layout, List<User> users) {
        _praisorsNum.setText(String.format("%d位医生觉得很赞", _Notepost.getLikeMarks() == null || _Notepost.getLikeMarks().isEmpty() ? 0 : _Notepost.getLikeMarks().size()));
        layout.removeAllViews();
        if(ListUtils.isEmpty(users)) return;
        for(int i = 0; i < users.size(); ++i) {
            final User user = users.get(i);
            TextView view = new TextView(context);
            // Falls back to the plain name when the nickname is empty; every name but the last
            // gets a trailing full-width comma, e.g. [A, B, C] shows "A，" "B，" "C".
            String name =  !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getName();
            view.setText(i == users.size() - 1 ? name : name + "，");
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            view.setTextColor(context.getResources().getColor(R.color.color_2d405d));
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setSingleLine(true);
            layout.addView(view);
            view.setOnClickListener(clickedView -> {
                context.startActivity(UserDetail2Fragment.buildPickIntent(context, user));
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            });
        }
    }

    /**
     * Fills the body from the loaded post and, from its topic, decides which of the photo list and
     * linked card are shown; the branches below assume the detail has been loaded.
     */
    public void updateView() {
        Body body = (Body) _Notepost.getBodyDetail(Body.class);
        if (body != null) {
            if (!TextUtils.isEmpty(body.getText())) {
                // Link movement lets the spans produced by Tools.getHttpSpannableString react to
                // taps.
                _content.setMovementMethod(LinkMovementMethod.getInstance());
                _content.setText(Tools.getHttpSpannableString(_content, body.getText().trim()));
            }
            List<Image> images =  body.getImages();
            List<Video> videos = body.getVideos();
            // Images win over videos: when the body has both, only the images are shown and the
            // video list is left untouched.
            if(!ListUtils.isEmpty(images)) {
                _images.clear();
                for(Image img : images) {
                    if (_Notepost.getAuthor() != null) {
                        img.setName(_Notepost.getAuthor().getNickname());
                    }
                }
                _images.addAll(images);
                _photoItems.setAdapter(_photoAdapter);
            } else if (!ListUtils.isEmpty(videos)){
                _videos.clear();
                _videos.addAll(body.getVideos());
                _photoItems.setAdapter(_videoAdapter);
                _videoAdapter.notifyDataSetChanged();
            }
        }
        // The follow bar is hidden for anonymous posts so the reader cannot follow a hidden
        // author.
        if( _Notepost.isAnonymous()) {
            _followView.setVisibility(View.GONE);
        } else {
            _followView.setVisibility(View.VISIBLE);
        }

        updateTagsView(_Notepost.getTags());

        if (_Notepost.getCreatedAt() != null) {
            _releaseTime.setText("发布于 " + Tools.getPublishTime(_Notepost.getCreatedAt()));
        }
        // 活动标签
        if (_Notepost.getActivityTag() != null) {
            _activityTag.setText(_Notepost.getActivityTag().name);
            _activityTag.setVisibility(View.VISIBLE);
        } else {
            _activityTag.setVisibility(View.GONE);
        }

        // 帖子展示, 现在不一定都是视频. 例如可以展示一条文章. 所以显示判断一下.
        if (_Notepost.getTopic().contains("post")) {
            _photoItems.setVisibility(View.GONE);
            if ("post.live".equals(_Notepost.getTopic())) { // 直播
                _videoWrap.setVisibility(View.VISIBLE);
                _videoType.setVisibility(View.VISIBLE);
                PostV2 linkedPost = _Notepost.getLinkBody();
                Glide.with(getContext()).load(linkedPost.getCoverImage()).centerCrop().placeholder(R.drawable.ic_place_holder).into(_videoImage);
                // Live label from the linked post's topic: "live.preview" shows 预告, "live.playing"
                // shows 直播, anything else 视频.
                if ("live.preview".equals(linkedPost.getTopic())) {
                    _videoType.setText("预告");
                } else if ("live.playing".equals(linkedPost.getTopic())) {
                    _videoType.setText("直播");
                } else {
                    _videoType.setText("视频");
                }
                _videoSummary.setText(linkedPost.getSummary());
            } else if ("post.article".equals(_Notepost.getTopic())){ // 文章
                _videoWrap.setVisibility(View.VISIBLE);
                _videoType.setVisibility(View.GONE);
                PostV2 linkedPost = _Notepost.getLinkBody();
                Glide.with(getContext()).load(linkedPost.getCoverImage()).centerCrop().placeholder(R.drawable.ic_place_holder).into(_videoImage);
                _videoSummary.setText(linkedPost.getSummary());
            } else if ("post.text".equals(_Notepost.getTopic())){ // 纯文帖
                _videoWrap.setVisibility(View.GONE);
            } else if ("post.pictext".equals(_Notepost.getTopic())){ // 图文帖
                _videoWrap.setVisibility(View.GONE);
                _photoItems.setVisibility(View.VISIBLE);
            }
        } else {
            _videoWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Local echo of a new like: prepends the current user to the post's like marks and redraws the
     * list; the two-line check waits 500 ms because getAllLines needs a finished layout.
     */
    public void updatePrasiors(){
        //本地显示自己赞了一下
        if (_Notepost.getLikeMarks() == null) {
            _Notepost.setLikeMarks(new ArrayList<>());
        }
        _Notepost.getLikeMarks().add(0, Session.getInstance(getContext()).getCore().getUser());
        setLayoutPrasiors(_praisors, _Notepost.getLikeMarks());
        _praisors.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_praisors.getAllLines() > 2) {
                    _praisorExpand.setVisibility(View.VISIBLE);
                    _praisors.setShowLineNum(2);
                } else {
                    _praisorExpand.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    public void updateSupport() {
        // Creates an empty Counter when the post has none, so the reads here and the optimistic
        // increments in the click handlers have an object to work on.
        if(_Notepost.getCounter() == null) {
            _Notepost.setCounter(new Counter());
        }
        updataIsFav(_isFav, (int) _Notepost.getCounter().getFav());
        updataIsSupport(_isSupport, (int) _Notepost.getCounter().getLike());
    }

    /**
     * Besides restyling the favourite button, every call closes the share panel, including the
     * calls made from each mark response.
     */
    void updataIsFav(boolean isFav, int fav) {
        if(isFav) {
            _fav.setText("已收藏");
            _fav.setTextColor(getResources().getColor(R.color.main_blue));
            updateIcon(_fav, R.drawable.ic_share_circle_shoucang);
        } else {
            _fav.setText("收藏");
            _fav.setTextColor(getResources().getColor(R.color.text_gray_sub));
            updateIcon(_fav, R.drawable.ic_share_circle_cancle_delete);
        }
        dismissShareView();
    }

    /**
     * Liked shows 已赞 on the gray frame, not liked shows 赞 on the blue frame; text colour and icon
     * are the same in both states.
     */
    void updataIsSupport(boolean isSupport, int support) {
        if(isSupport) {
            _support.setText("已赞");
            _support.setTextColor(context.getResources().getColor(R.color.main_blue));
            _support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_blue_48, 0, 0, 0);
            _support.setBackgroundResource(R.drawable.frame_praise_22_gray);
        } else {
            _support.setText("赞");
            _support.setBackgroundResource(R.drawable.frame_praised_22_blue);
            _support.setTextColor(context.getResources().getColor(R.color.main_blue));
            _support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_blue_48, 0, 0, 0);
        }
    }

    /**
     * The transparent background together with focusable and outside-touchable lets a tap anywhere
     * else dismiss the popup.
     */
    void buildPopuWindow() {
        _popupWindow = new PopupWindow(getContext());

        TextView textView = new TextView(getContext());
        textView.setText("删除");
        textView.setBackgroundResource(R.drawable.bg_write_2);
        textView.setPadding(DimenUtils.dip2px(getContext(), 12), DimenUtils.dip2px(getContext(), 8), DimenUtils.dip2px(getContext(), 32), DimenUtils.dip2px(getContext(), 8));
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.color_9397a2));
        // Deletes only when a comment was picked; the progress dialog closes when the
        // DELETE_COMMENT response reloads the comments.
        textView.setOnClickListener(clickedView -> {
            if (_deletePost != null) {
                _data.postFetcher.deleteComment(_deletePost.getId());
                showProgressDialog("请稍后...");
            }
            _popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });
        _popupWindow.setContentView(textView);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
    }

    /**
     * True when any tag is an activity whose extension allows mini-program sharing; that choice
     * selects the second share panel and the new poster layout.
     */
    private boolean isUseNewShareView() {
        ArrayList<Item> tags = _Notepost.getTags();
        if (tags != null && !tags.isEmpty()) {
            for (Item item : tags) {
                if (item.isActivity() && item.getActivityExt() != null && item.getActivityExt().canShareMiniProgram) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called on every detail response: binds the active share panel and its delete and complaint
     * views, opens the poster when the release flag is set, then shows delete or complaint by
     * ownership.
     */
    private void initialShareView() {
        boolean isUseNewShareView = isUseNewShareView();
        if (isUseNewShareView) {
            _shareContentWrap = getView().findViewById(R.id.share_content_wrap_v2);
            _delete = getView().findViewById(R.id.delete_v2);
            _complaint = getView().findViewById(R.id.complaint_v2);
        } else {
            _shareContentWrap = getView().findViewById(R.id.share_content_wrap);
            _delete = getView().findViewById(R.id.delete);
            _complaint = getView().findViewById(R.id.complaint);
        }
        _delete.setOnClickListener(clickedView -> {
            onDeleteClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });

        if (activityRelease) {
            buildPoster(isUseNewShareView);
        }

        updateShareView();
    }

    /**
     * The passed list is consumed: every entry that gets placed is removed from it. First all
     * top-level comments (parent id equals the post id) move to _postList, each with a new empty
     * reply list in _postSub.
     */
    public void buildComment(List<Post> posts){
        _postList.clear();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post temp = posts.get(i);
            if (temp.getParent().getId() == _Notepost.getId()){
                _postList.add(temp);
                posts.remove(i);
                _postSub.put(temp.getId(),new ArrayList<Post>());
            }
        }
        // Repeated passes attach each remaining reply to the group whose key is its parent or
        // whose list already holds its parent. Example: T, R1 (parent T), R2 (parent R1): the
        // first pass places R1, the second R2. Passes stop when the list is empty or a pass placed
        // nothing.
        while (!posts.isEmpty()){
            int current = posts.size();
            for (int i = posts.size() - 1; i >= 0; i--) {
                Post temp = posts.get(i);
                for (Map.Entry<Long,List<Post>> enty : _postSub.entrySet()){
                    Long key = enty.getKey();
                    List<Post> value = enty.getValue();
                    if (key == temp.getParent().getId()){
                        value.add(temp);
                        posts.remove(i);
                    }
                    else {
                        for (int j = 0; j < value.size(); j++) {
                            Post sub = value.get(j);
                            if (temp.getParent().getId() == sub.getId()){
                                value.add(temp);
                                posts.remove(i);
                            }
                        }
                    }
                }
            }
            if (current == posts.size()) {
                break;
            }
        }
        //过滤掉已经被删除的子评
        for (Map.Entry<Long,List<Post>> enty : _postSub.entrySet()) {
            // Deleted or offline replies are dropped only after the tree is built, so their own
            // replies could still be attached through them.
            List<Post> value = enty.getValue();
            for (int i = value.size() -1 ; i >= 0; i--) {
                Post valueP = value.get(i);
                if (valueP.isDeleted() || !valueP.isOnline()) {
                    value.remove(i);
                }
            }
        }

        //过滤掉已经被删除的主评
        for (int i = _postList.size(); i >= 0; i--) {
            // Walks from the end via index i - 1 so removals do not shift the entries still to be
            // checked; i = 0 maps to -1 and ends the loop.
            int index = i - 1;
            if (index == -1){
                break;
            }
            Post temp = _postList.get(index);
            if (temp.isDeleted() || !temp.isOnline()) {
                _postList.remove(index);
            }
        }
    }
    /**
     * Counts each top-level comment plus every reply left in its group, e.g. two top-level
     * comments with 3 and 0 replies give 5.
     */
    private int getPostAllCommentsSize(){
        int count = 0;
        for (Post post :_postList ){
            count++;
            List<Post> posts = _postSub.get(post.getId());
            for (Post post1 : posts) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stores the editor text, even when empty, under the post id and the reply target's id,
     * replacing the previous draft for that pair.
     */
    public void addDraft(){
        String draft = _editCm.getText().toString();
        if (_commentPost != null) {
            Session.getInstance(getContext()).addCommentDraft(_Notepost.getId(),_commentPost.getId(),draft);
        }
    }

    public void removeDraft(long mainId,long subId) {
        Session.getInstance(getContext()).removeCommentDraft(mainId, subId);
    }

    /**
     * With no top-level comments the empty view shows and the count reads "0"; otherwise the count
     * is set only once the post has a counter, which is why onData calls this again after the
     * detail.
     */
    public void updateComment() {
        if(_postList.isEmpty()) {
            _commentNo.setVisibility(View.VISIBLE);
            _postComment.setText("0");
        } else {
            _commentNo.setVisibility(View.GONE);
            if(_Notepost.getCounter() != null) {
                _postComment.setText("" + getPostAllCommentsSize());
            }
        }
        _commentAdapter.notifyDataSetChanged();
    }

    /**
     * Compound drawables come back as left, top, right, bottom; this overload replaces the top
     * one, the next replaces the left one and also sets the text.
     */
    void updateIcon(TextView textView, int icon) {
        Drawable drawables[] = textView.getCompoundDrawables();
        drawables[1] = getResources().getDrawable(icon);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    void updateIcon(TextView textView, int icon, String text) {
        Drawable drawables[] = textView.getCompoundDrawables();
        drawables[0] = getResources().getDrawable(icon);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        textView.setText("" + text);
    }

    /**
     * Maps a body image to the preview model: full URL from fullSizeUrlV2, thumbnail from getUrl,
     * description from the title.
     */
    Imaging toImaging(Image image) {
        Imaging imaging = new Imaging();
        imaging.setFullImageUrl(image.fullSizeUrlV2);
        imaging.setThumbnailUrl(image.getUrl());
        imaging.setDes(image.getTitle());
        return imaging;
    }

    /**
     * Delete shows only when the logged-in user's id equals the author's id; with no user or no
     * author the complaint entry shows instead.
     */
    void updateShareView() {
        User user = Session.getInstance(getContext()).getCore().getUser();
        if (_Notepost.getAuthor() != null && user != null && _Notepost.getAuthor().getId() == user.getId()) {
            _delete.setVisibility(View.VISIBLE);
            _complaint.setVisibility(View.GONE);
        } else {
            _delete.setVisibility(View.GONE);
            _complaint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by fetcher type and then by the response code in what.what; one fragment-level
     * callback serves all seven fetchers in Data.
     */
    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper what) {
        if (from instanceof PostV2Fetcher) {
            // A null payload is a plain load failure; otherwise loading ends, and an error in the
            // response shows its message instead of the post.
            if (what.what == PostV2Fetcher.RESP_POST_DETAIL) {
                if (what.data != null) {
                    loadingOk();
                    ResponseData<PostV2> data = (ResponseData<PostV2>) what.data;
                    if (data.getError() == null) {
                        _Notepost = data.getData();
                        _editCm.setHint(getCommontTip(false));
                        // Status 1 shows the deleted page and 2 the not-found page; any other
                        // status renders the post.
                        switch (_Notepost.getStatus()) {
                            case 1:
                                loadFail(R.drawable.ic_no_data, "帖子已被删除");
                                break;
                            case 2:
                                loadFail(R.drawable.ic_no_data, "帖子不存在");
                                break;
                            default:
                                //作者不能关注
                                User author = _Notepost.getAuthor();
                                // Authors cannot follow themselves, so the follow button hides for
                                // them; for everyone else the follow state is requested and set in
                                // the UserFetcher branch.
                                if (author != null && author.getId() == Session.getInstance(getContext()).getCore().getUser().getId()) {
                                    _follow.setVisibility(View.GONE);
                                } else {
                                    if (author != null) {
                                        _data.userFetcher.isFollows(String.valueOf(author.getId()), "~");
                                    }
                                }
                                // The share panel is set up before the views so _delete and
                                // _complaint exist and the poster, when requested, opens at once.
                                initialShareView();
                                updateView();
                                updateHeader();
                                // The comments may have arrived first, while the post had no counter yet.
                                updateComment();
                                updateSupport();
                                setLayoutPrasiors(_praisors,_Notepost.getLikeMarks());
                                // Same 500 ms two-line check as in updatePrasiors, run after the
                                // likers list has been laid out.
                                _praisors.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (_praisors.getAllLines() > 2) {
                                            _praisorExpand.setVisibility(View.VISIBLE);
                                            _praisors.setShowLineNum(2);
                                        } else {
                                            _praisorExpand.setVisibility(View.GONE);
                                        }
                                    }
                                }, 500);
                                // The argument is read on every detail response, so each load with
                                // the flag set scrolls to the comment section.
                                if (Utils.getArgumentBoolean(this, ARG_POST_COMMENT, false)) {
                                    scrollToTop(_nativePostScroll,_nativePostScroll.findViewById(R.id.comment_wrap));
                                }
                                break;
                        }
                    } else {
                        loadFail(data.getError().message);
                    }
                } else {
                    loadFail();
                }
            }
        } else if (from instanceof PostFetcher) {
            // A comment was posted: the editor and reply label are cleared, the draft for the
            // current target is removed, the keyboard hides and the comment tree is fetched again.
            if (what != null && what.what == PostFetcher.POST_COMMENT) {
                dismissProgressDialog();
                //评论发布成功
                Post post = new Post();
                post.setId(_Notepost.getId());
                _editCm.setText("");
                _authorName.setText("");
                _author.setVisibility(View.GONE);
                if (_Notepost != null && _commentPost != null) {
                    removeDraft(_Notepost.getId(),_commentPost.getId());
                }
                invisiableInput();
                _data.postComment.getCommentV3(_Notepost.getId());
            } else if (what.data != null && what.what == PostFetcher.POST_GET_COMMENT_V3) {
                // A missing list leaves the existing tree in place, but updateComment still runs
                // and redraws the rows.
                loadingOk();
                ResponseData<List<Post>> data = (ResponseData<List<Post>>) what.data;
                if (data.getData() != null) {
                    buildComment(data.getData());
                }
                updateComment();

            } else if (what != null && (what.what == PostFetcher.POST_MARK || what.what == PostFetcher.POST_GET_MARK || what.what == PostFetcher.DELETE_MARK)) {
                // Post, get and delete mark responses all carry the user's current marks, so both
                // flags are reset and rebuilt from them, replacing any local toggle.
                List<String> marks = (List<String>) what.data;
                _isSupport = false;
                _isFav = false;
                if (marks != null) {
                    for (String mark : marks) {
                        if (MARKS[0].equals(mark)) {
                            _isSupport = true;
                        }else if (MARKS[1].equals(mark)){
                            _isFav = true;
                        }
                    }
                }

                //回传更新赞
                updateSupport();

                // Hands the post JSON back with needRefresh false so the caller can update its own
                // copy without reloading.
                Intent intent = new Intent();
                intent.putExtra("needRefresh", false);
                intent.putExtra("post", _Notepost.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else if (what.what == PostFetcher.DELETE_COMMENT) {
                _data.postComment.getCommentV3(_Notepost.getId());
                dismissProgressDialog();
            } else if (what.what == PostFetcher.POST_DELETE) {
                if (what.data != null) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("needRefresh", true);
                    intent.putExtra("post", _Notepost.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                dismissProgressDialog();
            }
        } else if (from instanceof UserFetcher) {
            // The follow state comes back as the string "true" or something else; each answer
            // restyles the button and broadcasts a FollowEvent with the author id and the followed
            // flag.
            if(what.what == UserFetcher.GET_IS_FOLLOW) {
                if("true".equals(what.data)) {
                    //关注
                    _isFollow = true;
                    _follow.setText("已关注");
                    _follow.setTextColor(getResources().getColor(R.color.color_9397a2));
                    _follow.setBackgroundResource(R.drawable.frame_praise_11_gray);
                    _follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_followed_gray, 0, 0, 0);
                    EventBus.getDefault().post(new FollowEvent(_Notepost.getAuthor().getId(), true, true));
                } else {
                    _isFollow = false;
                    _follow.setText("关注");
                    _follow.setTextColor(getResources().getColor(R.color.main_blue));
                    _follow.setBackgroundResource(R.drawable.frame_praise_11_blue);
                    _follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_follow_blue, 0, 0, 0);
                    EventBus.getDefault().post(new FollowEvent(_Notepost.getAuthor().getId(), false, true));
                }
            } else {
                // Any other UserFetcher response, such as a follow or unfollow result, triggers a
                // fresh follow-state query so the button follows the server.
                User author = _Notepost.getAuthor();
                _data.userFetcher.isFollows(String.valueOf(author.getId()), "~");
            }
        }
    }

    /**
     * A tag tap opens the label page for the Item at the same position in the list the tags were
     * built from.
     */
    private void updateTagsView(final List<Item> tags) {
        _tagsView.setOnTagClickListener(new TagsView.OnTagClickListener() {
            @Override
            public void onTagClick(final View tagsView, final int position, final TagsView.Tag tag) {
                Item item = tags.get(position);
                startActivity(LabelHomeFragment.buildPickIntent(context, item, true));
            }
        });
        _tagsView.setTags(Item.convertToTag(tags));
    }

    /**
     * Only OK results are handled; the comment request reloads comments and returns the post to
     * the caller, and every OK result is also forwarded to the Weibo SSO handler when a Weibo
     * share has started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_COMMENT:
                    _data.postComment.getCommentV3(_Notepost.getId());
                    Intent intent = new Intent();
                    intent.putExtra("needRefresh", false);
                    intent.putExtra("post", _Notepost.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                default:
            }
            // 微博授权回调
            if (mSsoHandler != null) {
                // The SSO handler completes the Weibo authorization started in shareToWeibo from
                // this activity result.
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }

        }
    }
    /**
     * 10 ms later the keyboard is shown for the view on its thread. The Timer is cancelled once it
     * has run.
     */
    public static void TimerShowKeyboard(final View v) {
        // The timer task runs on a background thread, so showSoftInput is posted back to the
        // view's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                v.post(() -> imm.showSoftInput(v, 0));
                timer.cancel();
            }
        }, 10);
    }
    /**
     * Hides the keyboard using the editor's window token.
     */
    public void invisiableInput() {
            ((InputMethodManager) _editCm.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(_editCm.getWindowToken(), 0);

    }

    /**
     * Sends follow or unfollow only; the button changes once the response makes onData query the
     * follow state again. Only a follow records the analytics event.
     */
    void onFollowClicked() {
        User author = _Notepost.getAuthor();
         if(_isFollow) {
            _data.userFetcher.deleteFollows(String.valueOf(author.getId()), "~");
        } else {
             onEvent("record_follow");
            _data.userFetcher.follows(author.getId(), "~");
        }
    }

    /**
     * Likes are one-way here: a liked post ignores further taps. A phone number must be bound
     * first; the like count and likers list update at once, before the server answers.
     */
    void onSupportClicked() {
        onEvent("record_like");
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            FragmentHelpProfile.startBindPhoneNumberFragment();
            return;
        }
        if(!_isSupport) {
            _isSupport = true;
            _data.postFetcher.postMark(_Notepost.getId(), MARKS[0]);
            // Relies on the counter created by updateSupport, which runs for every detail response
            // and mark response.
            _Notepost.getCounter().setLike(_Notepost.getCounter().getLike() + 1);
            updatePrasiors();
        }
    }

    /**
     * Shows the keyboard 10 ms later, focuses the editor, makes post the reply target and loads
     * the draft stored for this post and that target.
     */
    void onEditCommentWrap(PostV2 post) {
        //编辑评论显示
        TimerShowKeyboard(_editCm);
        _editCm.requestFocus();
        //回复目标
        _commentPost = post;
        Session session = Session.getInstance(getContext());
        //更新草稿
        _editCm.setText(session.getCommentDraft(_Notepost.getId(),_commentPost.getId()));
        // A restored draft gets the cursor at its end so typing continues it.
        if (!TextUtils.isEmpty(_editCm.getText().toString())){
            //把光标放在末尾
            _editCm.setSelection(_editCm.getText().length());
        }
    }

    /**
     * Needs a reply target and non-empty text. The new comment is a Post whose id is the target's
     * id and whose body is the text; the dialog closes on the POST_COMMENT response.
     */
    void onCommentCommitClicked() {
        if(_commentPost == null) return; // 如果没有东西的话不能发送
        if(TextUtils.isEmpty(_editCm.getText().toString())) return;
        Post data = new Post<>();
        data.setId(_commentPost.getId()); // 普通评论id设置
        data.setBody(_editCm.getText().toString());
        _data.postFetcher.postComment(data);
        showProgressDialog();
    }

    /**
     * Passes the post and the first two top-level comments (in _postList order) with all their
     * replies to the poster screen as JSON strings; e.g. with five top-level comments only indexes
     * 0 and 1 are sent.
     */
    void buildPoster(boolean isUseNewShareView) {
        List<String> featuredComment = new ArrayList<>();
        List<List<String>> featuredComment_sub = new ArrayList<>();
        for (int i = 0;i<_postList.size();i++){
            if (i < 2) {
                featuredComment.add(_postList.get(i).toJsonString());
                List<Post> subs = _postSub.get(_postList.get(i).getId());
                List<String> subsStirngs = new ArrayList<>();
                for (Post subPost :subs) {
                    subsStirngs.add(subPost.toJsonString());
                }
                featuredComment_sub.add(subsStirngs);
            }
        }
        Intent intent = new Intent(getActivity(), ShareWbActivity.class);
        intent.putExtra("post", _Notepost.toJsonString());
        intent.putExtra("comment", (ArrayList<String>)featuredComment);
        intent.putExtra("comment_sub", (ArrayList)featuredComment_sub);
        intent.putExtra("id",_Notepost.getId());
        intent.putExtra("use_new", isUseNewShareView);
        startActivity(intent);
    }

    /**
     * Toggles the favourite optimistically: flag, server mark and count change together and a
     * toast confirms; the next mark response rebuilds the flag from the server.
     */
    void onFavClicked() {
        onEvent("record_keep");
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            FragmentHelpProfile.startBindPhoneNumberFragment();
            return;
        }
        if(_isFav) {
            _isFav = false;
            _data.postFetcher.deleteMark(_Notepost.getId(), MARKS[1]);
            _Notepost.getCounter().setFav(_Notepost.getCounter().getFav() - 1);
            Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
            _isFav = true;
            _data.postFetcher.postMark(_Notepost.getId(), MARKS[1]);
            _Notepost.getCounter().setFav(_Notepost.getCounter().getFav() + 1);
        }
        updataIsFav(_isFav, (int) _Notepost.getCounter().getFav());
    }

    /**
     * Kept as a field so onActivityResult can pass the authorization result back to it.
     */
    private SsoHandler mSsoHandler;

    void shareToWeibo() {
        mSsoHandler = new SsoHandler(getActivity());
        // Nothing is shared until authorization succeeds; cancel and failure do nothing.
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                final WbShareHandler shareHandler = new WbShareHandler(getActivity());
                shareHandler.registerApp();

                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
                TextObject textObject = new TextObject();

                Uri randomURL;
                //是否进行重定向
                if (TextUtils.isEmpty(_Notepost.redirectUrl)){
                     randomURL = RestHelper.URI_CORE_SHARE.buildUpon().
                            appendQueryParameter("id", String.valueOf(_Notepost.getId())).
                            appendQueryParameter("deeplink", "https://deeplink.example/sd/share").build();
                } else {
                    randomURL = RestHelper.URI_CORE_SHARE.buildUpon().
                             appendQueryParameter("id", String.valueOf(_Notepost.getId())).
                             appendQueryParameter("deeplink", "https://deeplink.example/sd/share").
                            appendQueryParameter("redirect", "true").build();
                }
                // The text, title and action URL all come from the post's share detail.
                textObject.text = _Notepost.getShareDetail().getWeiboContent();
                textObject.title = _Notepost.getShareDetail().getShare_title();
                textObject.actionUrl = _Notepost.getShareDetail().getShare_link();
                weiboMessage.textObject = textObject;
                ImageObject imageObject = new ImageObject();
                Body body = (Body) _Notepost.getBodyDetail(Body.class);
                // With body images, each one is loaded at 180 x 180, watermarked with a label from
                // the author's nickname (or a fixed anonymous label), saved to a file, and the
                // message goes out once the saved file count equals the image count.
                if (body != null && !ListUtils.isEmpty(body.getImages())){
                    final List<Image> images = body.getImages();
                    final ArrayList<Uri> uris = new ArrayList<>();
                    final MultiImageObject imageObject1 = new MultiImageObject();
                    for (Image image : images) {
                        Glide.with(getContext()).load(image.getUrl())
                                .asBitmap()
                                .override(180, 180)
                                .centerCrop()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        // A failed image still adds the default icon as a file, so
                                        // the count can reach the image count and the share goes
                                        // out.
                                        saveAndShareWhenAll(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon));
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        String markName;
                                        if (_Notepost.isAnonymous()) {
                                            markName = "e看牙匿名用户";
                                        } else {
                                            markName = "e看牙" + _Notepost.getAuthor().getNickname();
                                        }
                                        Bitmap processedBitmap;
                                        if (!TextUtils.isEmpty(markName)) {
                                            Bitmap markBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_post_mark);
                                            processedBitmap = BitmapUtil.WaterMask(resource, markBitmap, markName);
                                        } else {
                                            processedBitmap = resource;
                                        }
                                        saveAndShareWhenAll(processedBitmap);
                                    }

                                    // Called from each image callback; the message is sent only by
                                    // the call that brings the number of URIs up to the number of
                                    // images.
                                    void saveAndShareWhenAll(Bitmap bitmap) {
                                        String save =
                                                CaptureUtil.savePhotoPath(getContext(), bitmap);
                                        uris.add(Uri.fromFile(new File(save)));
                                        if (uris.size() == images.size()) {
                                            imageObject1.imageList = uris;
                                            weiboMessage.multiImageObject = imageObject1;
                                            shareHandler.shareMessage(weiboMessage,false);
                                        }
                                    }
                                });
                    }
                }else if (!TextUtils.isEmpty(_Notepost.getCoverImage())) {
                    // Without body images the cover image is shared, falling back to the default
                    // icon when it fails to load or is absent.
                    Glide.with(getContext()).load(_Notepost.getCoverImage())
                            .asBitmap()
                            .override(180, 180)
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    Bitmap defaultImg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                                    imageObject.setImageObject(defaultImg);
                                    weiboMessage.imageObject = imageObject;
                                    shareHandler.shareMessage(weiboMessage,false);
                                }
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageObject.setImageObject(resource);
                                    weiboMessage.imageObject = imageObject;
                                    shareHandler.shareMessage(weiboMessage,false);
                                }
                            });
                } else {
                    Bitmap defaultImg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    imageObject.setImageObject(defaultImg);
                    weiboMessage.imageObject = imageObject;
                    shareHandler.shareMessage(weiboMessage,false);
                }
                // The share mark is posted right after the share starts, without waiting for
                // images or for the share's outcome.
                _data.postFetcher.postMark(_Notepost.getId(),MARKS[3]);
            }
            @Override
            public void cancel() {

            }
            @Override
            public void onFailure(WbConnectErrorMessage e) {
            }
        });
    }


    /**
     * WeChat timeline share followed by its analytics event; shareTo posts the share mark itself.
     */
    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline);
        shareEvent("微信朋友圈", false);
    }

    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession);
        shareEvent("微信好友", false);
    }

    /**
     * The progress dialog stays until the POST_DELETE response arrives.
     */
    void onDeleteClicked() {
        showProgressDialog("正在删除...");
        _data.postFetcherDelete.postDelete(_Notepost.getId());
    }

    void onCopyClicked() {
        dismissShareView();
        Uri randomURI;
        // The copied link carries the post id and topic, plus redirect=true when the post has a
        // redirect URL; RestClient.rewriteUrl then adjusts it before it reaches the clipboard.
        if (TextUtils.isEmpty(_Notepost.redirectUrl)) {
             randomURI = RestHelper.URI_CORE_SHARE.buildUpon().
                    appendQueryParameter("id", String.valueOf(_Notepost.getId())).
                    appendQueryParameter("topic", _Notepost.getTopic()).
                    build();
        } else {
             randomURI = RestHelper.URI_CORE_SHARE.buildUpon().
                    appendQueryParameter("id", String.valueOf(_Notepost.getId())).
                    appendQueryParameter("topic", _Notepost.getTopic()).
                    appendQueryParameter("redirect", "true").
                    build();
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", RestClient.getInstance(context).rewriteUrl(randomURI.toString()));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a WeChat web page share to scene s built from the share detail, with the default icon
     * as thumbnail. When a share image exists the request waits for it (180 x 180) and sends with
     * the default icon if it fails; the share mark is posted right away.
     */
    void shareTo(int s) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = _Notepost.getShareDetail().getShare_link();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = _Notepost.getShareDetail().getShare_title();
        msg.description = _Notepost.getShareDetail().getShare_content();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = s;
        if (_Notepost.getShareDetail().getShare_image() != null) {
            Glide.with(getContext()).load(_Notepost.getShareDetail().getShare_image()).asBitmap().override(180, 180).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    dismissProgressDialog();
                    msg.setThumbImage(resource);
                    _api.sendReq(req);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    dismissProgressDialog();
                    Bitmap defaultImg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    msg.setThumbImage(defaultImg);
                    _api.sendReq(req);
                }
            });
        } else {
            _api.sendReq(req);
        }
        _data.postFetcher.postMark(_Notepost.getId(),MARKS[3]);
    }

    /**
     * 微信小程序分享
     */
    void shareMiniProgram() {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = _Notepost.getShareDetail().getShare_link();  // 浏览器版本
        miniProgram.miniprogramType = 0;                                        // 0 正式 1 体验 2 开发
        // Test mode selects a different mini-program user name; the page path carries the post id
        // as communityId.
        miniProgram.userName = Settings.getInstance(context).getTestMode() ? "YOUR_MINI_PROGRAM_TEST_ID" : "YOUR_MINI_PROGRAM_ID";
        miniProgram.path = "pages/community/community-detail/community-detail?communityId=" + _Notepost.getId();
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = _Notepost.getShareDetail().getShare_title();
        msg.description = _Notepost.getShareDetail().getShare_content();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 加载分享封面图
        showProgressDialog();
            // The request is sent only from the load callbacks, with the default icon on failure;
            // both close the dialog opened before the load.
            Glide.with(getContext()).load("https://static.example/image/share_cover.png")
                    .asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    dismissProgressDialog();
                    msg.setThumbImage(resource);
                    _api.sendReq(req);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    dismissProgressDialog();
                    Bitmap defaultImg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    msg.setThumbImage(defaultImg);
                    _api.sendReq(req);
                }
            });
    }

    /**
     * Non-anonymous posts: the author sees 发表新评论, others 回复评论. Anonymous posts: the author sees
     * 匿名回复评论 for a reply and 匿名发表新评论 otherwise, others 回复评论. isSubComment matters only for the
     * anonymous author.
     */
    public String getCommontTip(boolean isSubComment) {
        if(!_Notepost.isAnonymous()) { //非匿名
            if(isAuthor()) {
                return "发表新评论";
            } else {
                return "回复评论";
            }
        } else {
            if (isAuthor()){
                if (isSubComment){
                    return "匿名回复评论";
                } else {
                    return "匿名发表新评论";
                }
            } else {
                return "回复评论";
            }
        }
    }

    private void shareEvent(String way,boolean isMiniProgramShare) {
        StringBuilder sb = new StringBuilder();
        // Tag names are joined with no separator, e.g. tags "A" and "B" give "AB".
        if (!ListUtils.isEmpty(_Notepost.getTags())){
            for (Item item : (ArrayList<Item>) _Notepost.getTags()) {
                sb.append(item.getName());
            }
        }
        String type;
        // Topic to type: news, train, the two live states and live.replay each map to their own
        // label; any other topic counts as 病例.
        if (TextUtils.equals(_Notepost.getTopic(), "news")){
            type = "资讯";
        } else if (TextUtils.equals(_Notepost.getTopic(), "train")){
            type = "培训";
        } else if (TextUtils.equals(_Notepost.getTopic(), "live.playing") || TextUtils.equals(_Notepost.getTopic(), "live.preview")){
            type = "直播";
        } else if (TextUtils.equals(_Notepost.getTopic(), "live.replay")){
            type = "视频";
        } else  {
            type = "病例";
        }
        String event = isMiniProgramShare?"Sharetomini":"PostShare";
        new EventBuilder(event).
                put("postID", String.valueOf(_Notepost.getId())).
                put("post_name", _Notepost.getTitle()).
                put("post_tag", sb.toString()).
                put("post_type", type).
                put("share_way", way).postEvent();
    }

    /**
     * True only when a user is logged in, the post has an author and both ids match.
     */
    boolean isAuthor() {
        long userId = Session.getInstance(getContext()).getCore().getUser().getId();
        if (_Notepost.getAuthor() != null && Session.getInstance(getContext()).getCore().getUser() != null) {
            if (_Notepost.getAuthor().getId() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flips the active share panel between shown and gone; before the detail loads there is no
     * panel and nothing happens.
     */
    private void toggleShareView() {
        View view = _shareContentWrap;
        if (view == null) return;
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void dismissShareView() {
        View view = _shareContentWrap;
        if (view == null) return;
        view.setVisibility(View.GONE);
    }

    /**
     * One row per body image, inflated fresh on every call. Each loads the full-size image and
     * fits the view to its aspect ratio; tapping opens a watermarked preview of all images
     * starting at this one.
     */
    private class PhotoAdapter extends BaseAdapter {
        @Override public int getCount() {
            return _images.size();
        }

        @Override public Object getItem(int i) {
            return null;
        }

        @Override public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int index, View view, ViewGroup viewGroup) {
            Image image = _images.get(index);
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_note_detail_images, viewGroup, false);
            final ImageView imageView = (ImageView) root.findViewById(R.id.image);
            TextView desc = (TextView) root.findViewById(R.id.desc);
            TextView mark = (TextView) root.findViewById(R.id.mark);
            Glide.with(getContext())
                    .load(image.fullSizeUrlV2)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.ic_place_holder)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            imageView.setImageResource(R.drawable.ic_place_holder_post);
                        }

                        @Override public void onStart() {

                        }

                        @Override public void onResourceReady(GlideDrawable resource,
                                                              GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Height follows the view's width: a 540 x 300 image in a 1080 px wide
                            // view gives scale 2 and height 600.
                            int width = resource.getIntrinsicWidth();
                            float scale = (float) imageView.getWidth() / width;
                            int height = (int) (resource.getIntrinsicHeight() * scale);
                            ViewGroup.LayoutParams vl = imageView.getLayoutParams();
                            vl.width = imageView.getWidth();
                            vl.height = height;
                            imageView.setImageDrawable(resource);
                        }
                    });
            if(!TextUtils.isEmpty(image.getTitle())) {
                desc.setVisibility(View.VISIBLE);
            }else {
                desc.setVisibility(View.GONE);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The preview gets all images, not just the tapped one, so the user can swipe
                    // through them from index.
                    List<Imaging> images = new ArrayList<>();
                    for(Image p : _images) {
                        images.add(toImaging(p));
                    }
                    String markName;
                    if (_Notepost.isAnonymous()) {
                        markName = "e看牙匿名用户";
                    } else {
                        markName = "e看牙" + _Notepost.getAuthor().getNickname();
                    }
                    ActivityXHelp.startImagePreviewActivity(images, index,
                            new View(getContext()), new Appointment(), false, true, markName);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            if (_Notepost.getAuthor() != null) {
                mark.setText(_Notepost.getAuthor().getNickname()); //显示昵称
            }
            desc.setText(image.getTitle()); //显示标题
            return root;
        }
    }

    /**
     * One row per body video; each call inflates a new player and adds it to _LCAliVideoViews so
     * lifecycle callbacks can pause and release it.
     */
    private class VideoAdapter extends BaseAdapter{

        @Override public int getCount() {
            return _videos.size();
        }

        @Override public Object getItem(int i) {
            return null;
        }

        @Override public long getItemId(int i) {
            return _videos.size();
        }

        @Override public View getView(int index, View view, ViewGroup viewGroup) {
            Video video = _videos.get(index);
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_note_detail_videos, viewGroup, false);
            LCAliVideoView lcAliVideoView = ((LCAliVideoView) root.findViewById(R.id.video_play));
            _LCAliVideoViews.add(lcAliVideoView);
            TextView desc = (TextView) root.findViewById(R.id.desc);
            root.findViewById(R.id.ivFullScreen).setOnClickListener(clickedView -> {
                context.startActivity(FullScreenVideoFragment.buildPickIntent(getContext(), video.getUrl(), video.getCoverUrl(), video.getDuration()));
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            });
            TextView mark = (TextView) root.findViewById(R.id.mark);
            // The duration is multiplied by 1000 before it reaches the player, e.g. 12.5 becomes
            // 12500.
            lcAliVideoView.setDuration((long) (video.getDuration() * 1000));
            lcAliVideoView.loadData(video.getUrl(), video.getCoverUrl());
            // With both sizes positive the player fills the screen width with the video's aspect
            // ratio: 1280 x 720 on a 1080 px screen gives 1080 * 720 / 1280 = 607 px (integer
            // division).
            if ((video.getHeight() > 0) && (video.getWidth() > 0)){
                lcAliVideoView.getLayoutParams().height = DimenUtils.getScreenWidth(getContext()) * video.getHeight() / video.getWidth();
                lcAliVideoView.getLayoutParams().width = DimenUtils.getScreenWidth(getContext());
            }
            if(!TextUtils.isEmpty(video.getTitle())) {
                desc.setVisibility(View.VISIBLE);
            }else {
                desc.setVisibility(View.GONE);
            }
            if (_Notepost.getAuthor() != null) {
                mark.setText(_Notepost.getAuthor().getNickname()); //显示昵称
            }
            desc.setText(video.getTitle()); //显示标题
            return root;
        }
    }

    /**
     * One row per top-level comment; every call inflates a new row and builds a new CommentHolder,
     * each with its own PostFetcher.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override public int getCount() {
            return _postList.size();
        }

        @Override public Object getItem(int i) {
            return null;
        }

        @Override public long getItemId(int i) {
            return 0;
        }

        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            View root = LayoutInflater.from(getContext()). inflate(R.layout.item_comment_parent, viewGroup, false);
            Post post = _postList.get(i);
            CommentHolder holder = new CommentHolder(root);
            holder.onBind(post);
            return root;
        }
    }

    /**
     * Binds one top-level comment row and handles its like through its own PostFetcher, whose mark
     * responses come to this holder's onData rather than the fragment's.
     */
    private class CommentHolder implements Fetcher.View<DataWrapper>{
        ImageView header;
        TextView name;
        TextView commentTime;
        TextView content;
        ImageView subCommentCount;
        TextView support;
        View line;
        Post _post;
        TextView tvIdenParent;

        View lineOfficeParent;
        TextView tvOfficeParent;
        SimulateListView simulateListView;
        TextView author_tag;

        /**
         * Comments from today show HH:mm, older ones the date only; YMD.ymd compares the calendar
         * days.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat format_today = new SimpleDateFormat("HH:mm");
        PostFetcher postFetcher = new PostFetcher(getContext());
        /**
         * Set by a tap or by the comment's own like mark or server marks, and never cleared after
         * onBind; it picks the colour and icon of the like button.
         */
        boolean _isLike = false;

        CommentHolder(View itemView) {
            header = (ImageView) itemView.findViewById(R.id.header_img);
            name = (TextView) itemView.findViewById(R.id.name);
            commentTime = (TextView) itemView.findViewById(R.id.comment_time);
            content = (TextView) itemView.findViewById(R.id.content);
            subCommentCount = (ImageView) itemView.findViewById(R.id.sub_comment_count);
            support = (TextView) itemView.findViewById(R.id.support);
            line = itemView.findViewById(R.id.line);
            tvIdenParent = (TextView) itemView.findViewById(R.id.is_iden);
            lineOfficeParent = itemView.findViewById(R.id.line_office);
            tvOfficeParent = (TextView) itemView.findViewById(R.id.office);
            simulateListView = (SimulateListView) itemView.findViewById(R.id.comment_list);
            author_tag = (TextView) itemView.findViewById(R.id.author_tag);
            // Tapping the row of one's own comment shows the delete popup beside the time, 20 dp
            // above it; other users' rows do nothing.
            itemView.setOnClickListener(clickedView -> {
                if (Session.getInstance(getContext()).getCore().getUser().getId() == _post.getAuthor().getId()) {
                    _deletePost = _post;
                    _popupWindow.showAsDropDown(commentTime, commentTime.getWidth(), -commentTime.getHeight() - DimenUtils.dip2px(getContext(),20));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            });
            // The reply icon, like a tap on the content, makes this comment the reply target
            // through a PostV2 stub holding only its id.
            subCommentCount.setOnClickListener(clickedView -> {
                if (!ValidateUtil.isBindPhoneNumber(getContext())) {
                    FragmentHelpProfile.startBindPhoneNumberFragment();
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    return;
                }
                PostV2 post = new PostV2<>();
                post.setId(_post.getId()); //TODO: 暂时使用这种 不好的方式了
                _editCm.setHint(getCommontTip(false));
                _author.setVisibility(View.GONE);
                _authorName.setText(_post.getAuthor().getSpecialName());
                onEditCommentWrap(post);
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            });
            content.setOnTouchListener(new NoteCommentViewListener(getContext()) {
                @Override
                protected void onPressed(MotionEvent event) {
                    if (!ValidateUtil.isBindPhoneNumber(getContext())) {
                        FragmentHelpProfile.startBindPhoneNumberFragment();
                        return;
                    }
                    PostV2 post = new PostV2<>();
                    post.setId(_post.getId()); //TODO: 暂时使用这种 不好的方式了
                    _editCm.setHint(getCommontTip(false));
                    _author.setVisibility(View.GONE);
                    _authorName.setText(_post.getAuthor().getSpecialName());
                    onEditCommentWrap(post);
                    // Keeps the tap's screen Y so the keyboard listener can scroll this row above
                    // the keyboard.
                    eventY = (int) event.getRawY();

                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
            header.setOnClickListener(clickedView -> {
                startActivity(UserDetail2Fragment.buildPickIntent(getContext(), _post.getAuthor()));
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            });
            // The holder takes its fetcher's view at creation, so like responses arrive without
            // the fragment's lifecycle attaching it.
            postFetcher.takeView(this);
        }

        /**
         * Fills the row from post; the like state restarts as false and is then set from the
         * post's own like mark.
         */
        void onBind(final Post post) {
            this._post = post;
            _isLike = false;
            if(post.getAuthor() != null) {
                AvatarUtils.loadCommunityAvatar(
                    getContext(), header, post.getAuthor().getHeaderUrl(getContext()),
                        post.getAuthor().getGender(), false);
                name.setText(post.getAuthor().getNickname());
            }
            final List<Post> posts = _postSub.get(post.getId());
            content.setText(post.getSummary());

            // An existing but empty reply list hides the nested list and shows the divider; in
            // every other case a SubCommentAdapter is attached for this comment's id.
            if (posts != null && posts.isEmpty()) {
                simulateListView.setVisibility(View.GONE);

                line.setVisibility(View.VISIBLE);
            } else {
                simulateListView.setAdapter(new SubCommentAdapter(posts, _post.getId()));
                line.setVisibility(View.GONE);
            }

            // The author tag shows when the comment's author is the post's author.
            if(_post.getAuthor() != null && _Notepost.getAuthor() != null && _Notepost.getAuthor().getId() == _post.getAuthor().getId()) {
                author_tag.setVisibility(View.VISIBLE);
            } else {
                author_tag.setVisibility(View.GONE);
            }

            support.setText("" + post.getCounter().getLike());
            support.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!ValidateUtil.isBindPhoneNumber(getContext())) {
                        FragmentHelpProfile.startBindPhoneNumberFragment();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // One like per holder: the first tap posts the mark, counts up locally and
                    // disables the button until the mark response enables it again.
                    if(!_isLike) {
                        _isLike = true;
                        postFetcher.postMark(_post.getId(), MARKS[0]);
                        support.setEnabled(false);
                        _post.getCounter().setLike(_post.getCounter().getLike() + 1);
                    }
                    support.setText("" + _post.getCounter().getLike());
                    updateSupport();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            if(YMD.ymd(post.getCreatedAt()) == YMD.ymd(Calendar.getInstance())) {
                commentTime.setText(format_today.format(post.getCreatedAt()));
            } else {
                commentTime.setText(format.format(post.getCreatedAt()));
            }

            // Same office text rule as the post header: organization plus a space, with the
            // divider hidden when empty.
            StringBuilder späder = new StringBuilder("");
            if(post.getAuthor() != null && !TextUtils.isEmpty(post.getAuthor().getOrganization())) {
                späder.append(post.getAuthor().getOrganization());
            }
            if (!TextUtils.isEmpty(späder.toString())) {
                späder.append(" ");
            }
            tvOfficeParent.setText(späder.toString());

            if (TextUtils.isEmpty(späder.toString())) {
                lineOfficeParent.setVisibility(View.GONE);
            }
            if (ValidateUtil.isCertification(_post.getAuthor())) {
                tvIdenParent.setText("已认证");
                tvIdenParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                tvIdenParent.setText("未认证");
                tvIdenParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }

            if(post.getSelfMark().like) {
                _isLike = true;
            }
            updateSupport();
        }

        /**
         * Only mark responses are handled; a like among the returned marks sets the flag, and the
         * button is enabled again whatever the marks hold.
         */
        @Override public void onData(Fetcher<DataWrapper> from, DataWrapper wrapper) {
            if (wrapper != null && ((wrapper.what == PostFetcher.POST_MARK) || (wrapper.what == PostFetcher.POST_GET_MARK) || wrapper.what == PostFetcher.DELETE_MARK)) { // update and read
                List<String> marks = (List<String>) wrapper.data;
                if (marks != null){
                    for (String s : marks) {
                        if (MARKS[0].equals(s)){
                            _isLike = true;
                        }
                    }
                }
                support.setEnabled(true);
                updateSupport();
            }
        }

        /**
         * Does nothing unless the fragment is resumed; otherwise sets the colour and the left
         * icon, keeping the current text.
         */
        void updateSupport() {
            if (!isResumed()){
                return;
            }
            if (!_isLike) {
                support.setTextColor(getResources().getColor(R.color.text_gray_sub));
                updateIcon(support, R.drawable.ic_praise_gray_small, support.getText().toString());
            } else {
                support.setTextColor(getResources().getColor(R.color.main_blue));
                updateIcon(support, R.drawable.ic_praise_blue_small, support.getText().toString());
            }
        }
    }

    /**
     * Lists the flattened replies of one top-level comment; _parentId is that comment's id and
     * decides whether a reply names whom it answers.
     */
    private class SubCommentAdapter extends BaseAdapter {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Post> _posts;
        long _parentId;

        SubCommentAdapter(List<Post> posts, long parentId) {
            this._posts = posts;
            this._parentId = parentId;
        }

        @Override
        public int getCount() {
            return _posts.size();
        }

        @Override public Object getItem(int i) {
            return null;
        }

        @Override public long getItemId(int i) {
            return 0;
        }

        /**
         * Builds each reply as one spannable line: clickable names, an author badge when the
         * reply's author wrote the post, and the reply text after ": ".
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_sub, viewGroup, false);
            final Post post = _posts.get(position);
            final TextView nameContent = (TextView) itemView.findViewById(R.id.name_content);
            String replyContent = post.getSummary();
            //点击自己的评论弹出删除，否则进入回复
            nameContent.setOnTouchListener(new NoteCommentViewListener(getContext()) {
                // A tap on one's own reply opens the delete popup; any other reply becomes the
                // reply target with the sub-comment hint, and the tap's Y is kept for the keyboard
                // scroll.
                @Override
                protected void onPressed(MotionEvent event) {
                    if (!ValidateUtil.isBindPhoneNumber(getContext())) {
                        FragmentHelpProfile.startBindPhoneNumberFragment();
                        return;
                    }
                    if (Session.getInstance(getContext()).getCore().getUser().getId() == post.getAuthor().getId()) {
                        _deletePost = post;
                        _popupWindow.showAsDropDown(itemView, nameContent.getWidth(), -itemView.getHeight() - DimenUtils.dip2px(getContext(),20));
                    } else {
                        PostV2 post1 = new PostV2<>();
                        post1.setId(post.getId()); //TODO: 暂时使用这种 不好的方式了
                        _editCm.setHint(getCommontTip(true));
                        _author.setVisibility(View.GONE);
                        _authorName.setText(post.getAuthor().getSpecialName());
                        onEditCommentWrap(post1);
                        eventY = (int) event.getRawY();
                    }
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });

            // Spans carry their own start and end, computed below from the name lengths before
            // they are applied.
            final List<MySpan> spans = new ArrayList<>();
            String namePrefix; // 名字前缀部分
            int is_bold_start = 0;
            int is_bold_end = 0;
            User specialUser = _Notepost.getAuthor();
            //评论某人
            if (post.getRoot() != null &&
                    post.getParent() != null &&
                    post.getParent().getAuthor() != null &&
                    post.getAuthor().getId() != post.getParent().getAuthor().getId() &&
                    _parentId != post.getParent().getId() &&
                    post.getParent().getId() != post.getRoot().getId()) {
                // This "X 回复 Y" form is used only when the reply answers someone else's reply
                // below the top-level comment: e.g. A answering B's reply under T reads "A 回复 B:
                // text", while a direct answer to T reads "A: text".
                MySpan span2 = new MySpan(post, getContext());
                MySpan span3 = new MySpan(post.getParent(), getContext());
                //TODO：span如果修改长度，那么就会增加start和end
                if (specialUser != null && specialUser.getId() == post.getAuthor().getId()) {
                    // For the post author the prefix gains " 作者"; with name "Li" the name span
                    // covers 0..3 (name plus space) and the badge covers 3..5, exactly "作者".
                    namePrefix = post.getAuthor().getSpecialName() + " 作者 回复 ";
                    span2.start = 0;
                    span2.end = post.getAuthor().getSpecialName().length() + 1;
                    is_bold_start = post.getAuthor().getSpecialName().length() + 1;
                    is_bold_end = post.getAuthor().getSpecialName().length() + 3;
                } else {
                    namePrefix = post.getAuthor().getSpecialName() + " 回复 ";
                    span2.start = 0;
                    span2.end = post.getAuthor().getSpecialName().length();
                }
                // The second name span starts right after the prefix and ends with the parent
                // author's name.
                span3.start = namePrefix.length();
                String namePrefix_v2 = namePrefix + post.getParent().getAuthor().getSpecialName();
                span3.end = namePrefix_v2.length();
                spans.add(span2);
                spans.add(span3);
            } else {
                // Not answering anyone: the prefix is just the name, or the name and " 作者" for the
                // post author, with the same badge offsets as above.
                namePrefix = post.getAuthor().getSpecialName(); //不是在给人回复
                final MySpan span1 = new MySpan(post, getContext());
                if (specialUser != null && specialUser.getId() == post.getAuthor().getId()) {
                    namePrefix = post.getAuthor().getSpecialName() + " 作者";
                    span1.start = 0;
                    span1.end = post.getAuthor().getSpecialName().length() + 1;
                    is_bold_start = post.getAuthor().getSpecialName().length() + 1;
                    is_bold_end = post.getAuthor().getSpecialName().length() + 3;
                } else {
                    span1.start = 0;
                    span1.end = post.getAuthor().getSpecialName().length(); //非帖子作者，只标记名字部分
                }
                spans.add(span1);
            }
            // The reply text after ": " gets its own colour, from the end of the prefix to the end
            // of the line.
            namePrefix = namePrefix + ": ";
            replyContent = namePrefix + replyContent;
            SpannableString spannableString = new SpannableString(replyContent);
            for (MySpan span : spans) {
                spannableString.setSpan(span, span.start, span.end, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3d3d3d)), namePrefix.length(), replyContent.length(), spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The badge span replaces the 作者 characters located by is_bold_start and is_bold_end;
            // it is applied only for the post author.
            if (specialUser != null && specialUser.getId() == post.getAuthor().getId()){
                BgTextSpan bgTextSpan = new BgTextSpan(context,getResources().getColor(R.color.main_white),"作者");
                spannableString.setSpan(bgTextSpan, is_bold_start, is_bold_end, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nameContent.setMovementMethod(LinkMovementMethod.getInstance());
            nameContent.setText(spannableString);
            return itemView;
        }
    }

    /**
     * Clickable name inside a reply line: tapping opens that post's author's detail page; it is
     * drawn bold in the name colour without an underline. start and end are set by
     * SubCommentAdapter before the span is applied.
     */
    public static class MySpan extends ClickableSpan {
        int start;
        int end;
        private final Post mPost;
        private final Context mContext;

        public MySpan(Post post, Context ctx) {
            super();
            mPost = post;
            mContext = ctx;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // 进入用户详情
            Context context=view.getContext();
            context.startActivity(UserDetail2Fragment.buildPickIntent(context, mPost.getAuthor()));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Overrides the default link look, so names do not show the usual underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.color_2d405d));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Seven fetchers kept across recreation; each purpose (detail, follow, actions, comments,
     * marks, read, delete) has its own instance, while onData tells responses apart by fetcher
     * type and response code.
     */
    static class Data {
        PostV2Fetcher postV2Fetcher;
        UserFetcher userFetcher;
        PostFetcher postFetcher;
        PostFetcher postComment;
        PostFetcher postFetcherMark;
        PostFetcher postFetcherRead;
        PostFetcher postFetcherDelete;


        Data(Context context) {
            postV2Fetcher = new PostV2Fetcher(context);
            userFetcher = new UserFetcher(context);
            postFetcher = new PostFetcher(context);
            postComment = new PostFetcher(context);
            postFetcherMark = new PostFetcher(context);
            postFetcherRead = new PostFetcher(context);
            postFetcherDelete = new PostFetcher(context);
        }

        /**
         * Attaches the view to every fetcher at once; onResume passes the fragment and onPause
         * passes null.
         */
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
            userFetcher.takeView(view);
            postFetcher.takeView(view);
            postComment.takeView(view);
            postFetcherMark.takeView(view);
            postFetcherRead.takeView(view);
            postFetcherDelete.takeView(view);
        }
    }
}
