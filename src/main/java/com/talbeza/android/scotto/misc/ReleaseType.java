package com.talbeza.android.scotto.misc;

/**
 * Kind of build, read from the package version name by AppVersion.
 */
public enum ReleaseType {
    END_USER_RELEASE, MAKER_CLIENT_RELEASE;
}
