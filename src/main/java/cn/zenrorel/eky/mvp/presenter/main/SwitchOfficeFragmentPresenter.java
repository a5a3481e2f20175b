/*
 * Sends office-switch requests through LoginService and loads permissions, staff, work times and
 * the provider through PresetService. Each method is a separate subscription whose result goes to
 * the matching view callback. The only exception is getProvider, which stores the fetched Doctor
 * in Session instead of informing the view. The methods share no state beyond the two services
 * built in the constructor, and this code imposes no call order.
 */
package cn.zenrorel.eky.mvp.presenter.main;

import cn.zenrorel.eky.mvp.model.main.LoginService;
import cn.zenrorel.eky.mvp.view.main.SwitchOfficeFragmentView;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.model.preset.PresetService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.util.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SwitchOfficeFragmentPresenter extends XPresenter<SwitchOfficeFragmentView> {

    LoginService mLoginService;
    PresetService mPresetService;
    public SwitchOfficeFragmentPresenter(SwitchOfficeFragmentView view) {
        super(view);

        mLoginService = ServiceFactory.getService(_context, LoginService.class);
        mPresetService = ServiceFactory.getService(_context, PresetService.class);
    }

    /**
     * All six values go into a form map under keys exactly as written, including lower-case userid
     * next to camel-case tenantId. Renaming any key changes the request that is sent.
     */
    public void switchOffice(String source,String userId, String tenantId, String suid, String officeId, String ticket) {

        Map<String, String> maps = new HashMap<>();
        maps.put("source", source);
        maps.put("userid", userId);
        maps.put("tenantId", tenantId);
        maps.put("suid", suid);
        maps.put("officeId", officeId);
        maps.put("ticket", ticket);

        observable(mLoginService.switchSassAccountOffice(maps)).subscribe(new Action1<ResponseData<LoginInfo>>() {
            @Override
            public void call(ResponseData<LoginInfo> loginResultResponseData) {

                if(loginResultResponseData != null && loginResultResponseData.getData() != null) {
                    // Unlike the other callbacks, this passes the whole ResponseData wrapper, not
                    // just its data, once both are non-null.
                    _view.responseSwitchOffice(loginResultResponseData);
                }else {
                    _view.responseSwitchOffice(null);
                }
            }
        });
    }

    public void getPermission() {

        observable(mPresetService.getPermission()).subscribe(new Action1<ResponseData<List<String>>>() {
            @Override
            public void call(ResponseData<List<String>> doctorPermissionResponseData) {

                if(doctorPermissionResponseData != null && doctorPermissionResponseData.getData() != null) {
                    _view.responsePermission(doctorPermissionResponseData.getData());
                }else {
                    _view.responsePermission(null);
                }
            }
        });
    }


    public void getStaff() {

        // getStaffs yields a bare list rather than a ResponseData wrapper, so only the list itself
        // is null-checked.
        observable(mPresetService.getStaffs()).subscribe(new Action1<List<Doctor>>() {

            @Override
            public void call(List<Doctor> recipes) {

                if(recipes != null) {
                    _view.responseStaff(recipes);
                }else {
                    _view.responseStaff(null);
                }
            }
        });
    }

    public void getWorkTimes() {
        // As in getPermission, a null response and null data both collapse to a single null for
        // the view.
        observable(mPresetService.getWorkTimes()).subscribe(new Action1<ResponseData<List<WorkTime>>>() {
            @Override
            public void call(ResponseData<List<WorkTime>> workTimeResponseData) {

                if(workTimeResponseData != null && workTimeResponseData.getData() != null) {
                    _view.responseWorkTimes(workTimeResponseData.getData());
                }else {
                    _view.responseWorkTimes(null);
                }
            }
        });
    }

    public void getProvider() {

        observable(mPresetService.getProvider()).subscribe(new Action1<Doctor>() {
            @Override
            public void call(Doctor doctor) {

                // A null provider leaves the Session unchanged, and the view is not told either
                // way.
                if(doctor != null) {
                    Session.getInstance(_context).setProvider(doctor);
                }
            }
        });
    }

}
