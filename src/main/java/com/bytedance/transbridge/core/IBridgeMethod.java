/*
 * Describes one bridge method, which yields its IBridgeResult through an RxJava Single and reports
 * its flags as a set.
 */
package com.bytedance.transbridge.core;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.EnumSet;

public interface IBridgeMethod {
	enum MethodType{
		PUBLIC,
		PROTECTED,
		PRIVATE,
		TYPED,
		SYNC,
		ASYNC
	}
	Single<IBridgeResult> call(IBridgeContext context, String nameSpace, JsonObject params);
	EnumSet<MethodType> getType();
}
