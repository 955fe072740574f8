/*
 * Uses reflection to load a class named by a decoded string, create an instance through its
 * no-argument constructor and find a public method taking a Context. getProviderId calls that
 * method with the stored context and returns its string. It returns null when any step failed.
 */
package app.apk;

import android.content.Context;

import java.lang.reflect.Method;

public class OptionalIdProvider {

    private final Context context;

    private Class providerClass;

    private Object providerInstance;

    private Method providerMethod;

    public String getProviderId() {
        String str = null;
        Context context = this.context;
        Method method = this.providerMethod;
        Object obj = this.providerInstance;
        if (!(obj == null || method == null)) {
            try {
                str = (String) method.invoke(obj, context);
            }catch (Exception e) {
            }
        }
        return str;
    }

    public OptionalIdProvider(Context context) {
        this.context = context;
        try {
            this.providerClass = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            this.providerInstance = this.providerClass.newInstance();
        }catch (final Exception e) {
        }
        try {
            // If the class failed to load, providerClass is null and this lookup throws
            // NullPointerException. The catch absorbs it and leaves providerMethod null.
            this.providerMethod = this.providerClass.getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), Context.class);
        }catch (final Exception e) {
        }
    }
}
