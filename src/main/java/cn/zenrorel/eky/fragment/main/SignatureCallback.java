/*
 * Reacts to a signature SDK result by reading the JSON as a SignatureTimeFragment.Response. Status
 * "0" starts drawStamp on the fragment's activity, while any other status just shows the response
 * message as a toast. When drawStamp reports back, its message is shown, the download-completed
 * view is hidden and the fragment rebuilds its other views.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;

import cn.zenrorel.account.fragment.signature.SignatureTimeFragment;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.rest.RestHelper;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

class SignatureCallback implements YWXListener {
    final HomeFragmentV2 fragment;

    SignatureCallback(HomeFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(String result) {
        SignatureTimeFragment.Response response = RestHelper.getInstanceByJSON(result, SignatureTimeFragment.Response.class);
        if ("0".equals(response.status)) {
            BJCASDK.getInstance().drawStamp(fragment.getActivity(), BJCAValues.getClientId(fragment.getContext()), new YWXListener() {
                @Override
                public void callback(String result) {
                    SignatureTimeFragment.Response response = RestHelper.getInstanceByJSON(result, SignatureTimeFragment.Response.class);
                    ToastUtil.setToast(response.message);
                    fragment._signatureDownloadCompleted.setVisibility(View.GONE);
                    StringBuilder sb = new StringBuilder();
                    // A fresh empty builder is passed each time, and nothing here reads it
                    // afterwards.
                    fragment.buildOtherViews(sb);
                }
            });
        } else {
            ToastUtil.setToast(response.message);
        }
    }
}
