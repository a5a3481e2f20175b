/*
 * Searches contacts through AddressBookService by query text, type, tenant and user id, and hands
 * the matching items to the view, or null when the request fails or the response has no data.
 */
package cn.zenrorel.service.mvp.presenter.chat;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.AddressBookService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.chat.CmSearchUsersView;

public class CmSearchUsersPresenter extends XPresenter<CmSearchUsersView> {
    AddressBookService _addressBookService;

    public CmSearchUsersPresenter(CmSearchUsersView view) {
        super(view);
        _addressBookService = Creator.getInstance(_context).createWithToken(AddressBookService.class);
    }

    public void searchUsers(String query, String type, String tenantId, long userId) {
        // The four arguments are passed through unchanged and in order; a null item here comes
        // from observable() turning an error into null.
        observable(_addressBookService.searchContacts(query, type, tenantId, userId)).subscribe(data -> {
            if (data == null || data.getData() == null) {
                _view.reponseUsersList(null);
            } else {
                _view.reponseUsersList(data.getData().items);
            }
        });
    }
}
