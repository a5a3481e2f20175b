/*
 * An event pairing a type string with a guide View, both supplied through the constructor.
 */
package cn.zenrorel.eky.event;

import android.view.View;

public class HomeGuideEvent {
    public String type;
    public View guideView;

    public HomeGuideEvent(String type, View guideView) {
        this.type = type;
        this.guideView = guideView;
    }
}
