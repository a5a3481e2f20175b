/*
 * Binds the fragment's views from a layout source by resource id and wires up its click and
 * page-change handlers. bind looks up each view with findRequiredView and casts it into the
 * matching field. Where an id also has a handler, it attaches a debouncing click listener, or a
 * ViewPager listener, that forwards to the fragment method. Four ids (comment_wrap, share_wrap,
 * share_to_circle, share_to_friend) get only a listener and no field. unbind nulls every field
 * that bind set but leaves the listeners on the views.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class NoteDetailUsuallyFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.NoteDetailUsuallyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field and/or method. findRequiredView uses it in the
   * error it raises when the id is missing from the layout, so every one of these ids must exist.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'");
    target._customWebView = finder.castView(view, R.id.custom_webview, "field '_customWebView'");
    view = finder.findRequiredView(source, R.id.comment, "field '_comment'");
    target._comment = finder.castView(view, R.id.comment, "field '_comment'");
    view = finder.findRequiredView(source, R.id.fav, "field '_fav'");
    target._fav = finder.castView(view, R.id.fav, "field '_fav'");
    view = finder.findRequiredView(source, R.id.support, "field '_support'");
    target._support = finder.castView(view, R.id.support, "field '_support'");
    view = finder.findRequiredView(source, R.id.share, "field '_share'");
    target._share = finder.castView(view, R.id.share, "field '_share'");
    view = finder.findRequiredView(source, R.id.header_img, "field '_ivHeader'");
    target._ivHeader = finder.castView(view, R.id.header_img, "field '_ivHeader'");
    view = finder.findRequiredView(source, R.id.name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.name, "field '_tvName'");
    view = finder.findRequiredView(source, R.id.is_iden, "field '_tvIden'");
    target._tvIden = finder.castView(view, R.id.is_iden, "field '_tvIden'");
    view = finder.findRequiredView(source, R.id.office, "field '_tvOffice'");
    target._tvOffice = finder.castView(view, R.id.office, "field '_tvOffice'");
    // The follow view is both stored in a field and made clickable; the listener goes on the same
    // view that was just cast into _follow.
    view = finder.findRequiredView(source, R.id.follow, "field '_follow' and method 'onFollowClicked'");
    target._follow = finder.castView(view, R.id.follow, "field '_follow'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps reach onFollowClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFollowClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.page_indicator, "field '_radioGroup'");
    target._radioGroup = finder.castView(view, R.id.page_indicator, "field '_radioGroup'");
    view = finder.findRequiredView(source, R.id.text, "field '_detail'");
    target._detail = finder.castView(view, R.id.text, "field '_detail'");
    view = finder.findRequiredView(source, R.id.tag_wrap, "field '_tagWrap'");
    target._tagWrap = finder.castView(view, R.id.tag_wrap, "field '_tagWrap'");
    view = finder.findRequiredView(source, R.id.send_time, "field '_sendTime'");
    target._sendTime = finder.castView(view, R.id.send_time, "field '_sendTime'");
    // setOnPageChangeListener replaces any listener the pager already had rather than adding one;
    // only onPageSelected is overridden, and it passes the selected page index straight to the
    // fragment.
    view = finder.findRequiredView(source, R.id.viewPage, "field '_viewPager' and method 'onPageSelected'");
    target._viewPager = finder.castView(view, R.id.viewPage, "field '_viewPager'");
    ((androidx.viewpager.widget.ViewPager) view).setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(
        int p0
      ) {
        target.onPageSelected(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.support_wrap, "field '_supportWrap' and method 'onSupportClicked'");
    // The wrapper fields are declared as plain View, so the found view is assigned without a cast.
    target._supportWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSupportClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.fav_wrap, "field '_favWrap' and method 'onFavClicked'");
    target._favWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFavClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.native_post, "field '_nativePost'");
    target._nativePost = view;
    // Tapping this wrapper calls onShareContentWrap, which hides the same wrapper again; the field
    // spelling must match the fragment's field exactly.
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
    target._shareContentVrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShareContentWrap();
      }
    });
    view = finder.findRequiredView(source, R.id.webview_line, "field '_webViewLine'");
    target._webViewLine = view;
    // comment_wrap has no field; the local view is used only to attach the comment handler.
    view = finder.findRequiredView(source, R.id.comment_wrap, "method 'onCommentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCommentClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_wrap, "method 'onShareClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_circle, "method 'shareToCircleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareToCircleClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFirendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareToFirendClicked();
      }
    });
  }

  /**
   * Only the fields are cleared here; the anonymous listeners set in bind still hold target for as
   * long as the views themselves live.
   */
  @Override public void unbind(T target) {
    target._customWebView = null;
    target._comment = null;
    target._fav = null;
    target._support = null;
    target._share = null;
    target._ivHeader = null;
    target._tvName = null;
    target._tvIden = null;
    target._tvOffice = null;
    target._follow = null;
    target._radioGroup = null;
    target._detail = null;
    target._tagWrap = null;
    target._sendTime = null;
    target._viewPager = null;
    target._supportWrap = null;
    target._favWrap = null;
    target._nativePost = null;
    target._shareContentVrap = null;
    target._webViewLine = null;
  }
}
