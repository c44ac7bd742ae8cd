package com.selvelio.bpxfd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
