/*
 * Connects ProfileFragment's annotated view fields and click handlers to an inflated layout. bind
 * looks up each id in source through the finder, casts it to the field's declared type and stores
 * it. For ids that also have a handler, it attaches a listener that calls the matching fragment
 * method. Some ids get only a field and some only a listener. unbind clears the same nineteen
 * fields that bind assigns, and the listeners stay on the views.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.eky.R;

/**
 * T may be any ProfileFragment subtype; the package-private fields and handlers it touches are
 * reachable because this class sits in the fragment's package.
 */
public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so bind stops with an error as soon as one id is
     * absent from source; the quoted text names the field or method that needed the view and
     * appears in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each id that needs both a field and a listener, so one lookup serves both.
        View view;
        // castView checks the found view against the field's type, so a layout whose photo id is
        // not an ImageView fails here at bind time rather than later at first use.
        target._photo = finder.castView((View) finder.findRequiredView(source, R.id.photo, "field '_photo'"), R.id.photo, "field '_photo'");
        target._name = finder.castView((View) finder.findRequiredView(source, R.id.name, "field '_name'"), R.id.name, "field '_name'");
        // The field is typed View, so the lookup is stored with a plain cast and no castView
        // check.
        target.iv_certify = (View) finder.findRequiredView(source, R.id.iv_certify, "field 'iv_certify'");
        target._companyName = finder.castView((View) finder.findRequiredView(source, R.id.company_name, "field '_companyName'"), R.id.company_name, "field '_companyName'");
        target.tv_other_company = finder.castView((View) finder.findRequiredView(source, R.id.tv_other_company, "field 'tv_other_company'"), R.id.tv_other_company, "field 'tv_other_company'");
        target._arrowCompany = finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow_company, "field '_arrowCompany'"), R.id.iv_arrow_company, "field '_arrowCompany'");
        target._arrowCompanyNum = finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow_company_num, "field '_arrowCompanyNum'"), R.id.iv_arrow_company_num, "field '_arrowCompanyNum'");
        // The description names both the field and the method because this single lookup serves
        // both; a missing view reports both names at once.
        view = finder.findRequiredView(source, R.id.mine_entered, "field '_mineEntered' and method 'onMineEntered'");
        target._mineEntered = finder.castView(view, R.id.mine_entered, "field '_mineEntered'");
        // The debouncing wrapper ignores a tap that arrives while an earlier debounced click is
        // still pending, so a quick double tap does not start the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // target is final so the anonymous listener can capture it; as a result, the
                // listener holds the fragment for as long as the view keeps the listener.
                target.onMineEntered();
            }
        });
        view = finder.findRequiredView(source, R.id.fav, "field '_fav' and method 'onFavClicked'");
        target._fav = finder.castView(view, R.id.fav, "field '_fav'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFavClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.setting, "field '_setting' and method 'onSettingClicked'");
        target._setting = finder.castView(view, R.id.setting, "field '_setting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSettingClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mine_info, "field '_mineInfo' and method 'onMyHomePageClicked'");
        target._mineInfo = finder.castView(view, R.id.mine_info, "field '_mineInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMyHomePageClicked();
            }
        });
        // Typed View like iv_certify, so no castView; the card's own close button is wired
        // separately to onCloseIdentity further down.
        target.rl_identity = (View) finder.findRequiredView(source, R.id.rl_identity, "field 'rl_identity'");
        view = finder.findRequiredView(source, R.id.tv_identity, "field 'tv_identity' and method 'onIdentity'");
        target.tv_identity = finder.castView(view, R.id.tv_identity, "field 'tv_identity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onIdentity();
            }
        });
        // yinzi and medals_count show the texts that getMedalList sets, and open the factor and
        // medal list screens when tapped.
        view = finder.findRequiredView(source, R.id.yinzi, "field 'yinzi' and method 'onYinZiClicked'");
        target.yinzi = finder.castView(view, R.id.yinzi, "field 'yinzi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onYinZiClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.medals_count, "field 'medalsCount' and method 'onMedalClicked'");
        target.medalsCount = finder.castView(view, R.id.medals_count, "field 'medalsCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMedalClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.ca_manage, "field '_caManage' and method 'onCaManageClicked'");
        target._caManage = finder.castView(view, R.id.ca_manage, "field '_caManage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCaManageClicked();
            }
        });
        // These two labels only display recommend state; the tap target for that area is
        // mine_recommend, which is wired below without a field.
        target._recommendGet = finder.castView((View) finder.findRequiredView(source, R.id.recommend_get, "field '_recommendGet'"), R.id.recommend_get, "field '_recommendGet'");
        target._tvIsRecommend = finder.castView((View) finder.findRequiredView(source, R.id.is_recommend, "field '_tvIsRecommend'"), R.id.is_recommend, "field '_tvIsRecommend'");
        // The field is typed View; the same update_account_wrap id is also reached through
        // mUpdateAccountWrap by the other injector, so both fields point at one view.
        view = (View) finder.findRequiredView(source, R.id.update_account_wrap, "field '_updateAccountWrap' and method 'onUpGradeClicked'");
        target._updateAccountWrap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onUpGradeClicked();
            }
        });
        // From here on each id gets only a listener, so there is no field to set here and none to
        // clear in unbind.
        view = (View) finder.findRequiredView(source, R.id.info_wrap, "method 'onPersonalInfoClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPersonalInfoClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.company_info, "method 'onCompanyInfoClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCompanyInfoClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.hexiaojilu, "method 'onhexiaojiluClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onhexiaojiluClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mine_post, "method 'onMinePostClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMinePostClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.feedback, "method 'onFeedbackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFeedbackClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mine_hongbao, "method 'onHongBaoClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onHongBaoClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mine_recommend, "method 'onMineRecommendClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMineRecommendClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mine_store, "method 'onStoreClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onStoreClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mine_integral, "method 'onMineIntegral'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMineIntegral();
            }
        });
        // iv_close hides the identity card and close hides the account upgrade strip; both only
        // change visibility in the fragment.
        view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onCloseIdentity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCloseIdentity();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.close, "method 'onUpGradeCloseClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onUpGradeCloseClicked();
            }
        });
    }

    /**
     * Nulls exactly the nineteen fields bind assigned, so the fragment stops referencing these
     * views; listener-only ids have nothing to clear, and the listeners themselves remain attached
     * to their views.
     */
    @Override public void unbind(T target) {
        target._photo = null;
        target._name = null;
        target.iv_certify = null;
        target._companyName = null;
        target.tv_other_company = null;
        target._arrowCompany = null;
        target._arrowCompanyNum = null;
        target._mineEntered = null;
        target._fav = null;
        target._setting = null;
        target._mineInfo = null;
        target.rl_identity = null;
        target.tv_identity = null;
        target.yinzi = null;
        target.medalsCount = null;
        target._caManage = null;
        target._recommendGet = null;
        target._tvIsRecommend = null;
        target._updateAccountWrap = null;
    }
}
