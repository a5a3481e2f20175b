/*
 * Connects CustomerDetailFragment's layout views to its fields and click handlers through
 * ButterKnife's ViewBinder contract. bind looks up each id in source through the finder. It casts
 * the view where the field has a specific widget type and wraps click handlers in
 * DebouncingOnClickListener instances that forward to methods on target. unbind sets every stored
 * field back to null. bind has to run before the fragment reads any of these fields, and after
 * unbind they are all null.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.WrapLinearLayout;
import cn.zenrorel.eky.R;

import com.google.android.material.tabs.TabLayout;

public class CustomerDetailFragment$$ViewBinder<T extends CustomerDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView. A layout without one of these ids makes ButterKnife fail,
   * with the description string naming the field or method, so removing an id from the layout
   * breaks binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The click handlers capture only the final target, not
    // this variable, so reassigning it is harmless.
    View view;
    // castView checks that the found view matches the field's type and uses the same description
    // in its error when it does not.
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.tabLayout_indicator, "field '_tabLayoutIndicator'");
    target._tabLayoutIndicator = (TabLayout) finder.castView(view, R.id.tabLayout_indicator, "field '_tabLayoutIndicator'");
    // The edit view is both stored and given a handler. The field is a plain View, so no cast is
    // needed.
    view = finder.findRequiredView(source, R.id.edit, "field '_edit' and method 'onEditClicked'");
    target._edit = view;
    // The debouncing wrapper ignores rapid repeat taps, so onEditClicked is not fired twice by one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onEditClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.iv_header_view, "field '_headerView'");
    target._headerView = (ImageView) finder.castView(view, R.id.iv_header_view, "field '_headerView'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = (TextView) finder.castView(view, R.id.status, "field '_status'");
    // These two fields are plain View references, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.qian, "field '_qian'");
    target._qian = view;
    view = finder.findRequiredView(source, R.id.weichat, "field '_weiChat'");
    target._weiChat = view;
    view = finder.findRequiredView(source, R.id.sex, "field '_sex'");
    target._sex = (ImageView) finder.castView(view, R.id.sex, "field '_sex'");
    view = finder.findRequiredView(source, R.id.store_wrapper, "field 'store_wrapper'");
    target.store_wrapper = (TextView) finder.castView(view, R.id.store_wrapper, "field 'store_wrapper'");
    view = finder.findRequiredView(source, R.id.source_wrapper, "field 'source_wrapper'");
    target.source_wrapper = (TextView) finder.castView(view, R.id.source_wrapper, "field 'source_wrapper'");
    // The note_wrapper field is bound to the note id; the description text names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.note, "field 'note_wrapper'");
    target.note_wrapper = (TextView) finder.castView(view, R.id.note, "field 'note_wrapper'");
    view = finder.findRequiredView(source, R.id.age, "field '_age'");
    target._age = (TextView) finder.castView(view, R.id.age, "field '_age'");
    view = finder.findRequiredView(source, R.id.tv_child, "field '_tvChild'");
    target._tvChild = (TextView) finder.castView(view, R.id.tv_child, "field '_tvChild'");
    view = finder.findRequiredView(source, R.id.private_id, "field '_privateId'");
    target._privateId = (TextView) finder.castView(view, R.id.private_id, "field '_privateId'");
    view = finder.findRequiredView(source, R.id.private_id_wrap, "field '_privateWrap'");
    target._privateWrap = view;
    view = finder.findRequiredView(source, R.id.first, "field 'first'");
    target.first = view;
    // The description names '_lastDoctor' while the assigned field is _last_doctor, so an error
    // message shows the former spelling.
    view = finder.findRequiredView(source, R.id.last_doctor, "field '_lastDoctor'");
    target._last_doctor = (TextView) finder.castView(view, R.id.last_doctor, "field '_lastDoctor'");
    // This view is kept in _tvSendWeichat and also forwards taps to onSendWeichatClicked.
    view = finder.findRequiredView(source, R.id.tv_send_weichat, "field '_tvSendWeichat' and method 'onSendWeichatClicked'");
    target._tvSendWeichat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onSendWeichatClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.left_line, "field '_tvLine'");
    target._tvLine = view;
    view = finder.findRequiredView(source, R.id.huiyuan, "field '_huiyuan'");
    target._huiyuan = (TextView) finder.castView(view, R.id.huiyuan, "field '_huiyuan'");
    view = finder.findRequiredView(source, R.id.other_type, "field '_otherType'");
    target._otherType = (TextView) finder.castView(view, R.id.other_type, "field '_otherType'");
    view = finder.findRequiredView(source, R.id.tv_send, "field '_tvSend'");
    target._tvSend = (TextView) finder.castView(view, R.id.tv_send, "field '_tvSend'");
    view = finder.findRequiredView(source, R.id.status_wrap, "field '_statusWrap'");
    target._statusWrap = view;
    view = finder.findRequiredView(source, R.id.patient_tags, "field '_patientTags'");
    target._patientTags = (WrapLinearLayout) finder.castView(view, R.id.patient_tags, "field '_patientTags'");
    view = finder.findRequiredView(source, R.id.tv_age_type_wrap, "field '_tvAgeTypeWrap'");
    target._tvAgeTypeWrap = view;
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = (ViewGroup) finder.castView(view, R.id.gv, "field 'gv'");
    // From here on, views are looked up only to attach listeners and no field keeps them, which is
    // why unbind has no entries for them. Both call and tv_call route to onMsgClicked.
    view = finder.findRequiredView(source, R.id.call, "method 'onMsgClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onMsgClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_call, "method 'onMsgClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onMsgClicked();
      }
    });
    // Both send_msg and tv_send_msg route to onCallClicked.
    view = finder.findRequiredView(source, R.id.send_msg, "method 'onCallClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onCallClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_msg, "method 'onCallClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onCallClicked();
      }
    });
    // iv_phone forwards to onPhotoClick.
    view = finder.findRequiredView(source, R.id.iv_phone, "method 'onPhotoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onPhotoClick();
      }
    });
    // header_view is separate from iv_header_view, which is stored above as _headerView without a
    // listener.
    view = finder.findRequiredView(source, R.id.header_view, "method 'onHeaderViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onHeaderViewClicked();
      }
    });
    // tv_copy forwards to onCopyClicked and is the last listener bound.
    view = finder.findRequiredView(source, R.id.tv_copy, "method 'onCopyClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onCopyClicked();
      }
    });
  }

  /**
   * Nulls each field that bind assigned, in the same order. The listeners stay attached to the
   * views themselves. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target._tabLayout = null;
    target._tabLayoutIndicator = null;
    target._edit = null;
    target._viewPager = null;
    target._headerView = null;
    target._name = null;
    target._status = null;
    target._qian = null;
    target._weiChat = null;
    target._sex = null;
    target.store_wrapper = null;
    target.source_wrapper = null;
    target.note_wrapper = null;
    target._age = null;
    target._tvChild = null;
    target._privateId = null;
    target._privateWrap = null;
    target.first = null;
    target._last_doctor = null;
    target._tvSendWeichat = null;
    target._tvLine = null;
    target._huiyuan = null;
    target._otherType = null;
    target._tvSend = null;
    target._statusWrap = null;
    target._patientTags = null;
    target._tvAgeTypeWrap = null;
    target.gv = null;
  }
}
