/*
 * View callback reporting whether receiving a red envelope succeeded.
 */
package cn.zenrorel.account.mvp.view;

import cn.zenrorel.service.mvp.View;

public interface ViewReceiveRedEnvelopes extends View {
    void onReceiveRedEnvelopesResponse(boolean success);
}
