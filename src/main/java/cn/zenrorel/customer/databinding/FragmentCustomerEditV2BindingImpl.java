/*
 * Binds an edit form for a Patient record to its views in both directions and sends the form's
 * clicks to a CustomerEditViewModel. executeBindings pushes Patient values and the view model's
 * required-field answers into the views, and the inverse listeners copy each edit back into
 * mPatient through its setters, the ObservableField ageField or the nested bodyCheck_ object.
 * Every change source (setViewModel, setPatient and the four observed slots handled by
 * onFieldChange) ORs bits into the shared mDirtyFlags under synchronized(this), and
 * executeBindings takes and clears those bits, then runs only the blocks whose masks they hit. Bit
 * 38 (0x4000000000) is part of every mask, so invalidateAll, called last in the constructor,
 * forces a first full pass that also wires the listeners once. Clicks travel from 24
 * OnClickListener objects into _internalCallbackOnClick, which picks a view-model handler by
 * numeric id.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.bean.Constant;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.lib.core.databinding.BindingAdapterKt;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Patient;

/**
 * Implements the Listener interface of the package's own OnClickListener class, so each click
 * listener built in the constructor can call back into _internalCallbackOnClick with its id. The
 * named view fields such as customerAdvisor, mobileNumberWrap and myTags, and the variables
 * mViewModel and mPatient, are not declared in this class; they are inherited from
 * FragmentCustomerEditV2Binding and filled through the long super call in the private constructor.
 */
public class FragmentCustomerEditV2BindingImpl extends FragmentCustomerEditV2Binding implements cn.zenrorel.customer.generated.callback.OnClickListener.Listener {

    /**
     * Passed to mapBindings as null, so no include layouts are resolved while the view array is
     * filled.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots 59 through 74 of the bindings array, and mapBindings puts the
     * view carrying each id into its slot. Slots 0 to 58 hold the views found through their
     * binding tags, so the highest slot is 74 and the array size passed to mapBindings is 75.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 59, is_show_require_layout, is cast to LinearLayout in the super call.
        sViewsWithIds.put(R.id.is_show_require_layout, 59);
        sViewsWithIds.put(R.id.iv_chooser_view, 60);
        sViewsWithIds.put(R.id.nomal_require_view, 61);
        // tabLayout at 62 and view_pager at 63 reach the super call as TabLayout and ViewPager.
        sViewsWithIds.put(R.id.tabLayout, 62);
        sViewsWithIds.put(R.id.view_pager, 63);
        sViewsWithIds.put(R.id.require_view, 64);
        // add_moblie (65) and add_phone (66) are the first two views handed to the super call,
        // both cast to TextView.
        sViewsWithIds.put(R.id.add_moblie, 65);
        sViewsWithIds.put(R.id.add_phone, 66);
        sViewsWithIds.put(R.id.first_info_chief_layout_2, 67);
        sViewsWithIds.put(R.id.first_info_consult_layout_2, 68);
        sViewsWithIds.put(R.id.tags_layout_2, 69);
        sViewsWithIds.put(R.id.my_tags_layout_2, 70);
        sViewsWithIds.put(R.id.medicine_layout_2, 71);
        sViewsWithIds.put(R.id.disease_layout_2, 72);
        sViewsWithIds.put(R.id.medicineNow_layout_2, 73);
        // free_field_list at 74 is the highest slot and is cast to DividerLinearLayout in the
        // super call; a slot above 74 would need a larger size in the mapBindings call.
        sViewsWithIds.put(R.id.free_field_list, 74);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Takes mobileVisibility in executeBindings, the same value given to mobileNumberWrap, so both
     * are GONE unless PATIENT_MOBILE is reported as required.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView23;
    /**
     * Takes phoneNumberVisibility, the value shared with phoneNumberWrap; both are GONE unless
     * PATIENT_PHONENUMBER is reported as required.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView25;
    /**
     * Takes homeAddressVisibility: VISIBLE only when RequiredField says PATIENT_HOMEADDRESS is
     * required, GONE when it says no, answers null, or no RequiredField exists.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView27;
    /**
     * Area picker bound to patient.homeArea: executeBindings writes it with setTvValue,
     * homeAreaValueListener copies its value back, and a click goes through mCallback8 to
     * onAreaClicked.
     */
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView28;
    /**
     * Free-text address field bound to patient.homeContent, written with
     * TextViewBindingAdapter.setText and read back by homeContentTextListener.
     */
    @NonNull
    private final android.widget.EditText mboundView29;
    /**
     * Shown or hidden by BindingAdapterKt.setViewVisible with the raw PATIENT_CHIEFCOMPLAINT
     * Boolean, not with a precomputed VISIBLE or GONE value.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView35;
    /**
     * Chief-complaint entry: clicks go through mCallback14 to onFirstInfoChiefClicked, and the
     * setup pass gives it a fixed hint and setShow(true); no patient value is bound to it.
     */
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView36;
    /**
     * Shown or hidden by setViewVisible with the raw PATIENT_CONSULT_ITEM Boolean from
     * RequiredField.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView37;
    /**
     * Consult-item entry whose clicks go through mCallback15 to onFirstInfoConsultItemClicked;
     * like mboundView36 it gets setShow(true) once in the setup pass rather than a flag from
     * RequiredField.
     */
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView38;
    /**
     * Shown or hidden by setViewVisible with the raw PATIENT_SYMPTOM Boolean.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView39;
    /**
     * Shown or hidden by setViewVisible with the raw PATIENT_ROUGHLY_EVALUATE Boolean.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView41;
    /**
     * Takes tagsVisibility, derived from PATIENT_TAGS.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView47;
    /**
     * Takes privateTagVisibility, derived from PATIENT_PRIVATETAG, the same flag that drives
     * myTags.setShow.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView49;
    /**
     * Takes medicineVisibility, derived from PATIENT_MEDICINE.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView51;
    /**
     * Takes diseaseVisibility, derived from PATIENT_DISEASE.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView53;
    /**
     * Takes medicineNowVisibility, derived from PATIENT_MEDICINENOW.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView55;
    /**
     * Takes notesVisibility, derived from PATIENT_NOTES.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView57;
    /**
     * Notes text field, bound both ways to patient.notes: setText under mask 0x6000000002 and
     * notesTextListener for edits.
     */
    @NonNull
    private final android.widget.EditText mboundView58;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each mCallbackN wraps this binding together with the id N; the setup pass of executeBindings
     * attaches it to one view, and a click arrives in _internalCallbackOnClick as case N. All 24
     * are final and assigned in the constructor before invalidateAll, so they exist before the
     * first binding pass reads them.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Edit path back from customerAdvisor: the setup pass installs it through
     * CommonTitleContentView.setValueChangedListener, and on a change it reads getTvValue and
     * stores the text with setAdvisorName. When mPatient is null the value read is dropped and
     * nothing is stored.
     */
    private InverseBindingListener customerAdvisorValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.advisorName
            java.lang.String callbackArg_0 = customerAdvisor.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            // A null patient turns the change into a no-op rather than a NullPointerException.
            if (patientJavaLangObjectNull) {
                patient.setAdvisorName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerAge, installed through CommonTitleEditView.setTextWatcher. Age
     * is kept in the ObservableField patient.ageField rather than behind a setter, so both
     * mPatient and its ageField must be non-null; if either is null the typed text is discarded.
     */
    private InverseBindingListener customerAgeValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.ageField
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerAge);
            // localize variables for thread safety
            boolean patientAgeFieldJavaLangObjectNull = false;
            androidx.databinding.ObservableField<java.lang.String> patientAgeField = null;
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patientAgeField = patient.ageField;

                patientAgeFieldJavaLangObjectNull = (patientAgeField) != (null);
                if (patientAgeFieldJavaLangObjectNull) {
                    // When the text differs from the stored value, ObservableField.set notifies
                    // its observers; slot 3 is registered on this field, so
                    // onChangePatientAgeField sets 0x8 and a later pass under mask 0x400000000a
                    // writes the value back into customerAge.
                    patientAgeField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Edit path back from customerAttendant: reads getTvValue and stores it with setAttendantName;
     * the other direction is fed by getAttendantName under mask 0x4080000002.
     */
    private InverseBindingListener customerAttendantValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.attendantName
            java.lang.String callbackArg_0 = customerAttendant.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setAttendantName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerBirth, storing the shown text with setBirthString; the value
     * stays a string, with no date parsing in this binding.
     */
    private InverseBindingListener customerBirthValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.birthString
            java.lang.String callbackArg_0 = customerBirth.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setBirthString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerBloodType: the static
     * CommonTitleEditView.getEvValue reads the current entry, which setBloodType stores when
     * mPatient is non-null.
     */
    private InverseBindingListener customerBloodTypeValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.bloodType
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerBloodType);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setBloodType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerConsultant, written with setConsultantName; the value itself is
     * picked after a click, which mCallback18 routes to onConsultantClicked.
     */
    private InverseBindingListener customerConsultantValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.consultantName
            java.lang.String callbackArg_0 = customerConsultant.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setConsultantName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerDeveloper via setDeveloperName; its forward direction runs under
     * mask 0x5000000002, which is bit 36 plus bits 1 and 38.
     */
    private InverseBindingListener customerDeveloperValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.developerName
            java.lang.String callbackArg_0 = customerDeveloper.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setDeveloperName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerDutyDoctor; only the displayed name string is stored, through
     * setDutyDoctorName.
     */
    private InverseBindingListener customerDutyDoctorValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.dutyDoctorName
            java.lang.String callbackArg_0 = customerDutyDoctor.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setDutyDoctorName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerEducationLevel, stored with setEducationLevelString.
     */
    private InverseBindingListener customerEducationLevelValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.educationLevelString
            java.lang.String callbackArg_0 = customerEducationLevel.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setEducationLevelString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerEmail via getEvValue and setEmail; the text is stored as typed,
     * with no format check in this binding.
     */
    private InverseBindingListener customerEmailValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.email
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerEmail);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerFirstDoctor: the value goes to setDoctorName, the same property
     * whose getter fills this view, while the view's required flag comes from PATIENT_DOCTORID.
     */
    private InverseBindingListener customerFirstDoctorValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.doctorName
            java.lang.String callbackArg_0 = customerFirstDoctor.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setDoctorName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerFirstime, stored with setFirstVisitString.
     */
    private InverseBindingListener customerFirstimeValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.firstVisitString
            java.lang.String callbackArg_0 = customerFirstime.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setFirstVisitString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerGuardian, stored with setGuardianName.
     */
    private InverseBindingListener customerGuardianValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.guardianName
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerGuardian);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setGuardianName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerIdCardIssuer, stored with setIdCardIssuer.
     */
    private InverseBindingListener customerIdCardIssuerValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.idCardIssuer
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerIdCardIssuer);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setIdCardIssuer(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerIdCardValidTo, whose value is chosen after a click routed by
     * mCallback4 to onIdCardValidToClicked and then stored with setIdCardValidToString.
     */
    private InverseBindingListener customerIdCardValidToValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.idCardValidToString
            java.lang.String callbackArg_0 = customerIdCardValidTo.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setIdCardValidToString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerIdNumber; the view and the property are named differently, and
     * the text lands in setIdentityCard.
     */
    private InverseBindingListener customerIdNumberValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.identityCard
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerIdNumber);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setIdentityCard(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerJob, stored with setJob.
     */
    private InverseBindingListener customerJobValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.job
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerJob);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setJob(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerMarriage, stored with setMarriageString.
     */
    private InverseBindingListener customerMarriageValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.marriageString
            java.lang.String callbackArg_0 = customerMarriage.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setMarriageString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerName, stored with setName; its forward path uses
     * the narrowest patient mask, 0x4000000022 (bit 5 plus bits 1 and 38).
     */
    private InverseBindingListener customerNameValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.name
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerName);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerNation, stored with setNation; nationality is a
     * separate picker with its own listener.
     */
    private InverseBindingListener customerNationValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nation
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNation);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the customerNationality picker (clicks via mCallback5), stored with
     * setNationality.
     */
    private InverseBindingListener customerNationalityValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nationality
            java.lang.String callbackArg_0 = customerNationality.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNationality(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerNativePlace, stored with setNativePlace.
     */
    private InverseBindingListener customerNativePlaceValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nativePlace
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNativePlace);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNativePlace(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerNickName, stored with setNickName.
     */
    private InverseBindingListener customerNickNameValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nickName
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNickName);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNickName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerOnlineConsultantId; what is stored is the shown text, through
     * setOnlineConsultantName.
     */
    private InverseBindingListener customerOnlineConsultantIdValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultantName
            java.lang.String callbackArg_0 = customerOnlineConsultantId.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setOnlineConsultantName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerPassportNo, stored with setPassportNo.
     */
    private InverseBindingListener customerPassportNoValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.passportNo
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerPassportNo);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setPassportNo(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerPrivateId, stored with setPrivateId.
     */
    private InverseBindingListener customerPrivateIdValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.privateId
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerPrivateId);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setPrivateId(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerQq, stored with setQq.
     */
    private InverseBindingListener customerQqValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.qq
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerQq);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setQq(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the editable customerReligion, stored with setReligion.
     */
    private InverseBindingListener customerReligionValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.religion
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerReligion);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setReligion(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerSex, a picker opened by mCallback1 (onGenderClicked), stored as
     * text with setSexString.
     */
    private InverseBindingListener customerSexValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.sexString
            java.lang.String callbackArg_0 = customerSex.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setSexString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerSouceType, stored with setNewSourceType; the forward value comes
     * from getNewSourceType under mask 0x4200000002.
     */
    private InverseBindingListener customerSouceTypeValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.newSourceType
            java.lang.String callbackArg_0 = customerSouceType.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNewSourceType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from customerType, stored with setPatientType.
     */
    private InverseBindingListener customerTypeValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.patientType
            java.lang.String callbackArg_0 = customerType.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setPatientType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from etRoughlyEvaluate2, a plain text view read with
     * TextViewBindingAdapter.getTextString. The value belongs to the nested BodyCheck in the
     * public field bodyCheck_, so both mPatient and bodyCheck_ must be non-null, or the edit is
     * dropped.
     */
    private InverseBindingListener etRoughlyEvaluate2TextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.bodyCheck.roughlyEvaluate
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etRoughlyEvaluate2);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            cn.zenrorel.service.bean.BodyCheck patientBodyCheck = null;
            boolean patientJavaLangObjectNull = false;
            boolean patientBodyCheckJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patientBodyCheck = patient.bodyCheck_;

                patientBodyCheckJavaLangObjectNull = (patientBodyCheck) != (null);
                if (patientBodyCheckJavaLangObjectNull) {
                    // Slot 2 on bodyCheck_ reacts only to a whole-object BR._all notification, so
                    // a per-property notification from this setter would not start a rebind.
                    patientBodyCheck.setRoughlyEvaluate(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Edit path back from etSymptom2 into bodyCheck_.setSymptom, with the same two-level null
     * guard as the roughly-evaluate listener.
     */
    private InverseBindingListener etSymptom2TextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.bodyCheck.symptom
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSymptom2);
            // localize variables for thread safety
            boolean patientJavaLangObjectNull = false;
            cn.zenrorel.service.bean.BodyCheck patientBodyCheck = null;
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientBodyCheckJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patientBodyCheck = patient.bodyCheck_;

                patientBodyCheckJavaLangObjectNull = (patientBodyCheck) != (null);
                if (patientBodyCheckJavaLangObjectNull) {
                    patientBodyCheck.setSymptom(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Edit path back from the area picker mboundView28, stored with setHomeArea.
     */
    private InverseBindingListener homeAreaValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.homeArea
            java.lang.String callbackArg_0 = mboundView28.getTvValue();
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setHomeArea(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the address text mboundView29, stored with setHomeContent; the watcher
     * fires on every text change, including one caused by the binding's own setText.
     */
    private InverseBindingListener homeContentTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.homeContent
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView29);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setHomeContent(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit path back from the notes text mboundView58, stored with setNotes.
     */
    private InverseBindingListener notesTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.notes
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView58);
            // localize variables for thread safety
            cn.zenrorel.service.bean.Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNotes(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings walks root and fills a 75-entry array: tagged views go to slots 0 to 58 and the
     * id-only views listed in sViewsWithIds to 59 to 74; the private constructor then spreads that
     * array into typed fields.
     */
    public FragmentCustomerEditV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerEditV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding uses with updateRegistration and
        // onFieldChange: 0 requiredField, 1 patient, 2 bodyCheck, 3 ageField.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[34]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[4]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[33]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[17]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[45]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[46]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[54]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[32]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[20]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[22]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[31]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[30]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[18]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[8]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[9]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[7]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[15]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[14]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[52]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[56]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[1]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[12]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[11]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[13]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[10]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[44]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[19]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[6]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[21]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[16]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[2]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[43]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[48]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[5]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[72]
            , (android.widget.EditText) bindings[42]
            , (android.widget.EditText) bindings[40]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[67]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[68]
            , (cn.zenrorel.core.widget.divide.DividerLinearLayout) bindings[74]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.ImageView) bindings[60]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[71]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[73]
            , (android.widget.LinearLayout) bindings[24]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[50]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[70]
            , (android.widget.RelativeLayout) bindings[61]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[64]
            , (com.google.android.material.tabs.TabLayout) bindings[62]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[69]
            , (androidx.viewpager.widget.ViewPager) bindings[63]
            );
        // Clears the tag that mapBindings used to find each bound view, so that tag no longer
        // marks the view once it is held in a field.
        this.customerAdvisor.setTag(null);
        this.customerAge.setTag(null);
        this.customerAttendant.setTag(null);
        this.customerBirth.setTag(null);
        this.customerBloodType.setTag(null);
        this.customerConsultant.setTag(null);
        this.customerDeveloper.setTag(null);
        this.customerDisease.setTag(null);
        this.customerDutyDoctor.setTag(null);
        this.customerEducationLevel.setTag(null);
        this.customerEmail.setTag(null);
        this.customerFirstDoctor.setTag(null);
        this.customerFirstime.setTag(null);
        this.customerGuardian.setTag(null);
        this.customerIdCardIssuer.setTag(null);
        this.customerIdCardValidTo.setTag(null);
        this.customerIdNumber.setTag(null);
        this.customerJob.setTag(null);
        this.customerMarriage.setTag(null);
        this.customerMedicine.setTag(null);
        this.customerMedicineNow.setTag(null);
        this.customerName.setTag(null);
        this.customerNation.setTag(null);
        this.customerNationality.setTag(null);
        this.customerNativePlace.setTag(null);
        this.customerNickName.setTag(null);
        this.customerOnlineConsultantId.setTag(null);
        this.customerPassportNo.setTag(null);
        this.customerPrivateId.setTag(null);
        this.customerQq.setTag(null);
        this.customerReligion.setTag(null);
        this.customerSex.setTag(null);
        this.customerSouceType.setTag(null);
        this.customerTags.setTag(null);
        this.customerType.setTag(null);
        this.etRoughlyEvaluate2.setTag(null);
        this.etSymptom2.setTag(null);
        // Slot 0 is the root LinearLayout; it is kept here but gets no value in executeBindings.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView25 = (android.widget.LinearLayout) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView27 = (android.widget.LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.EditText) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView35 = (android.widget.LinearLayout) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView37 = (android.widget.LinearLayout) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView38 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (android.widget.LinearLayout) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView41 = (android.widget.LinearLayout) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView47 = (android.widget.LinearLayout) bindings[47];
        this.mboundView47.setTag(null);
        this.mboundView49 = (android.widget.LinearLayout) bindings[49];
        this.mboundView49.setTag(null);
        this.mboundView51 = (android.widget.LinearLayout) bindings[51];
        this.mboundView51.setTag(null);
        this.mboundView53 = (android.widget.LinearLayout) bindings[53];
        this.mboundView53.setTag(null);
        this.mboundView55 = (android.widget.LinearLayout) bindings[55];
        this.mboundView55.setTag(null);
        this.mboundView57 = (android.widget.LinearLayout) bindings[57];
        this.mboundView57.setTag(null);
        this.mboundView58 = (android.widget.EditText) bindings[58];
        this.mboundView58.setTag(null);
        // mobileNumberWrap, myTags and phoneNumberWrap are inherited fields; the wraps take the
        // same visibilities as mboundView23 and mboundView25.
        this.mobileNumberWrap.setTag(null);
        this.myTags.setTag(null);
        this.phoneNumberWrap.setTag(null);
        // Stores this binding as a tag on root, which is how DataBindingUtil.getBinding finds it
        // from the view later.
        setRootTag(root);
        // listeners
        mCallback15 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 15);
        mCallback16 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 16);
        mCallback13 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 13);
        mCallback14 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 14);
        mCallback23 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 23);
        mCallback11 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 11);
        mCallback12 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 12);
        mCallback24 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 24);
        mCallback21 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 21);
        mCallback20 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 20);
        mCallback10 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 10);
        mCallback22 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 22);
        mCallback2 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 2);
        mCallback1 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 1);
        mCallback6 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 6);
        mCallback5 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 5);
        mCallback4 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 4);
        mCallback3 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 3);
        mCallback9 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 9);
        mCallback8 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 8);
        mCallback7 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 7);
        mCallback19 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 19);
        mCallback17 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 17);
        mCallback18 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 18);
        // Must come last: it sets bit 38, so the first executeBindings pass runs every block,
        // including the one-time wiring that needs the callbacks created above.
        invalidateAll();
    }

    /**
     * Replaces mDirtyFlags, including its all-ones starting value, with bit 38 alone. Bit 38 is
     * part of every mask in executeBindings, so all blocks run; for example 0x4000000000 &
     * 0x4100000002 is non-zero, so the advisor name is read and written again.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and changed by setters, observer callbacks and executeBindings, so
        // every access holds the binding's own lock.
        synchronized(this) {
                mDirtyFlags = 0x4000000000L;
        }
        // Schedules a binding pass instead of running executeBindings right away.
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set; there are no include layouts, so only
     * this binding's own flags are checked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set a layout variable by its BR id; returns true only for viewModel and
     * patient.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel) variable);
        }
        else if (BR.patient == variableId) {
            setPatient((cn.zenrorel.service.bean.Patient) variable);
        }
        else {
            // An unknown id leaves both variables untouched and returns false, so the caller can
            // see the variable is not part of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only bit 4 is set, so the next pass reruns the advisor and required-field blocks (0x10 &
     * 0x4000000011 is non-zero) but rereads no patient values (0x10 & 0x7fffffffee is zero). The
     * view model itself is not observed; its RequiredField is registered at slot 0 during
     * executeBindings.
     */
    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding, which is itself observable, that the viewModel variable
        // changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * updateRegistration(1, ...) moves the observer from the old patient to the new one, so later
     * notifications from it come in as slot 1. Bit 0x2 is part of every patient read mask, so the
     * next pass rereads all fields, including re-registering bodyCheck_ and ageField, but skips
     * the required-field block.
     */
    public void setPatient(@Nullable cn.zenrorel.service.bean.Patient Patient) {
        updateRegistration(1, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }

    /**
     * Routes an observer notification by slot to its handler; a true result means a dirty bit was
     * set and the base class then requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRequiredField((cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel.RequiredField) object, fieldId);
            case 1 :
                return onChangePatient((cn.zenrorel.service.bean.Patient) object, fieldId);
            case 2 :
                return onChangePatientBodyCheck((cn.zenrorel.service.bean.BodyCheck) object, fieldId);
            case 3 :
                return onChangePatientAgeField((androidx.databinding.ObservableField) object, fieldId);
        }
        // A slot outside 0 to 3 changes nothing.
        return false;
    }
    /**
     * Reacts only to a whole-object BR._all notification, setting bit 0, which lies only in the
     * masks of the required-field and visibility blocks (0x4000000011); any other field id returns
     * false.
     */
    private boolean onChangeViewModelRequiredField(cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel.RequiredField ViewModelRequiredField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * BR._all sets bit 1, which makes the next pass reread every patient field; each listed
     * property id sets a single bit so that only that field's read and write run. Example:
     * notifyPropertyChanged(BR.qq) sets 0x1000000, the mask 0x4001000002 then matches, and only
     * getQq and the customerQq update run. Any id not listed returns false and schedules nothing.
     */
    private boolean onChangePatient(cn.zenrorel.service.bean.Patient Patient, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.sexString) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.birthString) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.patientType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.privateId) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.identityCard) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.idCardIssuer) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.idCardValidToString) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.nickName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.nationality) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.nation) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.nativePlace) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.marriageString) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.job) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.religion) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.bloodType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.guardianName) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.passportNo) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.educationLevelString) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == BR.qq) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == BR.email) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == BR.homeArea) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == BR.homeContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == BR.firstVisitString) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == BR.doctorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == BR.dutyDoctorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == BR.attendantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == BR.advisorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == BR.newSourceType) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        else if (fieldId == BR.onlineConsultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (fieldId == BR.consultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        else if (fieldId == BR.developerName) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        else if (fieldId == BR.notes) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        // Property ids not listed above fall through here and start no rebind.
        return false;
    }
    /**
     * Only BR._all is honoured; bit 0x4 hits mask 0x4000000006, which rereads bodyCheck_ and both
     * of its text values.
     */
    private boolean onChangePatientBodyCheck(cn.zenrorel.service.bean.BodyCheck PatientBodyCheck, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * ObservableField notifies with field id 0, which is BR._all, so a set() on ageField lands
     * here; bit 0x8 hits mask 0x400000000a, which rereads and rewrites the age.
     */
    private boolean onChangePatientAgeField(androidx.databinding.ObservableField<java.lang.String> PatientAgeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one pass in a fixed order: take and clear the dirty bits, compute view-model values,
     * read patient values, then apply one-time wiring, advisor state, required-field visibility
     * and per-field values. Reads must come before writes because each write uses the local that
     * the read with the identical mask filled.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change arriving during this
        // pass sets bits in the now-empty mDirtyFlags and leads to another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, so a setter running during the pass cannot mix two objects
        // within it.
        CustomerEditViewModel viewModel = mViewModel;
        Patient patient = mPatient;
        CustomerEditViewModel.RequiredField viewModelRequiredField = null;
        // Left false when the view model is null, which selects the second hint literal below.
        boolean advisorPermission = false;
        java.lang.String advisorHint = null;

        // Nullable holders for RequiredField.isRequired answers; all stay null when there is no
        // RequiredField.
        java.lang.Boolean onlineConsultantRequiredValue = null;
        java.lang.Boolean identityCardRequiredValue = null;
        java.lang.Boolean passportNoRequiredValue = null;
        java.lang.Boolean roughlyEvaluateRequiredValue = null;
        java.lang.Boolean advisorRequiredValue = null;
        java.lang.Boolean dutyDoctorRequiredValue = null;
        java.lang.Boolean birthdayRequiredValue = null;
        java.lang.Boolean homeAddressRequiredValue = null;
        java.lang.Boolean medicineNowRequiredValue = null;
        java.lang.Boolean firstVisitRequiredValue = null;
        java.lang.Boolean ageRequiredValue = null;
        java.lang.Boolean nameRequiredValue = null;
        java.lang.Boolean developerRequiredValue = null;
        java.lang.Boolean sexRequiredValue = null;
        java.lang.Boolean bloodTypeRequiredValue = null;
        java.lang.Boolean diseaseRequiredValue = null;
        java.lang.Boolean nickNameRequiredValue = null;
        java.lang.Boolean consultItemRequiredValue = null;
        java.lang.Boolean mobileRequiredValue = null;
        java.lang.Boolean sourceTypeRequiredValue = null;
        java.lang.Boolean jobRequiredValue = null;
        java.lang.Boolean nationRequiredValue = null;
        java.lang.Boolean tagsRequiredValue = null;
        java.lang.Boolean emailRequiredValue = null;
        java.lang.Boolean medicineRequiredValue = null;
        java.lang.Boolean idCardIssuerRequiredValue = null;
        java.lang.Boolean consultantRequiredValue = null;
        java.lang.Boolean nativePlaceRequiredValue = null;
        java.lang.Boolean idCardValidToRequiredValue = null;
        java.lang.Boolean phoneNumberRequiredValue = null;
        java.lang.Boolean guardianRequiredValue = null;
        java.lang.Boolean nationalityRequiredValue = null;
        java.lang.Boolean attendantRequiredValue = null;
        java.lang.Boolean qqRequiredValue = null;
        java.lang.Boolean marriageRequiredValue = null;
        java.lang.Boolean notesRequiredValue = null;
        java.lang.Boolean religionRequiredValue = null;
        java.lang.Boolean privateTagRequiredValue = null;
        java.lang.Boolean educationLevelRequiredValue = null;
        java.lang.Boolean chiefComplaintRequiredValue = null;
        java.lang.Boolean symptomRequiredValue = null;
        java.lang.Boolean doctorRequiredValue = null;

        // Unboxed copies of the holders above; the four Booleans that go to setViewVisible have no
        // unboxed copy here.
        boolean onlineConsultantRequired = false;
        boolean identityCardRequired = false;
        boolean passportNoRequired = false;
        boolean advisorRequired = false;
        boolean dutyDoctorRequired = false;
        boolean birthdayRequired = false;
        boolean homeAddressRequired = false;
        boolean medicineNowRequired = false;
        boolean firstVisitRequired = false;
        boolean ageRequired = false;
        boolean nameRequired = false;
        boolean developerRequired = false;
        boolean sexRequired = false;
        boolean bloodTypeRequired = false;
        boolean diseaseRequired = false;
        boolean nickNameRequired = false;
        boolean mobileRequired = false;
        boolean sourceTypeRequired = false;
        boolean jobRequired = false;
        boolean nationRequired = false;
        boolean tagsRequired = false;
        boolean emailRequired = false;
        boolean medicineRequired = false;
        boolean idCardIssuerRequired = false;
        boolean consultantRequired = false;
        boolean nativePlaceRequired = false;
        boolean idCardValidToRequired = false;
        boolean phoneNumberRequired = false;
        boolean guardianRequired = false;
        boolean nationalityRequired = false;
        boolean attendantRequired = false;
        boolean qqRequired = false;
        boolean marriageRequired = false;
        boolean notesRequired = false;
        boolean religionRequired = false;
        boolean privateTagRequired = false;
        boolean educationLevelRequired = false;
        boolean doctorRequired = false;

        // 0 equals View.VISIBLE, but these values are only applied under the same mask that
        // computes them, so the default is never shown on its own.
        int homeAddressVisibility = 0;
        int medicineNowVisibility = 0;
        int diseaseVisibility = 0;
        int mobileVisibility = 0;
        int tagsVisibility = 0;
        int medicineVisibility = 0;
        int phoneNumberVisibility = 0;
        int notesVisibility = 0;
        int privateTagVisibility = 0;

        // Patient values stay null unless their read block runs; each is only written to a view
        // under that same mask.
        java.lang.String patientGuardianName = null;
        java.lang.String patientQq = null;
        java.lang.String patientNotes = null;
        java.lang.String patientAttendantName = null;
        java.lang.String patientReligion = null;
        java.lang.String patientAdvisorName = null;
        java.lang.String patientNewSourceType = null;
        java.lang.String patientMarriageString = null;
        java.lang.String patientPrivateId = null;
        java.lang.String patientJob = null;
        java.lang.String patientDoctorName = null;
        java.lang.String patientBirthString = null;
        java.lang.String patientNativePlace = null;
        java.lang.String patientIdentityCard = null;
        java.lang.String patientHomeArea = null;
        java.lang.String patientOnlineConsultantName = null;
        java.lang.String patientNationality = null;
        java.lang.String patientDutyDoctorName = null;
        java.lang.String patientEmail = null;
        java.lang.String patientSexString = null;
        java.lang.String patientFirstVisitString = null;
        java.lang.String patientEducationLevelString = null;
        java.lang.String patientHomeContent = null;
        java.lang.String patientPatientType = null;
        java.lang.String patientNation = null;
        java.lang.String patientDeveloperName = null;
        java.lang.String patientConsultantName = null;
        java.lang.String patientIdCardIssuer = null;
        java.lang.String patientName = null;
        java.lang.String patientBloodType = null;
        BodyCheck patientBodyCheck = null;
        java.lang.String patientBodyCheckRoughlyEvaluate = null;
        java.lang.String patientBodyCheckSymptom = null;
        java.lang.String patientIdCardValidToString = null;
        ObservableField<java.lang.String> patientAgeField = null;
        java.lang.String patientAgeFieldGet = null;
        java.lang.String patientNickName = null;
        java.lang.String patientPassportNo = null;

        // Mask 0x4000000011 is bit 0 (requiredField notified), bit 4 (new view model) and bit 38
        // (full rebind).
        if ((dirtyFlags & 0x4000000011L) != 0) {

            // The advisor permission depends on the view model alone, so only bits 4 and 38
            // recompute it, not a RequiredField notification.
            if ((dirtyFlags & 0x4000000010L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasPermission(Constant.PATIENT_ADVISORID)
                    advisorPermission = viewModel.hasPermission(Constant.PATIENT_ADVISORID);
                }
                // Records in the local copy which arm of the ternary below applies: bit 44
                // (0x100000000000) when granted, bit 43 (0x80000000000) otherwise, as the flag
                // mapping lists. These bits stay in this local and never reach mDirtyFlags.
                if((dirtyFlags & 0x4000000010L) != 0) {
                    if(advisorPermission) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }

                // hint depends on whether the advisor may be chosen
                advisorHint = advisorPermission ? "\u8bf7\u9009\u62e9\u4e13\u5c5e\u987e\u95ee" : "\u6682\u65e0\u6743\u9650";
            }

            // The RequiredField is fetched anew each time this block runs.
            if (viewModel != null) {
                // read viewModel.requiredField
                viewModelRequiredField = viewModel.getRequiredField();
            }
            // Slot 0 is re-registered on whatever object was fetched; passing null drops the
            // previous observer, so a new RequiredField is only observed after a pass caused by
            // bits 0, 4 or 38.
            updateRegistration(0, viewModelRequiredField);

            // With no RequiredField every holder stays null, which safeUnbox below turns into
            // false, so every required flag is false and every derived visibility is GONE.
            if (viewModelRequiredField != null) {
                // read viewModel.requiredField.isRequired(...)
                onlineConsultantRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_ONLINECONSULTANTID);
                identityCardRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_IDENTITYCARD);
                passportNoRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_PASSPORTNO);
                roughlyEvaluateRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_ROUGHLY_EVALUATE);
                advisorRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_ADVISORID);
                dutyDoctorRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_DUTYDOCTORID);
                birthdayRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_BIRTHDAY);
                homeAddressRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_HOMEADDRESS);
                medicineNowRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_MEDICINENOW);
                firstVisitRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_FIRSTVISIT);
                ageRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_AGE);
                nameRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_NAME);
                developerRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_DEVELOPERID);
                sexRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_SEX);
                bloodTypeRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_BLOODTYPE);
                diseaseRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_DISEASE);
                nickNameRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_NICKNAME);
                consultItemRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_CONSULT_ITEM);
                mobileRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_MOBILE);
                sourceTypeRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_SOURCETYPE);
                jobRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_JOB);
                nationRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_NATION);
                tagsRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_TAGS);
                emailRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_EMAIL);
                medicineRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_MEDICINE);
                idCardIssuerRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_IDCARDISSUER);
                consultantRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_CONSULTANTID);
                nativePlaceRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_NATIVEPLACE);
                idCardValidToRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_IDCARDVALIDTO);
                phoneNumberRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_PHONENUMBER);
                guardianRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_GUARDIAN);
                nationalityRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_NATIONALITY);
                attendantRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_ATTENDANTID);
                qqRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_QQ);
                marriageRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_MARRIAGE);
                notesRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_NOTES);
                religionRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_RELIGION);
                privateTagRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_PRIVATETAG);
                educationLevelRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_EDUCATIONLEVEL);
                chiefComplaintRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_CHIEFCOMPLAINT);
                symptomRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_SYMPTOM);
                doctorRequiredValue = viewModelRequiredField.isRequired(Constant.PATIENT_DOCTORID);
            }
            // safeUnbox turns null into false; for example a null answer for PATIENT_MOBILE gives
            // mobileRequired false and so mobileVisibility GONE.
            onlineConsultantRequired = ViewDataBinding.safeUnbox(onlineConsultantRequiredValue);
            identityCardRequired = ViewDataBinding.safeUnbox(identityCardRequiredValue);
            passportNoRequired = ViewDataBinding.safeUnbox(passportNoRequiredValue);
            advisorRequired = ViewDataBinding.safeUnbox(advisorRequiredValue);
            dutyDoctorRequired = ViewDataBinding.safeUnbox(dutyDoctorRequiredValue);
            birthdayRequired = ViewDataBinding.safeUnbox(birthdayRequiredValue);
            homeAddressRequired = ViewDataBinding.safeUnbox(homeAddressRequiredValue);
            medicineNowRequired = ViewDataBinding.safeUnbox(medicineNowRequiredValue);
            firstVisitRequired = ViewDataBinding.safeUnbox(firstVisitRequiredValue);
            ageRequired = ViewDataBinding.safeUnbox(ageRequiredValue);
            nameRequired = ViewDataBinding.safeUnbox(nameRequiredValue);
            developerRequired = ViewDataBinding.safeUnbox(developerRequiredValue);
            sexRequired = ViewDataBinding.safeUnbox(sexRequiredValue);
            bloodTypeRequired = ViewDataBinding.safeUnbox(bloodTypeRequiredValue);
            diseaseRequired = ViewDataBinding.safeUnbox(diseaseRequiredValue);
            nickNameRequired = ViewDataBinding.safeUnbox(nickNameRequiredValue);
            mobileRequired = ViewDataBinding.safeUnbox(mobileRequiredValue);
            sourceTypeRequired = ViewDataBinding.safeUnbox(sourceTypeRequiredValue);
            jobRequired = ViewDataBinding.safeUnbox(jobRequiredValue);
            nationRequired = ViewDataBinding.safeUnbox(nationRequiredValue);
            tagsRequired = ViewDataBinding.safeUnbox(tagsRequiredValue);
            emailRequired = ViewDataBinding.safeUnbox(emailRequiredValue);
            medicineRequired = ViewDataBinding.safeUnbox(medicineRequiredValue);
            idCardIssuerRequired = ViewDataBinding.safeUnbox(idCardIssuerRequiredValue);
            consultantRequired = ViewDataBinding.safeUnbox(consultantRequiredValue);
            nativePlaceRequired = ViewDataBinding.safeUnbox(nativePlaceRequiredValue);
            idCardValidToRequired = ViewDataBinding.safeUnbox(idCardValidToRequiredValue);
            phoneNumberRequired = ViewDataBinding.safeUnbox(phoneNumberRequiredValue);
            guardianRequired = ViewDataBinding.safeUnbox(guardianRequiredValue);
            nationalityRequired = ViewDataBinding.safeUnbox(nationalityRequiredValue);
            attendantRequired = ViewDataBinding.safeUnbox(attendantRequiredValue);
            qqRequired = ViewDataBinding.safeUnbox(qqRequiredValue);
            marriageRequired = ViewDataBinding.safeUnbox(marriageRequiredValue);
            notesRequired = ViewDataBinding.safeUnbox(notesRequiredValue);
            religionRequired = ViewDataBinding.safeUnbox(religionRequiredValue);
            privateTagRequired = ViewDataBinding.safeUnbox(privateTagRequiredValue);
            educationLevelRequired = ViewDataBinding.safeUnbox(educationLevelRequiredValue);
            doctorRequired = ViewDataBinding.safeUnbox(doctorRequiredValue);
                    // For nine flags the local copy gets one of two mapping bits recording the
                    // chosen arm; for homeAddressRequired, true sets 0x10000000000000 (bit 52) and
                    // false sets 0x8000000000000 (bit 51). The inner test repeats the outer mask,
                    // so it holds whenever this code runs.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(homeAddressRequired) {
                                dirtyFlags |= 0x10000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000000000L;
                        }
                    }
                    // Same bookkeeping for medicineNowRequired: bit 42 when true, bit 41 when
                    // false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(medicineNowRequired) {
                                dirtyFlags |= 0x40000000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000000L;
                        }
                    }
                    // Same for diseaseRequired: bit 50 when true, bit 49 when false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(diseaseRequired) {
                                dirtyFlags |= 0x4000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000000000L;
                        }
                    }
                    // Same for mobileRequired: bit 54 when true, bit 53 when false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(mobileRequired) {
                                dirtyFlags |= 0x40000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000000000L;
                        }
                    }
                    // Same for tagsRequired: bit 56 when true, bit 55 when false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(tagsRequired) {
                                dirtyFlags |= 0x100000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000000000L;
                        }
                    }
                    // Same for medicineRequired: bit 58 when true, bit 57 when false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(medicineRequired) {
                                dirtyFlags |= 0x400000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000000000000L;
                        }
                    }
                    // Same for phoneNumberRequired: bit 48 when true, bit 47 when false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(phoneNumberRequired) {
                                dirtyFlags |= 0x1000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000000L;
                        }
                    }
                    // Same for notesRequired: bit 40 when true, bit 39 when false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(notesRequired) {
                                dirtyFlags |= 0x10000000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000000L;
                        }
                    }
                    // Same for privateTagRequired: bit 46 when true, bit 45 when false.
                    if((dirtyFlags&0x4000000011L)!= 0) {
                        if(privateTagRequired) {
                                dirtyFlags |= 0x400000000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000000000L;
                        }
                    }

            // A false flag gives View.GONE, which removes the view from layout instead of leaving
            // empty space, so a field that is not required takes no room.
            medicineNowVisibility = medicineNowRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            diseaseVisibility = diseaseRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            mobileVisibility = mobileRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            tagsVisibility = tagsRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            medicineVisibility = medicineRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            phoneNumberVisibility = phoneNumberRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            notesVisibility = notesRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            privateTagVisibility = privateTagRequired ? android.view.View.VISIBLE : android.view.View.GONE;
            homeAddressVisibility = homeAddressRequired ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0x7fffffffee holds every bit from 1 to 38 except bit 4, so any patient-side change
        // or a full rebind enters, while a change that touches only the view model or
        // RequiredField does not.
        if ((dirtyFlags & 0x7fffffffeeL) != 0) {

            // Guardian name: mask 0x4000200002 is bit 21 (guardianName) plus bit 1 (whole patient)
            // plus bit 38 (full rebind), the same mask the customerGuardian write uses below.
            if ((dirtyFlags & 0x4000200002L) != 0) {
                // A null patient leaves the local null, and the write below passes that null to
                // the view.
                if (patient != null) {
                    // read patient.guardianName
                    patientGuardianName = patient.getGuardianName();
                }
            }
            // QQ: bit 24 (0x1000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4001000002L) != 0) {
                if (patient != null) {
                    // read patient.qq
                    patientQq = patient.getQq();
                }
            }
            // Notes: bit 37 (0x2000000000) plus bit 38 makes the 0x6 at the top of the mask; bit 1
            // is the low 0x2.
            if ((dirtyFlags & 0x6000000002L) != 0) {
                if (patient != null) {
                    // read patient.notes
                    patientNotes = patient.getNotes();
                }
            }
            // Attendant name: bit 31 (0x80000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4080000002L) != 0) {
                if (patient != null) {
                    // read patient.attendantName
                    patientAttendantName = patient.getAttendantName();
                }
            }
            // Religion: bit 19 (0x80000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000080002L) != 0) {
                if (patient != null) {
                    // read patient.religion
                    patientReligion = patient.getReligion();
                }
            }
            // Advisor name: bit 32 (0x100000000) with bits 1 and 38; only the value is read here,
            // while the hint and arrow come from the view-model block.
            if ((dirtyFlags & 0x4100000002L) != 0) {
                if (patient != null) {
                    // read patient.advisorName
                    patientAdvisorName = patient.getAdvisorName();
                }
            }
            // Source type: bit 33 (0x200000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4200000002L) != 0) {
                if (patient != null) {
                    // read patient.newSourceType
                    patientNewSourceType = patient.getNewSourceType();
                }
            }
            // Marriage: bit 17 (0x20000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000020002L) != 0) {
                if (patient != null) {
                    // read patient.marriageString
                    patientMarriageString = patient.getMarriageString();
                }
            }
            // Private id: bit 9 (0x200) with bits 1 and 38.
            if ((dirtyFlags & 0x4000000202L) != 0) {
                if (patient != null) {
                    // read patient.privateId
                    patientPrivateId = patient.getPrivateId();
                }
            }
            // Job: bit 18 (0x40000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000040002L) != 0) {
                if (patient != null) {
                    // read patient.job
                    patientJob = patient.getJob();
                }
            }
            // Doctor name for customerFirstDoctor: bit 29 (0x20000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4020000002L) != 0) {
                if (patient != null) {
                    // read patient.doctorName
                    patientDoctorName = patient.getDoctorName();
                }
            }
            // Birth string: bit 7 (0x80) with bits 1 and 38.
            if ((dirtyFlags & 0x4000000082L) != 0) {
                if (patient != null) {
                    // read patient.birthString
                    patientBirthString = patient.getBirthString();
                }
            }
            // Native place: bit 16 (0x10000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000010002L) != 0) {
                if (patient != null) {
                    // read patient.nativePlace
                    patientNativePlace = patient.getNativePlace();
                }
            }
            // Identity card for customerIdNumber: bit 10 (0x400) with bits 1 and 38.
            if ((dirtyFlags & 0x4000000402L) != 0) {
                if (patient != null) {
                    // read patient.identityCard
                    patientIdentityCard = patient.getIdentityCard();
                }
            }
            // Home area for mboundView28: bit 26 (0x4000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4004000002L) != 0) {
                if (patient != null) {
                    // read patient.homeArea
                    patientHomeArea = patient.getHomeArea();
                }
            }
            // Online consultant name: bit 34 (0x400000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4400000002L) != 0) {
                if (patient != null) {
                    // read patient.onlineConsultantName
                    patientOnlineConsultantName = patient.getOnlineConsultantName();
                }
            }
            // Nationality: bit 14 (0x4000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000004002L) != 0) {
                if (patient != null) {
                    // read patient.nationality
                    patientNationality = patient.getNationality();
                }
            }
            // Duty doctor name: bit 30 (0x40000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4040000002L) != 0) {
                if (patient != null) {
                    // read patient.dutyDoctorName
                    patientDutyDoctorName = patient.getDutyDoctorName();
                }
            }
            // Email: bit 25 (0x2000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4002000002L) != 0) {
                if (patient != null) {
                    // read patient.email
                    patientEmail = patient.getEmail();
                }
            }
            // Sex string: bit 6 (0x40) with bits 1 and 38.
            if ((dirtyFlags & 0x4000000042L) != 0) {
                if (patient != null) {
                    // read patient.sexString
                    patientSexString = patient.getSexString();
                }
            }
            // First visit string: bit 28 (0x10000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4010000002L) != 0) {
                if (patient != null) {
                    // read patient.firstVisitString
                    patientFirstVisitString = patient.getFirstVisitString();
                }
            }
            // Education level string: bit 23 (0x800000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000800002L) != 0) {
                if (patient != null) {
                    // read patient.educationLevelString
                    patientEducationLevelString = patient.getEducationLevelString();
                }
            }
            // Home content for mboundView29: bit 27 (0x8000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4008000002L) != 0) {
                if (patient != null) {
                    // read patient.homeContent
                    patientHomeContent = patient.getHomeContent();
                }
            }
            // Patient type: bit 8 (0x100) with bits 1 and 38.
            if ((dirtyFlags & 0x4000000102L) != 0) {
                if (patient != null) {
                    // read patient.patientType
                    patientPatientType = patient.getPatientType();
                }
            }
            // Nation: bit 15 (0x8000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000008002L) != 0) {
                if (patient != null) {
                    // read patient.nation
                    patientNation = patient.getNation();
                }
            }
            // Developer name: bit 36 (0x1000000000) plus bit 38 gives the leading 0x5; bit 1 is
            // the low 0x2.
            if ((dirtyFlags & 0x5000000002L) != 0) {
                if (patient != null) {
                    // read patient.developerName
                    patientDeveloperName = patient.getDeveloperName();
                }
            }
            // Consultant name: bit 35 (0x800000000) with bits 1 and 38.
            if ((dirtyFlags & 0x4800000002L) != 0) {
                if (patient != null) {
                    // read patient.consultantName
                    patientConsultantName = patient.getConsultantName();
                }
            }
            // Id card issuer: bit 11 (0x800) with bits 1 and 38.
            if ((dirtyFlags & 0x4000000802L) != 0) {
                if (patient != null) {
                    // read patient.idCardIssuer
                    patientIdCardIssuer = patient.getIdCardIssuer();
                }
            }
            // Name: bit 5 (0x20) with bits 1 and 38.
            if ((dirtyFlags & 0x4000000022L) != 0) {
                if (patient != null) {
                    // read patient.name
                    patientName = patient.getName();
                }
            }
            // Blood type: bit 20 (0x100000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000100002L) != 0) {
                if (patient != null) {
                    // read patient.bloodType
                    patientBloodType = patient.getBloodType();
                }
            }
            // Body check uses bits 1, 2 and 38; it reads the public field bodyCheck_ rather than a
            // getter, and both text values are read together, so a whole-object notification on it
            // refreshes both.
            if ((dirtyFlags & 0x4000000006L) != 0) {

                if (patient != null) {
                    // read patient.bodyCheck
                    patientBodyCheck = patient.bodyCheck_;
                }
                // Slot 2 follows whichever BodyCheck the patient holds now; a null patient or a
                // null bodyCheck_ removes the observer and leaves both texts null.
                updateRegistration(2, patientBodyCheck);

                if (patientBodyCheck != null) {
                    // read patient.bodyCheck.roughlyEvaluate
                    patientBodyCheckRoughlyEvaluate = patientBodyCheck.getRoughlyEvaluate();
                    // read patient.bodyCheck.symptom
                    patientBodyCheckSymptom = patientBodyCheck.getSymptom();
                }
            }
            // Id card valid-to string: bit 12 (0x1000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000001002L) != 0) {
                if (patient != null) {
                    // read patient.idCardValidToString
                    patientIdCardValidToString = patient.getIdCardValidToString();
                }
            }
            // Age uses bits 1, 3 and 38 (0x2 plus 0x8 gives the low 0xa); the field is
            // re-registered at slot 3 before its value is read, so a later set() on it is
            // observed.
            if ((dirtyFlags & 0x400000000aL) != 0) {

                if (patient != null) {
                    // read patient.ageField
                    patientAgeField = patient.ageField;
                }
                updateRegistration(3, patientAgeField);

                // A null ageField, or one whose get() returns null, leaves patientAgeFieldGet null
                // for the write below.
                if (patientAgeField != null) {
                    // read patient.ageField.get()
                    patientAgeFieldGet = patientAgeField.get();
                }
            }
            // Nick name: bit 13 (0x2000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000002002L) != 0) {
                if (patient != null) {
                    // read patient.nickName
                    patientNickName = patient.getNickName();
                }
            }
            // Passport number: bit 22 (0x400000) with bits 1 and 38.
            if ((dirtyFlags & 0x4000400002L) != 0) {
                if (patient != null) {
                    // read patient.passportNo
                    patientPassportNo = patient.getPassportNo();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4000000000L) != 0) {

            // Runs only when bit 38 is set, which here means after invalidateAll, so the wiring
            // below happens once per invalidation. Null before, on and after callbacks mean the
            // text watchers carry only the inverse listener for each field.
            TextViewBindingAdapter.BeforeTextChanged beforeTextChanged = (TextViewBindingAdapter.BeforeTextChanged) null;
            TextViewBindingAdapter.OnTextChanged onTextChanged = (TextViewBindingAdapter.OnTextChanged) null;
            TextViewBindingAdapter.AfterTextChanged afterTextChanged = (TextViewBindingAdapter.AfterTextChanged) null;
            // The click is attached regardless of permission; permission only changes the arrow
            // and hint set in the advisor block below.
            this.customerAdvisor.setOnClickListener(mCallback13);
            // setRequire(true) is a constant here, while setShow changes with RequiredField in the
            // visibility block.
            this.customerAdvisor.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerAdvisor, customerAdvisorValueListener);
            this.customerAge.setRequire(true);
            // Hooks customerAgeValueListener into the edit view so typed text flows back into
            // patient.ageField.
            CommonTitleEditView.setTextWatcher(this.customerAge, beforeTextChanged, onTextChanged, afterTextChanged, customerAgeValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerAttendant, customerAttendantValueListener);
            // A fixed hint literal, unlike customerAdvisor, whose hint depends on the view model's
            // permission check.
            this.customerAttendant.setTvHint("\u8bf7\u9009\u62e9\u4e13\u5c5e\u5ba2\u670d");
            this.customerAttendant.setOnClickListener(mCallback12);
            this.customerAttendant.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerBirth, customerBirthValueListener);
            this.customerBirth.setOnClickListener(mCallback2);
            this.customerBirth.setRequire(true);
            this.customerBloodType.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerBloodType, beforeTextChanged, onTextChanged, afterTextChanged, customerBloodTypeValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerConsultant, customerConsultantValueListener);
            this.customerConsultant.setOnClickListener(mCallback18);
            this.customerConsultant.setTvHint("\u8bf7\u9009\u62e9\u54a8\u8be2\u5e08");
            this.customerConsultant.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerDeveloper, customerDeveloperValueListener);
            this.customerDeveloper.setOnClickListener(mCallback19);
            this.customerDeveloper.setTvHint("\u8bf7\u9009\u62e9\u5f00\u53d1\u4eba\u5458");
            this.customerDeveloper.setRequire(true);
            this.customerDisease.setOnClickListener(mCallback23);
            this.customerDisease.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerDutyDoctor, customerDutyDoctorValueListener);
            this.customerDutyDoctor.setTvHint("\u8bf7\u9009\u62e9\u8d23\u4efb\u533b\u751f");
            this.customerDutyDoctor.setOnClickListener(mCallback11);
            this.customerDutyDoctor.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerEducationLevel, customerEducationLevelValueListener);
            this.customerEducationLevel.setOnClickListener(mCallback7);
            this.customerEducationLevel.setRequire(true);
            this.customerEmail.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerEmail, beforeTextChanged, onTextChanged, afterTextChanged, customerEmailValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerFirstDoctor, customerFirstDoctorValueListener);
            this.customerFirstDoctor.setTvHint("\u8bf7\u9009\u62e9\u521d\u8bca\u533b\u751f");
            this.customerFirstDoctor.setOnClickListener(mCallback10);
            this.customerFirstDoctor.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerFirstime, customerFirstimeValueListener);
            this.customerFirstime.setOnClickListener(mCallback9);
            this.customerFirstime.setTvHint("\u8bf7\u9009\u62e9\u521d\u8bca\u65e5\u671f");
            this.customerFirstime.setRequire(true);
            this.customerGuardian.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerGuardian, beforeTextChanged, onTextChanged, afterTextChanged, customerGuardianValueListener);
            this.customerIdCardIssuer.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerIdCardIssuer, beforeTextChanged, onTextChanged, afterTextChanged, customerIdCardIssuerValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerIdCardValidTo, customerIdCardValidToValueListener);
            this.customerIdCardValidTo.setOnClickListener(mCallback4);
            this.customerIdCardValidTo.setRequire(true);
            // The edit views use setEvHint for their hint, while the content views use setTvHint.
            this.customerIdNumber.setEvHint("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
            this.customerIdNumber.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerIdNumber, beforeTextChanged, onTextChanged, afterTextChanged, customerIdNumberValueListener);
            this.customerJob.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerJob, beforeTextChanged, onTextChanged, afterTextChanged, customerJobValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerMarriage, customerMarriageValueListener);
            this.customerMarriage.setOnClickListener(mCallback6);
            this.customerMarriage.setRequire(true);
            this.customerMedicine.setOnClickListener(mCallback22);
            this.customerMedicine.setRequire(true);
            this.customerMedicineNow.setOnClickListener(mCallback24);
            this.customerMedicineNow.setRequire(true);
            this.customerName.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerName, beforeTextChanged, onTextChanged, afterTextChanged, customerNameValueListener);
            this.customerNation.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerNation, beforeTextChanged, onTextChanged, afterTextChanged, customerNationValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerNationality, customerNationalityValueListener);
            this.customerNationality.setOnClickListener(mCallback5);
            this.customerNationality.setRequire(true);
            this.customerNativePlace.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerNativePlace, beforeTextChanged, onTextChanged, afterTextChanged, customerNativePlaceValueListener);
            this.customerNickName.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerNickName, beforeTextChanged, onTextChanged, afterTextChanged, customerNickNameValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerOnlineConsultantId, customerOnlineConsultantIdValueListener);
            this.customerOnlineConsultantId.setOnClickListener(mCallback17);
            this.customerOnlineConsultantId.setTvHint("\u8bf7\u9009\u62e9\u7f51\u7535\u54a8\u8be2\u5e08");
            this.customerOnlineConsultantId.setRequire(true);
            this.customerPassportNo.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerPassportNo, beforeTextChanged, onTextChanged, afterTextChanged, customerPassportNoValueListener);
            this.customerPrivateId.setEvHint("\u8bf7\u8f93\u5165\u75c5\u5386\u53f7");
            this.customerPrivateId.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerPrivateId, beforeTextChanged, onTextChanged, afterTextChanged, customerPrivateIdValueListener);
            this.customerQq.setEvHint("\u8bf7\u8f93\u5165QQ");
            this.customerQq.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerQq, beforeTextChanged, onTextChanged, afterTextChanged, customerQqValueListener);
            this.customerReligion.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerReligion, beforeTextChanged, onTextChanged, afterTextChanged, customerReligionValueListener);
            CommonTitleContentView.setValueChangedListener(this.customerSex, customerSexValueListener);
            this.customerSex.setOnClickListener(mCallback1);
            this.customerSex.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerSouceType, customerSouceTypeValueListener);
            this.customerSouceType.setOnClickListener(mCallback16);
            this.customerSouceType.setTvHint("\u8bf7\u9009\u62e9\u6765\u6e90");
            this.customerSouceType.setRequire(true);
            this.customerTags.setOnClickListener(mCallback20);
            this.customerTags.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerType, customerTypeValueListener);
            this.customerType.setOnClickListener(mCallback3);
            this.customerType.setTvHint("\u8bf7\u9009\u62e9\u7c7b\u578b");
            this.customerType.setRequire(true);
            // TextViewBindingAdapter.setTextWatcher with only the attribute listener attaches a
            // TextWatcher that calls onChange on each text change, replacing any watcher it
            // attached earlier.
            TextViewBindingAdapter.setTextWatcher(this.etRoughlyEvaluate2, beforeTextChanged, onTextChanged, afterTextChanged, etRoughlyEvaluate2TextListener);
            TextViewBindingAdapter.setTextWatcher(this.etSymptom2, beforeTextChanged, onTextChanged, afterTextChanged, etSymptom2TextListener);
            // The area picker has a value listener, click and hint, but no setRequire or setShow
            // call.
            CommonTitleContentView.setValueChangedListener(this.mboundView28, homeAreaValueListener);
            this.mboundView28.setOnClickListener(mCallback8);
            this.mboundView28.setTvHint("\u8bf7\u9009\u62e9\u5730\u533a");
            // A plain EditText, so the hint is set with setHint directly.
            this.mboundView29.setHint("\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740");
            TextViewBindingAdapter.setTextWatcher(this.mboundView29, beforeTextChanged, onTextChanged, afterTextChanged, homeContentTextListener);
            // setShow(true) is fixed for this entry; whether the row appears depends on
            // mboundView35's visibility instead.
            this.mboundView36.setOnClickListener(mCallback14);
            this.mboundView36.setRequire(true);
            this.mboundView36.setShow(true);
            this.mboundView36.setTvHint("\u8bf7\u9009\u62e9\u5c31\u8bca\u4e3b\u8bc9");
            this.mboundView38.setOnClickListener(mCallback15);
            this.mboundView38.setRequire(true);
            this.mboundView38.setShow(true);
            TextViewBindingAdapter.setTextWatcher(this.mboundView58, beforeTextChanged, onTextChanged, afterTextChanged, notesTextListener);
            // Tag picker opened through mCallback21 (onMyTagsClicked); its show flag comes from
            // PATIENT_PRIVATETAG in the visibility block.
            this.myTags.setOnClickListener(mCallback21);
            this.myTags.setRequire(true);
        }
        // Runs on bits 4 and 38 only: without permission the arrow is hidden and the hint switches
        // to the second literal, but a click still reaches onAdvisorClicked.
        if ((dirtyFlags & 0x4000000010L) != 0) {

            this.customerAdvisor.setHaveArrow(advisorPermission);
            this.customerAdvisor.setTvHint(advisorHint);
        }
        // Runs on bits 0, 4 and 38; with no view model or RequiredField every setShow below gets
        // false and every visibility GONE.
        if ((dirtyFlags & 0x4000000011L) != 0) {

            this.customerAdvisor.setShow(advisorRequired);
            this.customerAge.setShow(ageRequired);
            this.customerAttendant.setShow(attendantRequired);
            this.customerBirth.setShow(birthdayRequired);
            this.customerBloodType.setShow(bloodTypeRequired);
            this.customerConsultant.setShow(consultantRequired);
            this.customerDeveloper.setShow(developerRequired);
            this.customerDisease.setShow(diseaseRequired);
            this.customerDutyDoctor.setShow(dutyDoctorRequired);
            this.customerEducationLevel.setShow(educationLevelRequired);
            this.customerEmail.setShow(emailRequired);
            // customerFirstDoctor takes doctorRequired, the answer for PATIENT_DOCTORID.
            this.customerFirstDoctor.setShow(doctorRequired);
            this.customerFirstime.setShow(firstVisitRequired);
            this.customerGuardian.setShow(guardianRequired);
            this.customerIdCardIssuer.setShow(idCardIssuerRequired);
            this.customerIdCardValidTo.setShow(idCardValidToRequired);
            // customerIdNumber takes identityCardRequired, the answer for PATIENT_IDENTITYCARD.
            this.customerIdNumber.setShow(identityCardRequired);
            this.customerJob.setShow(jobRequired);
            this.customerMarriage.setShow(marriageRequired);
            this.customerMedicine.setShow(medicineRequired);
            this.customerMedicineNow.setShow(medicineNowRequired);
            this.customerName.setShow(nameRequired);
            this.customerNation.setShow(nationRequired);
            this.customerNationality.setShow(nationalityRequired);
            this.customerNativePlace.setShow(nativePlaceRequired);
            this.customerNickName.setShow(nickNameRequired);
            this.customerOnlineConsultantId.setShow(onlineConsultantRequired);
            this.customerPassportNo.setShow(passportNoRequired);
            this.customerQq.setShow(qqRequired);
            this.customerReligion.setShow(religionRequired);
            this.customerSex.setShow(sexRequired);
            this.customerSouceType.setShow(sourceTypeRequired);
            this.customerTags.setShow(tagsRequired);
            // mobileVisibility goes to both mboundView23 and mobileNumberWrap, so the two always
            // match.
            this.mboundView23.setVisibility(mobileVisibility);
            this.mboundView25.setVisibility(phoneNumberVisibility);
            this.mboundView27.setVisibility(homeAddressVisibility);
            // These four rows get the raw Boolean, possibly null, so what null does is decided by
            // setViewVisible.
            BindingAdapterKt.setViewVisible(this.mboundView35, chiefComplaintRequiredValue);
            BindingAdapterKt.setViewVisible(this.mboundView37, consultItemRequiredValue);
            BindingAdapterKt.setViewVisible(this.mboundView39, symptomRequiredValue);
            BindingAdapterKt.setViewVisible(this.mboundView41, roughlyEvaluateRequiredValue);
            this.mboundView47.setVisibility(tagsVisibility);
            this.mboundView49.setVisibility(privateTagVisibility);
            this.mboundView51.setVisibility(medicineVisibility);
            this.mboundView53.setVisibility(diseaseVisibility);
            this.mboundView55.setVisibility(medicineNowVisibility);
            this.mboundView57.setVisibility(notesVisibility);
            this.mobileNumberWrap.setVisibility(mobileVisibility);
            // myTags and mboundView49 follow the same PATIENT_PRIVATETAG answer, one through
            // setShow and one through visibility.
            this.myTags.setShow(privateTagRequired);
            // phoneNumberWrap and mboundView25 share phoneNumberVisibility.
            this.phoneNumberWrap.setVisibility(phoneNumberVisibility);
        }
        // Each write uses the exact mask of its read block, so a view is only updated in a pass
        // where its value was just read; for example notifyPropertyChanged(BR.advisorName) sets
        // 0x100000000, which passes both the read test and this one.
        if ((dirtyFlags & 0x4100000002L) != 0) {
            this.customerAdvisor.setTvValue(patientAdvisorName);
        }
        // Age is written from patientAgeFieldGet, the value of the ObservableField rather than a
        // patient getter.
        if ((dirtyFlags & 0x400000000aL) != 0) {
            // The edit views are updated through the static CommonTitleEditView.setValue, the
            // content views through the setTvValue method.
            CommonTitleEditView.setValue(this.customerAge, patientAgeFieldGet);
        }
        if ((dirtyFlags & 0x4080000002L) != 0) {
            this.customerAttendant.setTvValue(patientAttendantName);
        }
        if ((dirtyFlags & 0x4000000082L) != 0) {
            this.customerBirth.setTvValue(patientBirthString);
        }
        if ((dirtyFlags & 0x4000100002L) != 0) {
            CommonTitleEditView.setValue(this.customerBloodType, patientBloodType);
        }
        // The consultant name goes to the view whose click opens onConsultantClicked, under mask
        // 0x4800000002.
        if ((dirtyFlags & 0x4800000002L) != 0) {
            this.customerConsultant.setTvValue(patientConsultantName);
        }
        if ((dirtyFlags & 0x5000000002L) != 0) {
            this.customerDeveloper.setTvValue(patientDeveloperName);
        }
        if ((dirtyFlags & 0x4040000002L) != 0) {
            this.customerDutyDoctor.setTvValue(patientDutyDoctorName);
        }
        if ((dirtyFlags & 0x4000800002L) != 0) {
            this.customerEducationLevel.setTvValue(patientEducationLevelString);
        }
        if ((dirtyFlags & 0x4002000002L) != 0) {
            CommonTitleEditView.setValue(this.customerEmail, patientEmail);
        }
        // customerFirstDoctor shows patient.doctorName, the same property its inverse listener
        // writes.
        if ((dirtyFlags & 0x4020000002L) != 0) {
            this.customerFirstDoctor.setTvValue(patientDoctorName);
        }
        if ((dirtyFlags & 0x4010000002L) != 0) {
            this.customerFirstime.setTvValue(patientFirstVisitString);
        }
        if ((dirtyFlags & 0x4000200002L) != 0) {
            CommonTitleEditView.setValue(this.customerGuardian, patientGuardianName);
        }
        if ((dirtyFlags & 0x4000000802L) != 0) {
            CommonTitleEditView.setValue(this.customerIdCardIssuer, patientIdCardIssuer);
        }
        if ((dirtyFlags & 0x4000001002L) != 0) {
            this.customerIdCardValidTo.setTvValue(patientIdCardValidToString);
        }
        // customerIdNumber shows patient.identityCard under mask 0x4000000402.
        if ((dirtyFlags & 0x4000000402L) != 0) {
            CommonTitleEditView.setValue(this.customerIdNumber, patientIdentityCard);
        }
        if ((dirtyFlags & 0x4000040002L) != 0) {
            CommonTitleEditView.setValue(this.customerJob, patientJob);
        }
        if ((dirtyFlags & 0x4000020002L) != 0) {
            this.customerMarriage.setTvValue(patientMarriageString);
        }
        if ((dirtyFlags & 0x4000000022L) != 0) {
            CommonTitleEditView.setValue(this.customerName, patientName);
        }
        if ((dirtyFlags & 0x4000008002L) != 0) {
            CommonTitleEditView.setValue(this.customerNation, patientNation);
        }
        if ((dirtyFlags & 0x4000004002L) != 0) {
            this.customerNationality.setTvValue(patientNationality);
        }
        if ((dirtyFlags & 0x4000010002L) != 0) {
            CommonTitleEditView.setValue(this.customerNativePlace, patientNativePlace);
        }
        if ((dirtyFlags & 0x4000002002L) != 0) {
            CommonTitleEditView.setValue(this.customerNickName, patientNickName);
        }
        if ((dirtyFlags & 0x4400000002L) != 0) {
            this.customerOnlineConsultantId.setTvValue(patientOnlineConsultantName);
        }
        if ((dirtyFlags & 0x4000400002L) != 0) {
            CommonTitleEditView.setValue(this.customerPassportNo, patientPassportNo);
        }
        if ((dirtyFlags & 0x4000000202L) != 0) {
            CommonTitleEditView.setValue(this.customerPrivateId, patientPrivateId);
        }
        if ((dirtyFlags & 0x4001000002L) != 0) {
            CommonTitleEditView.setValue(this.customerQq, patientQq);
        }
        if ((dirtyFlags & 0x4000080002L) != 0) {
            CommonTitleEditView.setValue(this.customerReligion, patientReligion);
        }
        if ((dirtyFlags & 0x4000000042L) != 0) {
            this.customerSex.setTvValue(patientSexString);
        }
        if ((dirtyFlags & 0x4200000002L) != 0) {
            this.customerSouceType.setTvValue(patientNewSourceType);
        }
        if ((dirtyFlags & 0x4000000102L) != 0) {
            this.customerType.setTvValue(patientPatientType);
        }
        // Both body-check texts are written together, because one observer slot covers the whole
        // BodyCheck object.
        if ((dirtyFlags & 0x4000000006L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text already matches,
            // so an edit copied into the patient and pushed back does not reset the text and
            // cursor.
            TextViewBindingAdapter.setText(this.etRoughlyEvaluate2, patientBodyCheckRoughlyEvaluate);
            TextViewBindingAdapter.setText(this.etSymptom2, patientBodyCheckSymptom);
        }
        // The area picker shows patient.homeArea, the property homeAreaValueListener writes.
        if ((dirtyFlags & 0x4004000002L) != 0) {
            this.mboundView28.setTvValue(patientHomeArea);
        }
        if ((dirtyFlags & 0x4008000002L) != 0) {
            // The address text is written through the same adapter, so an unchanged value is not
            // set again.
            TextViewBindingAdapter.setText(this.mboundView29, patientHomeContent);
        }
        // Notes use bit 37 (0x2000000000) with bits 1 and 38, matching the notes read block.
        if ((dirtyFlags & 0x6000000002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView58, patientNotes);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener was built with; every case reads mViewModel once
        // and does nothing when it is null. An id with no case is ignored, and the clicked view
        // argument is not used.
        switch(sourceId) {
            // Id 15 comes from mCallback15 on mboundView38, the consult-item entry.
            case 15: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFirstInfoConsultItemClicked();
                }
                break;
            }
            // Id 16 comes from mCallback16 on customerSouceType.
            case 16: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSourceTypeClicked();
                }
                break;
            }
            // Id 13 comes from mCallback13 on customerAdvisor; it runs even when the view model
            // denied the advisor permission.
            case 13: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAdvisorClicked();
                }
                break;
            }
            // Id 14 comes from mCallback14 on mboundView36, the chief-complaint entry.
            case 14: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFirstInfoChiefClicked();
                }
                break;
            }
            // Id 23 comes from mCallback23 on customerDisease.
            case 23: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDiseaseClicked();
                }
                break;
            }
            // Id 11 comes from mCallback11 on customerDutyDoctor.
            case 11: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDutyDotorClicked();
                }
                break;
            }
            // Id 12 comes from mCallback12 on customerAttendant.
            case 12: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAttendantClicked();
                }
                break;
            }
            // Id 24 comes from mCallback24 on customerMedicineNow.
            case 24: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onMedicineNowClicked();
                }
                break;
            }
            // Id 21 comes from mCallback21 on myTags.
            case 21: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onMyTagsClicked();
                }
                break;
            }
            // Id 20 comes from mCallback20 on customerTags.
            case 20: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onTagsClicked();
                }
                break;
            }
            // Id 10 comes from mCallback10 on customerFirstDoctor.
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFirtDoctorClicked();
                }
                break;
            }
            // Id 22 comes from mCallback22 on customerMedicine.
            case 22: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onMedicineClicked();
                }
                break;
            }
            // Id 2 comes from mCallback2 on customerBirth.
            case 2: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onBirthDayClicked();
                }
                break;
            }
            // Id 1 comes from mCallback1 on customerSex.
            case 1: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onGenderClicked();
                }
                break;
            }
            // Id 6 comes from mCallback6 on customerMarriage.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onMarriageClicked();
                }
                break;
            }
            // Id 5 comes from mCallback5 on customerNationality.
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onNationalityClicked();
                }
                break;
            }
            // Id 4 comes from mCallback4 on customerIdCardValidTo.
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onIdCardValidToClicked();
                }
                break;
            }
            // Id 9 comes from mCallback9 on customerFirstime.
            case 9: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFirstVisitClicked();
                }
                break;
            }
            // Id 3 comes from mCallback3 on customerType.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPatientTypeClicked();
                }
                break;
            }
            // Id 8 comes from mCallback8 on mboundView28, the area picker.
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAreaClicked();
                }
                break;
            }
            // Id 7 comes from mCallback7 on customerEducationLevel.
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEducationLevelClicked();
                }
                break;
            }
            // Id 19 comes from mCallback19 on customerDeveloper.
            case 19: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDeveloperClicked();
                }
                break;
            }
            // Id 17 comes from mCallback17 on customerOnlineConsultantId.
            case 17: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onOnlineConsultantClicked();
                }
                break;
            }
            // Id 18 comes from mCallback18 on customerConsultant.
            case 18: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onConsultantClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.requiredField
        flag 1 (0x2L): patient
        flag 2 (0x4L): patient.bodyCheck
        flag 3 (0x8L): patient.ageField
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): patient.name
        flag 6 (0x40L): patient.sexString
        flag 7 (0x80L): patient.birthString
        flag 8 (0x100L): patient.patientType
        flag 9 (0x200L): patient.privateId
        flag 10 (0x400L): patient.identityCard
        flag 11 (0x800L): patient.idCardIssuer
        flag 12 (0x1000L): patient.idCardValidToString
        flag 13 (0x2000L): patient.nickName
        flag 14 (0x4000L): patient.nationality
        flag 15 (0x8000L): patient.nation
        flag 16 (0x10000L): patient.nativePlace
        flag 17 (0x20000L): patient.marriageString
        flag 18 (0x40000L): patient.job
        flag 19 (0x80000L): patient.religion
        flag 20 (0x100000L): patient.bloodType
        flag 21 (0x200000L): patient.guardianName
        flag 22 (0x400000L): patient.passportNo
        flag 23 (0x800000L): patient.educationLevelString
        flag 24 (0x1000000L): patient.qq
        flag 25 (0x2000000L): patient.email
        flag 26 (0x4000000L): patient.homeArea
        flag 27 (0x8000000L): patient.homeContent
        flag 28 (0x10000000L): patient.firstVisitString
        flag 29 (0x20000000L): patient.doctorName
        flag 30 (0x40000000L): patient.dutyDoctorName
        flag 31 (0x80000000L): patient.attendantName
        flag 32 (0x100000000L): patient.advisorName
        flag 33 (0x200000000L): patient.newSourceType
        flag 34 (0x400000000L): patient.onlineConsultantName
        flag 35 (0x800000000L): patient.consultantName
        flag 36 (0x1000000000L): patient.developerName
        flag 37 (0x2000000000L): patient.notes
        flag 38 (0x4000000000L): null
        flag 39 (0x8000000000L): requiredField.isRequired(Constant.PATIENT_NOTES) ? VISIBLE : GONE
        flag 40 (0x10000000000L): requiredField.isRequired(Constant.PATIENT_NOTES) ? VISIBLE : GONE
        flag 41 (0x20000000000L): requiredField.isRequired(Constant.PATIENT_MEDICINENOW) ? VISIBLE : GONE
        flag 42 (0x40000000000L): requiredField.isRequired(Constant.PATIENT_MEDICINENOW) ? VISIBLE : GONE
        flag 43 (0x80000000000L): viewModel.hasPermission(Constant.PATIENT_ADVISORID) ? advisor hint : no permission hint
        flag 44 (0x100000000000L): viewModel.hasPermission(Constant.PATIENT_ADVISORID) ? advisor hint : no permission hint
        flag 45 (0x200000000000L): requiredField.isRequired(Constant.PATIENT_PRIVATETAG) ? VISIBLE : GONE
        flag 46 (0x400000000000L): requiredField.isRequired(Constant.PATIENT_PRIVATETAG) ? VISIBLE : GONE
        flag 47 (0x800000000000L): requiredField.isRequired(Constant.PATIENT_PHONENUMBER) ? VISIBLE : GONE
        flag 48 (0x1000000000000L): requiredField.isRequired(Constant.PATIENT_PHONENUMBER) ? VISIBLE : GONE
        flag 49 (0x2000000000000L): requiredField.isRequired(Constant.PATIENT_DISEASE) ? VISIBLE : GONE
        flag 50 (0x4000000000000L): requiredField.isRequired(Constant.PATIENT_DISEASE) ? VISIBLE : GONE
        flag 51 (0x8000000000000L): requiredField.isRequired(Constant.PATIENT_HOMEADDRESS) ? VISIBLE : GONE
        flag 52 (0x10000000000000L): requiredField.isRequired(Constant.PATIENT_HOMEADDRESS) ? VISIBLE : GONE
        flag 53 (0x20000000000000L): requiredField.isRequired(Constant.PATIENT_MOBILE) ? VISIBLE : GONE
        flag 54 (0x40000000000000L): requiredField.isRequired(Constant.PATIENT_MOBILE) ? VISIBLE : GONE
        flag 55 (0x80000000000000L): requiredField.isRequired(Constant.PATIENT_TAGS) ? VISIBLE : GONE
        flag 56 (0x100000000000000L): requiredField.isRequired(Constant.PATIENT_TAGS) ? VISIBLE : GONE
        flag 57 (0x200000000000000L): requiredField.isRequired(Constant.PATIENT_MEDICINE) ? VISIBLE : GONE
        flag 58 (0x400000000000000L): requiredField.isRequired(Constant.PATIENT_MEDICINE) ? VISIBLE : GONE
    flag mapping end*/
}
