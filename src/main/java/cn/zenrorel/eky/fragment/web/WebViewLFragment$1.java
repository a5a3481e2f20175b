package cn.zenrorel.eky.fragment.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.widget.CustomWebViewL;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.NavigationUtil;

class WebViewLFragment$1 implements CustomWebViewL.OnLoadListener {
    final WebViewLFragment fragment;

    WebViewLFragment$1(WebViewLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadFinish(boolean success) {
        fragment._title = fragment._customWebViewL._title;
        fragment._centerView.setText(fragment._title);
    }

    @Override
    public void backToAppHome() {
        fragment.getActivity().finish();
    }

    @Override
    public void webViewShareInfo(PostV2.ShareDetail shareDetail) {
        fragment.mShareDetail = shareDetail;
        fragment.getActivity().runOnUiThread(() -> fragment.mRightView.setVisibility(View.VISIBLE));
    }

    @Override
    public void openAppWebView(String url) {

        boolean isRemoveLast = "true".equals(Uri.parse(url).getQueryParameter("removeLast"));
        if (isRemoveLast) {
            fragment.getActivity().finish();
        }
        NavigationUtil.handle(fragment.getContext(), url);
    }

    @Override
    public void copyAndToWechat(String wxInfno) {
        ClipboardManager cmb = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", wxInfno));
        ToastUtil.setToast(fragment.getActivity(), "已复制");
        Tools.jumpToWeiXin(fragment.getActivity());
    }

    @Override
    public void zoomShare(String shareBean) {

        fragment.mShareDetail = (PostV2.ShareDetail) RestHelper.getInstanceByJSON(shareBean, PostV2.ShareDetail.class);

        fragment.getActivity().runOnUiThread(() -> {
            fragment._shareContentVrap.setVisibility(View.VISIBLE);
            fragment._llShareWrap2.setVisibility(View.VISIBLE);
            fragment._llShareWrap.setVisibility(View.GONE);
        });
    }

    @Override
    public void publishZoomPost(String shareBean) {

        Intent intent = ReleaseNoteV3Fragment.buildPickIntent(fragment.getContext(), "", 1, "all", shareBean);

        fragment.startActivity(intent);

    }

    @Override
    public void openPostDetail(long postId) {
        PostV2 noteBean = new PostV2<>();
        noteBean.setId(postId);
        FragmentHelpCommunity.startNoteDetailNativeFragment(noteBean);
    }

    @Override
    public void zoomShareMini(long postId) {
        fragment._postId=postId;
        fragment.toggleShareView();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onReceivedTitle(String title) {
        fragment._centerView.setText(title);
    }
}
