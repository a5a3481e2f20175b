/*
 * Base for the JSON-backed beans: it serializes any subclass with the Gson instance built by
 * GSONUtil and derives JSONObject form, clones, copies and toString output from that same JSON
 * text.
 */
package cn.zenrorel.common.bean;

import cn.zenrorel.service.util.GSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base bean
 */
public abstract class BaseBean implements Serializable {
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
		JSONObject object = null;
		try {
			// Returns null instead of throwing when the Gson output fails to parse as a JSON
			// object.
			object = new JSONObject(toJsonString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public Object clone() throws CloneNotSupportedException {
		// Deep copy by JSON round trip into the runtime class, so only fields that Gson writes and
		// reads survive the copy.
		return GSONUtil.buildGson().fromJson(toJsonString(), this.getClass());
	}

	public Object copy() {
		Object copy;
		try {
			copy = clone();
		} catch (CloneNotSupportedException e) {
			try {
				// If cloning fails, the fallback is a fresh empty instance, or null when there is
				// no usable no-argument constructor.
				copy = getClass().newInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
				copy = null;
			}
		}
		return copy;
	}

	public String toString() {
		return toJsonString();
	}

}
