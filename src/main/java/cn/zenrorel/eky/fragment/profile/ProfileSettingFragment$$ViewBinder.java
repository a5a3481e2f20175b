/*
 * Connects the settings screen's layout to its fragment. bind looks up each view by id in the
 * given source, stores it in the matching fragment field as the expected type, and attaches a
 * click listener that forwards to the fragment's handler. The fragment's onViewCreated calls this
 * once after inflating its layout, and unbind later clears the stored references. The fields stay
 * null until bind has run.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;

/**
 * The binder is in the fragment's package, so it can write the package-private fields and call the
 * package-private handlers directly; T lets the same binder serve subclasses.
 */
public class ProfileSettingFragment$$ViewBinder<T extends ProfileSettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws when the id is absent from source, so a layout
   * missing any of these ids fails here rather than later with a null field; castView likewise
   * throws on a view of the wrong type. The single local view is reused, so each listener goes on
   * the view just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text only serves to make a failed lookup's error name the expected field and
    // method.
    view = finder.findRequiredView(source, R.id.delete_cache, "field 'delete_cache' and method 'onDeleteCache'");
    target.delete_cache = (CommonTitleContentView) finder.castView(view, R.id.delete_cache, "field 'delete_cache'");
    // DebouncingOnClickListener drops taps that arrive before clicks are re-enabled after the
    // previous one, so a quick double tap runs onDeleteCache once; every listener below uses the
    // same wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteCache();
      }
    });
    view = finder.findRequiredView(source, R.id.change_password, "field '_changePassword' and method 'onChangePasswordClicked'");
    // change_password is stored as a plain View with no cast, so its layout element may be any
    // view type; the fragment only changes its visibility.
    target._changePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangePasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.about, "field '_about' and method 'onAboutClicked'");
    target._about = (ClickableTextView) finder.castView(view, R.id.about, "field '_about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.total_tag, "field '_totalTag' and method 'onTotalTagClicked'");
    target._totalTag = (ImageView) finder.castView(view, R.id.total_tag, "field '_totalTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTotalTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.appt_tag, "field '_apptTag' and method 'onApptTagClicked'");
    target._apptTag = (ImageView) finder.castView(view, R.id.appt_tag, "field '_apptTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApptTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.followup_tag, "field '_followupTag' and method 'onFollowupTagClicked'");
    target._followupTag = (ImageView) finder.castView(view, R.id.followup_tag, "field '_followupTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollowupTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.interrogation_tag, "field '_interrogationTag' and method 'onInterrogationTagClicked'");
    target._interrogationTag = (ImageView) finder.castView(view, R.id.interrogation_tag, "field '_interrogationTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInterrogationTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.wx_appt_tag, "field '_wx_appt_tag' and method 'onWxApptTagClicked'");
    target._wx_appt_tag = (ImageView) finder.castView(view, R.id.wx_appt_tag, "field '_wx_appt_tag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWxApptTagClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.approval_tag, "field '_approval_tag' and method 'onApprovalClicked'");
    target._approval_tag = (ImageView) finder.castView(view, R.id.approval_tag, "field '_approval_tag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApprovalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.store_tag, "field '_store_tag' and method 'onStoreClicked'");
    target._store_tag = (ImageView) finder.castView(view, R.id.store_tag, "field '_store_tag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStoreClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.approval_notes, "field '_approvalNotes' and method 'onApprovalNotesClicked'");
    target._approvalNotes = (ImageView) finder.castView(view, R.id.approval_notes, "field '_approvalNotes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApprovalNotesClicked();
      }
    });
    // sub_notice is bound without a listener; the fragment only shows or hides it.
    target._subNotice = finder.findRequiredView(source, R.id.sub_notice, "field '_subNotice'");
    view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber' and method 'onPhoneNumberClicked'");
    target._phoneNumber = (ClickableTextView) finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhoneNumberClicked();
      }
    });
    // weichat is bound as a field only and gets no click listener here, although the fragment
    // marks it clickable.
    target._weiChat = (ClickableTextView) finder.castView(finder.findRequiredView(source, R.id.weichat, "field '_weiChat'"), R.id.weichat, "field '_weiChat'");
    // logout and authorization get listeners but no field, so the fragment keeps no reference to
    // these two views.
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.authorization, "method 'onAuthorizationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAuthorizationClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still refer to the target
   * until the views themselves are released.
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
  }
}
