/*
 * Id and name of an image category, both settable; the built-in id-to-name table lives separately
 * in Imaging.getCategoryName.
 */
package cn.zenrorel.service.bean;

/**
 * 影像分类项
 */
public class CategoryItem extends BaseBean {

    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
