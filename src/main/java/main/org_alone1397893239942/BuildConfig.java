package main.org_alone1397893239942;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
