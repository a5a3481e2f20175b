/*
 * Wires a ProfileAccountInfoFragment to its inflated layout. bind looks up each required view by
 * resource id in source through the Finder, casts it to the field's declared type where that type
 * is narrower than View, and stores it on the target. unbind sets every one of those fields back
 * to null. Four of the views also get a DebouncingOnClickListener that forwards the tap to a
 * fragment handler: identification, upGrade, unBinding and staff_quit. The description strings
 * passed to the Finder name the field and, where present, the method, and the Finder uses them
 * when it reports a missing view or a failed cast.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.eky.R;

public class ProfileAccountInfoFragment$$ViewBinder<T extends ProfileAccountInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below is attached right after its own
    // lookup, before the next findRequiredView overwrites view.
    View view;
    // The id nick_name fills _accountType, so field and id names do not always match. Every id
    // goes through findRequiredView, so a layout lacking any one of them fails the whole bind
    // instead of leaving that field null.
    view = finder.findRequiredView(source, R.id.nick_name, "field '_accountType'");
    target._accountType = finder.castView(view, R.id.nick_name, "field '_accountType'");
    view = finder.findRequiredView(source, R.id.company_name, "field '_companyName'");
    target._companyName = finder.castView(view, R.id.company_name, "field '_companyName'");
    view = finder.findRequiredView(source, R.id.identification, "field '_identification' and method 'onValidateClick'");
    target._identification = finder.castView(view, R.id.identification, "field '_identification'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a rapid double tap runs onValidateClick once and not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.job_title, "field '_job_title'");
    target._job_title = finder.castView(view, R.id.job_title, "field '_job_title'");
    view = finder.findRequiredView(source, R.id.job, "field '_job'");
    target._job = finder.castView(view, R.id.job, "field '_job'");
    view = finder.findRequiredView(source, R.id.office_title, "field '_office_title'");
    target._office_title = finder.castView(view, R.id.office_title, "field '_office_title'");
    view = finder.findRequiredView(source, R.id.office, "field '_office'");
    target._office = finder.castView(view, R.id.office, "field '_office'");
    view = finder.findRequiredView(source, R.id.work_office, "field '_workOffice'");
    target._workOffice = finder.castView(view, R.id.work_office, "field '_workOffice'");
    view = finder.findRequiredView(source, R.id.work_office_title, "field '_workOffice_title'");
    target._workOffice_title = finder.castView(view, R.id.work_office_title, "field '_workOffice_title'");
    view = finder.findRequiredView(source, R.id.department_title, "field '_department_title'");
    target._department_title = finder.castView(view, R.id.department_title, "field '_department_title'");
    view = finder.findRequiredView(source, R.id.department, "field '_department'");
    target._department = finder.castView(view, R.id.department, "field '_department'");
    view = finder.findRequiredView(source, R.id.company_wrap, "field '_company_wrap'");
    target._company_wrap = finder.castView(view, R.id.company_wrap, "field '_company_wrap'");
    view = finder.findRequiredView(source, R.id.detail_wrap, "field '_detailWrap'");
    // Fields declared as plain View are assigned directly, with no castView step.
    target._detailWrap = view;
    view = finder.findRequiredView(source, R.id.control_wrap, "field '_controlWrap'");
    target._controlWrap = view;
    view = finder.findRequiredView(source, R.id.validate, "field '_validate'");
    target._validate = view;
    view = finder.findRequiredView(source, R.id.upGrade, "field '_upGrade' and method 'onUpGradeClicked'");
    target._upGrade = view;
    // The upGrade view is kept as a plain View but still gets a click handler, which calls
    // onUpGradeClicked on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpGradeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.unBinding, "field '_unBinding' and method 'onUpBindClicked'");
    target._unBinding = finder.castView(view, R.id.unBinding, "field '_unBinding'");
    // The method is onUpBindClicked even though the view is unBinding. The name stands as the
    // fragment declares it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpBindClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.staff_quit, "field '_staff_quit' and method 'onStaffQuitClicked'");
    target._staff_quit = finder.castView(view, R.id.staff_quit, "field '_staff_quit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaffQuitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_line, "field '_detailLine'");
    target._detailLine = view;
    // The id and field keep the spelling company_addreass_wrap. Renaming one side alone would
    // break the lookup or the assignment.
    view = finder.findRequiredView(source, R.id.company_addreass_wrap, "field '_company_addreass_wrap'");
    target._company_addreass_wrap = finder.castView(view, R.id.company_addreass_wrap, "field '_company_addreass_wrap'");
    view = finder.findRequiredView(source, R.id.company_area_wrap, "field '_company_area_wrap'");
    target._company_area_wrap = finder.castView(view, R.id.company_area_wrap, "field '_company_area_wrap'");
    view = finder.findRequiredView(source, R.id.company_area, "field '_company_area'");
    target._company_area = finder.castView(view, R.id.company_area, "field '_company_area'");
    view = finder.findRequiredView(source, R.id.company_address, "field '_company_address'");
    target._company_address = finder.castView(view, R.id.company_address, "field '_company_address'");
  }

  @Override
  public void unbind(T target) {
    // All 24 fields set in bind are cleared here, in the same order. Fragment code that reads a
    // view field after unbind sees null.
    target._accountType = null;
    target._companyName = null;
    target._identification = null;
    target._name = null;
    target._job_title = null;
    target._job = null;
    target._office_title = null;
    target._office = null;
    target._workOffice = null;
    target._workOffice_title = null;
    target._department_title = null;
    target._department = null;
    target._company_wrap = null;
    target._detailWrap = null;
    target._controlWrap = null;
    target._validate = null;
    target._upGrade = null;
    target._unBinding = null;
    target._staff_quit = null;
    target._detailLine = null;
    target._company_addreass_wrap = null;
    target._company_area_wrap = null;
    target._company_area = null;
    target._company_address = null;
  }
}
