/*
 * Carries one outgoing HTTP call: a protocol Request body, raw bytes, media type, path and URL.
 * The private constructor means instances come only from Builder, whose setters write straight
 * into the one instance it holds and return the builder for chaining.
 */
package com.bytedance.im.core.internal.queue.http;

import com.bytedance.im.core.proto.Request;

public final class HttpRequest {

    private Request body;
    private byte[] data;
    private String mediaType;
    private String path;
    private String url;

    private HttpRequest(){

    }

    public Request getBody(){
        return body;
    }

    public byte[] getData(){
        return data;
    }

    public String getMediaType(){
        return mediaType;
    }

    public String getPath(){
        return path;
    }

    public String getUrl(){
        return url;
    }

    public static class Builder{

        private HttpRequest request = new HttpRequest();

        /**
         * Returns the same instance on every call, so setters used after build still change a
         * request already handed out.
         */
        public HttpRequest build(){
            return request;
        }

        /**
         * Reads the URL set so far, letting a caller check it before build; null if url was never
         * called.
         */
        public String getUrl(){
            return request.url;
        }

        public Builder body(Request request){
            this.request.body = request;
            return this;
        }

        public Builder data(byte[] data){
            this.request.data = data;
            return this;
        }

        public Builder mediaType(String mediaType){
            this.request.mediaType = mediaType;
            return this;
        }

        public Builder path(String path){
            this.request.path = path;
            return this;
        }

        public Builder url(String url){
            this.request.url = url;
            return this;
        }
    }
}
