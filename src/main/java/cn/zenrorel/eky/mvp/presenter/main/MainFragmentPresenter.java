/*
 * Requests the permission strings from PresetService and reports them to the view through
 * responsePermission. The service is obtained through ServiceFactory in the constructor.
 */
package cn.zenrorel.eky.mvp.presenter.main;

import cn.zenrorel.eky.mvp.view.main.MainFragmentView;
import java.util.List;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.ServiceFactory;
import cn.zenrorel.service.mvp.model.preset.PresetService;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import rx.functions.Action1;

public class MainFragmentPresenter extends XPresenter<MainFragmentView> {

    PresetService mPresetService;
    public MainFragmentPresenter(MainFragmentView view) {
        super(view);

        mPresetService = ServiceFactory.getService(_context,PresetService.class);
    }

    public void getPermission() {

        observable(mPresetService.getPermission()).subscribe(new Action1<ResponseData<List<String>>>() {
            @Override
            public void call(ResponseData<List<String>> doctorPermissionResponseData) {

                // Null is passed when either the response or its data is null, so the view gets
                // one failure signal for both cases.
                if(doctorPermissionResponseData != null && doctorPermissionResponseData.getData() != null) {
                    _view.responsePermission(doctorPermissionResponseData.getData());
                }else {
                    _view.responsePermission(null);
                }
            }
        });
    }
}
