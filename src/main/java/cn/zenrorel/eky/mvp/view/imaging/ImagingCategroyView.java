/*
 * Callback that delivers one ImagingCategory object to its view, even though the parameter name is
 * plural.
 */
package cn.zenrorel.eky.mvp.view.imaging;

import cn.zenrorel.service.bean.ImagingCategory;
import cn.zenrorel.service.mvp.View;

public interface ImagingCategroyView extends View{
    void responseCategroys(ImagingCategory categroys);
}
