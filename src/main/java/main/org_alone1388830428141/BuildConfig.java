package main.org_alone1388830428141;

/**
 * 自动生成一个$PROJ_DIR$/gen/BuildConfig.java
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
