/*
 * Builds Gson instances whose String and primitive adapters tolerate bad input: unreadable numbers
 * and booleans become 0 or false instead of failing, and numbers and booleans are written as JSON
 * strings. The helpers build a fresh Gson on each call to convert objects to and from JSON text. A
 * further converter renders a BaseBean as a JSON string by overlaying its fields on its stub JSON.
 */
package cn.zenrorel.service.util;

import cn.zenrorel.service.bean.BaseBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSONUtil {
	/**
	 * serializeNulls writes null fields as null instead of leaving them out; the int, boolean,
	 * long and double registrations are keyed by the primitive classes.
	 */
	public static Gson buildGson() {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(String.class, new StringConverter());
		builder.registerTypeAdapter(int.class, new IntConverter());
		builder.registerTypeAdapter(boolean.class, new BooleanConverter());
		builder.registerTypeAdapter(long.class, new LongConverter());
        builder.registerTypeAdapter(double.class, new DoubleConverter());
		return builder.serializeNulls().create();
	}
	public static String toJsonString(Object ex) {
		String json = buildGson().toJson(ex);
		return json;
	}

	public static String BeanToString(Object ex) {
		return buildGson().toJson(ex);
	}

	public static <T> T StringToBean(Class<T> classType, String jsonString) {
        return buildGson().fromJson(jsonString, classType);
	}

	private static class StringConverter implements JsonSerializer<String>,
			JsonDeserializer<String> {
		@Override
		public JsonElement serialize(String src, Type typeOfSrc,
				JsonSerializationContext context) {

			if (src == null) {
				return new JsonPrimitive("");
			}
			return new JsonPrimitive(src.toString());
		}

		/**
		 * Any primitive is read as text, so 12 gives "12"; an object or array throws.
		 */
		@Override
		public String deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			return json.getAsJsonPrimitive().getAsString();
		}
	}

	private static class IntConverter implements JsonSerializer<Integer>,
			JsonDeserializer<Integer> {
		/**
		 * "12" gives 12, while "" or "abc" gives 0; the long and double converters fall back the
		 * same way.
		 */
		@Override
		public Integer deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			Integer result = 0;
			try {
				result = json.getAsInt();
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		public JsonElement serialize(Integer src, Type typeOfSrc,
				JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}

    private static class DoubleConverter implements JsonSerializer<Double>,
            JsonDeserializer<Double> {
        @Override
        public Double deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
            Double result = 0.0;
            try {
                result = json.getAsDouble();
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

	private static class BooleanConverter implements JsonSerializer<Boolean>,
			JsonDeserializer<Boolean> {
		/**
		 * Non-boolean primitives are parsed as text, so "TRUE" gives true while 1 or "yes" gives
		 * false; objects and arrays also give false.
		 */
		@Override
		public Boolean deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			Boolean result = false;
			try {
				result = json.getAsBoolean();
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		public JsonElement serialize(Boolean src, Type typeOfSrc,
				JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}

	private static class LongConverter implements JsonSerializer<Long>,
			JsonDeserializer<Long> {
		@Override
		public Long deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			Long result = 0L;
			try {
				result = json.getAsLong();
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		public JsonElement serialize(Long src, Type typeOfSrc,
				JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}

	private static class BaseBeanConverter implements
			JsonSerializer<BaseBean>, JsonDeserializer<BaseBean> {
		@Override
		public BaseBean deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			BaseBean result = null;
			try {
				json.getAsJsonObject();

			} catch (Exception e) {

			}
			return result;
		}
		/**
		 * The bean is output as an escaped string, not a nested object; null gives an empty
		 * string.
		 */
		@Override
		public JsonElement serialize(BaseBean src, Type typeOfSrc,
				JsonSerializationContext context) {
			if (src != null)
				return new JsonPrimitive(toStubJsonObject(src));
			else
				return new JsonPrimitive("");
		}
		/**
		 * Overwrites stub keys with the bean's own declared fields, not inherited ones, skipping
		 * transient, static, final, native and volatile fields and null values. BaseBean fields
		 * and lists of them use toJSONObject, primitives are copied, and other types are not
		 * written, so their stub values remain. Any exception, such as a generic argument that is
		 * not a plain class, yields an empty string.
		 */
		public String toStubJsonObject(BaseBean bean) {
			try {
				JSONObject json = new JSONObject(bean.getStubJson());

				Field f[] = bean.getClass().getDeclaredFields();
				for (Field field : f) {
					if (Modifier.isTransient(field.getModifiers())
							|| Modifier.isStatic(field.getModifiers())
							|| Modifier.isFinal(field.getModifiers())
							|| Modifier.isNative(field.getModifiers())
							|| Modifier.isVolatile(field.getModifiers()))
						continue;
					field.setAccessible(true);
					if (field.get(bean) == null)
						continue;
					String name = field.getName();
					Type type = field.getGenericType();
					Class<?> genericType = null;
					if (type != null && type instanceof ParameterizedType) {
						ParameterizedType in = (ParameterizedType) type;
						java.lang.reflect.Type[] tt = in
								.getActualTypeArguments();
						if (tt.length > 0) {
							genericType = (Class<?>) tt[0];
						}
					}
					// The list branch needs a declared type of List or a supertype of it; a field
					// declared as ArrayList does not match.
					if (BaseBean.class.isAssignableFrom(field.getType()))
						json.put(name,
								((BaseBean) field.get(bean)).toJSONObject());
					else if (field.getType().isAssignableFrom(List.class)
							&& genericType != null
							&& BaseBean.class.isAssignableFrom(genericType)) {
						List<BaseBean> list = (List<BaseBean>) field.get(bean);
						JSONArray array = new JSONArray();
						for (BaseBean b : list)
							array.put(b.toJSONObject());
						json.put(name, array);
					} else if (field.getType().isPrimitive()) {
						json.put(name, field.get(bean));
					}
				}
				return json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}
}
