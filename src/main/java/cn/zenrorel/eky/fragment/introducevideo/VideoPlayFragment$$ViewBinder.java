/*
 * Binds the view with id eky_video_view from the source into the fragment's mVideoView field, and
 * clears that field on unbind; findRequiredView throws if the layout has no view with that id.
 */
package cn.zenrorel.eky.fragment.introducevideo;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class VideoPlayFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.introducevideo.VideoPlayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eky_video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.eky_video_view, "field 'mVideoView'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoView = null;
  }
}
