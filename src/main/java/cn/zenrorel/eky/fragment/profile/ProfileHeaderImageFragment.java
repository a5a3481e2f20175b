/*
 * Shows the user's current avatar full-size and lets them replace it. The right action-bar button
 * opens a choice screen for camera or gallery, and results flow back through onActivityResult: a
 * chosen or captured image goes to a clip screen, and the clipped file is displayed and uploaded
 * through HeaderUploadFetcher. The fetcher reports to onData only while the fragment is resumed,
 * and onData stores the new URLs in Session and posts a HeaderImageEvent. _imageFilePath and
 * _boundSize are kept across recreation so a camera result can still be found.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.HeaderImageEvent;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.fetcher.HeaderUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import icepick.State;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;

public class ProfileHeaderImageFragment extends FragmentX implements Fetcher.View {

    /**
     * These three are the values offered by the choice screen and read back from its "data" extra;
     * the request codes below tell apart each screen this fragment launches.
     */
    public static final int TACK_PHOTO = 1;     //拍照
    public static final int SELECT_PHOTO = 2;   //从相册选择图片
    public static final int CANEL = 3;          //取消
    public static final int REQUEST_CEDE_TAKE_PHOTO = 4;
    public static final int REQUEST_CEDE_CLIP_IMAGE = 5;
    public static final int REQUEST_CODE_PICK_IMAGE = 6;
    public static final int REQUEST_CODE_ACTIONS = 7;

    /**
     * Hosts this fragment inside ContainerActivity with no arguments.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, ProfileHeaderImageFragment.class, null, "");
    }

    @Bind(R.id.image)
    PhotoView _image;

    @Bind(R.id.progress)
    DelayedProgressBar _progress;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        ImageView rightView = new ImageView(getContext());
        rightView.setImageResource(R.drawable.ic_more);
        return rightView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView toolAvatar = new TextView(getContext());
        toolAvatar.setText("头像");
        // The activity title is set to the same text as the centre view.
        getActivity().setTitle(toolAvatar.getText());
        toolAvatar.getPaint().setFakeBoldText(true);
        toolAvatar.setTextSize(16);
        toolAvatar.setTextColor(getResources().getColor(R.color.main_text_color));
        return toolAvatar;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView rightView = new ImageView(getContext());
        rightView.setImageResource(R.drawable.ic_back_blue);
        return rightView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        super.onActionBarRightClick();
        // titles and btnvalues are parallel lists: the label at each index is paired with the
        // value at the same index, which the choice screen returns.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> btnvalues = new ArrayList<>();
        titles.add("拍照");
        titles.add("从相册选择");
        btnvalues.add(TACK_PHOTO);
        btnvalues.add(SELECT_PHOTO);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), titles, btnvalues), REQUEST_CODE_ACTIONS);
    }

    HeaderUploadFetcher _headerUploadFetcher;

    @State
    String _imageFilePath;

    @State
    int _boundSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Point displaySize = Utils.getDisplaySize(getContext());
        // Caps the decoded image at twice the shorter screen side; a 1080x1920 display gives
        // min(1080, 1920) * 2 = 2160, so Glide fits the image within 2160x2160.
        _boundSize = Math.min(displaySize.x, displaySize.y) * 2;

        // The fetcher is created once per fragment instance, while attaching and detaching its
        // view follows resume and pause.
        _headerUploadFetcher = new HeaderUploadFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from the clip screen, onActivityResult runs before onResume, so an upload
        // started there is already in progress here and the dialog appears for it.
        _headerUploadFetcher.takeView(this);

        if (_headerUploadFetcher.isRequesting())
            showProgressDialog("正在上传...");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here pairs with takeView in onResume, so the fetcher holds this fragment only
        // while it is resumed.
        _headerUploadFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_header_image, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before loadFullImage, which uses _progress and _image.
        ButterKnife.bind(this, view);
        HeaderUrlBean headerUrlBean = Session.getInstance(getContext()).getHeaderUrl();
        // When the session's header bean has a thumbnail URL, its full-size URL is used; otherwise
        // the avatar full-size URL comes from the session's user.
        final String imageUrl = headerUrlBean.getThumbnailUrl() != null ? headerUrlBean.getFullSizeUrl() : Session.getInstance(getContext()).getCore().getUser().getAvatar().getFullSizeUrl();
        loadFullImage(imageUrl);
    }

    void loadFullImage(String url) {
        // The progress bar is shown before the request, and both Glide callbacks below hide it
        // again.
        _progress.show();

        // The later DiskCacheStrategy.NONE replaces the earlier RESULT setting, so the loaded
        // image is not cached on disk.
        Glide.with(this).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(_boundSize, _boundSize).diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        _progress.hide();
                        _image.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        _progress.hide();
                        _image.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including a cancelled camera or picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACTIONS) {
                // The camera or picker is launched only from the permission callback, and
                // scheduleOnResume is used rather than starting it directly.
                PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(this, () -> {
                    Integer id = (Integer) data.getSerializableExtra("data");
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            if (id == TACK_PHOTO) {
                                // The returned capture path is stored in a saved field, so the
                                // camera result can still find it if the fragment is recreated
                                // meanwhile.
                                _imageFilePath = Tools.takePhoto(ProfileHeaderImageFragment.this, REQUEST_CEDE_TAKE_PHOTO);
                            } else if (id == SELECT_PHOTO) {
                                startActivityForResult(cn.zenrorel.core.utils.Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    });
                    // The callback type requires a return value, so null is returned.
                    return null;

                });
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first selected path is sent to the clip screen; break ends the loop
                    // after one launch, and an empty list launches nothing.
                    for (String imgPath : selectedImages) {
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), imgPath), REQUEST_CEDE_CLIP_IMAGE);
                        break;
                    }
                }

            } else if (requestCode == REQUEST_CEDE_CLIP_IMAGE) {
                // The clip screen returns the cropped file path under the "patch" key.
                String path = data.getStringExtra("patch");
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The cropped local file is shown at once, before the upload finishes.
                    loadFullImage(path);
                    _headerUploadFetcher.go("~", new File(path));
                }
            } else if (requestCode == REQUEST_CEDE_TAKE_PHOTO) {
                if (!TextUtils.isEmpty(_imageFilePath)) {
                    if (TextUtils.isEmpty(_imageFilePath)) {
                        Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // A captured photo goes to the same clip screen, so it ends in the
                        // REQUEST_CEDE_CLIP_IMAGE branch like a gallery pick.
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), _imageFilePath), REQUEST_CEDE_CLIP_IMAGE);
                    }
                }
            }
        }
    }

    @Override
    public void onData(Fetcher fetcher, Object data) {
        // Only results from the upload fetcher are handled; any other fetcher's data is ignored.
        if (fetcher instanceof HeaderUploadFetcher) {
            //上传头像结果
            DataWrapper dataWrapper = (DataWrapper) data;
            // A non-null payload counts as success; it is cast to HeaderUrlBean and saved in
            // Session, so the next view of this screen loads the new URL.
            if (dataWrapper.data != null) {
                HeaderUrlBean headerUrlBean = (HeaderUrlBean) dataWrapper.data;
                Session.getInstance(getContext()).setHeaderUrl(headerUrlBean);
                Toast.makeText(getContext(), "头像上传成功", Toast.LENGTH_SHORT).show();
                Log.i("xxx", "ProfileHeaderImageFragment ThumbnailUrl==" + headerUrlBean.getThumbnailUrl());
                EventBus.getDefault().post(new HeaderImageEvent());
            } else {
                Toast.makeText(getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog opened in onResume is dismissed on both success and failure.
            dismissProgressDialog();
        }
    }
}
