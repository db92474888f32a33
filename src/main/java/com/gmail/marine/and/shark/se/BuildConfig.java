package com.gmail.marine.and.shark.se;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
