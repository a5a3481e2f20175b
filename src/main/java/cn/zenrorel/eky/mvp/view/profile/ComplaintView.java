/*
 * A single no-argument callback that a presenter invokes on its view.
 */
package cn.zenrorel.eky.mvp.view.profile;

import cn.zenrorel.service.mvp.View;

public interface ComplaintView extends View{
    void response();
}
