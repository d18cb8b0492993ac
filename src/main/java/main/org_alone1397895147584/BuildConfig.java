package main.org_alone1397895147584;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
