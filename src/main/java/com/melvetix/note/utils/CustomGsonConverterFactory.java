/*
 * Provides Retrofit's converter factory, backed by a Gson instance with default settings.
 */
package com.melvetix.note.utils;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 转换器：接口返回的 JSON 按 bean 的字段名解析。
 */
public class CustomGsonConverterFactory {

    public static Converter.Factory create() {
        return GsonConverterFactory.create(new Gson());
    }
}
