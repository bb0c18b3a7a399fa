package com.google.android.material.internal;

public final class m {
    public final int a;
    public final int b;
    public final int c;

    // The second argument is accepted but not stored.
    public m(int first, int ignored, int second, int third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }
}
