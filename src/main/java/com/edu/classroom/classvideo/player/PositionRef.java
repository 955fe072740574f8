/*
 * Gives PlayerImpl's position Observable a mutable Kotlin property reference bound to the player
 * passed to the constructor. Name, owner and signature describe the property to reflective
 * callers, while get and set cast the receiver to PlayerImpl and delegate to getPosition and
 * setPosition.
 */
package com.edu.classroom.classvideo.player;

import io.reactivex.Observable;
import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final /* synthetic */ class PositionRef extends MutablePropertyReference0 {
    PositionRef(PlayerImpl playerImpl) {
        super(playerImpl);
    }

    @Override // kotlin.reflect.KProperty0, kotlin.reflect.KCallable
    public String getName() {
        return "position";
    }

    @Override // kotlin.reflect.KCallable
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlayerImpl.class);
    }

    @Override // kotlin.reflect.KCallable
    public String getSignature() {
        return "getPosition()Lio/reactivex/Observable;";
    }

    @Override // kotlin.reflect.KProperty0
    public Object get() {
        return ((PlayerImpl) this.receiver).getPosition();
    }

    /**
     * Casts the argument to Observable; a non-null value of another type throws
     * ClassCastException.
     */
    @Override // kotlin.reflect.KMutableProperty0
    public void set(Object obj) {
        ((PlayerImpl) this.receiver).setPosition((Observable) obj);
    }
}
