/*
 * Fetches a patient's appointments from ImagingsService and hands them to the view through
 * responseAppts.
 */
package cn.zenrorel.eky.mvp.presenter.imaging;

import cn.zenrorel.eky.mvp.model.imaging.ImagingsService;
import cn.zenrorel.eky.mvp.view.imaging.UploadImageingView;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.List;

import rx.functions.Action1;

public class UploadImagingPresenter extends XPresenter<UploadImageingView> {

    ImagingsService mImagingsService;
    public UploadImagingPresenter(UploadImageingView view) {
        super(view);

        mImagingsService = Creator.getInstance(_context).createWithToken(ImagingsService.class);
    }

    public void getApptOfPatient(long patientId) {

        observable(mImagingsService.getApptOfPatient(patientId)).subscribe(new Action1<List<Appointment>>() {
            @Override
            public void call(List<Appointment> appts) {

                // A null list is dropped, so the view gets no callback at all on that path. This
                // differs from the other presenters, which pass null on failure.
                if(appts != null) {
                    _view.responseAppts(appts);
                }
            }
        });
    }
}
