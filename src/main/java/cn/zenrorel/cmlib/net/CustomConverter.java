/*
 * Retrofit response-body converter that reads the whole body as a string and parses it with the
 * given Gson TypeAdapter.
 */
package cn.zenrorel.cmlib.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final com.google.gson.TypeAdapter<T> adapter;

    public CustomConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String msg = value.string();

        // An empty body yields null instead of a parse error, so callers get null for a blank
        // response.
        if (msg == null || TextUtils.isEmpty(msg)) {
            return null;
        }

        // The finally block closes the body even when parsing throws.
        try {
            return adapter.fromJson(msg);
        } finally {
            value.close();
        }
    }
}
