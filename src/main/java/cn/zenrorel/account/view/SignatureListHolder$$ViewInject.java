/*
 * Assigns the four TextView fields of a SignatureListHolder by looking each id up in source
 * through the given Finder. The fields are package-private, so this class in the same package can
 * set them directly.
 */
package cn.zenrorel.account.view;

import android.widget.TextView;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SignatureListHolder$$ViewInject implements Bind<SignatureListHolder> {

    @Override
    public void bindView(SignatureListHolder target, Object source, Finder finder) {
        target.mDocumentName = (TextView) finder.findView(source, R.id.document_name);
        target.mDocumentTime = (TextView) finder.findView(source, R.id.document_time);
        target.mPatientName = (TextView) finder.findView(source, R.id.patient_name);
        target.mPatientPassportNo = (TextView) finder.findView(source, R.id.patient_passport_no);
    }

}
