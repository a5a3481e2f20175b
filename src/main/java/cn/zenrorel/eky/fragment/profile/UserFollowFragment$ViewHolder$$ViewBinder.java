/*
 * Binds a row holder's isIden field to the is_iden view through findRequiredView and castView, and
 * clears it on unbind. The holder's own constructor also assigns isIden with findViewById, so the
 * field is set either way.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

public class UserFollowFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.UserFollowFragment.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view id exists in package: cn.zenrorel.eky
        view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.is_iden, "field 'isIden'");
        target.isIden = finder.castView(view, cn.zenrorel.eky.R.id.is_iden, "field 'isIden'");
    }

    @Override
    public void unbind(T target) {
        target.isIden = null;
    }
}
