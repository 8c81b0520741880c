package com.talbeza.android.scotto.misc;

/**
 * Sales region of a build, read from the package version name by AppVersion.
 */
public enum RegionCode {
    YG, BR;
}
