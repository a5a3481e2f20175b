/*
 * Maps a post's topic string to a view type, and a view type to a CommunityHolders holder, so that
 * one RecyclerView can mix post kinds. MixAdapter's getItemViewType passes each post's topic to
 * itemViewType. RecyclerView then hands that type to onCreateViewHolder, which calls createHolder.
 * onBindViewHolder passes the PostV2 at that position to the holder's onBind.
 */
package cn.zenrorel.eky.view.community;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.community.PostV2;

import java.util.List;

public class CommunityAdapters {
  public static final int TYPE_NEWS = 10;
  public static final int TYPE_CASE = 11;
  public static final int TYPE_LIVE = 12;
  public static final int TYPE_TRAIN = 13;

  public static final int TYPE_VIDEO = 14;

  /**
   * Any type not listed falls back to NewHolder, the same holder used for TYPE_NEWS.
   */
  public static CommunityHolders.BaseHolder createHolder(FragmentX fragmentX,
      ViewGroup parent, int viewType) {
    if (viewType == TYPE_CASE) {
      return new CommunityHolders.NoteHolder(fragmentX, parent);
    } else if (viewType == TYPE_LIVE) {
      return new CommunityHolders.LiveHolder(fragmentX, parent);
    } else if (viewType == TYPE_TRAIN) {
      return new CommunityHolders.TrainingHolder(fragmentX, parent);
    } else if (viewType == TYPE_VIDEO) {
      return new CommunityHolders.VideoHolder(fragmentX, parent);
    } else if (viewType == TYPE_NEWS) {
      return new CommunityHolders.NewHolder(fragmentX, parent);
    } else {
      return new CommunityHolders.NewHolder(fragmentX, parent);
    }
  }

  /**
   * The checks run in order. "news" must match exactly, while any topic starting with "live", such
   * as "livestream", gives TYPE_LIVE. "videolive" does not start with "live", so it reaches its
   * own check. A null, empty or unmatched topic gives TYPE_CASE.
   */
  public static int itemViewType(String topic) {
    if ("news".equals(topic)) {
      return TYPE_NEWS;
    }else if (!TextUtils.isEmpty(topic) && topic.startsWith("live")) {
      return TYPE_LIVE;
    }else if ("train".equals(topic)) {
      return TYPE_TRAIN;
    }else if ("videolive".equals(topic)) {
      return TYPE_VIDEO;
    }else  {
      return TYPE_CASE;
    }
  }


  public static class MixAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {

    private FragmentX _fragmentX;
    private List<PostV2> _postList;
    /**
     * The adapter keeps the list it is given and reads it on every call, so changes made to that
     * list later are what it shows.
     */
    public MixAdapter(FragmentX fragmentX, List<PostV2> postList ){
      _fragmentX = fragmentX;
      _postList = postList;
    }

    @Override public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
      return createHolder(_fragmentX, parent, viewType);
    }

    @Override public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
      holder.onBind(_postList.get(position));
    }

    @Override public int getItemCount() {
      return _postList.size();
    }

    /**
     * The type comes from the post's topic alone, so posts with equal topics share holders.
     */
    @Override public int getItemViewType(int position) {
      PostV2 data = _postList.get(position);
      return itemViewType(data.getTopic());
    }
  }
}
