// Stand-in for the SensorsData SA SDK runtime aspects (not served by any registry): the click advice does nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class AdapterViewOnItemClickListenerAspectj {
    private static final AdapterViewOnItemClickListenerAspectj INSTANCE = new AdapterViewOnItemClickListenerAspectj();

    public static AdapterViewOnItemClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onItemClickAOP(JoinPoint joinPoint) throws Throwable {
    }
}
