package main.org_alone1397892741637;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
