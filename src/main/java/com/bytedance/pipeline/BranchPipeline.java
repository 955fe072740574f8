/*
 * Base for pipelines that hold a table of named interceptor branches. A BranchBuilder collects
 * branches by name and wraps them, with a listener, into an Interceptor whose single argument is
 * that table. When the pipeline is configured, the table is read back from that argument and given
 * to subclasses through assignId. endsWithTerminal tells the dispatchers whether a branch's result
 * must be handed on to the outer chain.
 */
package com.bytedance.pipeline;

import com.bytedance.pipeline.listener.PipelineListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截器分支
 */
abstract public class BranchPipeline<IN, OUT> extends Pipeline<IN, OUT> {
    /**
     * Set only by configure; null until then.
     */
    private Map<String, Branch> branches;


    Map<String, Branch> assignId() {
        return branches;
    }

    BranchPipeline() {
    }

    boolean endsWithTerminal(List<Interceptor> interceptors) {
        if (interceptors.isEmpty()) {
            return false;
        }
        Interceptor last = interceptors.get(interceptors.size() - 1);
        // The class is compared exactly, so a subclass of TerminalInterceptor does not count as
        // terminal; an empty branch never does either.
        return last.interceptorClass == TerminalInterceptor.class;
    }

    @Override
    protected final void configure(Object... args) {
        super.configure(args);
        try {
            // 配置参数是分支表
            if (args == null || args.length != 1 || args[0] == null) {
                throw new IllegalStateException("args error");
            }
            // A non-Map argument throws ClassCastException here, which is rethrown as
            // IllegalArgumentException; the IllegalStateException above is not caught by this
            // handler.
            branches = (Map<String, Branch>) args[0];
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        }
    }


    /**
     * Holds the ordered interceptors of one branch; the add methods return the same Branch so
     * calls can be chained.
     */
    public final static class Branch {
        List<Interceptor> interceptors = new ArrayList<>();

        /**
         * 添加拦截器
         */
        public Branch addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * 添加拦截器
         */
        public Branch addInterceptors(List<Interceptor> interceptors) {
            this.interceptors.addAll(interceptors);
            return this;
        }
    }

    public final static class BranchBuilder {
        private PipelineListener listener;
        private Map<String, Branch> branches = new HashMap<>();

        /**
         * 设置Listener
         */
        public BranchBuilder setListener(PipelineListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 生成拦截器
         */
        public Interceptor toInterceptor(Class<? extends BranchPipeline> pipelineClass) {
            // The builder's own map is passed as the single varargs element, not a copy, so
            // branches added after this call are still seen by the built interceptor.
            return Interceptor.InterceptorBuilder.newBuilder()
                    // 拦截器
                    .setInterceptorClass(pipelineClass)
                    // 设置branch列表
                    .setArgs(branches)
                    // 添加拦截器监听器
                    .setListener(listener)
                    .build();
        }

        /**
         * 添加分支
         *
         * @param branchName 分支名
         * @return 新分支
         */
        public Branch addBranch(String branchName) {
            // Names must be unique within one builder; a repeated name is rejected instead of
            // replacing the earlier branch.
            if (branches.containsKey(branchName)) {
                throw new IllegalArgumentException("duplicated branch name");
            }
            Branch branch = new Branch();
            branches.put(branchName, branch);
            return branch;
        }

    }

}
