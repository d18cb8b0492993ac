package main.org_alone139787622689;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
