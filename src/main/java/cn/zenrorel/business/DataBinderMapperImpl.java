/*
 * Resolves this module's data-bound layouts for the data binding runtime. It maps a layout
 * resource id and root view to a binding object, a root tag string back to a layout id, and a
 * binding-variable id to its name. A layout id first becomes a local number from 1 to 38; a switch
 * on that number checks the root view's tag and builds the matching binding class. The reverse and
 * name lookups read tables held in two nested classes. The layout table, the switch and the tag
 * table must list the same 38 layouts, so adding one means touching all three.
 */
package cn.zenrorel.business;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.databinding.ActActivityReservationBindingImpl;
import cn.zenrorel.business.databinding.ActAdvertisementBindingImpl;
import cn.zenrorel.business.databinding.ActCabinetHistoryQueryBindingImpl;
import cn.zenrorel.business.databinding.ActCabinetHomeBindingImpl;
import cn.zenrorel.business.databinding.ActCabinetOpenByManualBindingImpl;
import cn.zenrorel.business.databinding.ActCabinetOpenByScanBindingImpl;
import cn.zenrorel.business.databinding.ActCabinetOpenResultBindingImpl;
import cn.zenrorel.business.databinding.ActCabinetOpenResultDialogBindingImpl;
import cn.zenrorel.business.databinding.ActCabinetStockQueryBindingImpl;
import cn.zenrorel.business.databinding.ActCommunityBrandListBindingImpl;
import cn.zenrorel.business.databinding.ActCommunityBrandVideoListBindingImpl;
import cn.zenrorel.business.databinding.ActCommunityBrandZoneBindingImpl;
import cn.zenrorel.business.databinding.ActCustomerDocDetailBindingImpl;
import cn.zenrorel.business.databinding.ActCustomerDocListBindingImpl;
import cn.zenrorel.business.databinding.ActCustomerDocPreviewBindingImpl;
import cn.zenrorel.business.databinding.ActCustomerDocSignBindingImpl;
import cn.zenrorel.business.databinding.ActCustomerDocSignEditEmployeeBindingImpl;
import cn.zenrorel.business.databinding.ActCustomerInfoComplementBindingImpl;
import cn.zenrorel.business.databinding.ActFilePreviewBindingImpl;
import cn.zenrorel.business.databinding.ActProductDetailBindingImpl;
import cn.zenrorel.business.databinding.ActProductEditBindingImpl;
import cn.zenrorel.business.databinding.ActProductUniqueCodeVerificationByManualBindingImpl;
import cn.zenrorel.business.databinding.ActProductUniqueCodeVerificationByScanBindingImpl;
import cn.zenrorel.business.databinding.ActProductUniqueCodeVerificationListBindingImpl;
import cn.zenrorel.business.databinding.ActSelectorBindingImpl;
import cn.zenrorel.business.databinding.ActSplashBindingImpl;
import cn.zenrorel.business.databinding.ActXiaoeProxyBindingImpl;
import cn.zenrorel.business.databinding.BaseListActBindingImpl;
import cn.zenrorel.business.databinding.BaseListViewBindingImpl;
import cn.zenrorel.business.databinding.BrandCommodityFragmentBindingImpl;
import cn.zenrorel.business.databinding.FragmentCommunityBrandZoneVideoBindingImpl;
import cn.zenrorel.business.databinding.FragmentCommunityModuleBindingImpl;
import cn.zenrorel.business.databinding.FragmentProductBaseEditBindingImpl;
import cn.zenrorel.business.databinding.FragmentProductBaseInfoBindingImpl;
import cn.zenrorel.business.databinding.FragmentProductQualificationEditBindingImpl;
import cn.zenrorel.business.databinding.FragmentProductQualificationInfoBindingImpl;
import cn.zenrorel.business.databinding.FragmentProductSettingEditBindingImpl;
import cn.zenrorel.business.databinding.FragmentProductSettingInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the runtime's mapper hooks. Every method works from static tables and the class has no
 * instance fields, so all instances answer the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 38, with none at 0. SparseIntArray.get returns 0 for a key
   * it lacks, and getDataBinder treats 0 as an unknown layout, so a layout numbered 0 could never
   * be reached.
   */
  private static final int LAYOUT_ACTACTIVITYRESERVATION = 1;

  private static final int LAYOUT_ACTADVERTISEMENT = 2;

  private static final int LAYOUT_ACTCABINETHISTORYQUERY = 3;

  private static final int LAYOUT_ACTCABINETHOME = 4;

  private static final int LAYOUT_ACTCABINETOPENBYMANUAL = 5;

  private static final int LAYOUT_ACTCABINETOPENBYSCAN = 6;

  private static final int LAYOUT_ACTCABINETOPENRESULT = 7;

  private static final int LAYOUT_ACTCABINETOPENRESULTDIALOG = 8;

  private static final int LAYOUT_ACTCABINETSTOCKQUERY = 9;

  private static final int LAYOUT_ACTCOMMUNITYBRANDLIST = 10;

  private static final int LAYOUT_ACTCOMMUNITYBRANDVIDEOLIST = 11;

  private static final int LAYOUT_ACTCOMMUNITYBRANDZONE = 12;

  private static final int LAYOUT_ACTCUSTOMERDOCDETAIL = 13;

  private static final int LAYOUT_ACTCUSTOMERDOCLIST = 14;

  private static final int LAYOUT_ACTCUSTOMERDOCPREVIEW = 15;

  private static final int LAYOUT_ACTCUSTOMERDOCSIGN = 16;

  private static final int LAYOUT_ACTCUSTOMERDOCSIGNEDITEMPLOYEE = 17;

  private static final int LAYOUT_ACTCUSTOMERINFOCOMPLEMENT = 18;

  private static final int LAYOUT_ACTFILEPREVIEW = 19;

  private static final int LAYOUT_ACTPRODUCTDETAIL = 20;

  private static final int LAYOUT_ACTPRODUCTEDIT = 21;

  private static final int LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONBYMANUAL = 22;

  private static final int LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONBYSCAN = 23;

  private static final int LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONLIST = 24;

  private static final int LAYOUT_ACTSELECTOR = 25;

  private static final int LAYOUT_ACTSPLASH = 26;

  private static final int LAYOUT_ACTXIAOEPROXY = 27;

  private static final int LAYOUT_BASELISTACT = 28;

  private static final int LAYOUT_BASELISTVIEW = 29;

  private static final int LAYOUT_BRANDCOMMODITYFRAGMENT = 30;

  private static final int LAYOUT_FRAGMENTCOMMUNITYBRANDZONEVIDEO = 31;

  private static final int LAYOUT_FRAGMENTCOMMUNITYMODULE = 32;

  private static final int LAYOUT_FRAGMENTPRODUCTBASEEDIT = 33;

  private static final int LAYOUT_FRAGMENTPRODUCTBASEINFO = 34;

  private static final int LAYOUT_FRAGMENTPRODUCTQUALIFICATIONEDIT = 35;

  private static final int LAYOUT_FRAGMENTPRODUCTQUALIFICATIONINFO = 36;

  private static final int LAYOUT_FRAGMENTPRODUCTSETTINGEDIT = 37;

  /**
   * This is the highest local number. It equals the count of layouts here and the initial capacity
   * passed to both layout tables.
   */
  private static final int LAYOUT_FRAGMENTPRODUCTSETTINGINFO = 38;

  /**
   * Keys are resource ids from R.layout and values are the local numbers above. The static block
   * fills the table once when the class loads, and the code here only reads it afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each put pairs a layout resource with its constant. A layout missing from this block never
    // reaches its switch case, even if the case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_activity_reservation, LAYOUT_ACTACTIVITYRESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_advertisement, LAYOUT_ACTADVERTISEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cabinet_history_query, LAYOUT_ACTCABINETHISTORYQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cabinet_home, LAYOUT_ACTCABINETHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cabinet_open_by_manual, LAYOUT_ACTCABINETOPENBYMANUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cabinet_open_by_scan, LAYOUT_ACTCABINETOPENBYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cabinet_open_result, LAYOUT_ACTCABINETOPENRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cabinet_open_result_dialog, LAYOUT_ACTCABINETOPENRESULTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cabinet_stock_query, LAYOUT_ACTCABINETSTOCKQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_community_brand_list, LAYOUT_ACTCOMMUNITYBRANDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_community_brand_video_list, LAYOUT_ACTCOMMUNITYBRANDVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_community_brand_zone, LAYOUT_ACTCOMMUNITYBRANDZONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_customer_doc_detail, LAYOUT_ACTCUSTOMERDOCDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_customer_doc_list, LAYOUT_ACTCUSTOMERDOCLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_customer_doc_preview, LAYOUT_ACTCUSTOMERDOCPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_customer_doc_sign, LAYOUT_ACTCUSTOMERDOCSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_customer_doc_sign_edit_employee, LAYOUT_ACTCUSTOMERDOCSIGNEDITEMPLOYEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_customer_info_complement, LAYOUT_ACTCUSTOMERINFOCOMPLEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_file_preview, LAYOUT_ACTFILEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_product_detail, LAYOUT_ACTPRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_product_edit, LAYOUT_ACTPRODUCTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_product_unique_code_verification_by_manual, LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONBYMANUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_product_unique_code_verification_by_scan, LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONBYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_product_unique_code_verification_list, LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_selector, LAYOUT_ACTSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_splash, LAYOUT_ACTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_xiaoe_proxy, LAYOUT_ACTXIAOEPROXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_list_act, LAYOUT_BASELISTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_list_view, LAYOUT_BASELISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.brand_commodity_fragment, LAYOUT_BRANDCOMMODITYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_community_brand_zone_video, LAYOUT_FRAGMENTCOMMUNITYBRANDZONEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_community_module, LAYOUT_FRAGMENTCOMMUNITYMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_base_edit, LAYOUT_FRAGMENTPRODUCTBASEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_base_info, LAYOUT_FRAGMENTPRODUCTBASEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_qualification_edit, LAYOUT_FRAGMENTPRODUCTQUALIFICATIONEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_qualification_info, LAYOUT_FRAGMENTPRODUCTQUALIFICATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_setting_edit, LAYOUT_FRAGMENTPRODUCTSETTINGEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_setting_info, LAYOUT_FRAGMENTPRODUCTSETTINGINFO);
  }

  /**
   * Builds the binding for a single inflated root view. It returns null when layoutId is not one
   * of the layouts listed here. It throws when the layout is known but the view's tag is missing
   * or is not that layout's expected tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.act_splash maps to 26, while any id not put in the static block yields
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts are checked. For an unknown id the method skips straight to returning
    // null without looking at the view, so a view without a tag causes no error in that case.
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a missing tag fails with the same RuntimeException
      // for every layout, ahead of any per-layout check.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals against one exact string of the form
      // layout/<name>_0. A tag that only starts with the expected text does not match, and a tag
      // that is not a String never equals the literal, so both are rejected.
      switch(localizedLayoutId) {
        // Trace: layoutId R.layout.act_activity_reservation gives 1. The view's tag
        // "layout/act_activity_reservation_0" matches, so a new ActActivityReservationBindingImpl
        // is returned, built from the given component and view.
        case  LAYOUT_ACTACTIVITYRESERVATION: {
          if ("layout/act_activity_reservation_0".equals(tag)) {
            return new ActActivityReservationBindingImpl(component, view);
          }
          // This is reached for any other tag, for example "layout/act_advertisement_0" on this
          // layout's root, meaning the view and the layoutId do not belong together. The message
          // carries the received tag so the mismatch can be traced.
          throw new IllegalArgumentException("The tag for act_activity_reservation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTADVERTISEMENT: {
          if ("layout/act_advertisement_0".equals(tag)) {
            return new ActAdvertisementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_advertisement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCABINETHISTORYQUERY: {
          if ("layout/act_cabinet_history_query_0".equals(tag)) {
            return new ActCabinetHistoryQueryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cabinet_history_query is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCABINETHOME: {
          if ("layout/act_cabinet_home_0".equals(tag)) {
            return new ActCabinetHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cabinet_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCABINETOPENBYMANUAL: {
          if ("layout/act_cabinet_open_by_manual_0".equals(tag)) {
            return new ActCabinetOpenByManualBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cabinet_open_by_manual is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCABINETOPENBYSCAN: {
          if ("layout/act_cabinet_open_by_scan_0".equals(tag)) {
            return new ActCabinetOpenByScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cabinet_open_by_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCABINETOPENRESULT: {
          if ("layout/act_cabinet_open_result_0".equals(tag)) {
            return new ActCabinetOpenResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cabinet_open_result is invalid. Received: " + tag);
        }
        // This tag shares the text of act_cabinet_open_result but ends in _dialog_0. Because the
        // comparison is exact, neither case accepts the other's views.
        case  LAYOUT_ACTCABINETOPENRESULTDIALOG: {
          if ("layout/act_cabinet_open_result_dialog_0".equals(tag)) {
            return new ActCabinetOpenResultDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cabinet_open_result_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCABINETSTOCKQUERY: {
          if ("layout/act_cabinet_stock_query_0".equals(tag)) {
            return new ActCabinetStockQueryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cabinet_stock_query is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCOMMUNITYBRANDLIST: {
          if ("layout/act_community_brand_list_0".equals(tag)) {
            return new ActCommunityBrandListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_community_brand_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCOMMUNITYBRANDVIDEOLIST: {
          if ("layout/act_community_brand_video_list_0".equals(tag)) {
            return new ActCommunityBrandVideoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_community_brand_video_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCOMMUNITYBRANDZONE: {
          if ("layout/act_community_brand_zone_0".equals(tag)) {
            return new ActCommunityBrandZoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_community_brand_zone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCUSTOMERDOCDETAIL: {
          if ("layout/act_customer_doc_detail_0".equals(tag)) {
            return new ActCustomerDocDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_customer_doc_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCUSTOMERDOCLIST: {
          if ("layout/act_customer_doc_list_0".equals(tag)) {
            return new ActCustomerDocListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_customer_doc_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCUSTOMERDOCPREVIEW: {
          if ("layout/act_customer_doc_preview_0".equals(tag)) {
            return new ActCustomerDocPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_customer_doc_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCUSTOMERDOCSIGN: {
          if ("layout/act_customer_doc_sign_0".equals(tag)) {
            return new ActCustomerDocSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_customer_doc_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCUSTOMERDOCSIGNEDITEMPLOYEE: {
          if ("layout/act_customer_doc_sign_edit_employee_0".equals(tag)) {
            return new ActCustomerDocSignEditEmployeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_customer_doc_sign_edit_employee is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCUSTOMERINFOCOMPLEMENT: {
          if ("layout/act_customer_info_complement_0".equals(tag)) {
            return new ActCustomerInfoComplementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_customer_info_complement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFILEPREVIEW: {
          if ("layout/act_file_preview_0".equals(tag)) {
            return new ActFilePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_file_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPRODUCTDETAIL: {
          if ("layout/act_product_detail_0".equals(tag)) {
            return new ActProductDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_product_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPRODUCTEDIT: {
          if ("layout/act_product_edit_0".equals(tag)) {
            return new ActProductEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_product_edit is invalid. Received: " + tag);
        }
        // The manual and scan variants differ only in tag literal and binding class. Swapping
        // either string between the two cases would build the wrong binding for the view.
        case  LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONBYMANUAL: {
          if ("layout/act_product_unique_code_verification_by_manual_0".equals(tag)) {
            return new ActProductUniqueCodeVerificationByManualBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_product_unique_code_verification_by_manual is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONBYSCAN: {
          if ("layout/act_product_unique_code_verification_by_scan_0".equals(tag)) {
            return new ActProductUniqueCodeVerificationByScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_product_unique_code_verification_by_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPRODUCTUNIQUECODEVERIFICATIONLIST: {
          if ("layout/act_product_unique_code_verification_list_0".equals(tag)) {
            return new ActProductUniqueCodeVerificationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_product_unique_code_verification_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSELECTOR: {
          if ("layout/act_selector_0".equals(tag)) {
            return new ActSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSPLASH: {
          if ("layout/act_splash_0".equals(tag)) {
            return new ActSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTXIAOEPROXY: {
          if ("layout/act_xiaoe_proxy_0".equals(tag)) {
            return new ActXiaoeProxyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_xiaoe_proxy is invalid. Received: " + tag);
        }
        // Layouts whose names do not start with act_ are handled the same way. The switch depends
        // only on the local number, not on any prefix of the layout name.
        case  LAYOUT_BASELISTACT: {
          if ("layout/base_list_act_0".equals(tag)) {
            return new BaseListActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_list_act is invalid. Received: " + tag);
        }
        // base_list_view and base_list_act share a prefix, but exact matching keeps their tags
        // from being confused.
        case  LAYOUT_BASELISTVIEW: {
          if ("layout/base_list_view_0".equals(tag)) {
            return new BaseListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDCOMMODITYFRAGMENT: {
          if ("layout/brand_commodity_fragment_0".equals(tag)) {
            return new BrandCommodityFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_commodity_fragment is invalid. Received: " + tag);
        }
        // The fragment layouts follow the same tag-then-construct rule as the activity layouts.
        case  LAYOUT_FRAGMENTCOMMUNITYBRANDZONEVIDEO: {
          if ("layout/fragment_community_brand_zone_video_0".equals(tag)) {
            return new FragmentCommunityBrandZoneVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community_brand_zone_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMUNITYMODULE: {
          if ("layout/fragment_community_module_0".equals(tag)) {
            return new FragmentCommunityModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community_module is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTBASEEDIT: {
          if ("layout/fragment_product_base_edit_0".equals(tag)) {
            return new FragmentProductBaseEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_base_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTBASEINFO: {
          if ("layout/fragment_product_base_info_0".equals(tag)) {
            return new FragmentProductBaseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_base_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTQUALIFICATIONEDIT: {
          if ("layout/fragment_product_qualification_edit_0".equals(tag)) {
            return new FragmentProductQualificationEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_qualification_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTQUALIFICATIONINFO: {
          if ("layout/fragment_product_qualification_info_0".equals(tag)) {
            return new FragmentProductQualificationInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_qualification_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTSETTINGEDIT: {
          if ("layout/fragment_product_setting_edit_0".equals(tag)) {
            return new FragmentProductSettingEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_setting_edit is invalid. Received: " + tag);
        }
        // This is the last case. The lookup only yields numbers 1 to 38, and each has a case, so
        // every known number lands in exactly one branch without a default.
        case  LAYOUT_FRAGMENTPRODUCTSETTINGINFO: {
          if ("layout/fragment_product_setting_info_0".equals(tag)) {
            return new FragmentProductSettingInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_setting_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table, because every case either returns a binding
    // or throws.
    return null;
  }

  /**
   * Overload for a layout given as several root views. A null or empty array has no first view to
   * read a tag from, so it returns null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view overload, but only the first view's tag is examined.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // views[0] must not be null, because getTag is called on it directly. A null first element
      // would throw a NullPointerException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding is built by this overload. After the tag check, known and unknown layouts alike
    // return null, and no layout-specific branch is consulted.
    return null;
  }

  /**
   * Works as the reverse of the tag check in getDataBinder, turning a root tag string into its
   * R.layout id. It returns 0 when the tag is null or not listed. For example,
   * "layout/act_selector_0" yields R.layout.act_selector, while "layout/act_selector_1" yields 0
   * because keys are matched whole.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag answers 0 without touching InnerLayoutIdLookup, so that class and its table are
    // not initialized for it.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup here triggers its class initialization, which fills
    // the map. Later calls reuse the same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only when it is non-null. An absent key becomes 0, the same value the
    // layout-id table uses for a layout it does not know.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name by direct lookup. It returns null for ids not in the
   * table, such as 43 or any negative number. For example, 37 gives "name" and 42 gives
   * "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the tag table, the first call here initializes InnerBrLookup and fills its table;
    // later calls only read it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding one mapper for each dependent module or library, six
   * in all. This lets layouts that live in those modules be resolved alongside the ones listed
   * here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six adds below. Adding a dependency means adding a line here,
    // and ArrayList grows past the initial capacity if needed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // Each call creates fresh mapper instances; this class caches none of them.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.zenrorel.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.core.DataBinderMapperImpl());
    result.add(new cn.zenrorel.lib.widget.DataBinderMapperImpl());
    result.add(new cn.zenrorel.service.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the variable-id-to-name table in its own nested class. The table is therefore built on
   * the first convertBrIdToString call rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys are contiguous from 0 to 42, so any id in that range has a name and any id outside it
     * does not.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(44);

    static {
      // Id 0 is "_all", the name the data binding library uses for a change that affects every
      // property. The remaining ids each name a single property or variable.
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
      // This is the highest id; any id above 42 falls outside the table and converts to null.
      sKeys.put(42, "viewModel");
    }
  }

  /**
   * Uses the same nested-holder arrangement as InnerBrLookup. The map is built on the first
   * getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Each key is the exact string that the matching switch case in getDataBinder requires as
      // the root tag. The value is the resource id that INTERNAL_LAYOUT_ID_LOOKUP uses as a key,
      // so the two tables must name the same layouts.
      sKeys.put("layout/act_activity_reservation_0", R.layout.act_activity_reservation);
      sKeys.put("layout/act_advertisement_0", R.layout.act_advertisement);
      sKeys.put("layout/act_cabinet_history_query_0", R.layout.act_cabinet_history_query);
      sKeys.put("layout/act_cabinet_home_0", R.layout.act_cabinet_home);
      sKeys.put("layout/act_cabinet_open_by_manual_0", R.layout.act_cabinet_open_by_manual);
      sKeys.put("layout/act_cabinet_open_by_scan_0", R.layout.act_cabinet_open_by_scan);
      sKeys.put("layout/act_cabinet_open_result_0", R.layout.act_cabinet_open_result);
      sKeys.put("layout/act_cabinet_open_result_dialog_0", R.layout.act_cabinet_open_result_dialog);
      sKeys.put("layout/act_cabinet_stock_query_0", R.layout.act_cabinet_stock_query);
      sKeys.put("layout/act_community_brand_list_0", R.layout.act_community_brand_list);
      sKeys.put("layout/act_community_brand_video_list_0", R.layout.act_community_brand_video_list);
      sKeys.put("layout/act_community_brand_zone_0", R.layout.act_community_brand_zone);
      sKeys.put("layout/act_customer_doc_detail_0", R.layout.act_customer_doc_detail);
      sKeys.put("layout/act_customer_doc_list_0", R.layout.act_customer_doc_list);
      sKeys.put("layout/act_customer_doc_preview_0", R.layout.act_customer_doc_preview);
      sKeys.put("layout/act_customer_doc_sign_0", R.layout.act_customer_doc_sign);
      sKeys.put("layout/act_customer_doc_sign_edit_employee_0", R.layout.act_customer_doc_sign_edit_employee);
      sKeys.put("layout/act_customer_info_complement_0", R.layout.act_customer_info_complement);
      sKeys.put("layout/act_file_preview_0", R.layout.act_file_preview);
      sKeys.put("layout/act_product_detail_0", R.layout.act_product_detail);
      sKeys.put("layout/act_product_edit_0", R.layout.act_product_edit);
      sKeys.put("layout/act_product_unique_code_verification_by_manual_0", R.layout.act_product_unique_code_verification_by_manual);
      sKeys.put("layout/act_product_unique_code_verification_by_scan_0", R.layout.act_product_unique_code_verification_by_scan);
      sKeys.put("layout/act_product_unique_code_verification_list_0", R.layout.act_product_unique_code_verification_list);
      sKeys.put("layout/act_selector_0", R.layout.act_selector);
      sKeys.put("layout/act_splash_0", R.layout.act_splash);
      sKeys.put("layout/act_xiaoe_proxy_0", R.layout.act_xiaoe_proxy);
      sKeys.put("layout/base_list_act_0", R.layout.base_list_act);
      sKeys.put("layout/base_list_view_0", R.layout.base_list_view);
      sKeys.put("layout/brand_commodity_fragment_0", R.layout.brand_commodity_fragment);
      sKeys.put("layout/fragment_community_brand_zone_video_0", R.layout.fragment_community_brand_zone_video);
      sKeys.put("layout/fragment_community_module_0", R.layout.fragment_community_module);
      sKeys.put("layout/fragment_product_base_edit_0", R.layout.fragment_product_base_edit);
      sKeys.put("layout/fragment_product_base_info_0", R.layout.fragment_product_base_info);
      sKeys.put("layout/fragment_product_qualification_edit_0", R.layout.fragment_product_qualification_edit);
      sKeys.put("layout/fragment_product_qualification_info_0", R.layout.fragment_product_qualification_info);
      sKeys.put("layout/fragment_product_setting_edit_0", R.layout.fragment_product_setting_edit);
      // This is the last of the 38 entries. The puts follow the order of the local numbers, though
      // the HashMap itself keeps no order.
      sKeys.put("layout/fragment_product_setting_info_0", R.layout.fragment_product_setting_info);
    }
  }
}
