/*
 * Mutable query and paging state for the stock list fetch.
 */
package cn.zenrorel.eky.fragment.newstock;

public class StockListRequest {
  int warehouseId = -1;
  String searchExtra;
  String searchText;
  int pageIndex = 1;
  boolean isShowDialog = false;
}
