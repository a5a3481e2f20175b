/*
 * Loads the members of a group through ScrmService and hands the items to the view, passing null
 * when the request fails or the response carries no data.
 */
package cn.zenrorel.service.mvp.presenter.chat;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.chat.ScrmService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.chat.CmChatView;

public class CmChatPresenter extends XPresenter<CmChatView> {
  ScrmService _scrmService;

  public CmChatPresenter(CmChatView view) {
    super(view);
    _scrmService = Creator.getInstance(_context).createWithToken(ScrmService.class);
  }

  public void getUsers(long id) {
    observable(_scrmService.getGroupUsers(id)).subscribe(data -> {
      if (data != null && data.getData() != null) {
        _view.onUsersResponse(data.getData().items);
      } else {
        _view.onUsersResponse(null);
      }
    });
  }
}
