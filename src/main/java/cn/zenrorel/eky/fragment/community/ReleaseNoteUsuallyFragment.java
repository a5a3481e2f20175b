/*
 * Screen for writing a case post or comment. The user types text, attaches up to nine images
 * through a grid whose last cell is an add button, picks tags, can insert a medical record's text,
 * and toggles a help flag. The post arrives as JSON in the arguments and is parsed in onCreate.
 * The right action-bar button runs save, which checks the input and hands off to uploadImage. Each
 * upload result in onData updates its image and calls uploadImage again, and once no image is
 * pending the post is sent through PostFetcher. Picker screens report back through
 * onActivityResult, keyed by the REQUEST_CODE constants.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.common.bean.MedicalRecord;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnBackPressListener;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.NoScrollGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;

import icepick.State;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReleaseNoteUsuallyFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener, OnBackPressListener {
    private static final String ARG_TITLE = "title";
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each must
     * stay distinct.
     */
    final static int REQUEST_CODE_TAKE_PHOTO = 2;
    final static int REQUEST_CODE_ACTIONS = 1;
    private static final String ARG_POST = "post";
    private static final String ARG_IMPORT_WAY = "import_way";
    final static int REQUEST_CODE_PICK_IMAGE = 3;
    final static int REQUEST_CODE_IMAGING = 4;
    final static int REQUEST_CODE_TAGS = 5;
    final static int REQUEST_CODE_MODIFI_IMAGE = 6;
    final static int REQUEST_CODE_RECORD = 7;


    @Bind(R.id.note)
    EditText _note;
    @Bind(R.id.images)
    NoScrollGridView _gridView;
    @Bind(R.id.label_wrap)
    RelativeLayout _tagWrap;
    @Bind(R.id.label_add)
    View _labelAddTag;
    @Bind(R.id.line)
    View _line;
    /**
     * Path the camera was told to write to. It is kept in saved state so the
     * REQUEST_CODE_TAKE_PHOTO branch can still find the file after the fragment's state is
     * restored.
     */
    @State
    String _imagePath;
    @Bind(R.id.add_record)
    View _addRecord;
    @Bind(R.id.turn)
    ImageView _turn;
    /**
     * Help toggle. uploadImage uses it to choose topic case.help or case.share, and the
     * first-publish event reports it as is_help.
     */
    @State
    boolean _needHelper = false;


    Adapter _adapter;
    /**
     * Attached images in grid order, capped at nine by every add path. An entry with isUpload
     * false holds a local file path as its URL until its upload result replaces it.
     */
    @State
    ArrayList<Image> _imagings = new ArrayList<>();
    Post<Body> _post;

    PostFetcher _postFetcher;
    PostMediaUploadFetcher _postMediaUploadFetcher;
    /**
     * Image source for the PostCase event label, read from ARG_IMPORT_WAY: 0, 1 and 2 map to
     * camera, album and imaging library, and any other value maps to camera.
     */
    private int import_way;
    /**
     * When true, a postType 1 save goes to the draft endpoints instead of publishing, and the
     * success toast says saved.
     */
    boolean _isDrafts = false;

    /**
     * Builds the intent that opens this fragment inside ContainerActivity. The post travels as its
     * JSON string and is parsed back in onCreate, so _post must not be null.
     */
    public static Intent buildPickIntent(Context context, String title, Post _post,int import_way) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POST, _post.toJsonString());
        bundle.putInt(ARG_IMPORT_WAY, import_way);
        return ContainerActivity.buildIntent(context, ReleaseNoteUsuallyFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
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
        textView.setText(Utils.getArgumentString(this,
                ARG_TITLE,
                ""));
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * The cancel button goes through the same discard confirmation as the back key.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        onBackPressed(getActivity());
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("发表");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    /**
     * The publish button runs save; nothing is sent if validation fails.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        save();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to import way 2 and the JSON "{}", which yields an empty
        // post.
        import_way = Utils.getArgumentInt(this,ARG_IMPORT_WAY,2);
        String json = Utils.getArgumentString(this, ARG_POST, "{}");
        // The TypeToken keeps the generic Body type, so Gson builds a Body for the body field
        // rather than a map.
        _post = GSONUtil.buildGson().fromJson(json, new TypeToken<Post<Body>>() {}.getType());
        _postFetcher = new PostFetcher(getContext());
        _postMediaUploadFetcher = new PostMediaUploadFetcher(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_release_note_usually, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views must be bound before the adapter and the post's text are applied to them.
        ButterKnife.bind(this, view);
        _adapter = new Adapter();
        _gridView.setAdapter(_adapter);
        // An existing post's images and text seed the editor; its images are appended to
        // _imagings.
        Body body = _post.getBody();
        if (body != null) {
            if (body.getImages() != null)
                _imagings.addAll(body.getImages());
            _note.setText(body.getText());
        }
        // The layout listener shows the add-record button only while the screen height minus
        // _line's top exceeds 130dp. For example, on a 1920px display at density 3, a top of 1500
        // gives 420 > 390, so the button shows.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final int hight = wm.getDefaultDisplay().getHeight();
        _note.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = hight - _line.getTop();
                if (heightDiff > DimenUtils.dip2px(getContext(), 130)) {
                    _addRecord.setVisibility(View.VISIBLE);
                } else {
                    _addRecord.setVisibility(View.GONE);
                }
            }
        });
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetchers have this fragment as their view only between onResume and onPause.
        _postFetcher.takeView(this);
        _postMediaUploadFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
        _postMediaUploadFetcher.takeView(null);
    }

    /**
     * Offers camera, album or imaging library. The chosen value 0, 1 or 2 comes back in the data
     * extra under REQUEST_CODE_ACTIONS.
     */
    void onAddImageClicked() {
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

    void updateView() {
        // The toggle icon mirrors _needHelper; call this after every change to the flag.
        if(_needHelper){
            _turn.setImageResource(R.drawable.ic_on_blue);
        }else{
            _turn.setImageResource(R.drawable.ic_off_gray);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostMediaUploadFetcher) {
            if(data.data!=null){
            for (Image imaging : _imagings) {
                // Indexes were set from grid positions in uploadImage, so the fetcher's id
                // identifies which image finished.
                if (imaging.index == _postMediaUploadFetcher.getId()) {
                    imaging.isUpload = true;
                    imaging.setUrl((String) data.data);
                }
            }
            // Re-enters uploadImage, which sends the post once no image is still pending.
            uploadImage();
            }else{
                dismissProgressDialog();
            }
        } else if (fetcher instanceof PostFetcher) {
            // Only a non-null post result closes the screen; the progress dialog is closed either
            // way.
            if(data.data!=null){
                if(_isDrafts){//是否是保存草稿
                        Toast.makeText(getContext(),"保存成功",Toast.LENGTH_SHORT).show();
                }else{//否则就是发表
                        Toast.makeText(getContext(),"发布成功",Toast.LENGTH_SHORT).show();
                }
                Post post = (Post) data.data;
                 // A first publish (id 0) logs a PostCase event, returns OK and opens the detail
                 // screen. An edit of an existing post returns the updated post's JSON in the post
                 // extra. Drafts and comments return plain OK.
                 if (_post.postType == 1&&!_isDrafts) {//如果是post状态，并且不是保存草稿，就是发表了
                        if (_post.getId() == 0) {//如果是第一次发表
                            String importway;
                            switch (import_way){
                                case 0:
                                    importway = "拍照";
                                    break;
                                case 1:
                                    importway = "从手机相册选择";
                                    break;
                                case 2:
                                    importway = "从影像库选择";
                                    break;
                                default:
                                    importway = "拍照";
                                    break;
                            }
                            //第一次发表，且不在草稿箱,且有标签，需要打点，并跳转到详情页
                            new EventBuilder("PostCase")
                                    .put("case_id",String.valueOf(post.getId()))
                                    .put("is_tag",true)
                                    .put("is_help",_needHelper)
                                    .put("import_way",importway)
                                    .postEvent();//上传事件
                            getActivity().setResult(Activity.RESULT_OK);
                            Intent intent = NoteDetailUsuallyFragment.buildPickIntent(getContext(), post);
                            startActivity(intent);
                        }else{//不是第一次发表，是从编辑那边过来的
                            Intent intent = new Intent();
                            intent.putExtra("post", post.toJsonString());
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                    } else {//其他情况（保存草稿或评论）
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                // The screen closes after any successful post result, including the case that
                // opened the detail screen.
                getActivity().finish();
            }
            dismissProgressDialog();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
        if (requestCode == REQUEST_CODE_ACTIONS) {
            // The id is the value from onAddImageClicked's list. The follow-up screen is launched
            // through scheduleOnResume rather than directly inside this callback.
            final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 0) {//拍照
                            // Stores the target path for the REQUEST_CODE_TAKE_PHOTO branch; an
                            // empty string means no camera was started.
                            _imagePath = takePhoto(REQUEST_CODE_TAKE_PHOTO);
                        } else if (id == 1) { //相册
                            startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 9), REQUEST_CODE_PICK_IMAGE);
                        } else if (id == 2) { //影像
                            startActivityForResult(CustomerListFragment.buildSelectImageIntent(getContext()), REQUEST_CODE_IMAGING);
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {//拍照返回
                // The compressed copy of the photo becomes the image; an empty result adds
                // nothing.
                String file = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if (!TextUtils.isEmpty(file)) {
                    Image imaging = new Image();
                    imaging.setUrl(file);
                    if (_imagings.size() < 9) {
                        _imagings.add(imaging);
                    }
                    _adapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {//从相册选择
                if (data != null) {
                    // Paths from the album picker, which was asked for up to 9 images. Each path
                    // is compressed and added while room remains.
                    ArrayList<String> _picked = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for (String file : _picked) {
                        file = BitmapUtil.compressImageFile(getContext(), file);
                        if (!TextUtils.isEmpty(file)) {
                            Image imaging = new Image();
                            imaging.setUrl(file);
                            if (_imagings.size() < 9) {
                                _imagings.add(imaging);
                            }
                            _adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_IMAGING) { //从影像选择图片返回
                // Imaging entries are already on the server, so they are added with their full URL
                // and isUpload true, and uploadImage skips them.
                ArrayList<Imaging> imagings = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                if (imagings != null) {
                    ArrayList<Image> images = new ArrayList<Image>();
                    for (Imaging imaging : imagings) {
                        Image image = new Image();
                        image.setUrl(imaging.getFullImageUrl());
                        image.isUpload=true;
                        images.add(image);
                        if (_imagings.size() < 9) {
                            _imagings.add(image);
                        }
                    }
                    _adapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_TAGS) {//从标签返回
                // The picked tags replace the post's tags, and updateTags redraws them and logs
                // the choice.
                ArrayList<String> tags = (ArrayList<String>) data.getSerializableExtra("tags");
                _post.setTags(tags);
                updateTags();
            } else if (requestCode == REQUEST_CODE_MODIFI_IMAGE) {//编辑图片返回
                // The image editor returns the whole edited list, which replaces _imagings instead
                // of being merged, again capped at nine.
                ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("images");
                _imagings.clear();
                for (Image imaging : images) {
                    if (_imagings.size() < 9) {
                        _imagings.add(imaging);
                    }
                }
                _adapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_RECORD) {
                // Record fields become sections, each a heading set off by blank lines and
                // followed by its text. Empty fields are skipped, except the auxiliary-check
                // heading, which is added even with no items. Array sections put two newlines
                // after each item.
                MedicalRecord record = (MedicalRecord) data.getSerializableExtra("record");
                if (record != null) {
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
                    if (record.getTreatmentPlans() != null && record.getTreatmentPlans().length > 0) {
                        recordText.append("\n\n治疗方案\n\n");
                       for (String item:record.getTreatmentPlans())
                       {
                           recordText.append(item);
                           recordText.append("\n\n");
                       }
                    }
                    recordText.append("\n\n辅助检查\n\n");
                    if (record.getRadiologyCheckRecords() != null && record.getRadiologyCheckRecords().length > 0) {
                        for (String item:record.getRadiologyCheckRecords())
                        {
                            recordText.append(item);
                            recordText.append("\n\n");
                        }
                    }
                    if (record.getDiagnoseRecords() != null && record.getDiagnoseRecords().length > 0) {
                        recordText.append("\n\n诊断\n\n");
                        for (String item:record.getDiagnoseRecords())
                        {
                            recordText.append(item);
                            recordText.append("\n\n");
                        }
                    }
                    if (record.getOralCheckRecords() != null && record.getOralCheckRecords().length > 0) {
                        recordText.append("\n\n口腔检查\n\n");
                        for (String item:record.getOralCheckRecords())
                        {
                            recordText.append(item);
                            recordText.append("\n\n");
                        }
                    }
                    if (record.getCureRecords() != null && record.getCureRecords().length > 0) {
                        recordText.append("\n\n处置\n\n");
                        for (String item:record.getCureRecords())
                        {
                            recordText.append(item);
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
                    // EditText.append adds the sections at the end of the note, not at the cursor.
                    _note.append(recordText);
                }
            }
        }
    }

    /**
     * Checks in order for text, at least one image and at least one tag, stopping with a toast at
     * the first failure. The title comes from the ARG_TITLE argument, and the dialog wording
     * depends on isCrafts. uploadImage then takes over.
     */
    void save() {
        String content = _note.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        } else if(_imagings.isEmpty()){
            Toast.makeText(getContext(), "请添加图片", Toast.LENGTH_SHORT).show();
            return;
        }else if(_post.getTags()==null||_post.getTags().isEmpty()){
            Toast.makeText(getContext(), "请选择标签", Toast.LENGTH_SHORT).show();
            return;
        }
        _post.setTitle(Utils.getArgumentString(this, ARG_TITLE, ""));
        if(_post.isCrafts()){
            showProgressDialog("正在保存...");
        }else{
            showProgressDialog("正在发布...");
        }
        uploadImage();
    }

    /**
     * Renumbers every image by grid position so onData can match upload results by index. While
     * any image is pending, it starts an upload for each pending one and returns. Otherwise it
     * builds the body from the note and images, sets the topic from _needHelper and sends the
     * post.
     */
    void uploadImage() {
        boolean hasUnUpload = false;
        for (int i = 0; i < _imagings.size(); i++) {
            Image imaging = _imagings.get(i);
            imaging.index = i;
            if (!imaging.isUpload) {
                hasUnUpload = true;
                // The image's index is passed as the upload id; this is the value onData compares
                // against.
                _postMediaUploadFetcher.upload(new File(imaging.getUrl()), imaging.index, "post");
            }
        }
        if (!hasUnUpload) {
            String text = _note.getText().toString();
            Body body = new Body();
            body.setText(text);
            body.setImages(_imagings);
            if(_needHelper)
            _post.setTopic("case.help");
            else
            _post.setTopic("case.share");
            _post.setBody(body);
            // postType 1 is a case post. Drafts use postDrafts for a new post (id 0) and putDrafts
            // otherwise. Publishing a new post or one that isCrafts uses postSimple, while an
            // already published post is updated with postPutSimple. postType 2 goes to
            // postComment, and other types send nothing.
            if (_post.postType == 1) {
                if(_isDrafts){//如果是保存草稿
                    if(_post.getId()==0){//保存，但是第一次保存
                        _postFetcher.postDrafts(_post);
                    }else{//保存，但不是第一次保存
                        _postFetcher.putDrafts(_post);
                    }
                }else{//如果是发表
                    if(_post.getId()==0||_post.isCrafts()){//是发表，且是第一次发表或来自草稿
                        // The id is reset to 0 so a post that isCrafts is sent through postSimple
                        // like a new one.
                        _post.setId(0);
                        _postFetcher.postSimple(_post);
                    }else{//是发表，但不是第一次发表
                        _postFetcher.postPutSimple(_post);
                    }
                }
            } else if (_post.postType == 2) {
                _postFetcher.postComment(_post);
            }
        }
    }

    /**
     * With tags present, it logs an AddTag event holding them as a JSON array, hides the add label
     * and lays the tags out in _tagWrap. With no tags, it shows the add label and hides the wrap.
     */
    void updateTags() {
        if (_post.getTags() != null&&!_post.getTags().isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for(String s:_post.getTags()){
                jsonArray.put(s);
            }
            new EventBuilder("AddTag")
                    .put("tag_name", jsonArray)
                    .postEvent();//上传事件
            _labelAddTag.setVisibility(View.GONE);
            _tagWrap.setVisibility(View.VISIBLE);
            initLayout(_tagWrap,_post.getTags());
        } else {
            _labelAddTag.setVisibility(View.VISIBLE);
            _tagWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the camera to write a timestamped JPEG under the external cache's temp/img folder and
     * returns that path. It returns an empty string with a toast when external storage is not
     * mounted or the folder cannot be created. result_code is used as the request code.
     */
    public String takePhoto(int result_code) {
        String imageFilePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = context.getExternalCacheDir() + "/temp/img/";
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            imageFilePath = path + name;
            File imageFile = new File(imageFilePath);
            // The folder is created only if missing, and a failed mkdirs stops the capture.
            if (!imageFile.getParentFile().exists() && !imageFile.getParentFile().mkdirs()) {
                Toast.makeText(getContext(), "创建文件夹失败...", Toast.LENGTH_SHORT).show();
                imageFilePath = "";
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                startActivityForResult(intent, result_code);
            }
        } else {
            Toast.makeText(getContext(), "没有SD卡...", Toast.LENGTH_SHORT).show();
        }
        return imageFilePath;
    }

    /**
     * Lays tags out as wrapping rows in a RelativeLayout. It first splits the tags into rows,
     * using the screen width minus 24dp as usable width. A tag starts a new row when the remaining
     * width is not larger than its own. It then adds one TextView per tag, and null content leaves
     * the layout untouched.
     */
    void initLayout(RelativeLayout relativeLayout,List<String> content){
        if(content!=null){
            relativeLayout.removeAllViews();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            TextView text = new TextView(getActivity());
            text.setTextSize(10);
            width -= DimenUtils.dip2px(getContext(),24);//减去屏幕左右边距
            int temp = width;
            int padding= DimenUtils.dip2px(getContext(), 12);
            int lrM= DimenUtils.dip2px(getContext(), 10);//标签左右内边距
            int tbM= DimenUtils.dip2px(getContext(), 3);
            List<List<String>> content2 = new ArrayList<>();
            List<String> strtemp = new ArrayList<>();
            for (int i=0;i<content.size();i++){
                String tag = content.get(i);
                // A tag's width is its 10sp text width plus inner padding on both sides plus the
                // 12dp gap. For example, at lrM 30px and padding 36px, a 60px text takes 60 + 60 +
                // 36 = 156px of the row.
                float textwidth = text.getPaint().measureText(tag)+2*lrM;
                textwidth+=padding;
                if (temp>textwidth){
                    temp-=textwidth;
                    strtemp.add(tag);
                } else {
                    strtemp = new ArrayList<>();
                    strtemp.add(tag);
                    temp = width;
                    temp-=textwidth;
                }
                // The current row list is added once when it gets its first tag; later tags that
                // join it change the same list.
                if (!content2.contains(strtemp)){
                    content2.add(strtemp);
                }
            }
            for (int i=0;i<content2.size();i++){
                List<String> strs = content2.get(i);
                for (int j=0;j<strs.size();j++){
                    TextView textTemp = new TextView(getContext());
                    textTemp.setGravity(Gravity.CENTER);
                    textTemp.setTextSize(10);
                    textTemp.setBackgroundResource(R.drawable.frame_blue);
                    textTemp.setTextColor(getResources().getColor(R.color.main_blue));
                    textTemp.setSingleLine(true);
                    textTemp.setText(strs.get(j));
                    textTemp.setTag(false);
                    textTemp.setPadding(lrM, tbM,lrM,tbM);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Ids encode row and column: row i, column j gets (i+1)*1000+j. It sits below
                    // id i*1000, the first tag of the row above, and right of the previous tag.
                    // For example, row 1, column 2 gets 2002, below 1000 and right of 2001.
                    textTemp.setId((i + 1) * 1000 + j);
                    textTemp.setClickable(true);
                    param.addRule(RelativeLayout.BELOW, i * 1000);
                    param.addRule(RelativeLayout.RIGHT_OF, (i + 1) * 1000 + j - 1);
                    // The 16dp top margin separates rows, and the right margin equals the gap
                    // counted in the row split.
                    param.setMargins(0, DimenUtils.dip2px(getContext(), 16), padding, 0);
                    relativeLayout.addView(textTemp, param);
                }
            }
        }
    }

    @OnClick(R.id.tag_wrap)
    void onTagWrapClicked() {
        startActivityForResult(AddTagFragment.buildPickIntent(getContext(), _post.getTags()), REQUEST_CODE_TAGS);
    }

    @OnClick(R.id.add_record)
    void onAddRecordClicked() {
        startActivityForResult(cn.zenrorel.eky.fragment.customer.CustomerSearchFragment.buildSelectRecordIntent(getContext()), REQUEST_CODE_RECORD);
    }

    @OnClick(R.id.turn)
    void onTurnClicked(){
        if(_needHelper){
            _needHelper = false;
        }else{
            _needHelper = true;
        }
        updateView();
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
        if(yes){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        new YesNoDialogFragment().show(getChildFragmentManager(), "", "是否放弃编辑病例");
        return true;
    }

    /**
     * Grid adapter with one cell per image plus a trailing add cell; each getView call inflates
     * and binds a fresh cell.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For example, 3 images give 4 cells and position 3 is the add cell. At nine images
            // the add cell still appears.
            return _imagings.size() + 1;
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_thumb, null, false);
            VHImaging vhImaging = new VHImaging();
            ButterKnife.bind(vhImaging, view);
            view.setTag(vhImaging);
            if (position == getCount() - 1) {
                vhImaging.onBind(null, position);
            } else {
                Image item = _imagings.get(position);
                vhImaging.onBind(item, position);
            }
            return view;
        }
    }

    /**
     * Holds one grid cell's views and its position, so a click can tell the add cell from an
     * image.
     */
    class VHImaging {
        public VHImaging() {
        }

        @Bind(R.id.image)
        ImageView _image;

        @Bind(R.id.ic_desc)
        ImageView _icDesc;

        @Bind(R.id.type_wrap)
        View _icAddView;

        Image _item;
        int _position;

        void onBind(Image item, int position) {
            _item = item;
            _position = position;
            // The last position is the add cell: it shows the add overlay and loads no image.
            if (position == _adapter.getCount() - 1) {
                _icAddView.setVisibility(View.VISIBLE);
                _icDesc.setVisibility(View.GONE);
            } else {
                // Glide loads either a local path or an uploaded URL, center-cropped, showing a
                // broken-image drawable on error.
                Glide.with(getContext()).load(item.getUrl())
                        .error(R.drawable.pp_ic_broken_image_black_48dp)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(null)
                        .centerCrop()
                        .into(_image);
                _icAddView.setVisibility(View.GONE);
                // The description icon shows only for images that have a title.
                if (TextUtils.isEmpty(item.getTitle())) {
                    _icDesc.setVisibility(View.GONE);
                } else {
                    _icDesc.setVisibility(View.VISIBLE);
                }
            }
        }

        @OnClick(R.id.image)
        void onImageClicked(View view) {
            // The add cell opens the source choice. An image opens the editor with the whole list
            // and this position, and the editor's result replaces the list.
            if (_position == _adapter.getCount() - 1) {
                onAddImageClicked();
            } else {
                startActivityForResult(ModifyImageFragment.buildPickIntent(getContext(), _imagings, _position, true, 0), REQUEST_CODE_MODIFI_IMAGE);
            }
        }

    }
}
