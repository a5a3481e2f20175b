/*
 * Runs an Android screen for writing or editing a post, a reply comment or a draft. The body lives
 * in the EditText as text in which each image is a token, ![upload](url) or ![unUpload](local
 * path), with an ImageSpan drawn over it. On send, save splits that text into _bodyData text and
 * image entries. uploadImage then uploads the local images one at a time through
 * PostMediaUploadFetcher, and onData swaps each path for the returned value before calling
 * uploadImage again. When no local image remains, the rebuilt text goes out through PostFetcher,
 * with the call chosen by postType, the draft flag and the post id. Picker results come back
 * through onActivityResult, keyed by the REQUEST_CODE constants.
 */
package cn.zenrorel.community.fragment.notes;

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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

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
 * 发表页面
 */
public class ReleaseNoteFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Bundle keys written by buildPickIntent and read back in onCreate and addActionBarCenterView.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_POST = "post";

    /**
     * Puts the title text and the post's JSON into the arguments and opens this fragment inside
     * ContainerActivity; post must not be null, because toJsonString is called on it.
     */
    public static Intent buildPickIntent(Context context, String titleText, Post post) {
        Bundle b = new Bundle();
        b.putString(ARG_TITLE, titleText);
        b.putString(ARG_POST,post.toJsonString());
        return ContainerActivity.buildIntent(context, ReleaseNoteFragment.class, b, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override protected View addActionBarLeftView() {
        // A plain text label for the left action-bar slot; its clicks are handled in
        // onActionBarLeftClick.
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        // The title comes from the arguments, with an empty default, and is also copied into the
        // activity title.
        textView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        // A label for the right action-bar slot; its clicks go to onActionBarRightClick, which
        // publishes.
        TextView textView = new TextView(getContext());
        textView.setText("发表");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // A reply (postType 2) closes without asking. Any other post opens the draft chooser if it
        // is a draft or still unsaved (id 0). An already published post closes directly, and its
        // edits are not kept.
        if(_post.postType==2){
            getActivity().finish();
        }else{
            if(_post.isCrafts() || _post.getId() == 0){
                addToDrafts();
            }else{
                getActivity().finish();
            }
        }
    }

    void addToDrafts(){
        // 存为草稿，或者不保存
        ArrayList<String> strings = new ArrayList<>();
        strings.add("存为草稿");
        strings.add("不保存");
        ArrayList<Integer> integers = new ArrayList<>();
        integers.add(0);
        integers.add(1);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings, integers), REQUEST_CODE_DRAFTS);
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Clearing the flag makes save show the publish message and sends uploadImage down the
        // publish branch rather than the draft endpoints.
        _isDrafts = false;
        save();
    }

    /**
     * Request codes that onActivityResult uses to tell apart the results of the screens this
     * fragment starts; each value must stay distinct.
     */
    static final int REQUEST_CODE_PICK_IMAGE = 0;
    static final int REQUEST_CODE_ACTIONS = 1;
    static final int REQUEST_CODE_IMAGING = 2;
    static final int REQUEST_CODE_RECORD = 3;
    static final int REQUEST_CODE_TAGS = 4;
    static final int REQUEST_CODE_DRAFTS = 5;
    static final int REQUEST_CODE_TAKE_PHOTO = 6;

    /**
     * Segments of the body in text order, alternating TEXT and IMAG entries. It is rebuilt by
     * paseMarkdownText and read by updataView, uploadImage, conversionToText and onData.
     */
    ArrayList<Data> _bodyData = new ArrayList<>();
    Post _post;

    PostFetcher _postFetcher;
    PostMediaUploadFetcher _postMediaUploadFetcher;

    TextView _addTags;
    EditText _contentText;
    View addImage;
    EditText _title;
    View _bottomWrap;
    View _titleWrap;
    ImageView _tag;
    /**
     * Set to true only by the draft-chooser path. It picks the draft endpoints and the "saved"
     * messages in uploadImage and onData.
     */
    boolean _isDrafts = false;

    /**
     * Holds the camera output path until the REQUEST_CODE_TAKE_PHOTO result arrives; it is marked
     * for icepick state saving so that it can outlive recreation of the fragment.
     */
    @State
    String _imagePath;
    /**
     * Target width in pixels for inline images: the screen width less 24dp, computed in
     * onViewCreated.
     */
    @State
    int photoWidth;
    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered as the receiver of fetcher results only between onResume and
        // onPause.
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
        // Must run before onViewCreated, which reads _post. If the argument is absent, the "{}"
        // fallback is parsed instead.
        _post = (Post) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_POST,"{}"),Post.class);
        _postFetcher = new PostFetcher(getContext());
        _postMediaUploadFetcher = new PostMediaUploadFetcher(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_release_note, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        addImage = view.findViewById(R.id.add_image);
        _title = (EditText) view.findViewById(R.id.title);
        _contentText = (EditText) view.findViewById(R.id.content_text);
        _tag = (ImageView) view.findViewById(R.id.tag);
        _addTags = (TextView) view.findViewById(R.id.add_tag);
        _bottomWrap = view.findViewById(R.id.bottom_wrap);
        _titleWrap = view.findViewById(R.id.title_wrap);
        view.findViewById(R.id.add_image).setOnClickListener(v -> {
            ReleaseNoteFragment.this.onAddImageClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.add_tag).setOnClickListener(view1 -> {
            onAddTagClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        view.findViewById(R.id.add_record).setOnClickListener(view1 -> {
            onAddRecordClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // insertImageToText scales every inserted bitmap to this width, keeping a 12dp margin on
        // each side.
        photoWidth = width - DimenUtils.dip2px(getContext(), 24);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Reply mode hides the tools bar and the title field, and names the replied-to title in
        // the hint when there is one.
        if(_post.postType == 2){
            _bottomWrap.setVisibility(View.GONE);
            _titleWrap.setVisibility(View.GONE);
            if(TextUtils.isEmpty(_post.getTitle())){
                _contentText.setHint("请输入...");
            }else{
                _contentText.setHint("回复" + _post.getTitle());
            }

        }
        // An existing post that is not a reply is fetched first, and the POST_DETAIL branch of
        // onData later calls initView. Otherwise the view is filled from the post passed in.
        if(_post.getId() != 0 && _post.postType != 2){
            loading();
            loadData();
        }else{
            initView();
            updataTags();
        }
    }


    void onAddTagClicked(){
    }

    void updataTags(){
    }

    void initView(){
        // Fills the title field, splits a String body into _bodyData, then rebuilds the editor
        // text from those entries.
        _title.setText(_post.getTitle());
        if (_post.getBody() instanceof String) paseMarkdownText((String) _post.getBody());
        loadNext();
        updataView();
    }

    void loadData(){
        _postFetcher.getPostDetail(_post.getId());
    }

    void loadImage(Data data,String url){
        // Loads the url into the _tag ImageView with a crossfade and a centre crop.
        Glide.with(getContext())
                .load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(new GlideDrawableImageViewTarget(_tag));
    }

    /**
     * Starts a load only for the first IMAG entry whose isLoadOk is false; the break keeps it to
     * one request per call.
     */
    void loadNext(){
        for (Data data :_bodyData) {
            if(!data.isLoadOk && data.tag == Data.IMAG){
                loadImage(data,data.content);
                break;
            }
        }
    }

    /**
     * Clears the editor, then appends TEXT entries as they are. An IMAG entry is re-inserted as a
     * spanned token only when isLoadOk is true and it has a bitmap; other image entries add no
     * text.
     */
    void updataView(){
            _contentText.setText("");
            for (Data data :_bodyData) {
                if(data.tag == Data.TEXT){
                    _contentText.append(data.content);
                }else if(data.isLoadOk && data.tag == Data.IMAG && data.bitmap != null ){
                    insertImageToText(data.bitmap,data.content, true);
                }
            }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; every result still reaches super at the end.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_PICK_IMAGE){
                if (data != null) {
                    // The gallery picker returns its paths under "SELECTED_PHOTOS". Each path is
                    // compressed, a path that comes back empty is skipped, and each remaining
                    // image is inserted at the cursor as not yet uploaded.
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for (String path : paths) {
                        path = BitmapUtil.compressImageFile(getContext(), path);
                        if(TextUtils.isEmpty(path))continue;
                        insertImageToText(path);
                    }
                }
            }else if(requestCode == REQUEST_CODE_ACTIONS){
                //从照相馆和相册里面选择
                final Integer id = (Integer) data.getSerializableExtra("data");
                // The chosen action runs through scheduleOnResume, so the next screen is started
                // once the fragment has resumed. Choice 0 opens the camera, 1 the gallery picker
                // and 2 the imaging library.
                scheduleOnResume(new Runnable() {
                    @Override public void run() {
                        if (id.intValue() == 0) {
                            // The path returned by takePhoto is kept so that the
                            // REQUEST_CODE_TAKE_PHOTO branch can find the photo.
                            _imagePath = Tools.takePhoto(ReleaseNoteFragment.this,REQUEST_CODE_TAKE_PHOTO);
                        } else if (id.intValue() == 1) {
                            ReleaseNoteFragment.this.startActivityForResult(cn.zenrorel.community.utils.Tools.buildPickImageIntent(ReleaseNoteFragment.this.getContext(),"",5),REQUEST_CODE_PICK_IMAGE);
                        } else if (id.intValue() == 2) {
                            FragmentHelpWorkflow.startSelectCustomerImages(ReleaseNoteFragment.this, REQUEST_CODE_IMAGING);
                        }
                    }
                });
            }else if(requestCode == REQUEST_CODE_IMAGING){
                //添加影像数据库里面的图片
                ArrayList<Imaging> list= (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                // A null list is ignored. Otherwise loadImag walks the list from loadIndex.
                if(list == null)return;
                loadImag(list);
            }else if(requestCode == REQUEST_CODE_RECORD){
                //从病历夹里面选择
                MedicalRecord record = (MedicalRecord) data.getSerializableExtra("record");
                if(record != null){
                    // Builds plain text from the record, one section per field, each heading
                    // wrapped in blank lines; fields that are empty are left out. The
                    // auxiliary-examination heading is always added. For example, a record with
                    // only a chief complaint "X" gives "\n\n主诉\n\nX\n\n辅助检查\n\n".
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(record.getChiefComplaint())) {
                        builder.append("\n\n主诉\n\n");
                        builder.append(record.getChiefComplaint());
                    }
                    if (!TextUtils.isEmpty(record.getHistory())) {
                        builder.append("\n\n现病史\n\n");
                        builder.append(record.getHistory());
                    }
                    if (!TextUtils.isEmpty(record.getPastHistory())) {
                        builder.append("\n\n既往史\n\n");
                        builder.append(record.getPastHistory());
                    }

                    if (record.getTreatmentPlans() != null && record.getTreatmentPlans().length > 0) {
                        builder.append("\n\n治疗方案\n\n");
                        for (String s : record.getTreatmentPlans()) {
                            builder.append(s);
                            builder.append("\n\n");
                        }
                    }
                    builder.append("\n\n辅助检查\n\n");
                    if (record.getRadiologyCheckRecords() != null && record.getRadiologyCheckRecords().length > 0) {
                        for (String link : record.getRadiologyCheckRecords()) {
                            builder.append(link);
                            builder.append("\n\n");
                        }
                    }

                    if (record.getDiagnoseRecords() != null && record.getDiagnoseRecords().length > 0) {
                        builder.append("\n\n诊断\n\n");
                        for (String s : record.getDiagnoseRecords()) {
                            builder.append(s);
                            builder.append("\n\n");
                        }
                    }

                    if (record.getOralCheckRecords() != null && record.getOralCheckRecords().length > 0) {
                        builder.append("\n\n口腔检查\n\n");
                        for (String s : record.getOralCheckRecords()) {
                            builder.append(s);
                            builder.append("\n\n");
                        }
                    }

                    if (record.getCureRecords() != null && record.getCureRecords().length > 0) {
                        builder.append("\n\n处置\n\n");
                        for (String s : record.getCureRecords()) {
                            builder.append(s);
                            builder.append("\n\n");
                        }
                    }

                    if (!TextUtils.isEmpty(record.getAdvice())) {
                        builder.append("\n\n医嘱\n\n");
                        builder.append(record.getAdvice());
                    }

                    if (!TextUtils.isEmpty(record.getComment())) {
                        builder.append("\n\n备注\n\n");
                        builder.append(record.getComment());
                    }

                    // The record text is added at the end of the editor, not at the cursor.
                    _contentText.append(builder);
                }
            }else if(requestCode == REQUEST_CODE_TAGS){
                ArrayList list = (ArrayList) data.getSerializableExtra("tags");
                // Stores the returned tag list on the post and calls updataTags to refresh.
                _post.setTags(list);
                updataTags();
            }else if(requestCode == REQUEST_CODE_DRAFTS){
                // The draft-chooser choice is acted on after resume: 0 marks the post as a draft
                // and saves it, 1 closes the screen.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override public void run() {
                        if (id.intValue() == 0) {
                            //保存草稿
                            _post.setIsCrafts(true);
                            _isDrafts = true;
                            save();
                        } else if (id.intValue() == 1) {
                            //不保存
                            ReleaseNoteFragment.this.getActivity().finish();
                        }
                    }
                });

            }else if(requestCode == REQUEST_CODE_TAKE_PHOTO){
                // The camera wrote to _imagePath. The file is compressed, and an empty result
                // stops the insert.
                String path = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if(TextUtils.isEmpty(path))return;
                insertImageToText(path);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the Imaging entries one at a time, starting at loadIndex. An entry with an empty
     * thumbnail URL is skipped by recursing straight to the next one. After each successful load,
     * onResourceReady inserts the bitmap and recurses, so requests run one after another. A failed
     * load ends the sequence for the entries after it.
     */
    void loadImag(List<Imaging> view){
        if(loadIndex >= view.size())return;
        Imaging imaging = view.get(loadIndex);
        loadIndex++;
        String thumbnailUrl = imaging.getThumbnailUrl();
        String netUrl = imaging.getFullImageUrl();
        if(TextUtils.isEmpty(thumbnailUrl)){
            loadImag(view);
            return;
        }
        Glide.with(this)
                .load(netUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        // Returning false lets Glide run its default error handling on the target.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if(resource instanceof GlideBitmapDrawable){
                            GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
                            // The full-size network URL is inserted with upload set to true, so
                            // save keeps this URL and does not try to upload it.
                            insertImageToText(drawable.getBitmap(),netUrl,true);
                        }
                        loadImag(view);
                        return false;
                    }
                }).into(_tag);
    }

    /**
     * Position in the Imaging list for loadImag. It is a field, so it carries over between the
     * chained calls.
     */
    int loadIndex = 0;
    void save(){
        // A title is required only for postType 1; content is required for every type. On success
        // the progress dialog stays up until onData dismisses it.
        if(_post.postType == 1 && TextUtils.isEmpty(_title.getText().toString())){
            Toast.makeText(getContext(), "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        String s = _contentText.getText().toString();
        if(TextUtils.isEmpty(s)){
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if(_isDrafts){
            showProgressDialog("正在保存...");
        }else{
            showProgressDialog("正在发布...");
        }
        // Re-splits the current editor text, tokens included, so that _bodyData matches what the
        // user now sees before uploading starts.
        paseMarkdownText(s);
        uploadImage();
    }


    void onAddImageClicked(){
        // Offers three choices with values 0 (camera), 1 (album) and 2 (imaging library), handled
        // under REQUEST_CODE_ACTIONS.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("拍照");
        strings.add("从相册选择");
        strings.add("从影像选择");
        ArrayList<Integer> integers = new ArrayList<>();
        integers.add(0);
        integers.add(1);
        integers.add(2);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings, integers), REQUEST_CODE_ACTIONS);
    }

    void onAddRecordClicked(){
        // The record the user picks returns under REQUEST_CODE_RECORD.
        FragmentHelpWorkflow.startSelectCustomerRecode(this, REQUEST_CODE_RECORD);
    }

    /**
     * 插入到编辑框里面(图片)
     */
    void insertImageToText(Bitmap bitmap,String url, boolean upload){
        // Scales the bitmap uniformly to photoWidth. For example, a 500×400 bitmap with photoWidth
        // 1000 gives a scale of 2.0 and a 1000×800 result.
        int oHeight = bitmap.getHeight();
        int width = bitmap.getWidth();
        float sca = (float) photoWidth / (float) width;
        Matrix matrix =new Matrix();
        matrix.setScale(sca, sca);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, oHeight, matrix, true);
        ImageSpan span = new ImageSpan(getContext(), bitmap);
        // The token's tag records whether url is already a server value or a local path. The span
        // runs from '!' to the first ')', so the image covers the raw token while the token text
        // stays in getText, where save parses it.
        String imgText = "![" + (upload ? Data.UPLOAD_TAG : Data.UNUPLOAD_TAG) + "]" + "(" + url + ")";
        SpannableString spannableString = new SpannableString(imgText);
        spannableString.setSpan(span, imgText.indexOf('!'), imgText.indexOf(')') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = _contentText.getSelectionStart();
        Editable edit_text = _contentText.getEditableText();
        // With no cursor, or with the cursor at the end, the image goes at the end between blank
        // lines. Otherwise each insert is made at the current selection start, which moves past
        // the inserted text, so the result reads blank lines, token, blank lines in that order.
        if (index < 0 || index >= edit_text.length()) {
            _contentText.append("\n\n");
            _contentText.append(spannableString);
            _contentText.append("\n\n");
        } else {
            edit_text.insert(index, "\n\n");
            edit_text.insert(_contentText.getSelectionStart(), spannableString);
            edit_text.insert(_contentText.getSelectionStart(), "\n\n");
        }
    }

    /**
     * LINK_URL matches a whole ![tag](url) token, with both parts non-empty and free of
     * whitespace. IMAGE_PATTERN finds the "(url)" part and TAG_PATTEN finds the "![tag]" part
     * inside one matched token.
     */
    static final Pattern LINK_URL = Pattern
            .compile("!\\[(\\S+?)\\]\\((\\S+?)\\)");
    static final String END = "\\((\\S+?)\\)";
    static final Pattern IMAGE_PATTERN = Pattern.compile(END);
    static final String TAG = "!\\[(\\S+?)\\]";
    static final Pattern TAG_PATTEN = Pattern.compile(TAG);

    /**
     * One body segment. tag is TEXT or IMAG. content is text or an image path or URL. isUpload
     * says whether content is a server value. index is the image's match number, which links an
     * upload response to its entry. bitmap and isLoadOk are read by updataView.
     */
    static class Data {
        static final String UPLOAD_TAG = "upload";
        static final String UNUPLOAD_TAG = "unUpload";
        static int TEXT = 1;
        static int IMAG = 2;
        int tag;
        String content;
        boolean isUpload = false;
        int index;
        Bitmap bitmap;
        boolean isLoadOk = false;
    }
    /**
     * Splits the text into TEXT entries, the text between matches starting from the end of the
     * previous match, and an IMAG entry for each token, plus trailing text after the last match.
     * For example, "a![upload](u)b" gives TEXT "a", IMAG "u" (uploaded) and TEXT "b". Empty input
     * returns at once and leaves _bodyData as it was.
     */
    void paseMarkdownText(String text){
        if(TextUtils.isEmpty(text))return;
        _bodyData.clear();
        Matcher matcher = LINK_URL.matcher(text);
        List<int[]> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(new int[] { matcher.start(), matcher.end() });
        }
        if(list.isEmpty()){
            Data data = new Data();
            data.tag = Data.TEXT;
            data.content = text;
            _bodyData.add(data);
        }else{
            StringBuilder input = new StringBuilder(text);
            for (int i = 0; i < list.size(); i++) {
                int[] pre = null;
                if(i > 0)
                    pre = list.get(i - 1);
                int[] curr = list.get(i);
                Data textData = new Data();
                Data imgData = new Data();
                // index is the match number, so images are numbered 0, 1, 2 in text order;
                // uploadImage sends it as the upload id.
                imgData.index = i;

                int start = pre == null ? 0 : pre[1];
                int end = curr[0];
                textData.tag = Data.TEXT;
                textData.content = input.substring(start,end);
                imgData.tag = Data.IMAG;
                String linkStr = input.substring(curr[0], curr[1]);
                Matcher imgMatcher = IMAGE_PATTERN.matcher(linkStr);
                Matcher TagMatcher = TAG_PATTEN.matcher(linkStr);
                imgMatcher.find();
                // Drops the surrounding parentheses, taking start+1 to end-1.
                imgData.content = linkStr.substring(imgMatcher.start() + 1, imgMatcher.end() - 1);
                TagMatcher.find();
                // Skips the leading "![" and the trailing "]"; any tag other than unUpload counts
                // as already uploaded.
                String ss = linkStr.substring(TagMatcher.start() + 2, TagMatcher.end() - 1);
                imgData.isUpload = !Data.UNUPLOAD_TAG.equals(ss);
                _bodyData.add(textData);
                _bodyData.add(imgData);
                if(i == list.size() - 1){
                    Data lastDate = new Data();
                    lastDate.tag = Data.TEXT;
                    lastDate.content = input.substring(curr[1], input.length());
                    _bodyData.add(lastDate);
                }
            }

        }

        for (Data data :_bodyData) {
        }

    }

    /**
     * Rebuilds the body text from _bodyData, the reverse of paseMarkdownText. Images replaced by
     * onData now carry the upload tag and the returned value.
     */
    String conversionToText(){
        StringBuilder rs = new StringBuilder();
        for (Data data : _bodyData) {
            if(data.tag == Data.IMAG){
                if(data.isUpload){
                    rs.append("![" + Data.UPLOAD_TAG + "]" + "(" + data.content + ")");
                }else{
                    rs.append("![" + Data.UNUPLOAD_TAG + "]" + "(" + data.content + ")");
                }
            }else{
                rs.append(data.content);
            }
        }
        return rs.toString();
    }
    void insertImageToText(String path) {
        // Loads the bitmap from the local path and inserts it with the unUpload tag, so the next
        // save uploads that file.
        Bitmap bitmap = BitmapUtil.getBitmap(path);
        insertImageToText(bitmap,path, false);
    }

    /**
     * Starts an upload for the first image entry not yet uploaded. The post itself is sent only on
     * a pass where none are left. Each upload response in onData marks one entry and calls this
     * method again.
     */
    void uploadImage(){
        boolean f = false;
        for (Data d : _bodyData) {
            if(d.tag == Data.IMAG && d.isUpload == false){
                // The entry's index is sent as the upload id, and onData matches it back through
                // getId().
                _postMediaUploadFetcher.upload(new File(d.content), d.index, "post");
                f = true;
                break;
            }
        }
        if(!f){
            String s = conversionToText();
            _post.setBody(s);
            _post.setTitle(_title.getText().toString());
            // For postType 1, a draft is posted when new (id 0) and put when it already exists. A
            // publish goes through postBind for a new post or a draft, and through postModify for
            // a published post. Any postType other than 1 or 2 sends nothing.
            if(_post.postType == 1){
                if(_isDrafts){
                    if(_post.getId() == 0){
                        //上传草稿
                        _postFetcher.postDrafts(_post);
                    }else{
                        //更新草稿
                        _postFetcher.putDrafts(_post);
                    }
                }else{
                    //如果不是草稿，就走发布流程
                    if(_post.getId() == 0 || _post.isCrafts()) {
                        // Resetting the id makes a draft publish as a new post; onData then sees
                        // id 0 and opens the detail screen.
                        _post.setId(0);
                        _postFetcher.postBind(_post);
                    }else{
                        _postFetcher.postModify(_post);
                    }
                }
            }else if(_post.postType == 2){
                _postFetcher.postComment(_post);
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // On a non-null upload response, the IMAG entry with the matching index takes the returned
        // value as content and is marked uploaded, then the next upload starts. A null response
        // dismisses the dialog and stops the chain, leaving the screen open.
        if(fetcher instanceof PostMediaUploadFetcher){
            if(dataWrapper.data != null){
                for (Data d :_bodyData) {
                    if(d.index == _postMediaUploadFetcher.getId() && d.tag == Data.IMAG){
                        d.isUpload = true;
                        d.content = (String) dataWrapper.data;
                    }
                }
                uploadImage();
            }else{
                dismissProgressDialog();
                Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        }else if(fetcher instanceof PostFetcher){
            // The detail response replaces _post with the server copy before the view is filled.
            if(dataWrapper.what == PostFetcher.POST_DETAIL){
                if(dataWrapper.data != null){
                    loadingOk();
                    _post = (Post) dataWrapper.data;
                    initView();
                    updataTags();
                }else{
                    loadFail("加载失败");
                }
            }else{
                // Every other PostFetcher response is the result of a save. A new published post
                // sets RESULT_OK and opens its detail screen. An edited published post returns its
                // JSON under "post". Drafts and comments only set RESULT_OK. A null response just
                // dismisses the dialog.
                if(dataWrapper.data != null){
                    if(_isDrafts){
                        Toast.makeText(getContext(), "保存成功",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), "发布成功",Toast.LENGTH_SHORT).show();
                    }
                    Post post = (Post) dataWrapper.data;
                    if(_post.postType == 1 && !_isDrafts){
                        if(_post.getId() == 0){
                            getActivity().setResult(Activity.RESULT_OK);
                            startActivity(NoteDetailUsuallyFragment.buildPickIntent(getContext(), post));
                        }else{
                            Intent data = new Intent();
                            data.putExtra("post",post.toJsonString());
                            getActivity().setResult(Activity.RESULT_OK,data);
                        }
                    }else{
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    getActivity().finish();
                }
                dismissProgressDialog();
            }
        }
    }


    //跳转系统相机
    public Intent dispatchTakePictureIntent() throws IOException {
        // EXTRA_OUTPUT is added only when some activity can handle the capture intent;
        // createImageFile also records the file path in _imagePath.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有相机可以来处理这个意图
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // 创建照相保存的文件
            File photo = createImageFile();
            // 继续如果File创建成功
            if (photo != null) {
                // 用这个file创建一个URI作为EXTRA_OUTPUT数据传进相机
                Uri photoURI = Uri.fromFile(photo);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
        }
        return takePictureIntent;
    }

    private File createImageFile() throws IOException {
        // 创建一个图像文件的名字
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The directory is created if missing; if mkdir fails, an IOException is thrown.
        File storageDir = Environment.getDownloadCacheDirectory();
        if(!storageDir.exists()){
            if(!storageDir.mkdir()){
                throw new IOException();
            }
        }
        File image = File.createTempFile(
                imageFileName,  /* 前缀 */
                ".jpg",         /* 后缀 */
                storageDir      /* 目录 */
        );
        // 记录图片路径
        _imagePath = image.getPath();
        return image;
    }


}
