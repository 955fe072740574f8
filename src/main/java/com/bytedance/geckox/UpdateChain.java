/*
 * Builds the chain for one update run. Its three interceptors run in order, and each one's output,
 * passed through chain.proceed, becomes the next one's input. The local version map goes to
 * CheckUpdateInterceptor, which produces a list of packages for UpdatePackagesInterceptor. The
 * values given to setArgs arrive in each interceptor's configure as args, in the same order, and
 * configure casts them by position.
 */
package com.bytedance.geckox;

import com.bytedance.geckox.interceptors.CheckUpdateInterceptor;
import com.bytedance.geckox.interceptors.LocalChannelVersionInterceptor;
import com.bytedance.geckox.interceptors.UpdatePackagesInterceptor;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.ChainFactory;
import com.bytedance.pipeline.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One update run: the local versions are read, the server is asked, and each package it names is
 * downloaded and unpacked.
 */
public class UpdateChain {

    public static Chain<String> build(ClientConfig config,
                                      Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannelMap,
                                      String group, OptionCheckUpdateParams options) {
        // Order matters: CheckUpdateInterceptor takes as input the local version map that comes
        // before it.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(Interceptor.InterceptorBuilder.newBuilder()
                .setInterceptorClass(LocalChannelVersionInterceptor.class)
                .setArgs(config.getContext())
                .build());
        // configure reads these four arguments as args[0] to args[3], so they must stay in this
        // order and have these types.
        interceptors.add(Interceptor.InterceptorBuilder.newBuilder()
                .setInterceptorClass(CheckUpdateInterceptor.class)
                .setArgs(config, targetChannelMap, group, options)
                .build());
        interceptors.add(Interceptor.InterceptorBuilder.newBuilder()
                .setInterceptorClass(UpdatePackagesInterceptor.class)
                .setArgs(config, options)
                .build());
        return ChainFactory.create(interceptors, null);
    }
}
