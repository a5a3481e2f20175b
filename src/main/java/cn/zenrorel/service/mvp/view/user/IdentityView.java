/*
 * A progress-aware view receives a personal certification record together with its list of
 * Template entries in one callback.
 */
package cn.zenrorel.service.mvp.view.user;

import cn.zenrorel.service.bean.Template;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.mvp.ProgressView;

import java.util.List;

public interface IdentityView extends ProgressView {
    void getIdentity(PersonalCertification uid, List<Template> teamplates);
}
