/*
 * Edits a community post or comment whose body mixes text and inline images, with each image
 * stored in the text as a token such as ![upload](url) or ![unUpload](path). paseMarkdownText
 * splits a body into a list of Data entries for text runs and images. Images are then loaded one
 * at a time and drawn as ImageSpans over their tokens inside the EditText, so the field's plain
 * text still holds the tokens. Publishing parses that text again, uploads each local image in turn
 * through PostMediaUploadFetcher, and only afterwards sends the post through PostFetcher, with
 * onData driving both chains. The fetchers report to this fragment only between onResume and
 * onPause.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.common.bean.MedicalRecord;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import icepick.State;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the Fetcher.View for both fetchers, so every upload, load and save response arrives in
 * the single onData method.
 */
public class ReleaseNoteFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys written by buildPickIntent and read in onCreate and addActionBarCenterView.
     */
    private static final String ARG_POST = "post";
    private static final String ARG_TITLE = "title";
    /**
     * Matches the "(target)" half of an image token without whitespace; IMAGE_PATTERN is compiled
     * from it to pull out the URL or path.
     */
    static final String END = "\\((\\S+?)\\)";
    static final String TAG = "!\\[(\\S+?)\\]";
    /**
     * Request codes dispatched in onActivityResult. Each one must stay distinct, because the
     * chosen branch depends only on this value.
     */
    static final int REQUEST_CODE_ACTIONS = 1;

    static final int REQUEST_CODE_IMAGING = 2;

    static final int REQUEST_CODE_RECORD = 3;

    static final int REQUEST_CODE_TAGS = 4;

    static final int REQUEST_CODE_DRAFTS = 5;

    static final int REQUEST_CODE_PICK_IMAGE = 0;

    static final int REQUEST_CODE_TAKE_PHOTO = 6;

    /**
     * postType 1 requires a title and uses the draft and publish endpoints. postType 2 is sent
     * through postComment and hides the title and bottom bars.
     */
    Post _post;

    /**
     * Text and image entries in body order, rebuilt by each call to paseMarkdownText and walked by
     * loadNext, updataView, uploadImage and conversionToText.
     */
    ArrayList<Data> _bodyData = new ArrayList<>();

    /**
     * Selects the draft endpoints in uploadImage and the success toast in onData. The right button
     * clears it and the save-as-draft choice sets it.
     */
    boolean _isDrafts = false;

    PostFetcher _postFetcher;

    PostMediaUploadFetcher _postMediaUploadFetcher;

    @Bind(R.id.add_image)
    View addImage;

    @Bind(R.id.title)
    EditText _title;

    @Bind(R.id.content_text)
    EditText _contentText;

    /**
     * Path where the camera writes its photo, saved by Icepick so the REQUEST_CODE_TAKE_PHOTO
     * result can still find it after the fragment is recreated.
     */
    @State
    String _imagePath;

    /**
     * Acts as the Glide target for image loads; the bitmap used for the editor is taken in the
     * request listener, not from this view.
     */
    @Bind(R.id.tag)
    ImageView _tag;

    @Bind(R.id.add_tag)
    TextView _addTags;

    @Bind(R.id.bottom_wrap)
    View _bottomWrap;

    @Bind(R.id.title_wrap)
    View _titleWrap;

    /**
     * Target display width in pixels for inline images: the screen width minus 24dp, computed in
     * onViewCreated.
     */
    @State
    int photoWidth;

    /**
     * Serialises the post to JSON so onCreate can rebuild it. The title becomes the action bar's
     * centre text, and post must be non-null.
     */
    public static Intent buildPickIntent(Context context, String title, Post post) {

        Bundle data = new Bundle();
        data.putString(ARG_TITLE, title);
        data.putString(ARG_POST, post.toJsonString());
        return ContainerActivity.buildIntent(context, ReleaseNoteFragment.class, data, "");

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        // Left action bar label, "Cancel"; clicking it runs onActionBarLeftClick.
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {

        TextView textView = new TextView(getContext());
        // Falls back to an empty title when the intent carried none.
        textView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        // Right action bar label, "Publish"; clicking it runs onActionBarRightClick.
        TextView textView = new TextView(getContext());
        textView.setText("发表");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {

        // Comments, and already published posts that are not drafts, close without asking. New
        // posts and drafts open the save-as-draft chooser, whose answer returns as
        // REQUEST_CODE_DRAFTS.
        if (_post.postType == 2) {
            getActivity().finish();
        } else {
            if (!_post.isCrafts() && _post.getId() != 0) {
                getActivity().finish();
            } else {
                addToDrafts();
            }
        }
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // A publish always goes through the non-draft endpoints, even if an earlier draft save set
        // the flag.
        _isDrafts = false;
        save();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching the fetchers lets their results reach onData; onPause detaches them again.
        _postFetcher.takeView(this);
        _postMediaUploadFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
        _postMediaUploadFetcher.takeView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSoftInput();
        // With no post argument the Post is built from an empty JSON object.
        String postJson = Utils.getArgumentString(this, ARG_POST, "{}");
        _post = (Post) RestHelper.getInstanceByJSON(postJson, Post.class);
        _postFetcher = new PostFetcher(getContext());
        _postMediaUploadFetcher = new PostMediaUploadFetcher(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root view's layout params in the XML are not applied
        // here.
        return inflater.inflate(R.layout.fragment_release_note, null);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Must run before any @Bind field is touched below.
        ButterKnife.bind(this, view);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Example: on a display 1080 pixels wide where 24dp converts to 72 pixels, photoWidth is
        // 1008.
        photoWidth = wm.getDefaultDisplay().getWidth() - DimenUtils.dip2px(getContext(), 24);
        if (_post.postType == 2) {
            _bottomWrap.setVisibility(View.GONE);
            _titleWrap.setVisibility(View.GONE);
        }
        // An existing post that is not a comment is fetched from the server, and onData calls
        // initView when the detail arrives. New posts and comments are shown at once from the
        // passed-in data.
        if (_post.getId() != 0 && _post.postType != 2) {
            loading();
            loadData();
        } else {
            initView();
            updataTags();
        }
    }

    void initView() {

        // Fills the editor from _post; it runs on creation and again after each detail load in
        // onData.
        _title.setText(_post.getTitle());
        // Only a String body is parsed, so any other body type leaves _bodyData as it was.
        if (_post.getBody() instanceof String) paseMarkdownText((String) _post.getBody());
        // Starts the image chain before the first render. updataView shows the text at once, and
        // each image appears when its load finishes.
        loadNext();
        updataView();

    }

    void loadData() {
        // The response arrives in onData in the what == 18 branch.
        _postFetcher.getPostDetail(_post.getId());
    }


    void loadImage(final Data data, final String url) {

        // Loads one image for a Data entry. On success it stores the bitmap, re-renders the whole
        // editor and calls loadNext, so images load strictly one after another.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        // Returning false lets Glide handle the failure itself. loadNext is not
                        // called here, so the remaining images are not requested.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Only bitmap drawables are used; for any other drawable type the chain
                        // does not continue.
                        if (resource instanceof GlideBitmapDrawable) {
                            GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
                            if (drawable.getBitmap() != null) {
                                data.bitmap = drawable.getBitmap();
                                data.isLoadOk = true;
                                updataView();
                            }

                            // Runs even when the bitmap is null. That entry then keeps isLoadOk
                            // false, so loadNext picks it again.
                            loadNext();
                        }

                        return false;
                    }
                })
                .into(_tag);

    }

    void loadNext() {
        // Requests only the first image entry not yet loaded; the load's callback calls loadNext
        // again for the next one.
        for (Data data : _bodyData) {

            if (!data.isLoadOk && data.tag == Data.IMAG) {
                loadImage(data, data.content);
                break;
            }

        }
    }

    void updataView() {
        // Rebuilds the field from _bodyData each time: text runs are appended and loaded images
        // are placed as spans. Images not yet loaded are left out of the text until they load.
        _contentText.setText("");

        for (Data data : _bodyData) {

            if (data.tag == Data.TEXT) {
                _contentText.append(data.content);
            } else if (data.isLoadOk && data.tag == Data.IMAG) {

                if (data.bitmap != null) {
                    insertImageToText(data.bitmap, data.content, true);
                }
            }
        }
    }

    void updataTags() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results skip every branch and go straight to super.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_PICK_IMAGE) {

                if (data != null) {
                    // The picker returns the chosen file paths under "SELECTED_PHOTOS".
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for (String file : photos) {
                        // Each picked photo is compressed first; a photo whose compression gives
                        // an empty path is skipped.
                        file = BitmapUtil.compressImageFile(getContext(), file);
                        if (!TextUtils.isEmpty(file))
                            insertImageToText(file);
                    }
                }


            } else if (requestCode == REQUEST_CODE_ACTIONS) {

                // The chosen item's value from the list built in onAddImageClicked: 0 camera, 1
                // album, 2 imaging list.
                final Integer id = (Integer) data.getSerializableExtra("data");

                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 0) {
                            // Keeps the output path so the REQUEST_CODE_TAKE_PHOTO branch can
                            // compress and insert the photo; an empty return means the camera was
                            // not started.
                            _imagePath = takePhoto(REQUEST_CODE_TAKE_PHOTO);
                        } else if (id == 1) {
                            startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 5), REQUEST_CODE_PICK_IMAGE);
                        } else if (id == 2) {
                            startActivityForResult(CustomerListFragment.buildSelectImageIntent(getContext()), REQUEST_CODE_IMAGING);
                        }
                    }
                });


            } else if (requestCode == REQUEST_CODE_IMAGING) {
                // A missing "Imagings" extra ends handling here, so super.onActivityResult is not
                // reached in that case.
                ArrayList<Imaging> imagingList = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                if (imagingList == null) return;
                // loadIndex is shared state, so it must be reset before starting a new sequential
                // load.
                loadIndex = 0;
                loadImag(imagingList);
            }
            // 记录
            else if (requestCode == REQUEST_CODE_RECORD) {

                MedicalRecord record = (MedicalRecord) data.getSerializableExtra("record");
                if (record != null) {

                    // Builds one text block from the record: each non-empty section is a heading
                    // between blank lines followed by its content, and each list entry is followed
                    // by a blank line.
                    StringBuilder recordText = new StringBuilder();

                    if (!TextUtils.isEmpty(record.getChiefComplaint())) {
                        recordText.append("\n\n主诉\n\n");
                        recordText.append(record.getChiefComplaint());
                    }

                    if (!TextUtils.isEmpty(record.getHistory())) {
                        recordText.append("\n\n现病史\n\n");
                        recordText.append(record.getHistory());
                    }

                    if (!TextUtils.isEmpty(record.getPastHistory())) {
                        recordText.append("\n\n既往史\n\n");
                        recordText.append(record.getPastHistory());
                    }


                    if (record.getOralCheckRecords() != null && record.getOralCheckRecords().length > 0) {
                        recordText.append("\n\n口腔检查\n\n");
                        for (String str : record.getOralCheckRecords()) {
                            recordText.append(str);
                            recordText.append("\n\n");
                        }
                    }
                    // The auxiliary-examination heading is added even when the record has no
                    // radiology entries.
                    recordText.append("\n\n辅助检查\n\n");
                    if (record.getRadiologyCheckRecords() != null && record.getRadiologyCheckRecords().length > 0) {
                        for (String str : record.getRadiologyCheckRecords()) {
                            recordText.append(str);
                            recordText.append("\n\n");
                        }
                    }

                    if (record.getDiagnoseRecords() != null && record.getDiagnoseRecords().length > 0) {
                        recordText.append("\n\n诊断\n\n");
                        for (String str : record.getDiagnoseRecords()) {
                            recordText.append(str);
                            recordText.append("\n\n");
                        }
                    }


                    if (record.getTreatmentPlans() != null && record.getTreatmentPlans().length > 0) {
                        recordText.append("\n\n治疗方案\n\n");
                        for (String str : record.getTreatmentPlans()) {
                            recordText.append(str);
                            recordText.append("\n\n");
                        }
                    }


                    if (record.getCureRecords() != null && record.getCureRecords().length > 0) {
                        recordText.append("\n\n处置\n\n");
                        for (String str : record.getCureRecords()) {
                            recordText.append(str);
                            recordText.append("\n\n");
                        }
                    }


                    if (!TextUtils.isEmpty(record.getAdvice())) {
                        recordText.append("\n\n医嘱\n\n");
                        recordText.append(record.getAdvice());
                    }

                    if (!TextUtils.isEmpty(record.getComment())) {
                        recordText.append("\n\n备注\n\n");
                        recordText.append(record.getComment());
                    }


                    // Adds the record at the end of the content, not at the cursor, and as plain
                    // text with no image tokens.
                    _contentText.append(recordText);
                }
            }
            // 标签
            else if (requestCode == REQUEST_CODE_TAGS) {
                // The tag list replaces the post's tags; updataTags has an empty body, so the
                // screen does not change.
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("tags");
                _post.setTags(list);
                updataTags();

            } else if (requestCode == REQUEST_CODE_DRAFTS) {
                // The choice from addToDrafts: 0 saves as draft, 1 closes without saving, 2 does
                // nothing.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 0) {
                            // Marks the post as a draft before saving, so a new post goes through
                            // postDrafts and an existing one through putDrafts in uploadImage.
                            _post.setIsCrafts(true);
                            _isDrafts = true;
                            save();
                        } else if (id == 1) {
                            getActivity().finish();
                        } else if (id == 2) {

                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // Compresses the camera output at the saved path; an empty result means nothing is
                // inserted, and super is not called.
                String file = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if (TextUtils.isEmpty(file)) return;
                insertImageToText(file);
            }
        }


        // Called for every result except those that return early above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Position in the current imaging list; loadImag moves it forward before each load so that
     * each callback continues from the next item.
     */
    int loadIndex = 0;

    /**
     * Inserts the given imaging items one at a time at the cursor. Each successful load calls
     * loadImag again, so the items appear in list order.
     */
    void loadImag(final List<Imaging> imags) {


        if (loadIndex < imags.size()) {
            final Imaging imaging = imags.get(loadIndex);
            loadIndex += 1;
            String nativeUrl = imaging.getThumbnailUrl();
            String netUrl = imaging.getFullImageUrl();
            // An item without a thumbnail URL is skipped with a recursive call, although the image
            // is loaded from the full URL.
            if (TextUtils.isEmpty(nativeUrl)) {
                loadImag(imags);
            } else {
                Glide.with(this)
                        .load(netUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                if (resource instanceof GlideBitmapDrawable) {
                                    GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
                                    // Inserted with the upload tag and its server URL, so
                                    // uploadImage does not upload it again.
                                    insertImageToText(drawable.getBitmap(), netUrl, true);
                                }
                                // Continues with the next item only after a success; on an
                                // exception the sequence stops at this item.
                                loadImag(imags);

                                return false;
                            }
                        })
                        .into(_tag);
            }
        }
    }


    /**
     * One body segment: either a text run or an image whose content is a local path before upload
     * and a server URL after it.
     */
    static class Data {
        /**
         * Bitmap decoded for display; only image entries get one, in loadImage.
         */
        Bitmap bitmap;
        /**
         * Text of a run, or the target inside an image token's parentheses.
         */
        String content;
        /**
         * Set from the token's tag when parsing; uploadImage sends only image entries where this
         * is false.
         */
        boolean isUpload = false;
        /**
         * Set once loadImage has a bitmap; updataView draws only image entries where this is true.
         */
        boolean isLoadOk = false;
        int tag;
        /**
         * Ordinal of the image token in the parsed body. It is passed as the upload id and matched
         * against the fetcher's id in onData; text entries keep the default value.
         */
        int index;

        static final String UNUPLOAD_TAG = "unUpload";

        static final String UPLOAD_TAG = "upload";
        /**
         * Values for tag: 1 for a text run, 2 for an image.
         */
        static int IMAG = 2;
        static int TEXT = 1;
    }

    void save() {


        // Only posts of type 1 need a title; comments are checked for content only.
        if (_post.postType == 1 && TextUtils.isEmpty(_title.getText().toString())) {
            Toast.makeText(getContext(), "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }

        // toString returns the underlying token text, not the spans, so the images survive here as
        // markdown tokens.
        String contents = _contentText.getText().toString();
        if (TextUtils.isEmpty(contents)) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_isDrafts) {
            showProgressDialog("正在保存...");
        } else {
            showProgressDialog("正在发布...");
        }

        // Rebuilds _bodyData from the current text before uploading, so edits made since loading
        // are what gets sent. An empty text returned early above, so parsing always receives
        // content here.
        paseMarkdownText(contents);
        uploadImage();
    }


    /**
     * 需要插入的图片
     *
     * @param bitmap 原图，按 photoWidth 缩放后插入
     * @param name   图片的url或保存路径
     */
    void insertImageToText(Bitmap bitmap, String name, boolean uploaded) {


        // Scales the bitmap to photoWidth, keeping its aspect ratio, and inserts it as an
        // ImageSpan over its token at the cursor.
        int rawHeigh = bitmap.getHeight();

        int rawWidth = bitmap.getWidth();

        // Example: with photoWidth 1008 and a 2016 by 1512 bitmap, scale is 0.5, so the span shows
        // 1008 by 756.
        float scale = ((float) photoWidth) / (float) rawWidth;

        Matrix matrix = new Matrix();

        matrix.setScale(scale, scale);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);

        ImageSpan imageSpan = new ImageSpan(getContext(), newBitmap);

        // The token text is what stays in the field and what paseMarkdownText later reads;
        // uploaded chooses the tag, which decides whether uploadImage sends the file.
        String emojiStr = "![" + (uploaded ? Data.UPLOAD_TAG : Data.UNUPLOAD_TAG) + "](" + name + ")";
        SpannableString spannableString = new SpannableString(emojiStr);
        // The span runs from the leading '!' (index 0) through the first ')', so the whole token
        // is drawn as the image.
        spannableString.setSpan(imageSpan, emojiStr.indexOf('!'), emojiStr.indexOf(')') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = _contentText.getSelectionStart();
        Editable edit = _contentText.getEditableText();
        // With no cursor, or the cursor at the very end, the token and its blank lines are
        // appended.
        if (index < 0 || index >= edit.length()) {
            _contentText.append("\n\n");
            _contentText.append(spannableString);
            _contentText.append("\n\n");
        } else {
            edit.insert(index, "\n\n");
            // The cursor is read again after each insert because the inserted text pushes it
            // forward, so the three pieces end up in order.
            index = _contentText.getSelectionStart();
            edit.insert(index, spannableString);
            index = _contentText.getSelectionStart();
            edit.insert(index, "\n\n");
        }
    }

    /**
     * Matches a whole image token "![tag](target)" in which neither part has whitespace; each
     * match becomes one image entry.
     */
    static final Pattern LINK_URL = Pattern.compile("!\\[(\\S+?)\\]\\((\\S+?)\\)");
    static final Pattern IMAGE_PATTERN = Pattern.compile(END);
    static final Pattern TAG_PATTEN = Pattern.compile("!\\[(\\S+?)\\]");

    /**
     * 将markdown文本解析为文字和图片数据
     *
     * @param body markdown文本
     */

    void paseMarkdownText(String body) {

        // An empty body leaves the existing entries untouched.
        if (!TextUtils.isEmpty(body)) {
            _bodyData.clear();
            Matcher matcher = LINK_URL.matcher(body);
            // Start and end offsets of each token match, in order, used to cut the text around
            // them.
            List<int[]> subindex = new ArrayList<>();
            while (matcher.find()) {
                int[] index = new int[2];
                index[0] = matcher.start();
                index[1] = matcher.end();
                subindex.add(index);
            }
            // A body without tokens becomes a single text entry.
            if (subindex.isEmpty()) {
                Data dataText = new Data();
                dataText.tag = Data.TEXT;
                dataText.content = body;
                _bodyData.add(dataText);
            } else {

                StringBuilder builder = new StringBuilder(body);

                // Each token adds the text before it and then the image itself. Example:
                // "a![upload](p.jpg)b" matches at 1 to 17, giving text "a", image "p.jpg" marked
                // uploaded with index 0, and the trailing text "b".
                for (int i = 0; i < subindex.size(); i++) {
                    int[] lastIndex = null;
                    if (i > 0) {
                        lastIndex = subindex.get(i - 1);
                    }
                    int[] tempIndex = subindex.get(i);
                    Data dataText = new Data();
                    Data dataImage = new Data();
                    dataImage.index = i;
                    // The text run starts at 0 for the first token and at the previous token's end
                    // for later ones, so empty runs are kept between adjacent tokens.
                    int textBeigin = 0;
                    if (lastIndex != null) {
                        textBeigin = lastIndex[1];
                    }
                    int textEnd = tempIndex[0];
                    dataText.tag = Data.TEXT;
                    dataText.content = builder.substring(textBeigin, textEnd);

                    dataImage.tag = Data.IMAG;
                    String makeDown = builder.substring(tempIndex[0], tempIndex[1]);
                    Matcher m = IMAGE_PATTERN.matcher(makeDown);
                    Matcher t = TAG_PATTEN.matcher(makeDown);

                    // These finds always succeed because makeDown is a LINK_URL match. The +1 and
                    // -1 strip the parentheses, so "(p.jpg)" gives "p.jpg".
                    m.find();
                    dataImage.content = makeDown.substring(m.start() + 1, m.end() - 1);

                    t.find();
                    // The +2 and -1 drop "![" and "]", so "![upload]" gives "upload".
                    String tag = makeDown.substring(t.start() + 2, t.end() - 1);
                    // Any tag other than unUpload, including upload, counts as already uploaded.
                    if (Data.UNUPLOAD_TAG.equals(tag)) {
                        dataImage.isUpload = false;
                    } else {
                        dataImage.isUpload = true;
                    }

                    _bodyData.add(dataText);
                    _bodyData.add(dataImage);

                    // The text after the last token becomes a final entry, which may be empty.
                    if (i == subindex.size() - 1) {
                        Data dataTextEnd = new Data();
                        dataTextEnd.tag = Data.TEXT;
                        dataTextEnd.content = builder.substring(tempIndex[1], builder.length());
                        _bodyData.add(dataTextEnd);
                    }

                }

            }


            for (Data data : _bodyData) {

            }

        }
    }

    /**
     * 将数据转换为markdown文本
     *
     * @return markdown文本
     */
    String conversionToText() {
        // Reverses paseMarkdownText; an image's tag comes from isUpload, so after the uploads
        // every image is written as ![upload](url) with its server URL.
        StringBuilder result = new StringBuilder();
        for (Data data : _bodyData) {
            if (data.tag == Data.IMAG) {
                if (data.isUpload) {
                    result.append("![" + Data.UPLOAD_TAG + "]" + "(" + data.content + ")");
                } else
                    result.append("![" + Data.UNUPLOAD_TAG + "]" + "(" + data.content + ")");
            } else {
                result.append(data.content);
            }
        }
        return result.toString();
    }

    void insertImageToText(String path) {
        // Images inserted from a local path are tagged unUpload, so save uploads them before
        // sending the post.
        Bitmap bitmap = BitmapUtil.getBitmap(path);
        insertImageToText(bitmap, path, false);
    }


    /**
     * Starts an upload for the first image not yet uploaded. The post is sent only on a call that
     * finds none left; onData calls this again after each upload response.
     */
    void uploadImage() {

        boolean isUpload = false;
        for (Data data : _bodyData) {

            if (data.tag == Data.IMAG && !data.isUpload) {
                isUpload = true;
                // The token ordinal is passed as the id; onData uses the fetcher's id to find this
                // entry and store its URL.
                _postMediaUploadFetcher.upload(new File(data.content), data.index, "post");
                break;
            }
        }


        if (!isUpload) {
            // Reached only once no image is left to upload, so the body holds only uploaded URLs.
            String body = conversionToText();
            _post.setBody(body);
            _post.setTitle(_title.getText().toString());
            if (_post.postType == 1) {

                if (_isDrafts) {

                    // A draft without an id is created; one with an id is updated.
                    if (_post.getId() == 0) {
                        _postFetcher.postDrafts(_post);
                    } else {
                        _postFetcher.putDrafts(_post);
                    }

                } else {

                    if (_post.getId() == 0 || _post.isCrafts()) {

                        // Publishing a new post or a draft clears the id, so the draft is sent to
                        // postBind as a new post.
                        _post.setId(0);
                        _postFetcher.postBind(_post);
                    } else {
                        _postFetcher.postModify(_post);
                    }
                }
            } else if (_post.postType == 2) {
                // Comments are sent whole; a postType other than 1 or 2 sends nothing.
                _postFetcher.postComment(_post);
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // For uploads, data.data is the server URL of the image whose index equals the fetcher's
        // id. A null result closes the progress dialog, and the post is not sent.
        if (fetcher instanceof PostMediaUploadFetcher) {
            if (data.data != null) {
                for (Data data2 : _bodyData) {
                    // Only the image entry with the matching ordinal gets the URL and is marked
                    // uploaded.
                    if (data2.index == _postMediaUploadFetcher.getId() && data2.tag == Data.IMAG) {
                        data2.isUpload = true;
                        data2.content = (String) data.data;
                    }
                }
                // Moves on to the next image, or sends the post once none is left.
                uploadImage();
            } else {
                dismissProgressDialog();
                Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }

        } else if (fetcher instanceof PostFetcher) {

            // When what is 18 the response replaces _post and the editor is rebuilt; any other
            // value is handled as a save or publish response.
            if (data.what == 18) {

                if (data.data != null) {
                    loadingOk();
                    // The loaded post replaces the one passed in, so later saves use the server's
                    // id, type and fields.
                    _post = (Post) data.data;
                    initView();
                    updataTags();
                } else {
                    loadFail("加载失败");
                }


            } else {
                // A null payload on save keeps the screen open; only the progress dialog is closed
                // below.
                if (data.data != null) {
                    if (_isDrafts) {
                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();
                    }
                    Post post = (Post) data.data;

                    // A new published post returns RESULT_OK and opens its detail screen. An
                    // edited published post returns the server's copy as JSON under "post". Drafts
                    // and comments return a plain RESULT_OK.
                    if (_post.postType == 1 && !_isDrafts) {
                        if (_post.getId() == 0) {
                            getActivity().setResult(Activity.RESULT_OK);
                            Intent intent = NoteDetailUsuallyFragment.buildPickIntent(getContext(), post);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("post", post.toJsonString());
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                    }

                    // The screen closes only after a successful save.
                    getActivity().finish();
                }

                // Closes the dialog opened in save for every save response, whether it succeeded
                // or failed.
                dismissProgressDialog();
            }
        }
    }

    @OnClick(R.id.add_image)
    void onAddImageClicked() {

        // The labels are "take photo", "choose from album" and "choose from imaging". Their values
        // 0, 1 and 2 come back in the REQUEST_CODE_ACTIONS result.
        ArrayList<String> actions = new ArrayList<>();
        actions.add("拍照");
        actions.add("从相册选择");
        actions.add("从影像选择");
        ArrayList<Integer> datas = new ArrayList<>();
        datas.add(0);
        datas.add(1);
        datas.add(2);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), actions, datas), REQUEST_CODE_ACTIONS);

    }


    void addToDrafts() {
        // The labels are "save as draft" and "don't save". Their values 0 and 1 are handled in the
        // REQUEST_CODE_DRAFTS branch.
        ArrayList<String> actions = new ArrayList<>();
        actions.add("存为草稿");
        actions.add("不保存");
        ArrayList<Integer> datas = new ArrayList<>();
        datas.add(0);
        datas.add(1);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), actions, datas), REQUEST_CODE_DRAFTS);
    }

    @OnClick(R.id.add_tag)
    void onAddTagClicked() {
    }

    @OnClick(R.id.add_record)
    void onAddRecordClicked() {
        // The chosen record returns under "record" and is appended as text in the
        // REQUEST_CODE_RECORD branch.
        startActivityForResult(cn.zenrorel.eky.fragment.customer.CustomerSearchFragment.buildSelectRecordIntent(getContext()), REQUEST_CODE_RECORD);

    }


    /**
     * 拍照
     *
     * @return 图片路径
     */
    public String takePhoto(int CODE) {
        String FileName = "";
        // Without mounted external storage it shows a toast and returns the empty path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The camera output goes under the app's external cache directory, with a millisecond
            // timestamp in the file name.
            String Path = getContext().getExternalCacheDir() + "temp" + "/" + "img" + "/";
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            FileName = Path + name;
            File file = new File(FileName);
            // The directory is created only if it is missing; a failed mkdirs returns an empty
            // path and the camera is not started.
            if (!file.getParentFile().exists()
                    && !file.getParentFile().mkdirs()) {
                Toast.makeText(getContext(), "创建文件夹失败...", Toast.LENGTH_SHORT).show();
                return FileName = "";
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // The result comes back to onActivityResult under the request code the caller
                // passed in.
                startActivityForResult(intent, CODE);
            }
        } else {
            Toast.makeText(getContext(), "没有SD卡...", Toast.LENGTH_SHORT).show();
        }
        // Returns the path the camera will write to, or an empty string when the camera was not
        // started.
        return FileName;
    }


    public Intent dispatchTakePictureIntent() throws IOException {


        // Returns the capture intent in every case. EXTRA_OUTPUT is set only when a camera
        // activity resolves and the file is created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;

            photoFile = createImageFile();

            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
        }

        return takePictureIntent;
    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Creates the output file in the system's download cache directory and records its path in
        // _imagePath.
        File storageDir = Environment.getDownloadCacheDirectory();






        // A directory that is missing and cannot be created ends the call with an IOException.
        if (!storageDir.exists()&&!storageDir.mkdir()){
            throw new IOException();
        }
        // createTempFile adds a unique part between the timestamp prefix and ".jpg", so two calls
        // within the same second still get different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The result handler reads the photo from this path.
        _imagePath = image.getPath();

        return image;
    }

}
