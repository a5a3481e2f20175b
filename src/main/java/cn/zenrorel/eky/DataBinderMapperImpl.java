/*
 * Data binding mapper with no layouts of its own. Both getDataBinder overloads return null and
 * getLayoutId returns 0 for every tag, so binding relies on the ten mappers listed by
 * collectDependencies. It also maps binding ids 0 to 43 back to property names.
 */
package cn.zenrorel.eky;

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
     * Empty, so get returns the default 0 for any layoutId and the tag checks below never run.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A value above 0 would mean the layout belongs to this module, and a bound view must then
        // carry its layout tag.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached for every layoutId; null means this mapper supplies no binder.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // Null or empty arrays return before views[0] is read.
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

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag, without touching the HashMap.
        if (tag == null) {
            return 0;
        }
        // sKeys is empty, so tmpVal is null here and the result is 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for ids outside 0 to 43; for example 38 gives "name" and 44
        // gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 10 matches the ten mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.zenrorel.apply.DataBinderMapperImpl());
        result.add(new cn.zenrorel.business.DataBinderMapperImpl());
        result.add(new cn.zenrorel.core.DataBinderMapperImpl());
        result.add(new cn.zenrorel.customer.DataBinderMapperImpl());
        result.add(new cn.zenrorel.lib.core.DataBinderMapperImpl());
        result.add(new cn.zenrorel.lib.widget.DataBinderMapperImpl());
        result.add(new cn.zenrorel.service.DataBinderMapperImpl());
        result.add(new cn.zenrorel.video.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Capacity 45 covers the 44 entries below, ids 0 through 43.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(45);

        static {
            // Id 0 is "_all", the data binding key meaning every property changed.
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
            sKeys.put(2, "reason");
            sKeys.put(3, "notes");
            sKeys.put(4, "educationLevelString");
            sKeys.put(5, "nation");
            sKeys.put(6, "dutyDoctorName");
            sKeys.put(7, "marriageString");
            sKeys.put(8, "patientType");
            sKeys.put(9, "bloodType");
            sKeys.put(10, "chiefComplaint");
            sKeys.put(11, "content");
            sKeys.put(12, "idCardIssuer");
            sKeys.put(13, "doctorName");
            sKeys.put(14, "consultItems");
            sKeys.put(15, "guardianName");
            sKeys.put(16, "developerName");
            sKeys.put(17, "email");
            sKeys.put(18, "birthString");
            sKeys.put(19, "qq");
            sKeys.put(20, "passportNo");
            sKeys.put(21, "method");
            sKeys.put(22, "nickName");
            sKeys.put(23, "identityCard");
            sKeys.put(24, "advisorName");
            sKeys.put(25, "onlineConsultantName");
            sKeys.put(26, "sexString");
            sKeys.put(27, "attendantName");
            sKeys.put(28, "intention");
            sKeys.put(29, "religion");
            sKeys.put(30, "homeArea");
            sKeys.put(31, "homeContent");
            sKeys.put(32, "consultantName");
            sKeys.put(33, "newSourceType");
            sKeys.put(34, "privateId");
            sKeys.put(35, "weixin");
            sKeys.put(36, "nationality");
            sKeys.put(37, "idCardValidToString");
            sKeys.put(38, "name");
            sKeys.put(39, "intentionDesc");
            sKeys.put(40, "firstVisitString");
            sKeys.put(41, "nativePlace");
            sKeys.put(42, "job");
            sKeys.put(43, "patient");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Empty map, so getLayoutId never finds a tag.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
