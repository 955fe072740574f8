/*
 * Binds a mutable Kotlin property reference to one PlayerImpl and routes it to that player's
 * errorObservable PublishSubject. The reported name, owning class and getter signature let
 * reflective code identify the property; get returns the current subject and set replaces it
 * through the receiver's setter.
 */
package com.edu.classroom.classvideo.player;

import io.reactivex.subjects.PublishSubject;
import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final /* synthetic */ class OnErrorErrorObservableRef extends MutablePropertyReference0 {
    OnErrorErrorObservableRef(PlayerImpl playerImpl) {
        super(playerImpl);
    }

    @Override // kotlin.reflect.KProperty0, kotlin.reflect.KCallable
    public String getName() {
        return "errorObservable";
    }

    @Override // kotlin.reflect.KCallable
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlayerImpl.class);
    }

    /**
     * JVM descriptor of a no-argument getter returning io.reactivex.subjects.PublishSubject.
     */
    @Override // kotlin.reflect.KCallable
    public String getSignature() {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;";
    }

    @Override // kotlin.reflect.KProperty0
    public Object get() {
        return ((PlayerImpl) this.receiver).getErrorObservable();
    }

    @Override // kotlin.reflect.KMutableProperty0
    public void set(Object obj) {
        ((PlayerImpl) this.receiver).setErrorObservable((PublishSubject) obj);
    }
}
