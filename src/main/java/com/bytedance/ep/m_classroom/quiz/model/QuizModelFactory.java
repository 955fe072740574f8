/*
 * Dagger factory for QuizViewModel, built from a QuizApi and a PageDataProvider. get reads both
 * providers and passes the values to newInstance, and create wraps two providers in a new factory.
 * Before running its own body, each method calls PatchProxy.proxy and returns the proxied result
 * when isSupported is set.
 */
package com.bytedance.ep.m_classroom.quiz.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.quiz.api.QuizApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class QuizModelFactory implements Factory<QuizViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<PageDataProvider> pageApiProvider;
    private final Provider<QuizApi> quizApiProvider;

    @Override
    public QuizViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8761);
        if (proxy.isSupported) {
            return (QuizViewModel) proxy.result;
        }
        // The quiz API is fetched before the page provider, matching newInstance's parameter order
        // rather than the order the fields are declared in.
        return newInstance(this.quizApiProvider.get(), this.pageApiProvider.get());
    }

    /**
     * The parameter order is quiz API, then page data, which is the reverse of the field
     * declarations; callers must pass them in this order.
     */
    public QuizModelFactory(Provider<QuizApi> quizApiProvider2, Provider<PageDataProvider> pageApiProvider2) {
        this.quizApiProvider = quizApiProvider2;
        this.pageApiProvider = pageApiProvider2;
    }

    public static QuizViewModel newInstance(QuizApi quizApi, PageDataProvider pageApi) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quizApi, pageApi}, null, changeQuickRedirect, true, 8759);
        if (proxy.isSupported) {
            return (QuizViewModel) proxy.result;
        }
        return new QuizViewModel(quizApi, pageApi);
    }

    /**
     * Builds a new factory on each call; the providers stay unread until get runs.
     */
    public static QuizModelFactory create(Provider<QuizApi> quizApiProvider2, Provider<PageDataProvider> pageApiProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quizApiProvider2, pageApiProvider2}, null, changeQuickRedirect, true, 8760);
        if (proxy.isSupported) {
            return (QuizModelFactory) proxy.result;
        }
        return new QuizModelFactory(quizApiProvider2, pageApiProvider2);
    }
}
