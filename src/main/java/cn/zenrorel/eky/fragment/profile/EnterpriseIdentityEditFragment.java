/*
 * Lets a user fill in and submit a company certification made of a name, an address and up to nine
 * photos, with a banner showing the review state. On first view creation it builds a Data holder
 * and requests the record; onData stores the result and redraws. Name, address and photo edits
 * come back from child screens through onActivityResult and update the record or the shared
 * _images list. Submitting validates the form and then uploads local photos one at a time,
 * alternating between uploadImage and onData. After the last upload it posts the record. Both
 * fetchers report to this fragment only between onResume and onPause.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.NoScrollGridView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.certification.EnterpriseCertification;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.fetcher.CertificationEnterpriseFetcher;
import cn.zenrorel.service.fetcher.CertificationPersonalFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Fetcher.View lets both fetchers deliver their results to the single onData method,
 * which then tells them apart by type.
 */
public class EnterpriseIdentityEditFragment extends FragmentX implements
        Fetcher.View<DataWrapper> {

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult. ACTIONS is
     * the camera-or-gallery chooser, DELETE_IMAGE the image viewer, and NAME and ADDRESS the text
     * editors.
     */
    static final int REQUEST_CODE_ACTIONS = 1;
    static final int REQUEST_CODE_TAKE_PHOTO = 2;
    static final int REQUEST_CODE_PICK_IMAGE = 3;
    static final int REQUEST_CODE_DELETE_IMAGE = 4;
    static final int REQUEST_CODE_NAME = 5;
    static final int REQUEST_CODE_ADDRESS = 6;


    /**
     * Maximum number of photos: once the list holds this many, the adapter drops its add tile and
     * the gallery and viewer results stop adding.
     */
    private static final int IMAGE_SIZE = 9;

    private static final String ARG_TENANID = "_tenantId";

    /**
     * Camera output path set by takePhoto and read when REQUEST_CODE_TAKE_PHOTO returns. It is
     * saved in the state bundle, so the file can still be found if the fragment is recreated while
     * the camera is open.
     */
    @State
    String _imagePath;

    @Bind(R.id.company_name)
    ClickableTextView _company_name;

    @Bind(R.id.company_address)
    ClickableTextView _company_address;

    @Bind(R.id.status_wrap)
    RelativeLayout _status_wrap;

    @Bind(R.id.status_tips)
    TextView _status_tips;

    @Bind(R.id.images)
    NoScrollGridView _gridView;

    @Bind(R.id.first_demonstration)
    ImageView _first_demonstration;

    @Bind(R.id.second_demonstration)
    ImageView _second_demonstration;

    @Bind(R.id.third_demonstration)
    ImageView _third_demonstration;

    private String _tenantId;


    /**
     * The list is shared by the grid adapter, the upload loop and onData. Server photos have isNet
     * true, local files have isNet false, and isUpload marks local files already sent.
     */
    List<Image> _images = new ArrayList<>();

    /**
     * Holds the two fetchers and the record being edited. The instance is stored with
     * saveInstanceData, and a Data found again through restoreInstanceData means the initial GET
     * is skipped.
     */
    static class Data {

        final PostMediaUploadFetcher _postMediaUploadFetcher;
        final CertificationEnterpriseFetcher certificationEnterpriseFetcher;
        /**
         * Starts as an empty record and is replaced by the GET result in onData.
         */
        EnterpriseCertification enterpriseCertification = new EnterpriseCertification();

        Data(Context context) {
            this._postMediaUploadFetcher = new PostMediaUploadFetcher(context);
            this.certificationEnterpriseFetcher = new CertificationEnterpriseFetcher(context);
        }
    }

    Data _data;

    /**
     * Builds the container intent that hosts this fragment; onCreate reads the tenant id back from
     * the arguments.
     */
    public static Intent buildIntent(Context context, String _tenantId) {
        Bundle args = new Bundle();
        args.putString(ARG_TENANID, _tenantId);
        return ContainerActivity.buildIntent(context, EnterpriseIdentityEditFragment.class, args,
                "企业认证");
    }


    Adapter _adapter;
    /**
     * Density and screen width are set in onCreate; reqWidth is derived from them in onViewCreated
     * and caps the decoded width of the sample images.
     */
    private float mDensity;
    private int mScreenWidth;
    private int reqWidth;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView backImg = new ImageView(getContext());
        backImg.setImageResource(R.drawable.ic_back_blue);
        return backImg;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.setText("企业认证");
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back icon closes the hosting activity, not just the fragment.
        getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        TextView rightTv = new TextView(getContext());
        rightTv.setText("提交");
        rightTv.setTextSize(14);
        rightTv.setTextColor(getResources().getColor(R.color.main_blue));
        return rightTv;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The right-hand action bar text is the submit button.
        save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The metrics must be read here because onViewCreated, which runs later, uses them to
        // compute reqWidth before decoding the sample images.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        mDensity = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments _tenantId stays null and is still passed to get and post.
            this._tenantId = args.getString(ARG_TENANID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the fetchers' view until onPause removes it. This relies on
        // onViewCreated having already set _data.
        this._data._postMediaUploadFetcher.takeView(this);
        this._data.certificationEnterpriseFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this._data._postMediaUploadFetcher.takeView(null);
        this._data.certificationEnterpriseFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enterprise_identity, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding comes first because every later step here touches the bound fields.
        ButterKnife.bind(this, view);
        boolean requestGetData = false;
        Object rawData = restoreInstanceData();
        // Any other type, or null, is ignored and treated as a first creation.
        if (rawData instanceof Data) {
            _data = (Data) rawData;
        }
        if (_data == null) {
            _data = new Data(getContext());
            // Stores the new holder for later recreations and marks that the record still has to
            // be requested.
            saveInstanceData(_data);
            requestGetData = true;
        }
        _adapter = new Adapter();
        _gridView.setAdapter(_adapter);
        // Width for about a third of the screen minus padding; for example, 1080 px at density 3
        // gives 360 - 60 = 300.
        reqWidth = (int) (mScreenWidth / 3 - mDensity * 20);
        // These calls must follow the reqWidth assignment, because createBitmap sizes its sampling
        // against it.
        _first_demonstration.setImageBitmap(createBitmap("nurse.jpg"));
        _second_demonstration.setImageBitmap(createBitmap("doctor1.jpg"));
        _third_demonstration.setImageBitmap(createBitmap("doctor2.jpg"));
        // Only a freshly created Data triggers the GET, together with the loading state that
        // onData later ends.
        if (requestGetData) {
            this._data.certificationEnterpriseFetcher.get(this._tenantId, "full");
            loading();
        }
        hideSoftInput();
    }

    void updateView() {
        // Picks the banner color, text and icon from the record's state string. setBounds is
        // needed because setCompoundDrawables draws the icon at the bounds it is given.
        if ("pending".equals(_data.enterpriseCertification.getState())) {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_ffc020));
            _status_tips.setText("正在审核中，请等待...");
            Drawable status = getResources().getDrawable(R.drawable.ic_certify_proceed);
            status.setBounds(0, 0, status.getMinimumWidth(), status.getMinimumHeight());
            _status_tips.setCompoundDrawables(status, null, null, null);
        } else if ("passed".equals(_data.enterpriseCertification.getState())) {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_00a6c9));
            _status_tips.setText("您已通过认证");
            Drawable status = getResources().getDrawable(R.drawable.ic_certify_success);
            status.setBounds(0, 0, status.getMinimumWidth(), status.getMinimumHeight());
            _status_tips.setCompoundDrawables(status, null, null, null);
        } else if ("rejected".equals(_data.enterpriseCertification.getState())) {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_9397a2));
            // The reject reason is appended after a comma only when it is non-empty.
            if (!TextUtils.isEmpty(_data.enterpriseCertification.getRejectReason())) {
                _status_tips.setText("认证失败," + _data.enterpriseCertification.getRejectReason());
            } else {
                _status_tips.setText("认证失败");
            }
            Drawable status = getResources().getDrawable(R.drawable.ic_certify_fail);
            status.setBounds(0, 0, status.getMinimumWidth(), status.getMinimumHeight());
            _status_tips.setCompoundDrawables(status, null, null, null);
        } else {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_fe7065));
            _status_tips.setText("您当前还未认证");
            Drawable status = getResources().getDrawable(R.drawable.ic_tips);
            status.setBounds(0, 0, status.getMinimumWidth(), status.getMinimumHeight());
            _status_tips.setCompoundDrawables(status, null, null, null);
        }
        updateTextView();
        // Rebuilding from the record's photos drops any local entries not yet submitted. Server
        // URLs are marked isNet, so uploadImage skips them.
        _images.clear();
        for (String photo : _data.enterpriseCertification.getPhotos()) {
            // Blank photo entries are skipped, so they never produce a grid cell.
            if (TextUtils.isEmpty(photo)) {
                continue;
            } else {
                Image image = new Image();
                image.setUrl(photo);
                image.setNet(true);
                _images.add(image);
            }
        }
        _adapter.notifyDataSetChanged();
    }

    void updateTextView() {
        // Both rows are made clickable again here.
        _company_name.setClickable(true);
        _company_address.setClickable(true);
        // Empty values leave the current text in place rather than blanking the row.
        if (!TextUtils.isEmpty(_data.enterpriseCertification.getName())) {
            _company_name.setText(_data.enterpriseCertification.getName());
        }
        if (!TextUtils.isEmpty(_data.enterpriseCertification.getAddress())) {
            _company_address.setText(_data.enterpriseCertification.getAddress());
        }
    }

    void save() {
        // Checks run in order name, address, photos; the first failure shows a toast and nothing
        // is uploaded.
        if (_company_name.length() <= 0) {
            Toast.makeText(getContext(), "请输入公司名称", Toast.LENGTH_SHORT).show();
        } else if (_company_address.length() <= 0) {
            Toast.makeText(getContext(), "请输入公司地址", Toast.LENGTH_SHORT).show();
        } else if (_images.isEmpty()) {
            Toast.makeText(getContext(), "您必须选择一张图片", Toast.LENGTH_SHORT).show();
        } else {
            // Starts the upload chain; the dialog is dismissed in onData.
            showProgressDialog("正在上传...");
            uploadImage();
        }
    }

    /**
     * Runs again after every upload result. Each pass starts the upload of the first local entry
     * not yet sent. Once none remain, it rewrites the record's photo list in grid order and posts it.
     */
    void uploadImage() {
        boolean allIsUpload = true;
        // Each pass renumbers every entry by its current grid position, so index always matches
        // the list order at the time of the pass.
        for (int i = 0; i < _images.size(); i++) {
            Image image = _images.get(i);
            image.index = i;
            // Server photos and already-sent local files are passed over; only the first remaining
            // local file is sent.
            if (!image.isNet() && !image.isUpload) {
                allIsUpload = false;
                // The file path and the index travel with the upload; onData uses the index to
                // find the entry to update.
                _data._postMediaUploadFetcher.upload(new File(image.getUrl()), image.index, "certification");
                // Stops after one upload so that only one request is in flight; the next starts
                // from onData.
                break;
            }
        }
        // Reached only when the loop found nothing to send, including the case where every photo
        // came from the server.
        if (allIsUpload) {
            // Replaces the photo list in grid order, so deletions and reordering from the viewer
            // take effect.
            _data.enterpriseCertification.getPhotos().clear();
            for (Image image : _images) {
                _data.enterpriseCertification.getPhotos().add(image.getUrl());
            }
            _data.certificationEnterpriseFetcher.post(_data.enterpriseCertification, _tenantId);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        dismissProgressDialog();
        if (fetcher instanceof PostMediaUploadFetcher) {
            // A result with data counts as a successful upload.
            if (data.data != null) {
                for (Image image : _images) {
                    // Finds the entry whose index equals the fetcher's getId().
                    if (image.index == _data._postMediaUploadFetcher.getId()) {
                        image.isUpload = true;
                        // Swaps the local path for the value returned by the server, so the later
                        // post sends that value.
                        image.setUrl(data.data.toString());
                    }
                }
                // Continues the chain; the next pass sees this entry as sent and moves to the next
                // local file.
                uploadImage();
            } else {
                // The chain stops here. Entries already marked isUpload keep that mark, so the
                // next submit sends only the rest.
                Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        } else if (fetcher instanceof CertificationEnterpriseFetcher) {
            if (data.data != null) {
                ResponseData responseData = (ResponseData) data.data;
                // GET result: a non-null record replaces the current one and the whole view is
                // redrawn; a null record shows the load failure state.
                if (data.what == CertificationEnterpriseFetcher.GET) {
                    if (responseData.getData() != null) {
                        _data.enterpriseCertification = (EnterpriseCertification) responseData.getData();
                        loadingOk();
                        updateView();
                    } else {
                        loadFail();
                    }
                } else if (data.what == CertificationPersonalFetcher.POST) {
                    if (responseData.getError() == null) {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACTIONS) {
                // The chooser returns one of the types set in onAddImageClicked: 0 means camera
                // and 1 means gallery.
                final Integer id = (Integer) data.getSerializableExtra("data");
                // The chosen action is queued with scheduleOnResume instead of being started
                // inside this callback.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == 0) {
                            // The camera needs both a camera and a storage request to return true
                            // before takePhoto runs and records the output path.
                            boolean isOk = SystemUtils.requestCamera(getActivity());
                            if (isOk) {
                                isOk = SystemUtils.requestStore(getActivity());
                                if (isOk) {
                                    _imagePath = Tools.takePhoto(EnterpriseIdentityEditFragment.this, REQUEST_CODE_TAKE_PHOTO);
                                }
                            }
                        } else if (id == 1) {
                            boolean isOk = SystemUtils.requestStore(getActivity());
                            if (isOk) {
                                isOk = SystemUtils.requestCamera(getActivity());
                                if (isOk) {
                                    // The gallery path asks for the same two permissions in the
                                    // opposite order before opening the picker.
                                    startActivityForResult(cn.zenrorel.core.utils.Tools.buildPickImageIntent(getContext(), "", 5), REQUEST_CODE_PICK_IMAGE);
                                }
                            }
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // A compressed copy is shown and later uploaded; an empty result means nothing is
                // added.
                String showPath = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if (TextUtils.isEmpty(showPath)) {
                    return;
                }
                Image image = new Image();
                image.setUrl(showPath);
                _images.add(image);
                _adapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for (String path : paths) {
                        // Stops once the limit is reached. For example, with 7 photos and 4 picked
                        // paths, only the first 2 that compress are added.
                        if (_images.size() >= IMAGE_SIZE) {
                            break;
                        }
                        String showPath = BitmapUtil.compressImageFile(getContext(), path);
                        // A path that fails to compress is skipped, and the next one is tried.
                        if (TextUtils.isEmpty(showPath)) {
                            continue;
                        }
                        Image image = new Image();
                        image.setUrl(showPath);
                        _images.add(image);
                        _adapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == REQUEST_CODE_DELETE_IMAGE) {
                // The viewer returns the whole list after deletions. It replaces _images, and
                // anything past the limit is dropped.
                ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("images");
                _images.clear();
                for (Image image : images) {
                    if (_images.size() < IMAGE_SIZE) {
                        _images.add(image);
                    }
                }
                _adapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_NAME || requestCode == REQUEST_CODE_ADDRESS) {
                // The edited text goes into the record field that matches the request code. Only
                // the text rows are refreshed, so the photo grid stays as it is.
                String content = data.getStringExtra("content");
                if (requestCode == REQUEST_CODE_NAME) {
                    _data.enterpriseCertification.setName(content);
                } else if (requestCode == REQUEST_CODE_ADDRESS) {
                    _data.enterpriseCertification.setAddress(content);
                }
                updateTextView();
            }
        }

    }

    @OnClick(R.id.upload_image)
    void onAddImageClicked() {
        // Titles and types are parallel lists; the chooser returns the type of the tapped title.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("拍照");
        titles.add("从相册上传");
        ArrayList<Integer> types = new ArrayList<>();
        types.add(0);
        types.add(1);
        startActivityForResult(SingleChoiceFragment.buildIntent(
                getContext(), titles, types), REQUEST_CODE_ACTIONS);
    }

    @OnClick(R.id.company_name)
    void onNameClicked() {
        String title = "填写姓名";
        String desc = "请输入您的真实信息, 提交后不可修改";
        String content = _data.enterpriseCertification.getName();
        String hint = "请输入姓名";
        // These limits are passed unchanged to the editor screen, which applies them.
        int mins = 1;
        int maxs = 2;
        int length = 16;
        startActivityForResult(ModifyEditFragment.buildIntent(getContext(), content, desc, title, hint, mins, maxs, length), REQUEST_CODE_NAME);
    }

    @OnClick(R.id.company_address)
    void onOfficeClicked() {
        String title = "填写姓名";
        String desc = "请输入您的真实信息, 提交后不可修改";
        String content = _data.enterpriseCertification.getAddress();
        String hint = "请输入姓名";
        int mins = 1;
        int maxs = 2;
        int length = 16;
        startActivityForResult(ModifyEditFragment.buildIntent(getContext(), content, desc, title, hint, mins, maxs, length), REQUEST_CODE_ADDRESS);
    }

    @OnClick(R.id.first_demonstration)
    void onFirstDemonstrationClicked() {
        // Opens the full-size asset that matches the thumbnail decoded from nurse.jpg.
        startActivity(IdentityDemonFragment.buildIntent(getContext(), "file:///android_asset/nurse.jpg"));
    }

    @OnClick(R.id.second_demonstration)
    void onSecondDemonstrationClicked() {
        startActivity(IdentityDemonFragment.buildIntent(getContext(), "file:///android_asset/doctor1.jpg"));
    }

    @OnClick(R.id.third_demonstration)
    void onThirdDemonstrationClicked() {
        startActivity(IdentityDemonFragment.buildIntent(getContext(), "file:///android_asset/doctor2.jpg"));
    }

    /**
     * Holds one grid cell. It keeps its item and position, so a tap can open the viewer at that
     * position.
     */
    class VHImaging {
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
            // Loads either a local compressed path or a server URL, and shows a broken-image icon
            // when loading fails.
            Glide.with(getContext()).load(item.getUrl())
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(null)
                    .centerCrop()
                    .into(_image);
            // A photo cell hides the add tile that onAdd shows in the same layout.
            _icAddView.setVisibility(View.GONE);
            _image.setVisibility(View.VISIBLE);
            // The description badge appears only for images that have a title.
            if (TextUtils.isEmpty(item.getTitle())) {
                _icDesc.setVisibility(View.GONE);
            } else {
                _icDesc.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.image)
        void onImageClicked() {
            // Passes the whole list and the tapped position; the edited list comes back as
            // REQUEST_CODE_DELETE_IMAGE.
            startActivityForResult(IdentityImageFragment.buildPickIntent(getContext(), _images, _position), REQUEST_CODE_DELETE_IMAGE);
        }

        @OnClick(R.id.type_wrap)
        void onAddClicked() {
            onAddImageClicked();
        }

        /**
         * Turns the cell into the add tile by showing the tile and hiding the image.
         */
        void onAdd() {
            _icAddView.setVisibility(View.VISIBLE);
            _image.setVisibility(View.GONE);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one cell for the add tile while under the limit: 3 photos give 4 cells, and 9
            // photos give 9 cells.
            return _images.size() >= IMAGE_SIZE ? _images.size() : _images.size() + 1;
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
            // Each call inflates a new cell and binds a new holder; convertView is not reused.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_thumb, null, false);
            VHImaging imagingHolder = new VHImaging();
            ButterKnife.bind(imagingHolder, itemView);
            itemView.setTag(imagingHolder);
            // The cell just past the last photo is the add tile; at the limit no such position
            // exists.
            if (position == _images.size() && _images.size() < IMAGE_SIZE) {
                imagingHolder.onAdd();
            } else {
                imagingHolder.onBind(_images.get(position), position);
            }
            return itemView;
        }
    }


    /**
     * Decodes an asset image down to about reqWidth and stamps the enlarge icon in its
     * bottom-right corner. The first pass reads only the image bounds to choose a power-of-two
     * sample size, and the second decodes the pixels. Returns null if the asset cannot be opened
     * or the stream cannot be rewound.
     */
    public Bitmap createBitmap(String name) {
        AssetManager assets = getResources().getAssets();


        InputStream open;
        BitmapFactory.Options ops;
        int insampleSize = 1;

        try {
            open = assets.open(name);
            ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(open, null, ops);
            // Doubles the sample size while half the width, divided by it, is still at least
            // reqWidth. For example, with width 1200 and reqWidth 300, 600/1 and 600/2 pass and
            // 600/4 stops, giving 4 and a 300 px decode.
            if (ops.outWidth > reqWidth) {
                int width = ops.outWidth / 2;
                while (width / insampleSize >= reqWidth) {
                    insampleSize *= 2;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // rewind the stream to decode the actual pixels after reading the bounds
        try {
            open.reset();
        } catch (IOException e) {
            return null;
        }
        ops.inSampleSize = insampleSize;
        ops.inJustDecodeBounds = false;
        Bitmap original = BitmapFactory.decodeStream(open, null, ops);
        // Canvas can only draw into a mutable bitmap, so the decoded image is copied first.
        Bitmap bitmap = original.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap icEnalrge = BitmapFactory.decodeResource(getResources(), R.drawable.icon_enlarge);
        Matrix matrix = new Matrix();
        // Scales the icon by half the density but never below 1. Density 3 gives 1.5, and density
        // 1.5 keeps the icon at its original size.
        float scale = mDensity / 2 > 1 ? mDensity / 2 : 1f;
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(icEnalrge, 0, 0, icEnalrge.getWidth(), icEnalrge.getHeight(), matrix, true);
        Canvas canvas = new Canvas(bitmap);
        // The offsets place the scaled icon flush against the right and bottom edges.
        canvas.drawBitmap(resizeBmp, bitmap.getWidth() - resizeBmp.getWidth(), bitmap.getHeight() - resizeBmp.getHeight(), new Paint());

        try {
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
