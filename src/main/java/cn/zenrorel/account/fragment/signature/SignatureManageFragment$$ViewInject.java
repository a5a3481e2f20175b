/*
 * Copies view references from the inflated signature-management layout into
 * SignatureManageFragment's package-visible fields. Each view is looked up by resource id through
 * the given Finder and cast to the field's widget type. The fields stay null until this runs,
 * which must happen before the fragment attaches its click listeners.
 */
package cn.zenrorel.account.fragment.signature;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SignatureManageFragment$$ViewInject implements Bind<SignatureManageFragment> {
    @Override
    public void bindView(SignatureManageFragment target, Object source, Finder finder) {
        target.mLlCertificateDetail = ((LinearLayout) finder.findView(source, R.id.ll_certificate_detail));
        target.mCertificateDetail = ((TextView) finder.findView(source, R.id.certificate_detail));
        target.mLlChangeSign = ((LinearLayout) finder.findView(source, R.id.ll_change_sign));
        target.mLlSignDown = ((LinearLayout) finder.findView(source, R.id.ll_sign_down));
        target.mLlSignOut = ((LinearLayout) finder.findView(source, R.id.ll_sign_out));
        target.mIvTimeOut = ((ImageView) finder.findView(source, R.id.iv_time_out));
        // The divider is kept as a plain View, so no cast is needed; getSignState toggles it
        // together with the sign-out row.
        target.mLine = (finder.findView(source, R.id.line));
    }
}
