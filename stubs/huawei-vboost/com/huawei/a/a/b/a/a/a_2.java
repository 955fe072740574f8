package com.huawei.a.a.b.a.a;

/**
 * Stand-in for the registration client of Huawei's vendor boost kit (a system service of Huawei
 * phones, not to be had here). This machine has no such service, so every registration is
 * refused.
 */
public class a_2 {
    public boolean a(String publisher) {
        return false;
    }
}
