package cn.zenrorel.agenda.mvp.view;

import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.mvp.View;

/**
 * 预约界面接口
 */
public interface ViewSchedule extends View {
    /**
     * 是否创建成功
     * @param memo
     */
    void responseCreate(Memo memo);
}
