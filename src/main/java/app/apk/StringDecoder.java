package app.apk;

/**
 * The SDK's one entry point for its hidden strings and its handlers. The strings it hides
 * (id 16777217, with their bytes) are not decoded here: that id gives back the text the caller
 * hands in. Every other id is a handler's key and goes to the handler registered under it.
 */
final class StringDecoder {
    static final int HIDDEN_STRING = 16777217;

    private StringDecoder() {
    }

    static Object decode(int id, int arg, long longArg, String text, Object extra) {
        if (id == HIDDEN_STRING) {
            return text;
        }
        return HandlerRegistry.dispatch(id, arg, longArg, text, extra);
    }
}
