/*
 * Binds the fragment's appointment-time row, imaging-type row and image grid from the inflated
 * layout. It also sends row clicks to onApptTimeClicked and onImagingTypeClicked. findRequiredView
 * fails when an id is missing and castView checks the view type, so a layout change shows up as
 * soon as binding runs. unbind clears only the three view fields; the click listeners stay on the
 * views.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;

public class UploadImagingFragment$$ViewBinder<T extends UploadImagingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appt_time, "field '_apptTime' and method 'onApptTimeClicked'");
    target._apptTime = (ClickableItemView) finder.castView(view, R.id.appt_time, "field '_apptTime'"); 
    // The listener calls through the final target, so clicks always reach the fragment that was
    // bound, and the debouncing base class drops a second tap that arrives in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApptTimeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imaging_type, "field '_imagingType' and method 'onImagingTypeClicked'");
    target._imagingType = (ClickableItemView) finder.castView(view, R.id.imaging_type, "field '_imagingType'"); 
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImagingTypeClicked();
      }
    });
    // The grid is bound without a click method; the fragment sets its item listener itself in
    // onViewCreated.
    view = finder.findRequiredView(source, R.id.release_image_grid, "field '_gridView'");
    target._gridView = (GridView) finder.castView(view, R.id.release_image_grid, "field '_gridView'"); 
  }

  @Override
  public void unbind(T target) {
    target._apptTime = null;
    target._imagingType = null;
    target._gridView = null;
  }
}
