/*
 * Single callback delivering a list of Tags objects to a view.
 */
package cn.zenrorel.visit.mvp.view;

import cn.zenrorel.service.mvp.View;
import cn.zenrorel.visit.bean.Tags;

import java.util.List;

public interface PTagsView extends View {

    void responseTags(List<Tags> Tags);

}
