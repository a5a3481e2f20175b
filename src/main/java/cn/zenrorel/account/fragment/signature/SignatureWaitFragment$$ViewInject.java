/*
 * Binds the five views that SignatureWaitFragment uses, looking each up by id under the given root
 * with the supplied Finder and casting it to its widget type.
 */
package cn.zenrorel.account.fragment.signature;

import cn.zenrorel.account.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SignatureWaitFragment$$ViewInject implements Bind<SignatureWaitFragment> {
    @Override
    public void bindView(SignatureWaitFragment ref, Object root, Finder finder) {

        // Each cast must match the widget type in the layout, or this line throws
        // ClassCastException.
        ref.mToSignInfo = (android.widget.RelativeLayout) finder.findView(root, R.id.to_sign_info);
        ref.mIdentifyLabel = (android.widget.TextView) finder.findView(root, R.id.identify_label);
        ref.mIdentifyTime = (android.widget.TextView) finder.findView(root, R.id.identify_time);
        ref.mTabLayout = (com.google.android.material.tabs.TabLayout) finder.findView(root, R.id.tabLayout);
        ref.mViewPager = (androidx.viewpager.widget.ViewPager) finder.findView(root, R.id.view_pager);
    }

}
