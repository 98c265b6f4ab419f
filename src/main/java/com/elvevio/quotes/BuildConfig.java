package com.elvevio.quotes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
