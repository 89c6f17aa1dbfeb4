package com.selsaza.vehiclex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
