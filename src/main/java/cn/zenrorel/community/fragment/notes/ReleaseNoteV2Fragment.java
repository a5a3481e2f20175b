/*
 * Lets the user compose a case post from text and up to nine images, hosted in ContainerActivity
 * with the incoming post passed as JSON arguments. onCreate parses that post, and onViewCreated
 * copies its body into the note field and the shared _imagings list. That list backs the
 * RecyclerView adapter, the preview-button state and buildPost. Images arrive through
 * onActivityResult from the camera, a photo picker or an imaging library, and every add path stops
 * at nine entries. PostFetcher results are handled in onData, which reports success, records an
 * analytics event for new cases and finishes the activity.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.widget.ItemTouchMoveListener;
import cn.zenrorel.community.widget.ReleaseV2ItemTouchHelperCallBack;
import cn.zenrorel.community.widget.StartDragListener;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

/**
 * Serves as the data view for both fetchers, the handler for back presses and its own dialogs, and
 * the StartDragListener handed to its adapter.
 */
public class ReleaseNoteV2Fragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener
                , OnBackPressListener, StartDragListener {
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * stay distinct from the others, including the two declared further down.
     */
    static final int REQUEST_CODE_TAGS = 5;
    static final int REQUEST_CODE_TAKE_PHOTO = 2;
    static final int REQUEST_CODE_ACTIONS = 1;
    static final int REQUEST_CODE_PICK_IMAGE = 3;
    static final int REQUEST_CODE_IMAGING = 4;

    /**
     * Bundle keys written by buildPickIntent and read back in onCreate.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_POST = "post";
    private static final String ARG_IMPORT_WAY = "import_way";
    static final int REQUEST_CODE_MODIFI_IMAGE = 6;
    static final int REQUEST_CODE_RECORD = 7;

    /**
     * Both fetchers are created in onCreate but registered as view only from onResume to onPause.
     */
    PostFetcher _postFetcher;
    PostMediaUploadFetcher _postMediaUploadFetcher;

    Adapter _adapter;

    RelativeLayout _tagWrap;
    View _labelAddTag;
    EditText _note;

    TextView _viewPost;
    View _line;
    View _addRecord;
    /**
     * Photo path returned by Tools.takePhoto. It is kept in Icepick state so the camera result can
     * still find the file if the fragment is recreated while the camera is open.
     */
    @State String _imagePath;
    /**
     * Flipped by the turn button and reported as is_help in the PostCase event.
     */
    @State boolean _needHelper = false;
    ImageView _turn;
    /**
     * Ordered image list shared by the adapter, isCanPrew, buildPost and the drag swap. Every add
     * path checks the size before adding, so it never grows past nine.
     */
    @State ArrayList<Image> _imagings = new ArrayList<>();
    /**
     * Parsed from the ARG_POST JSON in onCreate. buildPost replaces its body and author with the
     * editor's current state.
     */
    Post<Body> _post;
    private RecyclerView _simulateListView;
    /**
     * Image-source code from ARG_IMPORT_WAY, defaulting to 2. onData turns it into the import_way
     * label of the PostCase event: 0 camera, 1 phone album, 2 imaging library.
     */
    private int import_way;
    private ItemTouchHelper itemTouchHelper;

    // 是否是草稿箱
    boolean _isDrafts = false;

    /**
     * Calls toJsonString on post, so post must not be null. The returned intent opens this
     * fragment inside ContainerActivity with title, post JSON and import way as arguments.
     */
    public static Intent buildPickIntent(Context context, String title, Post post, int importway) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putInt(ARG_IMPORT_WAY,importway);
        return ContainerActivity.buildIntent(context, ReleaseNoteV2Fragment.class, bundle, "");
    }

    /**
     * Also stores a tag string under ARG_TAG_STRING, which is later forwarded to AddTagFragment.
     * The other overload leaves that key absent, so later reads fall back to an empty string.
     */
    public static Intent buildPickIntent(Context context, String title, Post post, int importway, String strings) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_POST, post.toJsonString());
        bundle.putInt(ARG_IMPORT_WAY,importway);
        bundle.putString("ARG_TAG_STRING",strings);
        return ContainerActivity.buildIntent(context, ReleaseNoteV2Fragment.class, bundle, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        TextView tv = new TextView(getContext());
        tv.setText("取消");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.main_blue));
        return tv;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("发表病例");
        // The same text also becomes the activity title.
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    /**
     * After the base handler runs, an empty note with no images ends the click here. Otherwise a
     * save-draft dialog appears. Yes builds the post and stores it as the local post. No
     * overwrites the stored local post with an empty Post. Either answer finishes the activity.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();

        if (TextUtils.isEmpty(_note.getText().toString()) && _imagings.isEmpty()) return;

        YesNoDialogFragment dlg = new YesNoDialogFragment();
        dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
                if (yes) {
                    buildPost();
                    Session.getInstance(getContext()).saveLocalPost(_post);

                } else {
                    Session.getInstance(getContext()).saveLocalPost(new Post());
                }

                getActivity().finish();
            }
        });
        dlg.show(getFragmentManager(), "", "是否保存草稿?");
    }

    protected View addActionBarRightView() {
        TextView tv = new TextView(getContext());
        tv.setText("下一步");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.main_blue));
        return tv;
    }

    /**
     * Checks for text first, then for at least one image, and toasts whichever is missing first.
     * Only when both pass does it build the post and open the tag screen; that screen's OK result
     * finishes this activity.
     */
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        if (TextUtils.isEmpty(_note.getText().toString())) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;

        } else if (_imagings.isEmpty()) {
            Toast.makeText(getContext(), "请添加图片", Toast.LENGTH_SHORT).show();
            return;
        }

        buildPost();

        startActivityForResult(AddTagFragment.buildPickIntent(getContext(), _post,Utils.getArgumentString(this, "ARG_TAG_STRING","")), REQUEST_CODE_TAGS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 2, so the imaging-library label is used when no import way was passed.
        import_way = Utils.getArgumentInt(this,ARG_IMPORT_WAY,2);
        // empty post
        String json = Utils.getArgumentString(this, ARG_POST, "{}");
        Gson gson = GSONUtil.buildGson();
        // The TypeToken keeps the generic Body type, so Gson builds a Body for the post body and
        // not a plain map.
        _post = gson.fromJson(json, new TypeToken<Post<Body>>() {
        }.getType());

        _postFetcher = new PostFetcher(getContext());
        _postMediaUploadFetcher = new PostMediaUploadFetcher(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_release_note_v2, null);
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
        _addRecord = view.findViewById(R.id.add_record);
        _turn = (ImageView) view.findViewById(R.id.turn);

        // Each click handler runs its action first and then passes the view to the analytics
        // helper, so the click is recorded.
        view.findViewById(R.id.tag_wrap).setOnClickListener((v ->{
            onTagWrapClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));


        view.findViewById(R.id.add_record).setOnClickListener((v -> {
            onAddRecordClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));

        view.findViewById(R.id.view_post).setOnClickListener((v -> {
            // Preview opens only when both text and images are present, but the click is recorded
            // either way.
            if (isCanPrew())
                onViewPostClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));

        view.findViewById(R.id.turn).setOnClickListener((v -> {
            onTurnClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));

        view.findViewById(R.id.add_image).setOnClickListener((v -> {
            onAddImageClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));

        // The fragment is passed as the adapter's StartDragListener, and the adapter calls it on
        // touch-down.
        _adapter = new Adapter(ReleaseNoteV2Fragment.this);
        _simulateListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _simulateListView.setAdapter(_adapter);

        // 图片拖动移位操作
        ItemTouchHelper.Callback callback = new ReleaseV2ItemTouchHelperCallBack(_adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(_simulateListView);

        // Pre-fills the editor from the incoming post body when one exists. A null image list
        // leaves _imagings unchanged.
        Body body = _post.getBody();

        if (body != null) {
            if (body.getImages() != null) {
                _imagings.addAll(body.getImages());
            }
            _note.setText(body.getText());
        }

        WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen height is read once here and reused by every layout callback below.
        int hight = wm.getDefaultDisplay().getHeight();

        // Runs on every layout pass. The add-record entry stays visible only while the distance
        // from _line's top to the screen height exceeds 130dp. Example: with a 390px threshold on
        // a 1920px screen, a _line top of 1600px leaves 320px, so the entry is hidden.
        _note.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int value4 = hight - _line.getTop();
                        int maxSize = DimenUtils.dip2px(getContext(),130.0f);
                        if (value4 > maxSize ) {
                            _addRecord.setVisibility(View.VISIBLE);
                        }else {
                            _addRecord.setVisibility(View.GONE);
                        }
                    }
                });

        // Each edit re-evaluates whether the preview button looks enabled.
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

        // Sets the initial preview-button state and binds the pre-filled images.
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered as view only while resumed and unregistered in onPause.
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
     * Refuses a tenth image. Otherwise it opens a single-choice screen whose returned value 0, 1
     * or 2 selects camera, album or imaging library in onActivityResult.
     */
    void onAddImageClicked() {
        if (_imagings.size() >= 9) {
            Toast.makeText(getContext(), "您最多能选择9张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<String> displays = new ArrayList<>();
        displays.add("拍照");
        displays.add("从相册选择");
        displays.add("从影像选择");

        ArrayList<Integer> values = new ArrayList<>();
        values.add(0);
        values.add(1);
        values.add(2);

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), displays, values), REQUEST_CODE_ACTIONS);
    }

    void updateView() {
        canViewPost();
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only PostFetcher results are handled here. If data.data is null, the screen stays open
        // and only the progress dialog is dismissed.
        if (fetcher instanceof PostFetcher) {
            do {
                if (data.data != null) {

                    if (_isDrafts) {
                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();
                    }

                    // After a successful save, the stored local draft is replaced with an empty
                    // Post.
                    Session.getInstance(getContext()).saveLocalPost(new Post());
                    Post<Body> result = (Post<Body>) data.data;

                    // A published post of type 1 with id 0 is treated as new: the event is sent,
                    // RESULT_OK is set and the detail screen opens. A nonzero id returns the
                    // result JSON under "post". Every other case only sets RESULT_OK. All branches
                    // then finish.
                    if (_post.postType == 1
                            && !_isDrafts) {
                        if(_post.getId() == 0){
                            // 埋点
                            String way = "拍照";
                            // An import_way outside 0 to 2 keeps the camera label set above.
                            switch (import_way){
                                case 0:
                                    way = "拍照";
                                    break;
                                case 1:
                                    way = "从手机相册选择";
                                    break;
                                case 2:
                                    way = "从影像库选择";
                                    break;
                            }
                            // is_tag is always sent as true, and case_id comes from the server
                            // result, not from _post.
                            new EventBuilder("PostCase")
                                    .put("case_id",String.valueOf(result.getId()))
                                    .put("is_tag",true)
                                    .put("is_help",_needHelper)
                                    .put("import_way",way)
                                    .postEvent();
                            getActivity().setResult(Activity.RESULT_OK);
                            startActivity(NoteDetailUsuallyFragment.buildPickIntent(getContext(),result));

                        }else{
                            Intent ret = new Intent();
                            ret.putExtra("post",result.toJsonString());
                            getActivity().setResult(Activity.RESULT_OK,ret);
                        }

                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                    }

                    getActivity().finish();
                }

            } while (false);
            // Runs for every PostFetcher result, including one with null data.
            dismissProgressDialog();
        }
    }

    /**
     * Only RESULT_OK is handled; canceled or failed results fall through untouched.
     */
    public void onActivityResult(int reqCode, int resCode, final Intent data) {
        if (resCode == Activity.RESULT_OK) {
            if (reqCode == REQUEST_CODE_ACTIONS) {
                // The choice is read as an Integer from the "data" extra. The launch is deferred
                // with scheduleOnResume so it runs once the fragment is resumed again.
                final Integer id = (Integer) data.getSerializableExtra("data");

                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {

                        do {
                            // Storage and camera permission requests must both return true, even
                            // for the album and imaging choices; otherwise nothing is launched.
                            if (!SystemUtils.requestStore(getActivity())) break;
                            if (!SystemUtils.requestCamera(getActivity())) break;

                            if (id == 0) {
                                _imagePath = Tools.takePhoto(ReleaseNoteV2Fragment.this, REQUEST_CODE_TAKE_PHOTO);

                            } else if (id == 1) {
                                // The picker is told how many slots remain. Example: 6 images
                                // already in the list allows 3 more.
                                startActivityForResult(cn.zenrorel.community.utils.Tools.buildPickImageIntent(getContext(), "", 9 - _imagings.size()), REQUEST_CODE_PICK_IMAGE);
                            } else if (id == 2) {
                                FragmentHelpWorkflow.startSelectCustomerImages(ReleaseNoteV2Fragment.this, REQUEST_CODE_IMAGING);
                            }


                        } while (false);
                    }
                });


            } else if (reqCode == REQUEST_CODE_TAKE_PHOTO) {
                // The captured file is compressed first. An empty result aborts silently, and the
                // image is added only while fewer than nine are present.
                String image = BitmapUtil.compressImageFile(getContext(), _imagePath);

                if (TextUtils.isEmpty(image)) return;

                Image imageMedia = new Image();
                imageMedia.setUrl(image);
                if (_imagings.size() < 9)
                    _imagings.add(imageMedia);

                canViewPost();
                _adapter.notifyDataSetChanged();

            } else if (reqCode == REQUEST_CODE_PICK_IMAGE) {
                if (data == null) return;

                // Each path is compressed on its own. Failed paths are skipped, anything beyond
                // nine is dropped, and the button state and list are refreshed after each path.
                ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");

                for (String path : paths) {
                    String image = BitmapUtil.compressImageFile(getContext(), path);
                    if (TextUtils.isEmpty(image)) continue;

                    Image imageMedia = new Image();
                    imageMedia.setUrl(image);

                    if (_imagings.size() < 9)
                        _imagings.add(imageMedia);

                    canViewPost();
                    _adapter.notifyDataSetChanged();
                }

            } else if (reqCode == REQUEST_CODE_IMAGING) {
                // Imaging entries become Images that point at their full remote URL, with isUpload
                // set to true. A null extra ends handling.
                ArrayList<Imaging> imagings = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                if (imagings == null) return;

                ArrayList<Image> medias = new ArrayList<>();

                for (Imaging imaging : imagings) {
                    Image media = new Image();
                    media.setUrl(imaging.getFullImageUrl());
                    media.isUpload = true;
                    medias.add(media);
                    if (_imagings.size() < 9)
                        _imagings.add(media);
                }

                canViewPost();
                _adapter.notifyDataSetChanged();

            } else if (reqCode == REQUEST_CODE_TAGS) {
                // A confirmed tag step ends the whole flow with RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

            } else if (reqCode == REQUEST_CODE_MODIFI_IMAGE) {
                // The preview screen returns the complete edited list. It replaces _imagings
                // wholesale and is truncated to nine.
                ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("images");

                _imagings.clear();

                for (Image image : images) {
                    if (_imagings.size() < 9)
                        _imagings.add(image);
                }
                _adapter.notifyDataSetChanged();
            } else if (reqCode == REQUEST_CODE_RECORD) {
                // Builds a text block from the selected record. Each section gets a heading padded
                // with blank lines and is skipped when empty. Example: a record with only a chief
                // complaint "pain" yields \n\n主诉\n\npain followed by the auxiliary-exam heading.
                MedicalRecord record = (MedicalRecord) data.getSerializableExtra("record");

                if (record != null) {
                    StringBuilder txt = new StringBuilder();

                    if (!TextUtils.isEmpty(record.getChiefComplaint())) {
                        txt.append("\n\n主诉\n\n");
                        txt.append(record.getChiefComplaint());
                    }
                    if (!TextUtils.isEmpty(record.getHistory())) {
                        txt.append("\n\n现病史\n\n");
                        txt.append(record.getHistory());
                    }
                    if (!TextUtils.isEmpty(record.getPastHistory())) {
                        txt.append("\n\n既往史\n\n");
                        txt.append(record.getPastHistory());
                    }

                    // In array sections, each entry is followed by a blank line.
                    if(record.getTreatmentPlans() != null && record.getTreatmentPlans().length > 0) {
                        txt.append("\n\n治疗方案\n\n");
                        String[] records = record.getTreatmentPlans();
                        for (String action : records) {
                            txt.append(action);
                            txt.append("\n\n");
                        }
                    }

                    // This heading is written before the null check, so it appears even when there
                    // are no radiology records.
                    txt.append("\n\n辅助检查\n\n");
                    if(record.getRadiologyCheckRecords() != null && record.getRadiologyCheckRecords().length > 0) {
                        String[] records = record.getRadiologyCheckRecords();
                        for (String action : records) {
                            txt.append(action);
                            txt.append("\n\n");
                        }
                    }

                    if(record.getDiagnoseRecords() != null && record.getDiagnoseRecords().length > 0) {
                        txt.append("\n\n诊断\n\n");
                        String[] records = record.getDiagnoseRecords();
                        for (String action : records) {
                            txt.append(action);
                            txt.append("\n\n");
                        }
                    }

                    if(record.getOralCheckRecords() != null && record.getOralCheckRecords().length > 0) {
                        txt.append("\n\n口腔检查\n\n");
                        String[] records = record.getOralCheckRecords();
                        for (String action : records) {
                            txt.append(action);
                            txt.append("\n\n");
                        }
                    }

                    if(record.getCureRecords() != null && record.getCureRecords().length > 0) {
                        txt.append("\n\n处置\n\n");
                        String[] records = record.getCureRecords();
                        for (String action : records) {
                            txt.append(action);
                            txt.append("\n\n");
                        }
                    }

                    if (!TextUtils.isEmpty(record.getAdvice())) {
                        txt.append("\n\n医嘱\n\n");
                        txt.append(record.getAdvice());
                    }
                    if (!TextUtils.isEmpty(record.getComment())) {
                        txt.append("\n\n备注\n\n");
                        txt.append(record.getComment());
                    }

                    // The block is appended, so text the user already typed stays in front of it.
                    _note.append(txt);
                }
            }
        }
    }

    /**
     * With no tags, shows the add-tag label and hides the tag area. Otherwise it does the reverse
     * and posts an AddTag event listing every tag name as a JSON array.
     */
    void updateTags() {

        if (_post.getTags() == null || _post.getTags().isEmpty()) {
            _labelAddTag.setVisibility(View.VISIBLE);
            _tagWrap.setVisibility(View.GONE);

        } else {
            JSONArray array = new JSONArray();

            for (String tag : _post.getTags()) {
                array.put(tag);
            }
            // 埋点
            new EventBuilder("AddTag")
                    .put("tag_name",array)
                    .postEvent();

            _labelAddTag.setVisibility(View.GONE);
            _tagWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the post body with a new Body holding the current note text and _imagings, and sets
     * the author to the session user. Draft save, preview and Next all call it first, so each sees
     * the editor's current state.
     */
    void buildPost() {
        Body body = new Body();
        body.setText(_note.getText().toString());

        for (Image image : _imagings) {
        }

        body.setImages(_imagings);
        _post.setBody(body);
        _post.setAuthor(Session.getInstance(getContext()).getCore().getUser());
    }

    /**
     * Preview needs non-empty text and at least one image.
     */
    boolean isCanPrew(){
        return !TextUtils.isEmpty(_note.getText().toString()) && !_imagings.isEmpty();
    }

    // 预览病例按钮是否可以点击
    public void canViewPost(){

        // Keeps the top, right and bottom compound drawables and swaps only the left one, together
        // with the text colour, between the enabled and disabled look.
        Drawable[] compoundDrawables = _viewPost.getCompoundDrawables();
        if (isCanPrew()){
            compoundDrawables[0] = getResources().getDrawable(R.drawable.ic_fatie_yulan2);
            _viewPost.setTextColor(getResources().getColor(R.color.color_666a73));
        }else {
            compoundDrawables[0] = getResources().getDrawable(R.drawable.disable);
            _viewPost.setTextColor(getResources().getColor(R.color.color_c5c8d0));
        }

        _viewPost.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],compoundDrawables[1],
                compoundDrawables[2],compoundDrawables[3]);
    }

    /**
     * Opens the same tag screen as Next, but without validation or buildPost, so it receives _post
     * as last built.
     */
    void onTagWrapClicked() {
        startActivityForResult(AddTagFragment.buildPickIntent(getContext(), _post,Utils.getArgumentString(this, "ARG_TAG_STRING","")), REQUEST_CODE_TAGS);
    }

    void onAddRecordClicked() {
        // The chosen record comes back under REQUEST_CODE_RECORD and is appended to the note.
        FragmentHelpWorkflow.startSelectCustomerRecode(this, REQUEST_CODE_RECORD);
    }

    void onViewPostClicked() {
        // The post is rebuilt first so the preview reflects the latest text and image order.
        buildPost();
        startActivity(NoteDetailNativeViewFragment.buildPickIntent(getContext(), _post));
    }

    void onTurnClicked() {
        // updateView also rebinds every row, not only the button.
        _needHelper = !_needHelper;
        updateView();
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        // A yes answer ends the activity with RESULT_OK; a no answer leaves the screen as it is.
        if (yes) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


    @Override
    public boolean onBackPressed(Activity context) {

        // Returning true marks the back press as handled. The confirmation dialog is shown on the
        // child fragment manager.
        YesNoDialogFragment dlg = new YesNoDialogFragment();
        dlg.show(getChildFragmentManager(), "", "是否放弃编辑病例");
        return true;
    }


    /**
     * One image row with a thumbnail, an editable description and a delete button.
     */
    class VHImaging extends RecyclerView.ViewHolder {

        View _delete;
        EditText _icDesc;
        Image _item;
        // 图片的位置
        int _position;
        ImageView _image;

        public VHImaging(View itemView) {
            super(itemView);

            _image = (ImageView) itemView.findViewById(R.id.image);
            _icDesc = (EditText) itemView.findViewById(R.id.desc);
            _delete = itemView.findViewById(R.id.delete);

            _image.setOnClickListener((v ->{
                onImageClicked(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }));

        }

        /**
         * Stores the item and its bind-time position, and links the Image to this row's
         * description EditText through editText.
         */
        void onBind(Image item,int position) {
            _item = item;
            _position = position;
            _item.editText =_icDesc;

            // Loads a local path or a remote URL, shows the placeholder on error, caches the
            // source and center-crops.
            Glide.with(getContext())
                    .load(item.getUrl())
                    .error(R.drawable.ic_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(null)
                    .centerCrop()
                    .into(_image);

            // The description field shows the image's title.
            _icDesc.setText(_item.getTitle());

            // The delete listener is rebound on every bind and removes the image only after the
            // user confirms.
            _delete.setOnClickListener((v -> {
                YesNoDialogFragment dlg = new YesNoDialogFragment();
                dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
                        if (yes) {

                            for (Image image : _imagings){


                            }

                            // The image is removed by this row's current adapter position. The full
                            // refresh that follows rebinds every row with its new index.
                            _imagings.remove(getAdapterPosition());
                            _adapter.notifyDataSetChanged();

                            // Removing the last image disables the preview look again.
                            canViewPost();
                        }
                    }
                });
                dlg.show(getFragmentManager(), "", "确定删除图片吗?");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }));
        }

        void onImageClicked(View v) {
            // Opens the preview with the full list and the position stored at bind time. Its OK
            // result replaces the list under REQUEST_CODE_MODIFI_IMAGE.
            startActivityForResult(ImagePreviewFragment.buildPickIntent(getContext(), _imagings, _position), REQUEST_CODE_MODIFI_IMAGE);
        }
    }

    /**
     * Adapter over _imagings. Its move and remove callbacks are the ItemTouchMoveListener handed
     * to the touch-helper callback.
     */
    class Adapter extends RecyclerView.Adapter<VHImaging> implements ItemTouchMoveListener {
        StartDragListener dragListener;

        public Adapter(StartDragListener dragListener) {
            this.dragListener = dragListener;
        }

        @Override
        public VHImaging onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VHImaging(LayoutInflater.from(getContext()).inflate(R.layout.item_release_image, null));
        }

        @Override
        public void onBindViewHolder(VHImaging holder, int position) {
            // The touch listener is reattached on each bind. Touch-down notifies dragListener, and
            // returning false lets the image's own click handling still run.
            holder.onBind(_imagings.get(position),position);

            holder._image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (android.view.MotionEvent.ACTION_DOWN == event.getAction()) {
                        dragListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return _imagings.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int targetPosition) {
            Collections.swap(_imagings, fromPosition, targetPosition);
            notifyItemMoved(fromPosition, targetPosition);
            return true;
        }

        @Override
        public boolean onItemRemove(int pos) {
            return false;
        }
    }

    @Override
    public boolean onStartDrag(RecyclerView.ViewHolder viewHolder) {
        return false;
    }
}
