/*
 * Creates CursorLoaders over the operations provider with id, name and isCustomized columns,
 * returning either every operation not marked deleted or a given set of operations looked up by
 * id.
 */
package cn.zenrorel.eky.loader;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import cn.zenrorel.eky.model.provider.Operations;

import java.util.HashSet;

public class OperationListLoader extends CursorLoader {
    public static final int INDEX_ID = 0;
    public static final int INDEX_NAME = 1;
    public static final int INDEX_IS_CUSTOMIZED = 2;
    private static final String[] PROJ = new String[]{
            "_id",
            "name",
            "isCustomized"
    };

    public OperationListLoader(Context context) {
        super(context);

        setUri(Operations.CONTENT_URI);
        setProjection(PROJ);
        setSelection("NOT deleted");
    }
    // 提供由ID列表获取手术名称列表的方法
    public OperationListLoader(Context context, HashSet<Long> ids){
        super(context);
        setUri(Operations.CONTENT_URI);
        setProjection(PROJ);
        String strIds = "";
        // Joins the ids with commas, so {3, 7} becomes "3,7" and the selection becomes "_id IN
        // (3,7)"; HashSet iteration decides the sequence, and deleted rows are not excluded.
        for (Long id: ids){
            if (!strIds.isEmpty()){
                strIds += ("," + id.toString());
            } else {
                strIds += id.toString();
            }
        }
        setSelection("_id IN (" + strIds + ")");
    }
}
