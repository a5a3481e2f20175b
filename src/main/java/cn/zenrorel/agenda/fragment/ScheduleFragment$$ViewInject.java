/*
 * Binds the schedule form's widgets: each is looked up by resource id through the given Finder and
 * cast into the matching ScheduleFragment field.
 */
package cn.zenrorel.agenda.fragment;

import cn.zenrorel.agenda.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ScheduleFragment$$ViewInject implements Bind<ScheduleFragment> {
  
  /**
   * Must run on the inflated form view before any of these fields is read; ScheduleFragment calls
   * it at the start of onViewCreated through BindView. A missing id or a view of another type
   * fails at the cast.
   */
  @Override
  public void bindView(ScheduleFragment target, Object source, Finder finder) {
    target.mEditTitel = (android.widget.EditText) finder.findView(source, R.id.edit_titel);
        target.mBeginDate = (android.widget.TextView) finder.findView(source, R.id.begin_date);
        target.mBeginTime = (android.widget.TextView) finder.findView(source, R.id.begin_time);
        target.mEndDate = (android.widget.TextView) finder.findView(source, R.id.end_date);
        target.mEndTime = (android.widget.TextView) finder.findView(source, R.id.end_time);
        target.mIvAllDay = (android.widget.ImageView) finder.findView(source, R.id.iv_all_day);
        target.mAddDoctor = (android.widget.TextView) finder.findView(source, R.id.add_doctor);
        target.mClinicWrap = (android.widget.LinearLayout) finder.findView(source, R.id.clinic_wrap);
        target.mAddClinic = (android.widget.TextView) finder.findView(source, R.id.add_clinic);
        target.mSave = (android.widget.TextView) finder.findView(source, R.id.save);
  }
}
