/*
 * Binds the follow-up edit screen's views into a FollowNoteEditFragment. bind looks up each
 * required view by resource id in the source and casts it into the matching target field. On six
 * container views it also installs click listeners that forward to the fragment's handler methods.
 * unbind nulls every field that bind filled. bind must run before the fragment touches any bound
 * field or handler, and unbind afterwards. The description strings passed to the Finder calls name
 * the field, and the method where there is one, for the error raised when a view is missing or has
 * the wrong type.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * Generic on T, so any subclass of FollowNoteEditFragment can be bound through this binder, since
 * only its package-visible fields and handlers are touched.
 */
public class FollowNoteEditFragment$$ViewBinder<T extends FollowNoteEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners can capture it. Each click calls the handler on the
   * same fragment instance that was bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local because it is both stored in the field and given a listener. The
    // description therefore names both uses.
    view = finder.findRequiredView(source, R.id.header_info, "field 'headerInfo' and method 'onHeadClicked'");
    target.headerInfo = finder.castView(view, R.id.header_info, "field 'headerInfo'");
    // DebouncingOnClickListener ignores further debounced clicks until its posted re-enable runs,
    // so a rapid double tap reaches onHeadClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClicked();
      }
    });
    // Display-only views get a single lookup and cast, with no listener.
    target.tvCheckinDate = finder.castView(finder.findRequiredView(source, R.id.tv_checkin_date, "field 'tvCheckinDate'"), R.id.tv_checkin_date, "field 'tvCheckinDate'");
    target.checkinTime = finder.castView(finder.findRequiredView(source, R.id.checkin_time, "field 'checkinTime'"), R.id.checkin_time, "field 'checkinTime'");
    target.tvCreator = finder.castView(finder.findRequiredView(source, R.id.tv_creator, "field 'tvCreator'"), R.id.tv_creator, "field 'tvCreator'");
    target.creatorWrap = finder.castView(finder.findRequiredView(source, R.id.creator_wrap, "field 'creatorWrap'"), R.id.creator_wrap, "field 'creatorWrap'");
    target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.type_wrap, "field 'typeWrap' and method 'onTypeClicked'");
    target.typeWrap = finder.castView(view, R.id.type_wrap, "field 'typeWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClicked();
      }
    });
    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    // The date row is clickable, but tvDate, bound just above, holds the text that is shown and
    // later parsed.
    view = finder.findRequiredView(source, R.id.followup_time, "field 'followupTime' and method 'onDateClicked'");
    target.followupTime = finder.castView(view, R.id.followup_time, "field 'followupTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked();
      }
    });
    target.tvDoctor = finder.castView(finder.findRequiredView(source, R.id.tv_doctor, "field 'tvDoctor'"), R.id.tv_doctor, "field 'tvDoctor'");
    view = finder.findRequiredView(source, R.id.doctor_wrap, "field 'doctorWrap' and method 'onDoctorClick'");
    target.doctorWrap = finder.castView(view, R.id.doctor_wrap, "field 'doctorWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoctorClick();
      }
    });
    target.tvItem = finder.castView(finder.findRequiredView(source, R.id.tv_item, "field 'tvItem'"), R.id.tv_item, "field 'tvItem'");
    view = finder.findRequiredView(source, R.id.item_wrap, "field 'itemWrap' and method 'onItemClicked'");
    target.itemWrap = finder.castView(view, R.id.item_wrap, "field 'itemWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.tvPerson = finder.castView(finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'"), R.id.tv_person, "field 'tvPerson'");
    view = finder.findRequiredView(source, R.id.person_wrap, "field 'personWrap' and method 'onStaffsClick'");
    target.personWrap = finder.castView(view, R.id.person_wrap, "field 'personWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaffsClick();
      }
    });
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.content_wrap, "field 'contentWrap' and method 'onContentClick'");
    target.contentWrap = finder.castView(view, R.id.content_wrap, "field 'contentWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick();
      }
    });
    // etContent is the last view bound. Its text becomes the visit content when the fragment
    // saves.
    target.etContent = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
  }

  /**
   * Clears exactly the eighteen fields set in bind, in the same order, so the fragment no longer
   * references the views. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.headerInfo = null;
    target.tvCheckinDate = null;
    target.checkinTime = null;
    target.tvCreator = null;
    target.creatorWrap = null;
    target.tvType = null;
    target.typeWrap = null;
    target.tvDate = null;
    target.followupTime = null;
    target.tvDoctor = null;
    target.doctorWrap = null;
    target.tvItem = null;
    target.itemWrap = null;
    target.tvPerson = null;
    target.personWrap = null;
    target.tvContent = null;
    target.contentWrap = null;
    target.etContent = null;
  }
}
