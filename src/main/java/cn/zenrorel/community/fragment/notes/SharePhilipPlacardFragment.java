/*
 * Builds a share placard from a title and a list of images passed in the launch arguments. It
 * shows the current user's nickname and avatar, a workspace or clinic label taken from the
 * session, and a numbered image list. The whole ScrollView is captured as one bitmap, which can be
 * saved to the gallery, sent to a WeChat chat or timeline, or handed to the note-release screen as
 * a community post. onCreate must run first to read the arguments and create the WeChat API and
 * fetchers. onViewCreated then binds views in initView before updateView fills them. The fetchers
 * report to onData only while the fragment is resumed.
 */
package cn.zenrorel.community.fragment.notes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.NiceImageView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.CaptureUtil;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class SharePhilipPlacardFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_IMAGES = "IMAGES";
    private static final String ARG_TITLE = "TITLE";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Puts the image list (serialized) and title into a Bundle and opens this fragment inside
     * ContainerActivity with an empty third string argument.
     */
    public static Intent buildPickIntent(Context context, String title, ArrayList<Imaging> images) {
        Bundle b = new Bundle();
        b.putSerializable(ARG_IMAGES, images);
        b.putString(ARG_TITLE, title);
        return ContainerActivity.buildIntent(context, SharePhilipPlacardFragment.class, b, "");
    }

    private ScrollView _viewShare;
    private RelativeLayout _viewShot;
    private ArrayList<Imaging> _images = new ArrayList<>();
    private Adapter _adapter;
    private IWXAPI _api;
    private String _title;
    private View _shareContentWrap;
    private RecyclerView _shareRecyclerView;
    private TextView _name;
    private TextView _clinic;
    private ImageView _head;
    private TextView _tvTitle;
    private View _cancel;
    private View _save;
    private View _shareToFriend;
    private View _shareToFriends;
    private View _shareToCommunity;
    private View _card;
    private View _image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created from the application context and registered once per fragment
        // creation, before any share button can call sendReq.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), WECHAT_APP_ID, false);
        _api.registerApp(WECHAT_APP_ID);
        // The image list passed in replaces the empty default list; the title falls back to an
        // empty string when the argument is missing.
        _images = (ArrayList<Imaging>) Utils.getArgumentSerializable(this, ARG_IMAGES);
        _title = Utils.getArgumentString(this, ARG_TITLE, "");
        _postMediaUploadFetcher = new PostMediaUploadFetcher(getContext());
        _postFetcher = new PostFetcher(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes in the XML are not
        // applied against a container.
        View view = inflater.inflate(R.layout.fragment_share_philip_placard, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        _postMediaUploadFetcher.takeView(this);
        _postFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postMediaUploadFetcher.takeView(null);
        _postFetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();
        // Views must be looked up first, because updateView writes to them and attaches _adapter,
        // which initView creates.
        initView(view);
        updateView();
    }


    void initView(View v) {
        _tvTitle = v.findViewById(R.id.title);
        _shareContentWrap = v.findViewById(R.id.share_content_wrap);
        _shareRecyclerView = v.findViewById(R.id.recycler_view);
        _viewShare = v.findViewById(R.id.view_share);
        _viewShare.setVisibility(View.VISIBLE);
        _viewShot = (RelativeLayout) v.findViewById(R.id.view_shot);
        _name = v.findViewById(R.id.name);
        _clinic = v.findViewById(R.id.clinic);
        _head = v.findViewById(R.id.head);
        _cancel = v.findViewById(R.id.cancel);
        _card = v.findViewById(R.id.card);
        _image = v.findViewById(R.id.image);
        _save = v.findViewById(R.id.save);
        _shareToFriend = v.findViewById(R.id.share_to_friend);
        _shareToFriends = v.findViewById(R.id.share_to_circle);
        _shareToCommunity = v.findViewById(R.id.share_to_community);

        // Each action captures the current contents of _viewShare at click time, so it reflects
        // whatever the list has loaded so far.
        _save.setOnClickListener(b -> {
            saveLocal();
        });
        _shareToFriend.setOnClickListener(v1 -> {
            // WXSceneSession sends to a single chat, while the next listener passes
            // WXSceneTimeline for the timeline.
            shareTo(SendMessageToWX.Req.WXSceneSession);
        });
        _shareToFriends.setOnClickListener(v1 -> {
            shareTo(SendMessageToWX.Req.WXSceneTimeline);
        });
        _shareToCommunity.setOnClickListener(v1 -> {
            shareConmunity();
        });
        _cancel.setOnClickListener(v1 -> {
            getActivity().finish();
        });
        _adapter = new Adapter();
    }

    void updateView() {
        _tvTitle.setText(_title);
        // 按设计稿高度比例计算卡片上边距
        int DK_HEIGHT = 2159;
        int screenHeight = DimenUtils.getScreenHeight(getContext());
        int headHeight = DimenUtils.dip2px(getContext(), 160);
        // Scales a 160dp header by screen height over 2159; for example, a 1920px screen at
        // density 3 gives 480px, then 1920 * 480 / 2159 = 426 after integer division. This value
        // is only written into the existing params object.
        int topMargin = screenHeight * headHeight / DK_HEIGHT;
        RelativeLayout.LayoutParams liParam = (RelativeLayout.LayoutParams) _card.getLayoutParams();
        liParam.topMargin = topMargin;

        _image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                _image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int h = _image.getMeasuredHeight();
                RelativeLayout.LayoutParams liParam = (RelativeLayout.LayoutParams) _card.getLayoutParams();
                // After the first layout, the margin is replaced with 7/25 of the image's measured
                // height; a 500px image gives 140px. The listener removes itself first, so this
                // runs once.
                liParam.topMargin = h * 7 / 25;
                _card.setLayoutParams(liParam);
            }
        });

        User user = Session.getInstance(context).getCore().getUser();
        // Name and avatar are set only when a logged-in user exists; otherwise the layout's
        // defaults stay.
        if (user != null) {
            _name.setText(user.getNickname());
            Glide.with(context).load(user.getAvatar().getThumbnailUrl())
                    .placeholder(R.drawable.icon_default_staff_avatar).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(_head);
        }
        Session session = Session.getInstance(context);
        SassUser sassUser = session.getSassUser();
        List<SassUser> saasUsers = session.getSassUsers();
        // A session whose only SaaS entry is of type "saas" with userType 0 gets the fixed
        // workspace label. Every other case builds the label below.
        if (saasUsers.size() == 1 && "saas".equals(saasUsers.get(0).getType()) && saasUsers.get(0).getUserType() == 0) {
            _clinic.setText("我的工作台");
        } else {
            // Starts from the tenant name, which stays for non-"saas" types. For "saas" the
            // builder is reset: userType 0 uses the tenant name again; any other userType uses the
            // current office's abbreviation, then its name, or an empty label if there is no
            // office.
            StringBuilder build = new StringBuilder();
            build.append(sassUser.getTenantName());
            if ("saas".equals(sassUser.getType())) {
                build = new StringBuilder();
                if (sassUser.getUserType() != 0) {
                    Office office = session.getCurrentOffice();
                    if (office != null) {
                        if (!TextUtils.isEmpty(office.getAbbreviation())) {
                            build.append(office.getAbbreviation());
                        } else if (!TextUtils.isEmpty(office.getName())) {
                            build.append(office.getName());
                        }
                    }
                } else {
                    build.append(sassUser.getTenantName());
                }
            }
            _clinic.setText(build.toString());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        _shareRecyclerView.setLayoutManager(layoutManager);
        _shareRecyclerView.setAdapter(_adapter);
        _adapter.notifyDataSetChanged();
    }


    class VHImaging extends RecyclerView.ViewHolder {
        NiceImageView _image;
        TextView _desc;
        TextView _order;

        Imaging _item;
        int _position;

        public VHImaging(View itemView) {
            super(itemView);
            _image = itemView.findViewById(R.id.image);
            // The image is always drawn with corner radius 8, whatever the layout sets.
            _image.setCornerRadius(8);
            _desc = itemView.findViewById(R.id.desc);
            _order = itemView.findViewById(R.id.order);
        }

        void onBind(Imaging item, int position) {

            _item = item;
            _position = position;

            Glide.with(getContext()).load(item.getFullImageUrl()).error(R.drawable.ic_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(null).centerCrop().into(_image);
            if (TextUtils.isEmpty(item.getDes())) {
                // INVISIBLE rather than GONE keeps the caption's space, so rows with and without
                // descriptions keep the same height.
                _desc.setVisibility(View.INVISIBLE);
            } else {
                _desc.setVisibility(View.VISIBLE);
                _desc.setText(item.getDes());
            }

            // One-based and zero-padded to two digits: position 0 shows "01", position 11 shows
            // "12", and position 99 shows "100".
            String orderText = String.format("%02d", position + 1);
            _order.setText(orderText);
        }
    }

    class Adapter extends RecyclerView.Adapter<VHImaging> {

        @Override
        public VHImaging onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, like the fragment root, so the item's root layout_*
            // attributes are not applied against the RecyclerView.
            return new VHImaging(LayoutInflater.from(getContext()).inflate(R.layout.item_share_philip_image, null));
        }

        @Override
        public void onBindViewHolder(VHImaging holder, int position) {
            holder.onBind(_images.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _images.size();
        }
    }

    void saveLocal() {
        // CaptureUtil renders the ScrollView into one bitmap, which SaveImageRunnable then writes
        // to the gallery.
        Bitmap bit = CaptureUtil.getScrollViewBitmap(_viewShare);
        SaveImageRunnable saveImg = new SaveImageRunnable(getContext(), "");
        saveImg.saveImageToGallery(bit);
    }

    void shareTo(int where) {
        Bitmap bit = CaptureUtil.getScrollViewBitmap(_viewShare);
        WXImageObject imageObject = new WXImageObject(bit);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // Titles over 500 characters are cut to their first 499; shorter titles pass unchanged.
        if (_title.length() > 500) {
            msg.title = _title.subSequence(0, 499).toString();
        } else {
            msg.title = _title.toString();
        }
        // The 150x150 thumbnail is made before the full capture is recycled, so thumbData comes
        // from the scaled copy only.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bit, 150, 150, true);
        bit.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = where;
        _api.sendReq(req);
    }

    /**
     * Filled only from an upload result in onData and read by buildPost as the post's single
     * image.
     */
    private Image _postImageing;

    void shareConmunity() {
        String title = "";
        // The capture is saved to a local file, and an empty path ends the action without
        // feedback. The local path goes directly into the post's only image, with no upload
        // through _postMediaUploadFetcher.
        Bitmap bit = CaptureUtil.getScrollViewBitmap(_viewShare);
        String filePath = CaptureUtil.savePhotoPath(getContext(), bit);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Image image = new Image();
        image.setUrl(filePath);
        List<Image> images = new ArrayList<>();
        images.add(image);
        Post post = new Post();
        post.setBody(new Body());
        ((Body) post.getBody()).setImages(images);

        startActivity(ReleaseNoteV3Fragment.buildPickIntent(getContext(), title, post, 1, "image"));
    }

    PostMediaUploadFetcher _postMediaUploadFetcher;
    PostFetcher _postFetcher;

    @Override
    public void onData(Fetcher<DataWrapper> sender, DataWrapper data) {
        // Results are routed by sender type. An upload returns the image URL as a String, which
        // becomes the post image before the release screen opens. A PostFetcher result shows a
        // success toast only when data is present. Any other sender falls through to loadFail.
        if (sender instanceof PostMediaUploadFetcher) {
            if (data.data != null) {

                // The progress dialog is dismissed on both the success and empty branches of each
                // fetcher path.
                dismissProgressDialog();
                _postImageing = new Image();
                _postImageing.setUrl((String) data.data);
                startActivity(ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", buildPost(), 1, "image"));
            } else {
                dismissProgressDialog();
            }
        } else if (sender instanceof PostFetcher) {

            if (data.data != null) {
                Post rep = (Post) data.data;
                ToastUtil.setToast(getContext(), "发表成功");
            }
            dismissProgressDialog();
        } else {
            loadFail();
        }
    }

    Post buildPost() {
        // The title fills both the body text and the post title. The topic is fixed to
        // "case.share", and the author is the session's current user.
        Post post = new Post();
        Body body = new Body();
        body.setText(_title);

        List<Image> images = new ArrayList<>();
        // The list holds _postImageing as set by the last upload result, so this must run after
        // onData has stored it.
        images.add(_postImageing);
        body.setImages(images);
        post.setBody(body);
        post.setTopic("case.share");
        post.setTitle(_title);
        post.setAuthor(Session.getInstance(getContext()).getCore().getUser());

        return post;
    }
}
