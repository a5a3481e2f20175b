/*
 * Binds a customer edit form to a Patient object and a CustomerEditChangeViewModel, and keeps data
 * flowing both ways. In the forward direction, setPatient, setViewModel and the change callbacks
 * routed through onFieldChange set bits in the shared mDirtyFlags field. executeBindings later
 * takes a snapshot of those bits and pushes only the affected Patient values, the required-field
 * visibility and the one-time listener setup into the views. In the reverse direction, the
 * InverseBindingListener fields read what the form's views report and write it into the current
 * Patient, while the OnClickListener fields send taps through _internalCallbackOnClick to the
 * matching view-model action. The constructor must map all 57 view slots and create every click
 * listener before invalidateAll requests the first full pass.
 */
package cn.zenrorel.customer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.bean.Constant;
import cn.zenrorel.customer.generated.callback.OnClickListener;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditChangeViewModel;
import cn.zenrorel.service.bean.Patient;

public class FragmentCustomerEditChangeBindingImpl extends FragmentCustomerEditChangeBinding implements OnClickListener.Listener {

    /**
     * No included sub-layouts need their own binding, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to fixed slots 50 to 56 of the bindings
     * array, so mapBindings can still collect them. For example, R.id.add_moblie lands in
     * bindings[50], which the private constructor passes to the superclass as the first TextView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_moblie, 50);
        sViewsWithIds.put(R.id.add_phone, 51);
        sViewsWithIds.put(R.id.tags_layout, 52);
        sViewsWithIds.put(R.id.medicine_layout, 53);
        sViewsWithIds.put(R.id.disease_layout, 54);
        sViewsWithIds.put(R.id.medicineNow_layout, 55);
        // Slot 56 is the highest index used, which is why the public constructor asks mapBindings
        // for 57 entries (0 to 56).
        sViewsWithIds.put(R.id.free_field_list, 56);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Rows 24, 26 and 28 have no field in the superclass, so they are kept here. executeBindings
     * toggles their visibility from the mobile, phone-number and home-address required flags.
     */
    @NonNull
    private final LinearLayout mboundView24;
    @NonNull
    private final LinearLayout mboundView26;
    @NonNull
    private final LinearLayout mboundView28;
    /**
     * Area picker row: its displayed value comes from patient.getHomeArea, and
     * mboundView29tvValueAttrChange copies it back with setHomeArea. It is also the target of
     * click id 8 (onAreaClicked).
     */
    @NonNull
    private final CommonTitleContentView mboundView29;
    /**
     * Plain EditText holding the detailed home address, bound two-way to Patient.homeContent
     * through the framework TextViewBindingAdapter rather than the custom view adapters.
     */
    @NonNull
    private final EditText mboundView30;
    /**
     * Rows 39, 41, 43, 45 and 47 show or hide the tags, medicine, disease, current-medicine and
     * notes sections, in that order, as the matching required flag changes.
     */
    @NonNull
    private final LinearLayout mboundView39;
    @NonNull
    private final LinearLayout mboundView41;
    @NonNull
    private final LinearLayout mboundView43;
    @NonNull
    private final LinearLayout mboundView45;
    @NonNull
    private final LinearLayout mboundView47;
    /**
     * Notes EditText, bound two-way to Patient.notes and shown only inside row 47.
     */
    @NonNull
    private final EditText mboundView48;
    /**
     * Carries click id 21, the only callback that calls save() instead of opening a picker.
     */
    @NonNull
    private final TextView mboundView49;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback27;
    /**
     * Each mCallbackN is built in the constructor with source id N minus 24. For example,
     * mCallback39 carries id 15 and so ends in onConsultantClicked. The fields are declared in no
     * particular id order.
     */
    @Nullable
    private final View.OnClickListener mCallback39;
    @Nullable
    private final View.OnClickListener mCallback28;
    @Nullable
    private final View.OnClickListener mCallback25;
    @Nullable
    private final View.OnClickListener mCallback37;
    @Nullable
    private final View.OnClickListener mCallback38;
    @Nullable
    private final View.OnClickListener mCallback26;
    @Nullable
    private final View.OnClickListener mCallback35;
    @Nullable
    private final View.OnClickListener mCallback36;
    @Nullable
    private final View.OnClickListener mCallback45;
    @Nullable
    private final View.OnClickListener mCallback33;
    @Nullable
    private final View.OnClickListener mCallback34;
    @Nullable
    private final View.OnClickListener mCallback43;
    @Nullable
    private final View.OnClickListener mCallback30;
    @Nullable
    private final View.OnClickListener mCallback42;
    @Nullable
    private final View.OnClickListener mCallback32;
    @Nullable
    private final View.OnClickListener mCallback44;
    @Nullable
    private final View.OnClickListener mCallback31;
    @Nullable
    private final View.OnClickListener mCallback40;
    @Nullable
    private final View.OnClickListener mCallback41;
    @Nullable
    private final View.OnClickListener mCallback29;
    // Inverse Binding Event Handlers
    private InverseBindingListener customerAgevalueAttrChanged = new InverseBindingListener() {
        // Fires when the age edit view reports a text change; it is attached in the full-refresh
        // pass through CommonTitleEditView.setTextWatcher. Unlike every other inverse listener
        // here, it writes into the ObservableField patient.ageField rather than calling a setter.
        // That field is observed at slot 2, so the set leads to onChangePatientAgeField, dirty bit
        // 0x4 and a rewrite of customerAge.
        @Override
        public void onChange() {
            // Inverse of patient.ageField
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerAge);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;
            ObservableField<String> patientAgeField = null;
            boolean patientAgeFieldJavaLangObjectNull = false;

            // Both the patient and its ageField must be non-null. If either is missing, the typed
            // age is dropped and nothing is created to hold it.
            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patientAgeField = patient.ageField;

                patientAgeFieldJavaLangObjectNull = (patientAgeField) != (null);
                if (patientAgeFieldJavaLangObjectNull) {
                    patientAgeField.set(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener customerAttendanttvValueAttrChange = new InverseBindingListener() {
        // Copies whatever text customerAttendant currently reports into setAttendantName. That
        // view's clicks go to mCallback36 (source id 12, onAdvisorClicked), so any value the view
        // shows after that click is carried back into the model here.
        @Override
        public void onChange() {
            // Inverse of patient.attendantName
            String callbackArg_0 = customerAttendant.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            // With no patient bound the value is simply discarded; the listener never creates a
            // Patient.
            if (patientJavaLangObjectNull) {
                patient.setAttendantName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerBirthtvValueAttrChange = new InverseBindingListener() {
        // The birth row stores the string exactly as the view displays it, through setBirthString.
        // The forward direction reads getBirthString under dirty bit 0x40, so both directions use
        // the same string property.
        @Override
        public void onChange() {
            // Inverse of patient.birthString
            String callbackArg_0 = customerBirth.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setBirthString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerBloodTypevalueAttrChanged = new InverseBindingListener() {
        // Edit-text rows are read with the static CommonTitleEditView.getEvValue. This is the read
        // side of the value that executeBindings writes with CommonTitleEditView.setValue, whereas
        // picker rows use the instance method getTvValue.
        @Override
        public void onChange() {
            // Inverse of patient.bloodType
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerBloodType);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setBloodType(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerConsultanttvValueAttrChange = new InverseBindingListener() {
        // Consultant name picked through click id 15 flows back through setConsultantName. If
        // Patient raises BR.consultantName for it, onChangePatient sets bit 0x200000000 and the
        // next pass rewrites the same view.
        @Override
        public void onChange() {
            // Inverse of patient.consultantName
            String callbackArg_0 = customerConsultant.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setConsultantName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerDevelopertvValueAttrChange = new InverseBindingListener() {
        // Mirror of the consultant listener for the developer row, which is opened by click id 16.
        // The forward mask for this value is 0x1400000002.
        @Override
        public void onChange() {
            // Inverse of patient.developerName
            String callbackArg_0 = customerDeveloper.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setDeveloperName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerDutyDoctortvValueAttrChange = new InverseBindingListener() {
        // Copies the duty doctor row's text into setDutyDoctorName. That row's click id is 11
        // (onDutyDotorClicked), and its forward dirty bit is 0x20000000.
        @Override
        public void onChange() {
            // Inverse of patient.dutyDoctorName
            String callbackArg_0 = customerDutyDoctor.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setDutyDoctorName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerEducationLeveltvValueAttrChange = new InverseBindingListener() {
        // Education level is kept as a display string, setEducationLevelString. The forward side
        // reads getEducationLevelString under mask 0x1000400002.
        @Override
        public void onChange() {
            // Inverse of patient.educationLevelString
            String callbackArg_0 = customerEducationLevel.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setEducationLevelString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerEmailvalueAttrChanged = new InverseBindingListener() {
        // Email edit row: getEvValue result goes to setEmail. A BR.email notification would set
        // bit 0x1000000, which masks 0x1001000002 pick up in executeBindings.
        @Override
        public void onChange() {
            // Inverse of patient.email
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerEmail);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setEmail(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerFirstDoctortvValueAttrChange = new InverseBindingListener() {
        // The row named customerFirstDoctor maps to the Patient property doctorName, not a
        // property named after the first doctor. A maintainer renaming either side must keep this
        // pairing in step with the getter read under mask 0x1010000002.
        @Override
        public void onChange() {
            // Inverse of patient.doctorName
            String callbackArg_0 = customerFirstDoctor.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setDoctorName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerFirstimetvValueAttrChange = new InverseBindingListener() {
        // First-visit picker row, click id 9. The text it shows is written with
        // setFirstVisitString, and the same string property is read back under bit 0x8000000.
        @Override
        public void onChange() {
            // Inverse of patient.firstVisitString
            String callbackArg_0 = customerFirstime.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setFirstVisitString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerGuardianvalueAttrChanged = new InverseBindingListener() {
        // Guardian edit row; its value reaches setGuardianName. No click handler is attached to
        // it, so edits arrive only through the text watcher.
        @Override
        public void onChange() {
            // Inverse of patient.guardianName
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerGuardian);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setGuardianName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerIdCardIssuervalueAttrChanged = new InverseBindingListener() {
        // ID-card issuer edit row: text typed into customerIdCardIssuer becomes
        // Patient.idCardIssuer. Forward bit 0x400.
        @Override
        public void onChange() {
            // Inverse of patient.idCardIssuer
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerIdCardIssuer);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setIdCardIssuer(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerIdCardValidTotvValueAttrChange = new InverseBindingListener() {
        // ID-card validity is a picker row (click id 4, onIdCardValidToClicked). Its displayed
        // text is stored with setIdCardValidToString.
        @Override
        public void onChange() {
            // Inverse of patient.idCardValidToString
            String callbackArg_0 = customerIdCardValidTo.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setIdCardValidToString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerIdNumbervalueAttrChanged = new InverseBindingListener() {
        // The row named customerIdNumber is bound to the Patient property identityCard. It gets
        // its own edit hint in the full-refresh pass, and its forward bit is 0x200.
        @Override
        public void onChange() {
            // Inverse of patient.identityCard
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerIdNumber);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setIdentityCard(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerJobvalueAttrChanged = new InverseBindingListener() {
        // Job edit row: typed text goes to setJob. Forward mask 0x1000020002.
        @Override
        public void onChange() {
            // Inverse of patient.job
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerJob);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setJob(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerMarriagetvValueAttrChange = new InverseBindingListener() {
        // Marriage picker row (click id 6). It writes the display string with setMarriageString
        // and reads it back under bit 0x10000.
        @Override
        public void onChange() {
            // Inverse of patient.marriageString
            String callbackArg_0 = customerMarriage.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setMarriageString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerNamevalueAttrChanged = new InverseBindingListener() {
        // Name edit row. A BR.name change from Patient also rebuilds the tips text, because both
        // the name value and tipsText are gated by bit 0x10.
        @Override
        public void onChange() {
            // Inverse of patient.name
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerName);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerNationvalueAttrChanged = new InverseBindingListener() {
        // Nation edit row (typed text, setNation). Do not confuse it with the nationality picker
        // row handled by the next listener.
        @Override
        public void onChange() {
            // Inverse of patient.nation
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerNation);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNation(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerNationalitytvValueAttrChange = new InverseBindingListener() {
        // Nationality is a picker row (click id 5, onNationalityClicked), read with getTvValue and
        // stored with setNationality.
        @Override
        public void onChange() {
            // Inverse of patient.nationality
            String callbackArg_0 = customerNationality.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNationality(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerNativePlacevalueAttrChanged = new InverseBindingListener() {
        // Native-place edit row: getEvValue result goes to setNativePlace. Forward bit 0x8000.
        @Override
        public void onChange() {
            // Inverse of patient.nativePlace
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerNativePlace);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNativePlace(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerNickNamevalueAttrChanged = new InverseBindingListener() {
        // Nickname edit row: typed text becomes Patient.nickName. Forward bit 0x1000.
        @Override
        public void onChange() {
            // Inverse of patient.nickName
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerNickName);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNickName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerOnlineConsultantIdtvValueAttrChange = new InverseBindingListener() {
        // Online consultant picker row (click id 14). Its displayed name is stored with
        // setOnlineConsultantName, and its forward bit is 0x100000000.
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultantName
            String callbackArg_0 = customerOnlineConsultantId.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setOnlineConsultantName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerPassportNovalueAttrChanged = new InverseBindingListener() {
        // Passport number edit row: typed text goes to setPassportNo. Forward mask 0x1000200002.
        @Override
        public void onChange() {
            // Inverse of patient.passportNo
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerPassportNo);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setPassportNo(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerPrivateIdvalueAttrChanged = new InverseBindingListener() {
        // The row named customerPrivateId is bound to Patient.privateId and gets its own edit
        // hint. Forward bit 0x100.
        @Override
        public void onChange() {
            // Inverse of patient.privateId
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerPrivateId);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setPrivateId(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerQqvalueAttrChanged = new InverseBindingListener() {
        // QQ edit row: typed text goes to setQq. Forward bit 0x800000.
        @Override
        public void onChange() {
            // Inverse of patient.qq
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerQq);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setQq(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerReligionvalueAttrChanged = new InverseBindingListener() {
        // Religion edit row: typed text goes to setReligion. Forward bit 0x40000.
        @Override
        public void onChange() {
            // Inverse of patient.religion
            String callbackArg_0 = CommonTitleEditView.getEvValue(customerReligion);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setReligion(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerSextvValueAttrChange = new InverseBindingListener() {
        // Sex picker row, click id 1 (onGenderClicked). The display string goes to setSexString,
        // and the same string is read back under bit 0x20.
        @Override
        public void onChange() {
            // Inverse of patient.sexString
            String callbackArg_0 = customerSex.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setSexString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerSouceTypetvValueAttrChange = new InverseBindingListener() {
        // The row named customerSouceType writes Patient.newSourceType. Its click id is 13
        // (onSourceTypeClicked), and its forward bit is 0x80000000.
        @Override
        public void onChange() {
            // Inverse of patient.newSourceType
            String callbackArg_0 = customerSouceType.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNewSourceType(callbackArg_0);
            }
        }
    };
    private InverseBindingListener customerTypetvValueAttrChange = new InverseBindingListener() {
        // Patient type picker row, click id 3. The displayed text goes to setPatientType and is
        // read back with getPatientType under bit 0x80.
        @Override
        public void onChange() {
            // Inverse of patient.patientType
            String callbackArg_0 = customerType.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setPatientType(callbackArg_0);
            }
        }
    };
    private InverseBindingListener mboundView29tvValueAttrChange = new InverseBindingListener() {
        // Area picker row kept in mboundView29 rather than a superclass field. Its text is written
        // to homeArea, paired with the detailed address EditText handled by the next listener.
        @Override
        public void onChange() {
            // Inverse of patient.homeArea
            String callbackArg_0 = mboundView29.getTvValue();
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setHomeArea(callbackArg_0);
            }
        }
    };
    private InverseBindingListener mboundView30androidTextAttrChanged = new InverseBindingListener() {
        // The plain EditText is read with TextViewBindingAdapter.getTextString, the framework
        // counterpart of getEvValue. The result goes to setHomeContent.
        @Override
        public void onChange() {
            // Inverse of patient.homeContent
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView30);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setHomeContent(callbackArg_0);
            }
        }
    };
    private InverseBindingListener mboundView48androidTextAttrChanged = new InverseBindingListener() {
        // Notes EditText, read the same way as the address field, with the result stored through
        // setNotes. Forward bit 0x800000000.
        @Override
        public void onChange() {
            // Inverse of patient.notes
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView48);
            // localize variables for thread safety
            Patient patient = mPatient;
            boolean patientJavaLangObjectNull = false;

            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {
                patient.setNotes(callbackArg_0);
            }
        }
    };
    /**
     * Pending-change bitmask shared by the setters, onFieldChange and executeBindings, and only
     * touched inside synchronized(this). Bit 0x1 is the view model's requiredField, 0x2 the
     * patient object, 0x4 patient.ageField and 0x8 the view model itself. Bits 0x10 to 0x800000000
     * stand for one Patient property each, in the order onChangePatient lists them, and
     * 0x1000000000 is the full-refresh bit. The starting -1L is overwritten by invalidateAll at
     * the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree and fills a 57-entry array. Tagged views go to
     * their layout index, and views listed in sViewsWithIds go to slots 50 to 56.
     */
    public FragmentCustomerEditChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 passed to the superclass is the number of observed slots: 0 for requiredField, 1 for
     * the patient and 2 for ageField. This matches the three cases of onFieldChange. The remaining
     * arguments must follow the superclass constructor's parameter order, since each cast is tied
     * to a layout index.
     */
    private FragmentCustomerEditChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (TextView) bindings[50]
            , (TextView) bindings[51]
            , (CommonTitleEditView) bindings[5]
            , (CommonTitleContentView) bindings[34]
            , (CommonTitleContentView) bindings[4]
            , (CommonTitleEditView) bindings[18]
            , (CommonTitleContentView) bindings[37]
            , (CommonTitleContentView) bindings[38]
            , (CommonTitleContentView) bindings[44]
            , (CommonTitleContentView) bindings[33]
            , (CommonTitleContentView) bindings[21]
            , (CommonTitleEditView) bindings[23]
            , (CommonTitleContentView) bindings[32]
            , (CommonTitleContentView) bindings[31]
            , (CommonTitleEditView) bindings[19]
            , (CommonTitleEditView) bindings[9]
            , (CommonTitleContentView) bindings[10]
            , (CommonTitleEditView) bindings[8]
            , (CommonTitleEditView) bindings[16]
            , (CommonTitleContentView) bindings[15]
            , (CommonTitleContentView) bindings[42]
            , (CommonTitleContentView) bindings[46]
            , (CommonTitleEditView) bindings[2]
            , (CommonTitleEditView) bindings[13]
            , (CommonTitleContentView) bindings[12]
            , (CommonTitleEditView) bindings[14]
            , (CommonTitleEditView) bindings[11]
            , (CommonTitleContentView) bindings[36]
            , (CommonTitleEditView) bindings[20]
            , (CommonTitleEditView) bindings[7]
            , (CommonTitleEditView) bindings[22]
            , (CommonTitleEditView) bindings[17]
            , (CommonTitleContentView) bindings[3]
            , (CommonTitleContentView) bindings[35]
            , (CommonTitleContentView) bindings[40]
            , (CommonTitleContentView) bindings[6]
            , (FlowLayout) bindings[54]
            , (DividerLinearLayout) bindings[56]
            , (FlowLayout) bindings[53]
            , (FlowLayout) bindings[55]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[27]
            , (FlowLayout) bindings[52]
            , (TextView) bindings[1]
            );
        // Clears the marker tag that mapBindings used to locate each bound view, leaving the views
        // untagged after mapping.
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
        // Views without a superclass field are cast and stored here from their layout index, then
        // have their tags cleared like the others.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView24 = (LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (LinearLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (LinearLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (CommonTitleContentView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (EditText) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView39 = (LinearLayout) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView41 = (LinearLayout) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView43 = (LinearLayout) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView45 = (LinearLayout) bindings[45];
        this.mboundView45.setTag(null);
        this.mboundView47 = (LinearLayout) bindings[47];
        this.mboundView47.setTag(null);
        this.mboundView48 = (EditText) bindings[48];
        this.mboundView48.setTag(null);
        this.mboundView49 = (TextView) bindings[49];
        this.mboundView49.setTag(null);
        this.mobileNumberWrap.setTag(null);
        this.phoneNumberWrap.setTag(null);
        this.tips.setTag(null);
        // Records this binding on the root view so the binding can be found again from the root.
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 3);
        // All click listeners must exist before invalidateAll below. The first full pass attaches
        // them to views, and an unset field would attach null.
        mCallback39 = new OnClickListener(this, 15);
        mCallback28 = new OnClickListener(this, 4);
        mCallback25 = new OnClickListener(this, 1);
        mCallback37 = new OnClickListener(this, 13);
        mCallback38 = new OnClickListener(this, 14);
        mCallback26 = new OnClickListener(this, 2);
        mCallback35 = new OnClickListener(this, 11);
        mCallback36 = new OnClickListener(this, 12);
        mCallback45 = new OnClickListener(this, 21);
        mCallback33 = new OnClickListener(this, 9);
        mCallback34 = new OnClickListener(this, 10);
        mCallback43 = new OnClickListener(this, 19);
        mCallback30 = new OnClickListener(this, 6);
        mCallback42 = new OnClickListener(this, 18);
        mCallback32 = new OnClickListener(this, 8);
        mCallback44 = new OnClickListener(this, 20);
        mCallback31 = new OnClickListener(this, 7);
        mCallback40 = new OnClickListener(this, 16);
        mCallback41 = new OnClickListener(this, 17);
        mCallback29 = new OnClickListener(this, 5);
        // Called last so that every view field, inverse listener and click listener is already in
        // place when the first full pass runs.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the full-refresh bit, so any other pending bits are replaced. Every
     * mask tested in executeBindings contains 0x1000000000, so all sections still run on the next
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set. executeBindings zeroes the field at its
     * start, so this turns false once a pass has begun.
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
     * Untyped entry point for variables set by id. For example, passing BR.patient with a Patient
     * routes to setPatient and returns true, while any other id leaves everything unchanged and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CustomerEditChangeViewModel) variable);
        }
        else if (BR.patient == variableId) {
            setPatient((Patient) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x8, which together with 0x1 and the full-refresh bit selects the required-field
     * section of executeBindings. The view model itself is not observed. Only its requiredField is
     * registered, at slot 0, during that pass, so a different view model is noticed only through
     * this setter.
     */
    @Override
    public void setViewModel(@Nullable CustomerEditChangeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * updateRegistration runs before the field is stored, moving the slot-1 observer from the old
     * patient to the new one. Setting bit 0x2 then matches every per-property mask, so the next
     * pass rereads all Patient values.
     */
    @Override
    public void setPatient(@Nullable Patient Patient) {
        updateRegistration(1, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }

    /**
     * Dispatches a change from an observed object by the slot it was registered in. Returning true
     * tells the base binding class that a rebind is needed, and any slot other than 0 to 2 is
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRequiredField((CustomerEditChangeViewModel.RequiredField) object, fieldId);
            case 1 :
                return onChangePatient((Patient) object, fieldId);
            case 2 :
                return onChangePatientAgeField((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) from the RequiredField marks bit 0x1.
     * Notifications for individual properties of it return false and cause no rebind.
     */
    private boolean onChangeViewModelRequiredField(CustomerEditChangeViewModel.RequiredField ViewModelRequiredField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Turns each Patient property notification into its own bit. For example, BR.email sets
     * 0x1000000, and executeBindings then matches mask 0x1001000002, rereads getEmail and rewrites
     * customerEmail only. Property ids without a branch here return false. ageField is handled
     * separately at slot 2.
     */
    private boolean onChangePatient(Patient Patient, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.sexString) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.birthString) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.patientType) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.privateId) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.identityCard) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.idCardIssuer) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.idCardValidToString) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.nickName) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.nationality) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.nation) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.nativePlace) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.marriageString) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.job) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.religion) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.bloodType) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.guardianName) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.passportNo) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.educationLevelString) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.qq) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == BR.email) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == BR.homeArea) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == BR.homeContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == BR.firstVisitString) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == BR.doctorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == BR.dutyDoctorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == BR.attendantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == BR.newSourceType) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == BR.onlineConsultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == BR.consultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        else if (fieldId == BR.developerName) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (fieldId == BR.notes) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * An ObservableField reports its changes as a whole-object notification, so any set on
     * patient.ageField lands here and marks bit 0x4.
     */
    private boolean onChangePatientAgeField(ObservableField<String> PatientAgeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock before any work is done. A change that
        // arrives while views are being updated therefore sets fresh bits for a later pass instead
        // of being lost or wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerEditChangeViewModel viewModel = mViewModel;
        Patient patient = mPatient;
        // whether each field is shown, according to viewModel.requiredField
        boolean ageShow = false;
        boolean attendantShow = false;
        boolean birthShow = false;
        boolean bloodTypeShow = false;
        boolean consultantShow = false;
        boolean developerShow = false;
        boolean diseaseShow = false;
        boolean dutyDoctorShow = false;
        boolean educationLevelShow = false;
        boolean emailShow = false;
        boolean firstDoctorShow = false;
        boolean firstVisitShow = false;
        boolean guardianShow = false;
        boolean idCardIssuerShow = false;
        boolean idCardValidToShow = false;
        boolean identityCardShow = false;
        boolean jobShow = false;
        boolean marriageShow = false;
        boolean medicineShow = false;
        boolean medicineNowShow = false;
        boolean nameShow = false;
        boolean nationShow = false;
        boolean nationalityShow = false;
        boolean nativePlaceShow = false;
        boolean nickNameShow = false;
        boolean onlineConsultantShow = false;
        boolean passportNoShow = false;
        boolean qqShow = false;
        boolean religionShow = false;
        boolean sexShow = false;
        boolean sourceTypeShow = false;
        boolean tagsShow = false;
        // These ints stay 0 when the required-field section is skipped. They are applied only
        // under that same mask, so the default never reaches a view.
        int mobileVisibility = 0;
        int phoneNumberVisibility = 0;
        int homeAddressVisibility = 0;
        int tagsVisibility = 0;
        int medicineVisibility = 0;
        int diseaseVisibility = 0;
        int medicineNowVisibility = 0;
        int notesVisibility = 0;
        // patient values
        String patientAgeFieldValue = null;
        String patientAttendantName = null;
        String strBirthday = null;
        String patientBloodType = null;
        String patientConsultantName = null;
        String patientDeveloperName = null;
        String patientDutyDoctorName = null;
        String strEducation = null;
        String patientEmail = null;
        String patientDoctorName = null;
        String patientFirstVisitString = null;
        String patientGuardianName = null;
        String patientIdCardIssuer = null;
        String patientIdCardValidToString = null;
        String patientIdentityCard = null;
        String patientJob = null;
        String patientMarriageString = null;
        String patientName = null;
        String tipsText = null;
        String patientNation = null;
        String patientNationality = null;
        String patientNativePlace = null;
        String patientNickName = null;
        String patientOnlineConsultantName = null;
        String patientPassportNo = null;
        String patientPrivateId = null;
        String patientQq = null;
        String patientReligion = null;
        String strSex = null;
        String patientNewSourceType = null;
        String patientPatientType = null;
        String patientHomeArea = null;
        String patientHomeContent = null;
        String patientNotes = null;
        // 0x1000000009 combines bit 0x1 (requiredField changed), bit 0x8 (new view model) and the
        // full-refresh bit.
        if ((dirtyFlags & 0x1000000009L) != 0) {
            // read viewModel.requiredField
            CustomerEditChangeViewModel.RequiredField viewModelRequiredField = (viewModel != null) ? viewModel.getRequiredField() : null;
            // Moves the slot-0 observer to the current RequiredField. When the view model is null
            // this registers null, so no required-field object is watched until a view model is
            // set.
            updateRegistration(0, viewModelRequiredField);

            // Boxed and initially null, so a missing RequiredField leaves every flag null for
            // safeUnbox below.
            Boolean onlineConsultantRequired = null;
            Boolean identityCardRequired = null;
            Boolean passportNoRequired = null;
            Boolean dutyDoctorRequired = null;
            Boolean birthRequired = null;
            Boolean homeAddressRequired = null;
            Boolean medicineNowRequired = null;
            Boolean firstVisitRequired = null;
            Boolean ageRequired = null;
            Boolean nameRequired = null;
            Boolean developerRequired = null;
            Boolean sexRequired = null;
            Boolean bloodTypeRequired = null;
            Boolean diseaseRequired = null;
            Boolean nickNameRequired = null;
            Boolean mobileRequired = null;
            Boolean sourceTypeRequired = null;
            Boolean jobRequired = null;
            Boolean nationRequired = null;
            Boolean tagsRequired = null;
            Boolean emailRequired = null;
            Boolean medicineRequired = null;
            Boolean idCardIssuerRequired = null;
            Boolean consultantRequired = null;
            Boolean nativePlaceRequired = null;
            Boolean idCardValidToRequired = null;
            Boolean phoneNumberRequired = null;
            Boolean guardianRequired = null;
            Boolean nationalityRequired = null;
            Boolean attendantRequired = null;
            Boolean qqRequired = null;
            Boolean marriageRequired = null;
            Boolean notesRequired = null;
            Boolean religionRequired = null;
            Boolean educationLevelRequired = null;
            Boolean firstDoctorRequired = null;
            // Each row asks the same RequiredField with its own Constant key. The answer decides
            // both the row's setShow flag and, for section rows, its visibility.
            if (viewModelRequiredField != null) {
                onlineConsultantRequired = viewModelRequiredField.isRequired(Constant.PATIENT_ONLINECONSULTANTID);
                identityCardRequired = viewModelRequiredField.isRequired(Constant.PATIENT_IDENTITYCARD);
                passportNoRequired = viewModelRequiredField.isRequired(Constant.PATIENT_PASSPORTNO);
                dutyDoctorRequired = viewModelRequiredField.isRequired(Constant.PATIENT_DUTYDOCTORID);
                birthRequired = viewModelRequiredField.isRequired(Constant.PATIENT_BIRTHDAY);
                homeAddressRequired = viewModelRequiredField.isRequired(Constant.PATIENT_HOMEADDRESS);
                medicineNowRequired = viewModelRequiredField.isRequired(Constant.PATIENT_MEDICINENOW);
                firstVisitRequired = viewModelRequiredField.isRequired(Constant.PATIENT_FIRSTVISIT);
                ageRequired = viewModelRequiredField.isRequired(Constant.PATIENT_AGE);
                nameRequired = viewModelRequiredField.isRequired(Constant.PATIENT_NAME);
                developerRequired = viewModelRequiredField.isRequired(Constant.PATIENT_DEVELOPERID);
                sexRequired = viewModelRequiredField.isRequired(Constant.PATIENT_SEX);
                bloodTypeRequired = viewModelRequiredField.isRequired(Constant.PATIENT_BLOODTYPE);
                diseaseRequired = viewModelRequiredField.isRequired(Constant.PATIENT_DISEASE);
                nickNameRequired = viewModelRequiredField.isRequired(Constant.PATIENT_NICKNAME);
                mobileRequired = viewModelRequiredField.isRequired(Constant.PATIENT_MOBILE);
                sourceTypeRequired = viewModelRequiredField.isRequired(Constant.PATIENT_SOURCETYPE);
                jobRequired = viewModelRequiredField.isRequired(Constant.PATIENT_JOB);
                nationRequired = viewModelRequiredField.isRequired(Constant.PATIENT_NATION);
                tagsRequired = viewModelRequiredField.isRequired(Constant.PATIENT_TAGS);
                emailRequired = viewModelRequiredField.isRequired(Constant.PATIENT_EMAIL);
                medicineRequired = viewModelRequiredField.isRequired(Constant.PATIENT_MEDICINE);
                idCardIssuerRequired = viewModelRequiredField.isRequired(Constant.PATIENT_IDCARDISSUER);
                consultantRequired = viewModelRequiredField.isRequired(Constant.PATIENT_CONSULTANTID);
                nativePlaceRequired = viewModelRequiredField.isRequired(Constant.PATIENT_NATIVEPLACE);
                idCardValidToRequired = viewModelRequiredField.isRequired(Constant.PATIENT_IDCARDVALIDTO);
                phoneNumberRequired = viewModelRequiredField.isRequired(Constant.PATIENT_PHONENUMBER);
                guardianRequired = viewModelRequiredField.isRequired(Constant.PATIENT_GUARDIAN);
                nationalityRequired = viewModelRequiredField.isRequired(Constant.PATIENT_NATIONALITY);
                attendantRequired = viewModelRequiredField.isRequired(Constant.PATIENT_ATTENDANTID);
                qqRequired = viewModelRequiredField.isRequired(Constant.PATIENT_QQ);
                marriageRequired = viewModelRequiredField.isRequired(Constant.PATIENT_MARRIAGE);
                notesRequired = viewModelRequiredField.isRequired(Constant.PATIENT_NOTES);
                religionRequired = viewModelRequiredField.isRequired(Constant.PATIENT_RELIGION);
                educationLevelRequired = viewModelRequiredField.isRequired(Constant.PATIENT_EDUCATIONLEVEL);
                firstDoctorRequired = viewModelRequiredField.isRequired(Constant.PATIENT_DOCTORID);
            }
            // safeUnbox maps null to false. With no view model, or a null requiredField, every
            // custom row gets setShow(false) and every section row becomes GONE.
            onlineConsultantShow = ViewDataBinding.safeUnbox(onlineConsultantRequired);
            identityCardShow = ViewDataBinding.safeUnbox(identityCardRequired);
            passportNoShow = ViewDataBinding.safeUnbox(passportNoRequired);
            dutyDoctorShow = ViewDataBinding.safeUnbox(dutyDoctorRequired);
            birthShow = ViewDataBinding.safeUnbox(birthRequired);
            boolean homeAddressShow = ViewDataBinding.safeUnbox(homeAddressRequired);
            medicineNowShow = ViewDataBinding.safeUnbox(medicineNowRequired);
            firstVisitShow = ViewDataBinding.safeUnbox(firstVisitRequired);
            ageShow = ViewDataBinding.safeUnbox(ageRequired);
            nameShow = ViewDataBinding.safeUnbox(nameRequired);
            developerShow = ViewDataBinding.safeUnbox(developerRequired);
            sexShow = ViewDataBinding.safeUnbox(sexRequired);
            bloodTypeShow = ViewDataBinding.safeUnbox(bloodTypeRequired);
            diseaseShow = ViewDataBinding.safeUnbox(diseaseRequired);
            nickNameShow = ViewDataBinding.safeUnbox(nickNameRequired);
            boolean mobileShow = ViewDataBinding.safeUnbox(mobileRequired);
            sourceTypeShow = ViewDataBinding.safeUnbox(sourceTypeRequired);
            jobShow = ViewDataBinding.safeUnbox(jobRequired);
            nationShow = ViewDataBinding.safeUnbox(nationRequired);
            tagsShow = ViewDataBinding.safeUnbox(tagsRequired);
            emailShow = ViewDataBinding.safeUnbox(emailRequired);
            medicineShow = ViewDataBinding.safeUnbox(medicineRequired);
            idCardIssuerShow = ViewDataBinding.safeUnbox(idCardIssuerRequired);
            consultantShow = ViewDataBinding.safeUnbox(consultantRequired);
            nativePlaceShow = ViewDataBinding.safeUnbox(nativePlaceRequired);
            idCardValidToShow = ViewDataBinding.safeUnbox(idCardValidToRequired);
            boolean phoneNumberShow = ViewDataBinding.safeUnbox(phoneNumberRequired);
            guardianShow = ViewDataBinding.safeUnbox(guardianRequired);
            nationalityShow = ViewDataBinding.safeUnbox(nationalityRequired);
            attendantShow = ViewDataBinding.safeUnbox(attendantRequired);
            qqShow = ViewDataBinding.safeUnbox(qqRequired);
            marriageShow = ViewDataBinding.safeUnbox(marriageRequired);
            boolean notesShow = ViewDataBinding.safeUnbox(notesRequired);
            religionShow = ViewDataBinding.safeUnbox(religionRequired);
            educationLevelShow = ViewDataBinding.safeUnbox(educationLevelRequired);
            firstDoctorShow = ViewDataBinding.safeUnbox(firstDoctorRequired);
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (homeAddressShow) {
                    dirtyFlags |= 0x400000000000L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (medicineNowShow) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (diseaseShow) {
                    dirtyFlags |= 0x100000000000L;
                } else {
                    dirtyFlags |= 0x80000000000L;
                }
            }
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (mobileShow) {
                    dirtyFlags |= 0x1000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000L;
                }
            }
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (tagsShow) {
                    dirtyFlags |= 0x4000000000000L;
                } else {
                    dirtyFlags |= 0x2000000000000L;
                }
            }
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (medicineShow) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (phoneNumberShow) {
                    dirtyFlags |= 0x40000000000L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                }
            }
            if ((dirtyFlags & 0x1000000009L) != 0) {
                if (notesShow) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            // View.VISIBLE when required, View.GONE otherwise
            medicineNowVisibility = medicineNowShow ? 0 : 8;
            diseaseVisibility = diseaseShow ? 0 : 8;
            mobileVisibility = mobileShow ? 0 : 8;
            tagsVisibility = tagsShow ? 0 : 8;
            medicineVisibility = medicineShow ? 0 : 8;
            phoneNumberVisibility = phoneNumberShow ? 0 : 8;
            // Worked case: if isRequired(Constant.PATIENT_NOTES) is false, notesShow is false,
            // notesVisibility becomes 8, and row mboundView47 with the notes EditText is hidden.
            notesVisibility = notesShow ? 0 : 8;
            homeAddressVisibility = homeAddressShow ? 0 : 8;
        }
        // 0x1ffffffff6 is every bit except 0x1 and 0x8, i.e. any patient, ageField, property or
        // full-refresh change. A pure view-model change skips all Patient reads.
        if ((dirtyFlags & 0x1ffffffff6L) != 0) {
            // Each mask has the form full-refresh bit plus patient bit plus one property bit. Here
            // 0x1000100002 reads the guardian name on a full pass, a new patient, or a
            // BR.guardianName change.
            if ((dirtyFlags & 0x1000100002L) != 0 && patient != null) {
                patientGuardianName = patient.getGuardianName();
            }
            if ((dirtyFlags & 0x1000800002L) != 0 && patient != null) {
                patientQq = patient.getQq();
            }
            if ((dirtyFlags & 0x1800000002L) != 0 && patient != null) {
                patientNotes = patient.getNotes();
            }
            if ((dirtyFlags & 0x1040000002L) != 0 && patient != null) {
                patientAttendantName = patient.getAttendantName();
            }
            if ((dirtyFlags & 0x1000040002L) != 0 && patient != null) {
                patientReligion = patient.getReligion();
            }
            if ((dirtyFlags & 0x1080000002L) != 0 && patient != null) {
                patientNewSourceType = patient.getNewSourceType();
            }
            if ((dirtyFlags & 0x1000010002L) != 0 && patient != null) {
                patientMarriageString = patient.getMarriageString();
            }
            if ((dirtyFlags & 0x1000000102L) != 0 && patient != null) {
                patientPrivateId = patient.getPrivateId();
            }
            if ((dirtyFlags & 0x1000020002L) != 0 && patient != null) {
                patientJob = patient.getJob();
            }
            if ((dirtyFlags & 0x1010000002L) != 0 && patient != null) {
                patientDoctorName = patient.getDoctorName();
            }
            if ((dirtyFlags & 0x1000000042L) != 0 && patient != null) {
                strBirthday = patient.getBirthString();
            }
            if ((dirtyFlags & 0x1000008002L) != 0 && patient != null) {
                patientNativePlace = patient.getNativePlace();
            }
            if ((dirtyFlags & 0x1000000202L) != 0 && patient != null) {
                patientIdentityCard = patient.getIdentityCard();
            }
            if ((dirtyFlags & 0x1002000002L) != 0 && patient != null) {
                patientHomeArea = patient.getHomeArea();
            }
            if ((dirtyFlags & 0x1100000002L) != 0 && patient != null) {
                patientOnlineConsultantName = patient.getOnlineConsultantName();
            }
            if ((dirtyFlags & 0x1000002002L) != 0 && patient != null) {
                patientNationality = patient.getNationality();
            }
            if ((dirtyFlags & 0x1020000002L) != 0 && patient != null) {
                patientDutyDoctorName = patient.getDutyDoctorName();
            }
            if ((dirtyFlags & 0x1001000002L) != 0 && patient != null) {
                patientEmail = patient.getEmail();
            }
            if ((dirtyFlags & 0x1000000022L) != 0 && patient != null) {
                strSex = patient.getSexString();
            }
            if ((dirtyFlags & 0x1008000002L) != 0 && patient != null) {
                patientFirstVisitString = patient.getFirstVisitString();
            }
            if ((dirtyFlags & 0x1000400002L) != 0 && patient != null) {
                strEducation = patient.getEducationLevelString();
            }
            if ((dirtyFlags & 0x1004000002L) != 0 && patient != null) {
                patientHomeContent = patient.getHomeContent();
            }
            if ((dirtyFlags & 0x1000000082L) != 0 && patient != null) {
                patientPatientType = patient.getPatientType();
            }
            if ((dirtyFlags & 0x1000004002L) != 0 && patient != null) {
                patientNation = patient.getNation();
            }
            if ((dirtyFlags & 0x1400000002L) != 0 && patient != null) {
                patientDeveloperName = patient.getDeveloperName();
            }
            if ((dirtyFlags & 0x1200000002L) != 0 && patient != null) {
                patientConsultantName = patient.getConsultantName();
            }
            if ((dirtyFlags & 0x1000000402L) != 0 && patient != null) {
                patientIdCardIssuer = patient.getIdCardIssuer();
            }
            // Unlike the other reads, this block builds tipsText even when the patient is null. In
            // that case Java string concatenation inserts the text null between the quotes. With a
            // patient named A, the name appears quoted inside the fixed sentence.
            if ((dirtyFlags & 0x1000000012L) != 0) {
                if (patient != null) {
                    patientName = patient.getName();
                }
                // tip shown for temporary patients
                tipsText = "患者\"" + patientName + "\"为临时患者需要转换为正式患者才能挂号";
            }
            if ((dirtyFlags & 0x1000080002L) != 0 && patient != null) {
                patientBloodType = patient.getBloodType();
            }
            if ((dirtyFlags & 0x1000000802L) != 0 && patient != null) {
                patientIdCardValidToString = patient.getIdCardValidToString();
            }
            // Runs on a full pass, a new patient (0x2) or an ageField change (0x4). Re-registering
            // slot 2 each time moves the observer onto the current patient's ageField, or clears
            // it when there is none.
            if ((dirtyFlags & 0x1000000006L) != 0) {
                // read patient.ageField
                ObservableField<String> patientAgeField = (patient != null) ? patient.ageField : null;
                updateRegistration(2, patientAgeField);
                if (patientAgeField != null) {
                    patientAgeFieldValue = patientAgeField.get();
                }
            }
            if ((dirtyFlags & 0x1000001002L) != 0 && patient != null) {
                patientNickName = patient.getNickName();
            }
            if ((dirtyFlags & 0x1000200002L) != 0 && patient != null) {
                patientPassportNo = patient.getPassportNo();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1000000006L) != 0) {
            // customerAge is the only row whose value comes from an ObservableField, so it has its
            // own mask 0x1000000006 instead of a per-property bit.
            CommonTitleEditView.setValue(this.customerAge, patientAgeFieldValue);
        }
        // All show flags and section visibilities are written together whenever the required-field
        // inputs change. Each row is recomputed from the snapshot, so there is no need to track
        // which flags changed.
        if ((dirtyFlags & 0x1000000009L) != 0) {
            this.customerAge.setShow(ageShow);
            this.customerAttendant.setShow(attendantShow);
            this.customerBirth.setShow(birthShow);
            this.customerBloodType.setShow(bloodTypeShow);
            this.customerConsultant.setShow(consultantShow);
            this.customerDeveloper.setShow(developerShow);
            this.customerDisease.setShow(diseaseShow);
            this.customerDutyDoctor.setShow(dutyDoctorShow);
            this.customerEducationLevel.setShow(educationLevelShow);
            this.customerEmail.setShow(emailShow);
            this.customerFirstDoctor.setShow(firstDoctorShow);
            this.customerFirstime.setShow(firstVisitShow);
            this.customerGuardian.setShow(guardianShow);
            this.customerIdCardIssuer.setShow(idCardIssuerShow);
            this.customerIdCardValidTo.setShow(idCardValidToShow);
            this.customerIdNumber.setShow(identityCardShow);
            this.customerJob.setShow(jobShow);
            this.customerMarriage.setShow(marriageShow);
            this.customerMedicine.setShow(medicineShow);
            this.customerMedicineNow.setShow(medicineNowShow);
            this.customerName.setShow(nameShow);
            this.customerNation.setShow(nationShow);
            this.customerNationality.setShow(nationalityShow);
            this.customerNativePlace.setShow(nativePlaceShow);
            this.customerNickName.setShow(nickNameShow);
            this.customerOnlineConsultantId.setShow(onlineConsultantShow);
            this.customerPassportNo.setShow(passportNoShow);
            this.customerQq.setShow(qqShow);
            this.customerReligion.setShow(religionShow);
            this.customerSex.setShow(sexShow);
            this.customerSouceType.setShow(sourceTypeShow);
            this.customerTags.setShow(tagsShow);
            // Section rows that hold several views are hidden or shown as a whole with View
            // visibility, while custom title rows receive a boolean through setShow.
            this.mboundView24.setVisibility(mobileVisibility);
            this.mboundView26.setVisibility(phoneNumberVisibility);
            this.mboundView28.setVisibility(homeAddressVisibility);
            this.mboundView39.setVisibility(tagsVisibility);
            this.mboundView41.setVisibility(medicineVisibility);
            this.mboundView43.setVisibility(diseaseVisibility);
            this.mboundView45.setVisibility(medicineNowVisibility);
            this.mboundView47.setVisibility(notesVisibility);
            // The mobile and phone wraps reuse the visibilities computed for rows 24 and 26, so a
            // field and its wrap are always shown or hidden together.
            this.mobileNumberWrap.setVisibility(mobileVisibility);
            this.phoneNumberWrap.setVisibility(phoneNumberVisibility);
        }
        // Runs only when the full-refresh bit is set, which invalidateAll sets. This is where
        // inverse listeners, hint strings, setRequire(true) and click listeners are attached, so
        // these are set on the first pass and after any later invalidateAll but never on ordinary
        // property updates.
        if ((dirtyFlags & 0x1000000000L) != 0) {
            this.customerAge.setRequire(true);
            // The age row gets only the inverse listener; the before, on and after text callbacks
            // are all null.
            CommonTitleEditView.setTextWatcher(this.customerAge, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerAgevalueAttrChanged);
            // Picker rows pair a value-changed listener with a click listener. The click opens the
            // view-model action, and the value listener copies the row's resulting text back into
            // Patient.
            CommonTitleContentView.setValueChangedListener(this.customerAttendant, customerAttendanttvValueAttrChange);
            this.customerAttendant.setTvHint("请选择专属客服");
            // mCallback36 carries id 12, so a tap on the attendant row calls onAdvisorClicked
            // rather than a method named after the attendant.
            this.customerAttendant.setOnClickListener(mCallback36);
            this.customerAttendant.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerBirth, customerBirthtvValueAttrChange);
            this.customerBirth.setOnClickListener(mCallback26);
            this.customerBirth.setRequire(true);
            this.customerBloodType.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerBloodType, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerBloodTypevalueAttrChanged);
            CommonTitleContentView.setValueChangedListener(this.customerConsultant, customerConsultanttvValueAttrChange);
            this.customerConsultant.setOnClickListener(mCallback39);
            this.customerConsultant.setTvHint("请选择咨询师");
            this.customerConsultant.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerDeveloper, customerDevelopertvValueAttrChange);
            this.customerDeveloper.setOnClickListener(mCallback40);
            this.customerDeveloper.setTvHint("请选择开发人员");
            this.customerDeveloper.setRequire(true);
            // The disease, medicine, current-medicine and tags rows get only a click listener and
            // a required marker. No Patient value is bound to them in either direction here.
            this.customerDisease.setOnClickListener(mCallback43);
            this.customerDisease.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerDutyDoctor, customerDutyDoctortvValueAttrChange);
            this.customerDutyDoctor.setTvHint("请选择责任医生");
            this.customerDutyDoctor.setOnClickListener(mCallback35);
            this.customerDutyDoctor.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerEducationLevel, customerEducationLeveltvValueAttrChange);
            this.customerEducationLevel.setOnClickListener(mCallback31);
            this.customerEducationLevel.setRequire(true);
            this.customerEmail.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerEmail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerEmailvalueAttrChanged);
            CommonTitleContentView.setValueChangedListener(this.customerFirstDoctor, customerFirstDoctortvValueAttrChange);
            this.customerFirstDoctor.setTvHint("请选择初诊医生");
            this.customerFirstDoctor.setOnClickListener(mCallback34);
            this.customerFirstDoctor.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerFirstime, customerFirstimetvValueAttrChange);
            this.customerFirstime.setOnClickListener(mCallback33);
            this.customerFirstime.setTvHint("请选择初诊日期");
            this.customerFirstime.setRequire(true);
            this.customerGuardian.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerGuardian, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerGuardianvalueAttrChanged);
            this.customerIdCardIssuer.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerIdCardIssuer, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerIdCardIssuervalueAttrChanged);
            CommonTitleContentView.setValueChangedListener(this.customerIdCardValidTo, customerIdCardValidTotvValueAttrChange);
            this.customerIdCardValidTo.setOnClickListener(mCallback28);
            this.customerIdCardValidTo.setRequire(true);
            // Edit rows take their hint through setEvHint, while picker rows use setTvHint. Only
            // some rows receive a hint in this pass.
            this.customerIdNumber.setEvHint("请输入身份证号");
            this.customerIdNumber.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerIdNumber, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerIdNumbervalueAttrChanged);
            this.customerJob.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerJob, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerJobvalueAttrChanged);
            CommonTitleContentView.setValueChangedListener(this.customerMarriage, customerMarriagetvValueAttrChange);
            this.customerMarriage.setOnClickListener(mCallback30);
            this.customerMarriage.setRequire(true);
            this.customerMedicine.setOnClickListener(mCallback42);
            this.customerMedicine.setRequire(true);
            this.customerMedicineNow.setOnClickListener(mCallback44);
            this.customerMedicineNow.setRequire(true);
            this.customerName.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerNamevalueAttrChanged);
            this.customerNation.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerNation, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerNationvalueAttrChanged);
            CommonTitleContentView.setValueChangedListener(this.customerNationality, customerNationalitytvValueAttrChange);
            this.customerNationality.setOnClickListener(mCallback29);
            this.customerNationality.setRequire(true);
            this.customerNativePlace.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerNativePlace, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerNativePlacevalueAttrChanged);
            this.customerNickName.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerNickName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerNickNamevalueAttrChanged);
            CommonTitleContentView.setValueChangedListener(this.customerOnlineConsultantId, customerOnlineConsultantIdtvValueAttrChange);
            this.customerOnlineConsultantId.setOnClickListener(mCallback38);
            this.customerOnlineConsultantId.setTvHint("请选择网电咨询师");
            this.customerOnlineConsultantId.setRequire(true);
            this.customerPassportNo.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerPassportNo, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerPassportNovalueAttrChanged);
            this.customerPrivateId.setEvHint("请输入病历号");
            this.customerPrivateId.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerPrivateId, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerPrivateIdvalueAttrChanged);
            this.customerQq.setEvHint("请输入QQ");
            this.customerQq.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerQq, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerQqvalueAttrChanged);
            this.customerReligion.setRequire(true);
            CommonTitleEditView.setTextWatcher(this.customerReligion, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerReligionvalueAttrChanged);
            CommonTitleContentView.setValueChangedListener(this.customerSex, customerSextvValueAttrChange);
            this.customerSex.setOnClickListener(mCallback25);
            this.customerSex.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerSouceType, customerSouceTypetvValueAttrChange);
            this.customerSouceType.setOnClickListener(mCallback37);
            this.customerSouceType.setTvHint("请选择来源");
            this.customerSouceType.setRequire(true);
            this.customerTags.setOnClickListener(mCallback41);
            this.customerTags.setRequire(true);
            CommonTitleContentView.setValueChangedListener(this.customerType, customerTypetvValueAttrChange);
            this.customerType.setOnClickListener(mCallback27);
            this.customerType.setTvHint("请选择类型");
            this.customerType.setRequire(true);
            // mboundView29 is wired like the other picker rows but lives in this class's own
            // field. Click id 8 calls onAreaClicked.
            CommonTitleContentView.setValueChangedListener(this.mboundView29, mboundView29tvValueAttrChange);
            this.mboundView29.setOnClickListener(mCallback32);
            this.mboundView29.setTvHint("请选择地区");
            this.mboundView30.setHint("请输入详细地址");
            // The two plain EditTexts use the framework TextViewBindingAdapter watcher, which
            // calls the given inverse listener after each text change.
            TextViewBindingAdapter.setTextWatcher(this.mboundView30, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView30androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView48, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView48androidTextAttrChanged);
            // The footer text view carries click id 21, which calls save() on the view model.
            this.mboundView49.setOnClickListener(mCallback45);
        }
        // From here on, each view is written under exactly the mask that guarded its getter above,
        // so a value view is never set from a stale null local.
        if ((dirtyFlags & 0x1040000002L) != 0) {
            this.customerAttendant.setTvValue(patientAttendantName);
        }
        if ((dirtyFlags & 0x1000000042L) != 0) {
            this.customerBirth.setTvValue(strBirthday);
        }
        if ((dirtyFlags & 0x1000080002L) != 0) {
            CommonTitleEditView.setValue(this.customerBloodType, patientBloodType);
        }
        if ((dirtyFlags & 0x1200000002L) != 0) {
            this.customerConsultant.setTvValue(patientConsultantName);
        }
        if ((dirtyFlags & 0x1400000002L) != 0) {
            this.customerDeveloper.setTvValue(patientDeveloperName);
        }
        if ((dirtyFlags & 0x1020000002L) != 0) {
            this.customerDutyDoctor.setTvValue(patientDutyDoctorName);
        }
        if ((dirtyFlags & 0x1000400002L) != 0) {
            this.customerEducationLevel.setTvValue(strEducation);
        }
        if ((dirtyFlags & 0x1001000002L) != 0) {
            CommonTitleEditView.setValue(this.customerEmail, patientEmail);
        }
        if ((dirtyFlags & 0x1010000002L) != 0) {
            this.customerFirstDoctor.setTvValue(patientDoctorName);
        }
        if ((dirtyFlags & 0x1008000002L) != 0) {
            this.customerFirstime.setTvValue(patientFirstVisitString);
        }
        if ((dirtyFlags & 0x1000100002L) != 0) {
            CommonTitleEditView.setValue(this.customerGuardian, patientGuardianName);
        }
        if ((dirtyFlags & 0x1000000402L) != 0) {
            CommonTitleEditView.setValue(this.customerIdCardIssuer, patientIdCardIssuer);
        }
        if ((dirtyFlags & 0x1000000802L) != 0) {
            this.customerIdCardValidTo.setTvValue(patientIdCardValidToString);
        }
        if ((dirtyFlags & 0x1000000202L) != 0) {
            CommonTitleEditView.setValue(this.customerIdNumber, patientIdentityCard);
        }
        if ((dirtyFlags & 0x1000020002L) != 0) {
            CommonTitleEditView.setValue(this.customerJob, patientJob);
        }
        if ((dirtyFlags & 0x1000010002L) != 0) {
            this.customerMarriage.setTvValue(patientMarriageString);
        }
        // Name value and tips text share bit 0x10. Renaming the patient therefore rewrites both
        // the name row and the temporary-patient tip.
        if ((dirtyFlags & 0x1000000012L) != 0) {
            CommonTitleEditView.setValue(this.customerName, patientName);
            TextViewBindingAdapter.setText(this.tips, tipsText);
        }
        if ((dirtyFlags & 0x1000004002L) != 0) {
            CommonTitleEditView.setValue(this.customerNation, patientNation);
        }
        if ((dirtyFlags & 0x1000002002L) != 0) {
            this.customerNationality.setTvValue(patientNationality);
        }
        if ((dirtyFlags & 0x1000008002L) != 0) {
            CommonTitleEditView.setValue(this.customerNativePlace, patientNativePlace);
        }
        if ((dirtyFlags & 0x1000001002L) != 0) {
            CommonTitleEditView.setValue(this.customerNickName, patientNickName);
        }
        if ((dirtyFlags & 0x1100000002L) != 0) {
            this.customerOnlineConsultantId.setTvValue(patientOnlineConsultantName);
        }
        if ((dirtyFlags & 0x1000200002L) != 0) {
            CommonTitleEditView.setValue(this.customerPassportNo, patientPassportNo);
        }
        if ((dirtyFlags & 0x1000000102L) != 0) {
            CommonTitleEditView.setValue(this.customerPrivateId, patientPrivateId);
        }
        if ((dirtyFlags & 0x1000800002L) != 0) {
            CommonTitleEditView.setValue(this.customerQq, patientQq);
        }
        if ((dirtyFlags & 0x1000040002L) != 0) {
            CommonTitleEditView.setValue(this.customerReligion, patientReligion);
        }
        if ((dirtyFlags & 0x1000000022L) != 0) {
            this.customerSex.setTvValue(strSex);
        }
        if ((dirtyFlags & 0x1080000002L) != 0) {
            this.customerSouceType.setTvValue(patientNewSourceType);
        }
        if ((dirtyFlags & 0x1000000082L) != 0) {
            this.customerType.setTvValue(patientPatientType);
        }
        if ((dirtyFlags & 0x1002000002L) != 0) {
            this.mboundView29.setTvValue(patientHomeArea);
        }
        if ((dirtyFlags & 0x1004000002L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the contents already match.
            // Echoing the user's own typing back through the model therefore leaves the cursor and
            // text undisturbed.
            TextViewBindingAdapter.setText(this.mboundView30, patientHomeContent);
        }
        if ((dirtyFlags & 0x1800000002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView48, patientNotes);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Every click listener passes its source id here. Each case reads mViewModel once and does
        // nothing when no view model is set, so taps before setViewModel are silently dropped.
        switch(sourceId) {
            // Id 1 comes from mCallback25 on the sex row.
            case 1: {
                // localize variables for thread safety
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onGenderClicked();
                }
                break;
            }
            // Id 2 comes from mCallback26 on the birth row.
            case 2: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onBirthDayClicked();
                }
                break;
            }
            // Id 3 comes from mCallback27 on the patient type row.
            case 3: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onPatientTypeClicked();
                }
                break;
            }
            // Id 4 comes from mCallback28 on the ID-card validity row.
            case 4: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onIdCardValidToClicked();
                }
                break;
            }
            // Id 5 comes from mCallback29 on the nationality row.
            case 5: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onNationalityClicked();
                }
                break;
            }
            // Id 6 comes from mCallback30 on the marriage row.
            case 6: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMarriageClicked();
                }
                break;
            }
            // Id 7 comes from mCallback31 on the education level row.
            case 7: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onEducationLevelClicked();
                }
                break;
            }
            // Id 8 comes from mCallback32 on the area row mboundView29.
            case 8: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onAreaClicked();
                }
                break;
            }
            // Id 9 comes from mCallback33 on the first-visit row customerFirstime.
            case 9: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onFirstVisitClicked();
                }
                break;
            }
            // Id 10 comes from mCallback34 on the customerFirstDoctor row, whose value is
            // Patient.doctorName.
            case 10: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onFirtDoctorClicked();
                }
                break;
            }
            // Id 11 comes from mCallback35 on the duty doctor row.
            case 11: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onDutyDotorClicked();
                }
                break;
            }
            // Id 12 comes from mCallback36 on the attendant row, although the method called is
            // onAdvisorClicked.
            case 12: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onAdvisorClicked();
                }
                break;
            }
            // Id 13 comes from mCallback37 on the customerSouceType row, whose value is
            // Patient.newSourceType.
            case 13: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSourceTypeClicked();
                }
                break;
            }
            // Id 14 comes from mCallback38 on the online consultant row.
            case 14: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onOnlineConsultantClicked();
                }
                break;
            }
            // Id 15 comes from mCallback39 on the consultant row.
            case 15: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onConsultantClicked();
                }
                break;
            }
            // Id 16 comes from mCallback40 on the developer row.
            case 16: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onDeveloperClicked();
                }
                break;
            }
            // Id 17 comes from mCallback41 on the tags row, which has no value binding of its own.
            case 17: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onTagsClicked();
                }
                break;
            }
            // Id 18 comes from mCallback42 on the medicine row.
            case 18: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMedicineClicked();
                }
                break;
            }
            // Id 19 comes from mCallback43 on the disease row.
            case 19: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onDiseaseClicked();
                }
                break;
            }
            // Id 20 comes from mCallback44 on the current-medicine row.
            case 20: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMedicineNowClicked();
                }
                break;
            }
            // Id 21 comes from mCallback45 on the footer text view mboundView49. It is the only
            // case that calls save() instead of an on...Clicked action.
            case 21: {
                CustomerEditChangeViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.save();
                }
                break;
            }
            // Only ids 1 to 21 are ever created in the constructor, so any other id falls through
            // with no effect.
            default:
                break;
        }
    }
}
