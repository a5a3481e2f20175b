/*
 * Screen for downloading a certificate, opened through its router path. It only sets the action
 * bar title and inflates its layout. Its six view fields are filled by the generated
 * SignatureDownLoadFragment$$ViewInject binder, and this class's own code never reads them.
 */
package cn.zenrorel.account.fragment.signature;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrorel.account.R;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.service.app.FragmentX;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/newAccount/SignatureDownLoadFragment")
public class SignatureDownLoadFragment extends FragmentX {
    TextView _centerView;
    CommonTitleEditView mCustomerName;
    CommonTitleEditView mToken;
    CommonTitleEditView mSureToken;
    TextView mIdentifyLabel;
    TextView mIdentifyPhone;
    TextView mSendStatus;

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        // The same text serves as the custom centre view and as the activity title.
        _centerView = new TextView(getContext());
        _centerView.setText("下载证书");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();

        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops any layout_ attributes on the layout's root element.
        return inflater.inflate(R.layout.fragment_download_signature,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

    }

}
