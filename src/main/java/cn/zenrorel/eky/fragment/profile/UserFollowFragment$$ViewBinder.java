/*
 * Connects the fragment's list field to the view with id list. findRequiredView looks up the view
 * and castView converts it to the field's type. unbind clears the reference again. The fragment
 * calls ButterKnife.bind(this, view) in onViewCreated, so mSimulateListView is set before the
 * adapter is attached.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

public class UserFollowFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.UserFollowFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view id exists in package: cn.zenrorel.eky
        view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.list, "field 'mSimulateListView'");
        target.mSimulateListView = finder.castView(view, cn.zenrorel.eky.R.id.list, "field 'mSimulateListView'");
    }

    @Override
    public void unbind(T target) {
        target.mSimulateListView = null;
    }
}
