package main.org_alone139787060059;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
