/*
 * Shows a patient's imaging as tabs, one per category. onCreate reads the patient, appointment,
 * appointment list and pick-mode flag from the arguments. onViewCreated asks the presenter for
 * categories, and the answer arrives in responseCategroys, which calls updateTab. updateTab builds
 * one CustomerDetailImagingListFragment per category plus a leading "全部" tab. _currentIndex
 * follows the selected page and is shared by the share, upload and selection code to find the
 * active tab. In pick mode the right action-bar button returns the selected imagings. Otherwise it
 * starts a chain of results: choose a source, take or pick photos, upload them, then reset the
 * current tab.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.UploadImagingFragment;
import cn.zenrorel.eky.mvp.presenter.imaging.ImagingCategroyPresenter;
import cn.zenrorel.eky.mvp.view.imaging.ImagingCategroyView;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.CategoryItem;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ImagingCategory;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Utils;

import com.google.android.material.tabs.TabLayout;

import icepick.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.ImageCaptureManager;

public class CustomerImagingListHomeFragment extends FragmentX implements ImagingCategroyView {

    /**
     * Request code for the image picker opened from the source chooser; its result carries the
     * chosen paths under "SELECTED_PHOTOS".
     */
    static final int REQUEST_CODE_PICK_IMAGE = 11;

    /**
     * Request code for the camera; on return the photo path comes from _imageCaptureManager, not
     * from the result intent.
     */
    static final int REQUEST_CODE_TAKE_PHOTO = 13;

    /**
     * Request code for the single-choice screen that asks album or camera; its result holds 1 or 0
     * under "data".
     */
    static final int REQUEST_CODE_UPLOAD_ACTION = 12;

    /**
     * Request code for UploadImagingFragment; a successful return resets the current tab's inner
     * list.
     */
    static final int REQUEST_UPLOAD = 0;

    /**
     * Selected pager position, where 0 is the "全部" tab; it indexes _fragments directly.
     */
    private int _currentIndex = 0;

    @Bind(R.id.share)
    TextView _share;

    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;

    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    /**
     * Child fragments in tab order, one per category item, filled by updateTab.
     */
    private List<FragmentX> _fragments = new ArrayList<>();

    /**
     * Categories from the last presenter response; updateTab and startUpload return early while
     * this is still null.
     */
    ImagingCategory _imagingCategory;

    ImagingCategroyPresenter _presenter;

    ImageCaptureManager _imageCaptureManager;

    /**
     * Set from the "mode" argument. When true, the right button returns selected images, and
     * updateTab skips its first share-label check.
     */
    public boolean _pickMode;

    public boolean isUpload = false;

    @State
    Appointment _appt;

    @State
    Patient _patient;

    Cache _cache;

    /**
     * Created only in pick mode, so updateSelectedCount returns early when it is null.
     */
    TextView tvActionBarRight;

    /**
     * Appointments from the "appts" argument, later passed on to the upload screen.
     */
    ArrayList<Appointment> _appts = new ArrayList();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _cache = Cache.getInstance(getContext());

        _presenter = new ImagingCategroyPresenter(this);

        // The "appts" argument is optional; when it is absent the list stays empty.
        ArrayList<Appointment> mAppList = (ArrayList<Appointment>) Utils.getArgumentSerializable(this, "appts");
        if (mAppList != null) {
            _appts.addAll(mAppList);
        }
        // Appointment and patient travel as JSON text, matching the patient.toJsonString() written
        // by the build*Intent methods.
        _appt = (Appointment) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, "appt", ""), Appointment.class);
        _patient = (Patient) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, "patient", ""), Patient.class);
        _pickMode = Utils.getArgumentBoolean(this, "mode", false);

        // Kept as a field so the photo path it records when the camera starts is still available
        // when REQUEST_CODE_TAKE_PHOTO returns.
        _imageCaptureManager = new ImageCaptureManager(getActivity());
    }

    /**
     * Sets no "mode" flag, so the screen opens in browse mode with upload and share.
     */
    public static Intent buildPickIntent(Context context, Patient patient, ArrayList<Appointment> appts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("appts", appts);
        bundle.putString("patient", patient.toJsonString());
        return ContainerActivity.buildIntent(context, CustomerImagingListHomeFragment.class, bundle, "");
    }

    /**
     * Sets "mode" to true, so the screen opens in pick mode and finishes with the selected
     * imagings as its result.
     */
    public static Intent buildSelectIntent(Context context, Patient patient) {
        Bundle bundle = new Bundle();
        bundle.putString("patient", patient.toJsonString());
        bundle.putBoolean("mode", true);
        return ContainerActivity.buildIntent(context, CustomerImagingListHomeFragment.class, bundle, "影像");
    }

    /**
     * Passes the appointments and the "影像" title but no "mode" flag, so _pickMode stays false.
     */
    public static Intent buildSelectIntent(Context context, Patient patient, ArrayList<Appointment> appts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("appts", appts);
        bundle.putString("patient", patient.toJsonString());
        return ContainerActivity.buildIntent(context, CustomerImagingListHomeFragment.class, bundle, "影像");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_customer_image_home, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        visibleActionBar();

        // The category request is asynchronous; loading() shows the busy state until
        // responseCategroys calls loadingOk().
        _presenter.getCategoryList();

        loading();

    }

    public void updateTab() {

        if (_imagingCategory == null) return;
        final List<CategoryItem> items = _imagingCategory.getItems();

        if (ListUtils.isEmpty(items)) {
            return;
        }

        // sharing is only offered for category 13
        if (!_pickMode) {
            // This check runs before "全部" is inserted below, so tab position p maps to items index
            // p - 1. For example, _currentIndex 2 looks at items.get(1). Position 0 has no
            // category, so the label is hidden.
            if (_currentIndex == 0 || items.get(_currentIndex - 1).getCategoryId() != 13) {
                _share.setVisibility(View.GONE);
            } else {
                _share.setVisibility(View.VISIBLE);
            }
        }

        CategoryItem categoryItem = new CategoryItem();
        categoryItem.setCategoryName("全部");
        categoryItem.setCategoryId(0);
        // Inserting at index 0 moves every real category one place right, so pager position 0 is
        // the tab named "全部" with id 0.
        items.add(0, categoryItem);

        // Arguments are read again and copied into each child's own bundle, so every tab gets the
        // same patient, appointments and mode and differs only by "categroy_id".
        boolean pickMode = Utils.getArgumentBoolean(this, "mode", false);
        ArrayList<Appointment> appts = (ArrayList<Appointment>) Utils.getArgumentSerializable(this, "appts");
        long customerId = Utils.getArgumentLong(this, "customerId", 0L);
        String appt = Utils.getArgumentString(this, "appt", "");
        String patient = Utils.getArgumentString(this, "patient", "");
        for (CategoryItem item : items) {
            FragmentX fragment = new CustomerDetailImagingListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("customerId", customerId);
            bundle.putSerializable("appts", appts);
            bundle.putString("appt", appt);
            bundle.putString("patient", patient);

            bundle.putInt("categroy_id", item.getCategoryId());
            bundle.putBoolean("mode", pickMode);
            fragment.setArguments(bundle);
            _fragments.add(fragment);
        }

        // Keeps two pages on each side of the visible one alive, so nearby tabs keep their state
        // while swiping.
        _viewPager.setOffscreenPageLimit(2);
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages come from _fragments by position. getCount uses items.size(), which
                // matches because the loop above added exactly one fragment per item.
                return _fragments.get(position);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return items.get(position).getCategoryName();
            }
        });

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                _currentIndex = position;

                // Share is offered only on a category-13 tab. The done counter is refreshed
                // because each tab keeps its own selection.
                if (_imagingCategory.getItems().get(position).getCategoryId() == 13) {
                    _share.setVisibility(View.VISIBLE);
                } else {
                    _share.setVisibility(View.GONE);
                }
                updateSelectedCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Linking after the adapter is set lets TabLayout create one tab per page, titled by
        // getPageTitle.
        _tabLayout.setupWithViewPager(_viewPager);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView left = new ImageView(getContext());
        left.setImageResource(R.drawable.ic_back_blue);
        return left;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView center = new TextView(getContext());
        center.setText("患者影像");
        // Also sets the activity title, so it matches the custom center view.
        getActivity().setTitle(center.getText());
        center.getPaint().setFakeBoldText(true);
        center.setTextSize(16f);
        center.setTextColor(getResources().getColor(R.color.main_text_color));
        return center;
    }

    @Override
    protected View addActionBarRightView() {

        // The pick-mode button is kept in tvActionBarRight so updateSelectedCount can later show
        // the count on it.
        if (_pickMode) {
            tvActionBarRight = new TextView(getContext());
            tvActionBarRight.setTextSize(14f);
            tvActionBarRight.setTextColor(getResources().getColor(R.color.main_blue));
            tvActionBarRight.setText("完成");
            return tvActionBarRight;
        } else {
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.drawable.ic_add_blue);
            return img;
        }
    }

    @Override
    public void onActionBarRightClick() {

        if (_pickMode) {
            // Guards against a tap before updateTab has run, when _fragments is empty and index 0
            // would be out of range.
            if (_currentIndex >= _fragments.size()) return;
            CustomerDetailImagingListFragment fragment = (CustomerDetailImagingListFragment) _fragments.get(_currentIndex);

            // When the child's _fragmentX is null the tap does nothing.
            if (fragment._fragmentX != null) {
                ArrayList<Imaging> imagings = fragment._fragmentX.getSelectedImages();

                // At most 9 images are returned. For example, 10 selected shows a toast and keeps
                // the screen open.
                if (imagings.size() > 9) {
                    ToastUtil.setToast("最多选择9张患者影像");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("Imagings", imagings);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        } else {
            // The chooser is refused only when categories have arrived with no items. While
            // _imagingCategory is still null the chooser still opens, and startUpload later drops
            // the photos.
            if (_imagingCategory != null && ListUtils.isEmpty(_imagingCategory.getItems())) {
                return;
            }
            ArrayList<String> strs = new ArrayList<>();
            strs.add("从相册选择");
            strs.add("拍照");
            // Codes paired with the labels by position: 1 for album, 0 for camera. The chosen code
            // comes back under "data" and is matched in onActivityResult.
            ArrayList<Integer> mlist = new ArrayList<>();
            mlist.add(1);
            mlist.add(0);
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strs, mlist), REQUEST_CODE_UPLOAD_ACTION);
        }
    }

    @Override
    public void responseCategroys(ImagingCategory imagingCategory) {
        loadingOk();
        _imagingCategory = imagingCategory;
        // Also stores the response in ImagingCategory's static holder.
        ImagingCategory.setImagingCategory(imagingCategory);
        updateTab();
    }

    @OnClick(R.id.share)
    public void shareClick() {
        // Reuses this fragment's own argument bundle, adding the current tab's category id, as the
        // arguments for the share picker.
        Bundle bundle = getArguments();
        bundle.putInt("categroy_id", _imagingCategory.getItems().get(_currentIndex).getCategoryId());
        startActivity(CustomerImagingPhilipPickFragment.buildIntent(getContext(), bundle));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled chooser, camera, picker or upload
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_UPLOAD) {
                isUpload = true;

                // After an upload, only the visible tab's inner list is reset; other tabs keep
                // what they showed.
                CustomerDetailImagingListFragment fragment = (CustomerDetailImagingListFragment) _fragments.get(_currentIndex);

                if (fragment._fragmentX != null) {
                    fragment._fragmentX.reset();
                }
            } else if (requestCode == REQUEST_CODE_UPLOAD_ACTION) {//上传操作
                // The chooser's answer is acted on only after storage and camera permissions are
                // granted. The camera or picker launch is then handed to scheduleOnResume instead
                // of being started directly.
                PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(this, () -> {
                    Integer serializableExtra = (Integer) data.getSerializableExtra("data");
                    CustomerImagingListHomeFragment fragment = this;
                    fragment.scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            if (serializableExtra == 0) {//拍照
                                try {
                                    // dispatchTakePictureIntent can throw IOException; in that
                                    // case the stack trace is printed and no camera is started.
                                    Intent intent = fragment._imageCaptureManager.dispatchTakePictureIntent();
                                    fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (serializableExtra == 1) {//本地相册
                                // Opens the image picker with a limit of 9, the same cap that pick
                                // mode enforces.
                                fragment.startActivityForResult(Tools.buildPickImageIntent(fragment.getContext(), "", 9), REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    });
                    return null;
                });
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {//拍照
                // Adds the photo to the gallery, then uploads the single path the manager recorded
                // when the camera started.
                _imageCaptureManager.galleryAddPic();
                String selectPhotoPath = _imageCaptureManager.getCurrentPhotoPath();
                ArrayList<String> photos = new ArrayList<>(1);
                photos.add(selectPhotoPath);
                startUpload(photos);
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    // The picker can return several paths, and all of them go to one upload
                    // screen.
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    startUpload(photos);
                }
            }
        }
    }

    private void startUpload(ArrayList<String> photos) {
        if (_imagingCategory == null) {
            return;
        }
        // Uploads to the category at _currentIndex, together with the patient, appointment and
        // appointment list. The result comes back as REQUEST_UPLOAD, which resets the current tab.
        startActivityForResult(UploadImagingFragment.buildPickIntent(getContext(), _patient, _appt, _appts, _imagingCategory.getItems().get(_currentIndex).getCategoryId(), photos),
                REQUEST_UPLOAD);
    }

    public void updateSelectedCount() {
        // Does nothing outside pick mode, where tvActionBarRight is never created.
        if (tvActionBarRight == null) return;
        CustomerDetailImagingListFragment fragment = (CustomerDetailImagingListFragment) _fragments.get(_currentIndex);

        if (fragment._fragmentX != null) {
            ArrayList<Imaging> imagings = fragment._fragmentX.getSelectedImages();
            int size = imagings.size();
            String oldText = "完成";
            // For example, 3 selected images give "完成(3)", and none gives "完成".
            String newText = size > 0 ? oldText + "(" + size + ")" : oldText;
            tvActionBarRight.setText(newText);
        }
    }
}
