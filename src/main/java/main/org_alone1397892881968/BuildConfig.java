package main.org_alone1397892881968;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
