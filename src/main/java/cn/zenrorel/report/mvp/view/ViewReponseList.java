/*
 * Generic view callback that delivers a list of any element type T.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface ViewReponseList<T> extends View {
    void responseData(List<T> list);
}
