/*
 * View callback delivering one PageWrap page of RedEnvelopes records.
 */
package cn.zenrorel.account.mvp.view;

import cn.zenrorel.account.bean.RedEnvelopes;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.mvp.View;

public interface ViewRedEnvelopesDetail extends View {
    void onRedEnvelopesResponse(PageWrap<RedEnvelopes> data);
}
