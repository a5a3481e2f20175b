/*
 * Fills ProfileFragment's m-prefixed view fields from the inflated layout by looking up each id
 * with finder.findView and casting it to that field's exact widget class. Many of these ids are
 * the same ones the ButterKnife binder uses, so one view is often reachable through two fields.
 * The fragment runs this through BindView.bindView right after ButterKnife.bind in onViewCreated.
 * Nothing here attaches listeners or clears fields.
 */
package cn.zenrorel.eky.fragment.main;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * Bound to ProfileFragment itself rather than a type parameter, so it writes the fragment's
 * package-private fields directly.
 */
public class ProfileFragment$$ViewInject implements Bind<ProfileFragment> {
    @Override
    public void bindView(ProfileFragment target, Object source, Finder finder) {
        // Each line uses a plain Java cast; if the layout holds a different widget class at that
        // id, a ClassCastException is thrown at this point.
        target.mInfoWrap = (CardView) finder.findView(source, R.id.info_wrap);
        target.mRlName = (LinearLayout) finder.findView(source, R.id.rl_name);
        target.mName = (TextView) finder.findView(source, R.id.name);
        target.mYinzi = (TextView) finder.findView(source, R.id.yinzi);
        target.mMedalsCount = (TextView) finder.findView(source, R.id.medals_count);
        target.mIvCertify = (ImageView) finder.findView(source, R.id.iv_certify);
        target.mIvArrow = (ImageView) finder.findView(source, R.id.iv_arrow);
        target.mPhoto = (CircleImageView) finder.findView(source, R.id.photo);
        target.mCompanyInfo = (LinearLayout) finder.findView(source, R.id.company_info);
        target.mCompanyName = (TextView) finder.findView(source, R.id.company_name);
        target.mIvArrowCompany = (ImageView) finder.findView(source, R.id.iv_arrow_company);
        target.mTvOtherCompany = (TextView) finder.findView(source, R.id.tv_other_company);
        target.mIvArrowCompanyNum = (ImageView) finder.findView(source, R.id.iv_arrow_company_num);
        target.mLlGrid = (LinearLayout) finder.findView(source, R.id.ll_grid);
        target.mMineHongbao = (RelativeLayout) finder.findView(source, R.id.mine_hongbao);
        target.mNewRedPackage = (ImageView) finder.findView(source, R.id.new_red_package);
        target.mMineIntegral = (LinearLayout) finder.findView(source, R.id.mine_integral);
        target.mPoint = (TextView) finder.findView(source, R.id.point);
        target.mMineStore = (LinearLayout) finder.findView(source, R.id.mine_store);
        target.mMinePost = (LinearLayout) finder.findView(source, R.id.mine_post);
        // updateGrid switches this wrap's divider mode depending on whether mLlGrid ends up shown.
        target.mMineWrap = (DividerLinearLayout) finder.findView(source, R.id.mine_wrap);
        target.mMineRecommend = (FrameLayout) finder.findView(source, R.id.mine_recommend);
        target.mIsRecommend = (TextView) finder.findView(source, R.id.is_recommend);
        target.mRecommendGet = (TextView) finder.findView(source, R.id.recommend_get);
        target.mRlIdentity = (RelativeLayout) finder.findView(source, R.id.rl_identity);
        target.mIvClose = (ImageView) finder.findView(source, R.id.iv_close);
        target.mTvIdentity = (TextView) finder.findView(source, R.id.tv_identity);
        target.mCaManage = (LinearLayout) finder.findView(source, R.id.ca_manage);
        // This field has no ButterKnife twin; only doGetSignState shows or hides it.
        target.mIvTimeOut = (ImageView) finder.findView(source, R.id.iv_time_out);
        target.mMineEntered = (ClickableTextView) finder.findView(source, R.id.mine_entered);
        target.mMineInfo = (ClickableTextView) finder.findView(source, R.id.mine_info);
        target.mFav = (ClickableTextView) finder.findView(source, R.id.fav);
        target.mHexiaojilu = (ClickableTextView) finder.findView(source, R.id.hexiaojilu);
        target.mFeedback = (ClickableTextView) finder.findView(source, R.id.feedback);
        target.mSetting = (ClickableTextView) finder.findView(source, R.id.setting);
        // Same id as the ButterKnife field _updateAccountWrap, so hiding one hides the other.
        target.mUpdateAccountWrap = (LinearLayout) finder.findView(source, R.id.update_account_wrap);
        target.mClose = (ImageView) finder.findView(source, R.id.close);
    }
}
