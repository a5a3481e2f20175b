/*
 * Presenter for the agenda board. Each public method turns view input into request parameters,
 * runs the matching service call through observable(...) and passes the reply to a ViewAgenda
 * callback. The three service proxies are built once in the constructor and shared by all methods.
 * Times arrive as epoch milliseconds and are formatted as local "yyyy-MM-dd'T'HH:mm:ss" strings,
 * and id lists are joined into comma-separated strings. On a null reply, list and detail methods
 * skip the callback, while the state-changing methods pass null so the view still hears back.
 */
package cn.zenrorel.agenda.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrorel.agenda.mvp.model.AgendaService;
import cn.zenrorel.agenda.mvp.model.AppointmentService;
import cn.zenrorel.agenda.mvp.view.ViewAgenda;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.medal.MedalRequestParam;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.preset.PresetService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.Session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class AgendaViewPresenter extends XPresenter<ViewAgenda> {

    /**
     * Proxy for list, stats, edit, delete, schedule and memo endpoints.
     */
    private AgendaService agendaService;
    /**
     * Proxy for confirm, state changes and medals.
     */
    private AppointmentService mAppointmentService;
    /**
     * Used only by getProvider.
     */
    private PresetService mPresetService;

    /**
     * The proxies come from Creator's createWithToken, so each request goes through that factory's
     * setup.
     */
    public AgendaViewPresenter(ViewAgenda view) {
        super(view);

        agendaService = Creator.getInstance(_context).createWithToken(AgendaService.class);
        mAppointmentService = Creator.getInstance(_context).createWithToken(AppointmentService.class);
        mPresetService = Creator.getInstance(_context).createWithToken(PresetService.class);
    }

    /**
     * operys is not sent to the server. It is handed back unchanged to responseAppts along with
     * the returned items. Passing a null officeId leaves that filter out of the query.
     */
    public void getAppts(final List<Integer> operys, long start, long end) {
        ApptBoardEventBuilder.schedulefilter();
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the device's default time zone and writes no offset, so the same millisecond value gives
        // different strings on devices in different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        final String startTime = format.format(new Date(start));
        final String endTime = format.format(new Date(end));
        observable(agendaService.getAppts(startTime, endTime, null))
                .subscribe(new Action1<ResponseData<PageWrap<Appointment>>>() {
                    @Override
                    public void call(ResponseData<PageWrap<Appointment>> response) {

                        // If the response or its data is null, the view is not called and keeps
                        // what it showed before.
                        if (response != null && response.getData() != null) {
                            _view.responseAppts(operys, response.getData().items);
                        }



                    }
                });
    }


    /**
     * Fetches the bare pending list for the formatted range. The view is skipped when the list is
     * null, and an empty list is still delivered.
     */
    public void getPaddingAppts(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        final String startTime = format.format(new Date(start));
        final String endTime = format.format(new Date(end));
        observable(agendaService.getPaddingAppts(startTime, endTime))
                .subscribe(new Action1<List<Appointment>>() {
                    @Override
                    public void call(List<Appointment> response) {

                        if (response != null) {
                            Log.e("getPaddingAppts ", "start ="+ startTime+"  "+response.size());
                            _view.responsePaddingAppts(response);
                        }


                    }
                });
    }


    /**
     * Calls the WithMemo stats endpoint rather than getApptStats. When ignoreProviderAndTreatRoom
     * is true, both filters are sent as empty strings. Otherwise both lists must be non-null,
     * because they are iterated.
     */
    public void getApptsStats(long start, long end, boolean ignoreProviderAndTreatRoom,
                              List<Long> providerids, List<Long> treatroomids, boolean withMemo) {


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        final String startTime = format.format(new Date(start));
        final String endTime = format.format(new Date(end));
        String providers = "";
        String treatrooms = "";
        if (!ignoreProviderAndTreatRoom) {
            for (Long providerid : providerids) {
                // A comma goes before every id except the first. For example, [3, 7] builds "3"
                // and then "3,7", and an empty list leaves "".
                if (!TextUtils.isEmpty(providers)) {
                    providers += ",";
                }
                providers += providerid;
            }
            for (Long treatroomid : treatroomids) {
                if (!TextUtils.isEmpty(treatrooms)) {
                    treatrooms += ",";
                }
                treatrooms += treatroomid;
            }

        }
        // withMemo is passed straight through as a query parameter.
        observable(agendaService.getApptStatsWithMemo(startTime, endTime, providers, treatrooms, withMemo))
                .subscribe(new Action1<ResponseData<HashMap<String, String>>>() {
                    @Override
                    public void call(ResponseData<HashMap<String, String>> response) {
                        if (response != null && response.getData() != null) {
                            _view.responseApptsStats(response.getData());
                        }

                    }
                });
    }




    /**
     * The id taken from the appointment picks the path. The view gets both the server's returned
     * copy and the instance that was sent. The reply is not null-checked here.
     */
    public void editAppt(final Appointment appointment) {

        observable(agendaService.editAppt(appointment.getId(), appointment))
                .subscribe(new Action1<Appointment>() {
                    @Override
                    public void call(Appointment appointment1) {
                        _view.responseAppt(appointment1, appointment);
                    }
                });
    }

    public void deleteAppt(final Appointment appointment) {

        // The body is typed Object, so any non-null reply counts as success and an empty reply
        // reports false.
        observable(agendaService.deleteAppt(appointment.getId(), appointment.getOfficeId()))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        _view.responseDelete(object != null);
                    }
                });
    }

    /**
     * A null wrapper sends null to the view. Otherwise the data is sent, which may itself be null.
     */
    public void confirmAppt(long appId) {

        observable(mAppointmentService.confirm(appId))
                .subscribe(new Action1<ResponseData<Appointment>>() {
                    @Override
                    public void call(ResponseData<Appointment> response) {
                        if (response != null) {
                            _view.responseModifyStatus(response.getData());
                        } else {
                            _view.responseModifyStatus(null);
                        }
                    }
                });


    }

    /**
     * status is sent under the key "appointmentAction". All three values are boxed to Long in the
     * body.
     */
    public void updateStatus(long officeId, long appId, long status) {
        Map<String, Long> bodyMap = new HashMap<>();
        bodyMap.put("appointmentId", appId);
        bodyMap.put("appointmentAction", status);
        bodyMap.put("officeId", officeId);

        observable(mAppointmentService.updateAppointmentAction(bodyMap))
                .subscribe(new Action1<ResponseData<Appointment>>() {
                    @Override
                    public void call(ResponseData<Appointment> response) {

                        if (response != null) {
                            _view.responseModifyStatus(response.getData());
                        } else {
                            _view.responseModifyStatus(null);
                        }
                    }
                });


    }

    /**
     * Sends the appointment's id, its officeId and all eight state flags as they currently stand
     * on the given object, so the caller must pass the appointment with the state to restore. A
     * null reply reaches the view as null.
     */
    public void appointmentStateUndo(Appointment appointment) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", appointment.getId());
        bodyMap.put("isCancelled", appointment.isCancelled());
        bodyMap.put("isConfirmed", appointment.isConfirmed());
        bodyMap.put("isCheckedIn", appointment.isCheckedIn());
        bodyMap.put("isPending", appointment.isPending());
        bodyMap.put("isSeated", appointment.isSeated());
        bodyMap.put("isFailed", appointment.isFailed());
        bodyMap.put("isCompleted", appointment.isCompleted());
        bodyMap.put("isCheckedOut", appointment.isCheckedOut());
        bodyMap.put("officeId", appointment.getOfficeId());


        observable(mAppointmentService.appointmentStateUndo(bodyMap))
                .subscribe(new Action1<ResponseData<Appointment>>() {
                    @Override
                    public void call(ResponseData<Appointment> response) {

                        if (response != null) {
                            _view.responseModifyStatus(response.getData());
                        } else {
                            _view.responseModifyStatus(null);
                        }
                    }
                });


    }

    /**
     * Both dates are converted with RestHelper.getDateString, and officeid goes through
     * String.valueOf because the body map holds only strings (12 becomes "12"). flag is not sent.
     * It is handed back unchanged with the schedules.
     */
    public void getSchedule(final int flag, long officeid, Date start, Date end) {

        Map<String, String> map = new HashMap<>();
        String startTime = RestHelper.getDateString(start);
        String endTime = RestHelper.getDateString(end);
        map.put("officeId", String.valueOf(officeid));
        map.put("startDate", startTime);
        map.put("endDate", endTime);
        observable(agendaService.getSchedule(map))
                .subscribe(new Action1<List<Schedule>>() {
                    @Override
                    public void call(List<Schedule> responseData) {
                        if (responseData != null) {
                            _view.responseSchedule(flag, responseData);
                        }
                    }

                });


    }

    /**
     * The whole wrapper is forwarded, not just its data, and a null reply becomes null.
     */
    public void getMedals(MedalRequestParam requestParam) {
        observable(mAppointmentService.getMedals(requestParam))
                .subscribe(new Action1<ResponseData<PageWrap<Medal>>>() {
                    @Override
                    public void call(ResponseData<PageWrap<Medal>> medalPageWrap) {
                        if (medalPageWrap != null) {
                            _view.responseMedals(medalPageWrap);
                        } else {
                            _view.responseMedals(null);
                        }
                    }
                });

    }

    /**
     * Sends {"type": type} and forwards the raw reply, or null, to the view.
     */
    public void closeMedalPopOut(String type) {
        HashMap map = new HashMap();
        map.put("type", type);

        observable(mAppointmentService.closeMedalPopOut(map))
                .subscribe(new Action1<ResponseData>() {
                    @Override
                    public void call(ResponseData medalPageWrap) {
                        if (medalPageWrap != null) {
                            _view.closeMedalPopOut(medalPageWrap);
                        } else {
                            _view.closeMedalPopOut(null);
                        }
                    }
                });

    }


    /**
     * Same flow as getAppts, plus the withMemo flag, which lets the server include memos in the
     * returned items.
     */
    public void getApptsWithMemo(final List<Integer> operys, long start, long end, boolean withMemo) {

        ApptBoardEventBuilder.schedulefilter();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        final String startTime = format.format(new Date(start));
        final String endTime = format.format(new Date(end));
        observable(agendaService.getApptsWithMemo(startTime, endTime,null,withMemo))
                .subscribe(new Action1<ResponseData<PageWrap<Appointment>>>() {
                    @Override
                    public void call(ResponseData<PageWrap<Appointment>> response) {


                        if(response!=null&&response.getData()!=null){
                            _view.responseAppts(operys,  response.getData().items);
                        }

                    }
                });
    }

    /**
     * The memo id is boxed to a Long in the raw map body.
     */
    public void invalidMemo(long memoID) {
        HashMap map = new HashMap();
        map.put("id", memoID);
        observable(agendaService.invalidMemo(map))
                .subscribe(new Action1<ResponseData<HashMap<String, Boolean>>>() {
                    @Override
                    public void call(ResponseData<HashMap<String, Boolean>> map) {
                        if (map != null && map.getData() != null) {
                            // Passes the "success" entry of the reply data. A null response, null
                            // data or missing entry is reported as false.
                            _view.responseInvalidSchedule(Boolean.TRUE.equals(map.getData().get("success")));
                        } else {
                            _view.responseInvalidSchedule(false);
                        }

                    }
                });
    }


    /**
     * Only the id is sent. doctorName and officeName are handed back to the view with the memo. A
     * null reply skips the view, and null data is still forwarded.
     */
    public void getMemoDetail(final long memoID, final String doctorName, final String officeName) {
        HashMap map = new HashMap();
        map.put("id", memoID);
        observable(agendaService.getMemoDetail(map))
                .subscribe(new Action1<ResponseData<Memo>>() {
                    @Override
                    public void call(ResponseData<Memo> map) {
                        if (map != null) {
                            _view.responseMemoDetail(map.getData(), doctorName, officeName);
                        }
                    }
                });
    }

    /**
     * On a non-null doctor, the view is told first and then Session stores the provider. On null,
     * the view gets null and Session keeps whatever provider it held before.
     */
    public void getProvider(){

        observable(mPresetService.getProvider())
                .subscribe(new Action1<Doctor>() {
                    @Override
                    public void call(Doctor doctor) {
                        if(doctor!=null)
                        {
                            _view.responseProvider(doctor);
                            Session.getInstance(_context).setProvider(doctor);
                        }
                        else
                        {
                            _view.responseProvider(null);
                        }
                    }
                });

    }

}
