/*
 * Connects the fragment's layout to its fields and click handlers, then clears those fields on
 * unbind. bind looks up each id in source and stores 24 views in fields. It attaches a click
 * listener that calls a fragment method to twelve views, three of which are also stored in fields.
 * unbind nulls only the stored fields.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class FollowNoteBuildFragment$$ViewBinder<T extends FollowNoteBuildFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder resolves ids against source; for this fragment, source is the inflated root view that
   * ButterKnife.bind receives in onViewCreated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so every id listed here must
    // exist in fragment_follow_note_build. The description string names the field and the method
    // in that error.
    view = finder.findRequiredView(source, R.id.header_info, "field 'mHeaderInfo' and method 'onHeadClicked'");
    // castView casts the view to the field's declared type; a view of another type fails here,
    // with the same description in the message.
    target.mHeaderInfo = finder.castView(view, R.id.header_info, "field 'mHeaderInfo'");
    // DebouncingOnClickListener ignores any further debounced click, on this or any other view,
    // until the re-enable it posts to the main thread has run. A fast double tap therefore opens
    // one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can call back into the fragment long after
        // bind returns.
        target.onHeadClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_follow_time, "field 'mFollowTime'");
    target.mFollowTime = finder.castView(view, R.id.tv_follow_time, "field 'mFollowTime'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.iv_type_flag, "field 'mIvTypeFlag'");
    target.mIvTypeFlag = finder.castView(view, R.id.iv_type_flag, "field 'mIvTypeFlag'");
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'mTvDoctor'");
    target.mTvDoctor = finder.castView(view, R.id.tv_doctor, "field 'mTvDoctor'");
    view = finder.findRequiredView(source, R.id.iv_doctor_flag, "field 'mIvDoctorFlag'");
    target.mIvDoctorFlag = finder.castView(view, R.id.iv_doctor_flag, "field 'mIvDoctorFlag'");
    view = finder.findRequiredView(source, R.id.doctor_wrap, "field 'mDoctorWrap' and method 'onDoctorClick'");
    target.mDoctorWrap = finder.castView(view, R.id.doctor_wrap, "field 'mDoctorWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoctorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person, "field 'mTvPerson'");
    target.mTvPerson = finder.castView(view, R.id.tv_person, "field 'mTvPerson'");
    view = finder.findRequiredView(source, R.id.iv_person_flag, "field 'mIvPersonFlag'");
    target.mIvPersonFlag = finder.castView(view, R.id.iv_person_flag, "field 'mIvPersonFlag'");
    view = finder.findRequiredView(source, R.id.tv_item, "field 'mTvItem'");
    target.mTvItem = finder.castView(view, R.id.tv_item, "field 'mTvItem'");
    view = finder.findRequiredView(source, R.id.iv_item_flag, "field 'mIvItemFlag'");
    target.mIvItemFlag = finder.castView(view, R.id.iv_item_flag, "field 'mIvItemFlag'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.iv_content_flag, "field 'mIvContentFlag'");
    target.mIvContentFlag = finder.castView(view, R.id.iv_content_flag, "field 'mIvContentFlag'");
    view = finder.findRequiredView(source, R.id.content_wrap, "field 'mContentWrap' and method 'onContentClicked'");
    target.mContentWrap = finder.castView(view, R.id.content_wrap, "field 'mContentWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContentClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.tv_contact, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.iv_contact_flag, "field 'mIvContactFlag'");
    target.mIvContactFlag = finder.castView(view, R.id.iv_contact_flag, "field 'mIvContactFlag'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.iv_status_flag, "field 'mIvStatusFlag'");
    target.mIvStatusFlag = finder.castView(view, R.id.iv_status_flag, "field 'mIvStatusFlag'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
    target.mTvResult = finder.castView(view, R.id.tv_result, "field 'mTvResult'");
    view = finder.findRequiredView(source, R.id.iv_result_flag, "field 'mIvResultFlag'");
    target.mIvResultFlag = finder.castView(view, R.id.iv_result_flag, "field 'mIvResultFlag'");
    view = finder.findRequiredView(source, R.id.et_result, "field 'mEtResult'");
    target.mEtResult = finder.castView(view, R.id.et_result, "field 'mEtResult'");
    view = finder.findRequiredView(source, R.id.et_note, "field 'mEtNote'");
    target.mEtNote = finder.castView(view, R.id.et_note, "field 'mEtNote'");
    // From here on, the views are looked up only to attach clicks and are not kept in fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.checkin_time, "method 'onDateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.follow_wrap, "method 'onFollowDateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollowDateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.type_wrap, "method 'onTypeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTypeClicked();
      }
    });
    // The method name in the description and the call must match the fragment's onxecutorClick
    // exactly; renaming one side alone stops this class from compiling.
    view = finder.findRequiredView(source, R.id.person_wrap, "method 'onxecutorClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onxecutorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.status_wrap, "method 'onStatusClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStatusClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.item_wrap, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_wrap, "method 'onContactClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.result_wrap, "method 'onResultClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onResultClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.note_wrap, "method 'onNoteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoteClicked();
      }
    });
  }

  /**
   * Nulls the 24 view fields so the fragment holds no views once its view is gone. Click listeners
   * stay attached to the views, and the fragment must not read these fields after this runs.
   */
  @Override public void unbind(T target) {
    target.mHeaderInfo = null;
    target.mTvDate = null;
    target.mFollowTime = null;
    target.mTvType = null;
    target.mIvTypeFlag = null;
    target.mTvDoctor = null;
    target.mIvDoctorFlag = null;
    target.mDoctorWrap = null;
    target.mTvPerson = null;
    target.mIvPersonFlag = null;
    target.mTvItem = null;
    target.mIvItemFlag = null;
    target.mTvContent = null;
    target.mIvContentFlag = null;
    target.mContentWrap = null;
    target.mEtContent = null;
    target.mTvContact = null;
    target.mIvContactFlag = null;
    target.mTvStatus = null;
    target.mIvStatusFlag = null;
    target.mTvResult = null;
    target.mIvResultFlag = null;
    target.mEtResult = null;
    target.mEtNote = null;
  }
}
