package cn.zenrorel.community.fragment.notes;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * Auto-generated injection codes, do not edit
 */

@SuppressWarnings("unchecked") public class CommunityFollowedFragment$$ViewInject
  implements Bind<CommunityFollowedFragment>  {

  @Override public void bindView(CommunityFollowedFragment target, Object source,
      Finder finder) {
    target.mGridView = (RecyclerView)finder.findView(source, R.id.grid_view);
    target.mRecyclerView = (CompoundedLoadRecyclerView)finder.findView(source, R.id.recycler_view);
  }
}
