package main.org_alone1397876527753;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
