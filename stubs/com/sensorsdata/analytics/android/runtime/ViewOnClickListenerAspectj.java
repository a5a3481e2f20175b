// Stand-in for the SensorsData SA SDK runtime aspects (not served by any registry): the click advice does nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onViewClickAOP(JoinPoint joinPoint) throws Throwable {
    }

    public void onButterknifeClickAOP(JoinPoint joinPoint) {
    }
}
