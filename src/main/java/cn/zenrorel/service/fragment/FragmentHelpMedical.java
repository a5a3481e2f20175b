/*
 * Starts medical-record screens under "/medical/", each sending the MedicalRecord as a JSON
 * string. The edit screen gets it under "medical" and opens through ChatContainerActivity. The
 * detail screen gets it under "medicalRecord" and opens through ContainerActivity, either plainly
 * or for a result on behalf of a FragmentX. Keys and container must stay in step with each target.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.medical.MedicalRecord;

public class FragmentHelpMedical {

  private static final String BASE_PATH = "/medical/";
  public static final String MEDICAL_RECORDEDIT_FRAGMENT = BASE_PATH + "MedicalRecordEditFragment";
  public static final String MEDICAL_RECORDEDIT_FRAGMENT_PAD =
      BASE_PATH + "PadMedicalRecordEditFragment";
  public static final String MEDICAL_RECORDDETAIL_FRAGMENT =
      BASE_PATH + "MedicalRecordDetailFragment";

  public static final void startMedicalRecordEditFragment(MedicalRecord medical) {
    Bundle bundle = new Bundle();
    bundle.putString("medical", medical.toJsonString());
    ChatContainerActivity.startActivity(MEDICAL_RECORDEDIT_FRAGMENT, bundle);
  }

  public static final void startMedicalRecordDetailFragment(MedicalRecord medical) {
    Bundle bundle = new Bundle();
    bundle.putString("medicalRecord", medical.toJsonString());
    ContainerActivity.startActivity(MEDICAL_RECORDDETAIL_FRAGMENT, bundle);
  }

  /**
   * Same payload and route as startMedicalRecordDetailFragment, but started for a result with
   * requestCode on behalf of fragmentX.
   */
  public static final void startResultMedicalRecordDetailFragment(FragmentX fragmentX,
                                                            MedicalRecord medical, int requestCode) {
    Bundle bundle = new Bundle();
    bundle.putString("medicalRecord", medical.toJsonString());
    ContainerActivity.startActivityForResult(fragmentX, MEDICAL_RECORDDETAIL_FRAGMENT, bundle, requestCode);
  }
}
