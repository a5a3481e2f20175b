/*
 * Row mode codes; StockViewHolder treats any value other than TYPE_VIEW as selection mode.
 */
package cn.zenrorel.eky.view.stock;

public class ViewConst {

    public static final int TYPE_VIEW = 0;

    public static final int TYPE_SELECT = 1;

    public static final int TYPE_SELECT_TEMPLATE = 3;

}
