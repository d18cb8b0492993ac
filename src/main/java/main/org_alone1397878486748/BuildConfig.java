package main.org_alone1397878486748;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
