/*
 * Event announcing a patient data change, with a type code and a wxid that defaults to an empty
 * string.
 */
package cn.zenrorel.service.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 患者信息更新 刷新数据
 */
public class PatientEvent {

    //事件类型
    public static final int TYPE_CREATE = 0;
    /**
     * The numeric codes do not follow declaration order: DELETE is 1 and UPDATE is 2.
     */
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_DELETE = 1;

    public int type = TYPE_CREATE;

    public String wxid = "";

    /**
     * Posts a fresh instance on the default EventBus, so subscribers always see TYPE_CREATE and an
     * empty wxid from this helper.
     */
    public static final void postEvent() {
        EventBus.getDefault().post(new PatientEvent());
    }

}
