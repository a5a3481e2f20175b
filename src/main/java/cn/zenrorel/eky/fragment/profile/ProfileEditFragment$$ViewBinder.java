/*
 * Finds the required EditText with id edit in source and assigns it to ProfileEditFragment's
 * _contentText. unbind clears that field, so the fragment no longer references the destroyed view.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ProfileEditFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.ProfileEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit, "field '_contentText'");
        target._contentText = finder.castView(view, R.id.edit, "field '_contentText'");
    }

    @Override
    public void unbind(T target) {
        target._contentText = null;
    }
}
