package main.org_alone1397872928943;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
