/*
 * Fetches the medical record templates for a config id from MedicalRecordService and hands the
 * result's templates field to the view through onResponseTemplates.
 */
package cn.zenrorel.eky.mvp.presenter.medicalrecord;

import cn.zenrorel.eky.mvp.model.medicalrecord.MedicalRecordService;
import cn.zenrorel.eky.mvp.view.medicalrecord.MedicalRecordView;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medicalrecord.MedicalRecordTemplateResult;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import rx.Observable;
import rx.functions.Action1;

public class MedicalRecordPresenter extends XPresenter<MedicalRecordView> {

    MedicalRecordService mService;
    public MedicalRecordPresenter(MedicalRecordView view) {
        super(view);
        mService = Creator.getInstance(_context).createWithToken(MedicalRecordService.class);
    }

    public void getTemplates(long configId) {

        Observable<ResponseData<MedicalRecordTemplateResult>> o = mService.getTemplates(configId);

        observable(o).subscribe(new Action1<ResponseData<MedicalRecordTemplateResult>>() {
            @Override
            public void call(ResponseData<MedicalRecordTemplateResult> rt) {

                // Null is sent when the response or its data is null. Otherwise the templates
                // field is passed directly and may itself be null, so the view must handle null on
                // both paths.
                if(rt != null && rt.getData() != null) {

                    _view.onResponseTemplates(rt.getData().templates);
                } else {

                    _view.onResponseTemplates(null);
                }

            }
        });
    }
}
