/*
 * Opens a product's detail screen. AppVersionCompat.run, keyed by the switch name
 * "saas_product_unit_op_enable_v1", picks between the "/product/detail" ARouter route, which
 * carries the id and the showEdit flag, and the ProductDetailFragment intent, which takes only the
 * id.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;

import cn.zenrorel.service.util.AppVersionCompat;

import com.alibaba.android.arouter.launcher.ARouter;

public class FragmentHelpProduct {
    /**
     * Same as the three-argument form with isShowEdit set to true.
     */
    public static void jump2Detail(Context context, int productId) {
       jump2Detail(context,productId,true);
    }
    public static void jump2Detail(Context context, int productId, boolean isShowEdit) {
        AppVersionCompat.run("saas_product_unit_op_enable_v1", () -> {
            ARouter.getInstance()
                    .build("/product/detail")
                    .withLong("id", productId)
                    .withBoolean("showEdit",isShowEdit)
                    .navigation();
            return null;
        }, () -> {
            // This route receives no edit flag, so isShowEdit has no effect here.
            context.startActivity(
                    ProductDetailFragment.buildPickIntent(context, productId)
            );
            return null;
        });
    }

}
