/*
 * Caches one ImagingCategory in a static field so that getCategoryName can look up a name by
 * category id anywhere in the process.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

//CT选项缓存
public class ImagingCategory extends BaseBean implements Serializable {


   private List<CategoryItem> items;

    public List<CategoryItem> getItems() {
        return items;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }


    private static ImagingCategory imagingCategory;

    public static void setImagingCategory(ImagingCategory imagingCategory) {
        ImagingCategory.imagingCategory = imagingCategory;
    }

    public static ImagingCategory getImagingCategory() {
        return imagingCategory;
    }

    /**
     * Scans the cached items in order and returns the first matching name. It returns an empty
     * string when no cache was set or no id matches. Once the cache is set, its items list must be
     * non-null, since the loop iterates it directly.
     */
    public static String getCategoryName(int categoryId){

        if(imagingCategory != null){
            for(CategoryItem categoryItem :imagingCategory.getItems()){
                if(categoryItem.getCategoryId() == categoryId){
                    return categoryItem.getCategoryName();
                }
            }
        }
        return "";
    }

}
