package main.org_alone1397879267557;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
