/*
 * Keeps a Patient and its BodyCheck in two-way sync with nine title/content views inside a scroll
 * view. Data-to-view changes arrive as bits in mDirtyFlags: setPatient and the property callbacks
 * routed through onFieldChange set bits and request a rebind. executeBindings later takes and
 * clears those bits and writes only the rows whose mask matches. View-to-data edits travel through
 * the InverseBindingListener fields, which copy a row's text back into the patient or its
 * BodyCheck. The listeners are attached on a full rebind, and observation of the BodyCheck moves
 * whenever patient.bodyCheck_ is re-read.
 */
package cn.zenrorel.customer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Patient;

public class LayoutCustomerFirstInfoBindingImpl extends LayoutCustomerFirstInfoBinding  {

  /**
   * Both are null: the layout has no included layouts and no views looked up by id, so mapBindings
   * finds each bound view by its tag.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ScrollView mboundView0;
  /**
   * mboundView5 shows advisorName, and mboundView6 to mboundView9 show the BodyCheck chief
   * complaint, consult item, symptom and rough evaluation.
   */
  @NonNull
  private final CommonTitleContentView mboundView5;
  @NonNull
  private final CommonTitleContentView mboundView6;
  @NonNull
  private final CommonTitleContentView mboundView7;
  @NonNull
  private final CommonTitleContentView mboundView8;
  @NonNull
  private final CommonTitleContentView mboundView9;
  // listeners
  private InverseBindingListener customerAttendanttvValueAttrChange = new InverseBindingListener() {
    // Runs when customerAttendant reports a new value. The view's text is read first and written
    // only if a patient is bound; with no patient the edit is dropped.
    @Override
    public void onChange() {
      // Inverse of patient.getAttendantName()
      //         is patient.setAttendantName((java.lang.String) callbackArg_0)
      String callbackArg_0 = customerAttendant.getTvValue();
      // localize variables for thread safety
      // patient
      Patient patient = mPatient;
      // patient != null
      boolean patientJavaLangObjectNull = false;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {


        patient.setAttendantName(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * Same pattern for the duty-doctor row: with a null patient nothing is stored.
   */
  private InverseBindingListener customerDutyDoctortvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.getDutyDoctorName()
      //         is patient.setDutyDoctorName((java.lang.String) callbackArg_0)
      String callbackArg_0 = customerDutyDoctor.getTvValue();
      // localize variables for thread safety
      // patient != null
      boolean patientJavaLangObjectNull = false;
      // patient
      Patient patient = mPatient;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {


        patient.setDutyDoctorName(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * The first-doctor row writes into doctorName, under the same null rule.
   */
  private InverseBindingListener customerFirstDoctortvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.getDoctorName()
      //         is patient.setDoctorName((java.lang.String) callbackArg_0)
      String callbackArg_0 = customerFirstDoctor.getTvValue();
      // localize variables for thread safety
      // patient
      Patient patient = mPatient;
      // patient != null
      boolean patientJavaLangObjectNull = false;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {


        patient.setDoctorName(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * The first-visit row passes the view's raw string to setFirstVisitString; no conversion happens
   * in this listener.
   */
  private InverseBindingListener customerFirstimetvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.getFirstVisitString()
      //         is patient.setFirstVisitString((java.lang.String) callbackArg_0)
      String callbackArg_0 = customerFirstime.getTvValue();
      // localize variables for thread safety
      // patient != null
      boolean patientJavaLangObjectNull = false;
      // patient
      Patient patient = mPatient;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {


        patient.setFirstVisitString(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * mboundView5 has no public field; this listener carries its edits into advisorName.
   */
  private InverseBindingListener mboundView5tvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.getAdvisorName()
      //         is patient.setAdvisorName((java.lang.String) callbackArg_0)
      String callbackArg_0 = mboundView5.getTvValue();
      // localize variables for thread safety
      // patient != null
      boolean patientJavaLangObjectNull = false;
      // patient
      Patient patient = mPatient;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {


        patient.setAdvisorName(((java.lang.String) (callbackArg_0)));
      }
    }
  };
  /**
   * BodyCheck rows need two non-null links. With a patient but no bodyCheck_, the edit is
   * discarded.
   */
  private InverseBindingListener mboundView6tvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.bodyCheck_.getChiefComplaint()
      //         is patient.bodyCheck_.setChiefComplaint((java.lang.String) callbackArg_0)
      String callbackArg_0 = mboundView6.getTvValue();
      // localize variables for thread safety
      // patient.bodyCheck_ != null
      boolean patientBodyCheck_JavaLangObjectNull = false;
      // patient != null
      boolean patientJavaLangObjectNull = false;
      // patient.bodyCheck_
      BodyCheck patientBodyCheck_ = null;
      // patient
      Patient patient = mPatient;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {




        // bodyCheck_ is read at edit time, so the edit goes to the BodyCheck the patient holds
        // now, even if executeBindings last saw a different one.
        patientBodyCheck_ = patient.bodyCheck_;

        patientBodyCheck_JavaLangObjectNull = (patientBodyCheck_) != (null);
        if (patientBodyCheck_JavaLangObjectNull) {




          patientBodyCheck_.setChiefComplaint(((java.lang.String) (callbackArg_0)));
        }
      }
    }
  };
  /**
   * Same two-step null guard as the chief-complaint listener, writing the consult item.
   */
  private InverseBindingListener mboundView7tvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.bodyCheck_.getConsultItem()
      //         is patient.bodyCheck_.setConsultItem((java.lang.String) callbackArg_0)
      String callbackArg_0 = mboundView7.getTvValue();
      // localize variables for thread safety
      // patient.bodyCheck_ != null
      boolean patientBodyCheck_JavaLangObjectNull = false;
      // patient != null
      boolean patientJavaLangObjectNull = false;
      // patient.bodyCheck_
      BodyCheck patientBodyCheck_ = null;
      // patient
      Patient patient = mPatient;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {




        patientBodyCheck_ = patient.bodyCheck_;

        patientBodyCheck_JavaLangObjectNull = (patientBodyCheck_) != (null);
        if (patientBodyCheck_JavaLangObjectNull) {




          patientBodyCheck_.setConsultItem(((java.lang.String) (callbackArg_0)));
        }
      }
    }
  };
  /**
   * Same two-step null guard, writing the symptom.
   */
  private InverseBindingListener mboundView8tvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.bodyCheck_.getSymptom()
      //         is patient.bodyCheck_.setSymptom((java.lang.String) callbackArg_0)
      String callbackArg_0 = mboundView8.getTvValue();
      // localize variables for thread safety
      // patient.bodyCheck_ != null
      boolean patientBodyCheck_JavaLangObjectNull = false;
      // patient != null
      boolean patientJavaLangObjectNull = false;
      // patient.bodyCheck_
      BodyCheck patientBodyCheck_ = null;
      // patient
      Patient patient = mPatient;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {




        patientBodyCheck_ = patient.bodyCheck_;

        patientBodyCheck_JavaLangObjectNull = (patientBodyCheck_) != (null);
        if (patientBodyCheck_JavaLangObjectNull) {




          patientBodyCheck_.setSymptom(((java.lang.String) (callbackArg_0)));
        }
      }
    }
  };
  /**
   * Same two-step null guard, writing the rough evaluation.
   */
  private InverseBindingListener mboundView9tvValueAttrChange = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of patient.bodyCheck_.getRoughlyEvaluate()
      //         is patient.bodyCheck_.setRoughlyEvaluate((java.lang.String) callbackArg_0)
      String callbackArg_0 = mboundView9.getTvValue();
      // localize variables for thread safety
      // patient.bodyCheck_ != null
      boolean patientBodyCheck_JavaLangObjectNull = false;
      // patient.bodyCheck_
      BodyCheck patientBodyCheck_ = null;
      // patient != null
      boolean patientJavaLangObjectNull = false;
      // patient
      Patient patient = mPatient;



      patientJavaLangObjectNull = (patient) != (null);
      if (patientJavaLangObjectNull) {




        patientBodyCheck_ = patient.bodyCheck_;

        patientBodyCheck_JavaLangObjectNull = (patientBodyCheck_) != (null);
        if (patientBodyCheck_JavaLangObjectNull) {




          patientBodyCheck_.setRoughlyEvaluate(((java.lang.String) (callbackArg_0)));
        }
      }
    }
  };
  // Dirty flag
  private  long mDirtyFlags = -1L;
  
  /**
   * mapBindings fills a 10-slot array from the tagged views. Slot 0 is the root ScrollView, slots
   * 1 to 4 are the public views, and slots 5 to 9 are the private ones.
   */
  public LayoutCustomerFirstInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private LayoutCustomerFirstInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observable slots are reserved: 0 for the patient and 1 for its BodyCheck, matching the
    // ids in updateRegistration and onFieldChange. The public views come in reverse slot order,
    // from customerAttendant at slot 4 down to customerFirstime at slot 1.
    super(bindingComponent, root, 2
        , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[4]
        , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3]
        , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[2]
        , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[1]
        );
    // Clearing each tag removes the marker that mapBindings used to locate the view.
    this.customerAttendant.setTag(null);
    this.customerDutyDoctor.setTag(null);
    this.customerFirstDoctor.setTag(null);
    this.customerFirstime.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[9];
    this.mboundView9.setTag(null);
    // setRootTag links the root view to this binding so DataBindingUtil can find the binding again
    // from that view.
    setRootTag(root);
    // mDirtyFlags starts at -1L (all bits set). invalidateAll narrows it to the full-rebind bit,
    // so the first pass both fills every row and attaches the listeners.
    invalidateAll();
  }

  /**
   * Bits of mDirtyFlags: 0x1 = whole patient, 0x2 = whole BodyCheck, 0x8 = firstVisitString, 0x10
   * = doctorName, 0x20 = dutyDoctorName, 0x40 = attendantName, 0x80 = advisorName, 0x100 = full
   * rebind. Setting only 0x100 still refreshes every row, because each row mask includes it.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x100L;
    }
    // requestRebind schedules a pass of executeBindings. Bits set before that pass runs are
    // handled together in it.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any bit still set means the views have not yet caught up with the data.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Entry point for callers holding only a BR id. It returns false for ids this layout does not
   * declare. Passing a value of the wrong type for patient or viewModel throws ClassCastException
   * at the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.patient == variableId) {
        setPatient((Patient) variable);
      }
      else if (BR.viewModel == variableId) {
        setViewModel((CustomerInfoViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setPatient(@Nullable Patient Patient) {
    // Moves observation from the previous patient to this one, or drops it when null. Later
    // property changes then reach onFieldChange with local id 0.
    updateRegistration(0, Patient);
    this.mPatient = Patient;
    synchronized(this) {
      // Bit 0x1 is part of every row mask, so a new patient re-reads all rows and the BodyCheck.
      // With a null patient, each row receives null.
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of the binding itself that its patient variable changed; this is separate
    // from refreshing the views.
    notifyPropertyChanged(BR.patient);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable CustomerInfoViewModel viewModel) {
    // Stores the model only; executeBindings reads nothing from it.
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 is the patient, 1 is the current
    // BodyCheck. Returning true makes the base class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangePatient((Patient) object, fieldId);
      case 1 :
        return onChangePatientBodyCheck((BodyCheck) object, fieldId);
    }
    return false;
  }
  /**
   * Maps one patient property id to its row bit. Example: a dutyDoctorName change sets 0x20. In
   * executeBindings only mask 0x121 shares that bit, so just the duty-doctor row is re-read and
   * written. Ids not listed here return false and cause no rebind.
   */
  private boolean onChangePatient(Patient Patient, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.firstVisitString) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.doctorName) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.dutyDoctorName) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.attendantName) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == BR.advisorName) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * Only a whole-object notification on the BodyCheck marks 0x2. A notification for a single
   * BodyCheck property returns false and leaves its four rows as they are.
   */
  private boolean onChangePatientBodyCheck(BodyCheck PatientBodyCheck, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The bits are taken and cleared under the lock. A change arriving during this pass sets fresh
    // bits and gets a later pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String patientAttendantName = null;
    java.lang.String patientDutyDoctorName = null;
    java.lang.String patientFirstVisitString = null;
    java.lang.String patientDoctorName = null;
    // mPatient is read once; the rest of the pass uses this local copy.
    cn.zenrorel.service.bean.Patient patient = mPatient;
    cn.zenrorel.service.bean.BodyCheck patientBodyCheck = null;
    java.lang.String patientAdvisorName = null;
    java.lang.String patientBodyCheckRoughlyEvaluate = null;
    java.lang.String patientBodyCheckConsultItem = null;
    java.lang.String patientBodyCheckChiefComplaint = null;
    java.lang.String patientBodyCheckSymptom = null;

    // 0x1fb is the union of the six row masks, so all reads are skipped when no row is dirty.
    if ((dirtyFlags & 0x1fbL) != 0) {



        // 0x141 = 0x100 | 0x40 | 0x1: the attendant row is read on a full rebind, a new patient,
        // or an attendantName change.
        if ((dirtyFlags & 0x141L) != 0) {

                if (patient != null) {
                    // read patient.attendantName
                    patientAttendantName = patient.getAttendantName();
                }
        }


        if ((dirtyFlags & 0x121L) != 0) {

                if (patient != null) {
                    // read patient.dutyDoctorName
                    patientDutyDoctorName = patient.getDutyDoctorName();
                }
        }


        if ((dirtyFlags & 0x109L) != 0) {

                if (patient != null) {
                    // read patient.firstVisitString
                    patientFirstVisitString = patient.getFirstVisitString();
                }
        }


        if ((dirtyFlags & 0x111L) != 0) {

                if (patient != null) {
                    // read patient.doctorName
                    patientDoctorName = patient.getDoctorName();
                }
        }


        if ((dirtyFlags & 0x181L) != 0) {

                if (patient != null) {
                    // read patient.advisorName
                    patientAdvisorName = patient.getAdvisorName();
                }
        }


        // 0x103 = 0x100 | 0x2 | 0x1. bodyCheck_ is re-read on any of these, because a new patient
        // can hold a different BodyCheck.
        if ((dirtyFlags & 0x103L) != 0) {

                if (patient != null) {
                    // read patient.bodyCheck_
                    patientBodyCheck = patient.bodyCheck_;
                }
            // This runs even when patientBodyCheck is null. Slot 1 then stops observing the
            // previous BodyCheck; otherwise it switches to the current one.
            updateRegistration(1, patientBodyCheck);


                // With no BodyCheck, the four strings stay null, and null is passed to those rows
                // below.
                if (patientBodyCheck != null) {
                    // read patient.bodyCheck_.getRoughlyEvaluate()
                    patientBodyCheckRoughlyEvaluate = patientBodyCheck.getRoughlyEvaluate();
                    // read patient.bodyCheck_.getConsultItem()
                    patientBodyCheckConsultItem = patientBodyCheck.getConsultItem();
                    // read patient.bodyCheck_.getChiefComplaint()
                    patientBodyCheckChiefComplaint = patientBodyCheck.getChiefComplaint();
                    // read patient.bodyCheck_.getSymptom()
                    patientBodyCheckSymptom = patientBodyCheck.getSymptom();
                }
        }
    }
    // Each row is written only when its mask matched, using the value read above; that value is
    // null when no patient is set.
    if ((dirtyFlags & 0x141L) != 0) {

        this.customerAttendant.setTvValue(patientAttendantName);
    }
    // Listeners are attached only on a full rebind. Swapping the patient alone does not reattach
    // them, since they always read mPatient when they fire.
    if ((dirtyFlags & 0x100L) != 0) {

        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerAttendant, (androidx.databinding.InverseBindingListener)customerAttendanttvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerDutyDoctor, (androidx.databinding.InverseBindingListener)customerDutyDoctortvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerFirstDoctor, (androidx.databinding.InverseBindingListener)customerFirstDoctortvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerFirstime, (androidx.databinding.InverseBindingListener)customerFirstimetvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView5, (androidx.databinding.InverseBindingListener)mboundView5tvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView6, (androidx.databinding.InverseBindingListener)mboundView6tvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView7, (androidx.databinding.InverseBindingListener)mboundView7tvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView8, (androidx.databinding.InverseBindingListener)mboundView8tvValueAttrChange);
        cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView9, (androidx.databinding.InverseBindingListener)mboundView9tvValueAttrChange);
    }
    if ((dirtyFlags & 0x121L) != 0) {

        this.customerDutyDoctor.setTvValue(patientDutyDoctorName);
    }
    if ((dirtyFlags & 0x111L) != 0) {

        this.customerFirstDoctor.setTvValue(patientDoctorName);
    }
    if ((dirtyFlags & 0x109L) != 0) {

        this.customerFirstime.setTvValue(patientFirstVisitString);
    }
    if ((dirtyFlags & 0x181L) != 0) {

        this.mboundView5.setTvValue(patientAdvisorName);
    }
    // The four BodyCheck rows share the single 0x2 bit, so they are always refreshed together.
    if ((dirtyFlags & 0x103L) != 0) {

        this.mboundView6.setTvValue(patientBodyCheckChiefComplaint);
        this.mboundView7.setTvValue(patientBodyCheckConsultItem);
        this.mboundView8.setTvValue(patientBodyCheckSymptom);
        this.mboundView9.setTvValue(patientBodyCheckRoughlyEvaluate);
    }
  }
}
