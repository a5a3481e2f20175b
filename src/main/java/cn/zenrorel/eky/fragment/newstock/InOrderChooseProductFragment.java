/*
 * Product picking step for a new inbound order. onCreate loads the category groups: in edit mode
 * they come from the ARG_ITEMS JSON, and otherwise from the Session. onNextClick gathers the
 * chosen items, totals count times price, and opens NewInOrderFragment. A flag, refreshed by
 * onNewIntent, decides whether the back key reopens a restored order. SparseArrayTypeAdapter lets
 * Gson read the SparseArray fields nested inside each category.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.InOrderChooseProductActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnFragmentNewIntent;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers this fragment with ARouter under the given path.
 */
@Route(path = "/workflow/InOrderChooseProductFragment")
public class InOrderChooseProductFragment extends InOutOrderBaseChooseProductFragment implements OnFragmentNewIntent, OnBackPressListener {
    /**
     * Bundle key for the JSON list of ProductCategoriesBean that onCreate parses in edit mode.
     */
    public static final String ARG_ITEMS = "items";

    /**
     * 无额外数据，常用于新建
     *
     * @param context 上下文本
     */
    public static Intent buildPickIntent(Context context) {
        return buildPickIntent(context, "", false);
    }

    /**
     * 当品类和 group 都未选定，即不属于编辑时
     *
     * @param context 上下文本
     */
    public static Intent buildPickIntent(Context context, boolean is_New_In_Out_Come) {
        return buildPickIntent(context, "", is_New_In_Out_Come);
    }

    /**
     * 含选定品类
     *
     * @param context 上下文
     * @param grouped 品类
     */
    public static Intent buildPickIntent(Context context, String grouped) {
        return buildPickIntent(context, grouped, false);
    }

    /**
     * @param context          上下文
     * @param grouped          品类
     * @param is_New_In_Out_Come 是否需要恢复订单而 false 不需要跳转 （即无选定时，直接以 Session 为基准跳至组别选择界面）
     */
    public static Intent buildPickIntent(Context context, String grouped, boolean is_New_In_Out_Come) {
        Bundle bundle = new Bundle();
        // These two keys are the fragment arguments; onNewIntent reads "arg_new_in_out_come" back
        // from the "fragmentArgs" extra.
        bundle.putString("category", grouped);
        bundle.putBoolean("arg_new_in_out_come", is_New_In_Out_Come);
        return InOrderChooseProductActivity.buildIntent(context, InOrderChooseProductFragment.class, bundle, "");
    }

    /**
     * 编辑时
     *
     * @param context 上下文
     * @param list    编辑的数据
     */
    public static Intent buildPickIntent(Context context, List<StockConfig.ProductCategoriesBean> list) {
        Bundle bundle = new Bundle();

        // Stored as a JSON string; onCreate reads it back with a Gson instance that understands
        // SparseArray.
        bundle.putString(ARG_ITEMS, GSONUtil.toJsonString(list));

        return InOrderChooseProductActivity.buildIntent(context, InOrderChooseProductFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the key is absent, the "[]" default parses to an empty list, which selects new
        // mode.
        String string = Utils.getArgumentString(this, ARG_ITEMS, "[]");

        /*
         * SparseArray 的嵌套泛型需自定义适配器解析
         * */
        //泛型 Type
        Type sparseArrayType = new TypeToken<SparseArray<StockConfig.SecondaryProductCategoriesBean>>() {
        }.getType();
        //修改适配 SparseArray 嵌套后的列表
        Gson gson = new GsonBuilder().registerTypeAdapter(sparseArrayType, new SparseArrayTypeAdapter<>(StockConfig.SecondaryProductCategoriesBean.class)).create();

        // Each category's nested SparseArray of secondary categories is decoded by the registered
        // SparseArrayTypeAdapter.
        List<StockConfig.ProductCategoriesBean> temp = gson.fromJson(string, new TypeToken<List<StockConfig.ProductCategoriesBean>>() {
        }.getType());

        // An empty parsed list, such as the "[]" default, means nothing is being edited, so the
        // groups come from the Session.
        if (ListUtils.isEmpty(temp)) {
            //不属于编辑模式
            group = Session.getInstance(context).getNewProductCategories();
        } else {
            //可进行直接赋值
            group = temp;
        }
    }

    @Override
    protected void onNextClick() {
        List<StockItem> temp = new ArrayList<>();

        // Running sum of count times price. For example, an item with count 3 and price 2.5 adds
        // 7.5.
        double totalAmount = 0;
        for (StockConfig.ProductCategoriesBean bean : group) {
            // A SparseArray is walked by index with valueAt, not by key.
            for (int i = 0; i < bean.secondary.size(); i++) {
                // Secondary categories with no children are skipped.
                if (ListUtils.isEmpty(bean.secondary.valueAt(i).childs)) {
                    continue;
                }

                for (StockItem item : bean.secondary.valueAt(i).childs) {
                    // Only items marked selected are taken from the category lists.
                    if (item.selected) {
                        temp.add(item);
                        totalAmount += item.count * item.price;
                    }
                }
            }

            // Items picked through search are stored per category and go through the same selected
            // filter.
            if (!ListUtils.isEmpty(bean.searchSelectedItems)) {
                for (StockItem item : bean.searchSelectedItems) {
                    if (item.selected) {
                        temp.add(item);
                        totalAmount += item.count * item.price;
                    }
                }
            }
        }

        //无品类
        List<StockItem> noGroups = mNoProductCategoriesBean.noGroupItems;
        if (!ListUtils.isEmpty(noGroups)) {
            // Uncategorized items are all added with no selected check.
            for (StockItem item : noGroups) {
                temp.add(item);
                totalAmount += item.count * item.price;
            }
        }

        //此处防止重复判断是否返回，故先去除在进行下一步
        arg_new_in_out_come = false;

        // Passes the gathered items and their total; the other arguments are fixed values.
        Intent intent = NewInOrderFragment.buildPickIntent(context, temp, totalAmount, "", -2, "");
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected String initFragmentName() {
        // Supplies the group-picking fragment's class name to the base class.
        return InOrderGroupChooseProductFragment.class.getName();
    }

    @Override
    protected String getSearchFragmentName() {
        return InOrderSearchChooseProductFragment.class.getName();
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // The flag is cleared before leaving, so a later back press does not reopen the restored
        // order a second time.
        if (arg_new_in_out_come) {
            //该进入为恢复订单时
            arg_new_in_out_come = false;

            // Reopens the order with an empty item list and a 0.0 total.
            Intent intent = NewInOrderFragment.buildPickIntent(context, true, new ArrayList(), 0.0, "", -1, "");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            //退出动画
            getActivity().overridePendingTransition(0, R.anim.slide_out_right);
            return true;
        } else {
            // Returning false leaves the back press to the default handling.
            return false;
        }
    }

    /**
     * Refreshes the flag from the new intent's "fragmentArgs" bundle, defaulting to false, so
     * onBackPressed uses the latest value.
     */
    @Override
    public void onNewIntent(Intent intent) {
        //Intent 值发生了变化
        arg_new_in_out_come = intent.getBundleExtra("fragmentArgs").getBoolean("arg_new_in_out_come", false);
    }

    /**
     * 适配 SparseArray<T<SparseArray<T>>>
     */
    public class SparseArrayTypeAdapter<T> extends TypeAdapter<SparseArray<T>> {

        /**
         * A plain Gson, so reading and writing here do not recurse into this adapter.
         */
        private final Gson gson = new Gson();
        /**
         * Used only for writing the SparseArray as a tree.
         */
        private final Type typeOfSparseArrayOfT = new TypeToken<SparseArray<T>>() {
        }.getType();
        /**
         * Reading first into SparseArray<Object> gives untyped values, since the runtime class of
         * T is not known at that point.
         */
        private final Type typeOfSparseArrayOfObject = new TypeToken<SparseArray<Object>>() {
        }.getType();

        private final Class<T> classOfT;

        public SparseArrayTypeAdapter(Class<T> classOfT) {
            this.classOfT = classOfT;
        }

        @Override
        public void write(JsonWriter out, SparseArray<T> value) throws IOException {
            // A null array is written as JSON null.
            if (value == null) {
                out.nullValue();
                return;
            }
            gson.toJson(gson.toJsonTree(value, typeOfSparseArrayOfT), out);
        }

        @Override
        public SparseArray<T> read(JsonReader in) throws IOException {
            // A JSON null reads back as a null array.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // Values read as Object come back as Gson's generic maps; each one is turned back into
            // a tree and rebuilt as classOfT. For example, a map under key 3 becomes entry 3
            // holding a SecondaryProductCategoriesBean.
            SparseArray<Object> raw = gson.fromJson(in, typeOfSparseArrayOfObject);
            // Sized to the raw count so that inserting the entries needs no growth.
            SparseArray<T> sparseArray = new SparseArray<>(raw.size());
            for (int i = 0; i < raw.size(); ++i) {
                int key = raw.keyAt(i);
                // Looking up by key keeps each value paired with its original key.
                JsonElement jsonElement = gson.toJsonTree(raw.get(key));
                T value = gson.fromJson(jsonElement, classOfT);
                sparseArray.put(key, value);
            }
            return sparseArray;
        }
    }
}
