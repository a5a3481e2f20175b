/*
 * Callback that passes a list of appointments back to its view in one call.
 */
package cn.zenrorel.eky.mvp.view.imaging;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface UploadImageingView extends View {
    void responseAppts(List<Appointment> appts);
}
