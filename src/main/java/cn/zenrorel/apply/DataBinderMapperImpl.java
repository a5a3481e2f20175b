/*
 * Turns this module's layout resource ids and view tags into concrete binding objects, and turns
 * binding-property ids back into their names. getDataBinder first converts the resource id into a
 * small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against
 * the one string accepted for that layout before constructing the matching BindingImpl.
 * getLayoutId runs the reverse path, from tag string to resource id, through InnerLayoutIdLookup,
 * and convertBrIdToString reads InnerBrLookup. All three tables are static and are filled once in
 * static initializers; the lookup methods only read them.
 */
package cn.zenrorel.apply;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers run from 1 to 5, leaving 0 unused, because SparseIntArray.get returns 0 for an
   * absent key and getDataBinder treats 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_FRAGMENTARTICLEAPPLYDETAIL = 1;

  private static final int LAYOUT_FRAGMENTARTICLEAPPLYEDIT = 2;

  private static final int LAYOUT_FRAGMENTARTICLEAPPLYSEARCH = 3;

  private static final int LAYOUT_FRAGMENTCREATEREQUISITIONAPPLY = 4;

  private static final int LAYOUT_FRAGMENTREQUISITIONAPPLYSEARCH = 5;

  /**
   * Maps each of the five R.layout ids to its local number, and the capacity of 5 matches the five
   * puts below. Adding a layout needs four things kept in step: a constant above, an entry here, a
   * case in getDataBinder and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.apply.R.layout.fragment_article_apply_detail, LAYOUT_FRAGMENTARTICLEAPPLYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.apply.R.layout.fragment_article_apply_edit, LAYOUT_FRAGMENTARTICLEAPPLYEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.apply.R.layout.fragment_article_apply_search, LAYOUT_FRAGMENTARTICLEAPPLYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.apply.R.layout.fragment_create_requisition_apply, LAYOUT_FRAGMENTCREATEREQUISITIONAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.apply.R.layout.fragment_requisition_apply_search, LAYOUT_FRAGMENTREQUISITIONAPPLYSEARCH);
  }

  /**
   * Returns the binding for a layout with a single root view, or null when layoutId is not listed
   * here. Example: fragment_article_apply_edit's id looks up 2, the root's tag must equal
   * "layout/fragment_article_apply_edit_0", and a FragmentArticleApplyEditBindingImpl is built
   * around the view. The same id with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag at all fails with RuntimeException rather than
      // returning null, which keeps it distinct from an unknown layout id.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string that InnerLayoutIdLookup maps to the same
      // layout, so the two tables must be edited together.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTARTICLEAPPLYDETAIL: {
          if("layout/fragment_article_apply_detail_0".equals(tag)) {
            return new cn.zenrorel.apply.databinding.FragmentArticleApplyDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_article_apply_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTICLEAPPLYEDIT: {
          if("layout/fragment_article_apply_edit_0".equals(tag)) {
            return new cn.zenrorel.apply.databinding.FragmentArticleApplyEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_article_apply_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTICLEAPPLYSEARCH: {
          if("layout/fragment_article_apply_search_0".equals(tag)) {
            return new cn.zenrorel.apply.databinding.FragmentArticleApplySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_article_apply_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEREQUISITIONAPPLY: {
          if("layout/fragment_create_requisition_apply_0".equals(tag)) {
            return new cn.zenrorel.apply.databinding.FragmentCreateRequisitionApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_requisition_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUISITIONAPPLYSEARCH: {
          if("layout/fragment_requisition_apply_search_0".equals(tag)) {
            return new cn.zenrorel.apply.databinding.FragmentRequisitionApplySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_requisition_apply_search is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every local number from 1
    // to 5 has a case above that either returns or throws.
    return null;
  }

  /**
   * Array form, for layouts with several root views. A null or empty array returns null before any
   * lookup. For a known layout, the first view must carry a non-null tag, otherwise
   * RuntimeException is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to its R.layout id, with 0 meaning no match, the same convention
   * getDataBinder relies on. A null tag and an unknown tag both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get yields null for a missing key, and returning that directly as an int would throw
    // NullPointerException on unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding-property id. Ids outside 0 to 42 give null, because
   * SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns fresh mapper instances from six other packages, so the data binding library can
   * consult them as well as this one. The capacity of 6 matches the six adds, and a new
   * dependency's mapper must be added here to be reachable.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.zenrorel.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.widget.DataBinderMapperImpl());
    result.add(new cn.zenrorel.service.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds 43 property names keyed 0 to 42. As a nested class it is initialized only when
   * convertBrIdToString first touches sKeys, so the table is not built until needed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(44);

    static {
      // Entry 0 names "_all"; each id from 1 upward names one bindable property.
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
      sKeys.put(42, "viewModel");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each accepted tag string maps to its R.layout id.
   * The table is built on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_article_apply_detail_0", cn.zenrorel.apply.R.layout.fragment_article_apply_detail);
      sKeys.put("layout/fragment_article_apply_edit_0", cn.zenrorel.apply.R.layout.fragment_article_apply_edit);
      sKeys.put("layout/fragment_article_apply_search_0", cn.zenrorel.apply.R.layout.fragment_article_apply_search);
      sKeys.put("layout/fragment_create_requisition_apply_0", cn.zenrorel.apply.R.layout.fragment_create_requisition_apply);
      sKeys.put("layout/fragment_requisition_apply_search_0", cn.zenrorel.apply.R.layout.fragment_requisition_apply_search);
    }
  }
}
