package com.syvonor.dawnkeeper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
