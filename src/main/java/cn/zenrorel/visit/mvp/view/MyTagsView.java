/*
 * Single callback that hands a view a list of tag strings.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface MyTagsView extends View {

    void responseTags(List<String> Tags);

}
