package main.org_alone1397904976161;

/**
 * 自动生成的常量类
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
