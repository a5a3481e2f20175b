/*
 * Binds community feed entries (`PostV2` posts and label `Item`s) into `RecyclerView` rows and
 * turns taps into navigation, follow, like and analytics calls made through the hosting
 * `FragmentX`. Each holder is built from a fragment and a parent, inflates its own layout and
 * looks up its child views once in `initView`. `onBind` then copies one post into a field and into
 * those views. Click handlers read that field when the tap happens, so they always act on the post
 * bound last, and `onBind` has to run before any tap. Holders that follow authors or labels
 * register themselves as the view of their fetchers and restyle their buttons in `onData` when a
 * result arrives. Static helpers at the end build tag chips, liker name rows and relative publish
 * times for several holders.
 */
package cn.zenrorel.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.PostListFragment;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.community.fragment.label.LabelHomeFragment;
import cn.zenrorel.community.fragment.label.LabelHotListFragment;
import cn.zenrorel.community.fragment.notes.ChannelListFragment;
import cn.zenrorel.community.fragment.notes.CommunityTabFragment;
import cn.zenrorel.community.fragment.notes.NativeVideoFragment;
import cn.zenrorel.community.fragment.notes.NoteDetailNativeFragment;
import cn.zenrorel.community.fragment.notes.NoteDetailUsuallyFragment;
import cn.zenrorel.community.fragment.trainingservice.OverallTrainningFragment;
import cn.zenrorel.community.fragment.trainingservice.TrainingDetailFragment;
import cn.zenrorel.community.fragment.trainingservice.TrainingDetailV2Fragment;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Comment;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.Video;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.event.FollowEvent;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostLabelFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.ActivityXHelp;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.AvatarUtils;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.joda.time.Minutes;

import rx.Observable;

public class CommunityHolders {

    /**
     * Request code that `VideoHolder`, `NoteHolder`, `ArticleHolder` and `LiveHolder` pass to
     * `startActivityForResult` when they open a detail or video screen. The hosting fragment can
     * match returned results against it.
     */
    public static final int REQUEST_FOR_NOTE = 4097;

    /**
     * Shared base for the post holders. Both `onBind` overloads default to doing nothing. The
     * holders in this file override only the one-argument form, so a caller that uses the
     * two-argument form on them changes nothing on screen.
     */
    public static abstract class BaseHolder extends RecyclerView.ViewHolder {
        /**
         * Optional tap callback. It stays null until `setOnItemClickListener` is called.
         * `VideoHolder`, `NewHolder` and `LiveHolder` call it and then navigate anyway.
         * `NoteHolder` calls it in place of its host-specific analytics events and still opens the
         * detail.
         */
        protected OnItemClickListener mOnItemClickListener;

        public BaseHolder(View v) {
            super(v);
        }

        /**
         * Default no-op. A subclass that does not override it leaves its inflated views as they
         * were.
         */
        public void onBind(PostV2 postV2) {
        }

        public void onBind(PostV2 postV2, int id) {
        }

        /**
         * May be set at any time. Each click handler reads the field when the tap happens, so a
         * listener set after binding still receives later taps.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        /**
         * Receives the post held by the holder at tap time, which is the one passed to the latest
         * `onBind`.
         */
        public interface OnItemClickListener {
            void OnItemClick(PostV2 PostV2);
        }
    }


    /**
     * 视频 (直播 视频 带标签展示的)
     */
    public static class VideoHolder extends BaseHolder implements View.OnClickListener, YesNoDialogFragment.OnDismissListener {


        TextView _tag;
        ImageView _tagImage;
        ImageView _contentImg;
        TextView _name;
        TextView _author;
        TextView _playCount;
        TextView _title;
        TextView _summary;
        /**
         * Hosting fragment. It supplies the `Context`, resources and the Glide lifecycle, and it
         * starts every activity this holder opens.
         */
        FragmentX _context;
        /**
         * Post from the latest `onBind`. The click handlers and the tag-wrap handler read it when
         * the tap happens.
         */
        PostV2 _postV2;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        /**
         * Author header area. A tap on it opens the author's profile instead of the post.
         */
        View _tagsWrap;
        /**
         * Container that `initLayout` fills with tag chips on every bind.
         */
        RelativeLayout _labels;
        /**
         * Badge shown only for posts whose `elite` flag is set.
         */
        View tv_label;

        /**
         * Inflates with `attachToRoot` false, because `RecyclerView` attaches the row itself.
         * `initView` must run before `onBind`, which writes to the looked-up fields without null
         * checks.
         */
        public VideoHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_video, parent, false));
            _context = fragment;
            itemView.setOnClickListener(this);
            initView();
        }

        /**
         * Looks up every child view once, so binding does not repeat the `findViewById` calls for
         * each row.
         */
        void initView() {
            _tag = (TextView) itemView.findViewById(R.id.tag);
            _name = (TextView) itemView.findViewById(R.id.name);
            _contentImg = (ImageView) itemView.findViewById(R.id.content_img);
            _author = (TextView) itemView.findViewById(R.id.author);
            _playCount = (TextView) itemView.findViewById(R.id.play_count);
            _tagImage = (ImageView) itemView.findViewById(R.id.header_img);
            _title = (TextView) itemView.findViewById(R.id.title);
            _tagsWrap = itemView.findViewById(R.id.tag_wrap);
            _summary = (TextView) itemView.findViewById(R.id.summary);
            _labels = (RelativeLayout)itemView.findViewById(R.id.labels);
            tv_label = itemView.findViewById(R.id.tv_label);

            // The lambda reads `_postV2` when the tap happens, so after recycling it opens the
            // author of whichever post was bound last.
            _tagsWrap.setOnClickListener(view->{
                OnTagWrapClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        /**
         * Fills the row from the post. Text fields are updated only when the post has a value, so
         * a recycled holder keeps the previous text for any field that is missing here.
         */
        @Override
        public void onBind(PostV2 postV2) {
            _postV2 = postV2;
            // The anonymous flag goes to the avatar loader together with the author's thumbnail
            // and gender, and the loader decides what picture to show.
            if (postV2.getAuthor() != null) {
                User user = postV2.getAuthor();
                AvatarUtils.loadCommunityAvatar(_context.getContext(), _tagImage, user.getAvatar().getThumbnailUrl(), user.getGender(), postV2.isAnonymous());
                _name.setText(postV2.getAuthor().getNickname());
            }

            // Glide is tied to the fragment, so the load follows the fragment's lifecycle. The
            // placeholder shows until the cover arrives, and `centerCrop` fills the fixed image
            // area.
            Glide.with(_context).load(_postV2.getCoverImage()).centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImg);

            // The nickname is written both to the header name and to the author line.
            if (_postV2.getAuthor() != null) {
                _author.setText(_postV2.getAuthor().getNickname());
            }


            if (postV2.getCounter() != null) {
                Counter counter = postV2.getCounter();
                // The read counter is shown as the play count. For example, a read count of 120
                // gives "120次播放".
                _playCount.setText(counter.getRead() + "次播放");
            }

            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }
            // The summary is trimmed so that leading or trailing whitespace from the server does
            // not shift the text.
            if (!TextUtils.isEmpty(_postV2.getSummary())) {
                _summary.setText(_postV2.getSummary().trim());
            }
            // The chips are cleared here as well as in `initLayout`, because `initLayout` is only
            // reached for a non-empty tag list. Without this, a post with no tags would show chips
            // left over from the previous post.
            _labels.removeAllViews();
            if (_postV2.getTags() != null) {
                if (!_postV2.getTags().isEmpty()) {
                    ArrayList<Item> itemList = _postV2.getTags();
                    // `getWidth` returns 0 until the container has been laid out once.
                    // `initLayout` then falls back to the display width.
                    CommunityHolders.initLayout(_context.getContext(),_labels.getWidth(), _labels, itemList);
                }
            }
            // Both branches set the visibility, so a recycled row never keeps the previous post's
            // badge.
            if(postV2.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else
                tv_label.setVisibility(View.GONE);
        }

        /**
         * Notifies the optional listener first, then opens a detail screen. The analytics helper
         * is called on the early-return path and on the normal path, so each tap is tracked once.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            // Detail screens that take a `Post` wrapper receive only the id and the title, not the
            // whole `PostV2`.
            Post<PostV2> note = new Post();
            note.setId(_postV2.getId());
            note.setTitle(_postV2.getTitle());
            // An id of 0 means there is no post to open, so the listener has already run but no
            // screen is started.
            if (note.getId() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Posts without a live source open the usual note detail by id. Posts with a live
            // source open the native video screen with the whole `PostV2`.
            if (_postV2.getLiveSource() == null) {
                _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(_context.getContext(), note), REQUEST_FOR_NOTE);
            } else {
                _context.startActivityForResult(NativeVideoFragment.buildPickIntent(_context.getContext(), _postV2), REQUEST_FOR_NOTE);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * On confirmation it calls the certification check with the fragment's context. The
         * boolean that call returns is not used here.
         */
        @Override
        public void onDismiss(YesNoDialogFragment dialog, boolean OK) {
            if (OK) {
                ValidateUtil.isNeedCertification(_context.getContext());
            }
        }

        /**
         * Opens the author profile of the post bound last.
         */
        void OnTagWrapClick(){
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(),_postV2.getAuthor()));
        }
    }


    /**
     * 资讯 (带标签展示的)
     */
    public static class NewHolder extends BaseHolder implements View.OnClickListener {

        TextView _tag;

        ImageView _contentImage;
        ImageView headerImg;
        TextView _name;
        TextView _time;
        TextView _support;
        TextView _title;
        TextView _summary;

        /**
         * Hosting fragment. It supplies context and resources, and it starts the profile screen.
         */
        FragmentX _context;
        /**
         * Post from the latest `onBind`, read by the click handlers.
         */
        PostV2<String> _postV2;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        View _tagsWrap;
        View tv_label;



        /**
         * Inflates `item_new` without attaching it, registers the row click, then looks up the
         * child views.
         */
        public NewHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_new, parent, false));
            _context = fragment;
            itemView.setOnClickListener(this);
            initView();
        }

        /**
         * Looks up the child views once. The tag-wrap listener installed here reads `_postV2` when
         * the tap happens.
         */
        void initView() {
            _tag = (TextView) itemView.findViewById(R.id.tag);

            _contentImage = (ImageView) itemView.findViewById(R.id.content_img);

            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            _name = (TextView) itemView.findViewById(R.id.name);
            _title = (TextView) itemView.findViewById(R.id.title);
            _time = (TextView) itemView.findViewById(R.id.send_time);
            _summary = (TextView) itemView.findViewById(R.id.summary);
            _support = (TextView) itemView.findViewById(R.id.support);
            tv_label = itemView.findViewById(R.id.tv_label);

            _tagsWrap = itemView.findViewById(R.id.tag_wrap);
            // A tap on the header area opens the author profile rather than the article.
            _tagsWrap.setOnClickListener(view->{
                OnTagWrapClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }



        /**
         * Binds a news item: author, category tag, summary, cover, relative time, counters and the
         * elite badge.
         */
        @Override
        public void onBind(PostV2 postV2) {
            _postV2 = postV2;
            if (postV2.getAuthor() != null) {
                User user = postV2.getAuthor();
                AvatarUtils.loadCommunityAvatar(_context.getContext(), headerImg,user.getAvatar().getThumbnailUrl(), user.getGender(), postV2.isAnonymous());
                _name.setText(postV2.getAuthor().getNickname());
            }

            // The default category text is written first and is replaced only by a non-empty
            // alias. This resets the tag on every bind.
            _tag.setText("资讯");
            if (!TextUtils.isEmpty(postV2.getNewsAlias())) {
                _tag.setText(postV2.getNewsAlias());
            }

            // An empty or null summary leaves the earlier text in place, and any other summary is
            // trimmed.
            if (!TextUtils.isEmpty(_postV2.getSummary())) {
                _summary.setText(_postV2.getSummary().trim());
            }

            // Unlike the video row, no `centerCrop` is requested here, so the image view's own
            // scale type applies.
            Glide.with(_context).load(postV2.getCoverImage()).placeholder(R.drawable.ic_place_holder).into(_contentImage);

            // `createdAt` is an ISO-style timestamp string that `getTimeString` turns into minutes
            // ago, hours ago or a date.
            if (postV2.createdAt != null) {
                _time.setText(getTimeString(postV2.createdAt));
            }

            Counter counter = postV2.getCounter();
            if (counter != null) {
                // For example, read 10, comment 2 and like 3 give "10 阅读 · 2 评论 · 3 赞".
                _support.setText(counter.getRead() + " 阅读 · " + counter.getComment() + " 评论 · " + counter.getLike() + " 赞");

            }

            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }
            if(postV2.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else
                tv_label.setVisibility(View.GONE);
        }

        /**
         * Notifies the listener, then opens the article in the in-app web view instead of a native
         * detail screen.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            // The wrapper is built only for the id check below and is not passed on.
            Post<PostV2> note = new Post();
            note.setId(_postV2.getId());
            note.setTitle(_postV2.getTitle());
            // An id of 0 stops here, after the listener has already been called.
            if (note.getId() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The URL is built from the linked body's id, not from the post's own id, so this path
            // depends on `getLinkBody()` being present for news posts.
            FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(_context.getContext(),_postV2.getLinkBody().getId()), true);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Opens the profile of the bound post's author.
         */
        void OnTagWrapClick(){
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(),_postV2.getAuthor()));
        }
    }

    /**
     * 笔记 (带标签展示的)
     */
    public static class NoteHolder extends BaseHolder implements Fetcher.View<DataWrapper> {

        ImageView _headerImg;
        TextView _name;
        TextView _time;
        TextView _office;
        TextView _content;
        TextView _certify;
        View _line;
        View is_iden;
        View tv_label;

        /**
         * Hidden on every bind; nothing in this class shows it again.
         */
        TextView _helping;
        TextView _readCount;

        /**
         * Follow button container. Its visibility and clickability are reset in `onBind` and
         * changed again in `onData` after a follow succeeds.
         */
        FrameLayout _flFollow;

        /**
         * Grid of post images. For video posts it shows the single video cover instead.
         */
        GridView picturesGridView;
        TextView comments_more;
        TextView support;
        /**
         * Shows the non-deleted root comments that came with the post.
         */
        RecyclerView commentsRecyclerView;

        LinearLayout support_wrap;
        ImageView support_icon;
        ImageView around;

        /**
         * Publish time used in the header variant shown when `_mine` is true.
         */
        TextView minePublishTime;
        /**
         * `headRl` is the normal author header and `headLL` is the variant for the user's own
         * posts; `onBind` shows exactly one of them.
         */
        RelativeLayout headRl;
        LinearLayout headLL;

        TextView publish;


        FragmentX _context;
        PostV2 _postV2;
        /**
         * Compared in `onClick` against "case" and "news" to choose the analytics event sent for
         * `ChannelListFragment` hosts.
         */
        String _type;
        TextView _yinzi;
        ImageView _yinziImag;

        /**
         * Must be set through `setMine` before `onBind`, because only binding reads it to choose
         * between the two headers.
         */
        boolean _mine;
        ImageView _fans;

        /**
         * Sends follow and unfollow requests. The holder registers as its view, so results arrive
         * in `onData`.
         */
        UserFetcher _userFetcher;

        TextView _tvFollow;

        /**
         * `_postV2Fetcher` sends the like mark. `_postFetcherRead` is a separate instance
         * registered to this holder.
         */
        PostFetcher _postV2Fetcher;
        PostFetcher _postFetcherRead;

        public void invisibleTopLine() {
        }

        /**
         * Takes effect at the next `onBind`; it does not change the header by itself.
         */
        public void setMine(boolean mine) {
            _mine = mine;
        }


        /**
         * Looks up every child view. The constructor calls it before installing the header,
         * content and follow listeners, which would otherwise meet null fields.
         */
        void initView() {
            _headerImg = (ImageView) itemView.findViewById(R.id.header_img);

            _name = (TextView) itemView.findViewById(R.id.name);
            _time = (TextView) itemView.findViewById(R.id.send_time);
            _content = (TextView) itemView.findViewById(R.id.content_text);
            is_iden = itemView.findViewById(R.id.is_iden);
            tv_label = itemView.findViewById(R.id.tv_label);
            _certify = (TextView) itemView.findViewById(R.id.certify);
            _office = (TextView) itemView.findViewById(R.id.office);

            _tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            _flFollow = (FrameLayout) itemView.findViewById(R.id.follow_fl);

            _readCount = (TextView) itemView.findViewById(R.id.readed_count);
            _line = itemView.findViewById(R.id.line);
            _helping = (TextView) itemView.findViewById(R.id.helping);

            support = (TextView) itemView.findViewById(R.id.support);
            comments_more = (TextView) itemView.findViewById(R.id.comments_more);

            support_wrap = (LinearLayout) itemView.findViewById(R.id.support_wrap);
            support_icon = (ImageView) itemView.findViewById(R.id.support_icon);
            around = (ImageView) itemView.findViewById(R.id.around);

            picturesGridView = (GridView) itemView.findViewById(R.id.pictures_gridView);//图片
            minePublishTime = (TextView) itemView.findViewById(R.id.mine_publish_time);
            headRl = (RelativeLayout) itemView.findViewById(R.id.header_rl);
            headLL = (LinearLayout) itemView.findViewById(R.id.header_ll);
            publish = (TextView) itemView.findViewById(R.id.publish);
            commentsRecyclerView = (RecyclerView)itemView.findViewById(R.id.comments_recyclerView);//评论,第一条

            _yinzi = (TextView)itemView.findViewById(R.id.yinzi);
            _yinziImag = (ImageView)itemView.findViewById(R.id.yinzi_imag);

            _fans = (ImageView)itemView.findViewById(R.id.fans);
        }



        /**
         * Order matters here: the row listener can be set first, but `initView` must run before
         * the `_headerImg`, `_content` and `_flFollow` listeners are attached.
         */
        public NoteHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_community_note, parent, false));
            _context = fragment;
            // A tap on the row opens the detail without scrolling to the comments.
            itemView.setOnClickListener(view -> {
                onClick(view, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // The fetchers are created once per holder and reused across binds. This holder is
            // registered as the view of the user and read fetchers.
            _postV2Fetcher = new PostFetcher(fragment.getContext());
            _postFetcherRead = new PostFetcher(fragment.getContext());
            _userFetcher = new UserFetcher(fragment.getContext());
            _userFetcher.takeView(this);
            _postFetcherRead.takeView(this);

            initView();

            // Logs a profile event and opens the profile of the author bound when the tap happens.
            _headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    _context.onEvent("community_user");

                    _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(),_postV2.getAuthor()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The content text gets its own listener, so taps on the text open the same detail as
            // taps on the row.
            _content.setOnClickListener((view) -> {
                onClick(view, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // Follows or unfollows depending on the post's current flag. The button changes only
            // when `onData` receives the result.
            _flFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    User author = _postV2.getAuthor();
                    if (author != null) {
                        // `isFollowerForCurUser` is set to true only in `onData`, so a tap sent
                        // before the result arrives sends another follow request.
                        if (_postV2.isFollowerForCurUser) {
                            _userFetcher.deleteFollows(String.valueOf(author.getId()),"~");
                        } else {
                            _userFetcher.follows(author.getId(),"~");
                        }

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        /**
         * Rebuilds every part of the row from the post. Listeners that capture values from this
         * bind are re-created each time, so they always refer to the post bound last.
         */
        @Override
        public void onBind(PostV2 postV2) {
            this._postV2 = postV2;
            // The avatar, name, organization, certification, read count, comment link and publish
            // label are set only when an author is present.
            if (postV2.getAuthor() != null) {
                User user = postV2.getAuthor();
                AvatarUtils.loadCommunityAvatar(_context.getContext(), _headerImg, user.getAvatar().getThumbnailUrl(), user.getGender(),postV2.isAnonymous());
                // Uses the author's special name here, while the medal and image code below use
                // the nickname.
                _name.setText(postV2.getAuthor().getSpecialName());
                _office.setText(postV2.getAuthor().getOrganization());
                // The separator line is shown only when an organization text exists, so an empty
                // office leaves no stray divider.
                if (TextUtils.isEmpty(_office.getText())) {
                    _line.setVisibility(View.GONE);
                } else {
                    _line.setVisibility(View.VISIBLE);
                }
                // The certification state picks both the left icon and the label, and the label is
                // shown again on every bind because the anonymous branch may hide it.
                boolean isCertification = ValidateUtil.isCertification(user);
                int icon = isCertification ? R.drawable.ic_idened : R.drawable.ic_uniden;
                _certify.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                _certify.setText(isCertification ? "已认证" : "未认证");
                _certify.setVisibility(View.VISIBLE);
                // For example, a read count of 42 gives "阅读 42".
                _readCount.setText(String.format("阅读 %d", postV2.getCounter().getRead()));

                // The remaining count is the post's total comments minus the non-deleted root
                // comments shown inline. For example, 7 total and 3 roots with 1 deleted show 2,
                // giving "查看剩余5条回复". Zero or less hides the link.
                int moreComments = (int) (postV2.getCounter().getComment() - commentsFilter().size());
                if (moreComments > 0) {
                    comments_more.setVisibility(View.VISIBLE);
                    comments_more.setText(String.format("查看剩余%s条回复", moreComments));
                } else {
                    comments_more.setVisibility(View.GONE);
                }

                // The "remaining replies" link opens the detail scrolled to the comments, unlike
                // taps on the row.
                comments_more.setOnClickListener(view -> {
                    startDetail(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                // The verb label differs for anonymous posts, so readers can tell the author is
                // hidden.
                if (_postV2.isAnonymous()) {
                    publish.setText("匿名发布了");
                } else {
                    publish.setText("发布了");
                }

            }
            // Only the topic "case.help" shows the `is_iden` marker. Both branches set it, so
            // recycled rows reset.
            if ("case.help".equals(postV2.getTopic())) {
                is_iden.setVisibility(View.VISIBLE);
            } else {
                is_iden.setVisibility(View.GONE);
            }
            if(postV2.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else
                tv_label.setVisibility(View.GONE);

            // Clears the medal text and hides its icon and the helping view before the medal check
            // below may show them again.
            _yinzi.setText("");
            _yinziImag.setVisibility(View.GONE);
            _helping.setVisibility(View.GONE);

            // Only the first medal whose type is "content" counts, and it is shown only when
            // `isOwnEnable` is true. Its mark value is rendered as plain text.
            if (_postV2.getAuthor() != null) {
                List<Medal> medals = _postV2.getAuthor().getMedals();
                if (!ListUtils.isEmpty(medals)) {
                    Medal medal = getMedal("content", medals);
                    if (medal != null && medal.isOwnEnable()) {
                        _yinzi.setVisibility(View.VISIBLE);
                        _yinzi.setText(medal.getMarkValue() + "");
                        _yinziImag.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The follow button is shown only when the feature flag is on, the author is not the
            // signed-in user and the user does not already follow them. The shown state is fully
            // restyled because `onData` may have greyed this recycled view.
            if (postV2.showFollowButton) {
                if (_postV2.getAuthor() != null) {
                    Session mSession = Session.getInstance(_context.getContext());
                    // Compares the author id with the session user's id. The session user is
                    // assumed to be present.
                    if (_postV2.getAuthor().getId() == (mSession.getCore().getUser().getId())) {
                        _flFollow.setVisibility(View.GONE);
                    } else {
                        if (postV2.isFollowerForCurUser) {
                            _flFollow.setVisibility(View.GONE);
                        } else {
                            _flFollow.setVisibility(View.VISIBLE);
                            // Re-enables taps that an earlier successful follow on this recycled
                            // holder turned off.
                            _flFollow.setClickable(true);
                            _tvFollow.setText("关注");
                            _tvFollow.setTextColor(_context.getResources().getColor(R.color.main_blue));
                            _tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_follow_blue, 0, 0, 0);
                            _tvFollow.setBackgroundResource(R.drawable.frame_praise_11_blue);
                        }

                    }

                }
            } else {
                _flFollow.setVisibility(View.GONE);
            }
            // Applied last, so an anonymous post hides the medal, certification and follow button
            // whatever the code above decided.
            if (_postV2.isAnonymous()) {
                _yinziImag.setVisibility(View.GONE);
                _yinzi.setVisibility(View.GONE);
                _certify.setVisibility(View.GONE);
                _flFollow.setVisibility(View.GONE);
            }


            // Sets two forms of the time: relative time for the normal header and the separate
            // "mine" format for the own-post header.
            if (postV2.createdAt != null) {
                _time.setText(getTimeString(postV2.createdAt));
                minePublishTime.setText(Tools.getMinePublishTime(postV2.createdAt));
            }

            // 获取图片名字
            String name = "";
            // Anonymous posts use a fixed label. Otherwise the author's nickname follows a fixed
            // prefix, and the name stays empty when there is neither an author nor anonymity.
            if (_postV2.isAnonymous()) {
                name = "e看牙匿名用户";
            } else if (_postV2.getAuthor() != null) {
                name = "e看牙" + _postV2.getAuthor().getNickname();
            }

            // `name` is reassigned above, so a final copy is needed for the anonymous click
            // listener below to capture it.
            final String finalName = name;
            List<Image> images = _postV2.getImages();
            // There are three cases: real images give a grid plus full preview; no images but a
            // video gives its first cover as one tile that opens the detail; neither clears the
            // grid so a recycled row shows no old pictures.
            if (!ListUtils.isEmpty(images)) {
                setPictureRecycler(images, false, name);
                List<Imaging> imagings = new ArrayList<>();
                // Preview items map each image's full-size URL, thumbnail URL and title, in the
                // same order as the grid, so the tapped position picks the right image.
                for (Image image : images) imagings.add(toImaging(image));
                picturesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the preview at the tapped index with the watermark name captured
                        // above.
                        ActivityXHelp.startImagePreviewActivity(imagings, position, new View(_context.getContext()), new Appointment(), false,true, finalName);

                        //神策数据标注注解专用,不需要注解的话,注释掉即可
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
            } else if (!ListUtils.isEmpty(_postV2.getVideos())) {
                // Only the first video is used. Its cover URL fills both the thumbnail and
                // full-size fields of a synthetic `Image`.
                Video video = (Video) _postV2.getVideos().get(0);
                ArrayList<Image> tempImages = new ArrayList();
                Image image = new Image();
                image.setUrl(video.getCoverUrl());
                image.fullSizeUrlV2 = video.getCoverUrl();
                tempImages.add(image);
                // The `true` flag tells the grid adapter this tile is a video.
                setPictureRecycler(tempImages, true, name);

                // A tap on the video cover opens the post detail, not an image preview.
                picturesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startDetail(false);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
            } else {
                // Removing both the adapter and the item listener keeps a recycled row from
                // showing or opening the previous post's images.
                picturesGridView.setAdapter(null);
                picturesGridView.setOnItemClickListener(null);
            }

            // A new layout manager and adapter are created on every bind, so the list always
            // reflects this post's filtered comments.
            commentsRecyclerView.setLayoutManager(new LinearLayoutManager(_context.getContext()));
            CommentsAdapter commentsAdapter = new CommentsAdapter(_context.getContext(), commentsFilter());
            // A tap on a comment opens the detail without scrolling to the comments.
            commentsAdapter.setCommentClick(comment -> onClick(commentsRecyclerView, false));
            // Visibility is decided on the unfiltered root comment list, while the adapter
            // receives the filtered one.
            if (ListUtils.isEmpty(_postV2.getRootComments())) commentsRecyclerView.setVisibility(View.GONE);
            else {
                commentsRecyclerView.setVisibility(View.VISIBLE);
                commentsRecyclerView.setAdapter(commentsAdapter);
            }

            // Turns URLs in the summary into spans. An empty summary leaves the earlier text
            // unchanged.
            if (!TextUtils.isEmpty(postV2.getSummary())) {
                _content.setText(Tools.getHttpSpannableString(_content, postV2.getSummary()));
            }
            // `LinkMovementMethod` is needed for the link spans to react to taps.
            _content.setMovementMethod(LinkMovementMethod.getInstance());

            // Refreshes the like count and styling only when a counter exists.
            if (postV2.getCounter() != null) {
                updateCounter();
            }

            // The like handler is re-created each bind and reads `_postV2` when the tap happens.
            support_wrap.setOnClickListener(view -> {
                // The like mark is sent on every tap, including when the post is already liked.
                _postV2Fetcher.postMark(_postV2.getId(), "like");
                // Already liked: nothing changes locally, so repeated taps never count twice.
                if (_postV2.getSelfMark() != null && _postV2.getSelfMark().like) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // Updates the screen ahead of the server: marks the post liked, adds one to the
                // count, puts the current user first in the likers, refreshes and plays both
                // animations. For example, a count of 4 becomes 5. Without a `selfMark` the
                // request is still sent but nothing on screen changes.
                if (_postV2.getSelfMark() != null) {
                    _postV2.getSelfMark().like = true;
                    _postV2.getCounter().setLike(_postV2.getCounter().getLike() + 1);
                    _postV2.getLikeMarks().add(0, Session.getInstance(_context.getContext()).getCore().getUser());
                    updateCounter();
                    startPraiseAnim();
                    startPraiseAnimAroud();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // `_mine` switches between the own-post header and the normal author header, and
            // exactly one is visible.
            if (_mine) {
                headLL.setVisibility(View.VISIBLE);
                headRl.setVisibility(View.GONE);
            } else {
                headLL.setVisibility(View.GONE);
                headRl.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns the root comments that are not marked deleted, in their original order, or a new
         * empty list when there are none.
         */
        List<Comment> commentsFilter() {
            ArrayList<Comment> comments = _postV2.getRootComments();
            if (ListUtils.isEmpty(comments)) return new ArrayList<>();
            // `toList` always emits exactly one list, even an empty one when every comment is
            // deleted, so `toBlocking().single()` returns synchronously on the calling thread
            // without failing.
            return Observable.from(comments).filter(comment -> !comment.isDeleted()).toList().toBlocking().single();
        }

        /**
         * Returns the first medal of the given type, or null when none matches. Each medal's type
         * must be non-null because `equals` is called on it.
         */
        private Medal getMedal(String type, List<Medal> medals) {
            for (Medal m : medals) {
                if (m.getType().equals(type)) return m;
            }

            return null;
        }

        /**
         * The column count and width are set before the adapter, so the first layout of the cells
         * uses the new grid geometry.
         */
        void setPictureRecycler(List<Image> pictures, boolean isVideo, String name) {
            picturesGridView.setNumColumns(gridColumns(pictures));
            picturesGridView.getLayoutParams().width = gridViewWidth(_context.getContext(), pictures);
            PicturesGridAdapter picturesGridAdapter = new PicturesGridAdapter(_context.getContext(), pictures);
            picturesGridAdapter.setName(name);
            picturesGridAdapter.setVideo(isVideo);
            picturesGridView.setAdapter(picturesGridAdapter);
        }

        /**
         * One picture gives 1 column, two or four give 2, and every other count (including 0, 3
         * and 5 or more) gives 3. Four pictures thus form a 2×2 square.
         */
        int gridColumns(List<Image> pictures) {

            int count = pictures.size();
            int columns = 3;
            if (count == 1) columns = 1;
            else if (count == 2 || count == 4) columns = 2;
            return columns;
        }

        /**
         * Width of the grid in pixels. It is the screen width minus 16dp padding on each side,
         * except for four pictures, which use two cell widths plus one gap.
         */
        int gridViewWidth(Context context, List<Image> pictures) {
            int count = pictures.size();
            int width = DimenUtils.getScreenWidth(context);
            int leftAndRightPadding = 2 * DimenUtils.dip2px(context, 16);
            int hGap = DimenUtils.dip2px(context, 8);

            width -= leftAndRightPadding;

            // `ln` is one cell of a three-column row. For example, with a 1080px screen and 48px
            // padding per side, the usable width is 984px and the gap is 24px, so `ln` = (984 −
            // 24) / 3 = 320 and four pictures get 320 × 2 + 24 = 664px.
            int ln = (width - hGap) / 3;

            int gvWidth;

            if (count == 4) {
                gvWidth = ln * 2 + hGap;
            } else {
                gvWidth = width;
            }

            return gvWidth;
        }


        /**
         * Maps a post image to a preview item: the v2 full-size URL, the plain URL as thumbnail
         * and the title as description.
         */
        Imaging toImaging(Image image) {
            Imaging i = new Imaging();
            i.setFullImageUrl(image.fullSizeUrlV2);
            i.setThumbnailUrl(image.getUrl());
            i.setDes(image.getTitle());
            return i;
        }

        /**
         * The like count is always written. The blue or grey styling is changed only when a
         * `selfMark` exists; otherwise the previous styling stays.
         */
        void updateCounter() {
            support.setText(_postV2.getCounter().getLike() + "");
            if (_postV2.getSelfMark() == null) {
                return;
            }
            if (_postV2.getSelfMark().like) {
                support_wrap.setBackgroundResource(R.drawable.frame_praise_11_blue);
                support_icon.setImageResource(R.drawable.ic_praise_blue_small);
                support.setTextColor(_context.getResources().getColor(R.color.main_blue));
            } else {
                support_wrap.setBackgroundResource(R.drawable.frame_praise_11_gray);
                support_icon.setImageResource(R.drawable.ic_praise_gray_small);
                support.setTextColor(_context.getResources().getColor(R.color.color_9397a2));
            }
        }

        /**
         * Swaps the like icon for an animation-list drawable and starts it. The resource must be
         * an `AnimationDrawable` or the cast fails, and the icon stays animated until
         * `updateCounter` replaces it on a later bind.
         */
        void startPraiseAnim() {
            support_icon.setImageResource(R.drawable.anim_praise_list);
            AnimationDrawable drawable = (AnimationDrawable) support_icon.getDrawable();
            drawable.start();
        }

        /**
         * Same as the icon animation, but for the ring drawn around the like icon.
         */
        void startPraiseAnimAroud() {
            around.setImageResource(R.drawable.anim_praise_around_list);
            AnimationDrawable drawable = (AnimationDrawable) around.getDrawable();
            drawable.start();
        }

        /**
         * Records one analytics event chosen by the listener or by the host type, then opens the
         * detail. `isScrollComments` decides whether the detail opens at the comments.
         */
        public void onClick(View v, boolean isScrollComments) {

            // When a listener is set, it replaces all host-specific events. The chain is an
            // if/else, so at most one branch runs.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            } else if (_context instanceof CommunityTabFragment.SupportFragment) {
                _context.onEvent("community_recommend_choose");
                //社区 推荐 资讯标签点击量
            } else if (_context instanceof ChannelListFragment) {
                if ("case".equals(_type)) {
                    _context.onEvent("community_post_choose");
                    //帖子标签点击量
                } else if ("news".equals(_type)) {
                    _context.onEvent("community_news_choose");
                    //资讯标签点击量
                }
            } else if (_context instanceof PostListFragment) {//埋点上报点击
                // For `PostListFragment` hosts, it reports the brand id from that fragment
                // together with the post id and title.
                new EventBuilder("BrandpostClick")
                        .put("brand_id", ((PostListFragment) _context).brandRid)
                        .put("postID", _postV2.getId())
                        .put("post_name", _postV2.getTitle())
                        .postEvent();
            }
            // Navigation happens regardless of which analytics branch ran.
            startDetail(isScrollComments);
        }

        /**
         * Opens the post detail and wraps only the id and title.
         */
        private void startDetail(boolean isScrollComments) {
            // 跳转到帖子详情
            Post<PostV2> note = new Post();
            note.setId(_postV2.getId());
            note.setTitle(_postV2.getTitle());
            // An id of 0 means there is nothing to open, so the method returns quietly.
            if (note.getId() == 0)
                return;
            // Posts flagged `forceWebView` use the usual detail screen. Others use the native
            // detail, which also receives whether to scroll to the comments.
            if (_postV2.isForceWebView()) {
                _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(_context.getContext(), note), REQUEST_FOR_NOTE);
            } else {
                _context.startActivityForResult(NoteDetailNativeFragment.buildPickIntent(_context.getContext(), note, isScrollComments), REQUEST_FOR_NOTE);
            }

        }

        /**
         * Handles fetcher results. Only a follow result with data changes the row, and an unfollow
         * leaves the button as it is.
         */
        @Override
        public void onData(Fetcher fetcher, DataWrapper dataWrapper) {
            if (dataWrapper.data != null) {
                // Results are told apart by their `what` code, and only code 4 is handled here.
                if (dataWrapper.what == 4) {
                    _postV2.isFollowerForCurUser = true;
                    _tvFollow.setVisibility(View.VISIBLE);
                    _tvFollow.setText("已关注");
                    _tvFollow.setTextColor(_context.getContext().getResources().getColor(R.color.color_9397a2));
                    _tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_followed_gray, 0, 0, 0);
                    _tvFollow.setBackgroundResource(R.drawable.frame_praise_11_gray);
                    // After a successful follow the button is greyed and made unclickable, so the
                    // "followed" state cannot be toggled back from this row. `onBind` re-enables
                    // it for unfollowed authors.
                    _flFollow.setClickable(false);
                    // Posts a `FollowEvent` with the author id, so other EventBus subscribers can
                    // update their own copies of this author's follow state.
                    EventBus.getDefault().post(new FollowEvent(_postV2.getAuthor().getId(),true,false));
                }
            }
        }

    }

    /**
     * 知识信息
     */
    public static class ArticleHolder extends BaseHolder implements Fetcher.View<DataWrapper>, View.OnClickListener {

        ImageView _headerImg;
        TextView _tvName;
        TextView _time;
        TextView _office;
        TextView _certify;
        View _line;

        TextView _summary;
        TextView _support;
        TextView _read;
        TextView _comment;
        TextView _readCount;
        TextView _comments_more;

        RecyclerView _commentsRecyclerView;
        LinearLayout _support_wrap;
        ImageView _support_icon;
        TextView _videoType;
        ImageView _around;
        TextView _tvFollow;

        FrameLayout _flFollow;

        View _videoWrap;
        ImageView _videoImage;
        TextView _videoSummary;

        View tv_label;

        /**
         * Container for a picture-text post's own cover image. It is shown only for the
         * `post.pictext` topic.
         */
        View _contentWrap;
        ImageView _contentImg;
        FragmentX _context;
        PostV2 _post;

        /**
         * `_userFetcher` is registered to this holder at each bind. `_postV2Fetcher` only sends
         * like marks.
         */
        UserFetcher _userFetcher;
        PostFetcher _postV2Fetcher;
        TextView _yinzi;
        ImageView _yinziImag;

        /**
         * Looks up the child views. A tap on the summary is routed through the same `onClick` as a
         * tap on the row.
         */
        void initView() {
            _headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            _tvName = (TextView) itemView.findViewById(R.id.name);
            _summary = (TextView) itemView.findViewById(R.id.summary);

            _videoWrap = itemView.findViewById(R.id.video_wrap);
            _videoImage = (ImageView) itemView.findViewById(R.id.video_image);
            _videoType = (TextView) itemView.findViewById(R.id.video_type);
            _videoSummary = (TextView) itemView.findViewById(R.id.video_summary);

            _contentWrap = itemView.findViewById(R.id.content_wrap);
            _contentImg = (ImageView) itemView.findViewById(R.id.content_img);

            _support = (TextView) itemView.findViewById(R.id.support);
            tv_label = itemView.findViewById(R.id.tv_label);

            _read = (TextView) itemView.findViewById(R.id.read);
            _comment = (TextView) itemView.findViewById(R.id.comment);
            _certify = (TextView) itemView.findViewById(R.id.certify);
            _office = (TextView) itemView.findViewById(R.id.office);
            _time = (TextView) itemView.findViewById(R.id.send_time);
            _readCount = (TextView) itemView.findViewById(R.id.readed_count);
            _comments_more = (TextView) itemView.findViewById(R.id.comments_more);

            _support_wrap = (LinearLayout) itemView.findViewById(R.id.support_wrap);
            _support_icon = (ImageView) itemView.findViewById(R.id.support_icon);
            _around = (ImageView) itemView.findViewById(R.id.around);

            _tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            _flFollow = (FrameLayout) itemView.findViewById(R.id.follow_fl);

            _commentsRecyclerView = (RecyclerView)itemView.findViewById(R.id.comments_recyclerView);

            _line = itemView.findViewById(R.id.line);
            _yinzi = (TextView)itemView.findViewById(R.id.yinzi);
            _yinziImag = (ImageView)itemView.findViewById(R.id.yinzi_imag);

            _summary.setOnClickListener(view->{
                onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        /**
         * `initView` runs before the like, follow and header listeners are attached, because they
         * are installed on fields it sets.
         */
        public ArticleHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_article_holder, parent, false));
            _context = fragment;

            itemView.setOnClickListener(this);

            // The view lookup must come before the fetchers and listeners below, which use the
            // looked-up fields.
            initView();

            _postV2Fetcher = new PostFetcher(fragment.getContext());
            _userFetcher = new UserFetcher(fragment.getContext());

            // Same optimistic like flow as `NoteHolder`: the mark is always sent, an already-liked
            // post changes nothing, and otherwise the count, likers list, styling and animations
            // update at once.
            _support_wrap.setOnClickListener(v -> {
                _postV2Fetcher.postMark(_post.getId(), "like");
                if (_post.getSelfMark() != null && _post.getSelfMark().like) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (_post.getSelfMark() != null) {
                    _post.getSelfMark().like = true;
                    _post.getCounter().setLike(_post.getCounter().getLike() + 1);
                    _post.getLikeMarks().add(0, Session.getInstance(_context.getContext()).getCore().getUser());
                    updateCounter();
                    startPraiseAnim();
                    startPraiseAnimAroud();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Follows or unfollows the bound post's author. The button is restyled only in
            // `onData`.
            _flFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    User author = _post.getAuthor();
                    if (author != null) {
                        if (_post.isFollowerForCurUser) {
                            _userFetcher.deleteFollows(String.valueOf(author.getId()),"~");
                        } else {
                            _userFetcher.follows(author.getId(),"~");
                        }

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Logs a profile event and opens the author's profile.
            _headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    _context.onEvent("community_user");
                    _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(),_post.getAuthor()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Binds an article card whose body can be a live or video link, a linked article, a
         * picture-text cover or plain text, chosen by topic.
         */
        @Override
        public void onBind(PostV2 postV2) {
            // Registers this holder as the user fetcher's view on each bind, not once in the
            // constructor.
            _userFetcher.takeView(this);
            _post = postV2;
            if (postV2.getAuthor() != null) {
                User user = postV2.getAuthor();
                AvatarUtils.loadCommunityAvatar(_context.getContext(),_headerImg, user.getAvatar().getThumbnailUrl(), user.getGender(),postV2.isAnonymous());
                _tvName.setText(postV2.getAuthor().getNickname());
            }
            // The movement method is set so the link spans that `getHttpSpannableString` adds can
            // be tapped.
            _summary.setMovementMethod(LinkMovementMethod.getInstance());
            _summary.setText(Tools.getHttpSpannableString(_summary, postV2.getSummary()));
            // Both media areas are hidden first. The topic switch below shows at most one of them.
            _videoWrap.setVisibility(View.GONE);
            _contentWrap.setVisibility(View.GONE);

            // The lambda captures this bind's `postV2` parameter and is replaced on every bind, so
            // it never opens an earlier post.
            _videoWrap.setOnClickListener(view -> {
                PostV2 linkNote = postV2.getLinkBody();
                Post<PostV2> note = new Post<>();
                note.setId(linkNote.getId());
                note.setTitle(linkNote.getTitle());
                // Without a live source the linked article opens in the web view by the linked
                // body's id. With one, the native video screen gets the outer post.
                if (postV2.getLiveSource() == null) {
                    FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(_context.getContext(),linkNote.getId()), true);
                } else {
                    _context.startActivityForResult(NativeVideoFragment.buildPickIntent(_context.getContext(), postV2), REQUEST_FOR_NOTE);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // Office text joins organization, department and job with no separator.
            if (postV2.getAuthor() != null) {
                _office.setText(postV2.getAuthor().getOrganization() + postV2.getAuthor().getDepartment() + postV2.getAuthor().getJob());
                // Hides the separator only when the joined text is empty. No branch here shows it
                // again.
                if (TextUtils.isEmpty(_office.getText())) {
                    _line.setVisibility(View.GONE);
                }
            }

            // Certification is worked out and shown for every post, then hidden below when the
            // post is anonymous.
            boolean isCertification = ValidateUtil.isCertification(postV2.getAuthor());
            int icon = isCertification ? R.drawable.ic_idened : R.drawable.ic_uniden;
            _certify.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            _certify.setText(isCertification ? "已认证" : "未认证");
            _certify.setVisibility(View.VISIBLE);
            if (postV2.createdAt != null) {
                _time.setText(getTimeString(postV2.createdAt));
            }
            // For example, a read count of 25 gives "25人看过".
            _readCount.setText(String.format("%d人看过", postV2.getCounter().getRead()));

            // For the `post.live` topic, the linked note's topic sets the badge: `live.preview`
            // gives "预告", `live.playing` gives "直播", and anything else gives "视频".
            if ("post.live".equals(postV2.getTopic())) {
                _videoWrap.setVisibility(View.VISIBLE);
                _videoType.setVisibility(View.VISIBLE);
                PostV2 linkNote = postV2.getLinkBody(); //视频对应的note
                Glide.with(_context).load(linkNote.getCoverImage()).centerCrop().placeholder(R.drawable.ic_place_holder).into(_videoImage);
                if ("live.preview".equals(linkNote.getTopic())) {
                    _videoType.setText("预告");
                } else if ("live.playing".equals(linkNote.getTopic())) {
                    _videoType.setText("直播");
                } else {
                    _videoType.setText("视频");
                }
                _videoSummary.setText(linkNote.getSummary());
            } else if ("post.article".equals(postV2.getTopic())) {
                _videoWrap.setVisibility(View.VISIBLE);
                _videoType.setVisibility(View.GONE);
                PostV2 linkNote = postV2.getLinkBody();
                Glide.with(_context).load(linkNote.getCoverImage()).centerCrop().placeholder(R.drawable.ic_place_holder).into(_videoImage);
                _videoSummary.setText(linkNote.getSummary());
            } else if ("post.pictext".equals(postV2.getTopic())) {
                _videoWrap.setVisibility(View.GONE);
                _contentWrap.setVisibility(View.VISIBLE);
                Glide.with(_context).load(postV2.getCoverImage()).centerCrop().placeholder(R.drawable.ic_place_holder).into(_contentImg);
            } else {
                _videoWrap.setVisibility(View.GONE);
                _contentWrap.setVisibility(View.GONE);
            }

            if (postV2.getCounter() != null) {
                updateCounter();
            }
            if(postV2.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else
                tv_label.setVisibility(View.GONE);

            // Same follow-button rules as `NoteHolder`: hidden when the flag is off, for the
            // user's own posts and for authors already followed; otherwise reset to the clickable
            // "关注" style.
            if (postV2.showFollowButton) {
                if (_post.getAuthor() != null) {
                    Session mSession = Session.getInstance(_context.getContext());
                    if (_post.getAuthor().getId() == (mSession.getCore().getUser().getId())) {
                        _flFollow.setVisibility(View.GONE);
                    } else {
                        if (postV2.isFollowerForCurUser) {
                            _flFollow.setVisibility(View.GONE);
                        } else {
                            _flFollow.setVisibility(View.VISIBLE);
                            _flFollow.setClickable(true);
                            _tvFollow.setText("关注");
                            _tvFollow.setTextColor(_context.getContext().getResources().getColor(R.color.main_blue));
                            _tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_follow_blue, 0, 0, 0);
                            _tvFollow.setBackgroundResource(R.drawable.frame_praise_11_blue);
                        }

                    }

                }

            } else {
                _flFollow.setVisibility(View.GONE);
            }

            // The "remaining replies" link appears only when the post has more than three comments
            // in total, which is a different threshold from `NoteHolder`.
            if (postV2.getCounter().getComment() > 3) {
                // For example, 5 comments with 3 non-deleted roots gives "查看剩余2条回复".
                int moreComments = (int) (postV2.getCounter().getComment() - commentsFilter().size());
                _comments_more.setVisibility(View.VISIBLE);
                _comments_more.setText(String.format("查看剩余%s条回复", moreComments));
            } else {
                _comments_more.setVisibility(View.GONE);
            }

            // This link opens the detail through `onClick`, without any scroll-to-comments option.
            _comments_more.setOnClickListener(view -> {
                onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            _commentsRecyclerView.setLayoutManager(new LinearLayoutManager(_context.getContext()));
            // The adapter is built only when root comments exist, and it is given the list without
            // deleted entries.
            if (ListUtils.isEmpty(postV2.getRootComments())) _commentsRecyclerView.setVisibility(View.GONE);
            else {
                CommentsAdapter commentsAdapter = new CommentsAdapter(_context.getContext(), commentsFilter());
                commentsAdapter.setCommentClick(comment -> onClick(_commentsRecyclerView));
                _commentsRecyclerView.setAdapter(commentsAdapter);
                _commentsRecyclerView.setVisibility(View.VISIBLE);
            }

            // Resets text and visibility of both medal views before the "content" medal check, so
            // recycled rows never keep a previous medal.
            _yinzi.setText("");
            _yinzi.setVisibility(View.GONE);
            _yinziImag.setVisibility(View.GONE);
            // Shows the first "content" medal's mark value only when `isOwnEnable` is true.
            if (_post.getAuthor() != null) {
                List<Medal> medals = _post.getAuthor().getMedals();
                if (!ListUtils.isEmpty(medals)) {
                    Medal medal = getMedal("content", medals);
                    if (medal != null && medal.isOwnEnable()) {
                        _yinzi.setVisibility(View.VISIBLE);
                        _yinzi.setText(medal.getMarkValue() + "");
                        _yinziImag.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Runs last so anonymity overrides the medal, certification and follow decisions
            // above.
            if (postV2.isAnonymous()) {
                _yinziImag.setVisibility(View.GONE);
                _yinzi.setVisibility(View.GONE);
                _certify.setVisibility(View.GONE);
                _flFollow.setVisibility(View.GONE);
            }
        }

        private Medal getMedal(String type, List<Medal> medals) {
            for (Medal m : medals) {
                if (m.getType().equals(type)) return m;
            }

            return null;
        }


        /**
         * Non-deleted root comments of `_post`, or a new empty list when there are none. See the
         * `NoteHolder` version for how the blocking call behaves.
         */
        List<Comment> commentsFilter() {
            ArrayList<Comment> comments = _post.getRootComments();
            if (ListUtils.isEmpty(comments)) return new ArrayList<>();
            return Observable.from(comments).filter(comment -> !comment.isDeleted()).toList().toBlocking().single();
        }

        /**
         * Always writes the like count. Styling changes only when a `selfMark` exists.
         */
        void updateCounter() {
            _support.setText(_post.getCounter().getLike() + "");
            if (_post.getSelfMark() == null) {
                return;
            }
            if (_post.getSelfMark().like) {
                _support_wrap.setBackgroundResource(R.drawable.frame_praise_11_blue);
                _support_icon.setImageResource(R.drawable.ic_praise_blue_small);
                _support.setTextColor(_context.getResources().getColor(R.color.main_blue));
            } else {
                _support_wrap.setBackgroundResource(R.drawable.frame_praise_11_gray);
                _support_icon.setImageResource(R.drawable.ic_praise_gray_small);
                _support.setTextColor(_context.getResources().getColor(R.color.color_9397a2));
            }
        }

        void startPraiseAnim() {
            _support_icon.setImageResource(R.drawable.anim_praise_list);
            AnimationDrawable drawable = (AnimationDrawable) _support_icon.getDrawable();
            drawable.start();
        }

        void startPraiseAnimAroud() {
            _around.setImageResource(R.drawable.anim_praise_around_list);
            AnimationDrawable drawable = (AnimationDrawable) _around.getDrawable();
            drawable.start();
        }

        /**
         * The navigation target depends on the topic alone. The post id, a fixed title and
         * `REQUEST_FOR_NOTE` go to the native detail.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Post<PostV2> note = new Post();
            note.setId(_post.getId());
            // Compares against the exact string "article", not the `post.`-prefixed values that
            // `onBind` checks. For this topic the article opens in the web view by the linked
            // body's id.
            if ("article".equals(_post.getTopic())) {//文章跳到webview
                note.setTitle("文章详情");
                FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(_context.getContext(),_post.getLinkBody().getId()), true);
            } else {//post类型跳到笔记页面
                note.setTitle("帖子详情");
                _context.startActivityForResult(NoteDetailNativeFragment.buildPickIntent(_context.getContext(), note), REQUEST_FOR_NOTE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * A successful `POST_FOLLOW` result greys and locks the button, marks the author as
         * followed and broadcasts a `FollowEvent`.
         */
        @Override
        public void onData(Fetcher fetcher, DataWrapper dataWrapper) {
            if (dataWrapper.data != null) {
                if (dataWrapper.what == UserFetcher.POST_FOLLOW) {
                    _post.isFollowerForCurUser = true;
                    _tvFollow.setVisibility(View.VISIBLE);
                    _tvFollow.setText("已关注");
                    _tvFollow.setTextColor(_context.getContext().getResources().getColor(R.color.color_9397a2));
                    _tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_followed_gray, 0, 0, 0);
                    _tvFollow.setBackgroundResource(R.drawable.frame_praise_11_gray);
                    _flFollow.setClickable(false);
                    EventBus.getDefault().post(new FollowEvent(_post.getAuthor().getId(),true,false));
                }
            }
        }
    }

    /**
     * 直播
     */
    public static class LiveHolder extends BaseHolder implements View.OnClickListener, YesNoDialogFragment.OnDismissListener {


        ImageView _tagImage;
        ImageView _contentImg;
        TextView _tvName;
        TextView _status;
        TextView _tvType;
        TextView _data;
        TextView _title;
        TextView _summary;
        TextView _author;
        FragmentX _context;
        PostV2 _postV2;
        View tv_label;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        /**
         * Full date and time for a preview's scheduled start, formatted in the device's default
         * time zone.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        View _tagsWrap;
        RelativeLayout _labels;

        /**
         * Unlike the other holders, the views are looked up before the row click listener is set.
         * Either order works, because clicks only happen after binding.
         */
        public LiveHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_live, parent, false));
            _context = fragment;
            initView();
            itemView.setOnClickListener(this);
        }

        void initView() {
            _tagImage = (ImageView) itemView.findViewById(R.id.header_img);
            _tvName = (TextView) itemView.findViewById(R.id.name);
            _author = (TextView) itemView.findViewById(R.id.author);
            _tvType = (TextView) itemView.findViewById(R.id.tv_type);
            _contentImg = (ImageView) itemView.findViewById(R.id.content_img);
            _status = (TextView) itemView.findViewById(R.id.status);
            _data = (TextView) itemView.findViewById(R.id.date);
            _title = (TextView) itemView.findViewById(R.id.title);
            _tagsWrap = itemView.findViewById(R.id.tag_wrap);
            _summary = (TextView) itemView.findViewById(R.id.summary);
            _labels = (RelativeLayout)itemView.findViewById(R.id.labels);
            tv_label = itemView.findViewById(R.id.tv_label);

            _tagsWrap.setOnClickListener(view->{
                OnTagWrapClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        /**
         * Binds a live or video card. The topic controls both the status badge and the date or
         * play-count line.
         */
        @Override
        public void onBind(PostV2 postV2) {
            _postV2 = postV2;
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(postV2.getStartAtTimestamp());
            if (postV2.getAuthor() != null) {
                User user = postV2.getAuthor();
                AvatarUtils.loadCommunityAvatar(_context.getContext(),_tagImage, user.getAvatar().getThumbnailUrl(), user.getGender(),postV2.isAnonymous());
                _tvName.setText(postV2.getAuthor().getNickname());
            }


            Glide.with(_context).load(postV2.getCoverImage()).centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImg);

            _status.getCompoundDrawables();

            // Each branch sets the text, color, gravity, padding and background of the status
            // badge, so a recycled row never keeps the previous topic's style.
            if ("live.preview".equals(postV2.getTopic())) {
                _status.setText("预告");
                _tvType.setText("直播");
                _status.setTextColor(_context.getResources().getColor(R.color.color_717e8c));
                _status.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                _status.setPadding(DimenUtils.dip2px(_context.getContext(), 0), 0, DimenUtils.dip2px(_context.getContext(), 0), 0);
                _status.setBackgroundResource(R.drawable.bg_write);

            } else if ("live.playing".equals(postV2.getTopic())) {
                // The "playing" state uses white text on a red background, with 9dp horizontal
                // padding so the label reads as a pill.
                _status.setText("直播中");
                _tvType.setText("直播");
                _status.setTextColor(_context.getResources().getColor(R.color.main_white));
                _status.setGravity(Gravity.CENTER_VERTICAL);

                _status.setPadding(DimenUtils.dip2px(_context.getContext(), 9), 0, DimenUtils.dip2px(_context.getContext(), 9), 0);
                _status.setBackgroundResource(R.drawable.bg_red_2);
            } else {
                _status.setText("视频");
                _tvType.setText("视频");
                _status.setTextColor(_context.getResources().getColor(R.color.color_717e8c));
                _status.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                _status.setPadding(DimenUtils.dip2px(_context.getContext(), 0), 0, DimenUtils.dip2px(_context.getContext(), 0), 0);
                _status.setBackgroundResource(R.drawable.bg_write);
            }

            if (_postV2.getAuthor() != null) {
                _author.setText(_postV2.getAuthor().getNickname());
            }


            // Previews show their scheduled start, and other topics show the read count as plays.
            // With no counter the line keeps its previous text.
            if ("live.preview".equals(postV2.getTopic())) {
                // `getStartAtTimestamp` is used as epoch milliseconds.
                Date startDate = new Date(postV2.getStartAtTimestamp());
                _data.setText("日期: " + dateFormat.format(startDate));

            } else if (postV2.getCounter() != null) {
                Counter counter = postV2.getCounter();
                if ("live.playing".equals(postV2.getTopic())) {
                    _data.setText(counter.getRead() + "次播放");
                } else {
                    _data.setText(counter.getRead() + "次播放");
                }

            }

            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }


            if (!TextUtils.isEmpty(_postV2.getSummary())) {
                _summary.setText(_postV2.getSummary().trim());
            }


            // Clears the chips and refills them from the tags, the same as `VideoHolder`.
            _labels.removeAllViews();
            if (_postV2.getTags() != null) {
                if (!_postV2.getTags().isEmpty()) {
                    ArrayList<Item> itemList = _postV2.getTags();
                    CommunityHolders.initLayout(_context.getContext(),_labels.getWidth(), _labels, itemList);
                }
            }
            if(postV2.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else
                tv_label.setVisibility(View.GONE);
        }

        void OnTagWrapClick(){
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(),_postV2.getAuthor()));
        }

        /**
         * Same flow as `VideoHolder.onClick`: listener first, an id of 0 stops, and the presence
         * of a live source picks the screen.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            Post<PostV2> note = new Post();
            note.setId(_postV2.getId());
            note.setTitle(_postV2.getTitle());
            if (note.getId() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (_postV2.getLiveSource() == null) {
                _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(_context.getContext(), note), REQUEST_FOR_NOTE);
            } else {
                _context.startActivityForResult(NativeVideoFragment.buildPickIntent(_context.getContext(), _postV2), REQUEST_FOR_NOTE);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void onDismiss(YesNoDialogFragment dialog, boolean OK) {
            if (OK) {
                ValidateUtil.isNeedCertification(_context.getContext());
            }
        }
    }



    /**
     * 培训
     */
    public static class TrainingHolder extends BaseHolder implements View.OnClickListener {


        ImageView _tagImage;
        ImageView _sellStatus;
        ImageView _contentImg;
        TextView _tvName;
        TextView _tvTitle;
        TextView _tvTime;
        TextView _tvAddress;
        TextView _tvPrice;
        View _tvGift;
        View _studyCode;
        View _topAbout;
        TextView _itemText;
        TextView _videoStatus;
        View _videoPlay;

        TextView _type;

        FragmentX _context;
        PostV2 _post;
        /**
         * With three `y` letters `SimpleDateFormat` prints the full year, because only exactly two
         * letters shorten it.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyy/MM/dd");
        /**
         * Parses the live source's `startAt` and `endAt` strings. Text in any other form throws
         * and is caught below.
         */
        SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        /**
         * End time used when the live session ends on a different day from its start.
         */
        SimpleDateFormat formatEnd = new SimpleDateFormat("MM/dd HH:mm");
        /**
         * End time used when start and end fall on the same day, so only the hour and minute
         * follow the dash.
         */
        SimpleDateFormat formatEndH = new SimpleDateFormat("HH:mm");

        /**
         * Set through `setOnPatientClickedListener` and called in `onClick` before navigation.
         */
        private OnTrainingClickedListener mOnTrainingClickedListener;

        View _tagsWrap;

        /**
         * The row listener is installed before `_context` is assigned, which works because it
         * reads the field only when tapped.
         */
        public TrainingHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_training, parent, false));
            itemView.setOnClickListener(this);
            _context = fragment;
            initView();
        }

        void initView() {
            _tagsWrap = itemView.findViewById(R.id.tags_wrap);
            _tagImage = (ImageView) itemView.findViewById(R.id.header_img);
            _tvName = (TextView) itemView.findViewById(R.id.name);

            _contentImg = (ImageView) itemView.findViewById(R.id.content_img);
            _tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            _tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            _tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            _tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            _sellStatus = (ImageView) itemView.findViewById(R.id.sell_status);
            _studyCode = itemView.findViewById(R.id.study_code);
            _tvGift = itemView.findViewById(R.id.tv_gift);
            _type = (TextView) itemView.findViewById(R.id.type);
            _topAbout = itemView.findViewById(R.id.top_about);
            _itemText = (TextView) itemView.findViewById(R.id.item_text);
            _videoStatus = (TextView) itemView.findViewById(R.id.video_status);
            _videoPlay = itemView.findViewById(R.id.video_play);
            _tagsWrap.setOnClickListener(view->{
                OnTagWrapClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // A click listener that only tracks, so taps on the top header are handled here and do
            // not open the training.
            _topAbout.setOnClickListener(view -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @Override
        public void onBind(PostV2 postV2) {
            _post = postV2;
            if (postV2.getAuthor() != null) {
                User user = postV2.getAuthor();
                AvatarUtils.loadCommunityAvatar(_context.getContext(),_tagImage, user.getAvatar().getThumbnailUrl(), user.getGender(),postV2.isAnonymous());
                _tvName.setText(_post.getAuthor().getNickname());
            }

            // `topIndex` 0 hides the section header. 1 labels it "精品课程" and any other value labels
            // it "全部课程".
            if (postV2.topIndex == 0) {
                _topAbout.setVisibility(View.GONE);
            } else {
                _topAbout.setVisibility(View.VISIBLE);
                // Keeps the top, right and bottom compound drawables and replaces only the left
                // one.
                Drawable[] drawablesrc = _itemText.getCompoundDrawables();
                if (postV2.topIndex == 1) {
                    drawablesrc[0] = _context.getContext().getResources().getDrawable(R.drawable.ic_boutique_train);

                    _itemText.setText("精品课程");
                } else {
                    drawablesrc[0] = _context.getContext().getResources().getDrawable(R.drawable.ic_train_all);
                    _itemText.setText("全部课程");
                }

                _itemText.setCompoundDrawablesWithIntrinsicBounds(drawablesrc[0], drawablesrc[1], drawablesrc[2], drawablesrc[3]);
            }

            Glide.with(_context).load(postV2.getCoverImage())
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImg);

            // Everything about form, dates, price and sale status depends on a body. Without one
            // only the avatar, cover, header and title are bound.
            if (postV2.getBody() != null) {
                // The body is converted to a `TrainingDetail` through `getBodyDetail` and cast.
                TrainingDetail trainingDetail = (TrainingDetail) postV2.getBodyDetail(TrainingDetail.class);
                if (trainingDetail.getType() != null) {
                    _type.setText(trainingDetail.getType().getDisplayName());
                }

                // Live trainings show the summary, a live-time line and a status badge. Non-live
                // trainings take the date and place path.
                if (postV2.getLiveSource() != null) {
                    _videoStatus.setVisibility(View.VISIBLE);
                    _tvTime.setText(postV2.getSummary());
                    _tvAddress.setVisibility(View.VISIBLE);
                    Date start = null;
                    Date end = null;
                    // Empty strings are skipped. A parse failure is printed and leaves that end
                    // null, so the time line just omits it.
                    if (!TextUtils.isEmpty(postV2.getLiveSource().startAt)) {
                        try {
                            start = formatSource.parse(postV2.getLiveSource().startAt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(postV2.getLiveSource().endAt)) {
                        try {
                            end = formatSource.parse(postV2.getLiveSource().endAt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Built as the start time, then " - " and the end only when both exist:
                    // hour-only when `YMD.ymd` returns the same value for both dates,
                    // month-day-time otherwise. With no start the line is just the prefix.
                    String addr = "";
                    if (start != null) {
                        addr += formatStart.format(start);
                    }
                    if (start != null && end != null) {
                        //同一天
                        if (YMD.ymd(start) == YMD.ymd(end)) {
                            addr += " - " + formatEndH.format(end);
                        } else {
                            addr += " - " + formatEnd.format(end);
                        }
                    }
                    _tvAddress.setText("直播时间:" + addr);
                    _videoPlay.setVisibility(View.GONE);
                    // `status` 1 means live now. Otherwise an `extStatus` of 0 means a preview.
                    // Anything else is a replay, which hides the badge and time line and shows the
                    // play icon.
                    if (postV2.getLiveSource().status == 1) {
                        _videoStatus.setText("直播中");
                    } else if (postV2.getLiveSource().extStatus == 0) {
                        _videoStatus.setText("直播预告");
                    } else {
                        _videoStatus.setVisibility(View.GONE);
                        _videoStatus.setText("直播回放");
                        _tvAddress.setVisibility(View.GONE);
                        _videoPlay.setVisibility(View.VISIBLE);
                    }


                } else {
                    // Non-live trainings hide the live badge and play icon, and the form value can
                    // turn the play icon back on.
                    _videoStatus.setVisibility(View.GONE);
                    _videoPlay.setVisibility(View.GONE);
                    if (trainingDetail.form != null) {
                        if (TextUtils.equals(trainingDetail.form.value, "2") || TextUtils.equals(trainingDetail.form.value, "4")) {
                            _tvTime.setText(postV2.getSummary());
                            if (TextUtils.equals(trainingDetail.form.value, "4")) {
                                _tvAddress.setVisibility(View.GONE);
                            } else {
                                _tvAddress.setVisibility(View.VISIBLE);
                            }

                        }

                        // Forms "2" and "4" show the play icon, and every other form hides it.
                        if ("2".equals(trainingDetail.getForm().value) || "4".equals(trainingDetail.getForm().value)) {
                            _videoPlay.setVisibility(View.VISIBLE);
                        } else {
                            _videoPlay.setVisibility(View.GONE);
                        }
                    }

                    // The range runs from the earliest non-zero period start to the latest period
                    // end. For example, starts 500, 200 and 0 give 200, and ends 300, 900 and 100
                    // give 900.
                    String addr = "";
                    if (trainingDetail.getPeroids() != null) {
                        long start = 0;
                        long end = 0;
                        // A start of 0 is skipped when choosing the minimum, and the first
                        // non-zero start replaces an initial 0.
                        for (Peroid p : trainingDetail.getPeroids()) {
                            if (start == 0) {
                                start = p.start;
                            } else
                                start = start > p.start && p.start != 0 ? p.start : start;

                            if (end < p.end) {
                                end = p.end;
                            }
                        }

                        // Either end of the range is left out when it is 0.
                        if (start != 0) {
                            Calendar beginTime = Calendar.getInstance();
                            beginTime.setTimeInMillis(start);
                            addr += format.format(beginTime.getTime());
                        }

                        if (end != 0) {
                            Calendar beginTime = Calendar.getInstance();
                            beginTime.setTimeInMillis(end);
                            addr += " - " + format.format(beginTime.getTime());
                        }


                    }

                    _tvTime.setText("日期: " + addr);
                    _tvAddress.setText("地点: " + trainingDetail.getAddress());
                    _tvTime.setVisibility(View.VISIBLE);
                    _tvAddress.setVisibility(View.VISIBLE);

                }

                // `maxPrice` is the highest sale price, or 0 when there are no sales.
                long maxPrice = 0;
                if (trainingDetail.sales != null) {
                    for (Sale s : trainingDetail.sales) {
                        if (maxPrice < s.price) {
                            maxPrice = s.price;
                        }
                    }
                }

                // The price is the minimum, plus "-" and the maximum when the maximum is higher.
                // For example, minimum 100 with sales at 100 and 300 becomes "￥" + simple(100) +
                // "-" + simple(300).
                StringBuilder sb = new StringBuilder();
                sb.append("￥");
                sb.append(FormatUtils.getSimplePrice(trainingDetail.minPrice));
                // When the sales top out at the minimum, a single price is shown.
                if (maxPrice > trainingDetail.minPrice) {
                    sb.append("-" + FormatUtils.getSimplePrice(maxPrice));
                }
                // "Free" depends on the highest sale price, not on `minPrice`. Each branch resets
                // the size, color, background and padding for recycled rows.
                if (maxPrice <= 0) {
                    _tvPrice.setText("免费");
                    _tvPrice.setTextColor(_context.getResources().getColor(R.color.color_green));
                    _tvPrice.setBackgroundResource(R.drawable.bg_green_light);
                    _tvPrice.setTextSize(14);
                    _tvPrice.setPadding(DimenUtils.dip2px(_context.getContext(), 18), 0, DimenUtils.dip2px(_context.getContext(), 18), 0);
                } else {
                    _tvPrice.setTextSize(16);
                    _tvPrice.setText(sb.toString());
                    _tvPrice.setTextColor(_context.getResources().getColor(R.color.color_ff8a00));
                    _tvPrice.setBackgroundResource(R.drawable.bg_write);
                    _tvPrice.setPadding(0, 0, 0, 0);
                }

                // A deadline takes precedence over sold-out when both hold.
                if (trainingDetail.isDeadline() || trainingDetail.getAvaliableSale() <= 0) {
                    //售罄 和 截止
                    _sellStatus.setVisibility(View.VISIBLE);
                    if (trainingDetail.isDeadline()) {
                        _sellStatus.setImageResource(R.drawable.ic_train_deadline);
                    } else {
                        _sellStatus.setImageResource(R.drawable.ic_train_sellout);
                    }
                } else {
                    _sellStatus.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(trainingDetail.getCredit())) {
                    _studyCode.setVisibility(View.GONE);
                } else {
                    _studyCode.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(trainingDetail.getComplimentary())) {
                    _tvGift.setVisibility(View.GONE);
                } else {
                    _tvGift.setVisibility(View.GONE);
                }

            }


            // The title is set even when there is no body.
            _tvTitle.setText(postV2.getTitle());
        }

        /**
         * On `OverallTrainningFragment` hosts a history entry is added first, then the optional
         * listener runs, then one screen is opened.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (_context instanceof OverallTrainningFragment) {
                ((OverallTrainningFragment) _context).addHistory();
            }
            if (mOnTrainingClickedListener != null) {
                mOnTrainingClickedListener.onClick(_post);
            }
            // The body is converted to a `TrainingDetail` here to read its form and orders.
            TrainingDetail trainingDetail = (TrainingDetail) _post.getBodyDetail(TrainingDetail.class);
            // A live source sends the tap to the V2 detail with the whole post. Otherwise the form
            // rules below apply.
            if (_post.getLiveSource() == null) {
                // Forms 2, 3 and 4 without a live source jump straight to the form URL once the
                // user has an order with enroll status "2"; otherwise they open the training
                // detail. A missing form also opens the training detail.
                if (trainingDetail.form != null && ("2".equals(trainingDetail.form.value)
                        || "3".equals(trainingDetail.form.value)
                        || "4".equals(trainingDetail.form.value))) {
                    List<Order> orders = trainingDetail.getOrders();
                    Order paidOrder = null;
                    if (orders != null) {
                        for (Order o : orders) {
                            if ("2".equals(o.enroll_status.value)) {
                                paidOrder = o;
                                break;
                            }
                        }
                    }
                    // The form URL is parsed into a `Uri` and passed to `NavigationUtil.handle`.
                    if (paidOrder != null) {
                        NavigationUtil.handle(_context.getContext(), Uri.parse(trainingDetail.form.url));
                    } else {
                        _context.startActivity(TrainingDetailFragment.buildPickIntent(_context.getContext(), _post.getId()));
                    }
                } else {
                    _context.startActivity(TrainingDetailFragment.buildPickIntent(_context.getContext(), _post.getId()));
                }

            } else {
                _context.startActivity(TrainingDetailV2Fragment.buildPickIntent(_context.getContext(), _post));
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Stores the training listener that `onClick` calls before navigating.
         */
        public void setOnPatientClickedListener(OnTrainingClickedListener mOnTrainingClickedListener) {
            this.mOnTrainingClickedListener = mOnTrainingClickedListener;
        }

        public interface OnTrainingClickedListener {
            void onClick(PostV2 note);
        }

        void OnTagWrapClick(){
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(),_post.getAuthor()));
        }
    }


    /**
     * Shows a post's tags as a four-column grid of `LabelVerticalHolder` items, with a "more"
     * action that opens the hot tag list.
     */
    public static class LabelListHolder extends BaseHolder {

        FragmentX _fragmentX;
        RecyclerView _list;
        /**
         * Tags of the last bound post. The adapter reads this field on each callback, so it always
         * sees the current list.
         */
        ArrayList<Item> _tagList;

        /**
         * The more-tags button is wired once here because it does not depend on the bound post.
         */
        public LabelListHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.holder_label_list, parent, false));
            _fragmentX = fragment;
            _list = (RecyclerView)itemView.findViewById(R.id.list);

            itemView.findViewById(R.id.more_tags).setOnClickListener(view->{
                onMoreTagsClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

        }

        /**
         * A null post returns before anything changes. Otherwise a new grid manager, fixed height
         * and adapter are installed on every bind.
         */
        @Override
        public void onBind(PostV2 postV2) {
            if(postV2==null)
                return;
            _tagList = postV2.getTags();
            // Four columns, vertical, not reversed.
            GridLayoutManager layoutManager = new GridLayoutManager(_fragmentX.getContext(),4, LinearLayoutManager.VERTICAL,false);
            _list.setLayoutManager(layoutManager);
            ViewGroup.LayoutParams layoutParms = _list.getLayoutParams();

            // The height is fixed at 115dp rather than fitting the number of rows.
            layoutParms.height = DimenUtils.dip2px(_fragmentX.getContext(),115);
            _list.setLayoutParams(layoutParms);
            // A new adapter is created for each bind and immediately notified.
            _list.setAdapter(new LabelAdapter());
            _list.getAdapter().notifyDataSetChanged();
        }

        void onMoreTagsClick(){
            _fragmentX.startActivity(LabelHotListFragment.buildPickIntent(_fragmentX.getContext()));
        }

        /**
         * Inner adapter that reads the outer holder's `_tagList` and `_fragmentX`.
         */
        class LabelAdapter extends RecyclerView.Adapter<LabelVerticalHolder>{

            @Override
            public LabelVerticalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The three-argument constructor selects the `item_label_vertical` layout.
                LabelVerticalHolder holder = new LabelVerticalHolder(_fragmentX,parent,true);
                return holder;
            }

            @Override
            public void onBindViewHolder(LabelVerticalHolder holder, int position) {
                holder.onBind(_tagList.get(position));

            }

            @Override
            public int getItemCount() {
                return _tagList.size();
            }
        }
    }

    /**
     * 标签列表
     *
     */
    public static class LabelVerticalHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {


        ImageView headerImg;
        TextView followup;
        TextView name;
        FragmentX _context;
        PostLabelFetcher labelFetcher;
        /**
         * Follow state shown on the button. It is set from `getFollowed()` in `onBind` and flipped
         * in `onData`.
         */
        boolean _isFollow;

        /**
         * Uses the `item_label_list` layout. The holder becomes its fetcher's view at
         * construction.
         */
        public LabelVerticalHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_label_list, parent, false));

            labelFetcher = new PostLabelFetcher(fragment.getContext());
            labelFetcher.takeView(this);
            _context = fragment;

            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            name = (TextView)itemView.findViewById(R.id.name);
            followup = (TextView) itemView.findViewById(R.id.followup);
        }

        /**
         * Differs from the other constructor only in inflating `item_label_vertical`. The `sort`
         * argument is not read.
         */
        public LabelVerticalHolder(FragmentX fragment, ViewGroup parent,boolean sort) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_label_vertical, parent, false));
            labelFetcher = new PostLabelFetcher(fragment.getContext());
            labelFetcher.takeView(this);
            _context = fragment;
            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            followup = (TextView) itemView.findViewById(R.id.followup);
            name = (TextView)itemView.findViewById(R.id.name);
        }

        /**
         * A null label returns before anything changes. The follow and row listeners are replaced
         * each bind and capture this label.
         */
        public void onBind(Item label) {
            if (label==null)
                return;
            // Labels without an image show the default author icon.
            if(TextUtils.isEmpty(label.getImage())){
                headerImg.setImageResource(R.drawable.ic_author);
            }else {
                Glide.with(_context).load(label.getImage()).centerCrop().into(headerImg);
            }

            if(label.getName() != null){
                name.setText(label.getName());
            }

            // Only the value 1 counts as followed. Any other value shows the "+关注" style.
            if(label.getFollowed() == 1){
                _isFollow = true;
                followup.setText("已关注");
                followup.setTextColor(_context.getResources().getColor(R.color.main_white));
                followup.setBackgroundResource(R.drawable.bg_blue_1);
            }else {
                _isFollow = false;
                followup.setText("+关注");
                followup.setTextColor(_context.getResources().getColor(R.color.color_00a6c9));
                followup.setBackgroundResource(R.drawable.bg_blue_0);
            }

            // Requests the opposite of the current state. The button changes only when `onData`
            // gets a successful result.
            followup.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    labelFetcher.post(label.getId(),!_isFollow);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // A tap on the row opens the label's home screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(),label));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * A successful `POST` result flips `_isFollow` and swaps the button style. It toggles the
         * local state instead of reading one from the response, so each response is expected to
         * answer one request.
         */
        @Override
        public void onData(Fetcher fetcher, DataWrapper dataWrapper) {
            if (dataWrapper.data != null) {
                if (dataWrapper.what == PostLabelFetcher.POST) {
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    // A response carrying an error leaves the button unchanged.
                    if(responseData.getError() == null){
                        if(_isFollow){
                            _isFollow = false;
                            followup.setText("+关注");
                            followup.setTextColor(_context.getResources().getColor(R.color.color_00a6c9));
                            followup.setBackgroundResource(R.drawable.bg_blue_0);
                        }else {
                            _isFollow = true;
                            followup.setText("已关注");
                            followup.setTextColor(_context.getResources().getColor(R.color.main_white));
                            followup.setBackgroundResource(R.drawable.bg_blue_1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 横向滚动标签初始化的holder
     */
    public static class LabelHorizontalHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {


        ImageView headerImg;
        TextView followup;
        FragmentX _fragmentX;
        PostLabelFetcher labelFetcher;
        /**
         * Local follow state, set in `onBind` from `getFollowed()` and flipped in `onData`.
         */
        boolean _isFollow;
        TextView contentCount;
        TextView followCount;
        View bottomLine;



        /**
         * Looks up every child view, including the `name` field declared below.
         */
        void initView(){
            contentCount = (TextView)itemView.findViewById(R.id.content_count);
            followCount = (TextView)itemView.findViewById(R.id.follow_count);
            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            followup = (TextView) itemView.findViewById(R.id.followup);
            name = (TextView)itemView.findViewById(R.id.name);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

        TextView name;

        /**
         * Views are looked up before the fetcher is created. `_fragmentX` is assigned last but
         * only read later, in `onBind` and the listeners.
         */
        public LabelHorizontalHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_label, parent, false));

            initView();
            labelFetcher = new PostLabelFetcher(fragment.getContext());
            labelFetcher.takeView(this);
            _fragmentX = fragment;
        }

        /**
         * Same flow as `LabelVerticalHolder.onBind`, plus content and follower counts.
         */
        public void onBind(Item label) {
            if (label==null)
                return;
            if(TextUtils.isEmpty(label.getImage())){
                headerImg.setImageResource(R.drawable.ic_author);
            }else {
                Glide.with(_fragmentX).load(label.getImage()).centerCrop().into(headerImg);
            }

            // An empty or null name leaves the earlier text in place.
            if(!TextUtils.isEmpty(label.getName())){
                name.setText(label.getName());
            }

            // For example, 12 and 30 give "12篇内容" and "30人关注".
            contentCount.setText(label.getContentCount()+"篇内容");
            followCount.setText(label.getFollowerCount()+"人关注");

            if(label.getFollowed() == 1){
                _isFollow = true;
                followup.setText("已关注");
                followup.setTextColor(_fragmentX.getResources().getColor(R.color.main_white));
                followup.setBackgroundResource(R.drawable.bg_blue_1);
            }else {
                _isFollow = false;
                followup.setText("+关注");
                followup.setTextColor(_fragmentX.getResources().getColor(R.color.color_00a6c9));
                followup.setBackgroundResource(R.drawable.bg_blue_0);
            }

            // Asks for the opposite of the current follow state. `onData` updates the button when
            // the request succeeds.
            followup.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    labelFetcher.post(label.getId(),!_isFollow);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    _fragmentX.startActivity(LabelHomeFragment.buildPickIntent(_fragmentX.getContext(),label));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * On a successful `POST` result it flips `_isFollow` and restyles the button, the same as
         * the vertical holder.
         */
        @Override
        public void onData(Fetcher fetcher, DataWrapper dataWrapper) {
            if (dataWrapper.data != null) {
                if (dataWrapper.what == PostLabelFetcher.POST) {
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    if(responseData.getError() == null){
                        if(_isFollow){
                            _isFollow = false;
                            followup.setText("+关注");
                            followup.setTextColor(_fragmentX.getResources().getColor(R.color.color_00a6c9));
                            followup.setBackgroundResource(R.drawable.bg_blue_0);
                        }else {
                            _isFollow = true;
                            followup.setText("已关注");
                            followup.setTextColor(_fragmentX.getResources().getColor(R.color.main_white));
                            followup.setBackgroundResource(R.drawable.bg_blue_1);
                        }
                    }
                }
            }
        }
    }


    /**
     * 初始化动态标签
     * @param context
     * @param layoutWidth
     * @param layout
     * @param list
     */
    static void initLayout(Context context,int layoutWidth, RelativeLayout layout, List<Item> list) {
        // A null list returns before clearing, so the existing chips stay.
        if (list == null) return;
        // Cleared here too, so calling the method alone is enough to rebuild the row.
        layout.removeAllViews();

        // A layout width of 0 falls back to the display width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = layoutWidth;
        if(width == 0){
            width = wm.getDefaultDisplay().getWidth();
        }

        TextView tv = null;


        // Keeps 24dp for the left margin, which the chips may not use.
        int margin_left = DimenUtils.dip2px(context, 24);
        width -= margin_left;

        // `hGap` separates chips. `h_Padding` and `v_Padding` are the chip's inner padding.
        int hGap = DimenUtils.dip2px(context, 10);
        int h_Padding = DimenUtils.dip2px(context, 11);
        int v_Padding = DimenUtils.dip2px(context, 2);

        // Only this many rows are added to the layout. The rows found after it are measured but
        // not added.
        int maxRow1Count = 1;
        int surplusScreenWidth = width;
        List<List<Item>> wrapList = new ArrayList<>();
        List<Item> wrapItem = new ArrayList<>();
        // Greedy line breaking: each tag joins the current row while it fits, and otherwise starts
        // a new row at full width.
        for (int i = 0; i < list.size(); i++) {
            Item p = list.get(i);
            TextView tvTest = new TextView(context);
            tvTest.setTextSize(10);
            // Width is the text measured at 10sp, the same size the chip uses, plus padding on
            // both sides and one gap.
            float tagWidth = tvTest.getPaint().measureText(p.getName()) + h_Padding * 2 + hGap;
            // For example, with 600px available and tags of 250px each, the first two fit (350
            // then 100 left) and the third starts a second row with 350 left.
            if (surplusScreenWidth > tagWidth) {
                surplusScreenWidth -= tagWidth;
                wrapItem.add(p);
            } else {
                // A new row list is created so the earlier row keeps its items.
                wrapItem = new ArrayList<>();
                wrapItem.add(p);
                surplusScreenWidth = width;
                surplusScreenWidth -= tagWidth;
            }

            // A row already added is found again, so each row is listed once. A new row whose
            // items equal an earlier row's would also be skipped, because `contains` compares by
            // `equals`.
            if (!wrapList.contains(wrapItem)) {
                wrapList.add(wrapItem);
            }
        }

        // Adds chips for the first rows only. `wrapList` must have at least that many rows, which
        // callers ensure by passing only non-empty tag lists.
        for (int j = 0; j < maxRow1Count; j++) {
            List<Item> itemList = wrapList.get(j);
            for (int k = 0; k < itemList.size(); k++) {
                Item p = itemList.get(k);
                tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(10);
                tv.setBackgroundResource(R.drawable.bg_light_blue_2);
                tv.setTextColor(context.getResources().getColor(R.color.color_00a8c8));//00a8c8
                tv.setSingleLine(true);
                tv.setText(p.getName());
                tv.setTag(false);
                tv.setPadding(h_Padding, v_Padding, h_Padding, v_Padding);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Row j, column k gets id (j+1)·1000 + k. In row 0 the first chip is 1000 and the
                // second 1001, and the second is placed right of 1000.
                int nextId = (j + 1) * 1000 + k;
                tv.setId(nextId);
                tv.setClickable(true);
                // Each chip sits below id j·1000 and to the right of the previous id in its row,
                // so chips line up left to right.
                lp.addRule(RelativeLayout.BELOW, j * 1000);
                lp.addRule(RelativeLayout.RIGHT_OF, nextId - 1);

                // 10dp top margin and `hGap` right margin, the same gap used when measuring.
                lp.setMargins(0, DimenUtils.dip2px(context, 10), hGap, 0);
                layout.addView(tv, lp);
                // A tap opens the label's home screen with `true`. The context must be able to
                // start activities.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                                context.startActivity(LabelHomeFragment.buildPickIntent(context, p, true));

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }

    /**
     * 初始化标签
     * @param context
     * @param viewGroup
     * @param list
     */
    static void addLayout(Context context,ViewGroup viewGroup, List<Item> list) {
        // Clears the group, then adds one grey 12sp chip per item. The list must be non-null.
        viewGroup.removeAllViews();
        for(Item item : list){
            TextView tagView = new TextView(context);
            tagView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            tagView.setTextSize(12);
            tagView.setGravity(Gravity.CENTER_VERTICAL);
            tagView.setTextColor(viewGroup.getResources().getColor(R.color.text_gray_sub));
            tagView.setPadding(DimenUtils.dip2px(context,10),0,DimenUtils.dip2px(context,10),0);
            tagView.setText(item.getName());
            // Each chip is as wide as its text, 24dp high and 12dp apart.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(context,24));
            marginLayoutParams.rightMargin = DimenUtils.dip2px(context,12);
            viewGroup.addView(tagView,marginLayoutParams);
        }
    }

    /**
     * Fills a row with the names of users who liked the post. A null list returns without
     * clearing.
     */
    static void addPrasiors(Context contx, LinearLayout viewGroup, List<User> userList) {
        // 点赞的医生列表，点击进入个人主页
        if (userList == null) return;
        viewGroup.removeAllViews();

        // Every name but the last gets a trailing "，". For example, three users A, B and C become
        // "A，", "B，" and "C".
        for(int i=0; i<userList.size(); i++) {
            TextView tv = new TextView(contx);
            User doctor = userList.get(i);
            String nname = "";
            // The nickname is preferred. An empty nickname falls back to the real name.
            if (!TextUtils.isEmpty(doctor.getNickname())) {
                nname = doctor.getNickname();
            } else {
                nname = doctor.getName();
            }
            if ((i==userList.size()-1)) {
                tv.setText(nname);
            } else {
                tv.setText(nname + "，");
            }
            tv.setTextSize(14);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(contx.getResources().getColor(R.color.color_2d405d));
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            viewGroup.addView(tv);
            // Each name opens that user's profile.
            tv.setOnClickListener(view -> {
                contx.startActivity(UserDetail2Fragment.buildPickIntent(contx, doctor));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /** 发布时间：不足一小时显示分钟，不足23小时显示小时，否则显示日期 */
    static String getTimeString(String publishTime)  {
        // An empty or null string gives "" before any parsing.
        if (TextUtils.isEmpty(publishTime)) {
            return "";
        }
        // Now is taken in UTC. The hour and minute counts depend only on the two instants, not on
        // their time zones.
        DateTime now = DateTime.now(DateTimeZone.UTC);
        // Joda's ISO parser is used. A string it cannot parse throws from here.
        DateTime published = DateTime.parse(publishTime);
        int hours = Hours.hoursBetween(published, now).getHours();
        int minutes = Minutes.minutesBetween(published, now).getMinutes();
        // 23 or more whole hours shows the publish date from the parsed timestamp's own date
        // fields.
        if(hours >= 23) {
            // The year, month and day are formatted as "yyyy/MM/dd".
            String yearMonthDay = published.toLocalDateTime().toString("yyyy/MM/dd");

            return yearMonthDay;
        } else if(minutes >= 60) {


            // Between 60 minutes and 23 hours the whole-hour count is shown. For example, 90
            // minutes gives 1 hour and "1小时前".
            return String.valueOf(hours)+"小时前";
        } else {


            // Under 60 minutes the whole-minute count is shown. A timestamp later than now gives a
            // negative count and also lands here.
            return String.valueOf(minutes)+"分钟前";
        }
    }


}
