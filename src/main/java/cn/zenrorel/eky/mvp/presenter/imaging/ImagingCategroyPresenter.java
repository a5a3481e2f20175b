/*
 * Loads the imaging category data from PhilipService and passes it to the view through
 * responseCategroys. The service is created once in the constructor through Creator's
 * token-carrying factory.
 */
package cn.zenrorel.eky.mvp.presenter.imaging;

import cn.zenrorel.eky.mvp.model.imaging.PhilipService;
import cn.zenrorel.eky.mvp.view.imaging.ImagingCategroyView;
import cn.zenrorel.service.bean.ImagingCategory;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class ImagingCategroyPresenter extends XPresenter<ImagingCategroyView> {

    PhilipService philipService;

    public ImagingCategroyPresenter(ImagingCategroyView view) {
        super(view);

        philipService = Creator.getInstance(_context).createWithToken(PhilipService.class);
    }

    public void getCategoryList()
    {
        Observable<ResponseData<ImagingCategory>> o= philipService.getCategoryList();

        observable(o).subscribe(new Action1<ResponseData<ImagingCategory>>() {
            @Override
            public void call(ResponseData<ImagingCategory> gs) {

                if(gs!=null)
                {
                    // The data is passed as it is and may itself be null. The view therefore gets
                    // null both when the response is null and when the response has no data.
                    _view.responseCategroys(gs.getData());
                }
                else
                {
                    _view.responseCategroys(null);
                }

            }
        });
    }
}
