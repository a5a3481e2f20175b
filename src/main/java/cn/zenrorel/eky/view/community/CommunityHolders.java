/*
 * Binds community feed entries to RecyclerView rows and routes taps on them to the next screens.
 * NoteHolder, TrainingHolder, LiveHolder, VideoHolder and NewHolder extend BaseHolder and each
 * render one PostV2. LabelListHolder shows the post's tags in a grid whose cells are
 * LabelVerticalHolder rows. LabelVerticalHolder and LabelHorizontalHolder show a single tag Item
 * with a follow button, and a per-holder PostLabelFetcher reports back into their onData. Every
 * holder is built with a FragmentX host, which inflates the layout, owns Glide loads, receives
 * analytics events and starts activities. The order is fixed: the constructor inflates and binds
 * the views, onBind stores the post and fills the row, and the click handlers later read that
 * stored post.
 */
package cn.zenrorel.eky.view.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.common.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.community.ChannelListFragment;
import cn.zenrorel.eky.fragment.community.CommunityTabFragment;
import cn.zenrorel.eky.fragment.community.NoteDetailUsuallyFragment;
import cn.zenrorel.eky.fragment.label.LabelHomeFragment;
import cn.zenrorel.eky.fragment.label.LabelHotListFragment;
import cn.zenrorel.eky.fragment.main.HomeFragmentV2;
import cn.zenrorel.eky.fragment.profile.UserDetailFragment;
import cn.zenrorel.community.fragment.notes.OverallPostFragment;
import cn.zenrorel.community.fragment.trainingservice.OverallTrainningFragment;
import cn.zenrorel.eky.fragment.trainingservice.TrainingDetailFragment;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.core.widget.CornerImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 关于社区holder的集合类
 */
public class CommunityHolders {

    /**
     * Row for an article or case post. It shows the author header with a certification badge and
     * subtitle, then the cover, summary, counters and at most one line of tag chips. A tap sends
     * an analytics event chosen by the host fragment's class and then opens the note detail
     * screen.
     */
    public static class NoteHolder extends BaseHolder implements View.OnClickListener {
        @Bind(R.id.header_img)
        ImageView _headerImg;
        @Bind(R.id.ic_post_status)
        View _icPostStatus;
        @Bind(R.id.post_status)
        TextView _postStatus;
        @Bind(R.id.photo_size)
        TextView _photoSize;
        @Bind(R.id.is_iden)
        TextView _isIndefy;
        @Bind(R.id.name_sub)
        TextView _nameSub;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.send_time)
        TextView _time;
        @Bind(R.id.content_img)
        ImageView _contentImg;
        @Bind(R.id.status)
        TextView _status;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.content_text)
        TextView _content;
        @Bind(R.id.support)
        TextView _support;
        @Bind(R.id.keshi)
        TextView _keshi;
        /**
         * Post from the latest onBind. Both the avatar listener and onClick dereference it, so a
         * row has to be bound before it can be tapped.
         */
        PostV2 _postV2;
        @Bind(R.id.bottom_line)
        View _bottomLine;
        @Bind(R.id.top_line)
        View _topLine;
        /**
         * Formats the creation time as month/day followed by 24-hour hour:minute.
         */
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        @Bind(R.id.labels)
        RelativeLayout labels;
        /**
         * Host fragment. It supplies the Context and resources, acts as the Glide lifecycle owner,
         * receives onEvent analytics calls and starts the next activities.
         */
        FragmentX _context;

        /**
         * The creator sets this before binding. When true, onBind shows the bottom divider instead
         * of the top one.
         */
        public boolean isHotPost = false;

        /**
         * List kind that onClick compares against "case" and "news" to choose the
         * ChannelListFragment event. It stays null when the two-argument constructor is used.
         */
        String _type;

        /**
         * Inflates the row without attaching it, because the RecyclerView attaches it later. Then
         * it makes the row clickable and binds the annotated views.
         */
        public NoteHolder(FragmentX context, ViewGroup itemView) {
            super(LayoutInflater.from(context.getContext()).inflate(R.layout.item_community, itemView, false));
            _context = context;
            this.itemView.setOnClickListener(this);
            // This has to run before the avatar listener is set, because _headerImg only gets its
            // value from this bind.
            ButterKnife.bind(this, this.itemView);
            _headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计用户头像点击事件
                    _context.onEvent("community_user");
                    // Opens the profile of the author of whichever post was bound most recently.
                    _context.startActivity(UserDetailFragment.buildPickIntent(_context.getContext(), _postV2.getAuthor()));
                }
            });
        }

        /**
         * 可设置新闻跟案例列表
         *
         * @param context
         * @param itemView
         * @param type
         */
        public NoteHolder(FragmentX context, ViewGroup itemView, String type) {
            // Reuses the other constructor for inflation and binding, then records the list kind.
            this(context, itemView);
            this._type = type;
        }

        @Override
        public void onBind(PostV2 postV2) {
            // Stored first so that the click handlers and the tag layout below see this post.
            _postV2 = postV2;
            if (postV2.getAuthor() != null) {
                User user = postV2.getAuthor();
                user.getGender();
                // Reloads the avatar every time because the disk cache is disabled. The
                // gender-based drawable shows until the load finishes.
                Glide.with(_context).load(postV2.getAuthor().getHeaderUrl(_context.getContext()))
                        .centerCrop().placeholder(Tools.getGenderRes(user.getGender())).diskCacheStrategy(DiskCacheStrategy.NONE).into(_headerImg);
                _name.setText(postV2.getAuthor().getSpecialName());
                // The status marker depends on the topic, but it is only updated while an author
                // is present. Both branches set visibility, so a recycled row does not keep the
                // previous item's marker.
                if ("case.help".equals(postV2.getTopic())) {
                    _postStatus.setText("待诊中");
                    _postStatus.setVisibility(View.VISIBLE);
                    _icPostStatus.setVisibility(View.VISIBLE);
                } else {
                    _postStatus.setText("非待诊中");
                    _postStatus.setVisibility(View.GONE);
                    _icPostStatus.setVisibility(View.GONE);
                }
                // The image-count badge needs two or more images. For example, 3 images shows "3",
                // while 0 or 1 hides the badge.
                if (postV2.getImageCount() < 2) {
                    _photoSize.setVisibility(View.GONE);
                } else {
                    _photoSize.setVisibility(View.VISIBLE);
                    _photoSize.setText(String.valueOf(postV2.getImageCount()));
                }
                // getCompoundDrawables returns left, top, right and bottom. Only the right slot
                // (index 2) is replaced by the certified or uncertified badge, and the four
                // drawables are then applied to the name view, not to _isIndefy.
                Drawable[] drawables = _isIndefy.getCompoundDrawables();
                if (ValidateUtil.isCertification(user)) {
                    drawables[2] = _context.getResources().getDrawable(R.drawable.ic_homepage_renzhen);
                    _name.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                            drawables[1], drawables[2], drawables[3]);
                } else {
                    drawables[2] = _context.getResources().getDrawable(R.drawable.ic_huanzhe_renzhen_gary);
                    _name.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                            drawables[1], drawables[2], drawables[3]);
                }
                _isIndefy.setText("病例");
                // Builds the subtitle. A certified user gets the organization and job joined by
                // one space. For example, organization "X" and job "Y" give "X Y", and an empty
                // organization gives just "Y". An uncertified user gets a fixed label.
                StringBuilder builder = new StringBuilder("");
                if (ValidateUtil.isCertification(user)) {
                    if (!TextUtils.isEmpty(user.getOrganization())) {
                        builder.append(user.getOrganization());
                    }
                    // Tests the builder rather than the organization itself, so the separating
                    // space only follows a non-empty organization.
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
            // A null creation time leaves the time view unchanged.
            if (postV2.getCreatedAt() != null) {
                _time.setText(format.format(postV2.getCreatedAt()));
            }
            // Both branches keep the image container visible. An empty cover URL shows the local
            // placeholder without making any request.
            if (TextUtils.isEmpty(postV2.getCoverImage())) {
                ((ViewGroup) _contentImg.getParent()).setVisibility(View.VISIBLE);
                _contentImg.setImageResource(R.drawable.ic_place_holder);
            } else {
                ((ViewGroup) _contentImg.getParent()).setVisibility(View.VISIBLE);
                Glide.with(_context).load(postV2.getCoverImage()).placeholder(R.drawable.ic_place_holder).into(_contentImg);
            }
            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }
            // The title text is filled in, but this row always hides the title view.
            _title.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(postV2.getSummary())) {
                _content.setText(postV2.getSummary());
            }
            if (postV2.getCounter() != null) {
                Counter counter = postV2.getCounter();
                // Example: read 12, comment 3 and like 5 produce "12 阅读 · 3 评论 · 5 赞".
                _support.setText(counter.getRead() + " 阅读" + " · " + counter.getComment() + " 评论" + " · " + counter.getLike() + " 赞");
            }
            // With no tags, initLayout is skipped and labels is cleared of tags built for an
            // earlier item.
            if (this._postV2.getTags() != null && !this._postV2.getTags().isEmpty()) {
                List<Item> tags = this._postV2.getTags();

                 initLayout(labels, tags);
            } else {
                labels.removeAllViews();
            }
            // Exactly one of the two dividers is shown, chosen by isHotPost.
            if (isHotPost) {
                _bottomLine.setVisibility(View.VISIBLE);
                _topLine.setVisibility(View.GONE);
            } else {
                _bottomLine.setVisibility(View.GONE);
                _topLine.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides the top divider. onBind sets that divider again from isHotPost, so this only has
         * an effect when called after binding.
         */
        public void invisibleTopLine() {
            _topLine.setVisibility(View.GONE);
        }

        /**
         * Notifies the item listener first, then picks at most one analytics action by host class.
         * ChannelListFragment further splits on _type, and OverallPostFragment records history
         * instead of sending an event.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            if (_context instanceof HomeFragmentV2) {
                //统计首页文章点击事件
                _context.onEvent("home_post");
            } else if (_context instanceof CommunityTabFragment.SupportFragment) {
                //统计推荐文章点击事件
                _context.onEvent("community_recommend_choose");
            } else if (_context instanceof ChannelListFragment) {
                //统计新闻或者文章点击事件
                if ("case".equals(_type)) {
                    _context.onEvent("community_post_choose");
                } else if ("news".equals(_type)) {
                    _context.onEvent("community_news_choose");
                }
            } else if (_context instanceof OverallPostFragment) {
                ((OverallPostFragment) _context).addHistory();
            }
            // The detail screen receives a Post with only the id and title copied over. An id of 0
            // stops here, after the listener and the event have already fired.
            Post post = new Post();
            post.setId(_postV2.getId());
            post.setTitle(_postV2.getTitle());
            if (post.getId() == 0) {
                return;
            }
            // Started through the fragment with REQUEST_FOR_NOTE, so the result comes back to the
            // host fragment's onActivityResult under that request code.
            _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(
                    _context.getContext(), post), REQUEST_FOR_NOTE);
        }

        /**
         * Packs the tags greedily into rows that fit the display width minus 24dp, then creates
         * chip views only for the first row. Callers pass a non-empty list, because content.get(0)
         * needs at least one row to exist.
         */
        void initLayout(RelativeLayout layout, List<Item> tags) {
            if (tags != null) {

                // Cleared first so chips built for a previously bound item do not stay on screen.
                layout.removeAllViews();
                WindowManager wm = (WindowManager) this._context.getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                // Detached TextView at the chip text size, used only to measure tag names with the
                // same paint the chips will use.
                TextView text = new TextView(this._context.getContext());
                text.setTextSize(12);
                width -= DimenUtils.dip2px(this._context.getContext(), 24);
                // temp holds the width still free in the current row, starting from the full
                // usable width.
                int temp = width;
                int padding = DimenUtils.dip2px(_context.getContext(), 12);
                int lrM = DimenUtils.dip2px(_context.getContext(), 11);
                int tbM = DimenUtils.dip2px(_context.getContext(), 4);
                List<List<Item>> content = new ArrayList<>();
                List<Item> strtemp = new ArrayList<>();
                int i = 0;
                float textwidth = 0;
                // 按可用宽度把标签分行
                for (i = 0; i < tags.size(); i++) {
                    Item tag = tags.get(i);
                    // A tag's cost is its text width plus the left and right padding plus the
                    // right margin, which matches how each chip is laid out below.
                    textwidth = text.getPaint().measureText(
                            tag.getName()) + lrM * 2;
                    textwidth += padding;
                    // The comparison is strict, so an exact fit starts a new row. Example with
                    // 1000px free and tag costs of 400, 400 and 300: the first leaves 600, the
                    // second leaves 200, and the third does not fit, so a new row starts with 700
                    // left.
                    if (temp > textwidth) {
                        temp = (int) (temp - textwidth);
                        strtemp.add(tag);
                    } else {
                        // A new row gets a fresh list and the full width minus this tag. A tag
                        // wider than the whole width still gets a row of its own, with temp going
                        // negative, which forces the next tag onto another row.
                        strtemp = new ArrayList<Item>();
                        strtemp.add(tag);
                        temp = width;
                        temp = (int) (temp - textwidth);
                    }

                    // Adds each row list once, right after it is created. Later tags appended to
                    // that same list find it already present.
                    if (!content.contains(strtemp)) {
                        content.add(strtemp);
                    }
                }

                // 只展示第一行
                for (i = 0; i < 1; i++) {
                    List<Item> strs = content.get(i);
                    for (int j = 0; j < strs.size(); j++) {
                        Item item = strs.get(j);
                        TextView textTemp = new TextView(this._context.getContext());
                        textTemp.setGravity(Gravity.CENTER);
                        textTemp.setTextSize(12);
                        textTemp.setBackgroundResource(R.drawable.bg_yellow_2);
                        textTemp.setTextColor(this._context.getResources().getColor(
                                R.color.main_white));
                        textTemp.setSingleLine(true);
                        textTemp.setText(item.getName());
                        textTemp.setTag(false);
                        textTemp.setPadding(lrM, tbM, lrM, tbM);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Chip ids are (row+1)*1000 + index, giving 1000, 1001 and so on for the
                        // first row. RIGHT_OF names the previous chip's id, which chains the chips
                        // left to right, and BELOW names row*1000. The first chip's RIGHT_OF id,
                        // 999, is not assigned to any chip here.
                        textTemp.setId((i + 1) * 1000 + j);
                        textTemp.setClickable(true);
                        param.addRule(RelativeLayout.BELOW, i * 1000);
                        param.addRule(RelativeLayout.RIGHT_OF, (i + 1) * 1000 + j
                                - 1);
                        // Applies a 12dp top margin and a right margin equal to padding, which is
                        // the same gap already counted in each tag's cost.
                        param.setMargins(0, DimenUtils.dip2px(this._context.getContext(),12), padding, 0);
                        layout.addView(textTemp, param);
                        textTemp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener captures its own item, so every chip opens the
                                // label home for its own tag. This call passes true as the third
                                // argument, unlike the tag-header taps in the other holders.
                                _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(),item,true));
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Row for a training course. It shows the first tag as a header, then the cover, sponsor, form
     * and type, a date range built from the course periods, a price or status badge, and the
     * address. A tap may record history, notifies this holder's own listener and moves to the
     * course detail.
     */
    public static class TrainingHolder extends BaseHolder implements View.OnClickListener {
        @Bind(R.id.name)
        TextView _tvName;
        @Bind(R.id.header_img)
        CornerImageView _tagImage;
        @Bind(R.id.tv_time)
        TextView _tvTime;
        @Bind(R.id.tv_address)
        TextView _tvAddress;
        @Bind(R.id.content_img)
        ImageView _contentImg;
        @Bind(R.id.tv_sponsor)
        TextView _tvSponsor;
        @Bind(R.id.tv_type)
        TextView _tvType;
        @Bind(R.id.tv_way)
        TextView _tvWay;
        @Bind(R.id.tv_price)
        TextView _tvPrice;
        @Bind(R.id.tv_title)
        TextView _tvTitle;
        @Bind(R.id.tags_wrap)
        View _tagsWrap;

        FragmentX _context;
        PostV2 _post;
        /**
         * Date pattern used for both ends of the date range.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyy/MM/dd");

        public TrainingHolder(FragmentX context, ViewGroup parent) {
            super(LayoutInflater.from(context.getContext())
                    .inflate(R.layout.item_training, parent, false));
            itemView.setOnClickListener(this);
            _context = context;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(PostV2 post) {
            _post = post;
            // getTags() must not be null here. An empty list hides the tag header, and otherwise
            // only the first tag is shown.
            if (!post.getTags().isEmpty()) {
                Item item = (Item) post.getTags().get(0);
                Glide.with(_context).load(item.getImage()).centerCrop()
                        .placeholder(R.drawable.ic_place_holder).into(_tagImage);
                _tvName.setText(item.getName());
                _tagsWrap.setVisibility(View.VISIBLE);
                // Replaces the header's click listener on every bind, so a recycled row opens the
                // label of the post that is bound now.
                _tagsWrap.setOnClickListener((view)->{
                    _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(),item));
                });
            } else {
                _tagsWrap.setVisibility(View.GONE);
            }

            Glide.with(_context).load(post.getCoverImage())
                    .centerCrop().placeholder(R.drawable.ic_place_holder).into(_contentImg);
            if (post.getAuthor() != null) {
                _tvSponsor.setText(post.getAuthor().getNickname());
            }
            // Body fields are parsed only when the post has a body. Without one, time, form, type,
            // price and address are left untouched.
            if (post.getBody() != null) {
                TrainingDetail trainingDetail = (TrainingDetail) post.getBodyDetail(TrainingDetail.class);
                if (trainingDetail.getForm() != null) {
                    _tvWay.setText(trainingDetail.getForm().getDisplayName());
                }
                if (trainingDetail.getType() != null) {
                    _tvType.setText(trainingDetail.getType().getDisplayName());
                }
                if (trainingDetail.getPeroids() != null) {
                    // Scans all periods for the earliest start and the latest end, using 0 to mean
                    // "not found yet". Example: periods 100–200 and 50–300 give min 50 and max
                    // 300.
                    long min = 0, max = 0;
                    for (Peroid table : trainingDetail.getPeroids()) {
                        if (min == 0 || min > table.start) {
                            min = table.start;
                        }
                        if (max < table.end) {
                            max = table.end;
                        }
                    }
                    // The text is the prefix, then the start date if one was found, then " - " and
                    // the end date. An empty period list leaves only the prefix.
                    String timeStr = "时间:";
                    if (min != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(min);
                        timeStr += format.format(calendar.getTime());
                    }

                    if (max != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(max);
                        timeStr += " - " + format.format(calendar.getTime());
                    }
                    _tvTime.setText(timeStr);
                }
                // A deadline takes precedence over sold-out, so a closed course that still has
                // stock shows the closed label. Each branch sets text, size, color and background,
                // so a recycled badge never keeps the other branch's style.
                if (trainingDetail.isDeadline() || trainingDetail.getAvaliableSale() <= 0) {
                    if (trainingDetail.isDeadline()) {
                        _tvPrice.setText("截止");
                    } else {
                        _tvPrice.setText("售罄");
                    }
                    _tvPrice.setTextSize(14);
                    _tvPrice.setTextColor(_context.getResources().getColor(R.color.main_white));
                    _tvPrice.setBackgroundResource(R.drawable.bg_gray_2);
                } else {
                    // Shows minPrice formatted by Tools.getPrice, in the larger accent style on a
                    // white background.
                    _tvPrice.setText(Tools.getPrice(trainingDetail.minPrice));
                    _tvPrice.setTextColor(_context.getResources().getColor(R.color.color_fe7065));
                    _tvPrice.setBackgroundColor(_context.getResources().getColor(R.color.main_white));
                    _tvPrice.setTextSize(18);
                }

                // The address is joined with plain string concatenation, so a null address appears
                // as the text "null".
                _tvAddress.setText("地点:" + trainingDetail.getAddress());
            }
            _tvTitle.setText(post.getTitle());
        }

        /**
         * This holder does not check for id 0. The host activity must implement
         * FragmentTransaction or the cast throws. transactionToNext receives a bundle built from
         * the post id.
         */
        @Override
        public void onClick(View v) {
            if (_context instanceof OverallTrainningFragment) {
                ((OverallTrainningFragment) _context).addHistory();
            }

            if (mOnTrainingClickedListener != null) {
                mOnTrainingClickedListener.onClick(_post);
            }
            ((FragmentTransaction) _context.getActivity()).transactionToNext(_context,
                    TrainingDetailFragment.buildPickBundle(_post.getId()));

        }

        /**
         * A listener separate from BaseHolder's mOnItemClickListener. This holder's onClick
         * notifies only this one.
         */
        private OnTrainingClickedListener mOnTrainingClickedListener;

        public interface OnTrainingClickedListener {
            void onClick(PostV2 patient);
        }

        /**
         * Stores the listener that onClick calls before navigating. Passing null turns the
         * callback off.
         */
        public void setOnPatientClickedListener(OnTrainingClickedListener onTrainingClickedListener) {
            mOnTrainingClickedListener = onTrainingClickedListener;
        }
    }


    /**
     * 直播holder
     */
    public static class LiveHolder extends BaseHolder implements View.OnClickListener, YesNoDialogFragment.OnDismissListener {
        /**
         * Image for the first tag's picture inside the tag header.
         */
        @Bind(R.id.header_img)
        ImageView _tagImage;
        @Bind(R.id.tv_type)
        TextView _tvType;
        @Bind(R.id.name)
        TextView _tvName;
        @Bind(R.id.date)
        TextView _data;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.content_img)
        ImageView _contentImg;
        @Bind(R.id.author)
        TextView _author;
        @Bind(R.id.status)
        TextView _status;
        @Bind(R.id.tag_wrap)
        View _tagsWrap;

        PostV2 _postV2;
        FragmentX _context;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        /**
         * Full start date and time shown for preview items.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");

        /**
         * Inflates the live row, binds the views and routes row taps to onClick.
         */
        public LiveHolder(FragmentX context, ViewGroup parent) {
            super(LayoutInflater.from(context.getContext())
                    .inflate(R.layout.item_live, parent, false));
            _context = context;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Opens the label home for the first tag once every null and empty check passes. A View
         * holds a single click listener, so after onBind installs its lambda on the same view,
         * that lambda handles the taps instead.
         */
        @OnClick(R.id.tag_wrap)
        void OnTagWrapClick() {
            if (_postV2 != null && _postV2.getTags() != null && !_postV2.getTags().isEmpty() && _postV2.getTags().get(0) != null) {
                _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(), (Item) _postV2.getTags().get(0)));
            }
        }

        @Override
        public void onBind(PostV2 postV2) {
            this._postV2 = postV2;
            Tools.getGlobalCanlendar();
            Calendar palyTime = Calendar.getInstance();
            palyTime.setTimeInMillis(postV2.getStartAtTimestamp());

            // getTags() must be non-null. An empty list hides the tag header.
            if (!this._postV2.getTags().isEmpty()) {
                Item item = (Item) this._postV2.getTags().get(0);
                Glide.with(_context).load(item.getImage()).centerCrop()
                        .placeholder(R.drawable.ic_place_holder).into(_tagImage);
                _tvName.setText(item.getName());
                _tagsWrap.setOnClickListener((view)->{
                    _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(),item));
                });
                _tagsWrap.setVisibility(View.VISIBLE);
            } else {
                _tagsWrap.setVisibility(View.GONE);
            }

            Glide.with(_context).load(postV2.getCoverImage())
                    .centerCrop().placeholder(R.drawable.ic_place_holder).into(_contentImg);

            // The topic drives both badges. Preview and playing topics are labeled as live, and
            // every other topic, including replay, falls through to the replay and video labels.
            if ("live.preview".equals(postV2.getTopic())) {
                _status.setText("预告");
                _tvType.setText("直播");
            } else if ("live.playing".equals(postV2.getTopic())) {
                _status.setText("进行中");
                _tvType.setText("直播");
            } else {
                _status.setText("回放");
                _tvType.setText("视频");
            }
            if (_postV2.getAuthor() != null) {
                _author.setText(_postV2.getAuthor().getNickname());
            }

            // Preview items show their scheduled start from getStartAtTimestamp. Other items show
            // the read counter as a viewer count, and keep their old text when the counter is
            // null.
            if ("live.preview".equals(postV2.getTopic())) {
                Date startDate = new Date(postV2.getStartAtTimestamp());
                _data.setText("日期: " + dateFormat.format(startDate));
            } else {
                if (postV2.getCounter() != null) {
                    Counter counter = postV2.getCounter();
                    _data.setText(counter.getRead() + "人观看");
                }
            }

            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }
        }

        /**
         * The item listener runs first. A replay requires the signed-in user to be certified: if
         * not, a yes/no dialog is shown instead of the detail screen and onDismiss receives the
         * answer.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            if ("live.replay".equals(_postV2.getTopic())
                    && !ValidateUtil.isCertification(_context.getContext())) {
                YesNoDialogFragment dlg = new YesNoDialogFragment();
                // Shown in the host's child fragment manager under the dialog class name as its
                // tag. The dismiss listener is attached right after show.
                dlg.show(_context.getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                        "需要实名认证是否认证?");
                dlg.setOnDismissListener(this);
            } else {
                Post post = new Post();
                post.setId(_postV2.getId());
                post.setTitle(_postV2.getTitle());
                // An id of 0 ends the tap here, after the item listener has already been notified.
                if (post.getId() == 0) {
                    return;
                }
                _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(
                        _context.getContext(), post), REQUEST_FOR_NOTE);
            }
        }

        /**
         * Only a yes answer calls ValidateUtil.isNeedCertification with the host context. A no
         * answer does nothing.
         */
        @Override
        public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
            if (yes) {
                ValidateUtil.isNeedCertification(_context.getContext());
            }
        }
    }

    /**
     * 视频列表的holder
     */
    public static class VideoHolder extends BaseHolder implements View.OnClickListener,
            YesNoDialogFragment.OnDismissListener {
        @Bind(R.id.header_img)
        CornerImageView _tagImage;
        @Bind(R.id.name)
        TextView _tvName;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.content_img)
        ImageView _contentImg;
        @Bind(R.id.author)
        TextView _author;
        @Bind(R.id.play_count)
        TextView _playCount;
        @Bind(R.id.tag_wrap)
        View _tagsWrap;
        PostV2 _postV2;
        FragmentX _context;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        /**
         * Inflates the video row, binds the views and routes row taps to onClick.
         */
        public VideoHolder(FragmentX context, ViewGroup parent) {
            super(LayoutInflater.from(context.getContext())
                    .inflate(R.layout.item_video, parent, false));
            _context = context;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Handles the tag header the same way LiveHolder does, then sets the cover, author
         * nickname, the read counter as a play count, and the title. Fields without data keep
         * their previous text.
         */
        @Override
        public void onBind(PostV2 postV2) {
            this._postV2 = postV2;
            if (!this._postV2.getTags().isEmpty()) {
                _tagsWrap.setVisibility(View.VISIBLE);
                Item item = (Item) this._postV2.getTags().get(0);
                Glide.with(_context).load(item.getImage()).centerCrop()
                        .placeholder(R.drawable.ic_place_holder).into(_tagImage);
                _tvName.setText(item.getName());
                _tagsWrap.setOnClickListener((view)->{
                    _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(),item));
                });
            } else {
                _tagsWrap.setVisibility(View.GONE);
            }

            Glide.with(_context).load(_postV2.getCoverImage())
                    .centerCrop().placeholder(R.drawable.ic_place_holder).into(_contentImg);
            if (_postV2.getAuthor() != null) {
                _author.setText(_postV2.getAuthor().getNickname());
            }
            if (postV2.getCounter() != null) {
                Counter counter = postV2.getCounter();
                // Example: a read count of 40 shows as "40次播放".
                _playCount.setText(counter.getRead() + "次播放");
            }
            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }
        }

        /**
         * Same flow as LiveHolder.onClick: a replay topic without certification asks through the
         * dialog, and anything else opens the note detail for a nonzero id.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            if ("live.replay".equals(_postV2.getTopic())
                    && !ValidateUtil.isCertification(_context.getContext())) {
                YesNoDialogFragment dlg = new YesNoDialogFragment();
                dlg.show(_context.getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                        "需要实名认证是否认证?");
                dlg.setOnDismissListener(this);
            } else {
                Post post = new Post();
                post.setId(_postV2.getId());
                post.setTitle(_postV2.getTitle());
                if (post.getId() == 0) {
                    return;
                }
                _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(
                        _context.getContext(), post), REQUEST_FOR_NOTE);
            }
        }


        /**
         * Has the same guards as LiveHolder's tag-wrap handler, and is likewise replaced by the
         * lambda that onBind sets once tags exist.
         */
        @OnClick(R.id.tag_wrap)
        void OnTagWrapClick() {
            if (_postV2 != null && _postV2.getTags() != null && !_postV2.getTags().isEmpty() && _postV2.getTags().get(0) != null) {
                _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(), (Item) _postV2.getTags().get(0)));
            }
        }

        /**
         * A yes answer passes the host context to ValidateUtil.isNeedCertification. A no answer
         * leaves everything unchanged.
         */
        @Override
        public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
            if (yes) {

                ValidateUtil.isNeedCertification(_context.getContext());
            }
        }
    }


    /**
     * Row holding a four-column grid of the bound post's tags, plus a button that opens the hot
     * tag list.
     */
    public static class LabelListHolder extends BaseHolder {
        @Bind(R.id.list)
        RecyclerView _list;
        FragmentX _fragmentX;
        /**
         * Tags of the last bound post. LabelAdapter reads this field directly whenever it is asked
         * for the item count or to bind a cell.
         */
        ArrayList<Item> _tagList;

        public LabelListHolder(FragmentX fragmentX, ViewGroup parent) {
            super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.holder_label_list, parent, false));
            ButterKnife.bind(this, itemView);
            _fragmentX = fragmentX;
        }

        @Override
        public void onBind(PostV2 postV2) {
            // A null post leaves the grid as it was. Otherwise every bind sets a new layout
            // manager, a fixed 115dp height and a new adapter.
            if (postV2 != null) {
                this._tagList = postV2.getTags();
                _list.setLayoutManager(new GridLayoutManager(_fragmentX.getContext(), 4, GridLayoutManager.VERTICAL, false));
                ViewGroup.LayoutParams layoutParams = _list.getLayoutParams();
                // The height is fixed rather than wrapping the grid's content.
                layoutParams.height = DimenUtils.dip2px(_fragmentX.getContext(), 115);
                _list.setLayoutParams(layoutParams);
                _list.setAdapter(new LabelAdapter());
                _list.getAdapter().notifyDataSetChanged();
            }
        }

        @OnClick(R.id.more_tags)
        void onMoreTagsClick() {
            _fragmentX.startActivity(LabelHotListFragment.buildPickIntent(_fragmentX.getContext()));
        }

        /**
         * Adapter with no data of its own. It reads the enclosing holder's _tagList, so rebinding
         * the holder changes what the adapter reports.
         */
        class LabelAdapter extends RecyclerView.Adapter<LabelVerticalHolder> {

            @Override
            public LabelVerticalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Uses the three-argument constructor, which inflates the vertical label layout.
                return new LabelVerticalHolder(_fragmentX, parent, true);
            }

            @Override
            public void onBindViewHolder(LabelVerticalHolder holder, int position) {
                holder.onBind(_tagList.get(position));
            }

            @Override
            public int getItemCount() {
                // _tagList must be non-null here, so a post bound with a null tag list fails when
                // the grid is measured.
                return _tagList.size();
            }
        }
    }

    /**
     * 竖直展示标签的holder
     */
    public static class LabelVerticalHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {
        @Bind(R.id.header_img)
        ImageView headerImg;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.followup)
        TextView followup;
        /**
         * Follow state shown on the button. onBind sets it from the label, and afterwards it is
         * flipped only in onData after a successful response.
         */
        boolean _isFollow;
        /**
         * Each holder owns one fetcher. takeView registers the holder so that the fetcher's
         * results arrive in its onData.
         */
        PostLabelFetcher labelFetcher;
        FragmentX _context;

        /**
         * Inflates the list-style label layout and wires this holder to its own fetcher.
         */
        public LabelVerticalHolder(FragmentX fragmentX, ViewGroup parent) {
            super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_label_list, parent, false));
            ButterKnife.bind(this, itemView);
            this.labelFetcher = new PostLabelFetcher(fragmentX.getContext());
            labelFetcher.takeView(this);
            _context = fragmentX;
        }

        /**
         * Same setup as the other constructor but with the vertical layout. LabelListHolder's
         * adapter creates its cells this way.
         */
        public LabelVerticalHolder(FragmentX fragmentX, ViewGroup parent, boolean isPost) {
            super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_label_vertical, parent, false));
            ButterKnife.bind(this, itemView);
            this.labelFetcher = new PostLabelFetcher(fragmentX.getContext());
            labelFetcher.takeView(this);
            _context = fragmentX;
        }

        /**
         * A null label leaves the row unchanged. An empty image URL shows the local launcher icon,
         * and only a followed value of exactly 1 counts as followed.
         */
        public void onBind(Item label) {
            if (label != null) {
                if (TextUtils.isEmpty(label.getImage())) {
                    headerImg.setImageResource(R.drawable.ic_launcher);
                } else {
                    Glide.with(_context).load(label.getImage()).centerCrop().into(headerImg);
                }
                if (null != label.getName()) {
                    name.setText(label.getName());
                }
                if (label.getFollowed() == 1) {
                    _isFollow = true;
                    followup.setText("已关注");
                    followup.setTextColor(_context.getResources().getColor(R.color.main_white));
                    followup.setBackgroundResource(R.drawable.bg_blue_1);
                } else {
                    _isFollow = false;
                    followup.setText("+关注");
                    followup.setTextColor(_context.getResources().getColor(R.color.color_00a6c9));
                    followup.setBackgroundResource(R.drawable.bg_blue_0);
                }
                // Requests the opposite of the current state for this label id. The button keeps
                // its look until onData reports success.
                followup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        labelFetcher.post(label.getId(), !_isFollow);
                    }
                });
                // Tapping the row anywhere outside the button opens the label home for this label.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(), label));
                    }
                });
            }
        }

        /**
         * Acts only on a result with what == 1, a payload and no error, and then flips _isFollow
         * and restyles the button. Example: a button showing followed sends false, and a
         * successful reply switches it to the unfollowed style. On failure nothing changes.
         */
        @Override
        public void onData(Fetcher fetcher, DataWrapper data) {
            if (data.data != null && data.what == 1) {
                ResponseData responseData = (ResponseData) data.data;
                if (responseData.getError() == null) {
                    if (_isFollow) {
                        _isFollow = false;
                        followup.setText("+关注");
                        followup.setTextColor(_context.getResources().getColor(R.color.color_00a6c9));
                        followup.setBackgroundResource(R.drawable.bg_blue_0);
                    } else {
                        _isFollow = true;
                        followup.setText("已关注");
                        followup.setTextColor(_context.getResources().getColor(R.color.main_white));
                        followup.setBackgroundResource(R.drawable.bg_blue_1);
                    }
                }
            }

        }

    }


    /**
     * 水平展示标签的holder
     */
    public static class LabelHorizontalHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {
        @Bind(R.id.header_img)
        ImageView headerImg;

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.content_count)
        TextView contentCount;
        @Bind(R.id.follow_count)
        TextView followCount;
        @Bind(R.id.followup)
        TextView followup;
        @Bind(R.id.bottom_line)
        View bottomLine;
        /**
         * Same follow-state rule as LabelVerticalHolder: set on bind and flipped only by a
         * successful onData.
         */
        boolean _isFollow;
        PostLabelFetcher labelFetcher;
        FragmentX _fragmentX;

        /**
         * Inflates the horizontal label layout and registers this holder with its own fetcher.
         */
        public LabelHorizontalHolder(FragmentX fragmentX, ViewGroup parent) {
            super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_label, parent, false));
            ButterKnife.bind(this, itemView);
            this.labelFetcher = new PostLabelFetcher(fragmentX.getContext());
            labelFetcher.takeView(this);
            _fragmentX = fragmentX;

        }

        /**
         * Works like LabelVerticalHolder.onBind and adds the content and follower counts. For
         * example, 8 and 120 give "8篇内容" and "120人关注". The name is only set when it is non-empty.
         */
        public void onBind(Item label) {
            if (label != null) {
                if (TextUtils.isEmpty(label.getImage())) {
                    headerImg.setImageResource(R.drawable.ic_launcher);
                } else {
                    Glide.with(_fragmentX).load(label.getImage()).centerCrop().into(headerImg);
                }
                if (!TextUtils.isEmpty(label.getName())) {
                    name.setText(label.getName());
                }
                contentCount.setText(label.getContentCount() + "篇内容");
                followCount.setText(label.getFollowerCount() + "人关注");
                if (label.getFollowed() == 1) {
                    _isFollow = true;
                    followup.setText("已关注");
                    followup.setTextColor(_fragmentX.getResources().getColor(R.color.main_white));
                    followup.setBackgroundResource(R.drawable.bg_blue_1);
                } else {
                    _isFollow = false;
                    followup.setText("+关注");
                    followup.setTextColor(_fragmentX.getResources().getColor(R.color.color_00a6c9));
                    followup.setBackgroundResource(R.drawable.bg_blue_0);
                }

                followup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the opposite of the displayed state. The restyle waits for onData.
                        labelFetcher.post(label.getId(), !_isFollow);
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _fragmentX.startActivity(LabelHomeFragment.buildPickIntent(_fragmentX.getContext(), label));
                    }
                });
            }
        }

        /**
         * Same handling as LabelVerticalHolder.onData: only a what == 1 result with no error
         * toggles the button.
         */
        @Override
        public void onData(Fetcher fetcher, DataWrapper data) {
            if (data.data != null && data.what == 1) {
                ResponseData responseData = (ResponseData) data.data;
                if (responseData.getError() == null) {

                    if (_isFollow) {
                        _isFollow = false;
                        followup.setText("+关注");
                        followup.setTextColor(_fragmentX.getResources().getColor(R.color.color_00a6c9));
                        followup.setBackgroundResource(R.drawable.bg_blue_0);
                    } else {
                        _isFollow = true;
                        followup.setText("已关注");
                        followup.setTextColor(_fragmentX.getResources().getColor(R.color.main_white));
                        followup.setBackgroundResource(R.drawable.bg_blue_1);
                    }
                }
            }

        }

    }

    /**
     * Row for news items: the first tag as a header, then the cover, a favorite count, the
     * creation time, the author and the title. A tap opens the note detail.
     */
    public static class NewHolder extends BaseHolder implements View.OnClickListener {
        @Bind(R.id.header_img)
        ImageView headerImg;
        @Bind(R.id.comment)
        TextView _counter;
        @Bind(R.id.time)
        TextView _time;
        @Bind(R.id.tag)
        TextView _tag;
        @Bind(R.id.content_img)
        ImageView _contentImage;
        @Bind(R.id.author)
        TextView _author;
        @Bind(R.id.title)
        TextView _title;
        @Bind(R.id.tag_wrap)
        View _tagsWrap;

        /**
         * Post from the last onBind, read by both click handlers.
         */
        PostV2<String> _postV2;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        FragmentX _context;

        /**
         * Makes the row clickable before ButterKnife binds the annotated views.
         */
        public NewHolder(FragmentX context, ViewGroup parent) {
            super(LayoutInflater.from(context.getContext())
                    .inflate(R.layout.item_new, parent, false));
            _context = context;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Guards against a null post, null or empty tags and a null first tag before opening the
         * label home. The lambda that onBind sets on the same view takes over once tags exist.
         */
        @OnClick(R.id.tag_wrap)
        void OnTagWrapClick() {
            if (_postV2 != null && _postV2.getTags() != null && !_postV2.getTags().isEmpty() && _postV2.getTags().get(0) != null) {
                _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(), _postV2.getTags().get(0)));
            }
        }

        @Override
        public void onBind(PostV2 postV2) {
            this._postV2 = postV2;

            // getTags() must be non-null. An empty list hides the header, and otherwise only the
            // first tag is used.
            if (!this._postV2.getTags().isEmpty()) {
                _tagsWrap.setVisibility(View.VISIBLE);
                Item item = this._postV2.getTags().get(0);
                Glide.with(_context).load(item.getImage()).centerCrop()
                        .placeholder(R.drawable.ic_place_holder).into(headerImg);
                _tag.setText(item.getName());
                _tagsWrap.setOnClickListener((view)->{
                    _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(),item));
                });
            } else {
                _tagsWrap.setVisibility(View.GONE);
            }
            Glide.with(_context).load((postV2.getCoverImage())).placeholder(R.drawable.ic_place_holder).into(_contentImage);
            Counter counter = postV2.getCounter();
            if (counter != null) {
                // The forward count is always shown as 0, and only the favorite count comes from
                // the counter. For example, fav 7 gives "0 转发 · 7 收藏". A null counter leaves the
                // old text.
                _counter.setText("0 转发 · " + counter.getFav() + " 收藏");
            }
            if (postV2.getCreatedAt() != null) {
                _time.setText(format.format(postV2.getCreatedAt()));
            }
            if (postV2.getAuthor() != null) {
                _author.setText(postV2.getAuthor().getNickname());
            }
            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }
        }

        /**
         * Notifies the item listener, then opens the note detail with REQUEST_FOR_NOTE unless the
         * post id is 0.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            Post post = new Post();
            post.setId(_postV2.getId());
            post.setTitle(_postV2.getTitle());
            if (post.getId() == 0) {
                return;
            }
            _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(_context.getContext(),post),REQUEST_FOR_NOTE);
        }
    }


    /**
     * Base class for the post rows. It holds the item-click listener that NoteHolder, LiveHolder,
     * VideoHolder and NewHolder notify at the start of onClick, and a default onBind.
     */
    public static abstract class BaseHolder extends RecyclerView.ViewHolder {
        /**
         * Null until setOnItemClickListener is called. Every onClick that uses it checks for null
         * first.
         */
        protected OnItemClickListener mOnItemClickListener;

        public interface OnItemClickListener {
            void OnItemClick(PostV2 postV2);

        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            mOnItemClickListener = itemClickListener;
        }

        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default. Each post row subclass overrides it to fill its views from the
         * post.
         */
        public void onBind(PostV2 postV2) {
        }
    }

    /**
     * Request code used for every note-detail launch in these holders. The host fragment sees it
     * in onActivityResult.
     */
    public static final int REQUEST_FOR_NOTE = 0x1001;
}
