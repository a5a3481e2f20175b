/*
 * View callback receiving an EsignPatchSubmitResult along with the list of ids it covers.
 */
package cn.zenrorel.account.mvp.view;

import cn.zenrorel.service.bean.account.EsignPatchSubmitResult;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface EsignListView extends View {
    void onSignResponse(EsignPatchSubmitResult result, List<String> ids);
}
