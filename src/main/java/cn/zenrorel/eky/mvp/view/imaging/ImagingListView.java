/*
 * Callback through which a presenter delivers imaging records and appointment records to a list
 * view in one call.
 */
package cn.zenrorel.eky.mvp.view.imaging;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface ImagingListView extends View{
    void responseImagings(List<Imaging> imagings, List<Appointment> appointments);
}
