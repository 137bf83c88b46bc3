/*
 * Mutable holder for one Glide request; it is null until setRequest is called.
 */
package com.Velnevio.Training.Course;

import com.bumptech.glide.request.Request;

public class RequestHolder {

    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

}
