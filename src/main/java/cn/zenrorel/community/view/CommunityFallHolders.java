/*
 * Provides the RecyclerView view holders for a community feed and its waterfall grid: label rows
 * with follow buttons, a label grid, training course cards, article and note tiles, and video,
 * live and news cards. Each holder inflates its own layout from a FragmentX in its constructor,
 * looks up its views once, and in onBind copies fields of a PostV2 or label Item into them,
 * loading images with Glide. Clicks open detail screens through intents built by other fragments
 * or through the in-app web view, and several holders first hand the post to an optional item
 * listener. Follow and like taps send requests through fetchers. Follow results that come back to
 * a holder's onData update its button or mark the author as followed, while likes are shown at
 * once. Shared static helpers compute waterfall tile heights, relative time labels and rows of tag
 * chips.
 */
package cn.zenrorel.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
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
import cn.zenrorel.core.widget.AutoLinefeedLayout;
import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.core.widget.NiceImageView;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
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
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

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

public class CommunityFallHolders {
    /**
     * Request code that the article, note, video and live holders pass to startActivityForResult
     * when they open a detail screen, so the hosting fragment can match the result it gets back.
     */
    public static final int REQUEST_FOR_NOTE = 0x1001;

    /**
     * Relative time label for an ISO-8601 timestamp; DateTime.parse throws on any other shape.
     * Under 60 minutes it shows minutes, then whole hours, and from 23 hours on a yyyy/MM/dd date.
     * 30 minutes gives "30分钟前" and 150 minutes gives "2小时前". Null or empty input gives "".
     */
    static String getTimeString(String updateAt) {
        if (TextUtils.isEmpty(updateAt)) return "";
        // Both values are absolute instants, so the zone chosen for now does not change the hour
        // or minute differences.
        DateTime now = DateTime.now(DateTimeZone.UTC);
        DateTime dt = DateTime.parse(updateAt);
        int hours = Hours.hoursBetween(dt, now).getHours();
        int minutes = Minutes.minutesBetween(dt, now).getMinutes();
        // Hours are checked first and Hours.hoursBetween truncates, so a gap of 22 hours 59
        // minutes still reads as 22小时前 rather than a date.
        if (hours >= 23) {
            // toLocalDateTime uses the offset parsed from the input string, so the printed day is
            // the one in the timestamp's own offset, not the device zone.
            return dt.toLocalDateTime().toString("yyyy/MM/dd");
        } else if (hours >= 1) {
            return String.valueOf(hours) + "小时前";
        } else {
            return String.valueOf(minutes) + "分钟前";
        }
    }

    /**
     * Replaces the container's children with one plain gray chip per item, in list order: 12sp
     * text, 10dp horizontal padding, a fixed 24dp height and a 12dp gap on the right. The chips
     * get no click handler, and wrapping into lines is left to the container. data is iterated
     * directly, so it must not be null.
     */
    static void addLayout(Context mContext, ViewGroup container, List<Item> data) {
        // Clearing first lets the same container be rebound without stacking chips from an earlier
        // item.
        container.removeAllViews();
        for (final Item item : data) {
            TextView view = new TextView(mContext);
            view.setBackgroundColor(Color.parseColor("#f6f6f6"));
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(container.getResources().getColor(R.color.text_gray_sub));
            view.setPadding(DimenUtils.dip2px(mContext, 10), 0, DimenUtils.dip2px(mContext, 10), 0);
            view.setText(item.getName());
            ViewGroup.MarginLayoutParams layoutParams =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 24));
            layoutParams.rightMargin = DimenUtils.dip2px(mContext, 12);
            container.addView(view, layoutParams);
        }
    }

    /**
     * Lays tag chips into a RelativeLayout. It first groups them into rows by measured width, then
     * places only the first row, with each chip to the right of the one before it. Despite its
     * name, paddingRight is a width in pixels, and 0 means the full display width. Tapping a chip
     * opens that label's home screen. A null list leaves the layout untouched. The first row is
     * read without a size check, so callers in this file pass only non-empty lists.
     */
    static void initLayout(Context mContext, int paddingRight, RelativeLayout relativeLayout, List<Item> data) {
        if (data == null) return;
        relativeLayout.removeAllViews();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The fallback covers a zero width, which is what a caller passes when it hands in
        // getWidth() of a view that has not been laid out yet.
        int width = paddingRight == 0 ? wm.getDefaultDisplay().getWidth() : paddingRight;

        // This off-screen TextView, at the chips' 10sp size, supplies the Paint used to measure
        // tag text, so the row breaks match what the real chips render.
        TextView textView = new TextView(mContext);
        textView.setTextSize(10);

        int displayW = width - DimenUtils.dip2px(mContext, 24);
        int paddingX = 10;// 右边距
        final int dp11 = DimenUtils.dip2px(mContext, 11);
        final int dp2 = DimenUtils.dip2px(mContext, 2);

        int max_count_limit = 1;// 最多显示的总行数
        List<List<Item>> arrayList = new ArrayList<>();
        List<Item> itemList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            Item label = data.get(i);
            // Each chip's footprint is its text width, plus 11dp of padding on each side, plus the
            // 10dp right margin. Example at density 3 with a width of 1080: a row starts with 1080
            // - 72 = 1008px. A tag whose text measures 90px costs 90 + 66 + 30 = 186px, which
            // leaves 822px for the next tag.
            float currentTagW = textView.getPaint().measureText(label.getName()) + dp11 * 2 + DimenUtils.dip2px(mContext, paddingX);
            // A tag that does not fit starts a new row list. The row budget is reset and then
            // charged for that tag, so a tag wider than a whole row still becomes the only member
            // of its own row.
            if (displayW > currentTagW) {
                displayW = (int) (displayW - currentTagW);
                itemList.add(label);
            } else {
                itemList = new ArrayList<>();
                displayW = width - DimenUtils.dip2px(mContext, 24);
                displayW = (int) (displayW - currentTagW);
                itemList.add(label);
            }
            // A row list is added once, when its first tag goes in. Later tags mutate the same
            // list object, which is already contained.
            if (!arrayList.contains(itemList)) {
                arrayList.add(itemList);
            }
        }
        // Only the first max_count_limit rows are rendered, so tags that spilled into later rows
        // are measured but not shown.
        for (int i = 0; i < max_count_limit; i++) {
            List<Item> arrayListItem = arrayList.get(i);
            for (int j = 0; j < arrayListItem.size(); j++) {
                final Item item = arrayListItem.get(j);
                TextView tvTag = new TextView(mContext);
                tvTag.setGravity(Gravity.CENTER);
                tvTag.setTextSize(10);
                tvTag.setBackgroundResource(R.drawable.bg_light_blue_2);
                tvTag.setTextColor(mContext.getResources().getColor(R.color.color_00a8c8));
                tvTag.setSingleLine(true);

                tvTag.setText(item.getName());
                tvTag.setTag(false);
                tvTag.setPadding(dp11, dp2, dp11, dp2);
                RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Ids encode row and column as (row + 1) * 1000 + column. For example, the third
                // chip of row 0 gets 1002 and is placed right of 1001. The first chip's RIGHT_OF
                // target (999) and row 0's BELOW target (0) match no sibling, so that chip sits at
                // the top-left.
                int id = (i + 1) * 1000 + j;
                tvTag.setId(id);
                tvTag.setClickable(true);
                tvParams.addRule(RelativeLayout.BELOW, i * 1000);
                tvParams.addRule(RelativeLayout.RIGHT_OF, id - 1);
                // The 10dp top margin sits above the chip, and the 10dp right gap is the same one
                // charged in the width measurement, which keeps the layout and the row math in
                // step.
                tvParams.setMargins(0, DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, paddingX), 0);
                relativeLayout.addView(tvTag, tvParams);
                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra true argument selects a different buildPickIntent overload
                        // from the two-argument one that the label holders use.
                        mContext.startActivity(LabelHomeFragment.buildPickIntent(mContext, item, true));
                    }
                });
            }
        }

    }

    /**
     * Row for a single label, showing its image, name, content and follower counts, and a follow
     * button. Each holder owns a PostLabelFetcher registered to itself, so follow responses come
     * back to this holder's onData. Follow state lives in _isFollow: onBind seeds it from the
     * label, and onData flips it after a successful request.
     */
    public static class LabelHorizontalHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {
        ImageView headerImg;
        TextView name;
        TextView contentCount;
        TextView followCount;
        TextView followup;
        View bottomLine;
        PostLabelFetcher labelFetcher;
        /**
         * Current follow state shown on the button; the next tap requests its opposite.
         */
        boolean _isFollow;
        FragmentX _fragmentX;

        void initView() {
            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            name = (TextView) itemView.findViewById(R.id.name);
            contentCount = (TextView) itemView.findViewById(R.id.content_count);
            followCount = (TextView) itemView.findViewById(R.id.follow_count);
            followup = (TextView) itemView.findViewById(R.id.followup);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

        public LabelHorizontalHolder(FragmentX fragment, ViewGroup parent) {
            // Inflating with attachToRoot false leaves attaching the item view to the
            // RecyclerView.
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_label, parent, false));
            initView();
            labelFetcher = new PostLabelFetcher(fragment.getContext());
            // Registering in the constructor means a follow response can reach onData even before
            // any tap has happened.
            labelFetcher.takeView(this);
            _fragmentX = fragment;
        }

        public void onBind(final Item label) {
            if (label == null) return;
            // A label without an image falls back to the default author icon; otherwise Glide
            // loads the image center-cropped.
            if (TextUtils.isEmpty(label.getImage())) {
                headerImg.setImageResource(R.drawable.ic_author);
            } else {
                Glide.with(_fragmentX).load(label.getImage()).centerCrop().into(headerImg);
            }
            if (!TextUtils.isEmpty(label.getName())) {
                name.setText(label.getName());
            }

            // Counts are printed as plain numbers followed by the unit text; for example, 12
            // contents and 340 followers read 12篇内容 and 340人关注.
            contentCount.setText(label.getContentCount() + "篇内容");
            followCount.setText(label.getFollowerCount() + "人关注");
            // Only a followed value of exactly 1 counts as followed; any other value shows the +关注
            // style.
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
                    // Sends the opposite of the current state. The button does not change here but
                    // in onData once the request succeeds, so a request that reports an error
                    // leaves it as it was.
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

        @Override
        public void onData(Fetcher fetcher, DataWrapper data) {
            // Null payloads are ignored. Otherwise, a POST result with no error flips the button
            // to the other state, mirroring the two branches of onBind. data.data is cast to
            // ResponseData, so POST results must carry that type.
            if (data.data == null) return;
            if (data.what == PostLabelFetcher.POST && ((ResponseData) data.data).getError() == null) {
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

    /**
     * Has the same follow-button behavior as LabelHorizontalHolder, but shows only image and name.
     * Its two constructors inflate different layouts that share the same view ids.
     */
    public static class LabelVerticalHolder extends RecyclerView.ViewHolder implements Fetcher.View<DataWrapper> {
        ImageView headerImg;
        TextView followup;
        TextView name;

        PostLabelFetcher labelFetcher;
        boolean _isFollow;
        FragmentX _context;

        public LabelVerticalHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_label_list, parent, false));
            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            followup = (TextView) itemView.findViewById(R.id.followup);
            name = (TextView) itemView.findViewById(R.id.name);
            labelFetcher = new PostLabelFetcher(fragment.getContext());
            labelFetcher.takeView(this);
            _context = fragment;
        }

        /**
         * flag is not read. Choosing this constructor is what selects item_label_vertical, the
         * layout used by the cells of LabelListHolder's grid.
         */
        public LabelVerticalHolder(FragmentX fragment, ViewGroup parent, boolean flag) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_label_vertical, parent, false));
            headerImg = (ImageView) itemView.findViewById(R.id.header_img);
            followup = (TextView) itemView.findViewById(R.id.followup);
            name = (TextView) itemView.findViewById(R.id.name);
            labelFetcher = new PostLabelFetcher(fragment.getContext());
            labelFetcher.takeView(this);
            _context = fragment;
        }

        public void onBind(final Item label) {
            if (label == null) return;
            if (TextUtils.isEmpty(label.getImage())) {
                headerImg.setImageResource(R.drawable.ic_author);
            } else {
                Glide.with(_context).load(label.getImage()).centerCrop().into(headerImg);
            }
            // Unlike the horizontal row, an empty name is still set here; only a null name is
            // skipped.
            if (label.getName() != null) {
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
            followup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelFetcher.post(label.getId(), !_isFollow);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _context.startActivity(LabelHomeFragment.buildPickIntent(_context.getContext(), label));
                }
            });
        }

        @Override
        public void onData(Fetcher fetcher, DataWrapper data) {
            if (data.data == null) return;
            if (data.what == PostLabelFetcher.POST && ((ResponseData) data.data).getError() == null) {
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

    /**
     * Feed item that shows a post's tags as a four-column grid of LabelVerticalHolder cells with a
     * fixed 115dp height, plus a link that opens the hot label list.
     */
    public static class LabelListHolder extends CommunityHolders.BaseHolder {

        RecyclerView _list;
        ArrayList<Item> _tagList;
        FragmentX _fragmentX;

        public LabelListHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.holder_label_list, parent, false));
            _list = (RecyclerView) itemView.findViewById(R.id.list);
            _fragmentX = fragment;
            itemView.findViewById(R.id.more_tags).setOnClickListener(v -> onMoreTagsClick());
        }

        @Override
        public void onBind(PostV2 postV2) {
            // A null post leaves the previous grid in place. Each bind installs a fresh layout
            // manager and a fresh adapter. The adapter reads _tagList when the grid lays out, so
            // the post's tag list must be non-null by then.
            if (postV2 != null) {
                _tagList = postV2.getTags();
                GridLayoutManager manager = new GridLayoutManager(_fragmentX.getContext(), 4, GridLayoutManager.VERTICAL, false);
                _list.setLayoutManager(manager);
                ViewGroup.LayoutParams lp = _list.getLayoutParams();
                // A fixed height keeps the grid the same size whatever the number of tags.
                lp.height = DimenUtils.dip2px(_fragmentX.getContext(), 115);
                _list.setLayoutParams(lp);
                _list.setAdapter(new LabelAdapter());
                _list.getAdapter().notifyDataSetChanged();
            }
        }

        void onMoreTagsClick() {
            _fragmentX.startActivity(LabelHotListFragment.buildPickIntent(_fragmentX.getContext()));
        }

        /**
         * Adapter over the enclosing holder's _tagList; every cell uses the vertical-label layout
         * through the three-argument constructor.
         */
        class LabelAdapter extends RecyclerView.Adapter<LabelVerticalHolder> {
            @Override
            public LabelVerticalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LabelVerticalHolder(_fragmentX, parent, true);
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
     * Returns a waterfall tile height in pixels, cycling through three aspect ratios of a
     * half-screen column width so that neighboring tiles differ. The column width is (screen width
     * - 24dp) / 2. position is shifted by one, and its remainder mod 3 picks the ratio, while type
     * (0, 1 or 2) picks which of three orders the cycle follows. Any other type returns 0.
     */
    public static int getHeight(int position, Context mContext, int type) {
        position = position + 1;
        int mHeight = 0;
        // Example at 1080px and density 3: (1080 - 72) / 2 = 504, which gives 504 for square, 504
        // * 10 / 16 = 315 for wide and 504 * 4 / 3 = 672 for tall.
        int mImgWidth = (DimenUtils.getScreenWidth(mContext) - DimenUtils.dip2px(mContext, 24)) / 2;
        // For type 2 the order is tall, wide, square for remainders 1, 2, 0. A passed position of
        // 0 becomes 1, and 1 % 3 is 1, so it gets the 4/3 height.
        if (type == 2) {
            if (position % 3 == 0) {
                mHeight = mImgWidth;
            } else if (position % 3 == 2) {
                mHeight = mImgWidth * 10 / 16;
            } else if (position % 3 == 1) {
                mHeight = mImgWidth * 4 / 3;
            } else {
                // Reached only when the shifted position is negative, since Java's % then returns
                // a negative remainder.
                mHeight = mImgWidth * 4 / 3;
            }
        } else if (type == 1) {
            // For type 1 the order is wide (10/16), tall (4/3), square for remainders 1, 2, 0.
            if (position % 3 == 0) {
                mHeight = mImgWidth;
            } else if (position % 3 == 2) {
                mHeight = mImgWidth * 4 / 3;
            } else if (position % 3 == 1) {
                mHeight = mImgWidth * 10 / 16;
            } else {
                mHeight = mImgWidth * 10 / 16;
            }
        } else if (type == 0){

            // For type 0 the order is tall, square, wide for remainders 1, 2, 0. For example, a
            // shifted position of 3 gives 504 * 10 / 16 = 315 at the example width.
            if (position %3 == 0){
                mHeight = mImgWidth * 10 / 16;
            } else if (position % 3 == 2){
                mHeight = mImgWidth;
            } else if (position % 3 == 1){
                mHeight = mImgWidth * 4 / 3;
            } else{
                mHeight = mImgWidth * 4 /3;
            }
        }
        return mHeight;
    }

    /**
     * Card for a training course post. onBind decodes the post body as TrainingDetail and fills in
     * author, cover, schedule, location, price range and sale status. Live-streamed courses show
     * the stream time and a status badge in place of the period dates. A click may record history
     * and notify an optional OnTrainingClickedListener. It then opens the course detail, the
     * form's URL for an enrolled user, or the live detail screen.
     */
    public static class TrainingHolder extends CommunityHolders.BaseHolder implements View.OnClickListener {
        PostV2 _post;
        ImageView _tagImage;
        TextView _tvName;
        ImageView _contentImg;
        TextView _tvTitle;
        TextView _tvTime;
        TextView _tvAddress;
        TextView _tvPrice;
        ImageView _sellStatus;
        View _studyCode;
        View _tvGift;
        TextView _type;
        View _tagsWrap;
        View _topAbout;
        TextView _itemText;
        TextView _videoStatus;
        View _videoPlay;
        private OnTrainingClickedListener mOnTrainingClickedListener;

        /**
         * Three y letters still print the full year, because SimpleDateFormat abbreviates only
         * when there are exactly two.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyy/MM/dd");
        /**
         * formatSource parses the live source's start and end strings; the other formatters only
         * print.
         */
        SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        SimpleDateFormat formatEnd = new SimpleDateFormat("MM/dd HH:mm");
        SimpleDateFormat formatEndH = new SimpleDateFormat("HH:mm");
        FragmentX _context;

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
            // Tapping the author strip opens the author's profile instead of the course.
            _tagsWrap.setOnClickListener(v -> OnTagWrapClick());
            // consumes clicks so they do not reach the item
            _topAbout.setOnClickListener(v -> {
            });
        }

        @Override
        public void onBind(PostV2 postV2) {
            _post = postV2;
            if (_post.getAuthor() != null) {
                Glide.with(_context).load(_post.getAuthor().getAvatar().getThumbnailUrl())
                        .fitCenter()
                        .placeholder(Tools.getGenderRes(_post.getAuthor().getGender()))
                        .into(_tagImage);
                _tvName.setText(_post.getAuthor().getNickname());
            }
            // topIndex 0 hides the section header. A value of 1 labels it as featured courses, and
            // any other value labels it as all courses. Only the left compound drawable is
            // swapped; the other three are kept.
            if (postV2.topIndex == 0) {
                _topAbout.setVisibility(View.GONE);
            } else {
                _topAbout.setVisibility(View.VISIBLE);
                Drawable[] drawables = _itemText.getCompoundDrawables();
                if (postV2.topIndex == 1) {
                    drawables[0] = _context.getContext().getResources().getDrawable(R.drawable.ic_boutique_train);
                    _itemText.setText("精品课程");
                } else {
                    drawables[0] = _context.getContext().getResources().getDrawable(R.drawable.ic_train_all);
                    _itemText.setText("全部课程");
                }
                // Drawables loaded from resources carry no bounds, so they are set with their
                // intrinsic bounds.
                _itemText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            Glide.with(_context)
                    .load(postV2.getCoverImage())
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImg);

            // Every course-specific field comes from the body, so a post without a body shows only
            // author, cover and title.
            if (postV2.getBody() != null) {
                TrainingDetail detail = (TrainingDetail) postV2.getBodyDetail(TrainingDetail.class);
                if (detail.getType() != null) {
                    _type.setText(detail.getType().getDisplayName());
                }
                // A live source switches the card to live mode: the summary takes the time line,
                // and the address line carries the stream time.
                if (postV2.getLiveSource() != null) {
                    _videoStatus.setVisibility(View.VISIBLE);
                    _tvTime.setText(postV2.getSummary());
                    _tvAddress.setVisibility(View.VISIBLE);
                    String time = "";
                    Date startDate = null;
                    Date endDate = null;
                    // A missing or unparseable time stays null and simply drops out of the label;
                    // the exception is only printed.
                    if (!TextUtils.isEmpty(postV2.getLiveSource().startAt)) {
                        try {
                            startDate = formatSource.parse(postV2.getLiveSource().startAt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(postV2.getLiveSource().endAt)) {
                        try {
                            endDate = formatSource.parse(postV2.getLiveSource().endAt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When start and end fall on the same day, the label is formatStart's date and
                    // time, then ' - ', then only the end's HH:mm. Across days, the end part shows
                    // MM/dd HH:mm. With only an end time and no start, the label stays empty.
                    if (startDate != null) {
                        time = formatStart.format(startDate);
                    }
                    if (startDate != null && endDate != null) {
                        if (YMD.ymd(startDate) == YMD.ymd(endDate)) {
                            time = time + " - " + formatEndH.format(endDate);
                        } else {
                            time = time + " - " + formatEnd.format(endDate);
                        }
                    }
                    _tvAddress.setText("直播时间:" + time);
                    _videoPlay.setVisibility(View.GONE);
                    // status 1 wins over extStatus, so a stream that is live shows 直播中 even when
                    // extStatus is 0. Otherwise, extStatus 0 means a preview, and any other value
                    // is treated as a replay: the badge and address are hidden and the play icon
                    // is shown.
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
                    _videoStatus.setVisibility(View.GONE);
                    _videoPlay.setVisibility(View.GONE);
                    // Forms 2 and 4 get the play icon. The time text and visibilities chosen in
                    // this block are set again after the date range below is built.
                    if (detail.form != null) {
                        if (TextUtils.equals(detail.form.value, "2") || TextUtils.equals(detail.form.value, "4")) {
                            _tvTime.setText(postV2.getSummary());
                            if (TextUtils.equals(detail.form.value, "4")) {
                                _tvAddress.setVisibility(View.GONE);
                            } else {
                                _tvAddress.setVisibility(View.VISIBLE);
                            }
                        }
                        if ("2".equals(detail.getForm().value) || "4".equals(detail.getForm().value)) {
                            _videoPlay.setVisibility(View.VISIBLE);
                        } else {
                            _videoPlay.setVisibility(View.GONE);
                        }
                    }
                    String time = "";
                    if (detail.getPeroids() != null) {
                        long start = 0;
                        long end = 0;
                        // The date range runs from the earliest non-zero period start to the
                        // latest period end, both in epoch milliseconds. Example: starts 0, 500
                        // and 300 with ends 800, 900 and 0 give a start of 300 and an end of 900.
                        // Zero starts are skipped, so an unset period cannot pull the range back
                        // to the epoch.
                        for (Peroid peroid : detail.getPeroids()) {
                            if (peroid.start != 0 && (start == 0 || start > peroid.start)) {
                                start = peroid.start;
                            }
                            if (end < peroid.end) {
                                end = peroid.end;
                            }
                        }
                        // Each bound is added only when it was found. A missing start yields ' -
                        // end', and a missing end yields just the start date.
                        if (start != 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(start);
                            time = format.format(calendar.getTime());
                        }
                        if (end != 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(end);
                            time = time + " - " + format.format(calendar.getTime());
                        }
                    }
                    _tvTime.setText("日期: " + time);
                    _tvAddress.setText("地点: " + detail.getAddress());
                    _tvTime.setVisibility(View.VISIBLE);
                    _tvAddress.setVisibility(View.VISIBLE);
                }

                // The upper price is the highest sale price, floored at 0 by its initial value,
                // and the range is shown only when it exceeds minPrice. Example: sales of 1000 and
                // 3000 with minPrice 1000 give ￥, the formatted 1000, a dash, then the formatted
                // 3000. The card reads free whenever no sale price is above 0, whatever minPrice
                // is.
                long maxPrice = 0;
                if (detail.sales != null) {
                    for (Sale sale : detail.sales) {
                        if (maxPrice < sale.price) {
                            maxPrice = sale.price;
                        }
                    }
                }
                StringBuilder price = new StringBuilder();
                price.append("￥");
                price.append(FormatUtils.getSimplePrice(detail.minPrice));
                if (maxPrice > detail.minPrice) {
                    price.append("-" + FormatUtils.getSimplePrice(maxPrice));
                }
                if (maxPrice <= 0) {
                    _tvPrice.setText("免费");
                    _tvPrice.setTextColor(_context.getResources().getColor(R.color.color_green));
                    _tvPrice.setBackgroundResource(R.drawable.bg_green_light);
                    // Both the free and the paid style set size, color, background and padding
                    // each time, because a reused holder may still carry the other style.
                    _tvPrice.setTextSize(14);
                    _tvPrice.setPadding(DimenUtils.dip2px(_context.getContext(), 18), 0,
                            DimenUtils.dip2px(_context.getContext(), 18), 0);
                } else {
                    _tvPrice.setTextSize(16);
                    _tvPrice.setText(price.toString());
                    _tvPrice.setTextColor(_context.getResources().getColor(R.color.color_ff8a00));
                    _tvPrice.setBackgroundResource(R.drawable.bg_write);
                    _tvPrice.setPadding(0, 0, 0, 0);
                }

                // The sold-state badge is hidden only while the course is before its deadline and
                // getAvaliableSale() is above 0. Otherwise, a passed deadline takes precedence
                // over the sold-out image.
                if (!detail.isDeadline() && detail.getAvaliableSale() > 0) {
                    _sellStatus.setVisibility(View.GONE);
                } else {
                    _sellStatus.setVisibility(View.VISIBLE);
                    if (detail.isDeadline()) {
                        _sellStatus.setImageResource(R.drawable.ic_train_deadline);
                    } else {
                        _sellStatus.setImageResource(R.drawable.ic_train_sellout);
                    }
                }
                if (TextUtils.isEmpty(detail.getCredit())) {
                    _studyCode.setVisibility(View.GONE);
                } else {
                    _studyCode.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(detail.getComplimentary())) {
                    _tvGift.setVisibility(View.GONE);
                } else {
                    _tvGift.setVisibility(View.GONE);
                }
            }
            _tvTitle.setText(postV2.getTitle());
        }

        @Override
        public void onClick(View v) {
            // Course history is recorded only when the host is the overall training list. The
            // listener is called next, and navigation follows whether or not a listener is set.
            if (_context instanceof OverallTrainningFragment) {
                ((OverallTrainningFragment) _context).addHistory();
            }
            if (mOnTrainingClickedListener != null) {
                mOnTrainingClickedListener.onClick(_post);
            }
            TrainingDetail detail = (TrainingDetail) _post.getBodyDetail(TrainingDetail.class);
            if (_post.getLiveSource() == null) {
                // Without a live source, forms 2, 3 and 4 check enrollment. If an order with
                // enroll_status 2 exists, the form's URL opens through NavigationUtil; otherwise
                // the course detail opens. Every other form opens the course detail directly.
                if (!"2".equals(detail.form.value) && !"3".equals(detail.form.value)
                        && !"4".equals(detail.form.value)) {
                    _context.startActivity(TrainingDetailFragment.buildPickIntent(_context.getContext(), _post.getId()));
                } else {
                    List<Order> orders = detail.getOrders();
                    Order enrolledOrder = null;
                    if (orders != null) {
                        for (Order order : orders) {
                            if ("2".equals(order.enroll_status.value)) {
                                enrolledOrder = order;
                                break;
                            }
                        }
                    }
                    if (enrolledOrder != null) {
                        NavigationUtil.handle(_context.getContext(), Uri.parse(detail.form.url));
                    } else {
                        _context.startActivity(TrainingDetailFragment.buildPickIntent(_context.getContext(), _post.getId()));
                    }
                }
            } else {
                // Live courses open the V2 detail screen, which receives the whole post rather
                // than just its id.
                _context.startActivity(TrainingDetailV2Fragment.buildPickIntent(_context.getContext(), _post));
            }
        }

        /**
         * Stores the listener that onClick calls with the bound post before navigating; passing
         * null removes it.
         */
        public void setOnPatientClickedListener(OnTrainingClickedListener mOnTrainingClickedListener) {
            this.mOnTrainingClickedListener = mOnTrainingClickedListener;
        }

        void OnTagWrapClick() {
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(), _post.getAuthor()));
        }

        public interface OnTrainingClickedListener {
            void onClick(PostV2 post);
        }
    }

    /**
     * 文章
     */
    public static class ArticleHolder extends CommunityHolders.BaseHolder implements Fetcher.View<DataWrapper>, View.OnClickListener {
        /**
         * helping is shown only for anonymous posts, in place of the medal and certification
         * views.
         */
        TextView helping;
        PostV2 _post;
        CircleImageView headerImg;
        TextView name;

        LinearLayout videoWrap;
        TextView videoType;
        FrameLayout contentWrap;
        NiceImageView contentImg;
        NiceImageView videoImage;

        TextView support;
        TextView certify;
        LinearLayout supportWrap;
        ImageView supportIcon;
        ImageView around;
        TextView yinzi;
        ImageView yinziImag;

        TextView contentText;

        AutoLinefeedLayout labels;

        /**
         * _postV2Fetcher sends the like marks. Only _userFetcher is passed to takeView, in onBind,
         * so only its results reach onData.
         */
        PostFetcher _postV2Fetcher;
        FragmentX _context;
        UserFetcher _userFetcher;

        void initView() {
            helping = (TextView) itemView.findViewById(R.id.helping);
            headerImg = (CircleImageView) itemView.findViewById(R.id.header_img);
            name = (TextView) itemView.findViewById(R.id.name);
            videoWrap = (LinearLayout) itemView.findViewById(R.id.video_wrap);
            videoImage = (NiceImageView) itemView.findViewById(R.id.video_image);
            videoType = (TextView) itemView.findViewById(R.id.video_type);
            contentWrap = (FrameLayout) itemView.findViewById(R.id.content_wrap);
            contentImg = (NiceImageView) itemView.findViewById(R.id.content_img);
            support = (TextView) itemView.findViewById(R.id.support);
            certify = (TextView) itemView.findViewById(R.id.certify);
            supportWrap = (LinearLayout) itemView.findViewById(R.id.support_wrap);
            supportIcon = (ImageView) itemView.findViewById(R.id.support_icon);
            around = (ImageView) itemView.findViewById(R.id.around);
            yinzi = (TextView) itemView.findViewById(R.id.yinzi);
            yinziImag = (ImageView) itemView.findViewById(R.id.yinzi_imag);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            // Taps on the summary text run the same navigation as taps on the card.
            contentText.setOnClickListener(v ->onClick(v));
        }

        public ArticleHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_article_holder_falls, parent, false));
            // Marking the holder non-recyclable keeps RecyclerView from reusing it for another
            // position, so the per-post state set in onBind and in the like handler stays with its
            // own view.
            setIsRecyclable(false);
            _context = fragment;
            itemView.setOnClickListener(this);
            initView();
            _postV2Fetcher = new PostFetcher(fragment.getContext());
            _userFetcher = new UserFetcher(fragment.getContext());

            // The like request is sent on every tap. The local count, like list and animation
            // change only on the first like, and only when the post carries a selfMark; an
            // already-liked post keeps its display. Example: a post with 12 likes that is not yet
            // liked shows 13, with the current user first in getLikeMarks.
            supportWrap.setOnClickListener(v -> {

                _postV2Fetcher.postMark(_post.getId(), "like");
                if (_post.getSelfMark() != null && _post.getSelfMark().like) {

                } else {
                    if (_post.getSelfMark() != null) {
                        _post.getSelfMark().like = true;
                        _post.getCounter().setLike(_post.getCounter().getLike() + 1);
                        _post.getLikeMarks().add(0, Session.getInstance(_context.getContext()).getCore().getUser());
                        updateCounter();
                        startPraiseAnim();
                        startPraiseAnimAroud();
                    }
                }

            });

            // Avatar taps log the community_user event and then open the author's profile.
            headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _context.onEvent("community_user");
                    _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(), _post.getAuthor()));
                }
            });
        }

        /**
         * The second parameter is passed to getHeight as its type, choosing which ratio cycle this
         * tile follows; the tile's own index comes from getAdapterPosition. Both image wraps are
         * reset to gone first, and then the topic decides which one shows.
         */
        @Override
        public void onBind(PostV2 postV2, int position) {
            int mImgWidth = (DimenUtils.getScreenWidth(_context.getContext()) - DimenUtils.dip2px(_context.getContext(), 24)) / 2;
            // Registering here rather than in the constructor means follow responses reach onData
            // only after the first bind.
            _userFetcher.takeView(this);
            _post = postV2;
            if (postV2.getAuthor() != null) {
                Glide.with(_context).load(postV2.getAuthor().getAvatar().getThumbnailUrl()).fitCenter()
                        .placeholder(Tools.getGenderRes(postV2.getAuthor().getGender()))
                        .into(headerImg);
                name.setText(postV2.getAuthor().getNickname());
            }
            contentText.setText(postV2.getSummary());
            videoWrap.setVisibility(View.GONE);
            contentWrap.setVisibility(View.GONE);
            boolean Authentication = ValidateUtil.isCertification(postV2.getAuthor());
            int icon = Authentication ? R.drawable.ic_idened : R.drawable.ic_uniden;
            certify.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            certify.setText(Authentication ? "已认证" : "未认证");
            // p is the adapter index plus one, and getHeight adds one more, so index 0 enters the
            // ratio cycle as 2.
            int p = getAdapterPosition() + 1;

            // Only the first medal of type content is considered. When the author has no medals,
            // neither view is touched here. The anonymous check at the end of onBind sets these
            // views' visibility again.
            if (postV2.getAuthor() != null) {
                List<Medal> medals = postV2.getAuthor().getMedals();
                if (!ListUtils.isEmpty(medals)) {
                    Medal medal = getMedal("content", medals);
                    if (medal != null && medal.isOwnEnable()) {
                        yinzi.setVisibility(View.VISIBLE);
                        yinzi.setText("" + medal.getMarkValue());
                        yinziImag.setVisibility(View.VISIBLE);
                    } else {
                        yinzi.setVisibility(View.GONE);
                        yinziImag.setVisibility(View.GONE);
                    }
                }
            }

            // For post.live and post.article, the image comes from the linked post's cover and
            // fills videoWrap at column width and the computed height. post.live also labels it
            // from the linked post's topic as a preview, a live stream or a video. post.pictext
            // uses the post's own cover in contentWrap. Other topics show no image.
            if ("post.live".equals(postV2.getTopic())) {
                videoWrap.setVisibility(View.VISIBLE);
                videoType.setVisibility(View.VISIBLE);
                PostV2 _postV2 = postV2.getLinkBody();
                Glide.with(_context)
                        .load(_postV2.getCoverImage())
                        .fitCenter()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_place_holder)
                        .into(videoImage);
                if ("live.preview".equals(_postV2.getTopic())) {
                    videoType.setText("预告");
                } else if ("live.playing".equals(_postV2.getTopic())) {
                    videoType.setText("直播");
                } else {
                    videoType.setText("视频");
                }
                videoImage.getLayoutParams().height = getHeight(p, _context.getContext(), position);
                videoImage.getLayoutParams().width = mImgWidth;
            } else if ("post.article".equals(postV2.getTopic())) {
                videoWrap.setVisibility(View.VISIBLE);
                videoType.setVisibility(View.GONE);
                PostV2 _postV2 = postV2.getLinkBody();
                Glide.with(_context)
                        .load(_postV2.getCoverImage())
                        .fitCenter()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_place_holder)
                        .into(videoImage);
                videoImage.getLayoutParams().height = getHeight(p, _context.getContext(), position);
                videoImage.getLayoutParams().width = mImgWidth;
            } else if ("post.pictext".equals(postV2.getTopic())) {
                videoWrap.setVisibility(View.GONE);
                contentWrap.setVisibility(View.VISIBLE);
                Glide.with(_context)
                        .load(postV2.getCoverImage())
                        .fitCenter()
                        .placeholder(R.drawable.ic_place_holder)
                        .into(contentImg);
                contentImg.getLayoutParams().height = getHeight(p, _context.getContext(), position);
            } else {
                videoWrap.setVisibility(View.GONE);
                contentWrap.setVisibility(View.GONE);
            }

            // The counter refresh is skipped when the post has no counter, because updateCounter
            // reads the counter without a check.
            if (postV2.getCounter() != null) {
                updateCounter();
            }

            // Anonymous posts hide the medal and certification views and show the helping label.
            // Named posts show all three, even when the medal check above hid them.
            if (_post.isAnonymous()) {
                yinziImag.setVisibility(View.GONE);
                yinzi.setVisibility(View.GONE);
                certify.setVisibility(View.GONE);
                helping.setVisibility(View.VISIBLE);

            } else {
                yinziImag.setVisibility(View.VISIBLE);
                certify.setVisibility(View.VISIBLE);
                yinzi.setVisibility(View.VISIBLE);
                helping.setVisibility(View.GONE);
            }

        }

        /**
         * Returns the first medal whose type equals the given string, or null. equals is called on
         * each medal's type, so medal types must be non-null.
         */
        private Medal getMedal(String type, List<Medal> medals) {
            for (Medal medal : medals) {
                if (medal.getType().equals(type)) {
                    return medal;
                }
            }
            return null;
        }

        /**
         * Returns the post's root comments without the deleted ones, as a new list; null or empty
         * input gives an empty list. toBlocking().single() returns at once, because
         * Observable.from over an in-memory list emits synchronously and toList emits exactly one
         * list.
         */
        List<Comment> commentsFilter() {
            ArrayList<Comment> comments = _post.getRootComments();
            if (ListUtils.isEmpty(comments)) {
                return new ArrayList<>();
            }
            return Observable.from(comments).filter(comment -> !comment.isDeleted()).toList().toBlocking().single();
        }


        /**
         * The like count is written only when it is above 0, so a post with no likes keeps
         * whatever text the layout or an earlier binding left. Icon and color follow selfMark.like
         * and stay unchanged when selfMark is null.
         */
        void updateCounter() {
            if (_post.getCounter().getLike() > 0) {
                support.setText(_post.getCounter().getLike() + "");
            }

            if (_post.getSelfMark() == null) {
                return;
            }
            if (_post.getSelfMark().like) {
                supportIcon.setImageResource(R.drawable.ic_praise_blue_small);
                support.setTextColor(_context.getResources().getColor(R.color.main_blue));
            } else {
                supportIcon.setImageResource(R.drawable.ic_praise_gray_small);
                support.setTextColor(_context.getResources().getColor(R.color.color_9397a2));
            }
        }

        /**
         * Swaps in an animation-list drawable and starts it. The resource must be an
         * AnimationDrawable or the cast fails. The icon keeps the animation drawable until
         * updateCounter sets a static icon again.
         */
        void startPraiseAnim() {
            supportIcon.setImageResource(R.drawable.anim_praise_list);
            AnimationDrawable animationDrawable = (AnimationDrawable) supportIcon.getDrawable();
            animationDrawable.start();
        }

        /**
         * Same animation pattern, applied to the around image.
         */
        void startPraiseAnimAroud() {
            around.setImageResource(R.drawable.anim_praise_around_list);
            AnimationDrawable animationDrawable = (AnimationDrawable) around.getDrawable();
            animationDrawable.start();
        }


        /**
         * Builds a minimal Post holding only the id and a title. Posts whose topic is article open
         * the in-app web view for the linked post's id; any other topic opens the native note
         * detail for a result under REQUEST_FOR_NOTE.
         */
        @Override
        public void onClick(View v) {
            Post post = new Post();
            post.setId(_post.getId());
            if("article".equals(_post.getTopic())) {
                post.setTitle("文章详情");
                FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(_context.getContext(), _post.getLinkBody().getId()), true);
            } else {
                post.setTitle("帖子详情");
                _context.startActivityForResult(NoteDetailNativeFragment.buildPickIntent(_context.getContext(), post), REQUEST_FOR_NOTE);
            }

        }

        /**
         * A follow success marks the author as followed by the current user on this post. It also
         * broadcasts a FollowEvent on the default EventBus for subscribers elsewhere.
         */
        @Override
        public void onData(Fetcher fetcher, DataWrapper data) {
            if (data.data == null) return;
            if (data.what == UserFetcher.POST_FOLLOW) {
                _post.isFollowerForCurUser = true;
                EventBus.getDefault().post(new FollowEvent(_post.getAuthor().getId(), true, false));
            }
        }
    }

    /**
     * Waterfall tile for a note post: author strip with certification, first image or video cover
     * sized by getHeight, summary and like control. The like behavior matches ArticleHolder,
     * except that the handler is installed in onBind. A click either reports to
     * mOnItemClickListener or logs an analytics event chosen by the host fragment, and then opens
     * the detail.
     */
    public static class NoteHolder extends CommunityHolders.BaseHolder implements Fetcher.View<DataWrapper> {
        TextView helping;
        PostV2 _postV2;
        CircleImageView headerImg;
        TextView name;
        TextView support;
        TextView certify;
        TextView contentText;
        LinearLayout supportWrap;
        ImageView supportIcon;
        ImageView around;
        TextView yinzi;
        ImageView yinziImag;
        ImageView isIden;
        NiceImageView pictures;
        FrameLayout frame;
        TextView imageCount;
        ImageView videoPlay;
        PostFetcher _postV2Fetcher;
        FragmentX _context;
        boolean _mine;
        AutoLinefeedLayout labels;
        UserFetcher _userFetcher;
        PostFetcher _postFetcherRead;
        /**
         * _type picks between the post and the news analytics event in onClick when the host is a
         * ChannelListFragment; other values log nothing.
         */
        String _type;

        void initView() {
            pictures = (NiceImageView) itemView.findViewById(R.id.pictures);
            isIden = (ImageView) itemView.findViewById(R.id.is_iden);
            name = (TextView) itemView.findViewById(R.id.name);
            certify = (TextView) itemView.findViewById(R.id.certify);
            yinziImag = (ImageView) itemView.findViewById(R.id.yinzi_imag);
            yinzi = (TextView) itemView.findViewById(R.id.yinzi);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            labels = (AutoLinefeedLayout) itemView.findViewById(R.id.labels);
            headerImg = (CircleImageView) itemView.findViewById(R.id.header_img);
            supportIcon = (ImageView) itemView.findViewById(R.id.support_icon);
            around = (ImageView) itemView.findViewById(R.id.around);
            support = (TextView) itemView.findViewById(R.id.support);
            supportWrap = (LinearLayout) itemView.findViewById(R.id.support_wrap);
            helping = (TextView) itemView.findViewById(R.id.helping);
            around = (ImageView) itemView.findViewById(R.id.around);
            frame = (FrameLayout) itemView.findViewById(R.id.frame);
            imageCount = (TextView) itemView.findViewById(R.id.img_count);
            videoPlay = (ImageView) itemView.findViewById(R.id.video_play);
        }

        public void setMine(boolean mine) {
            _mine = mine;
        }

        public NoteHolder(FragmentX fragmentX, ViewGroup parent) {
            super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_community_note_waterfall, parent, false));
            setIsRecyclable(false);
            _context = fragmentX;
            // Card and summary taps both open the detail with hiddenComment set to false.
            itemView.setOnClickListener(v -> onClick(v,false));
            _postV2Fetcher = new PostFetcher(fragmentX.getContext());
            _postFetcherRead = new PostFetcher(fragmentX.getContext());
            _userFetcher = new UserFetcher(fragmentX.getContext());
            // Follow and read results reach onData from these two fetchers; _postV2Fetcher, which
            // sends likes, is not passed to takeView here.
            _userFetcher.takeView(this);
            _postFetcherRead.takeView(this);
            initView();

            headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _context.onEvent("community_user");
                    _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(), _postV2.getAuthor()));
                }
            });

            contentText.setOnClickListener(v ->  onClick(v,false));

        }

        /**
         * type is forwarded to getHeight to pick the ratio cycle. The picture's height is set
         * before any image loads, so the tile has its final height before Glide delivers an image.
         */
        @Override
        public void onBind(PostV2 postV2, int type) {
            _postV2 = postV2;
            if (postV2.getAuthor() != null) {
                User mUser = postV2.getAuthor();
                Glide.with(_context.getContext()).load(mUser.getAvatar().getThumbnailUrl())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(Tools.getGenderRes(mUser.getGender()))
                        .into(headerImg);
                // This holder shows getSpecialName, while the other holders in this file show
                // getNickname.
                name.setText(postV2.getAuthor().getSpecialName());
                boolean Authentication = ValidateUtil.isCertification(mUser);
                int icon = Authentication ? R.drawable.ic_idened : R.drawable.ic_uniden;
                certify.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                certify.setText(Authentication ? "已认证" : "未认证");
            }
            // The identification badge appears only for case.help posts.
            if ("case.help".equals(postV2.getTopic()))
                isIden.setVisibility(View.VISIBLE);
            else
                isIden.setVisibility(View.GONE);
            if (_postV2.getAuthor() != null) {
                List<Medal> medals = _postV2.getAuthor().getMedals();
                if (!ListUtils.isEmpty(medals)) {
                    Medal medal = getMedal("content", medals);
                    if (medal != null && medal.isOwnEnable()) {
                        yinzi.setVisibility(View.VISIBLE);
                        yinzi.setText("" + medal.getMarkValue());
                        yinziImag.setVisibility(View.VISIBLE);
                    } else {
                        yinzi.setVisibility(View.GONE);
                        yinziImag.setVisibility(View.GONE);
                    }
                }
            }


            // Images win over videos. With images, the first one is shown and the counter reads
            // 1/N, for example 1/5 for five images. With only videos, the first cover is shown
            // with a play icon. With neither, the placeholder is shown. DiskCacheStrategy.NONE
            // makes Glide skip its disk cache for these tiles.
            List<Image> images = postV2.getImages();
            List<Video> videos = postV2.getVideos();
            ViewGroup.LayoutParams lp = pictures.getLayoutParams();
            lp.height = getHeight(getAdapterPosition() + 1,_context.getContext(), type);
            pictures.setLayoutParams(lp);

            if (!ListUtils.isEmpty(images)) {
                imageCount.setText(String.format("1/%d", images.size()));
                imageCount.setVisibility(View.VISIBLE);
                Image image = images.get(0);
                Glide.with(_context).load(image.getUrl())
                        .fitCenter()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error( R.drawable.ic_place_holder)
                        .into(pictures);
                videoPlay.setVisibility(View.GONE);
            }else if(!ListUtils.isEmpty(videos)){
                Video video = videos.get(0);
                Glide.with(_context).load(video.getCoverUrl())
                        .fitCenter()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error( R.drawable.ic_place_holder)
                        .into(pictures);
                imageCount.setVisibility(View.GONE);
                videoPlay.setVisibility(View.VISIBLE);
            }else {
                pictures.setImageResource(R.drawable.ic_place_holder);
                imageCount.setVisibility(View.GONE);
                videoPlay.setVisibility(View.GONE);
            }


            // An empty summary leaves the previous text in place.
            if (!TextUtils.isEmpty(postV2.getSummary())) {
                contentText.setText(postV2.getSummary());
            }
            if (postV2.getCounter() != null) {
                updateCounter();
            }
            // The like handler is installed on each bind and reads _postV2 at tap time; its logic
            // matches ArticleHolder's like handler.
            supportWrap.setOnClickListener(v -> {

                _postV2Fetcher.postMark(_postV2.getId(), "like");
                if (_postV2.getSelfMark() != null && _postV2.getSelfMark().like/*原来是否已经点过赞*/) {

                } else {
                    if (_postV2.getSelfMark() != null) {
                        _postV2.getSelfMark().like = true;
                        _postV2.getCounter().setLike(_postV2.getCounter().getLike() + 1);
                        _postV2.getLikeMarks().add(0, Session.getInstance(_context.getContext()).getCore().getUser());
                        updateCounter();
                        startPraiseAnim();
                        startPraiseAnimAroud();
                    }
                }
            });
            if (_postV2.isAnonymous()) {
                yinziImag.setVisibility(View.GONE);
                yinzi.setVisibility(View.GONE);
                certify.setVisibility(View.GONE);
                helping.setVisibility(View.VISIBLE);
            } else {
                yinziImag.setVisibility(View.VISIBLE);
                certify.setVisibility(View.VISIBLE);
                yinzi.setVisibility(View.VISIBLE);
                helping.setVisibility(View.GONE);
            }
        }

        /**
         * Maps a post image to an Imaging: the full-size URL comes from fullSizeUrlV2, the
         * thumbnail from getUrl and the description from the title.
         */
        Imaging toImaging(Image image) {
            Imaging imaging = new Imaging();
            imaging.setFullImageUrl(image.fullSizeUrlV2);
            imaging.setThumbnailUrl(image.getUrl());
            imaging.setDes(image.getTitle());
            return imaging;
        }

        /**
         * Same lookup as ArticleHolder.getMedal: the first medal of the given type, or null.
         */
        private Medal getMedal(String type, List<Medal> medals) {
            for (Medal medal : medals) {
                if (medal.getType().equals(type)) {
                    return medal;
                }
            }

            return null;
        }

        public void invisibleTopLine() {

        }

        void updateCounter() {
            if (_postV2.getCounter().getLike() > 0) {
                support.setText(_postV2.getCounter().getLike() + "");
            }

            if (_postV2.getSelfMark() == null) {
                return;
            }

            if (_postV2.getSelfMark().like) {
                supportIcon.setImageResource(R.drawable.ic_praise_blue_small);
                support.setTextColor(_context.getResources().getColor(R.color.main_blue));
            } else {
                supportIcon.setImageResource(R.drawable.ic_praise_gray_small);
                support.setTextColor(_context.getResources().getColor(R.color.color_9397a2));
            }
        }

        void startPraiseAnim() {
            supportIcon.setImageResource(R.drawable.anim_praise_list);
            AnimationDrawable animationDrawable = (AnimationDrawable) supportIcon.getDrawable();
            animationDrawable.start();
        }

        void startPraiseAnimAroud() {
            around.setImageResource(R.drawable.anim_praise_around_list);
            AnimationDrawable animationDrawable = (AnimationDrawable) around.getDrawable();
            animationDrawable.start();
        }

        void setPicture(final List<Image> images) {

        }


        /**
         * Exactly one of the listener or the analytics event runs, so no event is logged while a
         * listener is set. The detail opens in either case.
         */
        public void onClick(View v,boolean hiddenComment) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            } else {
                if (_context instanceof CommunityTabFragment.SupportFragment) {
                    _context.onEvent("community_recommend_choose");
                } else if (_context instanceof ChannelListFragment) {
                    if ("case".equals(_type)) {
                        _context.onEvent("community_post_choose");
                    } else if ("news".equals(_type)) {
                        _context.onEvent("community_news_choose");
                    }
                }
            }

            startDetail(hiddenComment);
        }

        /**
         * Posts with id 0 open nothing. When isForceWebView is set, the in-app web view opens for
         * the linked post's id. Otherwise the native note detail opens for a result, carrying
         * hiddenComment.
         */
        private void startDetail(boolean hiddenComment) {
            Post post = new Post();
            post.setId(_postV2.getId());
            post.setTitle(_postV2.getTitle());
            if (post.getId() == 0) {
                return;
            }
            if (_postV2.isForceWebView()) {
                FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(_context.getContext(),
                        _postV2.getLinkBody().getId()), true);
            } else {
                _context.startActivityForResult(NoteDetailNativeFragment.buildPickIntent(_context.getContext(),
                        post,hiddenComment), REQUEST_FOR_NOTE);
            }
        }

        @Override
        public void onData(Fetcher fetcher, DataWrapper data) {
            if (data.data == null) return;
            // Only responses whose what code is 4 are handled. They mark the author as followed
            // and broadcast a FollowEvent.
            if (data.what == 4) {
                _postV2.isFollowerForCurUser = true;
                EventBus.getDefault().post(new FollowEvent(_postV2.getAuthor().getId(), true, false));
            }
        }
    }

    /**
     * Card for a video post showing author, cover, play count, title, summary, the first row of
     * tags and an elite badge. A click notifies the optional item listener, then opens either the
     * usual note detail or, for posts with a live source, the native video screen, both for a
     * result.
     */
    public static class VideoHolder extends CommunityHolders.BaseHolder implements View.OnClickListener, YesNoDialogFragment.OnDismissListener {
        PostV2 _postV2;
        ImageView _tagImage;
        TextView _tag;
        TextView _name;
        TextView _title;
        ImageView _contentImg;
        TextView _author;
        View _tagsWrap;
        TextView _playCount;
        TextView _summary;
        RelativeLayout _labels;
        View tv_label;

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        FragmentX _context;

        public VideoHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_video, parent, false));
            _context = fragment;
            itemView.setOnClickListener(this);
            initView();
        }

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
            _labels = (RelativeLayout) itemView.findViewById(R.id.labels);
            tv_label = itemView.findViewById(R.id.tv_label);
            _tagsWrap.setOnClickListener(v -> OnTagWrapClick());
        }

        @Override
        public void onBind(PostV2 postV2) {
            _postV2 = postV2;
            if (postV2.getAuthor() != null) {
                Glide.with(_context).load(postV2.getAuthor().getAvatar().getThumbnailUrl())
                        .fitCenter()
                        .placeholder(Tools.getGenderRes(postV2.getAuthor().getGender()))
                        .into(_tagImage);
                _name.setText(postV2.getAuthor().getNickname());
            }
            Glide.with(_context)
                    .load(_postV2.getCoverImage())
                    .fitCenter()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImg);

            if (_postV2.getAuthor() != null) {
                _author.setText(_postV2.getAuthor().getNickname());
            }

            if (postV2.getCounter() != null) {
                Counter counter = postV2.getCounter();
                _playCount.setText(counter.getRead() + "次播放");
            }
            if (postV2.getTitle() != null) {
                _title.setText(postV2.getTitle());
            }
            // Summaries are trimmed of surrounding whitespace; an empty summary leaves the
            // previous text.
            if (!TextUtils.isEmpty(_postV2.getSummary())) {
                _summary.setText(_postV2.getSummary().trim());
            }

            // The label row is rebuilt only when the post has tags, so a post without tags keeps
            // any chips from an earlier binding. _labels.getWidth() is 0 until the view is laid
            // out, and in that case initLayout measures against the screen width.
            if (_postV2.getTags() != null && !_postV2.getTags().isEmpty()) {
                ArrayList<Item> tagList = _postV2.getTags();
                CommunityFallHolders.initLayout(_context.getContext(), _labels.getWidth(), _labels, tagList);
            }
            if(postV2.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else {
                tv_label.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener does not replace navigation; both happen, listener first.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            Post post = new Post();
            post.setId(_postV2.getId());
            post.setTitle(_postV2.getTitle());
            // An id of 0 stops navigation after the listener has already been called.
            if (post.getId() == 0) {
                return;
            }
            if (_postV2.getLiveSource() == null) {
                _context.startActivityForResult(NoteDetailUsuallyFragment.buildPickIntent(_context.getContext(), post), REQUEST_FOR_NOTE);
            } else {
                _context.startActivityForResult(NativeVideoFragment.buildPickIntent(_context.getContext(), _postV2), REQUEST_FOR_NOTE);
            }
        }

        void OnTagWrapClick() {
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(), _postV2.getAuthor()));
        }

        /**
         * On confirmation, runs ValidateUtil.isNeedCertification with the host's context; a
         * dismissal without confirmation does nothing.
         */
        @Override
        public void onDismiss(YesNoDialogFragment fragment, boolean isConfirm) {
            if (isConfirm) {
                ValidateUtil.isNeedCertification(_context.getContext());
            }
        }

    }


    /**
     * Card for live and video posts. The status badge and type text depend on the topic, and the
     * date line shows the scheduled start for previews and the play count otherwise. A click opens
     * the native video screen or, without a live source, the linked post in the in-app web view.
     */
    public static class LiveHolder extends CommunityHolders.BaseHolder implements View.OnClickListener, YesNoDialogFragment.OnDismissListener {

        PostV2 _postV2;
        ImageView _tagImage;
        TextView _tvType;
        TextView _tvName;
        TextView _author;
        ImageView _contentImg;
        TextView _status;
        TextView _data;
        TextView _title;
        View _tagsWrap;
        TextView _summary;
        RelativeLayout _labels;
        View tv_label;

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        FragmentX _context;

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
            _labels = (RelativeLayout) itemView.findViewById(R.id.labels);
            tv_label = itemView.findViewById(R.id.tv_label);
            _tagsWrap.setOnClickListener(v -> OnTagWrapClick());
        }

        @Override
        public void onBind(PostV2 data) {
            _postV2 = data;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data.getStartAtTimestamp());

            if (data.getAuthor() != null) {
                Glide.with(_context).load(data.getAuthor().getAvatar().getThumbnailUrl())
                        .fitCenter()
                        .placeholder(Tools.getGenderRes(data.getAuthor().getGender()))
                        .into(_tagImage);
                _tvName.setText(data.getAuthor().getNickname());
            }
            Glide.with(_context)
                    .load(data.getCoverImage())
                    .fitCenter()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImg);
            Drawable[] drawables = _status.getCompoundDrawables();
            // live.preview and plain videos use a right-aligned gray status on a white background
            // with no padding. live.playing uses white text on a red background with 9dp
            // horizontal padding. Every branch sets all of these properties, because a reused
            // holder may still carry another branch's style.
            if ("live.preview".equals(data.getTopic())) {
                _status.setText("预告");
                _tvType.setText("直播");
                _status.setTextColor(_context.getResources().getColor(R.color.color_717e8c));
                _status.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                _status.setPadding(DimenUtils.dip2px(_context.getContext(), 0), 0,
                        DimenUtils.dip2px(_context.getContext(), 0), 0);
                _status.setBackgroundResource(R.drawable.bg_write);
            } else if ("live.playing".equals(data.getTopic())) {
                _status.setText("直播中");
                _tvType.setText("直播");
                _status.setTextColor(_context.getResources().getColor(R.color.main_white));
                _status.setGravity(Gravity.CENTER_VERTICAL);
                _status.setPadding(DimenUtils.dip2px(_context.getContext(), 9), 0,
                        DimenUtils.dip2px(_context.getContext(), 9), 0);
                _status.setBackgroundResource(R.drawable.bg_red_2);
            } else {
                _status.setText("视频");
                _tvType.setText("视频");
                _status.setTextColor(_context.getResources().getColor(R.color.color_717e8c));
                _status.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                _status.setPadding(DimenUtils.dip2px(_context.getContext(), 0), 0,
                        DimenUtils.dip2px(_context.getContext(), 0), 0);
                _status.setBackgroundResource(R.drawable.bg_write);
            }
            if (_postV2.getAuthor() != null) {
                _author.setText(_postV2.getAuthor().getNickname());
            }
            // Previews show their start time as yyyy/MM/dd  HH:mm, with two spaces. Other topics
            // show the read count as plays and leave the line unchanged when there is no counter.
            if ("live.preview".equals(data.getTopic())) {
                Date date = new Date(data.getStartAtTimestamp());
                _data.setText("日期: " + dateFormat.format(date));
            } else if (data.getCounter() != null) {
                Counter counter = data.getCounter();
                if ("live.playing".equals(data.getTopic())) {
                    _data.setText(counter.getRead() + "次播放");
                } else {
                    _data.setText(counter.getRead() + "次播放");
                }
            }
            if (data.getTitle() != null) {
                _title.setText(data.getTitle());
            }

            if (!TextUtils.isEmpty(_postV2.getSummary())) {
                _summary.setText(_postV2.getSummary().trim());
            }

            if (_postV2.getTags() != null && !_postV2.getTags().isEmpty()) {
                ArrayList<Item> tagList = _postV2.getTags();
                CommunityFallHolders.initLayout(_context.getContext(), _labels.getWidth(), _labels, tagList);
            }
            if(data.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else {
                tv_label.setVisibility(View.GONE);
            }
        }

        void OnTagWrapClick() {
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(), _postV2.getAuthor()));
        }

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

            // Without a live source, the card opens the linked post in the in-app web view, so
            // such posts need a link body. With a live source, the native video screen opens for a
            // result.
            if (_postV2.getLiveSource() == null) {
                FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(_context.getContext(), _postV2.getLinkBody().getId()), true);
            } else {
                _context.startActivityForResult(NativeVideoFragment.buildPickIntent(_context.getContext(), _postV2), REQUEST_FOR_NOTE);
            }

        }


        @Override
        public void onDismiss(YesNoDialogFragment fragment, boolean isConfirm) {
            if (isConfirm) {
                ValidateUtil.isNeedCertification(_context.getContext());
            }
        }
    }

    /**
     * Card for a news post showing author, section tag, summary, cover, relative time, a read,
     * comment and like line, and an elite badge. A click notifies the optional listener and then
     * opens the linked article in the in-app web view.
     */
    public static class NewHolder extends CommunityHolders.BaseHolder implements View.OnClickListener {
        PostV2<String> _postV2;
        ImageView headerImg;
        TextView _name;
        TextView _title;
        ImageView _contentImage;
        TextView _tag;
        TextView _summary;
        TextView _time;
        TextView _support;
        View _tagsWrap;
        View tv_label;

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        FragmentX _context;

        public NewHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_new, parent, false));
            _context = fragment;
            itemView.setOnClickListener(this);
            initView();
        }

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
            _tagsWrap.setOnClickListener((v) -> OnTagWrapClick());
        }

        @Override
        public void onBind(PostV2 data) {
            _postV2 = data;
            if (data.getAuthor() != null) {
                User mUser = data.getAuthor();
                Glide.with(_context).load(data.getAuthor().getAvatar().getThumbnailUrl())
                        .centerCrop()
                        .placeholder(Tools.getGenderRes(mUser.getGender()))
                        .into(headerImg);
                _name.setText(data.getAuthor().getNickname());
            }
            // The tag defaults to 资讯 and is replaced by the post's news alias when one is set.
            _tag.setText("资讯");

            if (!TextUtils.isEmpty(data.getNewsAlias())) {
                _tag.setText(data.getNewsAlias());
            }
            if (!TextUtils.isEmpty(_postV2.getSummary())) {
                _summary.setText(_postV2.getSummary().trim());
            }
            Glide.with(_context)
                    .load(data.getCoverImage())
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_contentImage);

            // createdAt goes through getTimeString, so it must be ISO-8601. It shows minutes or
            // hours ago, or a date once 23 hours have passed.
            if (data.createdAt != null) {
                _time.setText(getTimeString(data.createdAt));
            }
            if (data.getCounter() != null) {
                Counter counter = data.getCounter();
                // Example: 120 reads, 3 comments and 8 likes display as 120 阅读 · 3 评论 · 8 赞.
                _support.setText(counter.getRead() + " 阅读 · " + counter.getComment() + " 评论 · " + counter.getLike() + " 赞");
            }
            if (data.getTitle() != null) {
                _title.setText(data.getTitle());
            }
            if(data.elite){
                tv_label.setVisibility(View.VISIBLE);
            }else {
                tv_label.setVisibility(View.GONE);
            }
        }

        void OnTagWrapClick() {
            _context.startActivity(UserDetail2Fragment.buildPickIntent(_context.getContext(), _postV2.getAuthor()));
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(_postV2);
            }
            Post post = new Post();
            post.setId(_postV2.getId());
            post.setTitle(_postV2.getTitle());
            // An id of 0 stops here, after the listener has been told. The Post built above serves
            // only this id check.
            if (post.getId() == 0) {
                return;
            }
            FragmentHelpProfile.startAppWebViewFragment(Tools.getArticleUrl(_context.getContext(), _postV2.getLinkBody().getId()), true);
        }
    }


}
