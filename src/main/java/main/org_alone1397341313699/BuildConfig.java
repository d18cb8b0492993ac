package main.org_alone1397341313699;

public final class BuildConfig {
    public static final boolean DEBUG = true;

    public BuildConfig() {
    }
}
