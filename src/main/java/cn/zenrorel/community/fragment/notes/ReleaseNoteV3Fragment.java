/*
 * Runs the screen where a user writes a case post: a note, up to nine images or a single video,
 * tag chips and, for help posts, an anonymous switch. onCreate parses the passed post and at once
 * asks for tags and the OSS upload config, and onViewCreated binds the views and copies the post
 * body into _imagings and _videos. Publishing runs save(), then buildPost(), then either
 * uploadImage() (results come back through onData and checkAllImagesState) or uploadVideo() (OSS
 * callbacks), and both end in publish(). _imagings, _videos, mSelectType, the chips' Boolean view
 * tags and isPublishing are shared by the button handlers, the fetcher callbacks and the grid
 * adapter. The fetchers are attached to this view in onResume and given null in onPause, so those
 * two calls must stay paired.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.eky.fragment.label.Itemdecoration.SpacesItemDecoration;
import cn.zenrorel.community.fragment.trainingservice.dialog.ReleaseNoteAddDescDialog;
import cn.zenrorel.community.mvp.presenter.ActivityAddTagPresenter;
import cn.zenrorel.community.mvp.view.AddTagView;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.widget.ItemTouchMoveListener;
import cn.zenrorel.community.widget.ReleaseV2ItemTouchHelperCallBack;
import cn.zenrorel.community.widget.StartDragListener;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.AutoLinefeedLayout;
import cn.zenrorel.service.OSSConfig;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.ActivityTag;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.Video;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.fetcher.PostTagFetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.CaptureUtil;
import cn.zenrorel.service.util.CommunityPostEventBuilder;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.OssServiceManager;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.devil.library.media.MediaSelectorManager;
import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.config.DVListConfig;
import com.devil.library.media.enumtype.DVMediaType;
import com.devil.library.media.listener.OnSelectMediaListener;
import com.google.gson.reflect.TypeToken;

import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view for three fetchers and for ActivityAddTagPresenter (OSS config and tag-path
 * publish results), as the OK/Cancel listener for confirm dialogs, as the back-press handler and
 * as the drag listener handed to the image grid adapter.
 */
public class ReleaseNoteV3Fragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener, OnBackPressListener, StartDragListener, AddTagView {


    /**
     * File path returned by takePhoto for the camera capture. It is kept in icepick state so it
     * survives recreation while the camera app is in front, and it is read back in the
     * REQUEST_CODE_TAKE_PHOTO result.
     */
    @State
    String _imagePath;
    /**
     * Set from ARG_HELP. It selects topic "case.help" rather than "case.share" in publish(),
     * decides whether the anonymous row is visible, and is reported as is_help in the PostCase
     * event.
     */
    @State
    boolean _needHelper = false;
    /**
     * Flipped by onTurnClicked. It is copied onto the post in buildPost, publish and
     * onViewPostClicked, so the latest toggle always reaches the server.
     */
    boolean _anonymous = false;
    /**
     * Stays null until responseOSSConfig delivers it. uploadVideo and the video picker both need
     * it, and when it is missing they request it again instead of going on.
     */
    OSSConfig _ossConfig;
    PostMediaUploadFetcher _postMediaUploadFetcher;
    PostTagFetcher _postTagFetcher;
    ActivityAddTagPresenter _activityAddTagPresenter;
    View _anonymousWrap;
    ImageView _anonymousIv;
    /**
     * Ordered selected images, capped at nine by a check at every add site. Image.isUpload marks
     * an image whose url is already remote. The list index doubles as the upload request id, and
     * drag swaps reorder the list in place.
     */
    @State
    ArrayList<Image> _imagings = new ArrayList<>();
    /**
     * Only index 0 is ever uploaded, shown or deleted. The picker is opened with a maximum of one
     * and single selection.
     */
    ArrayList<Video> _videos = new ArrayList<>();
    /**
     * One TextView per tag chip, rebuilt by setLayoutTags. Each chip's view tag holds a Boolean
     * selected flag, which getTags and the publish button read.
     */
    List<TextView> _textViews = new ArrayList<>();
    EditText _note;
    TextView _viewPost;
    /**
     * The post being edited. It is parsed from ARG_POST in onCreate, its body and tags are
     * replaced by buildPost, and it is the object sent by publish.
     */
    Post<Body> _post;
    PostFetcher _postFetcher;
    RelativeLayout _tagWrap;
    View _labelAddTag;
    AutoLinefeedLayout _tags;
    View _line;
    /**
     * Only read in onData, where it picks between the "saved" and "published" toasts and bypasses
     * the new-post event branch.
     */
    boolean _isDrafts = false;

    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";
    private static final String ARG_IMPORT_WAY = "import_way";
    private static final String ARG_HELP = "help";
    private static final String ARG_TYPE = "type";
    private static final String ARG_DEFAULT_TAG = "defaultTag";

    /**
     * Taken from ARG_IMPORT_WAY with a default of 2. onData maps it to an import_way label for the
     * PostCase event.
     */
    private int import_way;

    /**
     * REQUEST_CODE_ACTIONS and REQUEST_CODE_ACTIONS_ALL both expect an Integer choice 0, 1 or 2 in
     * the "data" extra; the ALL variant comes from the three-option chooser opened by
     * onAddImageClicked.
     */
    static final int REQUEST_CODE_ACTIONS = 1;
    static final int REQUEST_CODE_ACTIONS_ALL = 11;
    static final int REQUEST_CODE_TAKE_PHOTO = 2;
    static final int REQUEST_CODE_PICK_IMAGE = 3;
    static final int REQUEST_CODE_RECORD = 7;
    static final int REQUEST_CODE_IMAGING = 4;
    static final int REQUEST_CODE_TAGS = 5;
    /**
     * Used when the detail screen is opened after a presenter publish, so that returning from it
     * finishes this screen.
     */
    static final int REQUEST_CODE_FINISH = 12;

    /**
     * Result of the image preview screen, which returns a full replacement image list in the
     * "images" extra.
     */
    static final int REQUEST_CODE_MODIFI_IMAGE = 6;

    public static final String selectTypeImage = "image";
    public static final String selectTypeVideo = "video";
    public static final String selectTypeALL = "all";

    /**
     * Drives save()'s choice between the image and video upload paths, the adapter's cell count
     * (video mode shows one cell) and the upload cell's label. Picking media sets it, and deleting
     * the last item resets it to selectTypeALL.
     */
    String mSelectType = selectTypeImage;// 选择类型，默认 image 可以是 image  , video , all

    /**
     * Three-column grid that shows the images, a video cell or the trailing upload cell.
     */
    private RecyclerView _simulateListView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Added to the post's tags in onCreate so its chip starts out selected, and the chip click
     * listener ignores clicks on a chip with this name, so it cannot be deselected.
     */
    private String _defaultTag = "";

    /**
     * Serializes the post to JSON. With no help flag _needHelper stays false, and with no
     * ARG_TAG_STRING publish() goes through PostFetcher.
     */
    public static Intent buildPickIntent(Context context, String title, Post post, int import_way, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putInt(ARG_IMPORT_WAY, import_way);
        bundle.putString(ARG_TYPE, type);
        return ContainerActivity.buildIntent(context, ReleaseNoteV3Fragment.class, bundle, "");
    }

    /**
     * Same as the first builder, with the help flag added; passing true makes publish() use topic
     * "case.help" and shows the anonymous switch.
     */
    public static Intent buildPickIntent(Context context, String title, Post post, int import_way, String type, boolean help) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putInt(ARG_IMPORT_WAY, import_way);
        bundle.putString(ARG_TYPE, type);
        bundle.putBoolean(ARG_HELP, help);
        return ContainerActivity.buildIntent(context, ReleaseNoteV3Fragment.class, bundle, "");
    }

    /**
     * The only builder that sets ARG_TAG_STRING, stored under that literal key. A non-empty value
     * sends publish() through the presenter and is forwarded to AddTagFragment by
     * onTagWrapClicked.
     */
    public static Intent buildPickIntent(Context context, String title, Post post, int import_way, String TagString, String type, String defaultTag) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putInt(ARG_IMPORT_WAY, import_way);
        bundle.putString("ARG_TAG_STRING", TagString);
        bundle.putString(ARG_TYPE, type);
        bundle.putString(ARG_DEFAULT_TAG, defaultTag);
        return ContainerActivity.buildIntent(context, ReleaseNoteV3Fragment.class, bundle, "");
    }

    /**
     * Passes no post, so onCreate falls back to "{}" and parses an empty Post, whose body is then
     * created there.
     */
    public static Intent buildPickIntent(Context context, String title, int import_way, String type, String defaultTag) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_IMPORT_WAY, import_way);
        bundle.putString(ARG_TYPE, type);
        bundle.putString(ARG_DEFAULT_TAG, defaultTag);
        return ContainerActivity.buildIntent(context, ReleaseNoteV3Fragment.class, bundle, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        TextView view = new TextView(getContext());
        view.setText("取消");
        view.setTextSize(14);
        view.setTextColor(getResources().getColor(R.color.main_blue));
        return view;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView view = new TextView(getContext());
        view.setText("发表病例");
        getActivity().setTitle(view.getText());
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        if (TextUtils.isEmpty(_note.getText().toString()) && _imagings.isEmpty() && ListUtils.isEmpty(_videos)) {
            getActivity().finish();
        } else {
            YesNoDialogFragment fragment = new YesNoDialogFragment();
            fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment fragment, boolean isOKClicked) {
                    if (isOKClicked) {
                        buildPost();
                        Session.getInstance(getContext()).saveLocalPost(_post);
                    } else {
                        Post<Body> post = new Post<>();
                        Session.getInstance(getContext()).saveLocalPost(post);
                    }
                    getActivity().finish();
                }
            });
            fragment.show(getFragmentManager(), "", "是否保存草稿?");
        }
    }

    @Override
    protected View addActionBarRightView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(getContext());
        textView.setText("预览");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER);
        // Preview accepts images or a video here, unlike the view_post button, whose isCanPrew
        // check needs text and at least one image.
        textView.setOnClickListener(view -> {
            if (TextUtils.isEmpty(_note.getText().toString())) {
                ToastUtil.setToast(getContext(), "请输入病例说明");
            } else if (!_imagings.isEmpty() || !_videos.isEmpty()) {
                onViewPostClicked();
            } else {
                ToastUtil.setToast(getContext(), "请添加图片或者视频");
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layout.addView(textView, params);

        TextView textView1 = new TextView(getContext());
        textView1.setText("发表");
        textView1.setTextSize(14);
        textView1.setTextColor(getResources().getColor(R.color.main_blue));
        textView1.setGravity(Gravity.LEFT | Gravity.CENTER);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layout.addView(textView1, params1);
        // Checks run in a fixed order: first at least one selected chip, then a non-empty note,
        // then at least one image or video. Only when all three pass does save() run, and each
        // failure shows its own toast.
        textView1.setOnClickListener(view -> {
            boolean selectTag = false;
            List<String> stringList = new ArrayList<>();
            for (TextView v : _textViews) {
                // Every chip receives a Boolean tag in setLayoutTags, so the unboxing cast holds
                // for all entries in _textViews.
                if ((boolean) v.getTag()) {
                    selectTag = true;
                    stringList.add(v.getText().toString());

                }
            }
            if (!selectTag) {
                Toast.makeText(getContext(), "请选择标签", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(_note.getText().toString())) {
                ToastUtil.setToast(getContext(), "请输入病例说明");
            } else if (!_imagings.isEmpty() || !_videos.isEmpty()) {
                save();
            } else {
                ToastUtil.setToast(getContext(), "请添加图片或者视频");
            }
        });
        return layout;
    }

    /**
     * Guards against a second submission while uploads or the post request are running.
     * onPublishStart sets it, and onPublishComplete clears it on the paths that reach it.
     */
    private boolean isPublishing = false;

    /**
     * Builds the post, then takes one upload path. Images are sent when the mode is image, or when
     * it is "all" and images exist. Otherwise video or "all" mode sends the video. Example: mode
     * "all", zero images, one video gives the else branch, so images are nulled and uploadVideo
     * runs.
     */
    void save() {
        // 正在发表, 不在执行重复进行
        if (isPublishing) return;

        onPublishStart();

        buildPost();

        // 上传图片的判断
        if (mSelectType.equals(selectTypeImage) || (mSelectType.equals(selectTypeALL) && !_imagings.isEmpty())) {
            // buildPost put _videos on the body; nulling it here means an image post carries no
            // videos.
            _post.getBody().setVideos(null);
            uploadImage();
        }
        // 上传视频的判断
        else if (mSelectType.equals(selectTypeVideo) || mSelectType.equals(selectTypeALL)) {
            _post.getBody().setImages(null);
            uploadVideo();
        }
    }

    /**
     * Sends one upload per image not yet on the server, using its list index i as the request id;
     * onData maps each response back by that id. Example: three images where the second came from
     * the imaging library gives uploads for indices 0 and 2 only. When nothing needs uploading,
     * the check runs at once and publishes.
     */
    void uploadImage() {
        boolean pending = false;
        for (int i = 0; i < _imagings.size(); i++) {
            Image imaging = _imagings.get(i);
            if (imaging.isUpload) {
                continue;
            }
            pending = true;
            _postMediaUploadFetcher.upload(imaging.getUrl(), i, "post");
        }
        if (!pending) {
            checkAllImagesState();
        }

    }

    private void checkAllImagesState() {
        // Publishes only once every image has isUpload set. Because onData calls this after each
        // upload response, the last response to arrive is the one that triggers publish. An empty
        // list counts as all uploaded.
        boolean all = true;
        for (Image imaging : _imagings) {
            if (!imaging.isUpload) {
                all = false;
                break;
            }
        }
        if (all) {
            publish();
        }
    }

    /**
     * Sets the topic and anonymous flag, then picks an endpoint. Without a tag string, an id of 0
     * or a draft (isCrafts) creates through postSimple, and any other id updates through
     * postPutSimple. With a tag string, the presenter publishes instead. PostFetcher results
     * arrive in onData, while the presenter's result arrives in post(Post).
     */
    void publish() {
        if (_needHelper) {
            _post.setTopic("case.help");
        } else {
            _post.setTopic("case.share");
        }
        _post.setAnonymous(_anonymous);

        //传来的标签字段为空，只新建或编辑
        if (TextUtils.isEmpty(Utils.getArgumentString(this, "ARG_TAG_STRING", ""))) {
            if (_post.getId() == 0 || _post.isCrafts())  //新建或编辑草稿
            {
                // Forces creation, so a draft that still carries an id is created as a new post
                // rather than updated.
                _post.setId(0);
                _postFetcher.postSimple(_post);// 此时重新请求的接口传id为0

            } else {
                _postFetcher.postPutSimple(_post);
            }
        }
        // 从标签跳转过来的，不经过新建字段
        else if (!TextUtils.isEmpty(Utils.getArgumentString(this, "ARG_TAG_STRING", ""))) {
            _activityAddTagPresenter.publish(_post);
        }
    }

    /**
     * Needs the OSS config; when it is missing, publishing state is cleared, the config is
     * requested again and a retry toast is shown. The local video goes up first, with flag 1 to
     * the post video path. On success the cover follows, with flag 0 to the post image path. A
     * failed video upload ends publishing without posting.
     */
    void uploadVideo() {
        if (_ossConfig == null) {
            onPublishComplete();
            _activityAddTagPresenter.getOSSConfig();
            ToastUtil.setToast(getContext(), "请稍后重试");
            return;
        }
        // Only the first selected video is uploaded, together with its locally saved cover frame.
        String path = _videos.get(0).getUrl();
        String cover = _videos.get(0).getCoverUrl();
        OssServiceManager ossServiceManager = new OssServiceManager(getContext(), _ossConfig.getOss().getEndpoint(), _ossConfig.getOss().getKeyID(), _ossConfig.getOss().getKeySecret());
        ossServiceManager.asyncPut(path, new OssServiceManager.OSSCallback() {
            @Override
            public void onSuccess(String videoUrl) {
                ossServiceManager.asyncPut(cover, new OssServiceManager.OSSCallback() {
                    @Override
                    public void onSuccess(String coverUrl) {
                        // Replaces the body's videos with a single new Video that points at the
                        // remote URL, while duration and size are still read from the local file.
                        List<Video> videos = new ArrayList<>();
                        Video video = new Video();
                        video.setUrl(videoUrl);

                        video.setTitle(_videos.get(0).getTitle());
                        video.setDuration(OssServiceManager.getPlayTime(path));
                        video.setHeight(OssServiceManager.getPlayHeight(path));
                        video.setWidth(OssServiceManager.getPlayWidth(path));
                        video.setCoverUrl(coverUrl);

                        videos.add(video);
                        _post.getBody().setVideos(videos);
                        publish();
                    }

                    @Override
                    public void onError() {
                        // A failed cover upload still publishes, using the same video data but no
                        // cover URL.
                        List<Video> videos = new ArrayList<>();
                        Video video = new Video();
                        video.setUrl(videoUrl);

                        video.setTitle(_videos.get(0).getTitle());
                        video.setDuration(OssServiceManager.getPlayTime(path));
                        video.setHeight(OssServiceManager.getPlayHeight(path));
                        video.setWidth(OssServiceManager.getPlayWidth(path));
                        videos.add(video);
                        _post.getBody().setVideos(videos);
                        publish();
                    }
                }, _ossConfig.getOss().getBucket(), _ossConfig.getOss().getPostImagePath(), 0);
            }

            @Override
            public void onError() {
                onPublishComplete();
            }
        }, _ossConfig.getOss().getBucket(), _ossConfig.getOss().getPostVideoPath(), 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        import_way = Utils.getArgumentInt(this, ARG_IMPORT_WAY, 2);
        _needHelper = Utils.getArgumentBoolean(this, ARG_HELP, false);
        String jsonString = Utils.getArgumentString(this, ARG_POST, "{}");
        mSelectType = Utils.getArgumentString(this, ARG_TYPE, "{}");
        _defaultTag = Utils.getArgumentString(this, ARG_DEFAULT_TAG, "");

        _post = GSONUtil.buildGson().fromJson(jsonString, new TypeToken<Post<Body>>() {
        }.getType());
        _postFetcher = new PostFetcher(getContext());
        _postMediaUploadFetcher = new PostMediaUploadFetcher(getContext());

        // 标签请求， 在这里获取所有标签的接口。
        _postTagFetcher = new PostTagFetcher(getContext());
        // The tag list comes back to onData as a PostTagFetcher response and is turned into chips
        // by setLayoutTags.
        _postTagFetcher.getTag(0, 50);

        // 标签添加
        _activityAddTagPresenter = new ActivityAddTagPresenter(this);

        _activityAddTagPresenter.getOSSConfig();

        // Appending the default tag before the chips exist lets setLayoutTags draw that chip as
        // selected.
        if (!TextUtils.isEmpty(_defaultTag)) {
            if (_post.getTags() == null) {
                _post.setTags(new ArrayList<>());
            }
            _post.getTags().add(_defaultTag);
        }

        // Makes sure a body always exists, so later getBody() calls in save() and onViewCreated
        // have an object to work on.
        if (_post.getBody() == null) {
            _post.setBody(new Body());
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // the container.
        return inflater.inflate(R.layout.fragment_release_note_with_video, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _simulateListView = (RecyclerView) view.findViewById(R.id.images);
        _note = (EditText) view.findViewById(R.id.note);
        _viewPost = (TextView) view.findViewById(R.id.view_post);
        _tagWrap = (RelativeLayout) view.findViewById(R.id.label_wrap);
        _labelAddTag = view.findViewById(R.id.label_add);
        _line = view.findViewById(R.id.line);
        _anonymousIv = (ImageView) view.findViewById(R.id.anonymous);
        _tags = (AutoLinefeedLayout) view.findViewById(R.id.tags);
        _anonymousWrap = view.findViewById(R.id.anonymous_wrap);

        if (_needHelper) {
            _anonymousWrap.setVisibility(View.VISIBLE);
        } else {
            _anonymousWrap.setVisibility(View.GONE);
        }


        view.findViewById(R.id.tag_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTagWrapClicked();
            }
        });

        // This button only opens the preview when isCanPrew holds, which means text plus at least
        // one image.
        view.findViewById(R.id.view_post).setOnClickListener(v -> {
            if (isCanPrew()) {
                onViewPostClicked();
            }
        });
        view.findViewById(R.id.anonymous).setOnClickListener(v -> onTurnClicked());
        view.findViewById(R.id.add_image).setOnClickListener(v -> onAddImageClicked());

        // Gets this fragment as its drag listener; onStartDrag returns false and never calls
        // itemTouchHelper.startDrag, so any reordering comes from the attached callback.
        _adapter = new Adapter(this);
        _simulateListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        _simulateListView.addItemDecoration(new SpacesItemDecoration(DimenUtils.dip2px(getActivity(), 8), DimenUtils.dip2px(getActivity(), 8)));
        _simulateListView.setAdapter(_adapter);

        ItemTouchHelper.Callback callback = new ReleaseV2ItemTouchHelperCallBack(_adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(_simulateListView);

        // _imagings and _videos are appended to rather than replaced with the body's lists.
        Body body = _post.getBody();
        if (body != null) {
            if (body.getImages() != null) {
                _imagings.addAll(body.getImages());
            }
            if (body.getVideos() != null) {
                _videos.addAll(body.getVideos());
            }
            _note.setText(body.getText());
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int heightPixels = wm.getDefaultDisplay().getHeight();

        // Re-evaluates the preview button's icon and colour after every edit of the note.
        _note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                canViewPost();
            }
        });
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        _postFetcher.takeView(this);
        _postMediaUploadFetcher.takeView(this);
        _postTagFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
        _postMediaUploadFetcher.takeView(null);
        _postTagFetcher.takeView(null);
    }

    @Override
    public void post(Post post) {
        if (post != null) {
            ActivityTag activityTag = post.getActivityTag();
            if (activityTag != null && !TextUtils.isEmpty(activityTag.type)) {
                Settings.getInstance(getContext()).setActivityTake(activityTag.type);
            }
        }
        getActivity().setResult(Activity.RESULT_OK);
        Intent intent = NoteDetailNativeFragment.buildPickIntent(getContext(), true, post);
        startActivityForResult(intent, REQUEST_CODE_FINISH);
    }

    @Override
    public void responseOSSConfig(ResponseData<OSSConfig> response) {
        _ossConfig = response.getData();
    }

    /**
     * The cap counts images only. In "all" mode a three-option chooser opens (ids 0, 1, 2, handled
     * under REQUEST_CODE_ACTIONS_ALL). In image mode the picker opens with the remaining slots,
     * for example four images leave 5. In video mode neither branch runs, so the tap does nothing.
     */
    void onAddImageClicked() {
        if (_imagings.size() >= 9) {
            Toast.makeText(getContext(), "您最多能选择9张图片", Toast.LENGTH_SHORT).show();
        } else {
            if (selectTypeALL.equals(mSelectType)) {
                ArrayList<String> arrayList = new ArrayList();
                arrayList.add("图片");
                arrayList.add("选视频或者拍视频");
                arrayList.add("从影像选取");

                ArrayList<Integer> booleenList = new ArrayList();
                booleenList.add(0);
                booleenList.add(1);
                booleenList.add(2);
                startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), arrayList, booleenList), REQUEST_CODE_ACTIONS_ALL);
            } else {
                if (selectTypeImage.equals(mSelectType)) {
                    Intent intent = Tools.buildPickImageIntent(getContext(), "", 9 - _imagings.size());
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                }
            }
        }
    }

    /**
     * Created in onViewCreated; updateView and the result handlers call notifyDataSetChanged on it
     * after changing _imagings or _videos.
     */
    Adapter _adapter;

    void updateView() {
        // Refreshes the preview button first, then redraws the grid from the current lists.
        canViewPost();
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper response) {
        if (fetcher instanceof PostFetcher) {
            if (response.data != null) {
                if (_isDrafts) {
                    Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();
                }
                Session.getInstance(getContext()).saveLocalPost(new Post<>());
                Post detailNote = (Post) response.data;
                // Only case posts (postType 1) that are not drafts get the event and the detail
                // screen. An id of 0 means publish() created a new post, while any other id means
                // it was an update, whose returned JSON goes back to the caller in the result
                // intent.
                if (_post.postType == 1 && !_isDrafts) {
                    if (_post.getId() == 0) {
                        String importWay = "";
                        // Import-way labels: 0 is camera, 1 is phone album, 2 is imaging library,
                        // and any other value falls back to the camera label.
                        switch (import_way) {
                            case 0: {
                                importWay = "拍照";
                                break;
                            }
                            case 1: {
                                importWay = "从手机相册选择";
                                break;
                            }
                            case 2: {
                                importWay = "从影像库选择";
                                break;
                            }
                            default: {
                                importWay = "拍照";
                            }
                        }
                        if (!ListUtils.isEmpty(_videos)) {
                            CommunityPostEventBuilder.postvideoCase(true, String.valueOf(detailNote.getId()));
                        }

                        new EventBuilder("PostCase").
                                put("case_id", String.valueOf(detailNote.getId())).
                                put("is_tag", true).
                                put("is_help", _needHelper).
                                put("import_way", importWay).postEvent();

                        getActivity().setResult(Activity.RESULT_OK);
                        startActivity(NoteDetailNativeFragment.buildPickIntent(getContext(), true, detailNote));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("post", detailNote.toJsonString());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
            } else {
                if (!ListUtils.isEmpty(_videos)) {
                    CommunityPostEventBuilder.postvideoCase(false, "");
                }
            }

            onPublishComplete();

        } else if (fetcher instanceof PostTagFetcher) {
            if (response.data != null) {
                // The unchecked cast relies on PostTagFetcher wrapping a ResponseData of
                // PageCommonInfo<Item>.
                ResponseData<PageCommonInfo<Item>> commonInfo = (ResponseData<PageCommonInfo<Item>>) response.data;

                setLayoutTags(_tags, commonInfo.getData());

                loadingOk();
            }
        } else if (fetcher instanceof PostMediaUploadFetcher) {
            // The request id is the image index given in uploadImage. The returned string replaces
            // the local path and the image is marked uploaded. When the data is null, publishing
            // simply stops; images already marked stay uploaded, so the next save resends only the
            // rest.
            if (response.data != null) {
                String data = (String) response.data;
                // A non-numeric id makes Integer.parseInt throw NumberFormatException.
                int e = Integer.parseInt(response.id);
                if (e >= 0) {
                    Image imaging = _imagings.get(e);
                    imaging.isUpload = true;
                    imaging.setUrl(data);
                }
                checkAllImagesState();
            } else {
                onPublishComplete();
            }
        }
    }

    //设置标签
    void setLayoutTags(AutoLinefeedLayout autoLinefeedLayout, final PageCommonInfo<Item> pageCommonInfo) {
        final List<Item> items = pageCommonInfo.getItems();
        // When the page has no item list the existing chips are kept untouched.
        if (items == null) return;
        autoLinefeedLayout.removeAllViews();
        _textViews.clear();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Row width is the screen width minus 12dp. Each tag costs its 12sp text width plus 10dp
        // padding on both sides plus a 12dp margin.
        int maxWidth = wm.getDefaultDisplay().getWidth() - DimenUtils.dip2px(getContext(), 12);

        int horizontalMargin = DimenUtils.dip2px(getContext(), 12);//间隔
        int padding = DimenUtils.dip2px(getContext(), 10);
        int paddingTopBottom = DimenUtils.dip2px(getContext(), 4);
        TextView measureView = new TextView(getActivity());
        measureView.setTextSize(12);

        //1. 计算出已经分化好的里层集合
        List<List<Item>> list = new ArrayList<>();
        List<Item> itemList = new ArrayList<>();
        int temp = maxWidth;
        for (int i = 0; i < items.size(); i++) {

            Item item = items.get(i);
            float tags = (measureView.getPaint().measureText(item.getName()) + padding * 2 + horizontalMargin);
            // Strict comparison. Example with maxWidth 1068px and costs 300, 400 and 400: the
            // remaining width goes 768, then 368, and 368 > 400 fails, so the third tag opens a
            // new row with 668 left.
            if (temp > tags) {
                temp = (int) (temp - tags);
                itemList.add(item);
            } else {
                // A tag wider than maxWidth still gets its own row and leaves the remaining width
                // negative, so the next tag also starts a new row.
                itemList = new ArrayList<>();
                itemList.add(item);
                temp = (int) (maxWidth - tags);
            }
            // List.contains compares contents through equals. The current row object is added once
            // when it starts and keeps growing afterward, so this check stops it being added again
            // on later iterations.
            if (!list.contains(itemList)) {
                list.add(itemList);
            }
        }

        //2. 根据集合和层级添加标签
        for (int i = 0; i < list.size(); i++) {

            List<Item> tempTagItemList = list.get(i);
            for (int j = 0; j < tempTagItemList.size(); j++) {

                Item tagItem = tempTagItemList.get(j);
                final String tag = tagItem.getName();
                final String color = tagItem.getColor();
                final String tagImage = tagItem.getImage();
                final TextView textTemp = new TextView(getContext());
                // Holds a colour value rather than a resource id. A non-empty server colour goes
                // through Color.parseColor, which throws IllegalArgumentException on malformed
                // text; an empty one falls back to color_42.
                final int colorResId = TextUtils.isEmpty(color) ? getResources().getColor(R.color.color_42) : Color.parseColor(tagItem.getColor());
                _textViews.add(textTemp);

                textTemp.setGravity(Gravity.CENTER);
                textTemp.setTextSize(12);
                textTemp.setBackgroundResource(R.drawable.bg_gray_main_2);

                textTemp.setSingleLine(true);
                textTemp.setText(tag);
                textTemp.setTextColor(colorResId);

                // When the item asks for an icon and has an image URL, Glide loads it at 12dp and
                // sets it as the chip's left compound drawable with 4dp padding once it is ready.
                if (tagItem.isNeedShowIcon() && !TextUtils.isEmpty(tagImage)) {
                    Glide.with(getContext()).load(tagImage).override(DimenUtils.dip2px(context, 12), DimenUtils.dip2px(context, 12)).centerCrop().into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            textTemp.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                            textTemp.setCompoundDrawablePadding(DimenUtils.dip2px(context, 4));
                        }
                    });
                }

                // Chips whose names appear in the post's tags start selected; this includes the
                // default tag and the tags of an edited post.
                if (!ListUtils.isEmpty(_post.getTags()) && _post.getTags().contains(tag)) {
                    textTemp.setTag(true);
                    textTemp.setTextColor(getResources().getColor(R.color.main_blue));
                    textTemp.setBackgroundResource(R.drawable.bg_blue_frame_2);
                } else {
                    textTemp.setTag(false);
                    textTemp.setTextColor(colorResId);
                    textTemp.setBackgroundResource(R.drawable.bg_gray_main_2);
                }
                textTemp.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Ids follow 1000*(row+1)+column, so row 0 uses 1000, 1001 and so on, and row 1
                // uses 2000 and up. BELOW points at id 1000*row, the first chip of the previous
                // row, and row 0 points at id 0, which no chip has. RIGHT_OF for a row's first
                // chip targets, for example, 1999, which no chip has unless a row holds 1000 tags.
                // RelativeLayout ignores rules whose anchor view is absent.
                int viewId = 1000 * (i + 1) + j;
                textTemp.setId(viewId);
                textTemp.setClickable(true);
                textTemp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The default tag's chip ignores clicks, so the tag passed in by the
                        // caller always stays selected.
                        if (!tag.equals(_defaultTag)) {
                            if ((boolean) v.getTag()) {
                                v.setTag(false);
                                textTemp.setTextColor(colorResId);
                                textTemp.setBackgroundResource(R.drawable.bg_gray_main_2);
                            } else {
                                v.setTag(true);
                                textTemp.setTextColor(getResources().getColor(R.color.main_blue));
                                textTemp.setBackgroundResource(R.drawable.bg_blue_frame_2);
                                // Reports the full current tag selection when a chip is selected
                                // while a video is attached.
                                if (!ListUtils.isEmpty(_videos)) {
                                    CommunityPostEventBuilder.addvideoTag(getTags());
                                }
                            }
                        }
                    }
                });

                lp.addRule(RelativeLayout.BELOW, 1000 * i);
                lp.addRule(RelativeLayout.RIGHT_OF, viewId - 1);
                lp.setMargins(horizontalMargin, DimenUtils.dip2px(getContext(), 16), 0, 0);
                autoLinefeedLayout.addView(textTemp, lp);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ACTIONS: {
                    final Integer id = (Integer) data.getSerializableExtra("data");
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            // Both the storage and the camera checks must pass. Choice 0 takes a
                            // photo, 1 picks from the album, and 2 opens the imaging library.
                            if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                                if (id == 0) {
                                    _imagePath = cn.zenrorel.core.utils.Tools.takePhoto(ReleaseNoteV3Fragment.this, REQUEST_CODE_TAKE_PHOTO);
                                } else if (id == 1) {
                                    Intent intent = Tools.buildPickImageIntent(getContext(), "", 9 - _imagings.size());
                                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                                } else if (id == 2) {
                                    FragmentHelpWorkflow.startSelectCustomerImages(ReleaseNoteV3Fragment.this, REQUEST_CODE_IMAGING);
                                }
                            }
                        }
                    });
                    break;
                }
                case REQUEST_CODE_ACTIONS_ALL: {
                    final Integer id = (Integer) data.getSerializableExtra("data");
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {


                                //录制/选择视频
                                if (id == 1) {
                                    CommunityPostEventBuilder.videoImport("本地选择");
                                    // Single-select video picker with a maximum of one item;
                                    // selectPhotos switches the mode to video before the picker
                                    // opens.
                                    selectPhotos(DVMediaType.VIDEO, 1, false, new CallBack() {
                                        @Override
                                        public void call(List<String> list) {
                                            // The previous video is cleared before any checks, so
                                            // a rejected or dropped pick leaves no video behind.
                                            _videos.clear();

                                            if (_ossConfig != null) {
                                                String path = list.get(0);
                                                // The play time is divided by 1000 before it is
                                                // compared with getVideoDurationLimit, which the
                                                // toast shows as seconds.
                                                long duration = OssServiceManager.getPlayTime(list.get(0)) / 1000;
                                                long limitTime = _ossConfig.getOss().getVideoDurationLimit();
                                                long limitSize = _ossConfig.getOss().getVideoFileSizeLimit();
                                                long fileSize = OssServiceManager.getFileSize(path);

                                                // Example with a 60 s limit and 104857600 bytes: a
                                                // 75 s clip is rejected, the toast shows "60" and
                                                // "100" MB after a 500 ms delay, and the mode
                                                // returns to "all" so the upload cell offers both
                                                // media types again.
                                                if (duration > limitTime || fileSize > limitSize) {
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // 大小超过限制，弹窗提示。
                                                            ToastUtil.setToastLong(context, String.format("为了保证最佳体验，请上传时长小于%d秒大小低于%dM的视频", limitTime, limitSize / 1024 / 1024));
                                                        }
                                                    }, 500);
                                                    mSelectType = selectTypeALL;
                                                } else {
                                                    mSelectType = selectTypeVideo;
                                                    for (String pic : list) {
                                                        Video video = new Video();
                                                        video.setUrl(pic);
                                                        // A frame from the video is saved as a local cover
                                                        // file, which uploadVideo later sends to OSS.
                                                        video.setCoverUrl(CaptureUtil.savePhotoPath(getContext(), OssServiceManager.getVideoCover(pic)));
                                                        video.setFileSize(fileSize);
                                                        video.setDuration((int) duration);
                                                        video.setHeight(OssServiceManager.getPlayHeight(pic));
                                                        video.setWidth(OssServiceManager.getPlayWidth(pic));

                                                        _videos.add(video);
                                                        canViewPost();
                                                        _adapter.notifyDataSetChanged();
                                                    }
                                                }

                                            } else {
                                                // Without the OSS config the limits cannot be
                                                // checked, so the pick is dropped, the mode returns
                                                // to "all" and the config is requested again.
                                                mSelectType = selectTypeALL;
                                                _adapter.notifyDataSetChanged();
                                                _activityAddTagPresenter.getOSSConfig();
                                            }

                                        }
                                    });
                                }

                                if (id == 0) {// 选择照片
                                    if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                                        mSelectType = selectTypeImage;
                                        Intent intent = Tools.buildPickImageIntent(getContext(), "", 9 - _imagings.size());
                                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                                    }
                                } else if (id == 2) {// 影像库选择
                                    // Library images are already on the server, so they are marked
                                    // isUpload below and uploadImage skips them.
                                    mSelectType = selectTypeImage;
                                    new EventBuilder("ImageImport").put("import_way", "从影像库选择").postEvent();
                                    FragmentHelpWorkflow.startSelectCustomerImages(ReleaseNoteV3Fragment.this, REQUEST_CODE_IMAGING);
                                }
                            }
                        }
                    });
                    break;
                }
                case REQUEST_CODE_TAKE_PHOTO: {

                    // The photo is compressed first; an empty output path drops the capture
                    // without touching the list.
                    String outputPath = BitmapUtil.compressImageFile(getContext(), _imagePath);
                    if (TextUtils.isEmpty(outputPath)) {
                        return;
                    }
                    Image imaging = new Image();
                    imaging.setUrl(outputPath);
                    if (_imagings.size() < 9) {
                        _imagings.add(imaging);
                    }
                    canViewPost();
                    _adapter.notifyDataSetChanged();
                    break;
                }
                case REQUEST_CODE_PICK_IMAGE: {
                    if (data != null) {
                        // Each path is compressed and failures are skipped; anything past the
                        // ninth image is dropped. Example: with seven images and four picked, only
                        // the first two that compress are added.
                        ArrayList<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        for (String image : images) {
                            String outputPath = BitmapUtil.compressImageFile(getContext(), image);
                            if (TextUtils.isEmpty(outputPath)) {
                                continue;
                            }
                            Image imaging = new Image();
                            imaging.setUrl(outputPath);
                            if (_imagings.size() < 9) {
                                _imagings.add(imaging);
                            }
                            canViewPost();
                            _adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                case REQUEST_CODE_IMAGING: {
                    // Library images arrive as Imaging objects; their full image URLs are used
                    // directly.
                    ArrayList<Imaging> images = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                    if (images == null) return;
                    ArrayList<Image> imagingArrayList = new ArrayList<>();
                    for (Imaging imagings : images) {
                        Image imaging = new Image();
                        imaging.setUrl(imagings.getFullImageUrl());
                        imaging.isUpload = true;
                        imagingArrayList.add(imaging);
                        if (_imagings.size() < 9) {
                            _imagings.add(imaging);
                        }
                    }

                    canViewPost();
                    _adapter.notifyDataSetChanged();
                    break;
                }

                case REQUEST_CODE_TAGS: {
                    // When AddTagFragment returns OK, it has taken over publishing, so this screen
                    // also closes with RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                }

                case REQUEST_CODE_FINISH: {
                    getActivity().finish();
                    break;
                }

                case REQUEST_CODE_MODIFI_IMAGE:
                    // The preview screen returns the whole edited list, which replaces _imagings
                    // and is again capped at nine.
                    ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("images");
                    _imagings.clear();
                    for (Image it : images) {
                        if (_imagings.size() < 9) {
                            _imagings.add(it);
                        }
                    }
                    _adapter.notifyDataSetChanged();
                    break;


            }

        }
    }


    /**
     * Receives the paths chosen in the media selector.
     */
    interface CallBack {
        public void call(List<String> images);
    }

    /**
     * Sets mSelectType from the media type before the selector opens. It registers a Glide-based
     * image loader with MediaSelectorManager, then opens a 3-per-row list with a camera entry and
     * 1:1 cropping at 200x200. The selected paths go to callBack when it is non-null.
     */
    public void selectPhotos(DVMediaType type, final int maxNum, boolean
            isMultiSelect, final CallBack callBack) {
        if (type == DVMediaType.PHOTO) {
            mSelectType = ReleaseNoteV3Fragment.selectTypeImage;
        } else if (type == DVMediaType.VIDEO) {
            mSelectType = ReleaseNoteV3Fragment.selectTypeVideo;
        }
        // 初始化图片加载器
        MediaSelectorManager.getInstance().initImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);//Glide加载图片简单用法

            }
        });
        DVListConfig config = MediaSelectorManager.getDefaultListConfigBuilder()
                .needCamera(true)//是否需要在界面中显示相机
                .multiSelect(isMultiSelect)//单选或者多选
                .maxNum(maxNum)//最大数量，若为单选，则该字段不起作用
                .listSpanCount(3)//一行显示的个数
                .mediaType(type)//需要选取媒体的类型，支持选取图片视频、只选取图片、只选取视频
                .sureBtnTextColor(0xffffffff)//确定按钮文字颜色
                .statusBarColor(Color.parseColor("#3F51B5"))//状态栏颜色
                .titleBgColor(Color.parseColor("#3F51B5"))//顶部布局的背景色
                .needCrop(true)
                .cropSize(1, 1, 200, 200)//裁剪大小。needCrop为true的时候才有效
                .build();
        MediaSelectorManager.openSelectMediaWithConfig(getActivity(), config, new OnSelectMediaListener() {
            @Override
            public void onSelectMedia(List<String> selectPathList) {
                if (null != callBack) callBack.call(selectPathList);

            }
        });
    }

    /**
     * Rebuilds the body from the live inputs and takes the tags from chip state. If the tag
     * request has not returned yet, no chips exist and the post ends up with an empty tag list.
     * The author comes from the session's current user.
     */
    void buildPost() {
        Body body = new Body();
        body.setText(_note.getText().toString());
        body.setImages(_imagings);
        body.setVideos(_videos);
        _post.setBody(body);
        _post.setTags(getTags());
        _post.setAnonymous(_anonymous);
        _post.setAuthor(Session.getInstance(getContext()).getCore().getUser());
    }

    /**
     * Returns the names of chips whose Boolean view tag is true, in chip creation order.
     */
    private ArrayList<String> getTags() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (TextView v : _textViews) {
            if ((boolean) v.getTag()) {
                stringArrayList.add(v.getText().toString());
            }
        }
        return stringArrayList;
    }

    /**
     * Videos do not count here, so a video-only post keeps the view_post button disabled.
     */
    boolean isCanPrew() {
        return !TextUtils.isEmpty(_note.getText().toString()) && !_imagings.isEmpty();
    }

    /**
     * Replaces only the left drawable and the text colour, and keeps the other three compound
     * drawables as they are.
     */
    public void canViewPost() {
        Drawable[] drawables = _viewPost.getCompoundDrawables();
        if (isCanPrew()) {
            drawables[0] = (getResources().getDrawable(R.drawable.ic_fatie_yulan2));
            _viewPost.setTextColor(getResources().getColor(R.color.color_666a73));
        } else {
            drawables[0] = (getResources().getDrawable(R.drawable.disable));
            _viewPost.setTextColor(getResources().getColor(R.color.color_c5c8d0));
        }
        _viewPost.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    void onTagWrapClicked() {
        // Sends the current post and the tag string on to AddTagFragment; its OK result closes
        // this screen through REQUEST_CODE_TAGS.
        startActivityForResult(AddTagFragment.buildPickIntent(getContext(), _post,
                Utils.getArgumentString(this, "ARG_TAG_STRING", "")),
                REQUEST_CODE_TAGS);
    }

    void onViewPostClicked() {
        // Builds the post from current inputs and opens a read-only preview of it without saving
        // or uploading.
        buildPost();
        _post.setAnonymous(_anonymous);
        Intent intent = NoteDetailNativeViewFragment.buildPickIntent(getContext(), _post);
        startActivity(intent);
    }

    void onTurnClicked() {
        // Reports each toggle and then swaps the switch icon through updateAnonymous.
        _anonymous = !_anonymous;
        CommunityPostEventBuilder.anonymoushelp(_anonymous);
        updateAnonymous();
    }

    void updateAnonymous() {
        if (_anonymous) {
            _anonymousIv.setImageResource(R.drawable.ic_on_blue);
        } else {
            _anonymousIv.setImageResource(R.drawable.ic_off);
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean isOKClicked) {
        if (isOKClicked) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed(final Activity activity) {
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.show(getChildFragmentManager(), "", "是否放弃编辑病例");
        return true;
    }

    private void onPublishStart() {
        // Both calls pair with onPublishComplete, which clears the flag and dismisses the
        // "publishing" progress dialog.
        isPublishing = true;
        showProgressDialog("正在发布...");
    }

    private void onPublishComplete() {
        isPublishing = false;
        dismissProgressDialog();
    }

    @Override
    public boolean onStartDrag(RecyclerView.ViewHolder viewHolder) {
        return false;
    }

    /**
     * Cell count: in video mode there is one cell. Otherwise there is one cell per image plus a
     * trailing upload cell while fewer than nine images exist, for example four images give five
     * cells with the upload cell at position 4; nine images give exactly nine cells.
     */
    class Adapter extends RecyclerView.Adapter<VHImaging> implements ItemTouchMoveListener {

        StartDragListener dragListener;

        public Adapter(StartDragListener dragListener) {
            this.dragListener = dragListener;
        }

        @Override
        public VHImaging onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VHImaging(LayoutInflater.from(getContext()).inflate(R.layout.item_release_image_with_video, null));
        }

        @Override
        public void onBindViewHolder(VHImaging holder, int position) {
            if (_imagings.size() > 0) {
                if (_imagings.size() >= 9) {
                    holder.onBind(_imagings.get(position), position);
                } else {
                    if (position == _imagings.size()) {
                        holder.onBind(position);
                    } else {
                        holder.onBind(_imagings.get(position), position);
                    }
                }
            } else if (_videos.size() > 0) {
                holder.onBind(_videos.get(0), position);
            } else {
                holder.onBind(position);
            }
            // 按下图片时通知开始拖拽
            holder._image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            if (ReleaseNoteV3Fragment.selectTypeVideo.equals(mSelectType))
                return 1;
            else {
                if (_imagings.size() >= 9) {
                    return _imagings.size();
                } else {
                    return _imagings.size() + 1;
                }
            }
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(_imagings, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean onItemRemove(int postion) {
            // Returns false without changing the lists; removal happens only through the delete
            // buttons.
            return false;
        }
    }

    /**
     * One grid cell, reused for an image, the video or the upload button depending on which onBind
     * overload runs.
     */
    class VHImaging extends RecyclerView.ViewHolder {
        TextView _tvUpload;//上传
        ImageView _image;//图片
        View _delete;//删除
        TextView _icDesc;//说明
        View _videoType;
        View _wrap;//父控件

        Image _item;
        Video _videoItem;
        int _position;

        public VHImaging(View itemView) {
            super(itemView);
            _image = (ImageView) itemView.findViewById(R.id.image);
            _icDesc = (TextView) itemView.findViewById(R.id.desc);
            _delete = itemView.findViewById(R.id.delete);
            _tvUpload = (TextView) itemView.findViewById(R.id.tv_upload_type);
            _wrap = itemView.findViewById(R.id.wrap);
            _videoType = itemView.findViewById(R.id.video_type);
        }

        /**
         * The cell height equals a third of the screen width after 48dp of spacing. Example:
         * 1080px at 3x density gives (1080 - 144) / 3 = 312px. Delete asks for confirmation,
         * removes this image by object and resets the mode to "all" when none remain. The
         * description dialog edits the image title in place.
         */
        void onBind(Image imaging, int position) {
            _item = imaging;
            _position = position;

            _tvUpload.setVisibility(View.GONE);
            _delete.setVisibility(View.VISIBLE);
            _image.setVisibility(View.VISIBLE);
            _icDesc.setVisibility(View.VISIBLE);
            _videoType.setVisibility(View.GONE);

            int margin = DimenUtils.dip2px(getContext(), 8) * 6;
            int screenWidth = DimenUtils.getScreenWidth(getContext());
            int imageWidth = (screenWidth - margin) / 3;
            ViewGroup.LayoutParams lp1 = _wrap.getLayoutParams();
            lp1.height = imageWidth;
            if (imaging == null) {
                _image.setImageResource(R.drawable.ic_upload_image);
                _image.setOnClickListener(v -> {
                    outerFragment().onAddImageClicked();
                });
            } else {
                Glide.with(context).load(imaging.getUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().into(new GlideDrawableImageViewTarget(_image));
                if (!TextUtils.isEmpty(_item.getTitle())) {
                    _icDesc.setText(_item.getTitle());
                } else {
                    _icDesc.setText("+ 说明");
                }
                _delete.setOnClickListener(v -> {
                    YesNoDialogFragment fragment = new YesNoDialogFragment();
                    fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(YesNoDialogFragment fragment, boolean isOKClicked) {
                            if (isOKClicked) {
                                for (Image imaging : _imagings) {
                                }
                                // Removing by object rather than by position keeps the right image
                                // even after drag swaps have moved it.
                                _imagings.remove(imaging);
                                _adapter.notifyDataSetChanged();
                                canViewPost();
                                if (ListUtils.isEmpty(_imagings)) {
                                    mSelectType = selectTypeALL;
                                }
                            }
                        }
                    });
                    fragment.show(outerFragment().getFragmentManager(), "", "确定删除图片吗?");
                });

                _icDesc.setOnClickListener(v -> {
                    ReleaseNoteAddDescDialog dialog = new ReleaseNoteAddDescDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("image_url", imaging.getUrl());
                    bundle.putString("desc", imaging.getTitle());
                    dialog.setArguments(bundle);
                    dialog.setmOnConfirmListener(new ReleaseNoteAddDescDialog.OnConfirmListener() {
                        @Override
                        public void confirm(String s) {
                            imaging.setTitle(s);
                            _icDesc.setText(s);
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                    dialog.show(outerFragment().getFragmentManager(), "");
                });
            }
        }


        /**
         * Shows the video badge and reuses the same sizing as image cells. Delete removes by the
         * bound position, which is 0 because only one video cell is ever shown, and resets the
         * mode to "all" when the list empties. The description dialog edits the video's title.
         */
        void onBind(Video video, int position) {
            _videoItem = video;
            _position = position;

            _tvUpload.setVisibility(View.GONE);
            _delete.setVisibility(View.VISIBLE);
            _image.setVisibility(View.VISIBLE);
            _icDesc.setVisibility(View.VISIBLE);
            _videoType.setVisibility(View.VISIBLE);

            int margin = DimenUtils.dip2px(getContext(), 8) * 6;
            int screenWidth = DimenUtils.getScreenWidth(getContext());
            int imageWidth = (screenWidth - margin) / 3;
            ViewGroup.LayoutParams lp1 = _wrap.getLayoutParams();
            lp1.height = imageWidth;

            if (!TextUtils.isEmpty(_videoItem.getTitle())) {
                _icDesc.setText(_videoItem.getTitle());
            } else {
                _icDesc.setText("+ 说明");
            }
            Glide.with(context).load(video.getUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().into(new GlideDrawableImageViewTarget(_image));

            _delete.setOnClickListener(v -> {
                YesNoDialogFragment fragment = new YesNoDialogFragment();
                fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment fragment, boolean isOKClicked) {
                        if (isOKClicked) {
                            _videos.remove(position);
                            _adapter.notifyDataSetChanged();
                            canViewPost();

                            if (ListUtils.isEmpty(_videos)) {
                                mSelectType = selectTypeALL;
                            }
                        }
                    }
                });
                fragment.show(outerFragment().getFragmentManager(), "", "确定删除视频吗?");
            });

            _icDesc.setOnClickListener(v -> {
                ReleaseNoteAddDescDialog dialog = new ReleaseNoteAddDescDialog();
                Bundle bundle = new Bundle();
                bundle.putString("image_url", _videoItem.getUrl());
                bundle.putString("desc", _videoItem.getTitle());
                dialog.setArguments(bundle);
                dialog.setmOnConfirmListener(new ReleaseNoteAddDescDialog.OnConfirmListener() {
                    @Override
                    public void confirm(String s) {
                        // Records whether a non-empty description was confirmed, and a cancel is
                        // recorded as false.
                        CommunityPostEventBuilder.videoInstruction(!TextUtils.isEmpty(s));
                        _videoItem.setTitle(s);
                        _icDesc.setText(s);
                    }

                    @Override
                    public void cancle() {
                        CommunityPostEventBuilder.videoInstruction(false);
                    }
                });
                dialog.show(outerFragment().getFragmentManager(), "");
            });

        }


        /**
         * Upload cell: image, delete and badge are hidden. The label reads "upload images/videos"
         * in "all" mode or "upload images" in image mode, and a tap goes through onAddImageClicked
         * with its nine-image cap.
         */
        void onBind(int position) {
            _position = position;
            _tvUpload.setVisibility(View.VISIBLE);
            _image.setVisibility(View.GONE);
            _delete.setVisibility(View.GONE);
            _icDesc.setVisibility(View.GONE);
            _videoType.setVisibility(View.GONE);

            int margin = DimenUtils.dip2px(getContext(), 8) * 6;
            int screenWidth = DimenUtils.getScreenWidth(getContext());
            int imageWidth = (screenWidth - margin) / 3;
            ViewGroup.LayoutParams lp1 = _wrap.getLayoutParams();
            lp1.height = imageWidth;

            if (ReleaseNoteV3Fragment.selectTypeALL.equals(mSelectType)) {
                _tvUpload.setText("上传图片/视频");
            } else if (ReleaseNoteV3Fragment.selectTypeImage.equals(mSelectType)) {
                _tvUpload.setText("上传图片");
            }
            _tvUpload.setOnClickListener(v -> {
                outerFragment().onAddImageClicked();
            });
        }


        /**
         * Opens the preview for the full image list at this cell's position; its result replaces
         * the list under REQUEST_CODE_MODIFI_IMAGE.
         */
        void onImageClicked(View v) {
            Intent intent = ImagePreviewFragment.buildPickIntent(getContext(), _imagings, _position);
            startActivityForResult(intent, REQUEST_CODE_MODIFI_IMAGE);
        }

        /**
         * Gives lambdas and anonymous listeners in this holder a reference to the enclosing
         * fragment.
         */
        private ReleaseNoteV3Fragment outerFragment() {
            return ReleaseNoteV3Fragment.this;
        }

    }

}
