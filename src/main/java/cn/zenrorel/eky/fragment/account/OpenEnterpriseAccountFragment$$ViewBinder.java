/*
 * Connects an OpenEnterpriseAccountFragment to its layout. bind looks up five required text views
 * by id and casts them into the target's fields. It then gives each of the five row wrappers a
 * debouncing click listener that calls the matching handler on the target. unbind nulls the five
 * text fields and leaves the wrapper listeners attached, so the target must be bound again before
 * those fields are read.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class OpenEnterpriseAccountFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.OpenEnterpriseAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted description, when the id is missing from source.
    // castView then types the view for the field.
    view = finder.findRequiredView(source, R.id.office_name, "field '_officeName'");
    target._officeName = finder.castView(view, R.id.office_name, "field '_officeName'");
    view = finder.findRequiredView(source, R.id.office_addr, "field '_officeAddr'");
    target._officeAddr = finder.castView(view, R.id.office_addr, "field '_officeAddr'");
    view = finder.findRequiredView(source, R.id.contacts, "field '_contacts'");
    target._contacts = finder.castView(view, R.id.contacts, "field '_contacts'");
    view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber'");
    target._phoneNumber = finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
    view = finder.findRequiredView(source, R.id.channel, "field '_channel'");
    target._channel = finder.castView(view, R.id.channel, "field '_channel'");
    // Listeners sit on the wrapper rows rather than the text views, so a tap anywhere on a row
    // opens its editor. Debouncing ignores repeat taps until the first one has been handled.
    view = finder.findRequiredView(source, R.id.office_name_wrap, "method 'onOfficeNameWrapClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onOfficeNameWrapClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.office_addr_wrap, "method 'onOfficeAddrWrapClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onOfficeAddrWrapClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.contacts_wrap, "method 'onContactsWrapClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onContactsWrapClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_number_wrap, "method 'onPhoneNumberClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPhoneNumberClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.channel_wrap, "method 'onChannelClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onChannelClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target._officeName = null;
    target._officeAddr = null;
    target._contacts = null;
    target._phoneNumber = null;
    target._channel = null;
  }
}
