/*
 * Wires ProfileAboutFragment's fields and click handlers to the views in the inflated layout. bind
 * looks up each required view in source by id. It casts three of them into the target's TextView
 * fields and gives six others a DebouncingOnClickListener that forwards the click to the matching
 * target method. unbind clears only the three fields; the click listeners stay on their views.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ProfileAboutFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.ProfileAboutFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only feeds ButterKnife's error message if the id is not found in
        // source, so the layout must contain every id looked up here.
        view = finder.findRequiredView(source, R.id.version_text, "field '_versionText'");
        // castView returns the view as the field's declared type, TextView here.
        target._versionText = finder.castView(view, R.id.version_text, "field '_versionText'");
        view = finder.findRequiredView(source, R.id.version_text_label, "field '_versionTextLabel'");
        target._versionTextLabel = finder.castView(view, R.id.version_text_label, "field '_versionTextLabel'");
        view = finder.findRequiredView(source, R.id.phone_number, "field '_phoneNumber'");
        target._phoneNumber = finder.castView(view, R.id.phone_number, "field '_phoneNumber'");
        view = finder.findRequiredView(source, R.id.version, "method 'onVersionClicked'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // a double tap triggers the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVersionClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.contact_us, "method 'onContactUsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactUsClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.user_policy, "method 'onUserPolicyClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserPolicyClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.privacy, "method 'onPrivacyClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.unregist, "method 'onUnregistClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnregistClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.complaint, "method 'onComplaintClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onComplaintClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the fragment's hold on the old view hierarchy; they stay
        // null until bind runs again.
        target._versionText = null;
        target._versionTextLabel = null;
        target._phoneNumber = null;
    }
}
