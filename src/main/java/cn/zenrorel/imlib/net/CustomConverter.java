/*
 * Converts a Retrofit response body into T. The whole body is read as a string, and an empty body
 * yields null. Any other text is decoded by the supplied Gson TypeAdapter, and the body is closed
 * in a finally block whether decoding succeeds or throws.
 */
package cn.zenrorel.imlib.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomConverter<T> implements Converter<ResponseBody,T>{
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public CustomConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        String response = value.string();
        if (response == null || TextUtils.isEmpty(response)){
            return null;
        }

        try {

            return adapter.fromJson(response);
        }
        finally {
            value.close();
        }

    }
}
