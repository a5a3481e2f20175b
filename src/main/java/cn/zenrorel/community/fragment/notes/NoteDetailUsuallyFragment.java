/*
 * Shows one community post's detail screen, either as a native layout with an image pager, text
 * and tags or as a web page, and lets the viewer like, favorite, comment, follow the author,
 * share, copy a link and delete the post. Only the id and title come in through the launch
 * arguments; onViewCreated asks a PostV2Fetcher for the full post, and onData routes every fetcher
 * result by fetcher type and `what` code into the update methods. Several fetchers share this
 * fragment as their view: they are attached in onViewCreated and onResume and detached in onPause,
 * so results arrive only while the fragment is attached to them. The like and favorite flags and
 * the post counter are shared state, rewritten from server marks on each resume and changed
 * locally right away on taps. Child screens report back through onActivityResult, which mostly
 * defers its work through scheduleOnResume and sets this activity's result so the caller learns
 * whether to refresh.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.community.fragment.label.LabelHomeFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.widget.CustomWebView;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.WrapLinearLayout;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.event.FollowEvent;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 图文帖详情
 */
@Route(path = "/community/NoteDetailUsuallyFragment")
public class NoteDetailUsuallyFragment extends FragmentX implements Fetcher.View<DataWrapper>, CustomWebView.OnImageLongClickResult {

    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";
    /**
     * Mark names sent to and read from the server, used by index: 0 is a like, 1 a favorite, 2 a
     * read and 3 a share.
     */
    private static final String[] MARKS = {"like", "fav", "read", "share"};

    /**
     * Request codes for startActivityForResult; onActivityResult tells the child screens apart by
     * these values and reads the chosen option id from the "data" extra.
     */
    static final int REQUEST_CODE_ACTIONS = 0;
    static final int REQUEST_CODE_MODIFY = 1;
    static final int REQUEST_CODE_COMMENT = 2;
    static final int REQUEST_CORE_SHARE = 3;
    static final int REQUEST_CORE_BITMAP = 4;

    TextView _support;
    TextView _comment;
    TextView _fav;
    TextView _share;
    ImageView _ivHeader;
    TextView _tvName;
    TextView _tvOffice;
    ImageView _tvIden;
    TextView _follow;
    TextView _commentCount;
    RadioGroup _radioGroup;
    TextView _detail;
    RelativeLayout _tagWrap;
    TextView _sendTime;
    ViewPager _viewPager;
    View _supportWrap;
    View _favWrap;
    View _delete;
    EditText _editCm;
    View _editCommentWrap;
    View _shareContentVrap;
    /**
     * The post being shown. It first holds only the id and title parsed from the arguments and is
     * replaced by the full server copy when the detail response arrives.
     */
    PostV2 _Notepost;
    View _nativePost;
    View _postCommentWrap;
    TextView _postComment;
    View _line;
    WrapLinearLayout _praisors;
    TextView _praisorsNum;
    ImageView _praisorExpand;
    PostV2Fetcher _postSimple;
    UserFetcher _userFetcher;
    CustomWebView _customWebView;
    /**
     * QR decode result of the last long-pressed web image, kept so the chooser's answer in
     * onActivityResult can still act on it.
     */
    Result _result;
    TextView _centerView;
    View _headerWrap;
    ImageView _rightView;
    View _webViewLine;
    View _bottomWrap;
    View _bottomWrapWeb;

    View _supportweb;
    TextView _commentCountWeb;

    PostFetcher _postFetcher;
    PostFetcher _postFetcherMark;
    PostFetcher _postFetcherRead;
    PostFetcher _postFetcherDelete;

    /**
     * URL of the last long-pressed web image, read back when the user picks the save option.
     */
    String _imageUrl;
    private SsoHandler mSsoHandler;
    @State
    boolean _isFav = false;
    @State
    boolean _isSupport = false;
    @State
    boolean _isFollow = false;
    ImageView _supportIcon;

    private IWXAPI _api;

    /**
     * Serializes the whole Post to JSON under ARG_POST, but onCreate keeps only its id and title,
     * so everything else on screen comes from the detail request.
     */
    public static Intent buildPickIntent(Context context, Post post) {
        Bundle args = new Bundle();
        args.putString(ARG_POST, post.toJsonString());
        Intent intent = ChatContainerActivity.buildIntent(context, NoteDetailUsuallyFragment.class, args, "");
        return intent;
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

    /**
     * When the post's author is the signed-in user, swaps in the blue "more" icon and hides the
     * follow button, since a user cannot follow themselves; otherwise the follow button is shown.
     */
    void updateRightView(){
        long curUserId = Session.getInstance(getContext()).getCore().getUser().getId();
        if (_Notepost.getAuthor() != null && Session.getInstance(getContext()).getCore().getUser() != null
                && _Notepost.getAuthor().getId() == curUserId) {
            _rightView.setImageResource(R.drawable.ic_more_blue);
            if (_follow != null) {
                _follow.setVisibility(View.GONE);
            }
        } else {
            if (_follow != null) {
                _follow.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The right action bar button opens or closes the share panel, the overlay holding the WeChat,
     * QQ, Weibo, favorite and copy-link options.
     */
    @Override
    public void onActionBarRightClick() {
        if (_shareContentVrap.getVisibility() == View.VISIBLE) {
            _shareContentVrap.setVisibility(View.GONE);
        } else {
            _shareContentVrap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Each resume reattaches all six fetchers and calls loadMark, so marks and counters are
     * fetched again after returning from a comment, edit or login screen.
     */
    @Override
    public void onResume() {
        onEvent("post_show");
        super.onResume();
        _postFetcher.takeView(this);
        _postFetcherMark.takeView(this);
        _postFetcherRead.takeView(this);
        _postSimple.takeView(this);
        _postFetcherDelete.takeView(this);
        _userFetcher.takeView(this);
        loadMark();
    }


    /**
     * Detaching with null stops results from being delivered into views that may no longer be
     * usable while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
        _postFetcherMark.takeView(null);
        _postFetcherDelete.takeView(null);
        _postFetcherRead.takeView(null);
        _postSimple.takeView(null);
        _userFetcher.takeView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no argument the JSON falls back to "{}", so the parsed Post gives default id and
        // title values.
        String json = Utils.getArgumentString(this, ARG_POST, "{}");
        _Notepost = new PostV2();
        Post post = (Post) RestHelper.getInstanceByJSON(json, Post.class);
        _Notepost.setId(post.getId());
        _Notepost.setTitle(post.getTitle());
        // Separate PostFetcher instances let counter, mark, read and delete requests run side by
        // side; onData still tells their results apart only by the response `what` code, not by
        // instance.
        _postFetcher = new PostFetcher(getContext());
        _postFetcherMark = new PostFetcher(getContext());
        _postFetcherDelete = new PostFetcher(getContext());
        _postFetcherRead = new PostFetcher(getContext());
        _postSimple = new PostV2Fetcher(getContext());
        _userFetcher = new UserFetcher(getContext());
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note_usually_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _customWebView = view.findViewById(R.id.custom_webview);
        initIds(view);
        // Only four fetchers are attached here; the delete and user fetchers are first attached in
        // onResume.
        _postFetcher.takeView(this);
        _postFetcherMark.takeView(this);
        _postFetcherRead.takeView(this);
        _postSimple.takeView(this);
        // Like and favorite wraps stay unclickable until the first mark response arrives in
        // onData, so a tap cannot act on flags that were not yet loaded.
        _supportWrap.setClickable(false);
        _favWrap.setClickable(false);
        // Starts the detail request; its answer arrives in onData under RESP_POST_DETAIL and
        // decides between the native and web layouts.
        _postSimple.getPostDetail(_Notepost.getId());
        loading();
        _customWebView.setOnImageLongClickResult(this);
        if (!TextUtils.isEmpty(_Notepost.getTitle())) {
            _centerView.setText(_Notepost.getTitle());
        }
        WindowManager wm = (android.view.WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int hight = wm.getDefaultDisplay().getHeight();
        // After each layout pass, shows the inline comment box only when the divider line sits
        // more than 200dp above the screen height and has been laid out (top not 0). Example:
        // height 1920px at density 3 gives 600px; a line top of 1200 leaves 720 > 600, so the box
        // appears.
        _nativePost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (hight - _line.getTop() > DimenUtils.dip2px(getContext(), 200) && _line.getTop() != 0) {
                    _editCommentWrap.setVisibility(View.VISIBLE);
                } else {
                    _editCommentWrap.setVisibility(View.GONE);
                }
            }
        });

    }

    void initIds(View view) {
        _headerWrap = view.findViewById(R.id.header_wrap);
        _comment = view.findViewById(R.id.comment);
        _fav = view.findViewById(R.id.fav);
        _support = view.findViewById(R.id.support);
        _share = view.findViewById(R.id.share);
        _ivHeader = view.findViewById(R.id.header_img);
        _tvName = view.findViewById(R.id.name);
        _tvIden = view.findViewById(R.id.is_iden);
        _tvOffice = view.findViewById(R.id.office);
        _follow = view.findViewById(R.id.follow);
        _commentCount = view.findViewById(R.id.comment_count);
        _commentCountWeb = view.findViewById(R.id.comment_count_web);
        _radioGroup = view.findViewById(R.id.page_indicator);
        _detail = view.findViewById(R.id.text);
        _tagWrap = view.findViewById(R.id.tag_wrap);
        _sendTime = view.findViewById(R.id.send_time);
        _viewPager = view.findViewById(R.id.viewPage);
        _supportWrap = view.findViewById(R.id.support_wrap);
        _favWrap = view.findViewById(R.id.fav_wrap);
        _nativePost = view.findViewById(R.id.native_post);
        _shareContentVrap = view.findViewById(R.id.share_content_wrap);
        _webViewLine = view.findViewById(R.id.webview_line);
        _delete = view.findViewById(R.id.delete);
        _editCommentWrap = view.findViewById(R.id.edit_comment_wrap);
        _line = view.findViewById(R.id.line);
        _editCm = view.findViewById(R.id.edit_cm);
        _postCommentWrap = view.findViewById(R.id.post_comment_wrap);
        _postComment = view.findViewById(R.id.post_comment);
        _supportIcon = view.findViewById(R.id.support_icon);
        _praisors = view.findViewById(R.id.praisors);
        _praisorsNum = view.findViewById(R.id.praisors_num);
        _praisorExpand = view.findViewById(R.id.praisor_expand);
        _bottomWrap = view.findViewById(R.id.bottom_wrap);
        _bottomWrapWeb = view.findViewById(R.id.bottom_wrap_web);
        _supportweb = view.findViewById(R.id.support_web);

        // The indicator is driven from onPageScrolled, whose first argument is the leftmost
        // visible page, so the checked dot follows the page during a drag rather than waiting for
        // onPageSelected.
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                NoteDetailUsuallyFragment.this.onPageSelected(i);
            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        view.findViewById(R.id.edit_comment_web).setOnClickListener(v -> {
            onCommentClicked();
        });

        view.findViewById(R.id.comment_count_wrap).setOnClickListener(v -> {
            onCommentClicked();
        });

        view.findViewById(R.id.share_to_circle).setOnClickListener(v -> {
            shareToCircleClicked();
        });

        view.findViewById(R.id.share_to_friend).setOnClickListener(v -> {
            shareToFirendClicked();
        });

        view.findViewById(R.id.shou_cang).setOnClickListener(v -> {
            onFavClicked();
        });

        view.findViewById(R.id.copy).setOnClickListener(v -> {
            onCopyClicked();
        });

        view.findViewById(R.id.tv_weibo).setOnClickListener(v -> {
            shareToWeibo();
        });

        view.findViewById(R.id.tv_qq).setOnClickListener(v -> {
            shareToQQ();
        });

        view.findViewById(R.id.follow).setOnClickListener(v -> {
            onFollowClicked();
        });

        // Both the native bottom-bar wrap and the web-mode support button lead to
        // onSupportClicked, which only ever adds a like.
        view.findViewById(R.id.post_comment_wrap).setOnClickListener(v -> {
            onSupportClicked();
        });

        view.findViewById(R.id.support_web).setOnClickListener(v -> {
            onSupportClicked();
        });

        view.findViewById(R.id.edit_comment).setOnClickListener(v -> {
            onEditCommentWrap();
        });

        view.findViewById(R.id.commit).setOnClickListener(v -> {
            onCommentCommitClicked();
        });

        view.findViewById(R.id.share_content_wrap).setOnClickListener(v -> {
            onShareContentWrap();
        });

        view.findViewById(R.id.delete).setOnClickListener(v -> {
            onDeleteClicked();
        });

        // Toggles the liker list between two lines and all lines; more than two shown lines means
        // it is expanded, so the tap collapses it back to two.
        _praisorExpand.setOnClickListener(v -> {
            if (_praisors.getShowLineNum() > 2) {
                _praisors.setShowLineNum(2);
                _praisorExpand.setImageResource(R.drawable.zhankai);
            } else {
                _praisors.setShowAll();
                _praisorExpand.setImageResource(R.drawable.shouqi);
            }
        });
    }

    /**
     * Web mode: hides the native layout and loads the post's detail URL, sending the session token
     * as an Authorization header only when Utils.isWebNeedToken accepts that URL.
     */
    void loadData() {
        _nativePost.setVisibility(View.GONE);
        _customWebView.setVisibility(View.VISIBLE);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", Session.getInstance(getContext()).getAccessToken());
        if (Utils.isWebNeedToken(_Notepost.getDetailUrl(getContext()))) {
            _customWebView.loadUrl(_Notepost.getDetailUrl(getContext()), header);
        } else {
            _customWebView.loadUrl(_Notepost.getDetailUrl(getContext()));
        }
    }

    /**
     * Article posts hide the author header altogether; for other posts the author fields are
     * filled but the header stays as laid out.
     */
    void updateHeader() {
        if ("article".equals(_Notepost.getTopic())) {
            _headerWrap.setVisibility(View.GONE);
        }
        User author = _Notepost.getAuthor();
        if (author != null) {
            Glide.with(getContext()).load(author.getHeaderUrl(getContext())).centerCrop()
                    .placeholder(Tools.getGenderRes(author.getGender()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(_ivHeader);
            _ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEvent("record_user");
                    startActivity(UserDetail2Fragment.buildPickIntent(getContext(), _Notepost.getAuthor()));
                }
            });

            _tvName.setText(author.getNickname());
            // Certified authors show organization and job separated by a space, which is only
            // added when an organization was appended. Example: organization "A", job "B" gives "A
            // B"; organization empty, job "B" gives "B". Uncertified authors get a fixed label
            // instead.
            StringBuilder orgAndJob = new StringBuilder("");
            if (ValidateUtil.isCertification(author)) {
                if (!TextUtils.isEmpty(author.getOrganization())) {
                    orgAndJob.append(author.getOrganization());
                }
                if (!TextUtils.isEmpty(orgAndJob.toString())) {
                    orgAndJob.append(" ");
                }
                if (!TextUtils.isEmpty(author.getJob())) {
                    orgAndJob.append(author.getJob());
                }
            } else {
                orgAndJob.append("未认证");
            }
            _tvOffice.setText(orgAndJob.toString());
            if (ValidateUtil.isCertification(_Notepost.getAuthor())) {
                _tvIden.setVisibility(View.VISIBLE);
            } else {
                _tvIden.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Native mode: shows the body text, one indicator dot per image with the first checked, the
     * image pager, tags, publish time and title.
     */
    void updateView() {
        _nativePost.setVisibility(View.VISIBLE);
        _customWebView.setVisibility(View.GONE);
        Body bodyDetail = (Body) _Notepost.getBodyDetail(Body.class);
        if (bodyDetail != null) {
            if (!TextUtils.isEmpty(bodyDetail.getText())) {
                _detail.setText(bodyDetail.getText().trim());
            }
            _radioGroup.removeAllViews();
            List<Image> list = bodyDetail.getImages();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    LayoutInflater.from(getContext()).inflate(R.layout.note_page_indicator_item, _radioGroup, true);
                }
                if (_radioGroup.getChildCount() > 0) {
                    ((RadioButton) _radioGroup.getChildAt(0)).setChecked(true);
                }
                // The dot row is hidden for a single image, since one dot carries no position
                // information.
                if (list.size() > 1) {
                    _radioGroup.setVisibility(View.VISIBLE);
                } else {
                    _radioGroup.setVisibility(View.GONE);
                }
                _viewPager.setAdapter(new Adapter(list));
            } else {
                _radioGroup.setVisibility(View.GONE);
            }
        }
        initLayout(_tagWrap, _Notepost.getTags());
        if (_Notepost.getCreatedAt() != null) {
            _sendTime.setText("发布于" + Tools.getPublishTime(_Notepost.getCreatedAt()));
        }
        if (!TextUtils.isEmpty(_Notepost.getTitle())) {
            _centerView.setText(_Notepost.getTitle());
        }
    }

    /**
     * Puts the current user at the front of the liker list after a local like and rebuilds the
     * names. The 500ms delay gives the wrap layout time to lay out so getAllLines reflects the new
     * list before deciding to collapse it to two lines.
     */
    public void updatePrasiors() {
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

    /**
     * Builds one clickable bold name per liker, each opening that user's profile. The count line
     * is read from the post's like marks rather than from items. Names use the nickname, else the
     * name, with a full-width comma after all but the last: [A, B, C] becomes "A，", "B，", "C".
     */
    void setLayoutPrasiors(WrapLinearLayout wrapLinearLayout, List<User> items) {
        _praisorsNum.setText(String.format("%d位医生觉得很赞", ListUtils.isEmpty(_Notepost.getLikeMarks()) ? 0 : _Notepost.getLikeMarks().size()));
        wrapLinearLayout.removeAllViews();
        if (ListUtils.isEmpty(items)){
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            User user = items.get(i);
            TextView textView = new TextView(context);
            String name = "";
            if (!TextUtils.isEmpty(user.getNickname())) {
                name = user.getNickname();
            } else {
                name = user.getName();
            }
            if (i != items.size() - 1) {
                name += "，";
            }
            textView.setText(name);
            textView.setTextSize(12);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(context.getResources().getColor(R.color.color_2d405d));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            wrapLinearLayout.addView(textView);
            textView.setOnClickListener(v -> {
                context.startActivity(UserDetail2Fragment.buildPickIntent(context, user));
            });
        }
    }

    /**
     * Checks only the dot whose index equals position and unchecks the rest, so exactly one dot is
     * checked while position is within range.
     */
    void onPageSelected(int position) {
        for (int i = 0; i < _radioGroup.getChildCount(); i++) {
            ((RadioButton) _radioGroup.getChildAt(i)).setChecked(i == position);
        }
    }

    /**
     * Called after a long press on a web image. It tries to decode a QR code from the bitmap with
     * ZXing and, whatever the outcome, opens a single-choice list with "save image" (id 1) and,
     * only when decoding succeeded, "scan QR code" (id 2); the choice returns under
     * REQUEST_CORE_BITMAP.
     */
    @Override
    public void callBack(String urlStr, Bitmap bitmap) {
        _imageUrl = urlStr;
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        Map<DecodeHintType, Object> decodeHintTypeObjectMap = new HashMap<DecodeHintType, Object>();
        decodeHintTypeObjectMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapLuminanceSource bitmapLuminanceSource = new BitmapLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(bitmapLuminanceSource));
        QRCodeReader qrCodeReader = new QRCodeReader();
        Result result = null;
        try {
            // A decode failure is caught and logged, leaving result null so the QR option is not
            // offered.
            result = qrCodeReader.decode(binaryBitmap, decodeHintTypeObjectMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        _result = result;
        ArrayList<Integer> data2 = new ArrayList<>();
        ArrayList<String> data1 = new ArrayList<>();
        data1.add("保存图片");
        data2.add(1);
        if (result != null) {
            data1.add("识别二维码");
            data2.add(2);
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), data1, data2), REQUEST_CORE_BITMAP);
    }

    // 画标签
    void initLayout(RelativeLayout mTagContainerLayout, List<Item> topics) {
        // A null tag list returns before removeAllViews, so any tags already drawn stay on screen.
        if (topics == null) {
            return;
        }
        /** 清空所有的 View */
        mTagContainerLayout.removeAllViews();
        WindowManager wm = (android.view.WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // 用于测量标签文本宽度
        TextView _tvTemp = new TextView(getActivity());
        _tvTemp.setTextSize(12);

        // 每个单个View之间真实的布局距离
        int viewDivider = DimenUtils.dip2px(getContext(), 11);
        // 标签自带的Padding
        int pandding = DimenUtils.dip2px(getContext(), 11);


        int pandding_p = DimenUtils.dip2px(getContext(), 4);

        // 显示的List
        List<List<Item>> rowViews = new ArrayList<List<Item>>();

        // 根据逻辑计算可以显示的文本信息，和相关对应关系
        List<Item> showBeans = new ArrayList<Item>();
        // 当前行剩余可用宽度
        int nTotalSpace = width - DimenUtils.dip2px(getContext(), 24);
        for (int i = 0; i < topics.size(); i++) {
            Item _BeanTemp = topics.get(i);
            float fWidth = _tvTemp.getPaint().measureText(_BeanTemp.getName()) + pandding + pandding + viewDivider;
            if (nTotalSpace > fWidth) {
                nTotalSpace -= fWidth;
                showBeans.add(_BeanTemp);
            } else {
                nTotalSpace = width - DimenUtils.dip2px(getContext(), 24);
                nTotalSpace -= fWidth;
                showBeans = new ArrayList<Item>();
                showBeans.add(_BeanTemp);
            }

            // A new row list is added once, when it is created; later tags on that row are
            // appended to the same list object in place.
            if (!rowViews.contains(showBeans)) {
                rowViews.add(showBeans);
            }
        }

        // 可以显示的View，依照行列上下显示
        for (int j = 0; j < rowViews.size(); j++) {
            List<Item> _dataTemp = rowViews.get(j);
            for (int k = 0; k < _dataTemp.size(); k++) {
                final Item topic = _dataTemp.get(k);
                TextView _tvTagText = new TextView(getContext());
                _tvTagText.setGravity(Gravity.CENTER);
                _tvTagText.setTextSize(12);
                _tvTagText.setBackgroundResource(R.drawable.bg_gray_main_2);
                _tvTagText.setTextColor(getResources().getColor(R.color.color_42));
                _tvTagText.setSingleLine(true);
                _tvTagText.setText(topic.getName());
                _tvTagText.setTag(false);
                _tvTagText.setPadding(pandding, pandding_p, pandding, pandding_p);
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tag gets id (row+1)*1000 + column, so the first tag of row j has id
                // j*1000+... and the next row can anchor BELOW it using (j)*1000. Example: row 1
                // column 2 gets id 2002, sits below id 1000 and right of 2001.
                int ids = (j + 1) * 1000 + k;
                _tvTagText.setId(ids);
                _tvTagText.setClickable(true);

                layoutParam.addRule(RelativeLayout.BELOW, (j) * 1000);
                layoutParam.addRule(RelativeLayout.RIGHT_OF, ids - 1);
                // The last row gets 11dp above and below so the container ends with bottom
                // spacing; other rows get 12dp above only.
                if (j == (rowViews.size() - 1)) {
                    layoutParam.setMargins(0, DimenUtils.dip2px(getContext(), 11), viewDivider, DimenUtils.dip2px(getContext(), 11));
                } else {
                    layoutParam.setMargins(0, DimenUtils.dip2px(getContext(), 12), viewDivider, 0);
                }
                mTagContainerLayout.addView(_tvTagText, layoutParam);
                _tvTagText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(LabelHomeFragment.buildPickIntent(context, topic, true));
                    }
                });
            }
        }

    }

    /**
     * Runs on every resume: fetches the user's marks and the counters, and posts a "read" mark;
     * the read mark's response comes back as POST_MARK and also refreshes the like and favorite
     * flags.
     */
    void loadMark() {
        _postFetcherMark.getMark(_Notepost.getId());
        _postFetcher.postCounter(_Notepost.getId());
        _postFetcherRead.postMark(_Notepost.getId(), MARKS[2]);
    }

    /**
     * A missing counter is replaced by a new Counter so the getters below have an object to read;
     * the long counts are cast to int for display.
     */
    void updataView() {
        if (_Notepost.getCounter() == null) {
            _Notepost.setCounter(new Counter());
        }
        updataIsFav(_isFav, (int) _Notepost.getCounter().getFav());
        updataIsSupport(_isSupport, (int) _Notepost.getCounter().getLike());
        updataIsComment(false, (int) _Notepost.getCounter().getComment());
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (fetcher instanceof PostFetcher) {
            // 6: 评论, 3: 计数, 4/5/17: 标记, 16: 删除
            if (dataWrapper != null && dataWrapper.what == PostFetcher.POST_COMMENT) {
                dismissProgressDialog();
                Post post = new Post();
                post.setId(_Notepost.getId());
                _editCm.setText("");
                invisiableInput();
                startActivityForResult(CommentListFragment.buildPickIntent(getContext(), post), REQUEST_CODE_COMMENT);
            } else if (dataWrapper != null && dataWrapper.what == PostFetcher.POST_COUNTER) {
                Counter counter = (Counter) dataWrapper.data;
                _Notepost.setCounter(counter);
                updataView();
            } else if (dataWrapper != null && (dataWrapper.what == PostFetcher.POST_MARK || dataWrapper.what == PostFetcher.POST_GET_MARK || dataWrapper.what == PostFetcher.DELETE_MARK)) {
                // The flags are cleared and then set from the returned names, so a mark absent
                // from the list turns its flag off. Example: ["read", "fav"] gives _isSupport
                // false and _isFav true.
                List<String> marks = (List<String>) dataWrapper.data;
                _isSupport = false;
                _isFav = false;
                if (marks != null) {
                    for (String mark : marks) {
                        if (MARKS[0].equals(mark)) {
                            _isSupport = true;
                        } else if (MARKS[1].equals(mark)) {
                            _isFav = true;
                        }
                    }
                }
                _supportWrap.setClickable(true);
                _favWrap.setClickable(true);
                updataView();
                // Result with needRefresh false plus the current post JSON, so the caller can
                // update this post's counters without reloading its list.
                Intent intent = new Intent();
                intent.putExtra("needRefresh", false);
                intent.putExtra("post", _Notepost.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, intent);

            } else if (dataWrapper.what == PostFetcher.POST_DELETE) {
                if (dataWrapper.data != null) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("needRefresh", true);
                    intent.putExtra("post", _Notepost.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                dismissProgressDialog();
            }
        } else if (fetcher instanceof PostV2Fetcher) {
            // 2: 帖子详情
            if (dataWrapper.what == PostV2Fetcher.RESP_POST_DETAIL) {
                if (dataWrapper.data != null) {
                    loadingOk();
                    ResponseData data = (ResponseData) dataWrapper.data;
                    if (data.getError() == null) {
                        _Notepost = (PostV2) data.getData();
                        // Status 1 and 2 show a failure screen and skip filling the layout, so
                        // header, tags and buttons are never populated for those posts.
                        if (_Notepost.getStatus() == 1){
                            loadFail(R.drawable.ic_no_data, "帖子已被删除");
                        } else if (_Notepost.getStatus() == 2){
                            loadFail(R.drawable.ic_no_data, "帖子不存在");
                        } else {
                            User user = _Notepost.getAuthor();
                            if (user != null) {
                                if (user.getId() == Session.getInstance(getContext()).getCore().getUser().getId()) {
                                    _follow.setVisibility(View.GONE);
                                }
                                // Asks whether the user follows the author; the answer comes back
                                // under GET_IS_FOLLOW and sets the follow button.
                                _userFetcher.isFollows(String.valueOf(user.getId()), "~");
                            }
                            // Forced web posts and article posts use the web layout and the web
                            // bottom bar, with the liker list shown and collapsed to two lines
                            // after the same 500ms delay as updatePrasiors.
                            if (_Notepost.isForceWebView() || "article".equals(_Notepost.getTopic())) {
                                loadData();
                                _webViewLine.setVisibility(View.VISIBLE);
                                _bottomWrapWeb.setVisibility(View.VISIBLE);
                                _bottomWrap.setVisibility(View.GONE);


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
                            } else {
                                _webViewLine.setVisibility(View.GONE);
                                updateView();
                            }
                            updateHeader();
                            updateDeleteView();
                        }
                    } else {
                        loadFail(data.getError().message);
                    }
                } else {
                    loadFail();
                }
            }
        } else if (fetcher == _userFetcher) {
            // 5: 是否已关注
            if (dataWrapper.what == UserFetcher.GET_IS_FOLLOW) {
                // The follow answer is compared as the string "true"; any other value, including
                // null, counts as not following. Either way a FollowEvent is posted so other
                // screens can sync their follow state for this author.
                if ("true".equals(dataWrapper.data)) {
                    _isFollow = true;
                    _follow.setText("已关注");
                    _follow.setTextColor(getResources().getColor(R.color.main_white));
                    _follow.setBackgroundResource(R.drawable.bg_blue_1);
                    EventBus.getDefault().post(new FollowEvent(_Notepost.getAuthor().getId(), true, true));
                } else {
                    _isFollow = false;
                    _follow.setText("+关注");
                    _follow.setTextColor(getResources().getColor(R.color.main_blue));
                    _follow.setBackgroundResource(R.drawable.bg_blue_0);
                    EventBus.getDefault().post(new FollowEvent(_Notepost.getAuthor().getId(), false, true));
                }
            } else {
                // Any other user fetcher result, such as a follow or unfollow response, triggers a
                // new follow query so the button reflects the server state.
                User user = _Notepost.getAuthor();
                _userFetcher.isFollows(String.valueOf(user.getId()), "~");
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the comment list for this post; on return, onActivityResult sets the activity result
     * with the current post.
     */
    void onCommentClicked() {
        onEvent("record_comment");
        Post post = new Post();
        post.setId(_Notepost.getId());
        post.setTitle(_Notepost.getTitle());
        startActivityForResult(CommentListFragment.buildPickIntent(getContext(), post), REQUEST_CODE_COMMENT);
    }

    void onShareClicked() {
        onEvent("post_share");
        _shareContentVrap.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a WeChat webpage share with the bundled icon as thumbnail, then loads the share image
     * at 180x180. The request is only sent from the Glide callback, with the loaded image on
     * success or the bundled icon on failure, so every path sends it exactly once.
     */
    void shareTo(int area) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = _Notepost.getShareDetail().getShare_link();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = _Notepost.getShareDetail().getShare_title();
        msg.description = _Notepost.getShareDetail().getShare_content();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = area;
        Glide.with(getContext()).load(_Notepost.getShareDetail().getShare_image()).asBitmap().override(180, 180).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                dismissProgressDialog();
                msg.setThumbImage(bitmap);
                _api.sendReq(req);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                dismissProgressDialog();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                msg.setThumbImage(thumb);
                _api.sendReq(req);

            }
        });
    }

    /**
     * Offers only the delete option, with id 1; the choice returns under REQUEST_CODE_ACTIONS.
     */
    void moreClicked() {
        ArrayList<String> data1 = new ArrayList<>();
        data1.add("删除");
        ArrayList<Integer> data2 = new ArrayList<>();
        data2.add(1);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), data1, data2), REQUEST_CODE_ACTIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Nothing here runs unless the child returned RESULT_OK, including the Weibo authorization
        // callback further down.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACTIONS) {
                final Integer id = (Integer) data.getSerializableExtra("data");
                // Option 0 opens the edit screen and option 1 deletes; the work is passed to
                // scheduleOnResume instead of running inside this callback.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 0) {
                            Post _post = new Post();
                            _post.setId(_Notepost.getId());
                            _post.setTitle(_Notepost.getTitle());
                            Intent intent = ReleaseNoteFragment.buildPickIntent(getContext(), "编辑帖子", _post);
                            startActivityForResult(intent, REQUEST_CODE_MODIFY);
                        } else if (id == 1) {
                            showProgressDialog("正在删除...");
                            _postFetcherDelete.postDelete(_Notepost.getId());
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_MODIFY) {
                // After an edit the returned post JSON replaces the current post, and the caller
                // is told to refresh its list.
                _Notepost = (PostV2) RestHelper.getInstanceByJSON(data.getStringExtra("post"), Post.class);
                Intent intent = new Intent();
                intent.putExtra("needRefresh", true);
                intent.putExtra("post", _Notepost.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                if (requestCode == REQUEST_CODE_COMMENT) {
                    Intent intent = new Intent();
                    intent.putExtra("needRefresh", false);
                    intent.putExtra("post", _Notepost.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
            }
            // The chosen id is passed straight to shareTo as the WeChat scene.
            if (requestCode == REQUEST_CORE_SHARE) {
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        shareTo(id);
                    }
                });
            }

            if (requestCode == REQUEST_CORE_BITMAP) {
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        // Option 2 opens the decoded QR text as an in-app schema link and shows a
                        // toast if no intent can be built; option 1 saves the long-pressed image
                        // on a new background thread.
                        if (id == 2) {
                            if (_result != null && !TextUtils.isEmpty(_result.getText())) {
                                String schema = _result.getText();
                                try {
                                    Intent intent = NavigationUtil.buildSchemaIntent(context, schema);
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    Toast.makeText(context, "未能识别的二维码", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else if (id == 1) {
                            SaveImageRunnable thread = new SaveImageRunnable(getContext(), _imageUrl);
                            new Thread(thread).start();
                        }
                    }
                });
            }

            // Hands the result to the Weibo SSO handler created in shareToWeibo so its
            // authorization flow can complete.
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The delete control is visible only to the post's author; INVISIBLE rather than GONE keeps
     * its space in the layout.
     */
    void updateDeleteView() {
        long curUserId = Session.getInstance(getContext()).getCore().getUser().getId();
        if (_Notepost.getAuthor() != null && Session.getInstance(getContext()).getCore().getUser() != null
                && _Notepost.getAuthor().getId() == curUserId) {
            _delete.setVisibility(View.VISIBLE);
        } else {
            _delete.setVisibility(View.INVISIBLE);
        }
    }

    void updataIsFav(boolean isFav, int num) {
        if (isFav) {
            _fav.setText("已收藏");
            _fav.setTextColor(getResources().getColor(R.color.main_blue));
            updateIcon(_fav, R.drawable.ic_collection_blue, num);
        } else {
            _fav.setText("收藏");
            _fav.setTextColor(getResources().getColor(R.color.text_gray_sub));
            updateIcon(_fav, R.drawable.ic_collection_gray, num);
        }
    }

    void updataIsComment(boolean isComment, int num) {
        _comment.setText("评论");
        _commentCount.setText("" + num);
        _commentCountWeb.setText("" + num);
        if (isComment) {
            _comment.setTextColor(getResources().getColor(R.color.main_blue));
            updateIcon(_comment, R.drawable.ic_comment_blue, num);
        } else {
            _comment.setTextColor(getResources().getColor(R.color.text_gray_sub));
            updateIcon(_comment, R.drawable.ic_comment_gray, num);
        }

    }

    /**
     * Replaces only the top compound drawable (index 1) and keeps the other three, then appends
     * the count to the text the caller just set. Example: "收藏" with num 3 becomes "收藏 (3)".
     */
    void updateIcon(TextView textView, int res, int num) {
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[1] = getResources().getDrawable(res);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        textView.append(" (" + num + ")");

    }

    /**
     * Waits 10ms on a Timer thread, forces the soft keyboard open through InputMethodManager, then
     * cancels the timer so its thread ends.
     */
    public static void TimerShowKeyboard(final View v) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                //自动弹出键盘
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                timer.cancel();

            }

        }, 10);
    }

    public void invisiableInput() {
        InputMethodManager imm = (InputMethodManager) _editCm.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_editCm.getWindowToken(), 0);
    }

    /**
     * Like onCommentClicked, but passes true to the comment list builder, so the comment screen
     * opens in its input mode.
     */
    void onEditCommentWrap() {
        onEvent("record_comment");
        Post post = new Post();
        post.setId(_Notepost.getId());
        post.setTitle(_Notepost.getTitle());
        startActivityForResult(CommentListFragment.buildPickIntent(getContext(), post, true), REQUEST_CODE_COMMENT);
    }

    /**
     * Empty input is ignored. On success onData clears the box, hides the keyboard and opens the
     * comment list.
     */
    void onCommentCommitClicked() {
        if (TextUtils.isEmpty(_editCm.getText().toString())){
            return;
        }
        Post post = new Post();
        post.setId(_Notepost.getId());
        post.setBody(_editCm.getText().toString());
        _postFetcher.postComment(post);
        showProgressDialog();
    }

    /**
     * Unfollows when already following, otherwise follows; either response reaches onData's
     * non-GET_IS_FOLLOW branch, which queries the follow state again.
     */
    void onFollowClicked() {
        User user = _Notepost.getAuthor();
        if (_isFollow) {
            _userFetcher.deleteFollows(String.valueOf(user.getId()), "~");
        } else {
            onEvent("record_follow");
            _userFetcher.follows(user.getId(), "~");
        }
    }

    void onShareContentWrap() {
        _shareContentVrap.setVisibility(View.GONE);
    }

    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline);
        shareEvent("微信朋友圈");
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * Sends a QQ share with title, summary, target link and image URL from the post's share
     * details; only errors are reported to the user, as a toast.
     */
    void shareToQQ() {
        shareEvent("qq");
        _shareContentVrap.setVisibility(View.GONE);
        Tencent _qqAPI = Tencent.createInstance("YOUR_QQ_APP_ID", this.context.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", _Notepost.getShareDetail().getShare_title());// 标题
        bundle.putString("summary", _Notepost.getShareDetail().getShare_content());
        // 内容地址
        bundle.putString("targetUrl", _Notepost.getShareDetail().getShare_link());
        // 分享图片地址
        bundle.putString("imageUrl", _Notepost.getShareDetail().getShare_image());
        bundle.putString("appName", "示例应用");
        _qqAPI.shareToQQ(getActivity(), bundle, new IUiListener() {
            @Override
            public void onError(UiError arg0) {
                ToastUtil.setToast(getContext(), arg0.errorMessage);
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onComplete(Object arg0) {
            }
        });
    }

    /**
     * Logs a share event with all tag names joined without separators and a post type derived from
     * the topic; any topic not listed falls back to the default type.
     */
    private void shareEvent(String shareWay) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(_Notepost.getTags())) {
            ArrayList<Item> tags = (ArrayList<Item>) _Notepost.getTags();
            for (Item tag : tags) {
                builder.append(tag.getName());
            }
        }
        String postType = "病例";
        if (TextUtils.equals(_Notepost.getTopic(), "news")) {
            postType = "资讯";
        } else if (TextUtils.equals(_Notepost.getTopic(), "train")){
            postType = "培训";
        } else if (TextUtils.equals(_Notepost.getTopic(), "live.playing") || TextUtils.equals(_Notepost.getTopic(), "live.preview")){
            postType = "直播";
        } else if (TextUtils.equals(_Notepost.getTopic(), "live.replay")) {
            postType = "视频";
        }
        new EventBuilder("PostShare")
                .put("postID", String.valueOf(_Notepost.getId()))
                .put("post_name", _Notepost.getTitle())
                .put("post_tag", builder.toString())
                .put("post_type", postType)
                .put("share_way", shareWay)
                .postEvent();
    }

    /**
     * Likes are only added, never removed. Without a bound phone number the user is sent to bind
     * one first. The flag, counter and liker list change at once, before the server answers.
     */
    void onSupportClicked() {
        onEvent("record_like");
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            FragmentHelpProfile.startBindPhoneNumberFragment();
            return;
        }
        if (!_isSupport) {
            _isSupport = true;
            _postFetcher.postMark(_Notepost.getId(), MARKS[0]);
            _Notepost.getCounter().setLike(_Notepost.getCounter().getLike() + 1);
            updatePrasiors();
        }
    }


    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession);
        shareEvent("微信好友");
        _shareContentVrap.setVisibility(View.GONE);

    }

    /**
     * Toggles the favorite mark with the same phone-binding rule, changes the local count by one
     * at once and refreshes only the favorite button.
     */
    void onFavClicked() {
        onEvent("record_keep");
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            FragmentHelpProfile.startBindPhoneNumberFragment();
            return;
        }
        if (_isFav) {
            _isFav = false;
            _postFetcher.deleteMark(_Notepost.getId(), MARKS[1]);
            _Notepost.getCounter().setFav(_Notepost.getCounter().getFav() - 1);
            Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
            _isFav = true;
            _postFetcher.postMark(_Notepost.getId(), MARKS[1]);
            _Notepost.getCounter().setFav(_Notepost.getCounter().getFav() + 1);
        }
        updataIsFav(_isFav, (int) _Notepost.getCounter().getFav());
    }

    /**
     * Keeps the SSO handler in a field so onActivityResult can hand it the authorization result.
     * The message is built only after authorization succeeds, using the share image when one is
     * set and the bundled icon otherwise.
     */
    void shareToWeibo() {
        _shareContentVrap.setVisibility(View.GONE);
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                WbShareHandler wbShareHandler = new WbShareHandler(getActivity());
                wbShareHandler.registerApp();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.title = _Notepost.getShareDetail().getShare_title();
                textObject.text = _Notepost.getShareDetail().getWeiboContent();
                textObject.actionUrl = _Notepost.getShareDetail().getShare_link();
                weiboMessage.textObject = textObject;
                final ImageObject imageObject = new ImageObject();
                if (!TextUtils.isEmpty(_Notepost.getShareDetail().getShare_image())) {
                    Glide.with(getContext()).load(_Notepost.getShareDetail().getShare_image()).asBitmap().override(180, 180).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageObject.setImageObject(bitmap);
                            weiboMessage.imageObject = imageObject;
                            wbShareHandler.shareMessage(weiboMessage, false);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                            imageObject.setImageObject(bm);
                            weiboMessage.imageObject = imageObject;
                            wbShareHandler.shareMessage(weiboMessage, false);
                        }
                    });
                } else {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    imageObject.setImageObject(bm);
                    weiboMessage.imageObject = imageObject;
                    wbShareHandler.shareMessage(weiboMessage, false);
                }
                // The share mark is posted as soon as sharing starts, while the image may still be
                // loading, not after the share completes.
                _postFetcher.postMark(_Notepost.getId(), MARKS[3]);
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
            }
        });
    }

    void onDeleteClicked() {
        showProgressDialog("正在删除...");
        _postFetcher.postDelete(_Notepost.getId());
    }

    /**
     * Builds the share URL from the post id and topic, adds redirect=true when the post has a
     * redirect URL, passes it through RestClient.rewriteUrl and copies the result to the
     * clipboard.
     */
    void onCopyClicked() {
        _shareContentVrap.setVisibility(View.GONE);
        Uri args = TextUtils.isEmpty(_Notepost.redirectUrl) ? RestHelper.URI_CORE_SHARE.buildUpon()
                .appendQueryParameter("id", String.valueOf(_Notepost.getId()))
                .appendQueryParameter("topic", _Notepost.getTopic())
                .build() :
                RestHelper.URI_CORE_SHARE.buildUpon()
                        .appendQueryParameter("id", String.valueOf(_Notepost.getId()))
                        .appendQueryParameter("topic", _Notepost.getTopic())
                        .appendQueryParameter("redirect", "true")
                        .build();
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", RestClient.getInstance(context).rewriteUrl(args.toString())));
        Toast.makeText(getContext(), "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both branches show the like count on the native bar and the same blue text and icon; they
     * differ only in the label and the button background.
     */
    void updataIsSupport(boolean isSupport, int num) {
        if (isSupport) {
            _postComment.setText(num + "");
            _support.setText("已赞");
            _support.setBackgroundResource(R.drawable.frame_praise_22_gray);
            _support.setTextColor(context.getResources().getColor(R.color.main_blue));
            _support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_blue_48, 0, 0, 0);
        } else {
            AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale);
            _postComment.setText(num + "");
            _support.setText("赞");
            _support.setBackgroundResource(R.drawable.frame_praised_22_blue);
            _support.setTextColor(context.getResources().getColor(R.color.main_blue));
            _support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_blue_48, 0, 0, 0);
        }

    }

    /**
     * Pager adapter for the native post's images; every page is inflated in instantiateItem, added
     * to the container and returned as its own key.
     */
    class Adapter extends PagerAdapter {
        List<Image> _images = new ArrayList<>();

        Adapter(List<Image> images) {
            _images = images;
        }

        @Override
        public int getCount() {
            return _images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // matches a page to its key.
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_note_image, null);
            final Image image = _images.get(position);
            ImageView imageView = view.findViewById(R.id.image);
            TextView desc = view.findViewById(R.id.desc);
            Glide.with(container.getContext())
                    .load(image.getUrl())
                    .asBitmap()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(imageView);
            if (!TextUtils.isEmpty(image.getTitle())) {
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
            // Tapping an image opens the full-screen viewer at that position with the whole image
            // list and a label built from the author's nickname, or a fixed anonymous label for
            // anonymous posts.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String studioName = "示例应用";
                    User user = _Notepost.getAuthor();
                    if (_Notepost.isAnonymous()) {
                        studioName = "示例应用匿名用户";
                    } else if (user != null) {
                        studioName = "示例应用" + user.getNickname();
                    }
                    startActivity(ImageDetailFragment.buildPickIntent(getContext(), _images, position, studioName));
                }
            });
            desc.setText(image.getTitle());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager no longer needs, which keeps the container to the
            // pages the ViewPager keeps alive.
            container.removeView((View) object);
        }
    }

}
