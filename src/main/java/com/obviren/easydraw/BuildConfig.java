package com.obviren.easydraw;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
