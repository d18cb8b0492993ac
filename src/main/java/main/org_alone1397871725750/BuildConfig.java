package main.org_alone1397871725750;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
