/*
 * Maps the layout resource ids and root-view tags of this module's data-binding layouts to their
 * generated binding classes. getDataBinder turns a resource id into a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against the expected tag string
 * before it constructs the matching binding. getLayoutId does the reverse lookup from tag to
 * resource id through InnerLayoutIdLookup, and convertBrIdToString names bindable property ids
 * through InnerBrLookup. collectDependencies lists the mappers of other modules and libraries, so
 * layouts from those are resolved by their own mappers. All tables are filled once in static
 * initializers and only read afterwards.
 */
package cn.zenrorel.customer;

public class DataBinderMapperImpl extends
        androidx.databinding.DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, and getDataBinder
   * treats 0 as not a layout of this module. These numbers are private to this class and only
   * select the switch case.
   */
  private static final int LAYOUT_FRAGMENTCUSTOMEREDITCHANGE = 1;

  private static final int LAYOUT_FRAGMENTCUSTOMEREDITV2 = 2;

  private static final int LAYOUT_FRAGMENTCUSTOMERINFOV2 = 3;

  private static final int LAYOUT_FRAGMENTCUSTOMERMEDICINECHOCIE = 4;

  private static final int LAYOUT_FRAGMENTCUSTOMERSMSSEND = 5;

  private static final int LAYOUT_ITEMMEDICINECHOCIE = 6;

  private static final int LAYOUT_LAYOUTCUSTOMERBASEINFO = 7;

  private static final int LAYOUT_LAYOUTCUSTOMERCONTACTINFO = 8;

  private static final int LAYOUT_LAYOUTCUSTOMEREDITBASEINFO = 9;

  private static final int LAYOUT_LAYOUTCUSTOMEREDITCONSULTINFO = 10;

  private static final int LAYOUT_LAYOUTCUSTOMEREDITCONTACTINFO = 11;

  private static final int LAYOUT_LAYOUTCUSTOMEREDITFIRSTINFO = 12;

  private static final int LAYOUT_LAYOUTCUSTOMEREDITFREEINFO = 13;

  private static final int LAYOUT_LAYOUTCUSTOMEREDITPATIENTINFO = 14;

  private static final int LAYOUT_LAYOUTCUSTOMERFIRSTINFO = 15;

  private static final int LAYOUT_LAYOUTCUSTOMERFREEINFO = 16;

  private static final int LAYOUT_LAYOUTCUSTOMERPATIENTINFO = 17;

  /**
   * Keyed by the R.layout resource id, valued by the local ids above, with one entry for each of
   * the 17 binding layouts.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(17);

  static {
    // Each entry pairs one resource id with its local constant. This table, the switch cases in
    // getDataBinder and the tag keys in InnerLayoutIdLookup describe the same 17 layouts and have
    // to stay in step.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.fragment_customer_edit_change, LAYOUT_FRAGMENTCUSTOMEREDITCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.fragment_customer_edit_v2, LAYOUT_FRAGMENTCUSTOMEREDITV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.fragment_customer_info_v2, LAYOUT_FRAGMENTCUSTOMERINFOV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.fragment_customer_medicine_chocie, LAYOUT_FRAGMENTCUSTOMERMEDICINECHOCIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.fragment_customer_sms_send, LAYOUT_FRAGMENTCUSTOMERSMSSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.item_medicine_chocie, LAYOUT_ITEMMEDICINECHOCIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_base_info, LAYOUT_LAYOUTCUSTOMERBASEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_contact_info, LAYOUT_LAYOUTCUSTOMERCONTACTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_edit_base_info, LAYOUT_LAYOUTCUSTOMEREDITBASEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_edit_consult_info, LAYOUT_LAYOUTCUSTOMEREDITCONSULTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_edit_contact_info, LAYOUT_LAYOUTCUSTOMEREDITCONTACTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_edit_first_info, LAYOUT_LAYOUTCUSTOMEREDITFIRSTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_edit_free_info, LAYOUT_LAYOUTCUSTOMEREDITFREEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_edit_patient_info, LAYOUT_LAYOUTCUSTOMEREDITPATIENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_first_info, LAYOUT_LAYOUTCUSTOMERFIRSTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_free_info, LAYOUT_LAYOUTCUSTOMERFREEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.customer.R.layout.layout_customer_patient_info, LAYOUT_LAYOUTCUSTOMERPATIENTINFO);
  }

  /**
   * Called with the inflated root view and a layout resource id. It returns a new binding, returns
   * null for a layout this mapper does not own, or throws for a missing or mismatched tag.
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // Unknown ids read back as 0, so a layout from another module skips the whole block and gets
    // null, signalling that this mapper does not handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout the view came from; a missing tag on a known layout is
      // treated as an error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, the resource id of fragment_customer_sms_send maps to 5, and case 5 compares
      // the tag with "layout/fragment_customer_sms_send_0". Only an exact match builds
      // FragmentCustomerSmsSendBindingImpl; any other tag throws with the received value in the
      // message.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCUSTOMEREDITCHANGE: {
          // equals is called on the literal, so a tag that is not a String fails the comparison
          // and falls through to the exception instead of throwing a cast error.
          if("layout/fragment_customer_edit_change_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.FragmentCustomerEditChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_edit_change is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMEREDITV2: {
          if("layout/fragment_customer_edit_v2_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.FragmentCustomerEditV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_edit_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMERINFOV2: {
          if("layout/fragment_customer_info_v2_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.FragmentCustomerInfoV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_info_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMERMEDICINECHOCIE: {
          if("layout/fragment_customer_medicine_chocie_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.FragmentCustomerMedicineChocieBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_medicine_chocie is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMERSMSSEND: {
          if("layout/fragment_customer_sms_send_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.FragmentCustomerSmsSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_sms_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDICINECHOCIE: {
          if("layout/item_medicine_chocie_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.ItemMedicineChocieBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_medicine_chocie is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMERBASEINFO: {
          if("layout/layout_customer_base_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerBaseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_base_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMERCONTACTINFO: {
          if("layout/layout_customer_contact_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerContactInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_contact_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMEREDITBASEINFO: {
          if("layout/layout_customer_edit_base_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerEditBaseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_edit_base_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMEREDITCONSULTINFO: {
          if("layout/layout_customer_edit_consult_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerEditConsultInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_edit_consult_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMEREDITCONTACTINFO: {
          if("layout/layout_customer_edit_contact_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerEditContactInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_edit_contact_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMEREDITFIRSTINFO: {
          if("layout/layout_customer_edit_first_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerEditFirstInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_edit_first_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMEREDITFREEINFO: {
          if("layout/layout_customer_edit_free_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerEditFreeInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_edit_free_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMEREDITPATIENTINFO: {
          if("layout/layout_customer_edit_patient_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerEditPatientInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_edit_patient_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMERFIRSTINFO: {
          if("layout/layout_customer_first_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerFirstInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_first_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMERFREEINFO: {
          if("layout/layout_customer_free_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerFreeInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_free_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMERPATIENTINFO: {
          if("layout/layout_customer_patient_info_0".equals(tag)) {
            return new cn.zenrorel.customer.databinding.LayoutCustomerPatientInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_customer_patient_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP, because every
    // local id in that table has a case that either returns or throws.
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // Null or empty arrays have no root to inspect and return null at once.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and every path afterwards returns null. So this
      // overload builds no binding from several roots; it only insists that a known layout's first
      // root carries a tag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both yield 0, the value meaning no layout. The Integer is unboxed only
    // after its null check, so the lookup cannot throw here.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 43 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // Builds a new list of six newly created mappers on every call, in the order they are added
    // below.
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.zenrorel.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.widget.DataBinderMapperImpl());
    result.add(new cn.zenrorel.service.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested class means it is built on the first call to
   * convertBrIdToString, by Java class-initialization rules, rather than when the mapper class
   * itself loads.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(45);

    static {
      // Id 0 is the "_all" entry, followed by one property name for each id from 1 to 43, 44
      // entries in all.
      sKeys.put(0, "_all");
      sKeys.put(1, "reason");
      sKeys.put(2, "notes");
      sKeys.put(3, "educationLevelString");
      sKeys.put(4, "nation");
      sKeys.put(5, "dutyDoctorName");
      sKeys.put(6, "marriageString");
      sKeys.put(7, "patientType");
      sKeys.put(8, "bloodType");
      sKeys.put(9, "chiefComplaint");
      sKeys.put(10, "content");
      sKeys.put(11, "idCardIssuer");
      sKeys.put(12, "doctorName");
      sKeys.put(13, "consultItems");
      sKeys.put(14, "guardianName");
      sKeys.put(15, "developerName");
      sKeys.put(16, "email");
      sKeys.put(17, "birthString");
      sKeys.put(18, "qq");
      sKeys.put(19, "passportNo");
      sKeys.put(20, "method");
      sKeys.put(21, "nickName");
      sKeys.put(22, "identityCard");
      sKeys.put(23, "advisorName");
      sKeys.put(24, "onlineConsultantName");
      sKeys.put(25, "sexString");
      sKeys.put(26, "attendantName");
      sKeys.put(27, "intention");
      sKeys.put(28, "religion");
      sKeys.put(29, "homeArea");
      sKeys.put(30, "homeContent");
      sKeys.put(31, "consultantName");
      sKeys.put(32, "newSourceType");
      sKeys.put(33, "privateId");
      sKeys.put(34, "weixin");
      sKeys.put(35, "nationality");
      sKeys.put(36, "idCardValidToString");
      sKeys.put(37, "name");
      sKeys.put(38, "intentionDesc");
      sKeys.put(39, "firstVisitString");
      sKeys.put(40, "nativePlace");
      sKeys.put(41, "job");
      sKeys.put(42, "patient");
      sKeys.put(43, "viewModel");
    }
  }

  /**
   * Uses the same lazy-initialization pattern as InnerBrLookup. Its key strings equal the tag
   * literals in getDataBinder, so both methods agree on the same 17 layouts.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(17);

    static {
      // For instance, the tag "layout/fragment_customer_edit_change_0" returns the resource id
      // that INTERNAL_LAYOUT_ID_LOOKUP maps to 1, which leads back to the first switch case.
      sKeys.put("layout/fragment_customer_edit_change_0", cn.zenrorel.customer.R.layout.fragment_customer_edit_change);
      sKeys.put("layout/fragment_customer_edit_v2_0", cn.zenrorel.customer.R.layout.fragment_customer_edit_v2);
      sKeys.put("layout/fragment_customer_info_v2_0", cn.zenrorel.customer.R.layout.fragment_customer_info_v2);
      sKeys.put("layout/fragment_customer_medicine_chocie_0", cn.zenrorel.customer.R.layout.fragment_customer_medicine_chocie);
      sKeys.put("layout/fragment_customer_sms_send_0", cn.zenrorel.customer.R.layout.fragment_customer_sms_send);
      sKeys.put("layout/item_medicine_chocie_0", cn.zenrorel.customer.R.layout.item_medicine_chocie);
      sKeys.put("layout/layout_customer_base_info_0", cn.zenrorel.customer.R.layout.layout_customer_base_info);
      sKeys.put("layout/layout_customer_contact_info_0", cn.zenrorel.customer.R.layout.layout_customer_contact_info);
      sKeys.put("layout/layout_customer_edit_base_info_0", cn.zenrorel.customer.R.layout.layout_customer_edit_base_info);
      sKeys.put("layout/layout_customer_edit_consult_info_0", cn.zenrorel.customer.R.layout.layout_customer_edit_consult_info);
      sKeys.put("layout/layout_customer_edit_contact_info_0", cn.zenrorel.customer.R.layout.layout_customer_edit_contact_info);
      sKeys.put("layout/layout_customer_edit_first_info_0", cn.zenrorel.customer.R.layout.layout_customer_edit_first_info);
      sKeys.put("layout/layout_customer_edit_free_info_0", cn.zenrorel.customer.R.layout.layout_customer_edit_free_info);
      sKeys.put("layout/layout_customer_edit_patient_info_0", cn.zenrorel.customer.R.layout.layout_customer_edit_patient_info);
      sKeys.put("layout/layout_customer_first_info_0", cn.zenrorel.customer.R.layout.layout_customer_first_info);
      sKeys.put("layout/layout_customer_free_info_0", cn.zenrorel.customer.R.layout.layout_customer_free_info);
      sKeys.put("layout/layout_customer_patient_info_0", cn.zenrorel.customer.R.layout.layout_customer_patient_info);
    }
  }
}
