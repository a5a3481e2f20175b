/*
 * Copies the eight row views of a signature list item into the matching fields of a
 * SignatureHolder. The Finder looks up each view by its resource id in the given source, and each
 * result is cast to the field's widget type.
 */
package cn.zenrorel.account.fragment.signature;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SignaturePatchListFragment$SignatureHolder$$ViewInject implements Bind<SignaturePatchListFragment.SignatureHolder> {
  @Override public void bindView(final SignaturePatchListFragment.SignatureHolder holder, Object source, Finder finder) {
    // Each field must be set before onBind uses it. A cast fails with ClassCastException if the
    // view found under that id is of another type.
    holder.mFSelect = (FrameLayout) finder.findView(source,R.id.f_select);
    holder.mIvSelect = (ImageView) finder.findView(source,R.id.iv_select);
    holder.mLContent = (LinearLayout) finder.findView(source,R.id.l_content);
    holder.mDocumentName = (TextView) finder.findView(source,R.id.document_name);
    holder.mDocumentTime = (TextView) finder.findView(source,R.id.document_time);
    holder.mOtherApply = (TextView) finder.findView(source,R.id.other_apply);
    holder.mPatientName = (TextView) finder.findView(source,R.id.patient_name);
    holder.mPatientPassportNo = (TextView) finder.findView(source,R.id.patient_passport_no);
  }
}
