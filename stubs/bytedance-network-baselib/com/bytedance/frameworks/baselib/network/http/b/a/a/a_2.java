package com.bytedance.frameworks.baselib.network.http.b.a.a;

import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.r;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's network base library (not served): the gson converter of any type. */
public final class a_2 extends com.bytedance.retrofit2.f.a_2 {
    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    public static a_2 a() {
        return new a_2(new Gson());
    }

    @Override
    public Converter<h, ?> responseBodyConverter(Type type, Annotation[] annotations, r retrofit) {
        return body -> {
            try (Reader reader = new InputStreamReader(body.G_(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, type);
            }
        };
    }

    @Override
    public Converter<?, f> requestBodyConverter(Type type, Annotation[] annotations, r retrofit) {
        return value -> new f("application/json; charset=UTF-8", gson.toJson(value, type).getBytes(StandardCharsets.UTF_8));
    }
}
