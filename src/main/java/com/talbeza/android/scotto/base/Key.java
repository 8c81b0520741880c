/*
 * Exposes string values held in the native library Eagle through public static wrappers, each
 * returning what its protected native counterpart returns. The static initializer must load the
 * library before any native method can be resolved.
 */
package com.talbeza.android.scotto.base;

/**
 * nativeコードの読み込み.
 */
public class Key {
    static {
        // Runs once when the class is initialised, before any wrapper below runs; if the library
        // cannot be loaded, class initialisation fails.
        System.loadLibrary("Eagle"); // nativeコードファイルからnativeライブラリを読み込む
    }

    /**
     * oldkey
     */
    public static String oldKey() {return getOldKey();}
    /**
     * Each public wrapper only forwards to its native getter, so callers outside the package and
     * subclasses never call the natives directly.
     */
    public static String oldIv() {return getOldIv();}
    protected static native String getOldKey();
    protected static native String getOldIv();

    /**
     * key
     */
    public static String key() {return getKey();}
    public static String iv() {return getIv();}
    protected static native String getKey();
    protected static native String getIv();

    /**
     * sample user uuid
     */
    public static String sampleUserUuid() {return getSampleUserUuid();}
    protected static native String getSampleUserUuid();

    /**
     * pro user uuid
     */
    public static String proUserUuid() {return getProUserUuid();}
    protected static native String getProUserUuid();

    /**
     * debug
     */
    public static String debugUserId() {return getDebugUserId();}
    public static String debugUserPassword() {return getDebugUserPassword();}
    protected static native String getDebugUserId();
    protected static native String getDebugUserPassword();
}
