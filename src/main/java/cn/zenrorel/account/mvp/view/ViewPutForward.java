/*
 * View callbacks for a loaded red-envelopes account and for whether a deposit succeeded.
 */
package cn.zenrorel.account.mvp.view;

import cn.zenrorel.account.bean.RedEnvelopesAccount;
import cn.zenrorel.service.mvp.View;

public interface ViewPutForward extends View {
    void onRedEnvelopesAccountResponse(RedEnvelopesAccount account);

    void onDepositResponse(boolean success);
}
