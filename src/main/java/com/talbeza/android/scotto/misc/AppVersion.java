package com.talbeza.android.scotto.misc;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Build information parsed from the package version name, "major.minor.patch" optionally followed
 * by tags separated by '-', '_' or ' ': "staging" marks a staging build (staging server),
 * "maker" a maker-client release, and a RegionCode name the sales region. For example
 * "1.2.3-maker-YG".
 */
public class AppVersion {
    private static final AppVersion instance = new AppVersion();

    private String versionName = "";
    private int[] versionNumbers = new int[] { 0, 0, 0 };
    private ReleaseType releaseType = ReleaseType.END_USER_RELEASE;
    private RegionCode region = null;
    private boolean staging = false;

    private AppVersion() {
    }

    public static AppVersion getInstance() {
        return instance;
    }

    public synchronized void load(Context context) {
        String name = null;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        versionName = (name != null) ? name : "";
        String[] parts = versionName.split("[-_ ]");
        String[] numbers = parts[0].split("\\.");
        versionNumbers = new int[Math.max(3, numbers.length)];
        for (int i = 0; i < numbers.length; i++) {
            try {
                versionNumbers[i] = Integer.parseInt(numbers[i]);
            } catch (NumberFormatException e) {
            }
        }
        releaseType = ReleaseType.END_USER_RELEASE;
        region = null;
        staging = false;
        for (int i = 1; i < parts.length; i++) {
            String tag = parts[i].toUpperCase(Locale.ENGLISH);
            if (tag.equals("STAGING")) {
                staging = true;
            } else if (tag.equals("MAKER")) {
                releaseType = ReleaseType.MAKER_CLIENT_RELEASE;
            } else {
                for (RegionCode code : RegionCode.values()) {
                    if (code.name().equals(tag)) {
                        region = code;
                    }
                }
            }
        }
    }

    /**
     * True for a staging build, which talks to the staging server.
     */
    public synchronized boolean isStaging() {
        return staging;
    }

    public synchronized ReleaseType getReleaseType() {
        return releaseType;
    }

    /**
     * Null when the version name names no region.
     */
    public synchronized RegionCode getRegion() {
        return region;
    }

    /**
     * Major, minor and patch, and any further numbers; always at least three entries.
     */
    public synchronized int[] getVersionNumbers() {
        return versionNumbers.clone();
    }

    @Override
    public synchronized String toString() {
        return versionName;
    }
}
