/*
 * Shows the signed-in user's personal certification. A status banner is colored by review state,
 * and below it are the name, job, organization, department and title fields and a grid of
 * certification photos. Two fetchers load the job templates and the full certification. onData
 * stores their results in a Data holder that survives fragment recreation, and updateView draws
 * every view from that holder once the certification has arrived. The fetchers are attached only
 * between onResume and onPause. The right action-bar button opens the edit screen, and an OK
 * result from it reloads the certification.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Template;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.logon.Status;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.fetcher.CertificationPersonalFetcher;
import cn.zenrorel.common.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.common.fetcher.TemplateFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.NoScrollGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Fetcher.View lets the three fetchers held in Data hand their results to onData
 * while this fragment is attached to them.
 */
public class IdentityFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    @Bind(R.id.name)
    ClickableTextView _name;
    @Bind(R.id.identity)
    ClickableTextView _identity;
    @Bind(R.id.office)
    ClickableTextView _office;
    @Bind(R.id.department)
    ClickableTextView _department;
    @Bind(R.id.title)
    ClickableTextView _title;
    @Bind(R.id.status_tips)
    TextView _status_tips;
    @Bind(R.id.status_wrap)
    RelativeLayout _status_wrap;
    @Bind(R.id.department_line)
    View _department_line;
    @Bind(R.id.departmentWrap)
    View _department_wrap;
    @Bind(R.id.title_line)
    View _title_line;
    @Bind(R.id.title_wrap)
    View _title_wrap;
    @Bind(R.id.demonstration_wrap)
    LinearLayout _demonstration_wrap;
    @Bind(R.id.photo_remind_message)
    TextView _photo_remind_message;
    @Bind(R.id.safe_message)
    TextView _safe_message;
    @Bind(R.id.id_card)
    ClickableTextView _idCard;

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView _centerView = new TextView(getContext());
        _centerView.setText("实名认证");
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    /**
     * Always reports RESULT_OK to the calling screen before closing the container activity,
     * whatever happened on this screen.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * updateView shows this button by default and hides it while the certification is pending, so
     * editing is offered only in the other states.
     */
    @Override
    protected View addActionBarRightView() {
        TextView rightView = new TextView(getContext());
        rightView.setText("修改");
        rightView.setTextSize(14);
        rightView.setTextColor(getResources().getColor(R.color.main_blue));
        return rightView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The result comes back in onActivityResult under REQUEST_CODE_IDENTITY, which triggers a
        // full reload of the certification.
        startActivityForResult(IdentityEditFragment.buildIntent(getContext()), REQUEST_CODE_IDENTITY);
    }

    /**
     * Hosts this fragment inside ContainerActivity with an empty arguments Bundle and a fixed
     * title string.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, IdentityFragment.class, new Bundle(), "个人信息");
    }


    /**
     * Keeps the fetchers and loaded results outside the views so they outlive a recreated
     * fragment. The fetchers are built with whatever context is passed in, and onViewCreated
     * passes the application context.
     */
    static class Data {
        final TemplateFetcher templateFetcher;
        final PostMediaUploadFetcher _postMediaUploadFetcher;
        final CertificationPersonalFetcher certificationPersonalFetcher;

        User provider;
        /**
         * Starts empty, so the template loop in updateView matches nothing until the templates
         * arrive.
         */
        List<Template> templates = new ArrayList<>();
        /**
         * Placeholder that a GET result replaces. updateView is reached only after
         * certificationLoaded is set, so this default is never drawn.
         */
        PersonalCertification personalCertification = new PersonalCertification();
        /**
         * Set only when a GET result carries certification data. It decides whether a template
         * result or a restored fragment may call updateView.
         */
        boolean certificationLoaded;

        Data(Context context) {
            templateFetcher = new TemplateFetcher(context);
            _postMediaUploadFetcher = new PostMediaUploadFetcher(context);
            certificationPersonalFetcher = new CertificationPersonalFetcher(context);
        }

    }

    /**
     * Assigned in onViewCreated. onResume, onPause and onActivityResult dereference it, so they
     * depend on the view having been created first.
     */
    Data _data;

    /**
     * Rebuilt by updateView from the certification photo URLs. Adapter reads it for count and
     * items, and onImageClicked passes the whole list on.
     */
    List<Image> _images = new ArrayList<>();
    @Bind(R.id.images)
    NoScrollGridView _gridView;
    Adapter _adapter;


    public IdentityFragment() {

    }

    /**
     * REQUEST_CODE_IDENTITY tags the edit screen and REQUEST_CODE_DELETE_IMAGE tags the image
     * screen opened from a photo tap.
     */
    private static final int REQUEST_CODE_IDENTITY = 0;
    private static final int REQUEST_CODE_DELETE_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Attaches this fragment to each fetcher so their results reach onData. onPause pairs with
     * this by passing null to each of them.
     */
    @Override
    public void onResume() {
        super.onResume();

        _data._postMediaUploadFetcher.takeView(this);
        _data.templateFetcher.takeView(this);
        _data.certificationPersonalFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data._postMediaUploadFetcher.takeView(null);
        _data.templateFetcher.takeView(null);
        _data.certificationPersonalFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identity, null);
    }

    /**
     * Data is kept through saveInstanceData, so a recreated fragment gets back the same fetchers
     * and loaded results. Network requests start only when no Data existed before (flag is true).
     * A restored fragment redraws the certification Data already holds.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Binding must come before any use of the @Bind fields below, including the adapter set on
        // _gridView.
        ButterKnife.bind(this, view);

        boolean flag = false;

        // restoreInstanceData gives back the Data stored by an earlier instance of this fragment,
        // or null on a first start.
        _data = (Data) restoreInstanceData();

        if (_data == null) {

            // The application context keeps the long-lived fetchers from being tied to an activity
            // that may be destroyed.
            _data = new Data(getContext().getApplicationContext());
            saveInstanceData(_data);
            flag = true;
        }
        // The session user is read again on every view creation, so provider follows changes that
        // other screens make to the session.
        _data.provider = Session.getInstance(getContext()).getCore().getUser();
        // A new adapter is needed each time because the grid view itself is new after every
        // inflation.
        _adapter = new Adapter();
        _gridView.setAdapter(_adapter);

        // Only a brand-new Data starts the two requests. Both results arrive in onData, which
        // calls loadingOk to end the loading state that loading() shows here.
        if (flag) {
            _data.templateFetcher.get();
            _data.certificationPersonalFetcher.get("full");
            loading();
        } else if (_data.certificationLoaded) {
            updateView();
        }
    }

    /**
     * Redraws all views from _data in order: the banner for the review state, the text fields, the
     * department and title rows driven by the template for the job, and finally the photo grid.
     * For example, state rejected with reason X shows the failure prefix, a comma, then X.
     */
    void updateView() {
        // The button is made visible first because the pending branch hides it, and a later change
        // to another state must show it again.
        getActionBarRightView().setVisibility(View.VISIBLE);
        if ("pending".equals(_data.personalCertification.getState())) {
            getActionBarRightView().setVisibility(View.INVISIBLE);
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_ffc020));
            _status_tips.setText("正在审核中，请等待...");
            _status_tips.setTextColor(getResources().getColor(R.color.main_white));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_certify_proceed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        } else if ("passed".equals(_data.personalCertification.getState())) {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_00a6c9));
            _status_tips.setText("您已通过实名认证");
            _status_tips.setTextColor(getResources().getColor(R.color.main_white));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_certify_success);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        } else if ("rejected".equals(_data.personalCertification.getState())) {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_9397a2));
            if (!TextUtils.isEmpty(_data.personalCertification.getRejectReason())) {
                _status_tips.setText("认证失败," + _data.personalCertification.getRejectReason());
            } else {
                _status_tips.setText("认证失败");
            }
            
            _status_tips.setTextColor(getResources().getColor(R.color.main_white));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_certify_fail);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        } else {
            _status_wrap.setBackgroundColor(getResources().getColor(R.color.color_fe7065));
            _status_tips.setText("您当前还未实名认证");
            _status_tips.setTextColor(getResources().getColor(R.color.main_white));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_tips);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            _status_tips.setCompoundDrawables(drawable, null, null, null);
        }


        // Every field is made non-clickable and the photo hints are hidden, so this screen only
        // displays the data.
        _name.setClickable(false);
        _identity.setClickable(false);
        _office.setClickable(false);
        _department.setClickable(false);
        _title.setClickable(false);
        _photo_remind_message.setVisibility(View.GONE);
        _demonstration_wrap.setVisibility(View.GONE);
        _safe_message.setVisibility(View.GONE);
        // A field is overwritten only when the certification has a value, so empty values keep
        // whatever text the layout already holds.
        if (!TextUtils.isEmpty(_data.personalCertification.getName())) {
            _name.setText(_data.personalCertification.getName());
        }
        if (!TextUtils.isEmpty(_data.personalCertification.getJob())) {
            _identity.setText(_data.personalCertification.getJob());
        }
        // Only the first organization and the first department are shown. For example,
        // organizations [A, B] shows A, and a null or empty list leaves the field unchanged.
        if (_data.personalCertification.getOrganizations() != null && _data.personalCertification.getOrganizations().size() > 0) {
            _office.setText(_data.personalCertification.getOrganizations().get(0));
        }
        if (_data.personalCertification.getDepartments() != null && _data.personalCertification.getDepartments().size() > 0) {
            _department.setText(_data.personalCertification.getDepartments().get(0));
        }
        if (!TextUtils.isEmpty(_data.personalCertification.getTitle())) {
            _title.setText(_data.personalCertification.getTitle());
        }

        // The first template whose job equals the certification's job decides whether the title
        // and department rows are shown. When no template matches, those rows keep their previous
        // visibility.
        for (Template template : _data.templates) {
            if (template.getJob().equals(_data.personalCertification.getJob())) {
                if (template.getTitle() == null || template.getTitle().isEmpty()) {
                    _title_wrap.setVisibility(View.GONE);
                    _title_line.setVisibility(View.GONE);
                } else {
                    _title_line.setVisibility(View.VISIBLE);
                    _title_wrap.setVisibility(View.VISIBLE);
                }

                if (template.getDepartment() == null || template.getDepartment().isEmpty()) {
                    _department_line.setVisibility(View.GONE);
                    _department_wrap.setVisibility(View.GONE);
                } else {
                    _department_line.setVisibility(View.VISIBLE);
                    _department_wrap.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // Clears the list and rebuilds it so repeated calls do not add duplicates. Empty URLs are
        // skipped, so photos [u1, "", u2] give two grid cells.
        _images.clear();
        for (String file:_data.personalCertification.getPhotos()) {
            if (!TextUtils.isEmpty(file)) {
                Image imaging = new Image();
                imaging.setUrl(file);
                _images.add(imaging);
            }
        }

        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // The progress dialog is dismissed for any result, before the branch on the fetcher's
        // type.
        dismissProgressDialog();
        if (fetcher instanceof TemplateFetcher) {
            // Templates are stored here. The screen is redrawn at once if the certification has
            // already arrived, otherwise they take effect at the next updateView call.
            if (data.data != null) {
                // The unchecked cast depends on TemplateFetcher delivering a List of Template in
                // data.
                _data.templates = (List<Template>) data.data;
                loadingOk();
                if (_data.certificationLoaded) {
                    updateView();
                }
            } else {
                // Only a template result without data reports a load failure. A certification
                // result without data changes nothing on screen.
                loadFail("获取失败");
            }
        } else if (fetcher instanceof CertificationPersonalFetcher) {
            // Only GET results are used. Results with any other what value, or with a null
            // payload, are ignored.
            if (data.data != null && data.what == CertificationPersonalFetcher.GET) {
                ResponseData<PersonalCertification> personalCertification = (ResponseData<PersonalCertification>) data.data;
                if (personalCertification.getData() != null) {
                    _data.personalCertification = personalCertification.getData();
                    _data.certificationLoaded = true;
                    // Copies the fetched state into the session user's status so the session
                    // matches the server. The user is written back only when the state actually
                    // differs.
                    User user =  Session.getInstance(context).getCore().getUser();
                    Status status = user.getStatus();
                    if (!status.getCertification().equals(personalCertification.getData().getState())) {
                        status.setCertification(personalCertification.getData().getState());
                        Session.getInstance(context).getCore().setUser(user);
                    }
                    loadingOk();
                    updateView();
                }
            }
        }
    }

    /**
     * Only an OK result from the edit screen starts a full reload, and the GET result then redraws
     * the view through onData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_IDENTITY) {
                _data.certificationPersonalFetcher.get("full");
            }
        }
    }

    /**
     * Saved into and restored from the instance state Bundle by the generated Icepick injector.
     */
    @State
    String _imagePath;


    /**
     * Serves one cell for each entry in _images. getItem and getItemId are not used to look up
     * cells.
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
            // Each call inflates a fresh cell and binds a new holder to it. The holder is stored
            // as the view's tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_thumb, null, false);
            VHImaging holder = new VHImaging();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
            Image imaging = _images.get(position);
            holder.onBind(imaging, position);
            return convertView;
        }
    }
    /**
     * Holds the views of one photo cell, plus the image and position that the cell was bound to.
     */
    class VHImaging {
        @Bind(R.id.image)
        ImageView _image;
        @Bind(R.id.ic_desc)
        ImageView _icDesc;
        int _position;

        @Bind(R.id.type_wrap)
        View _icAddView;

        Image _item;
        /**
         * Glide loads the URL center-cropped, caches the source data on disk, and shows the
         * broken-image drawable if the load fails. The add-photo view is always hidden here, and
         * the description icon is shown only when the image has a non-empty title.
         */
        void onBind(Image item, int position) {
            _item = item;
            _position = position;
            Glide.with(getContext()).load(item.getUrl())
                    .error(R.drawable.pp_ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(null)
                    .centerCrop()
                    .into(_image);
            _icAddView.setVisibility(View.GONE);
            _image.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getTitle())) {
                _icDesc.setVisibility(View.GONE);
            } else {
                _icDesc.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Opens the image screen with the whole photo list and this cell's position so it can
         * start at the tapped photo.
         */
        @OnClick(R.id.image)
        void onImageClicked() {
            startActivityForResult(IdentityImageFragment.buildPickIntent(getContext(), _images, _position), REQUEST_CODE_DELETE_IMAGE);
        }
    }
}
