/*
 * Connects the settings fragment to its inflated layout. Each id is looked up with
 * findRequiredView, cast into the matching field, and most views also get a click listener that
 * forwards to one handler method on the fragment. Butterknife's findRequiredView throws when an id
 * is missing, so the layout must contain every id used here. unbind nulls each view field that
 * bind stored. The logout and authorization views are only wired and never stored, so unbind has
 * nothing to clear for them.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ProfilePersonSettingFragment$$ViewBinder<T extends ProfilePersonSettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches, so this must run after the layout exists. The single
   * view variable is reused for each id, and each listener is attached to the view just found,
   * before the variable is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the exception message when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.delete_cache, "field 'delete_cache' and method 'onDeleteCache'");
    target.delete_cache = finder.castView(view, R.id.delete_cache, "field 'delete_cache'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable, so a fast double tap reaches onDeleteCache only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteCache();
      }
    });
    view = finder.findRequiredView(source, R.id.change_password, "field '_changePassword' and method 'onChangePasswordClicked'");
    target._changePassword = finder.castView(view, R.id.change_password, "field '_changePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.about, "field '_about' and method 'onAboutClicked'");
    target._about = finder.castView(view, R.id.about, "field '_about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
    // The eight icons from total_tag through approval_notes each call a handler that changes one
    // Settings value and then redraws every switch icon.
    view = finder.findRequiredView(source, R.id.total_tag, "field '_totalTag' and method 'onTotalTagClicked'");
    target._totalTag = finder.castView(view, R.id.total_tag, "field '_totalTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.appt_tag, "field '_apptTag' and method 'onApptTagClicked'");
    target._apptTag = finder.castView(view, R.id.appt_tag, "field '_apptTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApptTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.followup_tag, "field '_followupTag' and method 'onFollowupTagClicked'");
    target._followupTag = finder.castView(view, R.id.followup_tag, "field '_followupTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowupTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.interrogation_tag, "field '_interrogationTag' and method 'onInterrogationTagClicked'");
    target._interrogationTag = finder.castView(view, R.id.interrogation_tag, "field '_interrogationTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterrogationTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.wx_appt_tag, "field '_wx_appt_tag' and method 'onWxApptTagClicked'");
    target._wx_appt_tag = finder.castView(view, R.id.wx_appt_tag, "field '_wx_appt_tag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWxApptTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.approval_tag, "field '_approval_tag' and method 'onApprovalClicked'");
    target._approval_tag = finder.castView(view, R.id.approval_tag, "field '_approval_tag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApprovalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.store_tag, "field '_store_tag' and method 'onStoreClicked'");
    target._store_tag = finder.castView(view, R.id.store_tag, "field '_store_tag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoreClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.approval_notes, "field '_approvalNotes' and method 'onApprovalNotesClicked'");
    target._approvalNotes = finder.castView(view, R.id.approval_notes, "field '_approvalNotes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApprovalNotesClicked();
      }
    });
    // sub_notice is stored without a listener. findRequiredView already returns a View, so no cast
    // is needed.
    target._subNotice = finder.findRequiredView(source, R.id.sub_notice, "field '_subNotice'");
    // phone_number and weichat are the two binding rows. Their handlers open the phone screen, or
    // start or remove the WeChat binding.
    view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber' and method 'onPhoneBindClicked'");
    target._phoneNumber = finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneBindClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.weichat, "field '_weiChat' and method 'onChatBindClicked'");
    target._weiChat = finder.castView(view, R.id.weichat, "field '_weiChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatBindClicked();
      }
    });
    // The four wrap containers are stored only so the fragment can hide them for some user types.
    // They get no listeners.
    target._apptWrap = finder.findRequiredView(source, R.id.appt_wrap, "field '_apptWrap'");
    target._followupWrap = finder.findRequiredView(source, R.id.followup_wrap, "field '_followupWrap'");
    target._interrogationWrap = finder.findRequiredView(source, R.id.interrogation_wrap, "field '_interrogationWrap'");
    target._approvalWrap = finder.findRequiredView(source, R.id.approval_wrap, "field '_approvalWrap'");
    // Logout and authorization have click handlers but no field, so unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.authorization, "method 'onAuthorizationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorizationClicked();
      }
    });
  }

  /**
   * After this, the fragment holds no references to the views. The click listeners stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.delete_cache = null;
    target._changePassword = null;
    target._about = null;
    target._totalTag = null;
    target._apptTag = null;
    target._followupTag = null;
    target._interrogationTag = null;
    target._wx_appt_tag = null;
    target._approval_tag = null;
    target._store_tag = null;
    target._approvalNotes = null;
    target._subNotice = null;
    target._phoneNumber = null;
    target._weiChat = null;
    target._apptWrap = null;
    target._followupWrap = null;
    target._interrogationWrap = null;
    target._approvalWrap = null;
  }
}
