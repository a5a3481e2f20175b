/*
 * Names the "/report/" routes and gives one no-argument launcher per report screen. Every launcher
 * creates an empty Bundle and passes it with its route to ContainerActivity.startActivity, so none
 * of these screens receives extras from here. Adding a parameter means putting it into that Bundle
 * under a key the target reads.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ContainerActivity;

public class FragmentHelpReport {

  private static final String BASE_PATH = "/report/";

  public static final String REPORT_MAINREPORTFRAGMENT = BASE_PATH + "MainReportFragment";
  public static final String REPORT_CASHMAINFRAGMENT = BASE_PATH + "CashMainFragment";
  public static final String REPORT_OWEMAINFRAGMENT = BASE_PATH + "OweMainFragment";
  public static final String REPORT_INCOMEMAINFRAGMENT = BASE_PATH + "IncomeMainFragment";
  public static final String REPORT_PURCHASEMAINFRAGMENT = BASE_PATH + "PurchaseMainFragment";
  public static final String REPORT_CONSUMABLESMAINFRAGMENT = BASE_PATH + "ConsumablesMainFragment";
  public static final String REPORT_PERFORMANCEFRAGMENT = BASE_PATH + "PerformanceFragment";

  /**
   * Passes an empty Bundle, not null as some other helpers do for screens without arguments.
   */
  public static void startMainReportFragment() {
    Bundle bundle = new Bundle();
    ContainerActivity.startActivity(REPORT_MAINREPORTFRAGMENT, bundle);
  }

  public static void startCashMainFragment() {
    Bundle bundle = new Bundle();
    ContainerActivity.startActivity(REPORT_CASHMAINFRAGMENT, bundle);
  }

  public static void startOweMainFragment() {
    Bundle bundle = new Bundle();
    ContainerActivity.startActivity(REPORT_OWEMAINFRAGMENT, bundle);
  }

  public static void startIncomeMainFragment() {
    Bundle bundle = new Bundle();
    ContainerActivity.startActivity(REPORT_INCOMEMAINFRAGMENT, bundle);
  }

  public static void startPurchaseMainFragment() {
    Bundle bundle = new Bundle();
    ContainerActivity.startActivity(REPORT_PURCHASEMAINFRAGMENT, bundle);
  }

  public static void startConsumablesMainFragment() {
    Bundle bundle = new Bundle();
    ContainerActivity.startActivity(REPORT_CONSUMABLESMAINFRAGMENT, bundle);
  }

  /**
   * Named startPerformance, but it follows the same pattern and opens the PerformanceFragment
   * route.
   */
  public static void startPerformance() {
    Bundle bundle = new Bundle();
    ContainerActivity.startActivity(REPORT_PERFORMANCEFRAGMENT, bundle);
  }
}
