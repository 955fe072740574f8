package epserver;

/** A call the server refuses: its status_code (never 0) and message go back in the envelope. */
public final class ApiError extends Exception {
    public static final int BAD_PARAM = 1001;
    public static final int DENIED = 1003;
    public static final int NOT_FOUND = 1004;
    public static final int CONFLICT = 1009;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiError badParam(String name) {
        return new ApiError(BAD_PARAM, "invalid parameter: " + name);
    }

    public static ApiError notFound(String what) {
        return new ApiError(NOT_FOUND, what + " not found");
    }
}
