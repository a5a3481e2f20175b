/*
 * Loads data for a medical-record detail screen through MedicalService: layout templates, one
 * record, and the e-sign account, each passed to the matching view method. Template loading
 * mirrors the edit presenter. Server templates become TemplateModel objects stored in the shared
 * TemplateCache, and null goes to the view when the response lacks templates. Each request is
 * subscribed on the io scheduler.
 */
package cn.zenrorel.medical.mvp.presenter;

import cn.zenrorel.medical.model.TemplateFieldModel;
import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.medical.mvp.model.MedicalService;
import cn.zenrorel.medical.mvp.view.DetailMedicalRecordView;
import cn.zenrorel.medical.utils.TemplateCache;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.medical.Template;
import cn.zenrorel.service.bean.medical.TemplateField;
import cn.zenrorel.service.bean.medical.TemplateResponse;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DetailMedicalRecordPresenter extends XPresenter<DetailMedicalRecordView> {
    /**
     * Service proxy created with the auth token in the constructor and used by all three loaders.
     */
    MedicalService mMedicalService;

    public DetailMedicalRecordPresenter(DetailMedicalRecordView view) {
        super(view);
        mMedicalService = Creator.getInstance(_context).createWithToken(MedicalService.class);
    }

    /**
     * Same conversion as the edit presenter, except that the word list is cached before the
     * templates are converted. map runs on io, and the subscriber runs on the main thread.
     */
    public void getTemplates(long officeId) {
        observable(mMedicalService.getTemplates(officeId))
                .subscribeOn(Schedulers.io()).map(new Func1<ResponseData<TemplateResponse>, List<TemplateModel>>() {
            @Override
            public List<TemplateModel> call(ResponseData<TemplateResponse> wrapper) {
                List<TemplateModel> list = new ArrayList<>();
                if (wrapper != null && wrapper.getData() != null && wrapper.getData().templates!=null) {
                    TemplateCache.getInstance().disposeWords(wrapper.getData().words);
                    List<Template> templates = wrapper.getData().templates;
                    for (Template template : templates) {
                        TemplateModel model = new TemplateModel();
                        list.add(model);
                        model.templateCode = template.templateCode;
                        model.templateType = template.templateType;
                        model.templateName = template.templateName;
                        // A missing visibleForFilter defaults to true.
                        model.visibleForFilter = template.visibleForFilter == null ? true : template.visibleForFilter;
                        for (TemplateField field : template.rootFields) {
                            TemplateFieldModel m = new TemplateFieldModel();
                            m.disposeField(field);
                            model.disposeTemplate(m);
                        }
                    }
                    return list;
                } else {
                    return null;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TemplateModel>>() {
            @Override
            public void call(List<TemplateModel> templateModels) {
                if (templateModels != null) {
                    // Only a non-null list replaces the cached models; the view is told either
                    // way.
                    TemplateCache.getInstance().setTemplateModels(templateModels);
                }
                _view.responseTemplateEntity(templateModels);
            }
        });
    }

    /**
     * Loads one record by id. Both branches hand the view the record or null unchanged, so the
     * view must handle a null record.
     */
    public void getMedicalRecordDetail(long recordId) {
        observable(mMedicalService.getMedicalRecord(recordId))
                .subscribeOn(Schedulers.io()).subscribe(new Action1<MedicalRecord>() {
            @Override
            public void call(MedicalRecord record) {
                if (record != null) {
                    _view.responseMedicalRecord(record);
                } else {
                    _view.responseMedicalRecord(null);
                }
            }
        });
    }

    /**
     * Forwards the account inside the response, or null when the response itself is null; the data
     * inside may also be null.
     */
    public void getESignAccount() {
        observable(mMedicalService.getEsignAccount())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<ResponseData<EsignAccount>>() {
            @Override
            public void call(ResponseData<EsignAccount> responseData) {
                if (responseData != null) {
                    _view.responseEsignAccount(responseData.getData());
                } else {
                    _view.responseEsignAccount(null);
                }
            }
        });
    }
}
