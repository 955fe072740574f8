/*
 * Dagger factory that builds CoursewareViewModel instances from a provider of CoursewareApi2. get
 * pulls an API value from the provider on each call and hands it to the static create, which
 * constructs the view model; the other static create builds the factory itself. Every method first
 * calls PatchProxy.proxy, and when the returned result reports isSupported, it returns that result
 * in place of running its own body.
 */
package com.bytedance.ep.m_classroom.courseware;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.courseware.api.CoursewareApi2;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CoursewareViewModelFactory implements Factory<CoursewareViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<CoursewareApi2> coursewareApiProvider;

    @Override
    public CoursewareViewModel get() {
        // When the proxy handles this call, its result is cast and returned, so the provider is
        // not read at all.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7717);
        if (proxy.isSupported) {
            return (CoursewareViewModel) proxy.result;
        }
        return create(this.coursewareApiProvider.get());
    }

    public CoursewareViewModelFactory(Provider<CoursewareApi2> coursewareApiProvider2) {
        this.coursewareApiProvider = coursewareApiProvider2;
    }

    /**
     * Overloaded with the create below by parameter type: this one takes the API itself and
     * returns a view model rather than a factory.
     */
    public static CoursewareViewModel create(CoursewareApi2 coursewareApi) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{coursewareApi}, null, changeQuickRedirect, true, 7718);
        if (proxy.isSupported) {
            return (CoursewareViewModel) proxy.result;
        }
        return new CoursewareViewModel(coursewareApi);
    }

    /**
     * Returns a new factory on every call, so no factory instance is cached here.
     */
    public static CoursewareViewModelFactory create(Provider<CoursewareApi2> coursewareApiProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{coursewareApiProvider2}, null, changeQuickRedirect, true, 7716);
        if (proxy.isSupported) {
            return (CoursewareViewModelFactory) proxy.result;
        }
        return new CoursewareViewModelFactory(coursewareApiProvider2);
    }
}
