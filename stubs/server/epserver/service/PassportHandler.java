package epserver.service;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;

/**
 * The account SDK's sign-in service (passport), which is not rebuilt: no real account can be had
 * here, so every sign-in is refused.
 */
public final class PassportHandler extends ServiceHandler {
    public static final int NO_ACCOUNT = 1011;

    @Override
    protected void routes(ApiServer server) {
        server.post("/passport/device/one_login/", r -> {
            throw new ApiError(NO_ACCOUNT, "sign-in is not available: no real account");
        });
    }
}
