/*
 * Loads a user's identity certification together with the profile templates and shows the pair
 * behind a progress indicator. Observable.zip waits for both requests, and the combiner copies a
 * missing job from the templates before packing both into a Zip. The chain runs on an io thread,
 * delivers on the main thread and is tied to the view's lifecycle through bindView. A null Zip
 * from the combiner is handled as a failure by calling onError directly.
 */
package cn.zenrorel.service.mvp.presenter.user;

import android.text.TextUtils;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Template;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.core.IdentityService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.user.IdentityView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class IdentityPresenter extends XPresenter<IdentityView> {

    private IdentityService mIdentityService;


    public IdentityPresenter(IdentityView view) {
        super(view);

        mIdentityService = Creator.getInstance(_context).createWithToken(IdentityService.class);

    }

    /**
     * Progress is shown in onStart. It is dismissed with true only when onCompleted arrives
     * without an earlier null Zip. A null Zip or a stream error dismisses it with false, once.
     */
    public void getdentity(String id) {
        Observable.zip(mIdentityService.getCertification(id), mIdentityService.getProfileTemplates(), new Func2<ResponseData<PersonalCertification>, ResponseData<PageWrap<Template>>, Zip>() {
            @Override
            public Zip call(ResponseData<PersonalCertification> personalCertificationResponseData, ResponseData<PageWrap<Template>> pageWrapResponseData) {
                PersonalCertification personalCertification = null;
                List<Template> templates = pageWrapResponseData.getData().items;
                // Returns null when the certification data or the template list is missing, and
                // the subscriber turns that into a failed load.
                if (personalCertificationResponseData.getData() != null && templates != null) {
                    personalCertification = personalCertificationResponseData.getData();
                    // Fall back to the first template job when none is set
                    if (TextUtils.isEmpty(personalCertification.getJob()))
                        for (Template template : templates) {
                            if (!TextUtils.isEmpty(template.getJob())) {
                                personalCertification.setJob(template.getJob());
                                break;
                            }
                        }

                    return new Zip(personalCertification, templates);
                }


                return null;
            }
        }).compose(_view.<Zip>bindView())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Zip>() {
                    // Set before the manual onError call so that the completion zip sends
                    // afterwards does not also dismiss the progress as a success.
                    private boolean mFailed;

                    @Override
                    public void onCompleted() {
                        if (!mFailed)
                            _view.dismissProgress(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        _view.dismissProgress(false);
                    }

                    @Override
                    public void onNext(Zip zip) {
                        if (zip != null)
                            _view.getIdentity(zip.mPersonalCertification, zip.mTemplates);
                        else {
                            mFailed = true;
                            onError(null);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        _view.showProgress();
                    }
                });


    }

    /**
     * A non-static inner pair that only carries both zipped results from the combiner to onNext.
     */
    class Zip {
        PersonalCertification mPersonalCertification;

        List<Template> mTemplates;

        public Zip(PersonalCertification personalCertification, List<Template> templates) {

            mPersonalCertification = personalCertification;
            mTemplates = templates;
        }
    }

}
