package org.tortadex.leinad.android.bbbike;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
