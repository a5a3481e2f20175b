/*
 * Stock settings for an office: dealers, warehouses, product categories and the search conditions
 * offered for stock products. The nested category types also hold client-side browsing state, such
 * as paging, selected items and selection counts, next to the id and name they inherit from
 * CommonIdNameBean.
 */
package cn.zenrorel.service.bean.newstock;

import android.util.SparseArray;

import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.bean.CommonIdNameBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockConfig implements Serializable {

    public int officeId;

    public ArrayList<CommonIdNameBean> dealers;
    public List<CommonIdNameBean> productCategories;
    public ArrayList<CommonIdNameBean> warehouses;
    public List<NewCategories> productNewCategories;
    public ArrayList<InventoryProductSearchConditionsBean> inventoryProductSearchConditions;   //库存产品搜索的条件

    public static class InventoryProductSearchConditionsBean implements ListItemNameGet {

        /**
         * getName exposes only name, so value stays out of what list widgets display.
         */
        public String name;
        public String value;

        @Override
        public String getName() {
            return name;
        }
    }

    public static class NewCategories extends CommonIdNameBean {

        public List<CommonIdNameBean> items;
    }

    public static class ProductCategoriesBean extends CommonIdNameBean {
        /**
         * 当前子类的数据
         */
        public SparseArray<SecondaryProductCategoriesBean> secondary;
        /**
         * 当前点击子类的id
         */
        public int currentSecondaryId;

        public int selectedNum = 0;

        public List<StockItem> searchSelectedItems;

        /**
         * Starts searchSelectedItems empty so items can be added at once; secondary is left null
         * until it is assigned.
         */
        public ProductCategoriesBean(int id, String name) {
            super(id, name);
            searchSelectedItems = new ArrayList<>();
        }
    }

    public static class SecondaryProductCategoriesBean extends CommonIdNameBean {
        /**
         * Paging state starts at page 1 with hasMore true; childs stays null until it is set.
         */
        public int pageIndex = 1;
        public boolean hasMore = true;
        public List<StockItem> childs;

        public SecondaryProductCategoriesBean(int id, String name) {
            super(id, name);
        }
    }

    public static class NoProductCategoriesBean {

        public List<StockItem> noGroupItems;
        public int selectedNum = 0;

        /**
         * Starts noGroupItems empty, unlike childs above.
         */
        public NoProductCategoriesBean() {
            noGroupItems = new ArrayList<>();
        }
    }
}
