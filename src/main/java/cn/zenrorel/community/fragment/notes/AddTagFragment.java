/*
 * Lets the user pick tags for a post passed in as JSON, optionally mark it as asking for help, and
 * then publish it. When the view is created, the tag list is requested from PostTagFetcher.
 * initLayout lays the tags out as wrapping rows of toggle TextViews, and each view's Boolean tag
 * holds whether it is selected. Publishing, from the bottom button or the action bar's right view,
 * writes the selected names into the post and calls save, which uploads the images one by one
 * through PostMediaUploadFetcher. Once every image is uploaded, the post goes to PostFetcher, or
 * to ActivityAddTagPresenter when a topic name was passed, and the replies set the activity result
 * and may open the note detail screen.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.community.mvp.presenter.ActivityAddTagPresenter;
import cn.zenrorel.community.mvp.presenter.AddTagPresenter;
import cn.zenrorel.community.mvp.view.AddTagView;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.OSSConfig;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.ActivityTag;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.fetcher.PostTagFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the Fetcher.View for all three fetchers, so onData has to tell their results apart by
 * the fetcher's class.
 */
public class AddTagFragment extends FragmentX implements Fetcher.View<DataWrapper>, AddTagView {
    private static final String ARG_POST = "post";
    private static final String ARG_TAGS = "tags";
    private static final String ARG_TITLE = "title";

    /**
     * Key for the topic name. A non-empty value shows the topic row and sends publishing through
     * ActivityAddTagPresenter instead of PostFetcher.
     */
    public static final String ARG_TAG_STRING = "ARG_TAG_STRING";

    public static final String ARG_TYPE = "ARG_TYPE";

    /**
     * The post being tagged, parsed from ARG_POST in onCreate. Publishing writes its tags and
     * topic, and sometimes its id, before sending it.
     */
    private Post<Body> _post;

    @State
    boolean _needHelper = false;

    List<String> _tags = new ArrayList<>();
    //用于图片上传
    private List<Image> _images = new ArrayList<>();
    ActivityAddTagPresenter _activityAddTagPresenter;
    AddTagPresenter _addTagPresenter;
    PostTagFetcher _postTagFetcher;

    PostMediaUploadFetcher _postMediaUploadFetcher;

    PostFetcher _postFetcher;

    TextView _rigthView;

    ImageView _turn;

    RelativeLayout _tagContent;

    View _tagTopicWrap;

    /**
     * Holds one view per tag built by initLayout and is cleared on each rebuild. Each view's tag
     * is a Boolean that starts false and flips on click, and publishing reads it to collect the
     * selected names.
     */
    List<TextView> _textViews = new ArrayList<>();
    /**
     * Request code for the note detail screen. onActivityResult does not check the code, so any
     * RESULT_OK result finishes this screen.
     */
    static final int REQUEST_CODE_FINISH = 1;
    public AddTagFragment() {
        // Required empty public constructor
    }

    /**
     * 构建打开添加标签页面的 Intent
     */
    public static Intent buildPickIntent(Context context, Post post, String name) {
        Bundle bundle = new Bundle();
        // The post is stored as JSON because onCreate parses it back from the argument string. The
        // name becomes the topic that getNoteTopic reads.
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putString(ARG_TAG_STRING, name);
        return ContainerActivity.buildIntent(context, AddTagFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("添加标签");
        getActivity().setTitle("添加标签");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Same collection as the bottom button: only views whose tag is true are kept. With
        // nothing selected, a toast is shown and nothing is saved.
        ArrayList<String> tags = new ArrayList<>();
        for (TextView textView : _textViews) {
            if ((Boolean) textView.getTag()) {
                tags.add(textView.getText().toString());
            }
        }

        if (tags.isEmpty()) {
            Toast.makeText(getContext(), "请选择标签", Toast.LENGTH_SHORT).show();
            return;
        }
        _post.setTags(tags);
        save();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands this fragment to each fetcher as the view whose onData receives results while
        // resumed. onPause passes null instead.
        _postTagFetcher.takeView(this);
        _postMediaUploadFetcher.takeView(this);
        _postFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postTagFetcher.takeView(null);
        _postMediaUploadFetcher.takeView(null);
        _postFetcher.takeView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postTagFetcher = new PostTagFetcher(getContext());
        _postMediaUploadFetcher = new PostMediaUploadFetcher(getContext());
        _postFetcher = new PostFetcher(getContext());
        _activityAddTagPresenter = new ActivityAddTagPresenter(this);
        // A missing argument falls back to an empty JSON object.
        String post = Utils.getArgumentString(this, ARG_POST, "{}");
        _post = GSONUtil.buildGson().fromJson(post, new TypeToken<Post<Body>>() {
        }.getType());
        // The upload bookkeeping works on this list. onData marks its entries as uploaded and
        // replaces their URLs.
        _images.addAll(_post.getBody().getImages());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_tag, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _turn = (ImageView) view.findViewById(R.id.turn);
        _tagContent = (RelativeLayout) view.findViewById(R.id.tag_content);
        _turn.setOnClickListener(v -> {
            onTurnClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _tagTopicWrap = view.findViewById(R.id.tag_topic_wrap);

        // An empty topic hides the topic row. The same check later decides the publishing route in
        // uploadImage.
        if (TextUtils.isEmpty(getNoteTopic())) {
            _tagTopicWrap.setVisibility(View.GONE);
        } else {
            _tagTopicWrap.setVisibility(View.VISIBLE);
            TextView topicTitle = view.findViewById(R.id.topic_title);
            topicTitle.setText(getNoteTopic());
        }

        view.findViewById(R.id.fabiao).setOnClickListener(v -> {
            ArrayList<String> tags = new ArrayList<>();
            for (TextView textView : _textViews) {
                if ((Boolean) textView.getTag()) {
                    tags.add(textView.getText().toString());
                }
            }

            if (tags.isEmpty()) {
                Toast.makeText(getContext(), "请选择标签", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            _post.setTags(tags);
            save();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Requests tags with arguments 0 and 50. onData calls loadingOk only once a non-null tag
        // reply arrives.
        _postTagFetcher.getTag(0, 50);
        loading();
        // Shows the switch image for the current _needHelper value, which may have been restored.
        updateHelper();
    }

    String getNoteTopic() {
        return Utils.getArgumentString(this, ARG_TAG_STRING, "");
    }

    /**
     * Rebuilds rl from the server items in two passes. First it groups names into rows by measured
     * width, then it creates one toggle TextView per name, placed with RelativeLayout rules.
     */
    void initLayout(RelativeLayout rl, ResponseData<PageCommonInfo<Item>> responseData) {
        List<String> stringList = new ArrayList<String>();
        for (Item item : responseData.getData().getItems()) {
            stringList.add(item.getName());
        }
        List<List<String>> lists = new ArrayList<>();
        // Clearing both keeps _textViews matched to the views on screen when the tags are
        // reloaded.
        rl.removeAllViews();
        _textViews.clear();
        // 屏幕宽
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        TextView textView = new TextView(getActivity());
        textView.setTextSize(12f);
        // 每行可用宽度，按宽度把标签分成多行
        int childWidth = width - DimenUtils.dip2px(getContext(), 12);
        int defaultMargin = DimenUtils.dip2px(getContext(), 12);
        int paddingTwo = DimenUtils.dip2px(getContext(), 10);
        int paddingOne = DimenUtils.dip2px(getContext(), 8);

        List<String> tempList = new ArrayList<>();

        for (int i = 0; i < stringList.size(); i++) {
            final String item = stringList.get(i);
            // Each tag needs its text width, plus padding on both sides, plus its left margin. For
            // example, if paddingTwo were 30 px and defaultMargin 36 px, a 60 px word needs 60 +
            // 60 + 36 = 156 px.
            float itemLength = textView.getPaint().measureText(item) + paddingTwo * 2 + defaultMargin;
            // If the tag fits, it is taken from the remaining width and appended to the current
            // row. Otherwise a new row starts, whose remaining width is the full usable width
            // minus this tag. A tag wider than a whole row leaves that width negative, so the next
            // tag wraps again.
            if (childWidth > itemLength) {
                childWidth -= itemLength;
                tempList.add(item);
            } else {
                tempList = new ArrayList<>();
                tempList.add(item);
                childWidth = (int) ((width - defaultMargin) - itemLength);
            }

            // tempList is added once, when it first holds a name. Later appends change the list
            // already inside lists, so the contains check stops it from being added twice.
            if (!lists.contains(tempList)) {
                lists.add(tempList);
            }
        }
        for (int index = 0; index < lists.size(); index++) {
            List<String> clist = lists.get(index);

            for (int j = 0; j < clist.size(); j++) {
                final String item = clist.get(j);
                final TextView textTemp = new TextView(getContext());
                _textViews.add(textTemp);
                textTemp.setGravity(Gravity.CENTER);
                textTemp.setTextSize(12f);
                textTemp.setBackgroundResource(R.drawable.bg_gray_main_2);
                textTemp.setTextColor(getResources().getColor(R.color.color_42));
                textTemp.setSingleLine(true);
                textTemp.setText(item);
                // false means unselected. Every view gets a Boolean here, so the (Boolean) casts
                // in the publish handlers never read a missing tag.
                textTemp.setTag(false);


                // An item with a color and the same name sets this view's starting text color.
                // Color.parseColor throws IllegalArgumentException on a value it cannot read.
                for (Item itemtmp : responseData.getData().getItems()) {
                    if(TextUtils.isEmpty(itemtmp.getColor())){
                        continue;
                    }
                    if (!itemtmp.getName().equals(textTemp.getText().toString())) {
                        continue;
                    } else {
                        textTemp.setTag(false);
                        if(!TextUtils.isEmpty(itemtmp.getColor())){
                            textTemp.setTextColor(Color.parseColor(itemtmp.getColor()));
                        }
                    }
                }

                textTemp.setPadding(paddingTwo, paddingOne, paddingTwo, paddingOne);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Ids encode row and position. For example, row index 1, position 2 gets id 2002,
                // is placed below 1000 (the first tag of row 0), and sits right of 2001.
                int id = ((index + 1) * 1000) + j;
                textTemp.setId(id);

                textTemp.setClickable(true);
                textTemp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Flips the Boolean tag and swaps between the blue selected style and the
                        // gray color_42 style.
                        boolean selected = (boolean) v.getTag();
                        if (selected) {
                            v.setTag(false);
                            textTemp.setTextColor(getResources().getColor(R.color.color_42));
                            textTemp.setBackgroundResource(R.drawable.bg_gray_main_2);
                        } else {
                            v.setTag(true);
                            textTemp.setTextColor(getResources().getColor(R.color.main_blue));
                            textTemp.setBackgroundResource(R.drawable.bg_blue_frame_2);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Row 0 asks to sit below id 0, and each row's first tag asks to sit right of
                // (index+1)*1000-1. Neither is an id set here unless a row holds 1000 tags, and
                // RelativeLayout ignores anchors it cannot find, so those tags sit at the top or
                // left edge.
                layoutParams.addRule(RelativeLayout.BELOW, index * 1000);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, id - 1);
                // The left margin equals the defaultMargin counted into itemLength, so the
                // measured rows match the laid-out ones.
                layoutParams.setMargins(defaultMargin, DimenUtils.dip2px(getContext(), 16), 0, 0);
                rl.addView(textTemp, layoutParams);
            }


        }
    }

    void save() {
        // The dialog is closed in onData, after a failed upload or a PostFetcher result, or in post.
        showProgressDialog("正在发布...");
        uploadImage(true);
    }

    /**
     * Runs again after every finished upload. It starts the first image not yet uploaded, or, when
     * none remain (including a post with no images), sets the topic and sends the post.
     */
    void uploadImage(boolean isReady) {
        boolean uploading = false;
        User user = Session.getInstance(getContext()).getCore().getUser();
        // Only save passes true. Numbering images by list position gives each upload an id that
        // onData matches against _postMediaUploadFetcher.getId(), and later calls keep those
        // numbers.
        if (isReady) {
            for (int i = 0; i < _images.size(); i++) {
                _images.get(i).index = i;
            }
        }
        // The fetcher delivers only its latest upload, so images are uploaded one at a time: each
        // result in onData starts the next, and the post is sent once every image has been uploaded.
        for (Image image : _images) {
            if (!image.isUpload) {
                _postMediaUploadFetcher.upload(image.getUrl(), image.index, "post", user.getNickname(), R.drawable.ic_post_mark);
                uploading = true;
                break;
            }
        }
        if (!uploading) {
            if (_needHelper) {
                _post.setTopic("case.help");
            } else {
                _post.setTopic("case.share");
            }
            // Without a topic name, the post goes to PostFetcher, whose reply arrives in onData.
            // With a topic name, ActivityAddTagPresenter publishes it.
            if (TextUtils.isEmpty(getNoteTopic())) {
                // A new post (id 0) or a crafts post is created, with its id forced to 0. Any
                // other id updates the existing post.
                if (_post.getId() == 0 || _post.isCrafts()) {
                    _post.setId(0);
                    _postFetcher.postSimple(_post);
                } else {
                    _postFetcher.postPutSimple(_post);
                }
            } else {
                _activityAddTagPresenter.publish(_post);
            }
        }
    }

    void updateHelper() {
        if (_needHelper) {
            _turn.setImageResource(R.drawable.ic_new_button_on);
        } else {
            _turn.setImageResource(R.drawable.ic_new_button_off);
        }
    }

    void onTurnClicked() {
        _needHelper = !_needHelper;
        updateHelper();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostMediaUploadFetcher) {
            // A null upload result closes the dialog and ends the chain, so the post is not sent.
            // A non-null result is the uploaded URL for the image whose index equals the fetcher's
            // current id.
            if (data.data != null) {
                Iterator<Image> iterator  = _images.iterator();
                while (iterator.hasNext()) {
                    Image image  = iterator.next();
                    if (image.index == _postMediaUploadFetcher.getId()) {
                        image.isUpload = true;
                        image.setUrl((String)data.data);
                    }
                }
                // Moves on to the next image, or sends the post once all images are uploaded.
                uploadImage(false);
            } else {
                dismissProgressDialog();
            }
        } else if (fetcher instanceof PostTagFetcher) {
            // A null tag reply leaves the layout empty and loadingOk uncalled.
            if (data.data != null) {
                ResponseData<PageCommonInfo<Item>> responseData = (ResponseData<PageCommonInfo<Item>>) data.data;
                initLayout(_tagContent, responseData);
                loadingOk();
            }
        } else if (fetcher instanceof PostFetcher) {
            if (data.data != null) {
                Post post = (Post) data.data;
                ActivityTag activityTag = post.getActivityTag();
                // A non-empty activity tag type is stored in Settings, both here and in
                // post(Post).
                if (null != activityTag && !TextUtils.isEmpty(activityTag.type)) {
                    Settings.getInstance(getContext()).setActivityTake(activityTag.type);
                }

                // For postType 1, a new post (id 0, which uploadImage also sets for crafts posts)
                // opens the note detail screen, whose RESULT_OK closes this one. An edited post
                // instead returns its JSON under the key post. Other post types only set
                // RESULT_OK.
                if (_post.postType == 1) {
                    if(_post.getId() == 0){
                        getActivity().setResult(Activity.RESULT_OK);
                        startActivityForResult(NoteDetailNativeFragment.buildPickIntent(getContext(), true, post), REQUEST_CODE_FINISH);
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra(ARG_POST, post.toJsonString());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                }

            }
            // Closes the dialog whether or not the reply carried data.
            dismissProgressDialog();
        } else {
            // A result from any other fetcher is treated as a load failure.
            loadFail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //关闭这个发布界面，
            getActivity().finish();
        }
    }

    @Override
    public void responseOSSConfig(ResponseData<OSSConfig> data) {

    }

    @Override
    public void post(Post post) {
        // AddTagView callback with a published post. Unlike the PostFetcher branch, it always sets
        // RESULT_OK and opens the note detail screen, whatever the postType or id.
        if (null != post) {
            ActivityTag activityTag = post.getActivityTag();
            if (null != activityTag && !TextUtils.isEmpty(activityTag.type)) {
                Settings.getInstance(getContext()).setActivityTake(activityTag.type);
            }
        }

        dismissProgressDialog();
        getActivity().setResult(Activity.RESULT_OK);
        startActivityForResult(NoteDetailNativeFragment.buildPickIntent(getContext(), true, post), REQUEST_CODE_FINISH);
    }

}
