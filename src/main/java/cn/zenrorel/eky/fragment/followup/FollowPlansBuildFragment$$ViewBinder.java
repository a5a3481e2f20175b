/*
 * Connects the follow-up plan screen's layout to FollowPlansBuildFragment. bind looks up each
 * required view in the source and casts it into the fragment's matching field. It also attaches
 * debounced click listeners that call the fragment's handlers. unbind later clears the ten view
 * fields. The header view is both a field and a click target, while four wrapper views are looked
 * up only to receive click handlers.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class FollowPlansBuildFragment$$ViewBinder<T extends FollowPlansBuildFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The header view is looked up once and used for both the field cast and the click
        // listener, so the description string names both uses in the error raised when the view is
        // missing.
        view = finder.findRequiredView(source, R.id.header_info, "field 'mHeaderInfo' and method 'onHeadClicked'");
        target.mHeaderInfo = finder.castView(view, R.id.header_info, "field 'mHeaderInfo'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap cannot open the patient picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeadClicked();
            }
        });
        target.mTvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'"), R.id.tv_date, "field 'mTvDate'");
        target.mIvDateFlag = finder.castView(finder.findRequiredView(source, R.id.iv_date_flag, "field 'mIvDateFlag'"), R.id.iv_date_flag, "field 'mIvDateFlag'");
        target.mTvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'");
        target.mIvTypeFlag = finder.castView(finder.findRequiredView(source, R.id.iv_type_flag, "field 'mIvTypeFlag'"), R.id.iv_type_flag, "field 'mIvTypeFlag'");
        target.mTvBoard = finder.castView(finder.findRequiredView(source, R.id.tv_board, "field 'mTvBoard'"), R.id.tv_board, "field 'mTvBoard'");
        target.mIvBoardFlag = finder.castView(finder.findRequiredView(source, R.id.iv_board_flag, "field 'mIvBoardFlag'"), R.id.iv_board_flag, "field 'mIvBoardFlag'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.plan_container, "field 'mRecyclerView'"), R.id.plan_container, "field 'mRecyclerView'");
        target.nestview = finder.castView(finder.findRequiredView(source, R.id.nestview, "field 'nestview'"), R.id.nestview, "field 'nestview'");
        target.appBarLayout = finder.castView(finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'"), R.id.appBarLayout, "field 'appBarLayout'");
        // These four views are not stored in fields. Only their click listeners are attached,
        // sending taps to the type, date, template and add-node handlers.
        view = finder.findRequiredView(source, R.id.type_wrap, "method 'onTypeClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTypeClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.followup_time, "method 'onDateClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.board_wrap, "method 'onBoardClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBoardClick();
            }
        });
        view = finder.findRequiredView(source, R.id.config_wrap, "method 'onAddPlanClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPlanClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every reference taken in bind, so the fragment stops pointing at views of a
        // destroyed layout.
        target.mHeaderInfo = null;
        target.mTvDate = null;
        target.mIvDateFlag = null;
        target.mTvType = null;
        target.mIvTypeFlag = null;
        target.mTvBoard = null;
        target.mIvBoardFlag = null;
        target.mRecyclerView = null;
        target.nestview = null;
        target.appBarLayout = null;
    }
}
