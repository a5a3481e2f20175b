/*
 * Resolves data-binding classes and bindable property names for this module, and lists the mappers
 * of the modules it builds on. Both layout tables hold no entries, so the two getDataBinder
 * overloads return null and getLayoutId returns 0 for every input. convertBrIdToString translates
 * binding resource ids through InnerBrLookup, and collectDependencies supplies the other mappers
 * that can resolve layouts this one does not.
 */
package cn.zenrorel.service;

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
   * Maps global layout ids to local case numbers. SparseIntArray.get returns the default 0 for an
   * absent key, and this table is never filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive local id marks a layout as belonging to this module; 0 falls straight
    // through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout known here needs a tagged root view, so a missing tag throws instead of quietly
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup; otherwise the first view's tag stands
    // for the whole set.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, and any tag absent from InnerLayoutIdLookup, both map to 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside the table, for example 42 or -1, while id 0
    // maps to "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.zenrorel.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.widget.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys run without gaps from 0 to 41, and each names a bindable property.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(43);

    static {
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
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
