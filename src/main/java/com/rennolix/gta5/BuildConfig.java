package com.rennolix.gta5;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
