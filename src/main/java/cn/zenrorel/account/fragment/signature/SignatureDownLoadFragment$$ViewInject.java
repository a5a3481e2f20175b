/*
 * Binds six views of SignatureDownLoadFragment by resource id through the given Finder. It casts
 * three of them to TextView and three to CommonTitleEditView and stores each in the matching field
 * of the target.
 */
package cn.zenrorel.account.fragment.signature;

import android.widget.TextView;

public class SignatureDownLoadFragment$$ViewInject implements privivex.api.Bind<cn.zenrorel.account.fragment.signature.SignatureDownLoadFragment> {
  /**
   * contextInject is passed unchanged to every findView call. A view of another type under one of
   * these ids fails with a ClassCastException at its cast.
   */
  @Override
  public void bindView(final cn.zenrorel.account.fragment.signature.SignatureDownLoadFragment target, final Object contextInject, final privivex.api.Finder findInject) {
  target.mIdentifyLabel = (TextView) findInject.findView(contextInject, cn.zenrorel.account.R.id.identify_label);
  target.mIdentifyPhone = (TextView) findInject.findView(contextInject, cn.zenrorel.account.R.id.identify_phone);
  target.mSendStatus = (TextView) findInject.findView(contextInject, cn.zenrorel.account.R.id.send_status);
  target.mCustomerName = (cn.zenrorel.core.widget.CommonTitleEditView) findInject.findView(contextInject, cn.zenrorel.account.R.id.customer_name);
  target.mToken = (cn.zenrorel.core.widget.CommonTitleEditView) findInject.findView(contextInject, cn.zenrorel.account.R.id.token);
  target.mSureToken = (cn.zenrorel.core.widget.CommonTitleEditView) findInject.findView(contextInject, cn.zenrorel.account.R.id.sure_token);
  }
}
