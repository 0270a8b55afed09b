package com.cyvolio.photoview.common;

import android.content.Context;

import b.c.a.c.b_2;
import b.c.a.e.a_2;
import b.c.a.f_2;
import b.c.a.g.h;

public class XLGlideModule extends a_2 {

    @Override
    public void a(Context context, f_2 builder) {
        // Sets PREFER_RGB_565 on the builder. 565 uses two bytes per pixel and has no alpha.
        builder.a(new h().a(b_2.PREFER_RGB_565));
    }

    @Override
    public boolean a() {
        return false;
    }
}
