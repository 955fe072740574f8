package com.zaltatro.cast.proxy;

public final class R {

    private R() {
    }

}
