/*
 * Exposes PlayerImpl's errorObservable PublishSubject as a mutable Kotlin property reference bound
 * to the PlayerImpl passed at construction. getName, getOwner and getSignature identify the
 * property reflectively; get and set cast the stored receiver back to PlayerImpl and call its
 * getter or setter.
 */
package com.edu.classroom.classvideo.player;

import io.reactivex.subjects.PublishSubject;
import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final /* synthetic */ class ErrorObservableRef extends MutablePropertyReference0 {
    ErrorObservableRef(PlayerImpl playerImpl) {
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

    @Override // kotlin.reflect.KCallable
    public String getSignature() {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;";
    }

    @Override // kotlin.reflect.KProperty0
    public Object get() {
        return ((PlayerImpl) this.receiver).getErrorObservable();
    }

    /**
     * The argument is cast to PublishSubject, so a non-null value of any other type throws
     * ClassCastException.
     */
    @Override // kotlin.reflect.KMutableProperty0
    public void set(Object obj) {
        ((PlayerImpl) this.receiver).setErrorObservable((PublishSubject) obj);
    }
}
