/*
 * A Glide target that never displays anything: its load and lifecycle callbacks do nothing, and
 * setRequest and getRequest read and write the request held by the wrapped RequestHolder rather
 * than a field of this class.
 */
package com.Velnevio.Training.Course;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {

    /**
     * Holds the request on this target's behalf; any other user of the same holder sees the same
     * request.
     */
    private RequestHolder target;

    public ClearingTarget(RequestHolder target) {
        this.target = target;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public final Request getRequest() {
        return target.getRequest();
    }

}
