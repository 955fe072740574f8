/*
 * Runs one named branch of interceptors, chosen from the input. selectBranch picks a name, and the
 * name is looked up in the branch table that configure stored. The branch's interceptors then run
 * as an inner chain built on top of the current chain. If the branch ends with a
 * TerminalInterceptor, the inner result is passed on to the outer chain; otherwise it is returned
 * as the final result.
 */
package com.bytedance.pipeline;

import java.util.List;
import java.util.Map;

/**
 * 选择拦截器分支运行
 */
public abstract class BranchDispatcher<IN, OUT> extends BranchPipeline<IN, OUT> {
    /**
     * 根据输入选择分支
     *
     * @return 分支名，找不到对应分支时抛错
     */
    protected abstract String selectBranch(Chain<OUT> chain, IN input);

    @Override
    public final Object intercept(Chain<OUT> chain, IN input) throws Throwable {
        // 根据输入选择分支
        String branchName = selectBranch(new UnProceedChain(chain), input);
        // assignId returns the branch table read from the single configuration argument; it is
        // null if configure never ran.
        Map<String, Branch> branches = assignId();
        if (branches == null) {
            throw new IllegalArgumentException("branches is null,branch name is"
                    + branchName);
        }
        Branch branch = branches.get(branchName);
        // 没有找到分支
        if (branch == null) {
            throw new IllegalArgumentException("can not found branch, branch name is："
                    + branchName);
        }
        // 在当前的chain上生成新的拦截器链
        List<Interceptor> interceptors = branch.interceptors;
        // The inner chain reuses the outer chain's interceptor factory and bundle data, and
        // records this dispatcher as its pipeline.
        Chain<IN> innerChain = ChainFactory.createFromChain(interceptors, chain, this);
        // 执行拦截器
        Object result = innerChain.proceed(input);
        // 如果最后一个是terminal拦截器，交给外层链继续处理，否则直接返回结果
        if (!endsWithTerminal(interceptors)) {
            return result;
        }
        return chain.proceed((OUT) result);
    }

}
