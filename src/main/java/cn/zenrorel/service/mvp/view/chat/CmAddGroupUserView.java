/*
 * Callback contract through which a view learns the id of a newly created group and whether adding
 * users succeeded.
 */
package cn.zenrorel.service.mvp.view.chat;

import cn.zenrorel.service.mvp.View;

public interface CmAddGroupUserView extends View {
    void onCreateResult(Long groupId);
    void addUserResult(boolean isSuccess);
}
