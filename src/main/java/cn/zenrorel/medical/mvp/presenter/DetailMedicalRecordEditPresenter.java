/*
 * Loads data for and saves a medical-record edit screen, calling MedicalService and handing every
 * result to the view's response methods. getTemplates converts server templates into TemplateModel
 * objects and stores them, with the word list, in the shared TemplateCache. getAppointments picks
 * which of the patient's appointments to preselect, or builds a new one for the current time.
 * saveMedicalRecord creates or updates depending on the record id. updateImages sends one upload
 * request per file and reports once all have finished, and delete removes a record.
 */
package cn.zenrorel.medical.mvp.presenter;

import cn.zenrorel.core.widget.FifteenMinWheelAdapter;
import cn.zenrorel.medical.model.InspectModel;
import cn.zenrorel.medical.model.TemplateFieldModel;
import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.medical.mvp.model.MedicalService;
import cn.zenrorel.medical.mvp.view.DetailMedicalRecordEditView;
import cn.zenrorel.medical.utils.TemplateCache;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.medical.Template;
import cn.zenrorel.service.bean.medical.TemplateField;
import cn.zenrorel.service.bean.medical.TemplateResponse;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DetailMedicalRecordEditPresenter extends XPresenter<DetailMedicalRecordEditView> {
    /**
     * Service proxy built with the auth token in the constructor and shared by every request
     * method here.
     */
    MedicalService mMedicalService;

    public DetailMedicalRecordEditPresenter(DetailMedicalRecordEditView view) {
        super(view);
        mMedicalService = Creator.getInstance(_context).createWithToken(MedicalService.class);
    }

    /**
     * Conversion runs in map on the io scheduler, and the subscriber runs on the main thread. A
     * null result, returned when the response, its data or its template list is missing, reaches
     * the view without touching the cache.
     */
    public void getTemplates(long officeId) {
        observable(mMedicalService.getTemplates(officeId))
                .subscribeOn(Schedulers.io()).map(new Func1<ResponseData<TemplateResponse>, List<TemplateModel>>() {
            @Override
            public List<TemplateModel> call(ResponseData<TemplateResponse> wrapper) {
                List<TemplateModel> list = new ArrayList<>();
                if (wrapper != null && wrapper.getData() != null && wrapper.getData().templates != null) {
                    List<Template> templates = wrapper.getData().templates;
                    for (Template template : templates) {
                        TemplateModel model = new TemplateModel();
                        list.add(model);
                        model.templateCode = template.templateCode;
                        model.templateType = template.templateType;
                        model.templateName = template.templateName;
                        // A missing visibleForFilter is treated as true.
                        model.visibleForFilter = template.visibleForFilter == null ? true : template.visibleForFilter;
                        // Each root field is converted into a TemplateFieldModel and then folded
                        // into the template model.
                        for (TemplateField field : template.rootFields) {
                            TemplateFieldModel m = new TemplateFieldModel();
                            m.disposeField(field);
                            model.disposeTemplate(m);
                        }
                    }
                    // Words are cached only when templates are present, and from the io thread,
                    // before the models themselves are cached on the main thread.
                    TemplateCache.getInstance().disposeWords(wrapper.getData().words);
                    return list;
                } else {
                    return null;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TemplateModel>>() {
            @Override
            public void call(List<TemplateModel> templateModels) {
                if (templateModels != null) {
                    TemplateCache.getInstance().setTemplateModels(templateModels);
                }
                _view.responseTemplateEntity(templateModels);
            }
        });
    }

    /**
     * Preselects one of the patient's appointments that are neither cancelled nor failed, after
     * sorting them with Appointment's own ordering. The first appointment in that order whose
     * start is already past wins. Failing that, the last one in that order whose start is still
     * ahead is chosen. selectPostion indexes the filtered, sorted list, not the raw list passed to
     * the view.
     */
    public void getAppointments(final MedicalRecord medicalRecord) {
        observable(mMedicalService.getAppointments(medicalRecord.getPatientId())).subscribe(new Action1<List<Appointment>>() {
            @Override
            public void call(List<Appointment> appointments) {
                int selectPostion = 0;
                Appointment select = null;
                if (appointments != null) {
                    ArrayList<Appointment> apptList = new ArrayList<Appointment>();
                    for (Appointment a : appointments) {
                        if (!a.isCancelled() && !a.isFailed()) {
                            apptList.add(a);
                        }
                    }
                    Collections.sort(apptList);
                    DateTime now = DateTime.now();
                    for (Appointment a : apptList) {
                        // Joda's DateTime.parse expects ISO 8601 text, so each start time must be
                        // in that form.
                        DateTime s = DateTime.parse(a.getStartTime());
                        if (now.isAfter(s)) {
                            select = a;
                            break;
                        }
                    }

                    if (select == null) {
                        // Walks backward from the end of the sorted list.
                        final ListIterator<Appointment> listIterator = apptList.listIterator(apptList.size());
                        while (listIterator.hasPrevious()) {
                            Appointment a = listIterator.previous();
                            DateTime s = DateTime.parse(a.getStartTime());
                            if (now.isBefore(s)) {
                                select = a;
                                break;
                            }
                        }

                    }
                    if (select != null) {
                        // Matches by start time and keeps the last matching index, so equal start
                        // times resolve to the later position.
                        for (int i = 0; i < apptList.size(); i++) {
                            Appointment a = apptList.get(i);
                            if (a.getStartTime().equals(select.getStartTime())) {
                                selectPostion = i;
                            }
                        }
                    }
                    // With no selectable appointment, this builds a 30-minute one for the record's
                    // patient, doctor and office. The minute comes from FifteenMinWheelAdapter.min
                    // at index minute / 15, so minute 47 reads index 3; the seconds of now are
                    // kept.
                    if (select == null) {
                        select = new Appointment();
                        int startMin = now.getMinuteOfHour();
                        now = now.withMinuteOfHour(FifteenMinWheelAdapter.min.get(startMin / 15));
                        select.setStartTime(now.toString("yyyy-MM-dd'T'HH:mm:ss"));
                        select.setEndTime(now.plusMinutes(30).toString("yyyy-MM-dd'T'HH:mm:ss"));
                        select.setPatientId(medicalRecord.getPatientId());
                        select.setDoctorId(medicalRecord.getDoctorId());
                        select.setOfficeId(medicalRecord.getOfficeId());
                    }
                }
                // When the service returns a null list, select stays null and the position stays
                // 0.
                _view.responseAppointments(appointments, select, selectPostion);
            }
        });
    }

    /**
     * unDescAssignment runs on the record before either request. Id 0 means the record is unsaved
     * and is POSTed; any other id is PUT at that id. Every branch reports through resposeSave with
     * the server's copy and the isFromExamination flag.
     */
    public void saveMedicalRecord(final MedicalRecord medicalRecord, final boolean isFromExamination) {
        medicalRecord.unDescAssignment();
        if (medicalRecord.getId() == 0) {
            // With no appointment id, the embedded appointment must be non-null and gets a fixed
            // Chinese note before the create call. Only this branch adds an explicit switch to the
            // main thread.
            if (medicalRecord.getAppointId() == 0) {
                medicalRecord.appointment.setNotes("由病历创建的");
                observable(mMedicalService.saveMedicalRecord(medicalRecord))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<MedicalRecord>() {
                            @Override
                            public void call(MedicalRecord medicalRecord) {
                                _view.resposeSave(medicalRecord, isFromExamination);
                            }
                        });
            } else {
                observable(mMedicalService.saveMedicalRecord(medicalRecord))
                        .subscribe(new Action1<MedicalRecord>() {
                            @Override
                            public void call(MedicalRecord medicalRecord) {
                                _view.resposeSave(medicalRecord, isFromExamination);
                            }
                        });
            }
        } else {
            observable(mMedicalService.editMedicalRecord(medicalRecord.getId(), medicalRecord))
                    .subscribe(new Action1<MedicalRecord>() {
                        @Override
                        public void call(MedicalRecord medicalRecord) {
                            _view.resposeSave(medicalRecord, isFromExamination);
                        }
                    });
        }

    }

    /**
     * Marks each image as uploading (1) and starts one upload per image, calling MedicalService
     * directly rather than through observable(). Errors become a null result, so every upload
     * reaches the callback and is marked finished (2). Each callback rescans the whole list. Once
     * every image is finished, the view gets the list if all succeeded, else null. Example: with
     * three images where the second fails, null is reported when the third finishes. An empty list
     * reports nothing.
     */
    public void updateImages(final long patientId, final long officeId, final List<InspectModel.Images> images, final boolean isFromExamination) {
        for (final InspectModel.Images image : images) {
            // updateStatus: 1 = uploading, 2 = finished
            image.updateStatus = 1;
            // The same multipart/form-data type is used for the file and for each text part.
            MediaType mediaType = MediaType.parse("multipart/form-data");
            File imageFile = new File(image.filePath);
            RequestBody imageBody = RequestBody.create(mediaType, imageFile);
            MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image",imageFile.getName(),imageBody);
            RequestBody description = RequestBody.create(mediaType, "image");
            RequestBody officeIdB = RequestBody.create(mediaType, String.valueOf(officeId));
            // This is sent as the isMedicalRecordPicture part, matching the argument order of the
            // second update overload.
            RequestBody mbody = RequestBody.create(mediaType, String.valueOf(true));
            mMedicalService.update(patientId,officeIdB,mbody,description,imagePart).subscribeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseData<HeaderUrlBean>>() {
                @Override
                public ResponseData<HeaderUrlBean> call(Throwable throwable) {
                    return null;
                }
            }).cache()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResponseData<HeaderUrlBean>>() {
                @Override
                public void call(ResponseData<HeaderUrlBean> result) {
                    image.updateStatus = 2;
                    if (result != null && result.getData() != null) {
                        image.isUpdateSucces = true;
                        image.id = result.getData().getId();
                    } else {
                        image.isUpdateSucces = false;
                    }
                    boolean isAllSucces = true;
                    boolean allcomplit = true;
                    // Success is checked before the finished test, and the loop stops at the first
                    // unfinished image, because nothing is reported in that case.
                    for (InspectModel.Images images1 : images) {
                        if (!images1.isUpdateSucces) {
                            isAllSucces = false;
                        }
                        if (images1.updateStatus != 2) {
                            allcomplit = false;
                            break;
                        }
                    }
                    if (allcomplit) {
                        if (isAllSucces) {
                            _view.resposeUpdateImage(images, isFromExamination);
                        } else {
                            _view.resposeUpdateImage(null, isFromExamination);
                        }

                    }
                }
            });
        }
    }

    /**
     * Deletes by id and passes the record returned by the server to the view.
     */
    public void delete(long id) {
        observable(mMedicalService.delete(id)).subscribe(new Action1<MedicalRecord>() {
            @Override
            public void call(MedicalRecord medicalRecord) {
                _view.resposeDelete(medicalRecord);
            }
        });
    }
}
