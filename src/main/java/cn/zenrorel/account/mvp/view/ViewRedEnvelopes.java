/*
 * View callbacks that deliver a PageWrap page of RedEnvelopes items and, through a separate
 * method, the RedEnvelopesAccount details.
 */
package cn.zenrorel.account.mvp.view;

import cn.zenrorel.account.bean.RedEnvelopes;
import cn.zenrorel.account.bean.RedEnvelopesAccount;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.mvp.View;

public interface ViewRedEnvelopes extends View {

    void onRedEnvelopesResponse(PageWrap<RedEnvelopes> pageWrap);

    void onRedEnvelopesDetailResponse(RedEnvelopesAccount redEnvelopesAccount);

}
