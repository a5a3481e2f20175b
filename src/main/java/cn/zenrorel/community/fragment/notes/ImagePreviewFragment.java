/*
 * Previews one image from a list passed in as JSON and hands the possibly edited list back to the
 * caller as the activity result. onCreate parses the list and picks _image at the argument index;
 * because _image is the element held in the list, changing its URL also changes the returned list.
 * Tapping the image returns the list, delete removes that entry first, and re-upload opens a
 * two-option chooser that leads to the camera or the album picker. A photo from either source is
 * compressed, and its file path becomes _image's URL before updateImage reloads the view.
 */
package cn.zenrorel.community.fragment.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class ImagePreviewFragment extends FragmentX {
    private static final String ARG_IMAGES = "images";
    private static final String ARG_INDEX = "index";

    public static Intent buildPickIntent(Context context, List<Image> image, int index) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_IMAGES, GSONUtil.buildGson().toJson(image));
        arguments.putInt(ARG_INDEX, index);
        return ContainerActivity.buildIntent(context, ImagePreviewFragment.class, arguments, "");
    }


    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    /**
     * Holds a reference to the entry in _imageList, so setUrl on it changes the list returned by
     * saveImage.
     */
    Image _image;
    String _photoPath;

    /**
     * Declared as ArrayList so saveImage can put it into the result intent as a Serializable
     * extra.
     */
    ArrayList<Image> _imageList = new ArrayList<>();
    ImageView _imageView;
    TextView _delete;
    TextView _reUpload;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imageJson = Utils.getArgumentString(this, ARG_IMAGES, "[]");
        Type type = new TypeToken<List<Image>>() {
        }.getType();
        List<Image> images = GSONUtil.buildGson().fromJson(imageJson, type);
        _imageList.addAll(images);
        // The index from the arguments selects which entry is previewed and, later, which one
        // deleteImageClicked removes.
        _image = _imageList.get(Utils.getArgumentInt(this, ARG_INDEX, 0) );
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        invisibleActionBar();
        _imageView = view.findViewById(R.id.image);
        _imageView.setOnClickListener(v -> {
            saveImage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _delete = view.findViewById(R.id.delete);
        _delete.setOnClickListener(v -> {
            deleteImageClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _reUpload = view.findViewById(R.id.re_upload);
        _reUpload.setOnClickListener(v -> {
            onAddImageClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        updateImage();
    }

    /**
     * Called on first display and again after each URL replacement, so a URL that now holds a
     * local compressed file path is loaded the same way as the original; the broken-image drawable
     * shows if loading fails.
     */
    void updateImage() {
        Glide.with(getContext()).load(_image.getUrl())
                .error(R.drawable.__picker_ic_broken_image_black_48dp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(null)
                .centerCrop()
                .into(_imageView);
    }

    /**
     * getArgumentInt returns an int, so this calls remove by position, not by object: an index of
     * 2 drops the third entry before the list is returned.
     */
    void deleteImageClicked() {
        _imageList.remove(Utils.getArgumentInt(this, ARG_INDEX, 0) );
        saveImage();
    }

    /**
     * Every path that ends this screen goes through here, always reporting RESULT_OK with the
     * current list under "images" before finishing.
     */
    void saveImage() {
        Intent intent = new Intent();
        intent.putExtra("images", _imageList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * The two labels are take photo and choose from album; their action ids 0 and 1 are what the
     * REQUEST_CODE_ACTIONS branch switches on.
     */
    void onAddImageClicked() {
        ArrayList<String> labels = new ArrayList<>();
        labels.add("拍照");
        labels.add("从相册选择");

        ArrayList<Integer> actions = new ArrayList<>();
        actions.add(0);
        actions.add(1);

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), labels, actions), REQUEST_CODE_ACTIONS);
    }

    final static int REQUEST_CODE_ACTIONS = 1;
    final static int REQUEST_CODE_TAKE_PHOTO = 2;
    final static int REQUEST_CODE_PICK_IMAGE = 3;
    final static int REQUEST_CODE_IMAGING = 4;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code, so a cancelled camera
        // or picker leaves _image unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ACTIONS) {
                // The chooser returns the selected action id under "data"; the follow-up work is
                // passed to scheduleOnResume instead of running inline.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {

                        // Both the storage and the camera checks must return true before either
                        // option proceeds, including the album pick.
                        if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                            if (id == 0) {
                                // The path that takePhoto returns is kept in _photoPath until the
                                // camera returns. The TAKE_PHOTO branch reads it back from there.
                                _photoPath = cn.zenrorel.core.utils.Tools.takePhoto(ImagePreviewFragment.this, REQUEST_CODE_TAKE_PHOTO);
                            } else if (id == 1) {
                                Intent intent = cn.zenrorel.community.utils.Tools.buildPickImageIntent(getContext(), "", 1);
                                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    }
                });

            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // Compresses the file the camera wrote to _photoPath; an empty result returns
                // early and keeps the previous URL.
                String filePath = BitmapUtil.compressImageFile(getContext(), _photoPath);
                if (TextUtils.isEmpty(filePath)) return;
                _image.setUrl(filePath);
                updateImage();
            } else if(requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    // Each compressed path overwrites the same _image URL and reloads it, so with
                    // several selections the last non-empty one is what remains; empty results are
                    // skipped.
                    for (String path : paths)  {
                        String filePath = BitmapUtil.compressImageFile(getContext(), path);
                        if (TextUtils.isEmpty(filePath)) continue;
                        _image.setUrl(filePath);
                        updateImage();
                    }
                }
            }
        }
    }
}
