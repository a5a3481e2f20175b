/*
 * Launches customer screens under the "/customer/" routes, each through ChatContainerActivity.
 * Every launcher sends the Patient as JSON under "patient". The edit and change screens can be
 * started with a requestCode on behalf of the calling SimpleFragmentX. Before opening, the change
 * launcher checks the session's working offices and refuses temporary patients of a type-1 office.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.SimpleFragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ShortMessageTemplate;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;

import java.util.List;

public class FragmentHelpCustomer {

  private static final String BASE_PATH = "/customer/";

  public static final String CUSTOMER_CUSTOMEREDITFRAGMENT = BASE_PATH + "CustomerEditFragment";
  public static final String CUSTOMER_CUSTOMERINFOFRAGMENT = BASE_PATH + "CustomerInfoFragment";
  public static final String CUSTOMER_CUSTOMERCHANGEFRAGMENT = BASE_PATH + "CustomerChangeFragment";
  public static final String CUSTOMER_CUSTOMERPHONETEMPLATEFRAGMENT =
      BASE_PATH + "CustomerPhoneTemplateFragment";

  /**
   * pickMode is passed through unchanged. The one-argument overload below fixes it to false and
   * opens without a result.
   */
  public static void startCustomerEditFragment(
      SimpleFragmentX fragmentX, Patient patient, boolean pickMode, int requestCode) {
    Bundle bundle = new Bundle();
    bundle.putString("patient", patient.toJsonString());
    bundle.putBoolean("pickMode", pickMode);
    ChatContainerActivity.startActivityForResult(
        fragmentX, CUSTOMER_CUSTOMEREDITFRAGMENT, bundle, requestCode);
  }

  public static void startCustomerEditFragment(Patient patient) {
    Bundle bundle = new Bundle();
    bundle.putString("patient", patient.toJsonString());
    bundle.putBoolean("pickMode", false);
    ChatContainerActivity.startActivity(CUSTOMER_CUSTOMEREDITFRAGMENT, bundle);
  }

  public static void startCustomerInfoFragment(Patient patient) {
    Bundle bundle = new Bundle();
    bundle.putString("patient", patient.toJsonString());
    ChatContainerActivity.startActivity(CUSTOMER_CUSTOMERINFOFRAGMENT, bundle);
  }

  /**
   * If the patient's office is among the provider's working offices with office type 1, and the
   * patient type equals the literal "临时", only a toast is shown and no screen opens. For example,
   * officeId 5 matching a working office of type 1 with type "临时" gives the toast. The same
   * patient at a type-2 office gets the screen.
   */
  public static void startCustomerChangeFragment(
      SimpleFragmentX fragmentX, Patient patient, int requestCode) {
    boolean offIsClinic = false;
    Session session = Session.getInstance(fragmentX.getContext());
    List<Office> list = session.getSassUser().getProvider().getWorkingOffices();
    // The loop does not stop at the first match, and offIsClinic only ever turns true, so any one
    // matching office is enough.
    for (Office office : list) {
      if (office.id == patient.officeId && office.getOfficeType() == 1) {
        offIsClinic = true;
      }
    }
    if (offIsClinic && TextUtils.equals("临时", patient.getPatientType())){
      ToastUtil.setToast(fragmentX.getContext(), "临时患者不允许挂号");
    } else {
      Bundle bundle = new Bundle();
      bundle.putString("patient", patient.toJsonString());
      ChatContainerActivity.startActivityForResult(
              fragmentX, CUSTOMER_CUSTOMERCHANGEFRAGMENT, bundle, requestCode);
    }
  }

  public static void startCustomerPhoneTemplateFragment(
      Patient patient, long chatId, List<ShortMessageTemplate> list) {
    Bundle bundle = new Bundle();
    bundle.putString("patient", patient.toJsonString());
    // The template list becomes a single JSON string through GSONUtil.BeanToString. chatId is
    // stored under the key "appId".
    bundle.putString("templates", GSONUtil.BeanToString(list));
    bundle.putLong("appId", chatId);
    ChatContainerActivity.startActivity(CUSTOMER_CUSTOMERPHONETEMPLATEFRAGMENT, bundle);
  }
}
