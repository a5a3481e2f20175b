/*
 * Carries a staff list under providers plus a job string, in the JSON shape of the sample below.
 * Each entry is a Bean that list widgets can label through getName.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.core.widget.inf.ListItemNameGet;

import java.io.Serializable;
import java.util.List;

public class Staff_V2 implements Serializable {
    //          "providers": [
    //            {
    //              "providerId": 110143,
    //              "department": null,
    //              "isDoctor": false,
    //              "title": null,
    //              "headId": -1
    //            },

    public List<Bean> providers;

    public String job;

    /**
     * Implements ListItemNameGet, so list widgets take the label from name. department and title
     * are typed Object, so any JSON value fits, including the null in the sample. headId starts at
     * -1, the same value the sample carries.
     */
    public static class Bean implements Serializable,ListItemNameGet {
        public int         providerId;
        public Object        department;
        public String        name;
        public boolean       isDoctor;
        public Object        title;
        public int           headId=-1;
        public String job;

        @Override
        public String getName() {
            return name;
        }
    }

}
