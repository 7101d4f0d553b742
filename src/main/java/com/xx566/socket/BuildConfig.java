package com.xx566.socket;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
