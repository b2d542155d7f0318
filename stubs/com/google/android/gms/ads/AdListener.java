// Stand-in for Google Mobile Ads' AdListener: a() opened, a(code) failed to load, b() loaded,
// c() closed, d() left the app, e() clicked, f() impression.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
