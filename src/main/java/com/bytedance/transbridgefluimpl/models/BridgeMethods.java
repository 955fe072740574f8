/*
 * Supplies base IBridgeMethod implementations that differ in how a call becomes a Single of
 * IBridgeResult. The visibility stubs answer every call with the "none" result. AsyncBridgeMethod
 * turns a callback-style call into a Single, and ComposeMethod dispatches to sub-methods by name.
 * TypedMethod decodes the JSON params into the subclass's Params type and wraps the typed result.
 * getType reports the visibility flag, plus TYPED for the typed methods.
 */
package com.bytedance.transbridgefluimpl.models;

import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.util.BridgeJson;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class BridgeMethods {
    private BridgeMethods() throws IllegalAccessException {
        throw new IllegalAccessException("illegal constructor");
    }

    /**
     * Code -2 is the same value as BridgeResult.CODE_NOT_FOUND, and the data is an empty JSON
     * object rather than null.
     */
    public static IBridgeResult none() {
        return IBridgeResult.BridgeResultStub.createBridgeResult(-2, "none", new JsonObject());
    }

    public static Single<IBridgeResult> noneOf() {
        return Single.just(none());
    }

    /**
     * Placeholder methods: call ignores its arguments and returns the none result, so subclasses
     * override call to do real work. The three differ only in their visibility flag.
     */
    public static class PublicMethod implements IBridgeMethod {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PUBLIC);
        }

        @Override
        public Single<IBridgeResult> call(IBridgeContext sender, String method, JsonObject params) {
            return noneOf();
        }
    }

    public static class PrivateMethod implements IBridgeMethod {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PRIVATE);
        }

        @Override
        public Single<IBridgeResult> call(IBridgeContext sender, String method, JsonObject params) {
            return noneOf();
        }
    }

    public static class ProtectedMethod implements IBridgeMethod {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PROTECTED);
        }

        @Override
        public Single<IBridgeResult> call(IBridgeContext sender, String method, JsonObject params) {
            return noneOf();
        }
    }


    public interface IAsyncBridgeMethod<T> extends IBridgeMethod {
        Calls.RCallAble<T> onCallAble(IBridgeContext sender, String method, JsonObject params);
    }

    public abstract static class AsyncBridgeMethod<T> implements IAsyncBridgeMethod<T> {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PUBLIC);
        }

        @Override
        public Calls.RCallAble<T> onCallAble(final IBridgeContext sender, final String method, final JsonObject params) {
            // The callback-style call below runs only when enqueue is invoked on the returned
            // object, not when onCallAble itself is called.
            return new Calls.RAsyncAbleSimply<T>() {
                @Override
                public void enqueue(Calls.RCallBack<T> callBack) {
                    AsyncBridgeMethod.this.call(sender, method, params, callBack);
                }
            };
        }

        public abstract void call(IBridgeContext sender, String method, JsonObject params, Calls.RCallBack<T> callBack);

        @Override
        public Single<IBridgeResult> call(IBridgeContext sender, String method, JsonObject params) {
            // Each value becomes a success result, and any error, including one thrown while
            // mapping, becomes an error result with code 0 and the stack trace as its message. The
            // returned Single therefore emits an error result instead of failing.
            return Calls.callToSingle(onCallAble(sender, method, params))
                    .map(new Function<T, IBridgeResult>() {
                        @Override
                        public IBridgeResult apply(T t) throws Exception {
                            // Because t is declared as T, the generic overload would be chosen at
                            // compile time without this runtime check. JsonElement values go to
                            // the JsonElement overload and get a result of type JSON rather than
                            // STANDARD.
                            if (t instanceof JsonElement) {
                                return BridgeResult.createSuccessBridgeResult(BridgeJson.toJsonElement(t));
                            } else {
                                return BridgeResult.createSuccessBridgeResult(t);
                            }
                        }
                    })
                    .onErrorReturn(new Function<Throwable, IBridgeResult>() {
                        @Override
                        public IBridgeResult apply(Throwable throwable) throws Exception {
                            return BridgeResult.createErrorBridgeResult(throwable);
                        }
                    });
        }
    }


    public abstract static class ComposeMethod implements IBridgeMethod {
        /**
         * Keyed by sub-method name. getMethods returns this same map, so changes made through it
         * alter dispatch.
         */
        protected Map<String, IBridgeMethod> methods = new HashMap<>();


        public Map<String, IBridgeMethod> getMethods() {
            return methods;
        }

        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.PUBLIC);
        }

        public IBridgeMethod registerSubMethod(String method, IBridgeMethod bridgeMethod) {
            // A later registration replaces an earlier one under the same name, and the replaced
            // method, or null, is returned.
            return methods.put(method, bridgeMethod);
        }

        @Override
        public Single<IBridgeResult> call(IBridgeContext sender, String method, JsonObject params) {
            // The sub-method receives the same method name. An unknown name gives code -2 with a
            // message such as "open not found".
            IBridgeMethod target = methods.get(method);
            if (target == null) {
                return Single.just(BridgeResult.createMethodNotFoundResult(method));
            }
            return target.call(sender, method, params);
        }
    }


    /**
     * Subclasses implement the typed call, and this class converts the params to Params and the
     * typed Single's value to a success result.
     */
    public abstract static class TypedMethod<Params, Result> implements IBridgeMethod {
        protected abstract Single<Result> call(IBridgeContext sender, String method, Params params);

        private Params getTypedParams(JsonObject paramsJson) {
            // When BridgeJson.isEmpty reports the params empty, the typed call gets a null Params.
            // Otherwise the type comes from the class's direct superclass, so a concrete method
            // must directly extend a typed base with concrete type arguments. For example, class
            // Open extends TypedPublicMethod<OpenParams, Boolean> decodes into OpenParams, while a
            // superclass without type arguments fails the ParameterizedType cast.
            if (!BridgeJson.isEmpty(paramsJson)) {
                // first type argument of the direct generic superclass is Params
                Type type = ((ParameterizedType) Objects.requireNonNull(getClass().getGenericSuperclass())).getActualTypeArguments()[0];
                return BridgeJson.fromJson(paramsJson.toString(), type);
            }
            return null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Single<IBridgeResult> call(IBridgeContext sender, String method, JsonObject params) {
            // A null Single yields an error result with the message "no typed result". Errors
            // emitted by a non-null Single are not caught here and pass through unmapped.
            Single<Result> resultSingle = call(sender, method, getTypedParams(params));
            if (resultSingle != null) {
                return resultSingle
                        .map(new Function<Result, IBridgeResult>() {
                            @Override
                            public IBridgeResult apply(Result result) throws Exception {
                                return BridgeResult.createSuccessBridgeResult(result);
                            }
                        });
            }
            return BridgeResult.createSingleErrorBridgeResult("no typed result");
        }
    }


    /**
     * The typed variants report TYPED together with a single visibility flag.
     */
    public abstract static class TypedPublicMethod<Params, Result> extends TypedMethod<Params, Result> {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.TYPED, MethodType.PUBLIC);
        }
    }


    public abstract static class TypedPrivateMethod<Params, Result> extends TypedMethod<Params, Result> {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.TYPED, MethodType.PRIVATE);
        }
    }


    public abstract static class TypedProtectedMethod<Params, Result> extends TypedMethod<Params, Result> {
        @Override
        public EnumSet<MethodType> getType() {
            return EnumSet.of(MethodType.TYPED, MethodType.PROTECTED);
        }
    }
}
