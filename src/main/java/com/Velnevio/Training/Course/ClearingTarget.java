package com.Velnevio.Training.Course;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Every callback is empty except the request setter and getter, which pass through to the
 * RequestHolder.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

    private RequestHolder target;

    public ClearingTarget(RequestHolder target) {
        this.target = target;
    }

    @Override
    public final void a(Drawable placeholder) {
    }

    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void b(Drawable placeholder) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void f_() {
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g callback) {
        // Reports Integer.MIN_VALUE for both sides and then always throws, so any caller reaching
        // this fails.
        callback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void a(b_2 request) {
        target.setRequest(request);
    }

    @Override
    public final b_2 a() {
        return target.getRequest();
    }

}
