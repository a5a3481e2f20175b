/*
 * Shows the user's notes as a list with single selection. Each row shows the creation date,
 * summary and first image. Tapping the row makes that note the selection, redraws every row so
 * only its check icon is set, and reports it through OnItemClick. Tapping the cover or content
 * area instead opens the note detail screen for that note's id.
 */
package cn.zenrorel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.notes.NoteDetailNativeFragment;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.rest.RestHelper;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyNotesListAdapter extends RecyclerView.Adapter<MyNotesListAdapter.ViewHolder> {

    private Context mContext;
    private List<PostV2> items;
    /**
     * Formats creation dates as year-month-day; one instance is reused for every row.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private OnItemClick onItemClick;

    /**
     * The single selected note; null until the first row tap, and matched against rows by id.
     */
    private PostV2 selectPost;

    public MyNotesListAdapter(Context context, List<PostV2> items) {
        mContext = context;
        this.items = items;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for rows to update.
     */
    public void setList(List<PostV2> items) {
        this.items = items;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostV2 item = items.get(position);
        holder.date.setText(format.format(RestHelper.getDate(item.getCreatedAt())));

        holder.content.setText(item.getSummary());
        // Rows are recycled, so both branches must set the icon, or a reused view would keep
        // another row's check.
        if (selectPost != null && selectPost.getId() == item.getId()) {
            holder.ivCheck.setImageResource(R.drawable.icon_checked);
        } else {
            holder.ivCheck.setImageResource(R.drawable.icon_uncheck);
        }
        holder.itemView.setOnClickListener(view -> {
            selectPost = item;
            // A full refresh is needed because the previously selected row, wherever it is, must
            // lose its check.
            notifyDataSetChanged();
            if (null != onItemClick) {
                onItemClick.OnItemClick(item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Requires at least one image per note; get(0) throws on an empty list.
        Image image = (Image) item.getImages().get(0);
        Glide.with(mContext).load(image.getUrl()).centerCrop().into(holder.cover);
        // These child listeners take taps on the content area and cover, so those taps open the
        // detail screen without changing the selection. The Post carries only the id and an empty
        // title.
        holder.contentWrap.setOnClickListener(v -> {
            Post post = new Post<>();
            post.setId(item.getId());
            post.setTitle("");

            mContext.startActivity(NoteDetailNativeFragment.buildPickIntent(mContext, post));

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.cover.setOnClickListener(v -> {
            Post post = new Post<>();
            post.setId(item.getId());
            post.setTitle("");

            mContext.startActivity(NoteDetailNativeFragment.buildPickIntent(mContext, post));

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClick {
        void OnItemClick(PostV2 post);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView content;
        TextView date;
        ImageView ivCheck;
        RelativeLayout contentWrap;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            ivCheck = itemView.findViewById(R.id.iv_check);
            contentWrap = itemView.findViewById(R.id.content_wrap);
        }
    }
}
