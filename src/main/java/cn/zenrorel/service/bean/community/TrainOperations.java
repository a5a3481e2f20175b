/*
 * Wraps a list of operation entries, each with an icon URL, free flag, display name, schema,
 * drawable id and id.
 */
package cn.zenrorel.service.bean.community;

import java.util.List;

public class TrainOperations {

    public List<Operations> items;

    public static class Operations {

        public String iconUrl;
        public boolean free;
        public String displayName;
        public String schema;
        public int drawableId;
        public int id;
    }
}
