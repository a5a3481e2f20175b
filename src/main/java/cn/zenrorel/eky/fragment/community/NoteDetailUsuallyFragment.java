/*
 * Shows one community post. It reads the post id and title from the fragment arguments, asks a
 * PostV2Fetcher for the full post, then renders it either in a web view or as a native layout with
 * an image pager, page indicators and wrapped tag chips. Several fetchers share this fragment as
 * their view; onData tells their replies apart by fetcher type and numeric what code. Fetchers are
 * attached in onViewCreated and onResume and detached in onPause. Likes, favourites, follows,
 * deletion, WeChat sharing and long-press image actions run from clicks and activity results,
 * which send results back to the calling activity.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.fetcher.PostFetcher;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.common.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.eky.fragment.label.LabelHomeFragment;
import cn.zenrorel.eky.fragment.profile.UserDetailFragment;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.eky.util.SaveImageRunnable;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.widget.CustomWebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;

import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing Fetcher.View lets the fetchers deliver DataWrapper replies to onData;
 * OnImageLongClickResult lets the web view pass a long-pressed image to callBack.
 */
public class NoteDetailUsuallyFragment extends FragmentX implements Fetcher.View<DataWrapper>, CustomWebView.OnImageLongClickResult {

    /**
     * The argument holds the post as JSON; onCreate reads only its id and title.
     */
    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";

    /**
     * Mark names used with the server: index 0 is read back as the like mark and index 1 as the
     * favourite mark, and index 2 is posted as a read mark on every resume.
     */
    private static final String MARKS[] = {"like", "fav", "read"};

    /**
     * Request codes for startActivityForResult that onActivityResult branches on; codes 3 and 4
     * are checked in separate ifs after the chain for 0 to 2.
     */
    static final int REQUEST_CODE_ACTIONS = 0;
    static final int REQUEST_CODE_MODIFY = 1;
    static final int REQUEST_CODE_COMMENT = 2;
    static final int REQUEST_CORE_SHARE = 3;
    static final int REQUEST_CORE_BITMAP = 4;

    /**
     * Starts as a stub holding only id and title, is replaced by the full post when PostV2Fetcher
     * replies, and can be replaced again after an edit.
     */
    PostV2 _post;
    @Bind(R.id.custom_webview)
    CustomWebView _customWebView;
    @Bind(R.id.comment)
    TextView _comment;
    @Bind(R.id.fav)
    TextView _fav;
    @Bind(R.id.support)
    TextView _support;
    @Bind(R.id.share)
    TextView _share;

    @Bind(R.id.header_img)
    ImageView _ivHeader;
    @Bind(R.id.name)
    TextView _tvName;
    @Bind(R.id.is_iden)
    ImageView _tvIden;
    @Bind(R.id.office)
    TextView _tvOffice;
    @Bind(R.id.follow)
    TextView _follow;
    @Bind(R.id.page_indicator)
    RadioGroup _radioGroup;
    @Bind(R.id.text)
    TextView _detail;
    @Bind(R.id.tag_wrap)
    RelativeLayout _tagWrap;
    @Bind(R.id.send_time)
    TextView _sendTime;
    @Bind(R.id.viewPage)
    ViewPager _viewPager;
    @Bind(R.id.support_wrap)
    View _supportWrap;
    @Bind(R.id.fav_wrap)
    View _favWrap;
    @Bind(R.id.native_post)
    View _nativePost;
    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    @Bind(R.id.webview_line)
    View _webViewLine;

    /**
     * Action-bar views created by the FragmentX hooks below: _centerView shows the title and
     * _rightView the more-actions icon for the author.
     */
    TextView _centerView;
    ImageView _rightView;

    /**
     * Four PostFetcher instances split the counter and mark-change, mark-query, delete and
     * read-mark requests. onData does not tell them apart; only the what code does.
     */
    PostFetcher _postFetcher;
    PostFetcher _postFetcherMark;
    PostFetcher _postFetcherDelete;
    // 记录阅读数
    PostFetcher _postFetcherRead;
    UserFetcher _userFetcher;
    // 获取帖子详情
    PostV2Fetcher _postSimple;


    @State
    boolean _isFav = false;
    @State
    boolean _isSupport = false;
    @State
    boolean _isFollow = false;


    /**
     * WeChat API handle, created and registered in onCreate and used by shareTo.
     */
    private IWXAPI _api;
    /**
     * _imageUrl and _result keep the long-pressed image URL and any decoded QR result until the
     * choice dialog answers in onActivityResult.
     */
    String _imageUrl;
    Result _result;


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }


    /**
     * The center view starts with a fixed label; onViewCreated replaces it with the title from the
     * arguments and updateView with the full post's title.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("帖子详情");
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16.0f);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }


    @Override
    protected View addActionBarRightView() {
        // _rightView is created before updateRightView runs because that method sets its image.
        _rightView = new ImageView(getContext());
        updateRightView();
        return _rightView;
    }

    /**
     * When the signed-in user is the author, the right icon becomes the more button and the follow
     * button is hidden; otherwise the follow button is shown and the icon gets no image. _follow
     * is null-checked so the call is harmless while views are not bound.
     */
    void updateRightView() {
        if (_post.getAuthor() != null &&
                Session.getInstance(getContext()).getCore().getUser() != null &&
                _post.getAuthor().getId() == Session.getInstance(getContext()).getCore().getUser().getId()) {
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
     * Only the author gets the more menu; for everyone else tapping the right view does nothing.
     */
    @Override
    public void onActionBarRightClick() {
        if (_post.getAuthor() != null &&
                Session.getInstance(getContext()).getCore().getUser() != null &&
                _post.getAuthor().getId() == Session.getInstance(getContext()).getCore().getUser().getId()) {
            moreClicked();
        }
    }

    /**
     * Back first walks the web view's history and finishes the activity only when no page is left
     * to go back to.
     */
    @Override
    public void onActionBarLeftClick() {
        if (_customWebView.canGoBack()) {
            _customWebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Reattaches every fetcher detached in onPause, including the delete and user fetchers that
     * onViewCreated does not attach. It then reloads marks and counters so the buttons are fresh
     * on each return.
     */
    @Override
    public void onResume() {
        onEvent("post_show");
        super.onResume();
        _postFetcherDelete.takeView(NoteDetailUsuallyFragment.this);
        _userFetcher.takeView(NoteDetailUsuallyFragment.this);
        _postFetcher.takeView(NoteDetailUsuallyFragment.this);
        _postFetcherMark.takeView(NoteDetailUsuallyFragment.this);
        _postFetcherRead.takeView(NoteDetailUsuallyFragment.this);
        _postSimple.takeView(NoteDetailUsuallyFragment.this);
        // Besides querying marks and counters, this posts another read mark on every resume.
        loadMark();
    }


    /**
     * Every fetcher is detached here and attached again in onResume.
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

    /**
     * Builds an intent that opens this fragment in ContainerActivity, with the post serialized to
     * JSON under ARG_POST.
     */
    public static Intent buildPickIntent(Context context, Post post) {
        Bundle arg = new Bundle();
        arg.putString(ARG_POST, post.toJsonString());
        return ContainerActivity.buildIntent(context, NoteDetailUsuallyFragment.class, arg, "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the argument is absent, the string "{}" is parsed instead.
        String value = Utils.getArgumentString(this, ARG_POST, "{}");
        _post = new PostV2<>();
        Post p = (Post) RestHelper.getInstanceByJSON(value, Post.class);
        // Only id and title are copied from the argument; author, body, tags and counters come
        // later from getPostDetail.
        _post.setId(p.getId());
        _post.setTitle(p.getTitle());
        // The fetchers are created here, before any view exists, so onViewCreated and onResume can
        // attach them.
        _postFetcher = new PostFetcher(getContext());
        _postFetcherMark = new PostFetcher(getContext());
        _postFetcherDelete = new PostFetcher(getContext());
        _postFetcherRead = new PostFetcher(getContext());
        _postSimple = new PostV2Fetcher(getContext());
        _userFetcher = new UserFetcher(getContext());

        // app_id - 传入KEY
        _api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
        // createWXAPI builds the handle and registerApp registers the same app id with WeChat
        // before shareTo can send requests.
        _api.registerApp("YOUR_WX_APP_ID");

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note_usually_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // ButterKnife.bind must run before any bound field, such as _supportWrap below, is used.
        ButterKnife.bind(this, view);

        _postFetcher.takeView(this);
        _postFetcherMark.takeView(this);
        _postFetcherRead.takeView(this);
        _postSimple.takeView(this);

        // Like and favourite stay unclickable until the mark reply sets their initial state in
        // onData, so a toggle cannot start from the default false.
        _supportWrap.setClickable(false);
        _favWrap.setClickable(false);

        // Requests the full post; the reply reaches onData's PostV2Fetcher branch with what 2, and
        // loading() shows the loading state until then.
        _postSimple.getPostDetail(_post.getId());
        loading();
        Session.getInstance(getContext()).getCore().getUser();
        _customWebView.setOnImageLongClickResult(this);

        // Shows the title passed in the arguments until the full post's title replaces it.
        if (!TextUtils.isEmpty(_post.getTitle())) {
            _centerView.setText(_post.getTitle());
        }
    }


    /**
     * 用 WebView 加载帖子详情
     */
    void loadData() {
        // Web rendering hides the native layout. The access token goes out as an Authorization
        // header only when Utils.isWebNeedToken accepts the detail URL; otherwise the URL is
        // loaded with no extra headers.
        _nativePost.setVisibility(View.GONE);
        _customWebView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("Authorization", Session.getInstance(getContext()).getAccessToken());
        if (Utils.isWebNeedToken(_post.getDetailUrl(getContext()))) {
            _customWebView.loadUrl(_post.getDetailUrl(getContext()), map);
        } else {
            _customWebView.loadUrl(_post.getDetailUrl(getContext()));
        }
    }

    /**
     * Fills the author row: avatar (gender-based placeholder, no disk cache), a click that opens
     * the author's profile, name, office line and certification badge. Nothing changes when the
     * post has no author.
     */
    void updateHeader() {
        final User user = _post.getAuthor();
        if (user != null) {
            Glide.with(getContext())
                    .load(user.getHeaderUrl(getContext()))
                    .centerCrop()
                    .placeholder(Tools.getGenderRes(user.getGender()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(_ivHeader);
            _ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent("record_user");
                    startActivity(UserDetailFragment.buildPickIntent(getContext(), _post.getAuthor()));
                }
            });
            _tvName.setText(user.getNickname());
            // For certified users the office line is organization and job, with the space added
            // only when an organization was appended. For example, organization "A" with an empty
            // job gives "A ", and an empty organization with job "B" gives "B". Uncertified users
            // get a fixed label.
            StringBuilder sb = new StringBuilder("");
            if (ValidateUtil.isCertification(user)) {
                if (!TextUtils.isEmpty(user.getOrganization())) {
                    sb.append(user.getOrganization());
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(" ");
                }
                if (!TextUtils.isEmpty(user.getJob())) {
                    sb.append(user.getJob());
                }
            } else {
                sb.append("未认证");
            }


            _tvOffice.setText(sb.toString());
            if (ValidateUtil.isCertification(_post.getAuthor())) {
                _tvIden.setImageResource(R.drawable.ic_homepage_renzhen);
            } else {
                _tvIden.setImageResource(R.drawable.ic_huanzhe_renzhen_gary);
            }

        }

    }


    /**
     * Native rendering: fills in the text, the image pager with one indicator per image, the tag
     * chips, the creation date and the title, and hides the web view.
     */
    void updateView() {

        // 初始化原生帖子UI
        _nativePost.setVisibility(View.VISIBLE);
        _customWebView.setVisibility(View.GONE);
        Body body = (Body) _post.getBodyDetail(Body.class);
        if (body != null) {
            if (!TextUtils.isEmpty(body.getText())) {
                _detail.setText(body.getText().trim());
            }


            // Indicators are removed first so repeated calls do not stack extra buttons.
            _radioGroup.removeAllViews();

            final List<Image> images = body.getImages();

            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    // Inflating with attachToRoot true adds each indicator straight to
                    // _radioGroup, one per image.
                    LayoutInflater.from(getContext()).inflate(R.layout.note_page_indicator_item, _radioGroup, true);
                }

                if (_radioGroup.getChildCount() > 0) {
                    ((RadioButton) _radioGroup.getChildAt(0)).setChecked(true);
                }
                // With zero or one image the indicator row is hidden, but the pager still gets an
                // adapter.
                if (images.size() > 1) {
                    _radioGroup.setVisibility(View.VISIBLE);
                } else {
                    _radioGroup.setVisibility(View.GONE);
                }

                _viewPager.setAdapter(new Adapter(images));

            } else {
                _radioGroup.setVisibility(View.GONE);
            }


        }
        initLayout(_tagWrap, _post.getTags());


        // Only the calendar date is shown, formatted in the device's default time zone; without a
        // creation date the field keeps its previous text.
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
        if (_post.getCreatedAt() != null) {
            _sendTime.setText("发布于" + dff.format(_post.getCreatedAt()));
        }


        _centerView.setText(_post.getTitle());
    }

    /**
     * Checks only the indicator at the selected index; for example, page 2 of 4 checks button 2
     * and clears buttons 0, 1 and 3.
     */
    @OnPageChange(R.id.viewPage)
    void onPageSelected(int page) {
        for (int i = 0; i < _radioGroup.getChildCount(); i++) {
            ((RadioButton) _radioGroup.getChildAt(i)).setChecked(i == page);
        }
    }

    /**
     * Called on an image long-press with the image URL and bitmap. It tries to decode a QR code
     * from the bitmap with UTF-8 as the character set; any decode exception is caught and leaves
     * the result null. The choice list always offers saving (data 1) and adds scanning (data 2)
     * only when a code was found, and the answer returns through REQUEST_CORE_BITMAP.
     */
    @Override
    public void callBack(String imageUrl, Bitmap bmp) {
        _imageUrl = imageUrl;
        // An empty URL gives nothing to save, so no dialog is shown and _result keeps its old
        // value.
        if (TextUtils.isEmpty(_imageUrl)) {
            return;
        } else {
            Map<DecodeHintType, String> hints = new HashMap<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            Result result = null;
            BitmapLuminanceSource source = new BitmapLuminanceSource(bmp);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            try {
                result = reader.decode(bitmap, hints);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored so onActivityResult can open the decoded text once the user picks that
            // option.
            _result = result;

            ArrayList<Integer> datas = new ArrayList<>();
            ArrayList<String> items = new ArrayList<>();
            items.add("保存图片");
            datas.add(1);
            if (result != null) {
                items.add("识别二维码");
                datas.add(2);
            }
            Intent i = SingleChoiceFragment.buildIntent(getContext(), items, datas);
            startActivityForResult(i, NoteDetailUsuallyFragment.REQUEST_CORE_BITMAP);

        }
    }


    /**
     * Pager adapter with one page per image. Each page is inflated, loaded through Glide and added
     * to the container, then removed in destroyItem. instantiateItem returns the page view itself,
     * which is why isViewFromObject compares by identity.
     */
    class Adapter extends PagerAdapter {

        List<Image> _images = new ArrayList<>();

        Adapter(List<Image> images) {
            this._images = images;

        }

        @Override
        public int getCount() {
            return _images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_note_image, null);
            final Image image = _images.get(position);
            ImageView imageView = (ImageView) v.findViewById(R.id.image);
            TextView desc = (TextView) v.findViewById(R.id.desc);
            Glide.with(container.getContext())
                    .load(image.getUrl())
                    .asBitmap()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(imageView);
            // The caption view is shown only for images with a non-empty title.
            if (!TextUtils.isEmpty(image.getTitle())) {
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
            // Tapping an image opens the image viewer with the whole list, starting at this
            // position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ImageDetailFragment.buildPickIntent(getContext(), _images, position));
                }
            });
            desc.setText(image.getTitle());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Lays out the tags as wrapped rows of chips in a RelativeLayout. The first pass measures each
     * tag (text width, plus lrm on both sides, plus padding as a gap) against the screen width
     * minus 24dp and groups the tags into rows. The second pass creates one chip per tag,
     * positioned through id arithmetic.
     */
    void initLayout(RelativeLayout rl, List<Item> tags) {


        // A null list returns before removeAllViews, so any chips from an earlier call stay in
        // place.
        if (tags == null) return;
        rl.removeAllViews();
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        // tv is never added to a layout; it only supplies a Paint with 12sp text for measuring tag
        // names.
        TextView tv = new TextView(getActivity());
        tv.setTextSize(12);

        // 根据内容宽度，在一行尽可能多地排列标签
        width = width - DimenUtils.dip2px(getContext(), 24);
        int temp = width;
        int padding = DimenUtils.dip2px(getContext(), 12);
        int lrm = DimenUtils.dip2px(getContext(), 11);
        int tbm = DimenUtils.dip2px(getContext(), 4);
        List<List<Item>> content = new ArrayList<>();
        List<Item> strtemp = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            Item t = tags.get(i);
            // With lrm at 22px and padding at 24px, a name 60px wide needs 60 + 44 + 24 = 128px.
            float textwidth = tv.getPaint().measureText(t.getName()) + lrm * 2;
            textwidth = textwidth + padding;
            // A tag stays on the current row only if the remaining width is strictly greater than
            // its width. Otherwise it starts a new row and is charged against a full row: with
            // width 700 and 100 left, a 128px tag opens a new row with 572 left. A tag wider than
            // a full row drives temp negative, so the next tag opens another row.
            if (temp > textwidth) {
                temp = (int) (temp - textwidth);
                strtemp.add(t);
            } else {
                strtemp = new ArrayList<>();
                strtemp.add(t);
                temp = width;
                temp = (int) (temp - textwidth);
            }
            // The current row list is added to content when it is created; tags added to it later
            // go into a list that content already holds.
            if (!content.contains(strtemp)) {
                content.add(strtemp);
            }
        }

        for (int i = 0; i < content.size(); i++) {

            List<Item> strs = content.get(i);
            for (int j = 0; j < strs.size(); j++) {
                final Item str = strs.get(j);
                TextView textTemp = new TextView(getContext());
                textTemp.setGravity(Gravity.CENTER);
                textTemp.setTextSize(12);
                textTemp.setBackgroundResource(R.drawable.bg_yellow_2);
                textTemp.setTextColor(getResources().getColor(R.color.main_white));
                textTemp.setSingleLine(true);
                textTemp.setText(str.getName());
                textTemp.setTag(false);
                textTemp.setPadding(lrm, tbm, lrm, tbm);


                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A chip's id encodes its row and column as (row+1)*1000 + column, so row 0,
                // column 2 gets 1002 and row 1, column 0 gets 2000.
                textTemp.setId((i + 1) * 1000 + j);
                textTemp.setClickable(true);
                // 左右方向add
                param.addRule(RelativeLayout.BELOW, i * 1000);
                param.addRule(RelativeLayout.RIGHT_OF, (i + 1) * 1000 + j - 1);
                // Only the last row gets a 12dp bottom margin, which leaves space under the tag
                // block.
                if (i == content.size() - 1) {
                    param.setMargins(0, DimenUtils.dip2px(getContext(), 12), padding, DimenUtils.dip2px(getContext(), 12));
                } else {
                    param.setMargins(0, DimenUtils.dip2px(getContext(), 12), padding, 0);
                }
                rl.addView(textTemp, param);
                textTemp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(LabelHomeFragment.buildPickIntent(context, str, true));
                    }
                });
            }
        }
    }


    void loadMark() {
        // All three requests reply to onData's PostFetcher branch, where the what code tells the
        // counter reply from the mark list.
        _postFetcherMark.getMark(_post.getId());
        _postFetcher.postCounter(_post.getId());

        _postFetcherRead.postMark(_post.getId(), MARKS[2]);

    }

    /**
     * Redraws the favourite, like and comment counts from _post's Counter. An empty Counter is
     * created first so the click handlers can update counts without a null counter. The long
     * counts are cast to int for display, and the comment button is always drawn as inactive.
     */
    void updataView() {
        if (_post.getCounter() == null) {
            _post.setCounter(new Counter());
        }

        updataIsFav(_isFav, (int) _post.getCounter().getFav());
        updataIsSupport(_isSupport, (int) _post.getCounter().getLike());
        updataIsComment(false, (int) _post.getCounter().getComment());
    }

    /**
     * Handles every fetcher reply. For PostFetcher, what 3 carries a Counter, what 4, 5 or 17 a
     * list of mark names, and what 16 a delete reply. For PostV2Fetcher, what 2 carries the full
     * post. For the user fetcher, what 5 answers the follow query, and any other reply is a follow
     * change answered by querying again.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        if (fetcher instanceof PostFetcher) {
            if (data != null && data.what == 3) {
                Counter counter = (Counter) data.data;
                _post.setCounter(counter);
                updataView();
            } else if (data != null
                    && (data.what == 4 || data.what == 5 || data.what == 17)) {

                // 根据已有标记更新点赞、收藏状态
                List<String> get_marks = (List<String>) data.data;
                // Both flags are reset before scanning, so a mark missing from the list clears its
                // flag; for example, ["fav", "read"] gives favourite true and like false.
                _isSupport = _isFav = false;
                if (get_marks != null) {
                    for (String maker : get_marks) {
                        if (MARKS[0].equals(maker)) {
                            _isSupport = true;
                        } else if (MARKS[1].equals(maker)) {
                            _isFav = true;
                        }
                    }
                }

                // Enabling the buttons here pairs with disabling them in onViewCreated.
                _supportWrap.setClickable(true);
                _favWrap.setClickable(true);
                updataView();

                // Tells the caller no list refresh is needed and hands back the current post JSON.
                Intent data2 = new Intent();
                data2.putExtra("needRefresh", false);
                data2.putExtra("post", _post.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, data2);

            } else if (data.what == 16) {
                // Deletion counts as successful only when the reply carries data; the progress
                // dialog is dismissed either way.
                if (data.data != null) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    Intent data1 = new Intent();
                    // needRefresh true tells the caller the list changed, and the screen then
                    // closes.
                    data1.putExtra("needRefresh", true);
                    data1.putExtra("post", _post.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, data1);
                    getActivity().finish();
                }
                dismissProgressDialog();
            }
        } else if (fetcher instanceof PostV2Fetcher) {

            // v2 获取某条帖子详情
            // post 已经包含 author, body 等
            if (data.what == 2) {

                if (data.data != null) {
                    loadingOk();
                    ResponseData<PostV2> postV2ResponseData = (ResponseData<PostV2>) data.data;
                    if (postV2ResponseData.getError() == null) {
                        // Replaces the stub post, so the author, body, tags and counters are
                        // available from here on.
                        _post = postV2ResponseData.getData();

                        // 状态 1 已删除, 2 不存在
                        if (_post.getStatus() == 1) {
                            loadFail(R.drawable.ic_result_data, "帖子已被删除");
                        } else if (_post.getStatus() == 2) {
                            loadFail(R.drawable.ic_result_data, "帖子不存在");
                        } else {
                            // 获取关注状态
                            User creator = _post.getAuthor();
                            if (creator != null) {
                                // The follow state is only queried when the post has an author;
                                // its reply comes back to the user-fetcher branch with what 5.
                                _userFetcher.isFollows(String.valueOf(creator.getId()), "~");
                            }

                            // isForceWebView picks web rendering, and the divider line is shown
                            // only in that mode.
                            if (_post.isForceWebView()) {
                                loadData();
                                _webViewLine.setVisibility(View.VISIBLE);
                            } else {
                                _webViewLine.setVisibility(View.GONE);
                                updateView();
                            }

                            updateHeader();
                            // Rerun now that the author is known, so the more icon and the follow
                            // button match the real author.
                            updateRightView();
                        }
                    } else {
                        loadFail(postV2ResponseData.getError().message);
                    }


                } else {
                    loadFail();
                }

            }
        } else if (fetcher == _userFetcher) {
            if (data.what == 5) {
                // The follow query counts as following only when its data is the text "true";
                // anything else, null included, means not following.
                if ("true".equals(data.data)) {
                    _isFollow = true;
                    _follow.setText("已关注");
                    _follow.setTextColor(getResources().getColor(R.color.main_white));
                    _follow.setBackgroundResource(R.drawable.bg_blue_1);
                } else {
                    _isFollow = false;
                    _follow.setText("+关注");
                    _follow.setTextColor(getResources().getColor(R.color.main_blue));
                    _follow.setBackgroundResource(R.drawable.bg_blue_0);
                }
            } else {
                // 关注状态变化后重新获取
                User creator = _post.getAuthor();
                // After a follow or unfollow reply, the state is fetched again so the button shows
                // what the server holds.
                _userFetcher.isFollows(String.valueOf(creator.getId()), "~");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed together with the fragment.
        _customWebView.destroy();
    }

    @OnClick(R.id.comment_wrap)
    void onCommentClicked() {
        onEvent("record_comment");
        // The comment list gets a new Post carrying only id and title; its result comes back
        // through REQUEST_CODE_COMMENT.
        Post p = new Post();
        p.setId(_post.getId());
        p.setTitle(_post.getTitle());
        Intent intent = CommentListFragment.buildPickIntent(getContext(), p);
        startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    @OnClick(R.id.fav_wrap)
    void onFavClicked() {
        onEvent("record_keep");
        // Favouriting requires a bound phone number; without one the binding screen opens instead.
        // Otherwise the flag flips, the add or delete mark is sent, and the local count changes by
        // one right away, so a count of 7 shows 8 after favouriting.
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
            startActivity(intent);

        } else {
            if (_isFav) {
                _isFav = false;
                _postFetcher.deleteMark(_post.getId(), MARKS[1]);
                _post.getCounter().setFav(_post.getCounter().getFav() - 1);
            } else {
                _isFav = true;
                _postFetcher.postMark(_post.getId(), MARKS[1]);
                _post.getCounter().setFav(_post.getCounter().getFav() + 1);
            }
            updataIsFav(_isFav, (int) _post.getCounter().getFav());
        }

    }

    @OnClick(R.id.support_wrap)
    void onSupportClicked() {
        onEvent("record_like");


        // Same flow as favouriting, applied to the like mark and the like count.
        if (!ValidateUtil.isBindPhoneNumber(getContext())) {
            Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
            startActivity(intent);

        } else {
            if (_isSupport) {
                _isSupport = false;
                _postFetcher.deleteMark(_post.getId(), MARKS[0]);
                _post.getCounter().setLike(_post.getCounter().getLike() - 1);
            } else {
                _isSupport = true;
                _postFetcher.postMark(_post.getId(), MARKS[0]);
                _post.getCounter().setLike(_post.getCounter().getLike() + 1);
            }
            updataIsSupport(_isSupport, (int) _post.getCounter().getLike());
        }


    }

    @OnClick(R.id.share_wrap)
    void onShareClicked() {
        onEvent("post_share");
        // This only reveals the share panel; the panel's buttons do the actual sharing.
        _shareContentVrap.setVisibility(View.VISIBLE);
    }


    // 0 - 会话 1 朋友圈
    void shareTo(int where) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // The share link is the core share URI with the post's id and topic; a non-empty
        // redirectUrl adds redirect=true. The finished link then passes through
        // RestClient.rewriteUrl.
        Uri uri = null;
        if (TextUtils.isEmpty(_post.redirectUrl)) {
            uri = RestHelper.URI_CORE_SHARE.buildUpon()
                    .appendQueryParameter("id", String.valueOf(_post.getId()))
                    .appendQueryParameter("topic", _post.getTopic())
                    .build();
        } else {
            uri = RestHelper.URI_CORE_SHARE.buildUpon()
                    .appendQueryParameter("id", String.valueOf(_post.getId()))
                    .appendQueryParameter("topic", _post.getTopic())
                    .appendQueryParameter("redirect", "true")
                    .build();
        }

        webpage.webpageUrl = RestClient.getInstance(context).rewriteUrl(uri.toString());

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title is the author's nickname plus "的" when there is an author, followed by a
        // label. "case.help" gets the help label, "case" the share label, and any other topic the
        // post title.
        StringBuilder title = new StringBuilder();
        if (_post.getAuthor() != null) {
            title.append(_post.getAuthor().getNickname() + "的");
        }
        if ("case".equals(_post.getTopic()) || "case.help".equals(_post.getTopic())) {
            if (!"case.help".equals(_post.getTopic())) {
                title.append("病例分享");
            } else {
                title.append("病例求助");
            }
        } else {
            title.append(_post.getTitle());
        }

        msg.title = title.toString();
        // For topics starting with "case", the body text becomes the description; a failure while
        // parsing the body leaves the description unset.
        if (_post.getBody() != null && _post.getTopic().startsWith("case")) {
            try {
                Body body = (Body) _post.getBodyDetail(Body.class);
                msg.description = body.getText();
            } catch (Exception e) {
                // omit
            }
        }
        // Every share uses the same app icon as its thumbnail, whatever the post contains.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // 一个标识，用来唯一标识某一个请求
        req.message = msg;
        req.scene = where;

        // 调用api接口发送数据到微信
        _api.sendReq(req);
    }


    /**
     * The menu offers a single option, delete with data 1, and the choice returns through
     * REQUEST_CODE_ACTIONS.
     */
    void moreClicked() {
        ArrayList<String> items = new ArrayList<>();
        items.add("删除");

        ArrayList<Integer> datas = new ArrayList<>();
        datas.add(1);

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items, datas), REQUEST_CODE_ACTIONS);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; the menu choices are passed to scheduleOnResume rather than
        // run here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACTIONS) {
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        // id 1 shows a progress dialog and sends the delete; the what 16 reply in
                        // onData closes the screen.
                        if (id == 0) {        // modify

                            // 编辑帖子
                            Post post = new Post();
                            post.setId(_post.getId());
                            post.setTitle(_post.getTitle());
                            Intent modify = ReleaseNoteFragment.buildPickIntent(getContext(), "编辑帖子", post);
                            startActivityForResult(modify, REQUEST_CODE_MODIFY);

                        } else if (id == 1) {            // delete
                            showProgressDialog("正在删除...");
                            _postFetcherDelete.postDelete(_post.getId());
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_MODIFY) {
                // The edited post is parsed from the returned JSON and passed back to the caller
                // with needRefresh true.
                String value = data.getStringExtra("post");
                _post = (PostV2) RestHelper.getInstanceByJSON(value, Post.class);
                Intent data2 = new Intent();
                data2.putExtra("needRefresh", true);
                data2.putExtra("post", _post.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, data2);
            } else if (requestCode == REQUEST_CODE_COMMENT) {
                Intent data2 = new Intent();
                data2.putExtra("needRefresh", false);
                data2.putExtra("post", _post.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, data2);
            }


            // The share and bitmap codes are checked outside the else-if chain, but each code
            // still matches at most one branch.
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
                        // Choice 2 opens the decoded QR text as an app link and shows a toast if
                        // building or starting the intent throws. Choice 1 saves the long-pressed
                        // image on a new thread.
                        if (id == 2) {
                            if (_result == null || TextUtils.isEmpty(_result.getText())) {
                                return;
                            } else {
                                String url = _result.getText();
                                try {
                                    Intent intent = NavigationUtil.buildSchemaIntent(context, url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "未能识别的二维码", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (id == 1) {
                            SaveImageRunnable runnable = new SaveImageRunnable(getContext(), _imageUrl);
                            new Thread(runnable).start();
                        }
                    }
                });
            }

        }
    }

    /**
     * Sets the label, colour and top icon, then appends the count; a favourited post with 8
     * favourites reads "已收藏 (8)".
     */
    void updataIsFav(boolean fav, int size) {
        if (fav) {
            _fav.setText("已收藏");
            _fav.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            updateIcon(_fav, R.drawable.ic_collection_blue, size);
        } else {
            _fav.setText("收藏");
            _fav.setTextColor(getResources().getColor(R.color.text_gray_sub));
            updateIcon(_fav, R.drawable.ic_collection_gray, size);
        }

    }

    void updataIsSupport(boolean support, int size) {
        if (support) {
            _support.setText("已赞");
            _support.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            updateIcon(_support, R.drawable.ic_support_blue, size);
        } else {
            _support.setText("赞");
            _support.setTextColor(getResources().getColor(R.color.text_gray_sub));
            updateIcon(_support, R.drawable.ic_support_gray, size);
        }
    }

    void updataIsComment(boolean comment, int size) {

        // The label is set again on every call before updateIcon appends the count, so counts
        // never pile up on the text.
        _comment.setText("评论");
        if (comment) {
            _comment.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            updateIcon(_comment, R.drawable.ic_comment_blue, size);
        } else {
            _comment.setTextColor(getResources().getColor(R.color.text_gray_sub));
            updateIcon(_comment, R.drawable.ic_comment_gray, size);
        }

    }


    /**
     * Replaces only the top compound drawable (index 1) and keeps the left, right and bottom ones.
     * It then appends " (size)" to the current text, so callers must set the label first.
     */
    void updateIcon(TextView tv, int id, int size) {
        Drawable[] drawables = tv.getCompoundDrawables();
        drawables[1] = getResources().getDrawable(id);

        tv.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        tv.append(" (" + size + ")");
    }

    @OnClick(R.id.follow)
    void onFollowClicked() {
        // Unfollows or follows depending on the saved flag; the reply triggers a fresh follow
        // query in onData, which updates the button.
        final User creator = _post.getAuthor();
        if (_isFollow) {
            _userFetcher.deleteFollows(String.valueOf(creator.getId()), "~");
        } else {
            onEvent("record_follow");
            _userFetcher.follows(creator.getId(), "~");
        }
    }

    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap() {
        // Tapping the panel's background closes the share panel.
        _shareContentVrap.setVisibility(View.GONE);
    }


    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked() {
        // Scene 1 shares to moments; the panel closes after the request is sent.
        shareTo(1);
        shareEvent("微信朋友圈");
        _shareContentVrap.setVisibility(View.GONE);

    }

    /**
     * Reports a share analytics event. It includes all tag names joined with no separator (tags
     * "a" and "b" give "ab"), a type label from the topic (news, train, live.playing or
     * live.preview, live.replay, with any other topic falling to the case label) and the share
     * way.
     */
    private void shareEvent(String scene) {
        StringBuilder tag = new StringBuilder();
        if (!ListUtils.isEmpty(_post.getTags())) {
            ArrayList<Item> tags = _post.getTags();
            for (Item item : tags) {
                tag.append(item.getName());
            }
        }
        String title = "";
        if (TextUtils.equals(_post.getTopic(), "news")) {
            title = "资讯";
        } else if (TextUtils.equals(_post.getTopic(), "train")) {
            title = "培训";
        } else if (TextUtils.equals(_post.getTopic(), "live.playing") || TextUtils.equals(_post.getTopic(), "live.preview")) {
            title = "直播";
        } else if (TextUtils.equals(_post.getTopic(), "live.replay")) {
            title = "视频";
        } else {
            title = "病例";
        }

        new EventBuilder("PostShare").put("postID", String.valueOf(_post.getId()))
                .put("post_name", _post.getTitle()).put("post_tag", tag.toString())
                .put("post_type", title).put("share_way", scene).postEvent();
    }

    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked() {
        // Scene 0 shares to a chat session; the panel closes after the request is sent.
        shareTo(0);
        shareEvent("微信好友");
        _shareContentVrap.setVisibility(View.GONE);
    }

}
