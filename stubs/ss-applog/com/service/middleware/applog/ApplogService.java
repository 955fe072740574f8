package com.service.middleware.applog;

/** Stand-in for part of the maker's app-log SDK, which is not served: the app log's service, as the service registry hands it out (nothing in the app calls a member of it). */
public interface ApplogService {
}
