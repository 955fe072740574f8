/*
 * Reads a service method's annotations once, when it is constructed: the verb and relative URL,
 * the role of each parameter, and how the result is handed back. The first call adapter factory
 * that accepts the return type decides this; without one, the return type must be b_2<T> or
 * Single<T>, and T is the body type. A parameter without a known annotation, or a @Field without
 * @FormUrlEncoded, throws IllegalArgumentException at construction. On each call, invoke builds a
 * c_2 request from the arguments and wraps it in an HttpCall, which hands the 2xx body back to
 * convert. convert chooses by body type in this order: Void closes the body; h with @Streaming is
 * left unread; the raw types keep the bytes; then the converter factories; then String; then Gson.
 * A body longer than a positive MaxLength throws IOException.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HEAD;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Header;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.HeaderMap;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/** One method of a service interface: how its arguments make a request and how its body converts. */
final class ServiceMethod {
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private enum Kind { QUERY, QUERY_MAP, FIELD, FIELD_MAP, HEADER, HEADER_MAP, HEADER_LIST, URL, BODY, MAX_LENGTH, ADD_COMMON_PARAM, EXTRA_INFO, NONE }

    final r retrofit;
    private final String name;
    private final String httpMethod;
    private final String relativeUrl;
    private final boolean formEncoded;
    final boolean streaming;
    private final Kind[] kinds;
    private final String[] names;
    private final boolean returnsSingle;
    final Type bodyType;
    private final Type[] parameterTypes;
    private final Annotation[] methodAnnotations;
    private final com.bytedance.retrofit2.c_2.a_2.Adapter<?> adapter;

    ServiceMethod(r retrofit, Method method) {
        this.retrofit = retrofit;
        this.name = method.getDeclaringClass().getSimpleName() + "." + method.getName();
        String verb = null;
        String url = null;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                verb = "GET";
                url = pick(((GET) annotation).value(), ((GET) annotation).a());
            } else if (annotation instanceof POST) {
                verb = "POST";
                url = pick(((POST) annotation).value(), ((POST) annotation).a());
            } else if (annotation instanceof HEAD) {
                verb = "HEAD";
                url = pick(((HEAD) annotation).value(), ((HEAD) annotation).a());
            }
        }
        if (verb == null) {
            throw new IllegalArgumentException(name + ": no HTTP method annotation");
        }
        httpMethod = verb;
        relativeUrl = url.isEmpty() ? null : url;
        formEncoded = method.isAnnotationPresent(FormUrlEncoded.class);
        streaming = method.isAnnotationPresent(Streaming.class);

        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        kinds = new Kind[parameterAnnotations.length];
        names = new String[parameterAnnotations.length];
        for (int i = 0; i < parameterAnnotations.length; i++) {
            kinds[i] = Kind.NONE;
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Query) {
                    kinds[i] = Kind.QUERY;
                    names[i] = pick(((Query) annotation).value(), ((Query) annotation).a());
                } else if (annotation instanceof Field) {
                    kinds[i] = Kind.FIELD;
                    names[i] = pick(((Field) annotation).value(), ((Field) annotation).a());
                } else if (annotation instanceof Header) {
                    kinds[i] = Kind.HEADER;
                    names[i] = pick(((Header) annotation).value(), ((Header) annotation).a());
                } else if (annotation instanceof QueryMap) {
                    kinds[i] = Kind.QUERY_MAP;
                } else if (annotation instanceof FieldMap) {
                    kinds[i] = Kind.FIELD_MAP;
                } else if (annotation instanceof HeaderMap) {
                    kinds[i] = Kind.HEADER_MAP;
                } else if (annotation instanceof Url) {
                    kinds[i] = Kind.URL;
                } else if (annotation instanceof Body) {
                    kinds[i] = Kind.BODY;
                } else if (annotation instanceof MaxLength) {
                    kinds[i] = Kind.MAX_LENGTH;
                } else if (annotation instanceof HeaderList) {
                    kinds[i] = Kind.HEADER_LIST;
                } else if (annotation instanceof AddCommonParam) {
                    kinds[i] = Kind.ADD_COMMON_PARAM;
                } else if (annotation instanceof ExtraInfo) {
                    kinds[i] = Kind.EXTRA_INFO;
                }
            }
            if (kinds[i] == Kind.NONE) {
                throw new IllegalArgumentException(name + ": parameter " + i + " has no annotation");
            }
            if ((kinds[i] == Kind.FIELD || kinds[i] == Kind.FIELD_MAP) && !formEncoded) {
                throw new IllegalArgumentException(name + ": @Field needs @FormUrlEncoded");
            }
        }

        parameterTypes = method.getGenericParameterTypes();
        methodAnnotations = method.getAnnotations();
        Type returnType = method.getGenericReturnType();
        com.bytedance.retrofit2.c_2.a_2.Adapter<?> found = null;
        for (com.bytedance.retrofit2.c_2.a_2 factory : retrofit.callAdapterFactories) {
            found = factory.get(returnType, methodAnnotations, retrofit);
            if (found != null) {
                break;
            }
        }
        adapter = found;
        if (adapter != null) {
            returnsSingle = false;
            bodyType = adapter.responseType();
            return;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(name + ": return type must be Call<T> (b_2<T>) or Single<T>");
        }
        Class<?> raw = (Class<?>) ((ParameterizedType) returnType).getRawType();
        if (raw != b_2.class && raw != Single.class) {
            throw new IllegalArgumentException(name + ": unsupported return type " + raw.getName());
        }
        returnsSingle = raw == Single.class;
        Type arg = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        bodyType = arg instanceof WildcardType ? ((WildcardType) arg).getUpperBounds()[0] : arg;
    }

    private static String pick(String value, String a) {
        return value.isEmpty() ? a : value;
    }

    Object invoke(Object[] args) {
        HttpCall<Object> call = new HttpCall<>(this, request(args), maxLength(args));
        if (adapter != null) {
            return adapter.adapt(call);
        }
        if (returnsSingle) {
            return Single.fromCallable(() -> call.execute().e());
        }
        return call;
    }

    private int maxLength(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (kinds[i] == Kind.MAX_LENGTH && args[i] != null) {
                return ((Number) args[i]).intValue();
            }
        }
        return 0;
    }

    private c_2 request(Object[] args) {
        String url = relativeUrl;
        for (int i = 0; i < args.length; i++) {
            if (kinds[i] == Kind.URL) {
                url = String.valueOf(args[i]);
            }
        }
        HttpUrl resolved = url == null ? retrofit.baseUrl : retrofit.baseUrl.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException(name + ": malformed URL " + url);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        List<com.bytedance.retrofit2.b.b_2> headers = new ArrayList<>();
        FormBody.Builder form = formEncoded ? new FormBody.Builder() : null;
        RequestBody body = null;
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            switch (kinds[i]) {
                case QUERY:
                    if (value != null) {
                        urlBuilder.addQueryParameter(names[i], String.valueOf(value));
                    }
                    break;
                case QUERY_MAP:
                    for (Map.Entry<?, ?> entry : entries(value)) {
                        urlBuilder.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                    break;
                case FIELD:
                    if (value != null) {
                        form.add(names[i], String.valueOf(value));
                    }
                    break;
                case FIELD_MAP:
                    for (Map.Entry<?, ?> entry : entries(value)) {
                        form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                    break;
                case HEADER:
                    if (value != null) {
                        headers.add(new com.bytedance.retrofit2.b.b_2(names[i], String.valueOf(value)));
                    }
                    break;
                case HEADER_MAP:
                    for (Map.Entry<?, ?> entry : entries(value)) {
                        headers.add(new com.bytedance.retrofit2.b.b_2(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
                    }
                    break;
                case HEADER_LIST:
                    if (value != null) {
                        for (Object header : (List<?>) value) {
                            com.bytedance.retrofit2.client.Header h = (com.bytedance.retrofit2.client.Header) header;
                            headers.add(new com.bytedance.retrofit2.b.b_2(h.getName(), h.getValue()));
                        }
                    }
                    break;
                case BODY:
                    if (value instanceof f) {
                        f own = (f) value;
                        body = RequestBody.create(own.a() == null ? null : MediaType.parse(own.a()), own.g());
                        break;
                    }
                    com.bytedance.retrofit2.d.f converted = value == null ? null : convertRequest(parameterTypes[i], value);
                    if (value instanceof RequestBody) {
                        body = (RequestBody) value;
                    } else if (converted != null) {
                        body = RequestBody.create(converted.a() == null ? null : MediaType.parse(converted.a()), converted.g());
                    } else if (value != null) {
                        body = RequestBody.create(JSON, GSON.toJson(value));
                    }
                    break;
                default:
                    break;
            }
        }
        if (form != null) {
            body = form.build();
        }
        if (body == null && "POST".equals(httpMethod)) {
            body = RequestBody.create(null, new byte[0]);
        }
        return new c_2.Builder().a(urlBuilder.build().toString()).a(headers).method(httpMethod, body).a();
    }

    private static List<Map.Entry<?, ?>> entries(Object map) {
        List<Map.Entry<?, ?>> entries = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /** The body of a 2xx answer as the method's type; bad JSON throws gson's JsonParseException. */
    Object convert(ResponseBody body, int maxLength) throws IOException {
        if (bodyType == Void.class) {
            body.close();
            return null;
        }
        MediaType type = body.contentType();
        if (bodyType == h.class && streaming) {
            return new StreamBody(body);
        }
        byte[] bytes = read(body, maxLength);
        if (bodyType == com.bytedance.retrofit2.body.ResponseBody.class) {
            f raw = new f(type == null ? null : type.toString(), bytes);
            return new com.bytedance.retrofit2.body.ResponseBody() {
                @Override
                public String a() {
                    return raw.a();
                }

                @Override
                public long b() {
                    return raw.b();
                }

                @Override
                public InputStream G_() {
                    return raw.G_();
                }
            };
        }
        if (bodyType == h.class || bodyType == f.class) {
            return new f(type == null ? null : type.toString(), bytes);
        }
        for (com.bytedance.retrofit2.f.a_2 factory : retrofit.converterFactories) {
            com.bytedance.retrofit2.f.a_2.Converter<h, ?> converter = factory.responseBodyConverter(bodyType, methodAnnotations, retrofit);
            if (converter != null) {
                return converter.convert(new f(type == null ? null : type.toString(), bytes));
            }
        }
        Charset charset = type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
        String text = new String(bytes, charset);
        if (bodyType == String.class) {
            return text;
        }
        // an answer sent as a JSON string for String readers holds the JSON a typed reader takes
        JsonElement tree = JsonParser.parseString(text);
        if (tree.isJsonPrimitive() && tree.getAsJsonPrimitive().isString()) {
            text = tree.getAsString();
        }
        return GSON.fromJson(text, bodyType);
    }

    /** The body made by the first converter factory that takes the parameter's type, or null. */
    @SuppressWarnings("unchecked")
    private com.bytedance.retrofit2.d.f convertRequest(Type type, Object value) {
        for (com.bytedance.retrofit2.f.a_2 factory : retrofit.converterFactories) {
            com.bytedance.retrofit2.f.a_2.Converter<Object, com.bytedance.retrofit2.d.f> converter =
                    (com.bytedance.retrofit2.f.a_2.Converter<Object, com.bytedance.retrofit2.d.f>) factory.requestBodyConverter(type, methodAnnotations, retrofit);
            if (converter != null) {
                try {
                    return converter.convert(value);
                } catch (IOException e) {
                    throw new IllegalArgumentException(name + ": can't convert the body", e);
                }
            }
        }
        return null;
    }

    private static byte[] read(ResponseBody body, int maxLength) throws IOException {
        try (ResponseBody closing = body) {
            byte[] bytes = closing.bytes();
            if (maxLength > 0 && bytes.length > maxLength) {
                throw new IOException("response body of " + bytes.length + " bytes exceeds maxLength " + maxLength);
            }
            return bytes;
        }
    }

    /** A raw body read straight from the connection; the reader closes its stream. */
    private static final class StreamBody implements h {
        private final ResponseBody body;

        StreamBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public String a() {
            MediaType type = body.contentType();
            return type == null ? null : type.toString();
        }

        @Override
        public long b() {
            return body.contentLength();
        }

        @Override
        public InputStream G_() {
            return body.byteStream();
        }
    }
}
