/*
 * Assigns the signature-authorization layout's labels, expiry date and time fields, stop and
 * confirm buttons, bottom bar and office label to SignatureTimeFragment's package-visible fields.
 * Each view is looked up by resource id with the given Finder. These fields must be bound before
 * onViewCreated registers listeners or the SDK callback writes to them.
 */
package cn.zenrorel.account.fragment.signature;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SignatureTimeFragment$$ViewInject implements Bind<SignatureTimeFragment> {
    @Override
    public void bindView(SignatureTimeFragment target, Object source, Finder finder) {
        target.mLabel1 = ((TextView) finder.findView(source, R.id.label_1));
        target.mLabel2 = ((TextView) finder.findView(source, R.id.label_2));
        target.mStopData = ((TextView) finder.findView(source, R.id.stop_data));
        target.mStopTime = ((TextView) finder.findView(source, R.id.stop_time));
        target.mStop = ((TextView) finder.findView(source, R.id.stop));
        target.mSure = ((TextView) finder.findView(source, R.id.sure));
        target.mBottom = ((LinearLayout) finder.findView(source, R.id.bottom));
        target.mOffice = ((TextView) finder.findView(source, R.id.office));
    }
}
