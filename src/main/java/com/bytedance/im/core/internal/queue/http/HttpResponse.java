/*
 * Carries one HTTP result: a protocol Response body, status code, raw bytes and message, filled in
 * place by the nested Builder since the constructor is private.
 */
package com.bytedance.im.core.internal.queue.http;

import com.bytedance.im.core.proto.Response;

public final class HttpResponse {

    private Response body;
    private int code;
    private byte[] data;
    private String msg;

    private HttpResponse(){

    }

    public Response getBody(){
        return body;
    }

    public int getCode(){
        return code;
    }

    public byte[] getData(){
        return data;
    }

    public String getMsg(){
        return msg;
    }

    /**
     * True only for 2xx codes; e.g. 204 passes, while 304, 500 and the default 0 of a never-set
     * code all fail.
     */
    public boolean isSuccessful(){
        return code >= 200 && code < 300;
    }

    public static class Builder{

        private HttpResponse response = new HttpResponse();

        /**
         * Returns the same instance each time, so later setter calls still change it.
         */
        public HttpResponse build(){
            return response;
        }

        public Builder body(Response response){
            this.response.body = response;
            return this;
        }

        public Builder code(int code){
            this.response.code = code;
            return this;
        }

        public Builder data(byte[] data){
            this.response.data = data;
            return this;
        }

        public Builder msg(String msg){
            this.response.msg = msg;
            return this;
        }

    }
}
