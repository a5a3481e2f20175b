/*
 * Opens a category browser built on the shared choose-product base, using ProductListFragment for
 * each category and ProductSearchFragment for search. onCreate loads the category list from the
 * session, and the fl_next view is hidden once the view exists.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/workflow/ProductCategoryFragment")
public class ProductCategoryFragment extends InOutOrderBaseChooseProductFragment {

    /**
     * No arguments are passed, so the screen depends only on the session's stored categories.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, ProductCategoryFragment.class, null, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = Session.getInstance(context).getNewProductCategories();
    }

    @Override
    protected String initFragmentName() {
        return ProductListFragment.class.getName();
    }

    @Override
    protected String getSearchFragmentName() {
        return ProductSearchFragment.class.getName();
    }

    @Override
    protected void onNextClick() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fl_next.setVisibility(View.GONE);
    }
}
