/*
 * Shows a list of tags that wrap into rows, each with a name, an optional text color and an
 * optional icon loaded by Glide. The view hosts one RecyclerView laid out by FlexboxLayoutManager
 * and filled by TagsAdapter. setTags swaps the adapter's data. Item clicks are passed, with their
 * Tag, to the listener given to setOnTagClickListener.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class TagsView extends FrameLayout {

    /**
     * Created with the view and kept for its whole life; setTags only replaces its data.
     */
    private TagsAdapter adapter = new TagsAdapter();

    /**
     * May be set at any time, because the click handler reads it on each click.
     */
    private OnTagClickListener onTagClickListener = null;

    public TagsView(@NonNull Context context) {
        this(context, null);
    }

    public TagsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(context);
        // A blank drawable used only for its size. FlexboxItemDecoration takes the divider size
        // from it, which gives 8 dp between items in a row and 12 dp between rows with nothing
        // visible drawn.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 12));
        itemDecoration.setDrawable(gradientDrawable);
        itemDecoration.setOrientation(FlexboxItemDecoration.BOTH);
        recyclerView.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
           Tag item = (Tag) adapter1.getItem(position);
           // With a null item or no listener, the click is dropped.
           if (onTagClickListener != null && item != null) {
               onTagClickListener.onTagClick(view, position, item);
           }
        });
        recyclerView.setAdapter(adapter);

        addView(recyclerView);
    }

    public void setTags(List<Tag> tags) {
        adapter.setNewData(tags);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Plain data for one tag. textColor is a color string for Color.parseColor, and the icon shows
     * only when isShowIcon is true and iconUri is not empty.
     */
    public static class Tag {
        private long id;
        private String textColor;
        private String name;
        private String iconUri;
        private boolean isShowIcon = false;

        public Tag(long id, String name, String textColor, String iconUri, boolean isShowIcon) {
            this.id = id;
            this.textColor = textColor;
            this.name = name;
            this.iconUri = iconUri;
            this.isShowIcon = isShowIcon;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUri() {
            return iconUri;
        }

        public void setIconUri(String iconUri) {
            this.iconUri = iconUri;
        }

        public boolean isShowIcon() {
            return isShowIcon;
        }

        public void setShowIcon(boolean showIcon) {
            isShowIcon = showIcon;
        }
    }

    public class TagsAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

        public TagsAdapter() {
            super(R.layout.item_tag);
        }

        @Override
        protected void convert(BaseViewHolder helper, Tag item) {
            helper.setText(R.id.tvName, item.getName());
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            if (!TextUtils.isEmpty(item.getTextColor())) {
                helper.setTextColor(R.id.tvName, Color.parseColor(item.getTextColor()));
            }
            // Both the flag and a non-empty URI are needed before the icon is shown and loaded.
            if (item.isShowIcon() && !TextUtils.isEmpty(item.getIconUri())) {
                helper.setVisible(R.id.ivIcon, item.isShowIcon());
                ImageView imageView = helper.getView(R.id.ivIcon);
                Glide.with(helper.itemView.getContext())
                        .load(item.getIconUri())
                        .into(imageView);
            } else {
                helper.setVisible(R.id.ivIcon, false);
                // Clearing the Glide request keeps a recycled row from showing the icon of the tag
                // it held before.
                Glide.clear((View) helper.getView(R.id.ivIcon));
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, Tag tag);
    }
}
