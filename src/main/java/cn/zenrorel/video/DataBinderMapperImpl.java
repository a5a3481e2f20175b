/*
 * Maps the layout resource ids of eight layouts to data-binding objects, and maps tag strings back
 * to those layout ids. A layout id is first turned into a small internal code through a static
 * table, and that code picks which binding class to build once the view's root tag matches the
 * expected string. A reverse table serves getLayoutId, and a sparse array turns binding-variable
 * ids into names. collectDependencies returns six further mappers. All tables are filled once in
 * static initializers and are only read after that.
 */
package cn.zenrorel.video;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.video.databinding.FragmentVideoCategoriesBindingImpl;
import cn.zenrorel.video.databinding.FragmentVideoCategoriesSelectBindingImpl;
import cn.zenrorel.video.databinding.FragmentVideoSearchBindingImpl;
import cn.zenrorel.video.databinding.FragmentVideoSelectBindingImpl;
import cn.zenrorel.video.databinding.FragmentVideoTypeBindingImpl;
import cn.zenrorel.video.databinding.ItemVideoLabelBindingImpl;
import cn.zenrorel.video.databinding.ItemVideoSelectBindingImpl;
import cn.zenrorel.video.databinding.ItemVideoShowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTVIDEOCATEGORIES = 1;

  private static final int LAYOUT_FRAGMENTVIDEOCATEGORIESSELECT = 2;

  private static final int LAYOUT_FRAGMENTVIDEOSEARCH = 3;

  private static final int LAYOUT_FRAGMENTVIDEOSELECT = 4;

  private static final int LAYOUT_FRAGMENTVIDEOTYPE = 5;

  private static final int LAYOUT_ITEMVIDEOLABEL = 6;

  private static final int LAYOUT_ITEMVIDEOSELECT = 7;

  private static final int LAYOUT_ITEMVIDEOSHOW = 8;

  /**
   * Keyed by resource id and valued by internal code; the capacity of 8 matches the eight entries
   * added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // Each layout handled here needs three things: an entry in this block, a matching case in the
    // switch of getDataBinder, and a tag entry in InnerLayoutIdLookup. If any one is missing, that
    // layout resolves to null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.fragment_video_categories, LAYOUT_FRAGMENTVIDEOCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.fragment_video_categories_select, LAYOUT_FRAGMENTVIDEOCATEGORIESSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.fragment_video_search, LAYOUT_FRAGMENTVIDEOSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.fragment_video_select, LAYOUT_FRAGMENTVIDEOSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.fragment_video_type, LAYOUT_FRAGMENTVIDEOTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.item_video_label, LAYOUT_ITEMVIDEOLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.item_video_select, LAYOUT_ITEMVIDEOSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.zenrorel.video.R.layout.item_video_show, LAYOUT_ITEMVIDEOSHOW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the whole block so the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag is rejected with a RuntimeException before any case is tried, even though
      // layoutId was recognised.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exactly one string. For example, R.layout.item_video_show
      // maps to 8, and only the tag "layout/item_video_show_0" builds ItemVideoShowBindingImpl;
      // any other non-null tag throws IllegalArgumentException naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTVIDEOCATEGORIES: {
          // Calling equals on the literal means a tag that is not a String simply fails to match
          // instead of causing a cast error.
          if("layout/fragment_video_categories_0".equals(tag)) {
            return new FragmentVideoCategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCATEGORIESSELECT: {
          if("layout/fragment_video_categories_select_0".equals(tag)) {
            return new FragmentVideoCategoriesSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_categories_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOSEARCH: {
          if("layout/fragment_video_search_0".equals(tag)) {
            return new FragmentVideoSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOSELECT: {
          if("layout/fragment_video_select_0".equals(tag)) {
            return new FragmentVideoSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOTYPE: {
          if("layout/fragment_video_type_0".equals(tag)) {
            return new FragmentVideoTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOLABEL: {
          if("layout/item_video_label_0".equals(tag)) {
            return new ItemVideoLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_label is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOSELECT: {
          if("layout/item_video_select_0".equals(tag)) {
            return new ItemVideoSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOSHOW: {
          if("layout/item_video_show_0".equals(tag)) {
            return new ItemVideoShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_show is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no entry in INTERNAL_LAYOUT_ID_LOOKUP, since every
    // stored code from 1 to 8 has a case that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a recognised layout a null tag throws; otherwise
      // the method returns null whatever the tag, because no case builds a binding from several
      // views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag, so callers cannot tell the
    // two cases apart.
    if (tag == null) {
      return 0;
    }
    // The null check guards the unboxing, since HashMap.get returns null for any tag not listed in
    // InnerLayoutIdLookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Returns null for any id outside 0 to 42, as SparseArray.get does for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localizedId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added. A new instance of each is created on every
    // call rather than cached.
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
   * Kept as a nested holder class, so this table is built only when the class is first used, which
   * is by convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 44 covers the 43 entries put below, ids 0 through 42.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(44);

    static {
      // Id 0 is paired with "_all". The ids run without gaps from 0 to 42, and each one names a
      // single variable or property.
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
   * Also a holder class, so it is loaded the first time getLayoutId looks up a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      // The keys are the same tag strings that getDataBinder compares against, so a tag accepted
      // there resolves here to the layout id that leads back to the same binding.
      sKeys.put("layout/fragment_video_categories_0", cn.zenrorel.video.R.layout.fragment_video_categories);
      sKeys.put("layout/fragment_video_categories_select_0", cn.zenrorel.video.R.layout.fragment_video_categories_select);
      sKeys.put("layout/fragment_video_search_0", cn.zenrorel.video.R.layout.fragment_video_search);
      sKeys.put("layout/fragment_video_select_0", cn.zenrorel.video.R.layout.fragment_video_select);
      sKeys.put("layout/fragment_video_type_0", cn.zenrorel.video.R.layout.fragment_video_type);
      sKeys.put("layout/item_video_label_0", cn.zenrorel.video.R.layout.item_video_label);
      sKeys.put("layout/item_video_select_0", cn.zenrorel.video.R.layout.item_video_select);
      sKeys.put("layout/item_video_show_0", cn.zenrorel.video.R.layout.item_video_show);
    }
  }
}
