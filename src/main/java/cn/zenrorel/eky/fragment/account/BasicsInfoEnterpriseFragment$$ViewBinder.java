/*
 * Connects the fragment's view fields and click handlers to views of an inflated layout through
 * ButterKnife's binder contract. bind looks up each id with findRequiredView, which throws with
 * the given description when the id is absent. It then casts the view to the field's declared type
 * and stores it. Four ids also get a click listener that calls one fragment method. unbind clears
 * only the view fields, so it belongs after bind and leaves the listeners on the views.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;

public class BasicsInfoEnterpriseFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.BasicsInfoEnterpriseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView gets the same id and description, so a view of the wrong type fails with a message
    // naming the field.
    view = finder.findRequiredView(source, R.id.office_name, "field '_officeName'");
    target._officeName = finder.castView(view, R.id.office_name, "field '_officeName'");
    view = finder.findRequiredView(source, R.id.user_name, "field '_userName'");
    target._userName = finder.castView(view, R.id.user_name, "field '_userName'");
    view = finder.findRequiredView(source, R.id.office_address, "field '_officeAddress'");
    target._officeAddress = finder.castView(view, R.id.office_address, "field '_officeAddress'");
    // office_authentication is the one id that is both stored in a field and given a handler. The
    // listener goes on the view just found, before view is reused for the next id.
    view = finder.findRequiredView(source, R.id.office_authentication, "field '_officeAuthentication' and method 'onContactsWrapClicked'");
    target._officeAuthentication = finder.castView(view, R.id.office_authentication, "field '_officeAuthentication'");
    // The debouncing listener ignores extra taps that land before the first one has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactsWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.domain_name, "field '_domainName'");
    target._domainName = finder.castView(view, R.id.domain_name, "field '_domainName'");
    view = finder.findRequiredView(source, R.id.office_abbreviation, "field '_officeAbbreviation'");
    target._officeAbbreviation = finder.castView(view, R.id.office_abbreviation, "field '_officeAbbreviation'");
    view = finder.findRequiredView(source, R.id.address_detail, "field '_addressDetail'");
    target._addressDetail = finder.castView(view, R.id.address_detail, "field '_addressDetail'");
    view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber'");
    target._phoneNumber = finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
    view = finder.findRequiredView(source, R.id.question_list, "field '_questionWrap'");
    target._questionWrap = finder.castView(view, R.id.question_list, "field '_questionWrap'");
    view = finder.findRequiredView(source, R.id.header_img, "field '_headerImg'");
    target._headerImg = finder.castView(view, R.id.header_img, "field '_headerImg'");
    view = finder.findRequiredView(source, R.id.nick_name, "field '_nickName'");
    target._nickName = finder.castView(view, R.id.nick_name, "field '_nickName'");
    view = finder.findRequiredView(source, R.id.good_at, "field '_goodAt'");
    target._goodAt = finder.castView(view, R.id.good_at, "field '_goodAt'");
    view = finder.findRequiredView(source, R.id.self_desc, "field '_selfDesc'");
    target._selfDesc = finder.castView(view, R.id.self_desc, "field '_selfDesc'");
    view = finder.findRequiredView(source, R.id.authentication, "field '_authentication'");
    target._authentication = finder.castView(view, R.id.authentication, "field '_authentication'");
    view = finder.findRequiredView(source, R.id.area_addr, "field '_areaAddr'");
    target._areaAddr = finder.castView(view, R.id.area_addr, "field '_areaAddr'");
    // open, header_wrap and area_wrap are looked up only to attach listeners; no field holds them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.open, "method 'onOpenClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.header_wrap, "method 'onHeaderImgClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderImgClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.area_wrap, "method 'onOfficeAddrWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfficeAddrWrapClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._officeName = null;
    target._userName = null;
    target._officeAddress = null;
    target._officeAuthentication = null;
    target._domainName = null;
    target._officeAbbreviation = null;
    target._addressDetail = null;
    target._phoneNumber = null;
    target._questionWrap = null;
    target._headerImg = null;
    target._nickName = null;
    target._goodAt = null;
    target._selfDesc = null;
    target._authentication = null;
    target._areaAddr = null;
  }
}
