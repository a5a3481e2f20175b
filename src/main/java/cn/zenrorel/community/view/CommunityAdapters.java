/*
 * Maps a post's topic string to a view type and each view type to a CommunityHolders holder, so
 * MixAdapter can show news, live, training, video, article, followed-tag and note rows in one
 * list. getItemViewType reads the topic of the post at a position, and onCreateViewHolder turns
 * that type into a holder. onBindViewHolder then hands the post to the holder's onBind.
 */
package cn.zenrorel.community.view;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.PostV2;

import java.util.List;

public class CommunityAdapters {

    public static final int TYPE_NEWS = 10;
    public static final int TYPE_CASE = 11;
    public static final int TYPE_LIVE = 12;
    public static final int TYPE_TRAIN = 13;
    public static final int TYPE_VIDEO = 14;
    public static final int TYPE_FOLLOW_TAGS = 15;
    public static final int TYPE_ARTICLE = 31;


    /**
     * Checks run in this order: exact "news", any topic starting with "live", exact "train",
     * "videolive" and "followTags", then any topic starting with "post". Null, empty or unmatched
     * topics become TYPE_CASE. "videolive" does not start with "live", so it reaches its own
     * branch.
     */
    public static int itemViewType(String topic) {
        if ("news".equals(topic)) {
            return TYPE_NEWS;
        } else if (!TextUtils.isEmpty(topic) && topic.startsWith("live")) {
            return TYPE_LIVE;
        } else if ("train".equals(topic)) {
            return TYPE_TRAIN;
        } else if ("videolive".equals(topic)) {
            return TYPE_VIDEO;
        } else if ("followTags".equals(topic)) {
            return TYPE_FOLLOW_TAGS;
        } else if (!TextUtils.isEmpty(topic) && topic.startsWith("post")) {
            return TYPE_ARTICLE;
        } else {
            return TYPE_CASE;
        }
    }

    /**
     * Only the note holder for TYPE_CASE receives the isMine flag, and any view type not listed
     * here falls back to the news holder.
     */
    public static CommunityHolders.BaseHolder createHolder(FragmentX fragmentX, ViewGroup parent, int viewType,boolean isMine) {

        if (viewType == TYPE_CASE) {
            CommunityHolders.NoteHolder noteHolder = new CommunityHolders.NoteHolder(fragmentX, parent);
            noteHolder.setMine(isMine);
            return noteHolder;
        } else if (viewType == TYPE_LIVE) {
            return new CommunityHolders.LiveHolder(fragmentX, parent);
        } else if (viewType == TYPE_TRAIN) {
            return new CommunityHolders.TrainingHolder(fragmentX, parent);
        } else if (viewType == TYPE_VIDEO) {
            return new CommunityHolders.VideoHolder(fragmentX, parent);
        } else if (viewType == TYPE_ARTICLE) {
            return new CommunityHolders.ArticleHolder(fragmentX, parent);
        } else if (viewType == TYPE_FOLLOW_TAGS) {
            return new CommunityHolders.LabelListHolder(fragmentX, parent);
        } else if (viewType == TYPE_NEWS) {
            return new CommunityHolders.NewHolder(fragmentX, parent);
        }

        return new CommunityHolders.NewHolder(fragmentX, parent);
    }

    public static class MixAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        private FragmentX _fragmentX;
        private List<PostV2> _postList;
        private boolean _mine;
        /**
         * This constructor leaves _mine false.
         */
        public MixAdapter(FragmentX fragmentX, List<PostV2> data) {
            this._fragmentX = fragmentX;
            this._postList = data;
        }
        public MixAdapter(FragmentX fragmentX, List<PostV2> data,boolean isMine) {
            this._fragmentX = fragmentX;
            this._postList = data;
            this._mine=isMine;
        }
        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(_fragmentX, parent, viewType,_mine);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            holder.onBind(_postList.get(position));
        }

        @Override
        public int getItemCount() {
            // The list must not be null, because its size is read directly.
            return _postList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return CommunityAdapters.itemViewType(_postList.get(position).getTopic());
        }
    }
}
