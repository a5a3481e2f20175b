/*
 * Wires the views of the medal share layout into a MedalShareLevelFragment and routes their clicks
 * to its handlers. bind looks up each required view by id in source and casts it into the matching
 * field. For clickable views it also installs a DebouncingOnClickListener that calls the target
 * method. bind must run once the layout exists, since a missing id makes findRequiredView throw
 * with the quoted description. unbind drops the view references but leaves the listeners on the
 * views.
 */
package cn.zenrorel.eky.fragment.medal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * Generic over T so subclasses of the fragment reuse the same binding. The fields are assigned
 * directly, so they must stay non-private in the fragment's package.
 */
public class MedalShareLevelFragment$$ViewBinder<T extends MedalShareLevelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view. One local view is reused for each clickable lookup so the
   * same instance gets both the field assignment and the listener.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error thrown when the id is absent, naming both
    // the field and the method that need this view.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onBackClicked'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    // A debounced click arriving before the shared debouncer re-enables is dropped, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'onSaveClicked'");
    target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike onBackClicked, the save and share handlers take the clicked view, so the listener
        // passes p0 through.
        target.onSaveClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one expression; castView fails if the
    // found view is not the field's declared type.
    target.mDesc = finder.castView(finder.findRequiredView(source, R.id.desc, "field 'mDesc'"), R.id.desc, "field 'mDesc'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mValue = finder.castView(finder.findRequiredView(source, R.id.value, "field 'mValue'"), R.id.value, "field 'mValue'");
    target.mValueLargeWrap = finder.castView(finder.findRequiredView(source, R.id.value_large_wrap, "field 'mValueLargeWrap'"), R.id.value_large_wrap, "field 'mValueLargeWrap'");
    target.mValueFirstWrap = finder.castView(finder.findRequiredView(source, R.id.value_first_wrap, "field 'mValueFirstWrap'"), R.id.value_first_wrap, "field 'mValueFirstWrap'");
    target.mRelativeLayout = finder.castView(finder.findRequiredView(source, R.id.relative_layout, "field 'mRelativeLayout'"), R.id.relative_layout, "field 'mRelativeLayout'");
    target.mImageType = finder.castView(finder.findRequiredView(source, R.id.image_type, "field 'mImageType'"), R.id.image_type, "field 'mImageType'");
    target.mTypeName = finder.castView(finder.findRequiredView(source, R.id.type_name, "field 'mTypeName'"), R.id.type_name, "field 'mTypeName'");
    target.mViewShare = finder.castView(finder.findRequiredView(source, R.id.view_share, "field 'mViewShare'"), R.id.view_share, "field 'mViewShare'");
    view = finder.findRequiredView(source, R.id.share_to_friend, "field 'mShareToFriend' and method 'onFriendClicked'");
    target.mShareToFriend = finder.castView(view, R.id.share_to_friend, "field 'mShareToFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFriendClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_circle, "field 'mShareToCircle' and method 'onCircleClicked'");
    target.mShareToCircle = finder.castView(view, R.id.share_to_circle, "field 'mShareToCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_weibo, "field 'mShareToWeibo' and method 'onWeiBoClicked'");
    target.mShareToWeibo = finder.castView(view, R.id.share_to_weibo, "field 'mShareToWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeiBoClicked(p0);
      }
    });
    target.mShareContentWrap = finder.castView(finder.findRequiredView(source, R.id.share_content_wrap, "field 'mShareContentWrap'"), R.id.share_content_wrap, "field 'mShareContentWrap'");
    target.mDescStart = finder.castView(finder.findRequiredView(source, R.id.desc_start, "field 'mDescStart'"), R.id.desc_start, "field 'mDescStart'");
    target.mDescCenter = finder.castView(finder.findRequiredView(source, R.id.desc_center, "field 'mDescCenter'"), R.id.desc_center, "field 'mDescCenter'");
    target.mDescEnd = finder.castView(finder.findRequiredView(source, R.id.desc_end, "field 'mDescEnd'"), R.id.desc_end, "field 'mDescEnd'");
    // title gets a listener but no field, so tapping it behaves like cancel and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.title, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Clears the eighteen view fields set in bind, in the same order. The listeners stay on the
   * views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mSave = null;
    target.mDesc = null;
    target.mName = null;
    target.mValue = null;
    target.mValueLargeWrap = null;
    target.mValueFirstWrap = null;
    target.mRelativeLayout = null;
    target.mImageType = null;
    target.mTypeName = null;
    target.mViewShare = null;
    target.mShareToFriend = null;
    target.mShareToCircle = null;
    target.mShareToWeibo = null;
    target.mShareContentWrap = null;
    target.mDescStart = null;
    target.mDescCenter = null;
    target.mDescEnd = null;
  }
}
