/*
 * Loads a patient's appointments and then their imagings from ImagingsService, chaining the two
 * requests so the imaging call starts only after the appointments arrive. The appointments are
 * collected into a list shared by both callbacks. The view then receives at most 200 imagings
 * together with that list.
 */
package cn.zenrorel.eky.mvp.presenter.imaging;

import cn.zenrorel.eky.mvp.model.imaging.ImagingsService;
import cn.zenrorel.eky.mvp.view.imaging.ImagingListView;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ImagingListPresenter extends XPresenter<ImagingListView> {

    ImagingsService mImagingsService;
    public ImagingListPresenter(ImagingListView view) {
        super(view);

        mImagingsService = Creator.getInstance(_context).createWithToken(ImagingsService.class);
    }

    public void getImagings(final long patientId) {

        final List<Appointment> appointments = new ArrayList();
        // switchMap makes the imaging request depend on the appointment result. The appointments
        // are stored first so the final callback can pass them along.
        observable(mImagingsService.getApptOfPatient(patientId)).switchMap(new Func1<List<Appointment>, Observable<List<Imaging>>>() {
            @Override
            public Observable<List<Imaging>> call(List<Appointment> appts) {

                if(appts != null) {
                    appointments.addAll(appts);
                    return observable(mImagingsService.getImaginsOfPatient(patientId));
                } else {
                    // A null appointment list short-circuits to a single null, so no imaging
                    // request is made and the subscriber takes its null branch.
                    return Observable.just(null);
                }
            }
        }).subscribe(new Action1<List<Imaging>>() {
            @Override
            public void call(List<Imaging> images) {

            if(images != null) {
                // Caps the result with a subList view of the response list. For example, 350
                // images become indices 0 to 199.
                if(images.size() > 200) {
                    _view.responseImagings(images.subList(0,200), appointments);
                } else {
                    _view.responseImagings(images, appointments);
                }
            }else {
                // Reached both for a null imaging response and for the short-circuit after a null
                // appointment list, and reports two nulls.
                _view.responseImagings(null, null);
            }
            }
        });
    }


}
