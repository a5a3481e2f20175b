/*
 * Fetches one page of imaging groups, each tied to an appointment, from PhilipService and flattens
 * it into two lists for the view. The appointment list gets one entry per group, and the imaging
 * list gets every group's images, each tagged with its group's appointment id. The constructor
 * builds the service through Creator with a token, and getImagings subscribes to the request and
 * calls responseImagings on the view. A null response object makes it pass two nulls instead.
 */
package cn.zenrorel.eky.mvp.presenter.imaging;

import cn.zenrorel.eky.mvp.model.imaging.PhilipService;
import cn.zenrorel.eky.mvp.view.imaging.ImagingAndApptListView;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ImagingsAndApptItem;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class ImagingAndApptPresenter extends XPresenter<ImagingAndApptListView> {

    PhilipService philipService;

    public ImagingAndApptPresenter(ImagingAndApptListView view) {
        super(view);
        philipService = Creator.getInstance(_context).createWithToken(PhilipService.class);
    }

    /**
     * The category and mode parameters are not used; only configId and patientId reach the
     * request.
     */
    public void getImagings(final long configId, final long patientId, final int category, final int mode)
    {
        final List<Appointment> appointments=new ArrayList<>();
        final List<Imaging> imagings=new ArrayList<>();

        // The request also carries the fixed arguments 1 and 500L, so the result is limited to
        // what that single call returns.
        Observable<ResponseData<PageCommonInfo<ImagingsAndApptItem>>> o=
                philipService.getImagingList(configId,patientId,1,500L);

        observable(o).subscribe(new Action1<ResponseData<PageCommonInfo<ImagingsAndApptItem>>>() {
            @Override
            public void call(ResponseData<PageCommonInfo<ImagingsAndApptItem>> rt) {

                if(rt!=null)
                {
                    // A null data wrapper or a null item list skips the loops, so the view then
                    // gets two empty lists rather than nulls.
                    List<ImagingsAndApptItem> items= rt.getData()!=null ? rt.getData().getItems() : null;

                    if(items!=null)
                    {
                        for(ImagingsAndApptItem i:items)
                        {
                            Appointment a=new Appointment();
                            a.setStartTime(i.getAppointmentTime());
                            a.setId(i.getAppointmentId());

                            appointments.add(a);

                            List<Imaging> images=i.getItems();
                            if(images!=null)
                            {
                                for(Imaging im:images)
                                {
                                    // Copies the group's appointment id onto each image so the
                                    // flat imaging list can be matched back to the appointment
                                    // list.
                                    im.setAppointmentId(i.getAppointmentId());
                                }
                                imagings.addAll(images);
                            }

                        }
                    }

                    _view.responseImagings(imagings,appointments);

                }
                else
                {
                    // Only a null response reaches here, so the view must treat null lists as
                    // failure, separate from empty lists.
                    _view.responseImagings(null,null);
                }

            }
        });


    }
}
