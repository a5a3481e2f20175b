/*
 * Receives banner notes along with the position key they were requested for.
 */
package cn.zenrorel.community.mvp.view;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface CommunityHomeView extends View {

    public void getBanner(List<Note> notes,String position);
}
