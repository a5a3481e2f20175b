/*
 * Callbacks for the follow-up note detail. They deliver the FollowupV2 record, the edit outcome
 * and the linked Patient.
 */
package cn.zenrorel.eky.mvp.view.followup;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.mvp.View;

public interface FollowNoteDetailView extends View{

    /**
     * Receives the full follow-up record.
     */
    void responseDetail(FollowupV2 data);
    //保存跟进记录
    void responseEdit(boolean data);
    //获取患者详情回调
    void responsePatient(Patient data);
}
