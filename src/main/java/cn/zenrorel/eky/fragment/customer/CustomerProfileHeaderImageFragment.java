/*
 * Shows a patient's full-size avatar and lets the user replace it. The image loads through Glide
 * within a square of twice the shorter screen side, with an Authorization header for http URLs.
 * The right action-bar button opens a two-option chooser, whose result starts either the camera or
 * the gallery picker. Either image then goes to ClipImageFragment, and the clipped file is shown
 * and uploaded through PatientHeaderUploadFetcher. onActivityResult chains these steps by request
 * code, and the upload result updates the patient's picture URLs and sets the patient as this
 * activity's result.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.profile.ClipImageFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.PatientHeaderUrlBean;
import cn.zenrorel.service.fetcher.PatientHeaderUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import icepick.State;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class CustomerProfileHeaderImageFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Bind(R.id.image) PhotoView _image;
    @State String _imageFilePath;
    @State int _boundSize;
    @Bind(R.id.progress) DelayedProgressBar _progress;
    private Patient mPatient;
    /**
     * Choice ids offered to SingleChoiceFragment and matched against the chooser's "data" result.
     */
    public static final int TACK_PHOTO = 1;
    public static final int SELECT_PHOTO = 2;
    public static final int CANEL = 3;

    /**
     * The patient goes in as a Serializable under "patient", which onCreate reads back.
     */
    public static Intent buildIntent(Context context, Patient patient) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("patient", patient);
        return ContainerActivity.buildIntent(context, CustomerProfileHeaderImageFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {

        //back
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView text = new TextView(getContext());
        text.setText("头像");
        getActivity().setTitle(text.getText());
        text.getPaint().setFakeBoldText(true);
        text.setTextSize(16);
        text.setTextColor(getResources().getColor(R.color.main_text_color));
        return text;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_more);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        //返回
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        super.onActionBarRightClick();

        ArrayList<String> labels = new ArrayList<>();
        labels.add("拍照");
        labels.add("从相册选择");

        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(TACK_PHOTO);
        ids.add(SELECT_PHOTO);

        // The chooser's answer comes back under REQUEST_CODE_ACTIONS, with the chosen id in the
        // "data" extra.
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), labels, ids), REQUEST_CODE_ACTIONS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPatient = (Patient) Utils.getArgumentSerializable(this, "patient");

        // The bound is twice the shorter display side; for example, 1080 by 1920 gives 2160, and
        // every load scales the image to fit inside a 2160 square.
        Point point = Utils.getDisplaySize(getContext());
        int min = Math.min(point.x, point.y);
        _boundSize = min * 2;
        // Created here so it exists before onResume attaches to it.
        patientHeaderUploadFetcher = new PatientHeaderUploadFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // If an upload started earlier is still running, the progress dialog is shown again when
        // the screen resumes.
        patientHeaderUploadFetcher.takeView(this);
        if (patientHeaderUploadFetcher.isRequesting()){
            showProgressDialog("正在上传...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        patientHeaderUploadFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the layout's root layout parameters are not resolved against
        // the container.
        return View.inflate(getContext(), R.layout.fragment_header_image, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to come before loadFullImage, which uses _progress and _image.
        ButterKnife.bind(this, view);
        loadFullImage(mPatient.getFullSizePictureUrl_());
    }

    void loadFullImage(String url) {
        _progress.show();
        // Any URL starting with "http" (which covers https) goes through a loader that fetches
        // with MyHttpUrlFetcher and adds the session access token as the Authorization header.
        // Anything else, such as a clipped local file path, is loaded directly. In both branches
        // the progress bar is hidden on success and on failure.
        if (url.startsWith("http") || url.startsWith("https")) {
            Glide
                    .with(this)
                    .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                        @Override
                        public DataFetcher<InputStream> getResourceFetcher(GlideUrl glideUrl, int width, int height) {
                            return new MyHttpUrlFetcher(glideUrl);
                        }
                    }) {
                        @Override
                        protected String getUrl(String model, int width, int height) {
                            // The model string is used unchanged as the URL.
                            return model;
                        }

                        @Override
                        protected Headers getHeaders(String model, int width, int height) {
                            // The token is read from the session each time the headers are built.
                            return new LazyHeaders.Builder().addHeader("Authorization", Session.getInstance(getContext()).getAccessToken()).build();
                        }
                    })
                    .load(url)
                    .override(_boundSize, _boundSize)
                    .fitCenter()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            _progress.hide();
                            _image.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            _progress.hide();
                            _image.setImageDrawable(errorDrawable);
                        }
                    });

        } else {
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).override(_boundSize, _boundSize).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    _progress.hide();
                    _image.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    _progress.hide();
                    _image.setImageDrawable(errorDrawable);
                }
            });
        }
    }


    /**
     * Request codes for the camera, the clipper, the gallery picker and the chooser;
     * onActivityResult dispatches on them.
     */
    public static final int REQUEST_CEDE_TAKE_PHOTO = 4;
    public static final int REQUEST_CEDE_CLIP_IMAGE = 5;
    public static final int REQUEST_CODE_PICK_IMAGE = 6;
    public static final int REQUEST_CODE_ACTIONS    = 7;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result stops the chain here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ACTIONS) {
            // The chosen id is handled in a runnable handed to scheduleOnResume rather than right
            // away. Both branches need requestCamera and requestStore to return true; because of
            // &&, the second check runs only when the first passes, and no activity starts
            // otherwise.
            final Integer value = (Integer) data.getSerializableExtra("data");
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    if (value == TACK_PHOTO) {
                        if (SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity())) {
                            _imageFilePath = Tools.takePhoto(CustomerProfileHeaderImageFragment.this, REQUEST_CEDE_TAKE_PHOTO);
                        }
                    } else if (value == SELECT_PHOTO) {
                        if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                            Intent intent = cn.zenrorel.core.utils.Tools.buildPickImageIntent(getContext(), "", 1);
                            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        }

                    }

                }
            });
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {

            if (data == null) {
                return;
            }

            // Only the first selected path is used, because the loop breaks after starting the
            // clipper once; an empty list starts nothing.
            ArrayList<String> arrayList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            for (String s : arrayList) {
                startActivityForResult(ClipImageFragment.buildIntent(getContext(), s), REQUEST_CEDE_CLIP_IMAGE);
                break;
            }
        } else if (requestCode == REQUEST_CEDE_CLIP_IMAGE) {

            // The clipper returns the cropped file path under "patch", and an empty value shows a
            // failure toast. Otherwise the local file is shown at once and uploaded, with the
            // patient's id and office id passed as strings.
            String result = data.getStringExtra("patch");
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
            } else {
                loadFullImage(result);
                patientHeaderUploadFetcher.patient(mPatient.getId() + "", mPatient.getOfficeId()+"", new File(result));
            }

        } else if (requestCode == REQUEST_CEDE_TAKE_PHOTO) {
            // An empty path means no photo file was prepared, so nothing follows; otherwise the
            // photo goes on to the clipper.
            if (TextUtils.isEmpty(_imageFilePath))
                return;

            if (TextUtils.isEmpty(_imageFilePath)) {
                Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(ClipImageFragment.buildIntent(getContext(), _imageFilePath), REQUEST_CEDE_CLIP_IMAGE);
            }

        }
    }

    /**
     * Created in onCreate and attached to this fragment only between onResume and onPause.
     */
    PatientHeaderUploadFetcher patientHeaderUploadFetcher;

    @Override
    public void onData(Fetcher fetcher, DataWrapper what) {
        // A non-null payload copies the new thumbnail and full-size URLs into mPatient, and the
        // patient is set as JSON under "customer" as the RESULT_OK result. The activity does not
        // finish, so the caller receives the result when the user leaves. A null payload shows an
        // upload-failed toast, and in both cases the progress dialog is dismissed.
        if (fetcher instanceof PatientHeaderUploadFetcher){
            if (what.data!=null){
                PatientHeaderUrlBean data = (PatientHeaderUrlBean) what.data;
                mPatient.setPictureUrl_(data.data.pictureUrl_);
                mPatient.setFullSizePictureUrl_(data.data.fullSizePictureUrl_);
                Intent intent = new Intent();
                intent.putExtra("customer", GSONUtil.toJsonString(mPatient));
                getActivity().setResult(Activity.RESULT_OK, intent);
            }else {
                Toast.makeText(getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }

            dismissProgressDialog();
        }
    }
}
