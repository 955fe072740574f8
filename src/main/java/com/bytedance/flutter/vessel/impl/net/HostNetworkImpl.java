/*
 * Bridges network calls from a Flutter view to the host's HTTP stack. request() and
 * postMultiPart() turn a JSON argument object into a call on the annotated ITTNetApi interface and
 * report the outcome to an RCallBack as a plain map. File download and upload are forwarded to the
 * HostTaskImpl registered as IHostTaskService, which is looked up on first use and cached in
 * hostTaskImpl. Success responses from both HTTP paths are flattened by handleSuccess into
 * status_code, headers and body. Failures become a map with status_code, code -1, error_message
 * and raw_exception.
 */
package com.bytedance.flutter.vessel.impl.net;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.ByteUtils;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.d.i;
import com.bytedance.retrofit2.d.j;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Method;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.v;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.bytedance.ttnet.d.d;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HostNetworkImpl implements IHostNetworkService {
  private static final String KEY_CODE = "code";
  private static final int CODE_SUCCESS = 0;
  private static final int CODE_UNKNOWN_ERROR = -1;
  private static final String METHOD_GET = "GET";
  /**
   * Interceptors given to the Retrofit instance built in postMultiPart; request() builds its API
   * without them. The field stays null when the no-argument constructor is used.
   */
  public List<a_2> interceptorList;

  /**
   * Filled on the first download or upload call and reused afterwards; the registered
   * IHostTaskService must be a HostTaskImpl, or the cast in the lookup throws.
   */
  private HostTaskImpl hostTaskImpl;

  public HostNetworkImpl() {

  }

  public HostNetworkImpl(List<a_2> interceptorList) {
    this.interceptorList = interceptorList;
  }

  /**
   * Converts the optional header object of arg into a list of b_2 entries, one per key, and picks
   * out the Content-Type value, matched case-insensitively, as the body mime type. Both pair
   * members are null when arg has no header, and the mime type alone is null when no key matches.
   * Each header value is cast to String.
   */
  private Pair<List<b_2>, String> generateHeader(JsonObject arg) {
    Map<String, Object> header = GsonUtils.isNotNull(arg.get("header")) ? GsonUtils.fromJsonToMap(arg.get("header")) : null;
    List<b_2> headers = null;
    String mimeType = null;
    if (header != null) {
      headers = new LinkedList<>();
      for (Map.Entry<String, Object> entry : header.entrySet()) {
        headers.add(new b_2(entry.getKey(), (String) entry.getValue()));
        if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
          mimeType = (String) entry.getValue();
        }
      }
    }
    return new Pair<>(headers, mimeType);
  }

  @Override
  public int doDownloadFile(View flutterView, JsonObject arg) {
      if (hostTaskImpl == null) {
          hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
      }
      return hostTaskImpl.doDownloadFile(flutterView, arg);
  }

  @Override
  public long doUploadFile(View flutterView, JsonObject arg) {
      if (hostTaskImpl == null) {
        hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
      }
      return hostTaskImpl.doUploadFile(flutterView, arg);
  }

  /**
   * Flattens a response into the callback map: status_code from response.b(), each header from
   * response.c() as a name-to-value map, and the body bytes only when response.e() is an f. The
   * headers key is missing when there are no headers, and the body key is missing when the body is
   * of another type.
   */
  private void handleSuccess(v<h> response,Calls.RCallBack<Map> callBack) {
    Map<String, Object> data = new HashMap<>();
    data.put("status_code", response.b());
    if (response.c() != null) {
      Map<String, String> headerMap = new HashMap<>();
      for(b_2 header : response.c()) {
        headerMap.put(header.a(), header.b());
        // Matching here is case-sensitive: an exact "Content-Type" header is also copied under
        // "content-type", so Content-Type: text/plain yields both keys, while a server-sent
        // "content-type" stays under that spelling only.
        if ("Content-Type".equals(header.a())) {
          headerMap.put("content-type", header.b());
        }
      }
      data.put("headers", headerMap);
    }

    if (response.e() != null && response.e() instanceof f) {
      data.put("body", ((f) response.e()).g());
    }

    callBack.onResult(data);
  }

  /**
   * Performs a generic HTTP call. When fields are absent, the method is GET, there is no body, and
   * needCommonParams and followRedirects are both true. A given method is upper-cased, so "post"
   * becomes "POST". The data field is Base64 text and is decoded to raw bytes before sending. The
   * url field is required: without it arg.get returns null and getAsString throws.
   */
  @Override
  public void request(View flutterView, JsonObject arg, final Calls.RCallBack<Map> callBack) {
    String method = GsonUtils.isNotNull(arg.get("method")) ? arg.get("method").getAsString().toUpperCase() : METHOD_GET;
    byte[] rawPostData = GsonUtils.isNotNull(arg.get("data")) ? Base64.decode(arg.get("data").getAsString(), Base64.DEFAULT) : null;
    String url = arg.get("url").getAsString();

    Pair<List<b_2>, String> headerAndMimeType = generateHeader(arg);
    List<b_2> headers = headerAndMimeType.first;
    String mimeType = headerAndMimeType.second;

    // No body object is built without data, so such a call carries no body. When data is present
    // but no Content-Type header is given, the mime type passed is null.
    f postData = rawPostData == null ? null : new f(mimeType, rawPostData);

    ITTNetApi api = RetrofitUtils.a(VesselEnvironment.getBaseApiUrl(), ITTNetApi.class);
    // Absent means true: for a missing field the left operand is already true and the right side
    // is never evaluated, so only an explicit false turns common parameters off.
    boolean needCommonParams = !GsonUtils.isNotNull(arg.get("needCommonParams")) || arg.get("needCommonParams").getAsBoolean();
    boolean followRedirects = !GsonUtils.isNotNull(arg.get("followRedirects")) || arg.get("followRedirects").getAsBoolean();

    d ttNetRequestObject = new d();
    try {
      // The redirect flag travels on the object passed as @ExtraInfo to doRequest. Any Throwable
      // from the assignment is swallowed, so the request is still sent.
      ttNetRequestObject.q = followRedirects;
    } catch (Throwable ignored) { }

    api.doRequest(method, url, headers, postData, needCommonParams, ttNetRequestObject).a(new e<h>() {
      @Override
      public void onResponse(com.bytedance.retrofit2.b_2<h> call, v<h> response) {
        handleSuccess(response,callBack);
      }

      @Override
      public void onFailure(com.bytedance.retrofit2.b_2<h> call, Throwable t) {
        // 600 is the status reported when the throwable is neither an HttpResponseException nor a
        // CronetIOException and so carries no status code of its own.
        int statusCode = 600;
        if(t instanceof HttpResponseException) {
          statusCode = ((HttpResponseException)t).getStatusCode();
        } else if (t instanceof CronetIOException) {
          statusCode = ((CronetIOException)t).getStatusCode();
        }

        Map<String, Object> data = new HashMap<>();

        data.put("status_code", statusCode);
        data.put("code",CODE_UNKNOWN_ERROR);
        data.put("error_message",t != null ? t.getLocalizedMessage() : "Unknown error, please check `raw_exception` field for more exception");
        data.put("raw_exception", GsonUtils.gson.toJson(t));

        // A failure whose message contains ERR_TTNET_UNSUPPORTED_REDIRECT gets is_redirect true.
        // For a CronetIOException, a non-empty raw header string from its request info is also
        // parsed as JSON into the headers entry, matching the key that handleSuccess uses.
        if (t != null && t.getMessage() != null &&  t.getMessage().contains("ERR_TTNET_UNSUPPORTED_REDIRECT")) {
          data.put("is_redirect", true);
          if (t instanceof CronetIOException) {
            String rawHeaders = ((CronetIOException)t).getRequestInfo().C;
            if (!TextUtils.isEmpty(rawHeaders)) {
              Map rawHeadersMap = GsonUtils.fromJson(rawHeaders, Map.class);
              data.put("headers", rawHeadersMap);
            }
          }
        }
        callBack.onResult(data);
      }
    });
  }

  /**
   * Sends a multipart POST built from optional JSON inputs: header and queryMap objects, plus
   * stringParts, binaryParts and fileParts arrays whose elements carry a key and data. Binary
   * parts also carry mimeType and fileName, and file parts carry mimeType. Binary data arrives as
   * Base64 text and is decoded in place before the parts are built; file data is a path that
   * becomes a File.
   */
  @Override
  public void postMultiPart(View flutterView, JsonObject arg, final Calls.RCallBack<Map> callBack) {
    Gson gson = new Gson();
    String url = arg.get("url").getAsString();
    Map<String, String> header = GsonUtils.isNotNull(arg.get("header")) ? gson.fromJson(arg.get("header").getAsJsonObject(), new TypeToken<Map<String, String>>(){}.getType()) : null;
    Map<String, String> queryMap = GsonUtils.isNotNull(arg.get("queryMap")) ? gson.fromJson(arg.get("queryMap").getAsJsonObject(), new TypeToken<Map<String, String>>(){}.getType()) : null;
    List<Map<String, String>> stringParts = GsonUtils.isNotNull(arg.get("stringParts")) ? gson.fromJson(arg.get("stringParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {}.getType()) : null;
    List<Map<String, Object>> binaryParts = GsonUtils.isNotNull(arg.get("binaryParts")) ? gson.fromJson(arg.get("binaryParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {}.getType()) : null;
    if (binaryParts != null) {
      // replace the Base64 payload with the decoded bytes
      for (Map<String, Object> part : binaryParts) {
        part.put("data", Base64.decode((String) part.get("data"), Base64.DEFAULT));
      }
    }
    List<Map<String, String>> fileParts = GsonUtils.isNotNull(arg.get("fileParts")) ? gson.fromJson(arg.get("fileParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {}.getType()) : null;

    List<b_2> headers = null;
    if (header != null) {
      headers = new LinkedList<>();
      for (Map.Entry<String, String> entry : header.entrySet()) {
        headers.add(new b_2(entry.getKey(), entry.getValue()));
      }
    }

    boolean needCommonParams = !GsonUtils.isNotNull(arg.get("needCommonParams")) || arg.get("needCommonParams").getAsBoolean();

    // Unlike request(), this API is built with interceptorList, which is null unless the list
    // constructor was used.
    ITTNetApi api = RetrofitUtils.a(VesselEnvironment.getBaseApiUrl(), interceptorList, new com.bytedance.retrofit2.f.a_2(){}).a(ITTNetApi.class);

    // All parts share one HashMap keyed by their key and are filled in the order string, binary,
    // file. With a duplicate key the later kind replaces the earlier one: a string part and a file
    // part both named avatar leave only the file part.
    Map<String, i> parts = new HashMap<>();
    if (stringParts != null) {
      for (Map<String, String> part : stringParts) {
        parts.put(part.get("key"), new j(part.get("data")));
      }
    }
    if (binaryParts != null) {
      for (Map<String, Object> part: binaryParts) {
        parts.put((String) part.get("key"), new f((String) part.get("mimeType"), ByteUtils.toArray(part.get("data")), (String) part.get("fileName")));
      }
    }
    if (fileParts != null) {
      for (Map<String, String> part: fileParts) {
        parts.put(part.get("key"), new g(part.get("mimeType"), new File(part.get("data"))));
      }
    }

    api.postMultiPart(url, queryMap, headers, parts, needCommonParams).a(new e<h>() {
      @Override
      public void onResponse(com.bytedance.retrofit2.b_2<h> call, v<h> response) {
        handleSuccess(response,callBack);
      }

      @Override
      public void onFailure(com.bytedance.retrofit2.b_2<h> call, Throwable t) {
        // Builds the same failure map as request() but without redirect detection, so is_redirect
        // and headers never appear here.
        int statusCode = 600;
        if(t instanceof HttpResponseException) {
          statusCode = ((HttpResponseException)t).getStatusCode();
        } else if (t instanceof CronetIOException) {
          statusCode = ((CronetIOException)t).getStatusCode();
        }

        Map<String, Object> data = new HashMap<>();

        data.put("status_code", statusCode);
        data.put("code",CODE_UNKNOWN_ERROR);
        data.put("error_message",t != null ? t.getLocalizedMessage() : "Unknown error, please check `raw_exception` field for more exception");
        data.put("raw_exception", GsonUtils.gson.toJson(t));

        callBack.onResult(data);
      }
    });
  }

  public interface ITTNetApi {
    @POST
    @Multipart
    com.bytedance.retrofit2.b_2<h> postMultiPart(@Url String url,
                                 @QueryMap Map<String, String> queryMap,
                                 @HeaderList List<b_2> headers,
                                 @PartMap Map<String, i> partMap,
                                 @AddCommonParam boolean needCommonParams);

    @HTTP(a = "{CUSTOM}")
    com.bytedance.retrofit2.b_2<h> executeNetwork(@com.bytedance.retrofit2.http.Method(a = "CUSTOM") String method,
                                                  @Url String url,
                                                  @HeaderList List<b_2> headers,
                                                  @Body i body);

    @HTTP(a = "{CUSTOM}")
    com.bytedance.retrofit2.b_2<h> doRequest(@com.bytedance.retrofit2.http.Method(a = "CUSTOM") String method,
                                                  @Url String url,
                                                  @HeaderList List<b_2> headers,
                                                  @Body i body,
                                                  @AddCommonParam boolean needCommonParams,
                                                  @ExtraInfo Object extraInfo);
  }
}
