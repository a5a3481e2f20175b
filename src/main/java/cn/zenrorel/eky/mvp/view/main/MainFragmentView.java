/*
 * Callback that delivers a list of permission strings to the main fragment's view.
 */
package cn.zenrorel.eky.mvp.view.main;

import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface MainFragmentView extends View {
    void responsePermission(List<String> permissions);
}
