package cn.zenrorel.imlib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that the IM engine uses for its frames, its stored messages and its caches.
 */
public class GSONUtil {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }

    public static String toJsonString(Object object) {
        return buildGson().toJson(object);
    }
}
