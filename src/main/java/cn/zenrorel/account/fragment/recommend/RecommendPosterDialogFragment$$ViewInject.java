/*
 * Copies views from an inflated layout into the fields of a RecommendPosterDialogFragment.
 * bindView asks the Finder for each view by its resource id under the given source and casts it to
 * the field's declared type. The fragment calls this through BindView.bindView right after
 * inflating its dialog layout, so the fields are set before any of them is read.
 */
package cn.zenrorel.account.fragment.recommend;

/**
 * One instance serves any RecommendPosterDialogFragment, since the target arrives as a parameter
 * and nothing is kept between calls.
 */
public class RecommendPosterDialogFragment$$ViewInject implements privivex.api.Bind<cn.zenrorel.account.fragment.recommend.RecommendPosterDialogFragment> {
	/**
	 * Each cast assumes the layout holds a view of that exact type under that id, so a mismatched
	 * widget type throws ClassCastException at binding time.
	 */
	public void bindView(cn.zenrorel.account.fragment.recommend.RecommendPosterDialogFragment t, java.lang.Object source, privivex.api.Finder finder) {
		t.mPosterContent = (android.widget.RelativeLayout) finder.findView(source, cn.zenrorel.account.R.id.poster_content);
		t.mTop = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.account.R.id.top);
		t.mCenter = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.account.R.id.center);
		t.mHeaderImage = (cn.zenrorel.core.widget.CornerImageView) finder.findView(source, cn.zenrorel.account.R.id.header_image);
		t.mUserName = (android.widget.TextView) finder.findView(source, cn.zenrorel.account.R.id.user_name);
		t.mUserPostionWrapper = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.account.R.id.user_postion_wrapper);
		t.mUserPostion = (android.widget.TextView) finder.findView(source, cn.zenrorel.account.R.id.user_postion);
		t.mNote = (android.widget.TextView) finder.findView(source, cn.zenrorel.account.R.id.note);
		t.mCode = (android.widget.ImageView) finder.findView(source, cn.zenrorel.account.R.id.code);
		t.mRecommendPrice = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.account.R.id.recommend_price);
		t.mRmb = (android.widget.ImageView) finder.findView(source, cn.zenrorel.account.R.id.rmb);
		t.mPrice = (android.widget.TextView) finder.findView(source, cn.zenrorel.account.R.id.price);
		t.mShareContentWrap = (android.widget.RelativeLayout) finder.findView(source, cn.zenrorel.account.R.id.share_content_wrap);
		t.mShareToCircle = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.account.R.id.share_to_circle);
		t.mShareToFriend = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.account.R.id.share_to_friend);
		t.mSave = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.account.R.id.save);
		t.mCancel = (android.widget.TextView) finder.findView(source, cn.zenrorel.account.R.id.cancel);
	}
}
