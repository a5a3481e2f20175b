/*
 * Runs the post-login loads one after another through a MultiRestFetcher: presets first, then app
 * configuration, then the doctor list. When all three have answered, the combined result is
 * unpacked into the shared Session, and a single wrapper carrying true is published to this
 * fetcher's own view. The slot indexes 0, 1 and 2 in the constructor's callback follow the wrapper
 * order in go, so reordering one without the other breaks the casts.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.common.bean.system.Config;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Session;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoginPostThingsFetcher extends Fetcher<DataWrapper> {

    final MultiRestFetcher _fetcher = new MultiRestFetcher();
    final Context _context;
    final DoctorsFetcher doctorsFetcher;
    final AppConfigFetcher appConfigFetcher;
    final LoginPostConfigurationInfoFetcher loginPostConfigurationInfoFetcher;
    String _appKey;
    String _secretKey;

    public LoginPostThingsFetcher(Context context,String appKey,String secretKey) {
        // Stores the application context, which outlives any single screen, for the child fetchers
        // and the Session lookups.
        _context = context.getApplicationContext();
        doctorsFetcher = new DoctorsFetcher(_context);
        appConfigFetcher = new AppConfigFetcher(_context);
        _appKey = appKey;
        _secretKey = secretKey;
        loginPostConfigurationInfoFetcher = new LoginPostConfigurationInfoFetcher(_context);
        _fetcher.takeView(new View<DataWrapper<DataWrapper[]>>() {
            @Override
            public void onData(Fetcher<DataWrapper<DataWrapper[]>> fetcher, DataWrapper<DataWrapper[]> data) {
                DataWrapper dataWrapper = obtainDataWrapper();
                Session session  = Session.getInstance(_context);
                // A null slot means that fetcher produced no parsed data, and the matching Session
                // value is left as it was.
                if(data.data[0].data != null) {
                    List<Preset> presets = (List<Preset>) data.data[0].data;
                    Session.getInstance(_context).setPresets(presets);
                }

                if(data.data[1].data != null) {
                    Config config = (Config) data.data[1].data;
                    Session.getInstance(_context).setConfig(config);
                }

                if(data.data[2].data != null) {
                    // The doctor list is stored as the string form of the parsed data and is read
                    // back through getDoctors(false).
                    session.setDoctors(data.data[2].data.toString());
                    if(session.getDoctors(false) != null && !session.getDoctors(false).isEmpty()) {
                        // The current doctor becomes the first doctor in the stored list.
                        session.setCurrentDoctor(session.getDoctors(false).get(0).toJsonString());
                        Doctor doctorAdd = null;
                        // The loop has no break, so if several doctors match the self id the last
                        // one wins. With no match the first doctor is used, so the appointment
                        // list always holds exactly one doctor.
                        for (Doctor doctor:session.getDoctors(false)) {
                            if(session.getSelfDoctorId() == doctor.getId()) {
                                doctorAdd = doctor;
                            }
                        }
                        if(doctorAdd == null) {
                            doctorAdd = session.getDoctors(false).get(0);
                        }
                        List<Doctor> apptDt = new ArrayList<>();
                        apptDt.add(doctorAdd);
                        session.setApptDoctors(apptDt);

                    }
                }
                // Published as true whether or not any slot had data.
                dataWrapper.data = true;
                publish(dataWrapper);
            }
        });
    }

    public void go() {
        _fetcher.go(new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                loginPostConfigurationInfoFetcher.get();
            }

            @Override
            public RestFetcher fetcher() {
                return loginPostConfigurationInfoFetcher;
            }
        }, new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                // The current time in milliseconds is sent along with the app key and the secret
                // key.
                appConfigFetcher.get(_appKey,_secretKey, Calendar.getInstance().getTimeInMillis());
            }

            @Override
            public RestFetcher fetcher() {
                return appConfigFetcher;
            }
        }, new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                doctorsFetcher.go();
            }

            @Override
            public RestFetcher fetcher() {
                return doctorsFetcher;
            }
        });
    }

    public boolean isRequesting() {
        return _fetcher.isRequesting();
    }

    public void cancel() {
        _fetcher.cancel();
    }
}
