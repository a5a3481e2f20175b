/*
 * Callback a presenter uses to hand its view a list of imaging records together with a list of
 * appointments.
 */
package cn.zenrorel.eky.mvp.view.imaging;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface ImagingAndApptListView extends View{
    void responseImagings(List<Imaging> imagings, List<Appointment> appointments);
}
