package com.bytedance.bdturing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's captcha SDK (its verify core is not in the first commit): the verify
 * page's dialog, with the request it shows and the JS messages sent to its page.
 */
public class VerifyDialog {
    private final Request request;
    private final List<String> sentMessages = new ArrayList<>();
    private boolean showing;

    public VerifyDialog(Request request) {
        this.request = request;
    }

    public Request getVerifyRequest() {
        return request;
    }

    public void callJsb(String message) {
        sentMessages.add(message);
    }

    public void show() {
        showing = true;
    }

    /** A verify request: the challenge it answers. */
    public static class Request {
        private final int challengeCode;

        public Request(int challengeCode) {
            this.challengeCode = challengeCode;
        }

        public int getChallengeCode() {
            return challengeCode;
        }
    }
}
