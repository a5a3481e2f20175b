/*
 * Connects the fragment's layout to its fields and click handlers. bind looks up each view by id
 * in source, casts it to the field's type and stores it on the target. For the clickable rows it
 * also adds a listener that calls the matching target method. unbind later sets every stored view
 * field to null. bind has to run once the layout is inflated, which the fragment does in
 * onViewCreated before any row is drawn.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;

@SuppressWarnings({"RedundantCast","unchecked","CanBeFinal",
        "NonFinalStaticField","FieldCanBeLocal","ConstantConditions"})
public class ProfilePersonInfoFragment$$ViewBinder<T extends ProfilePersonInfoFragment>
        implements ButterKnife.ViewBinder<T> {
    // Every lookup goes through findRequiredView, which fails when the id is absent. The
    // description string names the field and method, so the failure message says which binding
    // broke.
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target._identification = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.identification, "field '_identification'"), R.id.identification, "field '_identification'"));
        // view is reused for each row that is both a field and a click target, so the listener
        // goes on the same object the field now holds.
        View view;
        view =(View) finder.findRequiredView(source, R.id.gender, "field '_gender' and method 'onGenderClicked'");
        target._gender = ((CommonTitleContentView) finder.castView(view, R.id.gender, "field '_gender'"));
        // The debouncing listener turns clicks off when one arrives and back on in a post to the
        // view. Repeated taps before that post runs therefore call the target method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGenderClicked();
            }
        });
        // addTenant is declared as a plain View, so no cast is needed and the listener is set
        // through the field itself.
        target.addTenant =(View) finder.findRequiredView(source, R.id.addTenant, "field 'addTenant' and method 'onAddTenantClicked'");
        target.addTenant.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddTenantClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.phone, "field 'phone' and method 'onPhoneClicked'");
        target.phone =(CommonTitleContentView) finder.castView(view, R.id.phone, "field 'phone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneClicked();
            }
        });
        view =(View) finder.findRequiredView(source, R.id.nick_name, "field '_nick_name' and method 'onNickNameClicked'"); ;
        target._nick_name =(CommonTitleContentView) finder.castView(view, R.id.nick_name, "field '_nick_name'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNickNameClicked();
            }
        });
        // ll_tenants and _headerImage get no listener here. Tenant item clicks are set in the
        // fragment's updateView, and header clicks go through header_wrap below.
        target.ll_tenants = ((SimulateListView) finder.castView((View) finder.findRequiredView(source, R.id.ll_tenants, "field 'll_tenants'"), R.id.ll_tenants, "field 'll_tenants'"));
        target._headerImage =(ImageView) finder.castView((View) finder.findRequiredView(source, R.id.header_img, "field '_headerImage'"), R.id.header_img, "field '_headerImage'");
        view =(View) finder.findRequiredView(source, R.id.hightesteduc, "field 'hightesteduc' and method 'onEducationClicked'"); ;
        target.hightesteduc =(CommonTitleContentView) finder.castView(view, R.id.hightesteduc, "field 'hightesteduc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEducationClicked();
            }
        });
        view =(View) finder.findRequiredView(source, R.id.university, "field 'university' and method 'onUniversityClicked'"); ;
        target.university =(CommonTitleContentView) finder.castView(view, R.id.university, "field 'university'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUniversityClicked();
            }
        });
        view =(View) finder.findRequiredView(source, R.id.university2, "field 'university2' and method 'onUniversity2Clicked'"); ;
        target.university2 =(CommonTitleContentView) finder.castView(view, R.id.university2, "field 'university2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUniversity2Clicked();
            }
        });
        view =(View) finder.findRequiredView(source, R.id.university3, "field 'university3' and method 'onUniversity3Clicked'"); ;
        target.university3 =(CommonTitleContentView) finder.castView(view, R.id.university3, "field 'university3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUniversity3Clicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.job_start_time, "field 'jobTime' and method 'onStartTimeClicked'");
        target.jobTime =(CommonTitleContentView) finder.castView(view, R.id.job_start_time, "field 'jobTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartTimeClicked();
            }
        });
        view =(View) finder.findRequiredView(source, R.id.good_at, "field 'goodAt' and method 'onSkillsClicked'"); ;
        target.goodAt =(CommonTitleContentView) finder.castView(view, R.id.good_at, "field 'goodAt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkillsClicked();
            }
        });
        target.etIntroduction =(EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_introduction, "field 'etIntroduction'"), R.id.et_introduction, "field 'etIntroduction'");
        // header_wrap and validate are click targets only. No field keeps them, so unbind has
        // nothing to clear for them.
        view =(View) finder.findRequiredView(source, R.id.header_wrap, "method 'onHeaderClicked'"); ;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeaderClicked();
            }
        });
        view =(View) finder.findRequiredView(source, R.id.validate, "method 'onIdentityClicked'"); ;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIdentityClicked();
            }
        });
    }

    // Only the fourteen view fields are cleared; the listeners stay on the views and still
    // reference target. Code that runs after unbind and reads these fields, such as updateView,
    // gets null.
    @Override
    public void unbind(T target) {
        target._identification = null;
        target._gender = null;
        target.addTenant = null;
        target.phone = null;
        target._nick_name = null;
        target.ll_tenants = null;
        target._headerImage = null;
        target.hightesteduc = null;
        target.university = null;
        target.university2 = null;
        target.university3 = null;
        target.jobTime = null;
        target.goodAt = null;
        target.etIntroduction = null;
    }
}
