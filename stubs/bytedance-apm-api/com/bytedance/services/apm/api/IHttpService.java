package com.bytedance.services.apm.api;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Stand-in for part of the maker's APM API, which is not served: the HTTP client the APM sends its reports with. */
public interface IHttpService {
    HttpResponse doGet(String url, Map<String, String> header);

    HttpResponse doPost(String url, byte[] body, Map<String, String> header);

    HttpResponse uploadFiles(String url, List<File> files, Map<String, String> params);
}
