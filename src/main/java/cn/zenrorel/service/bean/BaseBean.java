/*
 * Base for beans that are both data-binding observable and serializable. They turn themselves into
 * JSON with the project's Gson, and clone or copy through a JSON round trip.
 */
package cn.zenrorel.service.bean;

import androidx.databinding.BaseObservable;

import cn.zenrorel.service.util.GSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBean extends BaseObservable implements Serializable {

    private String stubJson = "{}";

    public String getStubJson() {
        return stubJson;
    }

    public void setStubJson(String stubJson) {
        this.stubJson = stubJson;
    }

    public String toJsonString() {
        return GSONUtil.buildGson().toJson(this);
    }

    public JSONObject toJSONObject() {
        try {
            // Returns null when the Gson output cannot be parsed as a JSON object.
            return new JSONObject(toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Serializes and deserializes into a new instance of the runtime class, so any field the
        // Gson instance does not write comes back at its default.
        return GSONUtil.buildGson().fromJson(toJsonString(), this.getClass());
    }

    public Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException error) {
            try {
                // This fallback needs a public no-argument constructor; otherwise copy returns
                // null.
                return this.getClass().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }

}
