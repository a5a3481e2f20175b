/*
 * Shows one tenant's enterprise certification: a status banner, the company name and address, and
 * a grid of photo thumbnails. On the first view creation it builds a Data holder of three
 * fetchers, hands it to saveInstanceData and requests the full certification. onResume sets the
 * fragment as each fetcher's view, and onPause passes null. A GET result stores the certification
 * in Data, and updateView redraws everything from it, rebuilding _images for the grid Adapter. The
 * right action opens the edit screen, and an OK result from that screen triggers a fresh fetch.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.NoScrollGridView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.certification.EnterpriseCertification;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.CertificationEnterpriseFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Fetcher.View so that the three fetchers in Data can deliver their DataWrapper results
 * to onData.
 */
public class EnterpriseIdentityFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument key for the tenant id: buildIntent writes it and onCreate reads it.
     */
    private static final String ARG_TENANID = "_tenantId";

    /**
     * Request code for the edit screen; onActivityResult refetches only for this code, and only
     * when the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_IDENTITY = 0;
    /**
     * Request code passed when a thumbnail opens IdentityImageFragment.
     */
    private static final int REQUEST_CODE_DELETE_IMAGE = 1;

    @Bind(R.id.company_name)
    ClickableTextView _company_name;
    @Bind(R.id.company_address)
    ClickableTextView _company_address;
    @Bind(R.id.status_wrap)
    RelativeLayout _status_wrap;
    @Bind(R.id.status_tips)
    TextView _status_tips;
    @Bind(R.id.demonstration_wrap)
    LinearLayout _demonstration_wrap;
    @Bind(R.id.photo_remind_message)
    TextView _photo_remind_message;
    @Bind(R.id.safe_message)
    TextView _safe_message;
    @Bind(R.id.images)
    NoScrollGridView _gridView;

    /**
     * Thumbnails shown by the grid; updateView clears and refills the list, and it is handed to
     * the image viewer together with the clicked position.
     */
    List<Image> _images = new ArrayList<>();
    /**
     * Carried across saved instance state by the Icepick injector under the key _imagePath.
     */
    @State
    String _imagePath;

    /**
     * Null when the fragment has no arguments, and passed on as is to the fetch and the edit
     * intent.
     */
    private String _tenantId;

    /**
     * Fetchers plus the loaded certification; assigned in onViewCreated, which has to run before
     * onResume dereferences it.
     */
    Data _data;

    /**
     * For example, buildIntent(ctx, "t1") yields a ContainerActivity intent that hosts this
     * fragment with the page title, and its arguments hold "t1" under ARG_TENANID.
     */
    public static Intent buildIntent(Context context, String tenantId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TENANID, tenantId);
        return ContainerActivity.buildIntent(context, EnterpriseIdentityFragment.class, bundle, "企业认证");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("企业认证");
        // Copies the same title into the activity title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // RESULT_OK is returned on every back press, whether or not anything changed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("修改");
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The edit screen gets the same tenant id, and its OK result is handled in
        // onActivityResult.
        startActivityForResult(EnterpriseIdentityEditFragment.buildIntent(context, _tenantId), REQUEST_CODE_IDENTITY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, _tenantId stays null.
        if (bundle != null) {
            this._tenantId = bundle.getString(ARG_TENANID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // takeView(this) routes each fetcher's results to onData; this needs _data, which
        // onViewCreated sets.
        _data._postMediaUploadFetcher.takeView(this);
        _data._userFetcher.takeView(this);
        _data.certificationEnterpriseFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the view on all three fetchers, mirroring onResume.
        _data._postMediaUploadFetcher.takeView(null);
        _data._userFetcher.takeView(null);
        _data.certificationEnterpriseFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_enterprise_identity, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binds the annotated view fields; this has to come before setAdapter on _gridView below.
        ButterKnife.bind(this, view);

        boolean isFirstInited = false;

        // An object stored earlier with saveInstanceData is reused only if it is a Data; anything
        // else, or nothing, leads to a new holder.
        Object obj = restoreInstanceData();
        if (obj instanceof Data) {
            _data = (Data) obj;
        }

        if (_data == null) {
            isFirstInited = true;
            // Built with the application context, so the fetchers are not given this fragment's
            // context.
            _data = new Data(getContext().getApplicationContext());
            saveInstanceData(_data);
        }

        // A new adapter is made for each view, backed by the shared _images list.
        _adapter = new Adapter();
        _gridView.setAdapter(_adapter);

        // The first creation fetches the full certification and shows the loading state. A reused
        // Data redraws from its stored certification only if one was loaded; otherwise the view
        // stays as inflated.
        if (isFirstInited) {
            _data.certificationEnterpriseFetcher.get(_tenantId, "full");
            loading();
        } else if (_data.loaded) {
            updateView();
        }
    }

    /**
     * Redraws all views from _data.enterpriseCertification. Any state other than pending, passed
     * or rejected, including null, gets the not-certified banner. For example, state "rejected"
     * with reject reason "x" gives the grey banner, the text 认证失败,x and the fail icon.
     */
    void updateView() {
        // The edit action is shown by default and hidden again only while review is pending.
        getActionBarRightView().setVisibility(View.VISIBLE);
        if ("pending".equals(_data.enterpriseCertification.getState())) {
            getActionBarRightView().setVisibility(View.INVISIBLE);
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_ffc020));
            _status_tips.setText("正在审核中，请等待...");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_certify_proceed);
            // setCompoundDrawables needs explicit bounds, so each icon is sized to its minimum
            // width and height before it is placed left of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        } else if ("passed".equals(_data.enterpriseCertification.getState())) {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_00a6c9));
            _status_tips.setText("您已通过认证");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_certify_success);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        } else if ("rejected".equals(_data.enterpriseCertification.getState())) {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_9397a2));
            if (!TextUtils.isEmpty(_data.enterpriseCertification.getRejectReason())) {
                _status_tips.setText("认证失败," + _data.enterpriseCertification.getRejectReason());
            } else {
                _status_tips.setText("认证失败");
            }
            Drawable drawable = getResources().getDrawable(R.drawable.ic_certify_fail);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        } else {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_fe7065));
            _status_tips.setText("您当前还未认证");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_tips);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        }
        // In this read-only view, name and address cannot be clicked, and the photo hint, sample
        // and security message are hidden.
        _company_name.setClickable(false);
        _company_address.setClickable(false);
        _photo_remind_message.setVisibility(View.GONE);
        _demonstration_wrap.setVisibility(View.GONE);
        _safe_message.setVisibility(View.GONE);
        // Empty values leave whatever text the views already show.
        if (!TextUtils.isEmpty(_data.enterpriseCertification.getName())) {
            _company_name.setText(_data.enterpriseCertification.getName());
        }
        if (!TextUtils.isEmpty(_data.enterpriseCertification.getAddress())) {
            _company_address.setText(_data.enterpriseCertification.getAddress());
        }
        _images.clear();
        // Empty photo URLs are skipped, so three URLs with one blank give two thumbnails.
        for (String url : _data.enterpriseCertification.getPhotos()) {
            if (TextUtils.isEmpty(url)) continue;
            Image image = new Image();
            image.setUrl(url);
            _images.add(image);
        }
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        dismissProgressDialog();
        if (fetcher instanceof UserFetcher) {
            if (dataWrapper.data != null) {
                // A result whose what is 7 triggers a follow-up user fetch with "~", which reports
                // back through this method.
                if (dataWrapper.what == 7) {
                    _data._userFetcher.get("~");
                } else {
                    // The received User replaces the one in the session Core, which is written
                    // back before the screen closes with RESULT_OK.
                    Core core = Session.getInstance(getContext()).getCore();
                    core.setUser((User) dataWrapper.data);
                    Session.getInstance(getContext()).setCore(core);
                    Toast.makeText(getContext(), "上传成功", Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else {
                Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        } else if (fetcher instanceof CertificationEnterpriseFetcher) {
            if (dataWrapper.data != null) {
                // Only a GET with a non-null payload updates the view. A missing payload clears the
                // loading state and shows a message.
                if (dataWrapper.what == CertificationEnterpriseFetcher.GET) {
                    // A GET result is a ResponseData that wraps the EnterpriseCertification.
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    if (responseData.getData() != null) {
                        _data.enterpriseCertification = (EnterpriseCertification) responseData.getData();
                        _data.loaded = true;
                        loadingOk();
                        updateView();
                    } else {
                        loadingOk();
                        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                loadingOk();
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the edit screen refetches, and the response then arrives in
        // onData and redraws the view. Other request codes and results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_IDENTITY){
                _data.certificationEnterpriseFetcher.get(_tenantId, "full");
            }
        }
    }


    /**
     * Holds one thumbnail row's views, bound by its ViewBinder, plus the image and position it
     * shows, so that a click can open the viewer at that index.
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

        void onBind(Image image, int position) {
            this._item = image;
            this._position = position;

            // Loads the URL center-cropped into the thumbnail, caches the source data on disk, and
            // shows the broken-image drawable if loading fails.
            Glide.with(getContext())
                    .load(image.getUrl())
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(null)
                    .centerCrop()
                    .into(_image);

            // The add tile is hidden and the image shown for every row this holder binds.
            _icAddView.setVisibility(View.GONE);
            _image.setVisibility(View.VISIBLE);

            // The description icon appears only for images with a non-empty title.
            if (TextUtils.isEmpty(image.getTitle())) {
                _icDesc.setVisibility(View.GONE);
            } else {
                _icDesc.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.image)
        void onImageClicked() {
            // Opens the image viewer with the whole list and this row's position, using
            // REQUEST_CODE_DELETE_IMAGE.
            startActivityForResult(IdentityImageFragment.buildPickIntent(
                    getContext(),
                    _images,
                    _position),
                    REQUEST_CODE_DELETE_IMAGE);
        }
    }

    Adapter _adapter;

    /**
     * Grid adapter whose count follows _images; getItem and getItemId return fixed values, so rows
     * depend only on position.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _images.size();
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
            // convertView is not reused: each call inflates a new row, binds a new holder to it
            // and stores that holder as the row tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_thumb, null, false);
            VHImaging vh = new VHImaging();
            ButterKnife.bind(vh, convertView);
            convertView.setTag(vh);
            vh.onBind(_images.get(position), position);
            return convertView;
        }
    }

    /**
     * Static, so it keeps no reference to the fragment. It owns the three fetchers and the last
     * certification, and it is the object passed to saveInstanceData for reuse.
     */
    static class Data {

        final UserFetcher _userFetcher;
        final PostMediaUploadFetcher _postMediaUploadFetcher;
        final CertificationEnterpriseFetcher certificationEnterpriseFetcher;

        /**
         * Starts as an empty certification, so that updateView has an object to read before any
         * data arrives.
         */
        EnterpriseCertification enterpriseCertification = new EnterpriseCertification();

        /**
         * Set once a certification has been received, so a recreated view can show it.
         */
        boolean loaded;

        Data(Context context) {
            _userFetcher = new UserFetcher(context);
            _postMediaUploadFetcher = new PostMediaUploadFetcher(context);
            certificationEnterpriseFetcher = new CertificationEnterpriseFetcher(context);
        }
    }
}
