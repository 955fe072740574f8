/*
 * Runs a named interceptor branch as BranchDispatcher does, but on failure asks fallbackBranch for
 * another branch name and runs again. Each attempt builds a fresh inner chain on the current
 * chain. A branch ending in a TerminalInterceptor hands its result to the outer chain, and a
 * failure there is treated as a branch failure too. The loop ends only by returning a result or by
 * an exception that escapes the try block, for example one thrown by fallbackBranch.
 */
package com.bytedance.pipeline;

import java.util.List;
import java.util.Map;

/**
 * 重试选择拦截器分支执行
 */
public abstract class RetryBranchDispatcher<IN, OUT> extends BranchPipeline<IN, OUT> {
    /**
     * 选择分支名称
     */
    protected abstract String selectBranch(Chain<OUT> chain, IN input);

    /**
     * 回退分支
     */
    protected abstract String fallbackBranch(Chain<OUT> chain, IN input, Throwable cause, String branchName);

    /**
     * Holds the name of the branch in use; fallbackBranch receives it as the branch that just
     * failed.
     */
    private String branchName;

    @Override
    public final Object intercept(Chain<OUT> chain, IN input) throws Throwable {
        branchName = selectBranch(new UnProceedChain(chain), input);
        Map<String, Branch> branches = assignId();
        if (branches == null) {
            throw new IllegalArgumentException("branches is null,branch name is"
                    + branchName);
        }
        // 选择branch
        Branch branch = branches.get(branchName);
        // 没有找到分支
        if (branch == null) {
            throw new IllegalArgumentException("can not found branch，branch name is："
                    + branchName);
        }
        while (true) {
            List<Interceptor> interceptors = branch.interceptors;
            try {
                // 在当前的chain上生成新的拦截器链
                Chain<IN> innerChain = ChainFactory.createFromChain(interceptors, chain, this);
                // 执行拦截器
                Object result = innerChain.proceed(input);
                // 如果最后一个是terminal拦截器，交给外层链继续处理，否则直接返回结果
                if (!endsWithTerminal(interceptors)) {
                    return result;
                }
                // This call sits inside the try, so an error from later outer steps also selects a
                // fallback and reruns a branch.
                return chain.proceed((OUT) result);
            } catch (RealInterceptorChain.ChainException e) {
                // 失败时，选择回退的branch
                Throwable cause = e.getCause();
                // ChainException is unwrapped so that fallbackBranch sees the underlying error
                // rather than the wrapper.
                branchName = fallbackBranch(new UnProceedChain(chain), input,
                        cause, branchName);
                branch = branches.get(branchName);
            } catch (Throwable e) {
                // 失败时，选择回退的branch
                branchName = fallbackBranch(new UnProceedChain(chain), input,
                        e, branchName);
                branch = branches.get(branchName);
            }
        }
    }
}
