/*
 * Removes a logged-in account, then lets the caller decide what the UI does next. removeAccount
 * records the account and classifies it against the session's account list. It then sends one of
 * two requests, chosen by account type: unbind for "saas" or quit for "saasf". Both fetchers
 * deliver to onData, which updates the session from the response and then notifies the listener.
 * doWhat acts on the classification made in removeAccount: clear the session and go to account
 * selection, log out the current user, or post an AccountEvent.
 */
package cn.zenrorel.eky.fragment.staff;

import android.content.Context;
import android.widget.Toast;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.fragment.account.ChooseAccountFragment;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.StaffFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.util.Session;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountRemovePresenter implements Fetcher.View<DataWrapper> {

    private Context context;
    private AccountFetcher accountFetcher;
    private StaffFetcher staffFetcher;

    /**
     * 只有一个登录账户
     */
    public static final int STATE_ONLY = 1;

    /**
     * 操作为当前登录账户
     */
    public static final int STATE_CURRENT = 2;

    /**
     * 操作为别的登录账户
     */
    public static final int STATE_OTHER = 3;

    /**
     * One of the STATE_ values. It is classified when removeAccount runs, before the response
     * changes the session's account list, so that doWhat acts on the list as it was.
     */
    private int accountState;

    /**
     * The account being removed. onData also uses it to drop matching entries from the session
     * list after a quit.
     */
    private SassUser _sassUser;

    private AccountRemoveListener listener;

    public static AccountRemovePresenter newInstance(Context context) {
        return new AccountRemovePresenter(context);
    }

    private AccountRemovePresenter(Context context) {
        this.context = context;
        accountFetcher = new AccountFetcher(context);
        staffFetcher = new StaffFetcher(context);

        // Computed once here, while _sassUser is still null. removeAccount recomputes it.
        accountState = getAccountState();

        // Registering with both fetchers is what routes their responses to onData.
        accountFetcher.takeView(this);
        staffFetcher.takeView(this);
    }

    public void removeAccount(SassUser sassUser, AccountRemoveListener listener) {
        // A null account returns before listener or state are touched, so no request is sent and
        // no callback follows.
        if (sassUser == null) return;

        this.listener = listener;
        _sassUser = sassUser;
        accountState = getAccountState();

        // For any other type no request is sent, so the listener is not called from this
        // presenter.
        if ("saas".equals(_sassUser.getType())) {
            accountFetcher.unBindSass(_sassUser.getTenantId(), String.valueOf(_sassUser.getId()));
        } else if ("saasf".equals(_sassUser.getType())) {
            staffFetcher.quit(_sassUser.getTenantId(), _sassUser.getId());
        }
    }

    /**
     * A session with exactly one account yields STATE_ONLY whichever account it is. Otherwise the
     * session's current user is compared with _sassUser. For example, with three accounts, current
     * A, and B being removed, the result is STATE_OTHER.
     */
    public int getAccountState() {
        Session session = Session.getInstance(context);
        List<SassUser> sassUsers = session.getSassUsers();
        if (sassUsers.size() == 1) {
            return STATE_ONLY;
        } else if (AccountStateUtil.isSameAccount(session.getSassUser(), _sassUser)) {
            return STATE_CURRENT;
        } else {
            return STATE_OTHER;
        }
    }

    public void doWhat(FragmentX fragment) {
        if (fragment == null) return;

        if (accountState == 0) {
            throw new IllegalArgumentException("请先进行accountState初始化");
        }

        Session session = Session.getInstance(context);
        // The host activity must implement the service FragmentTransaction interface, or the cast
        // below fails.
        if (accountState == STATE_ONLY) {
            if (session.getSassUsers() != null) {
                session.getSassUsers().clear();
            }
            session.setLogon(false);
            ((FragmentTransaction) fragment.getActivity()).replaceToNext(ChooseAccountFragment.buildFragment());
        } else if (accountState == STATE_CURRENT) {
            // The host activity must be a MainActivity here.
            session.setLogon(false);
            ((MainActivity) fragment.getActivity()).onUserLoggedIn();
        } else if (accountState == STATE_OTHER) {
            // Only an event is posted, and the session's current user is left as is.
            EventBus.getDefault().post(new AccountEvent());
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // 取消该账号授权
        if (fetcher instanceof AccountFetcher) {
            // When data.data is null, the session is left untouched, but the listener is still
            // notified at the end.
            if (data.data != null) {
                ResponseData responseData = (ResponseData)data.data;
                // An error response returns early, so the listener is not notified for unbind
                // errors. Quit errors, by contrast, still notify it.
                if (responseData.getError() != null) {
                    Toast.makeText(context, accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // On success, the session's core, tokens and account list are all replaced
                    // with the server's LoginInfo.
                    if (responseData.getData() != null) {
                        Core core = ((LoginInfo) responseData.getData()).getCore();
                        String accessToken = core.getAccessToken();

                        Session session = Session.getInstance(context);
                        session.setCore(core);
                        session.setAccessToken(accessToken);
                        session.setSassToken(((LoginInfo) responseData.getData()).getSaas().getSassToken());
                        session.setSassUsers(((LoginInfo) responseData.getData()).getSaas().getUsers());
                    }
                }
            }
        }

        // 退出医院
        else if (fetcher instanceof StaffFetcher) {
            if (data.data != null) {
                if (((ResponseData)data.data).getError() != null) {
                    ResponseError error = ((ResponseData)data.data).getError();
                    Toast.makeText(context,
                            staffFetcher.getErrorMessage(error),
                            Toast.LENGTH_SHORT).show();

                } else {
                    // On a successful quit, the list is rebuilt locally: every entry matching
                    // _sassUser is dropped and the rest keep their order.
                    List<SassUser> sassUsers = Session.getInstance(context).getSassUsers();
                    List<SassUser> userList = new ArrayList<>();
                    for (int i = 0; i < sassUsers.size(); i ++) {
                        SassUser sassUser = sassUsers.get(i);
                        if (!AccountStateUtil.isSameAccount(sassUser, _sassUser)) {
                            userList.add(sassUser);
                        }
                    }
                    Session.getInstance(context).setSassUsers(userList);
                }
            }
        }

        // Reached for every quit result and for every unbind result except an error response.
        if (listener != null) {
            listener.remove();
        }
    }

    public interface AccountRemoveListener {
        void remove();
    }
}
