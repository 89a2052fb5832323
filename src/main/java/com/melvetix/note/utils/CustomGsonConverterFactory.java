package com.melvetix.note.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.melvetix.note.base.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 转换器。服务器出错时（code 不是 200）data 的结构常与成功时不同，例如 [] 或 ""，
 * 这时去掉 data 只解析 code 和 msg，让 NetHelper 能照常提示 msg，而不是变成解析异常。
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory delegate;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.delegate = GsonConverterFactory.create(gson);
    }

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        if (!BaseResponse.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
            return delegate.responseBodyConverter(type, annotations, retrofit);
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonElement json = JsonParser.parseString(value.string());
                    if (json.isJsonObject()) {
                        JsonObject obj = json.getAsJsonObject();
                        JsonElement code = obj.get("code");
                        if (code != null && code.isJsonPrimitive() && code.getAsInt() != 200) {
                            obj.remove("data");
                        }
                    }
                    return adapter.fromJsonTree(json);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
