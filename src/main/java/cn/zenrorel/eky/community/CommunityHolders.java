/*
 * Provides three RecyclerView holders that draw a community Post as a case note card, a news card
 * or a live video card. They share BaseHolder, so a list adapter can call onBind(Post) on
 * whichever holder it gets. Each holder inflates its own layout through the host FragmentX, lets
 * ButterKnife fill its @Bind fields, and keeps the last bound post in _post. Its item click opens
 * the post detail with REQUEST_FOR_NOTE. The click handlers read _post, so they assume onBind has
 * already run on that holder.
 */
package cn.zenrorel.eky.community;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.community.ChannelListFragment;
import cn.zenrorel.eky.fragment.community.CommunityTabFragment;
import cn.zenrorel.eky.fragment.community.NoteDetailUsuallyFragment;
import cn.zenrorel.eky.fragment.main.HomeFragmentV2;
import cn.zenrorel.eky.fragment.profile.UserDetailFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.widget.TimerTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CommunityHolders {

    /**
     * One request code (0x1001, that is 4097) is used by all three holders when they open a detail
     * screen. A result therefore does not show which holder type started it.
     */
    public static final int REQUEST_FOR_NOTE = 0x1001;

    /**
     * The base onBind does nothing. Subclasses override it, and VideoHolder still calls it first.
     */
    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public void onBind(Post post) {

        }
    }

    public static class NoteHolder extends BaseHolder implements View.OnClickListener {

        @Bind(R.id.header_img)
        ImageView _headerImg;

        /**
         * Set on every onBind and read by the header and item click handlers. A click therefore
         * always acts on the post most recently bound to this recycled holder.
         */
        Post _post;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.name_sub)
        TextView _nameSub;
        @Bind(R.id.is_iden)
        TextView _isIndefy;
        @Bind(R.id.send_time)
        TextView _time;
        @Bind(R.id.content_img)
        ImageView _contentImg;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.content_text)
        TextView _content;
        @Bind(R.id.support)
        TextView _support;
        @Bind(R.id.status)
        TextView _status;
        @Bind(R.id.keshi)
        TextView _keshi;
        @Bind(R.id.photo_size)
        TextView _photoSize;
        @Bind(R.id.post_status)
        TextView _postStatus;
        @Bind(R.id.ic_post_status)
        View _icPostStatus;
        @Bind(R.id.top_line)
        View _topLine;
        @Bind(R.id.bottom_line)
        View _bottomLine;
        @Bind(R.id.tags_wrap)
        LinearLayout _tagsWrap;

        /**
         * Example: a post created March 5 at 14:07 shows as "03/05 14:07", in the device's default
         * time zone.
         */
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");

        FragmentX _context;

        /**
         * Set only by the three-argument constructor and null otherwise. It is read only when the
         * host is a ChannelListFragment, to pick an analytics event.
         */
        String _type;

        /**
         * 为热门帖子时显示底部分割线，否则显示顶部分割线
         */
        public boolean isHotPost = false;

        /**
         * The layout is inflated with attachToRoot false because the RecyclerView attaches item
         * views itself. ButterKnife.bind must come before the header listener is set up, since
         * _headerImg is null until then.
         */
        public NoteHolder(FragmentX context, ViewGroup itemView) {
            super(LayoutInflater.from(context.getContext())
                    .inflate(R.layout.item_community,
                            itemView, false));
            _context = context;
            this.itemView.setOnClickListener(this);
            ButterKnife.bind(this, this.itemView);

            _headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs "community_user", then opens the author of whichever post is bound at
                    // click time.
                    _context.onEvent("community_user");
                    _context.startActivity(UserDetailFragment.buildPickIntent(_context.getContext(), _post.getAuthor()));
                }
            });
        }

        /**
         * Runs the main constructor first, so the layout and bindings exist before the type is
         * stored.
         */
        public NoteHolder(FragmentX context, ViewGroup itemView, String type) {
            this(context, itemView);
            _type = type;
        }

        @Override
        public void onBind(Post post) {
            _post = post;

            // Everything down to the subtitle is updated only when the post has an author. With no
            // author, these views keep whatever the previous bound post left in them.
            if (post.getAuthor() != null) {
                User user = post.getAuthor();
                user.getGender();
                Glide.with(_context)
                        .load(post.getAuthor().getHeaderUrl(_context.getContext()))
                        .centerCrop()
                        .placeholder(Tools.getGenderRes(user.getGender()))

                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(_headerImg);

                _name.setText(post.getAuthor().getSpecialName());

                // Only the "case.help" topic shows the status label and its icon. Every other
                // topic hides both, and the label text set there is never visible.
                if ("case.help".equals(post.getTopic())) {
                    _postStatus.setText("待诊中");
                    _postStatus.setVisibility(View.VISIBLE);
                    _icPostStatus.setVisibility(View.VISIBLE);
                } else {
                    _postStatus.setText("非待诊中");
                    _postStatus.setVisibility(View.GONE);
                    _icPostStatus.setVisibility(View.GONE);
                }

                // The photo count badge appears only for two or more images. For example, a count
                // of 3 shows "3", while 0 or 1 hides the badge.
                if (post.getImageCount() < 2) {
                    _photoSize.setVisibility(View.GONE);
                } else {
                    _photoSize.setVisibility(View.VISIBLE);
                    _photoSize.setText(String.valueOf(post.getImageCount()));
                }

                // The four drawables (left, top, right, bottom) are taken from _isIndefy but
                // applied to _name. Only slot 2, the right one, is replaced, with the certified
                // icon or the grey one.
                Drawable[] drawables = _isIndefy.getCompoundDrawables();
                if (ValidateUtil.isCertification(user)) {
                    drawables[2] = _context.getResources()
                            .getDrawable(R.drawable.ic_homepage_renzhen);
                    _name.setCompoundDrawablesWithIntrinsicBounds(
                            drawables[0],
                            drawables[1],
                            drawables[2],
                            drawables[3]);
                } else {
                    drawables[2] = _context.getResources()
                            .getDrawable(R.drawable.ic_huanzhe_renzhen_gary);
                    _name.setCompoundDrawablesWithIntrinsicBounds(
                            drawables[0],
                            drawables[1],
                            drawables[2],
                            drawables[3]);
                }
                // This label is the same fixed text for every post.
                _isIndefy.setText("病例");

                // For a certified user, the subtitle is organization, a space, then job. The space
                // is added only when the organization is non-empty. Example: organization "City
                // Hospital" and job "Surgeon" give "City Hospital Surgeon". An empty organization
                // gives just "Surgeon", and both empty give "". An uncertified user always gets
                // "未认证".
                StringBuilder builder = new StringBuilder("");
                if (ValidateUtil.isCertification(user)) {
                    if (!TextUtils.isEmpty(user.getOrganization())) {
                        builder.append(user.getOrganization());
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(" ");
                    }
                    if (!TextUtils.isEmpty(user.getJob())) {
                        builder.append(user.getJob());
                    }
                } else {
                    builder.append("未认证");
                }

                _nameSub.setText(builder.toString());
            }

            if (post.getCreatedAt() != null)
                _time.setText(format.format(post.getCreatedAt()));

            // Both branches make the image's parent visible. With no cover URL, the placeholder
            // drawable is set directly instead of going through Glide.
            if (TextUtils.isEmpty(post.getCoverImage())) {
                ((ViewGroup) _contentImg.getParent()).setVisibility(View.VISIBLE);
                _contentImg.setImageResource(R.drawable.ic_place_holder);
            } else {
                ((ViewGroup) _contentImg.getParent()).setVisibility(View.VISIBLE);
                Glide.with(_context)
                        .load(post.getCoverImage())
                        .placeholder(R.drawable.ic_place_holder)
                        .into(_contentImg);
            }

            if (post.getTitle() != null)
                _title.setText(post.getTitle());

            // The title text is written above, but the title view is always hidden.
            _title.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(post.getSummary()))
                _content.setText(post.getSummary());

            // Example: read 120, comment 3 and like 7 give "120 阅读 · 3 评论 · 7 赞". A null counter
            // leaves the previous text in place.
            if (post.getCounter() != null) {
                Counter counter = post.getCounter();
                _support.setText(counter.getRead() + " 阅读 · " + counter.getComment() + " 评论 · " + counter.getLike() + " 赞");
            }

            // The tag line is cleared first because the holder is reused. At most two tags are
            // then joined with "、": ["a","b","c"] becomes "a、b". The separator depends on the
            // current text, so if the first tag is empty, no separator is placed before the
            // second.
            _keshi.setText("");
            if (_post.getTags() != null && !_post.getTags().isEmpty()) {
                List<String> tags = _post.getTags();
                int count = 0;
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(_keshi.getText())) {
                        _keshi.append("、");
                    }
                    _keshi.append(tag);

                    // The count goes up after each append, so the loop stops right after the
                    // second tag.
                    if (++count >= 2)
                        break;
                }
            }

            // isHotPost is read here, so the caller must set it before calling onBind for the line
            // choice to apply.
            if (isHotPost) {
                _bottomLine.setVisibility(View.VISIBLE);
                _topLine.setVisibility(View.GONE);
            } else {
                _bottomLine.setVisibility(View.GONE);
                _topLine.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The analytics event depends on the host fragment type, and the first match wins. A
         * ChannelListFragment whose _type is neither "case" nor "news" logs nothing. Whatever was
         * logged, the detail opens only for a non-zero post id.
         */
        @Override
        public void onClick(View view) {

            if (_context instanceof HomeFragmentV2) {
                _context.onEvent("home_post");
            } else if (_context instanceof CommunityTabFragment.SupportFragment) {
                _context.onEvent("community_recommend_choose");
            } else if (_context instanceof ChannelListFragment) {
                if ("case".equals(_type)) {
                    _context.onEvent("community_post_choose");
                } else if ("news".equals(_type)) {
                    _context.onEvent("community_news_choose");
                }
            }

            if (_post.getId() != 0) {
                _context.startActivityForResult(
                        NoteDetailUsuallyFragment.buildPickIntent(
                                _context.getContext(), _post), REQUEST_FOR_NOTE);
            }
        }
    }

    /**
     * Draws a news item with cover, title, favourite count, time and first tag. Clicking opens the
     * same detail screen as a note, but without an analytics event.
     */
    public static class NewHolder extends BaseHolder implements View.OnClickListener {

        Post<String> _post;

        @Bind(R.id.tag)
        TextView _tag;
        @Bind(R.id.content_img)
        ImageView _contentImage;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.comment)
        TextView _counter;
        @Bind(R.id.time)
        TextView _time;

        /**
         * Example: 14:07 on March 5 shows as "03-05 14:07".
         */
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        FragmentX _context;

        public NewHolder(FragmentX context, ViewGroup parent) {
            super(LayoutInflater.from(context.getContext())
                    .inflate(R.layout.item_new, parent, false));

            _context = context;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(Post post) {
            _post = post;
            Glide
                    .with(_context)
                    .load(post.getCoverImage())
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImage);

            _title.setText(post.getTitle());

            Counter counter = post.getCounter();
            if (counter != null) {
                // The forward count is always the literal 0, and only favourites come from the
                // counter. Example: fav 5 gives "0 转发 · 5 收藏".
                _counter.setText("0 转发 · " + counter.getFav() + " 收藏");
            }

            if (post.getCreatedAt() != null)
                _time.setText(format.format(post.getCreatedAt()));

            // The tag view ends up hidden in both branches. When tags exist, the first one is
            // still written into it.
            if (_post.getTags() != null && !_post.getTags().isEmpty()) {
                _tag.setVisibility(View.GONE);

                _tag.setText(_post.getTags().get(0));

            } else {
                _tag.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // An id of 0 opens nothing, the same as in the other holders.
            if (_post.getId() != 0) {
                _context.startActivityForResult(
                        NoteDetailUsuallyFragment.buildPickIntent(
                                _context.getContext(), _post), REQUEST_FOR_NOTE);
            }
        }
    }

    /**
     * Draws a live-stream post with a countdown to its start time. Clicking a replay asks an
     * uncertified user to get certified, using a yes/no dialog whose dismissal comes back through
     * onDismiss.
     */
    public static class VideoHolder extends BaseHolder implements View.OnClickListener,
            YesNoDialogFragment.OnDismissListener {

        Post _post;
        @Bind(R.id.surplus_time)
        TimerTextView _timerTextView;
        @Bind(R.id.content_img)
        ImageView _contentImg;
        @Bind(R.id.status)
        TextView _status;
        @Bind(R.id.tip)
        ImageView _tip;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.sub_title)
        TextView _subTitle;

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        FragmentX _context;

        public VideoHolder(FragmentX context, ViewGroup parent) {
            super(LayoutInflater.from(context.getContext())
                    .inflate(R.layout.item_video, parent, false));
            _context = context;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBind(Post post) {
            super.onBind(post);
            _post = post;

            // The start time comes from the post's start timestamp in milliseconds. It is compared
            // against the calendar from Tools, both for the countdown and for picking the status
            // below.
            Calendar now = Tools.getGlobalCanlendar();
            Calendar palyTime = Calendar.getInstance();
            palyTime.setTimeInMillis(post.getStartAtTimestamp());

            _timerTextView.setDiffTime(now.getTime(), palyTime.getTime());

            Glide
                    .with(_context)
                    .load(post.getCoverImage())
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImg);

            // "live.preview" hides the timer and tip. "live.playing" shows the tip, and shows the
            // timer only while the start is still ahead: a start at 10:00 seen at 9:50 gives
            // "直播倒计时", while seen at 10:05 it gives "直播中". Any other topic, including
            // "live.replay", gives "直播回放".
            if (("live.preview").equals(post.getTopic())) {
                _timerTextView.setVisibility(View.GONE);
                _tip.setVisibility(View.GONE);
                _status.setText("直播预告");
            } else if (("live.playing").equals(post.getTopic())) {
                _timerTextView.setVisibility(View.VISIBLE);
                _tip.setVisibility(View.VISIBLE);
                if (palyTime.getTimeInMillis() > now.getTimeInMillis()) {
                    _timerTextView.setVisibility(View.VISIBLE);
                    _status.setText("直播倒计时");
                } else {
                    _timerTextView.setVisibility(View.GONE);
                    _status.setText("直播中");
                }
            } else {
                _timerTextView.setVisibility(View.GONE);
                _tip.setVisibility(View.GONE);
                _status.setText("直播回放");
            }

            // The listener is replaced on every bind and reads _post when the timer ends. It
            // therefore switches to the playing state only if the post bound at that moment is
            // "live.playing".
            _timerTextView.setOnTimeEndListener(new TimerTextView.OnTimeEndListener() {
                @Override
                public void end() {

                    if (("live.playing").equals(_post.getTopic())) {
                        _tip.setVisibility(View.VISIBLE);
                        _timerTextView.setVisibility(View.GONE);
                        _status.setText("直播中");
                    }
                }
            });

            _title.setText(post.getTitle());
            // Example: a start of March 5 at 10:00 gives "- 03-05 10:00 -".
            _subTitle.setText("- " + format.format(palyTime.getTime()) + " -");
        }

        @Override
        public void onClick(View view) {

            // Only replays are gated on certification. The holder registers itself as the dialog's
            // dismiss listener, so the answer arrives in onDismiss.
            if (("live.replay").equals(_post.getTopic())
                    && !ValidateUtil.isCertification(_context.getContext())) {

                YesNoDialogFragment dlg = new YesNoDialogFragment();
                dlg.show(_context.getChildFragmentManager(),
                        YesNoDialogFragment.class.getName(), "需要实名认证是否认证?");
                dlg.setOnDismissListener(this);

            } else {
                if (_post.getId() != 0) {
                    _context.startActivityForResult(
                            NoteDetailUsuallyFragment.buildPickIntent(
                                    _context.getContext(), _post), REQUEST_FOR_NOTE);
                }
            }
        }

        @Override
        public void onDismiss(YesNoDialogFragment fragment, boolean yesOrNo) {
            if (yesOrNo) {
                ValidateUtil.isNeedCertification(_context.getContext());
            }
        }
    }
}
