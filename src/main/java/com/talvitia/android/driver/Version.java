/*
 * Immutable major.minor.patch version with named 3.x constants, parsing from dotted strings and an
 * at-least comparison. Every component must be non-null and non-negative, and equality and hashing
 * use all three.
 */
package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;

public class Version {
    public static final Version V3_0_0 = new Version(3, 0, 0);
    public static final Version V3_1_0 = new Version(3, 1, 0);
    public static final Version V3_2_0 = new Version(3, 2, 0);
    public static final Version V3_2_1 = new Version(3, 2, 1);
    public static final Version V3_3_0 = new Version(3, 3, 0);
    public static final Version V3_3_1 = new Version(3, 3, 1);
    public static final Version V3_3_2 = new Version(3, 3, 2);
    public static final Version LATEST = V3_3_2;

    private final int major;
    private final int minor;
    private final int patch;


    /**
     * Empty input, or any part count other than three, gives V3_0_0. Three parts with a
     * non-numeric one throw IllegalArgumentException. For example, "3.2" gives 3.0.0 and "3.x.1"
     * throws, while "3.-1.0" parses but is rejected by the constructor.
     */
    public static Version parse(String string) {
        if (StringUtil.isNotEmpty(string)) {
            String[] parts = string.split("\\.");
            if (parts.length == 3)
                try {
                    return new Version(
                            Integer.valueOf(parts[0]),
                            Integer.valueOf(parts[1]),
                            Integer.valueOf(parts[2]));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(e);
                }
        }

        return V3_0_0;
    }


    public Version(Integer major, Integer minor, Integer patch) {
        if (major == null || minor == null || patch == null) {
            throw new IllegalArgumentException();
        }
        if (major < 0 || minor < 0 || patch < 0) {
            throw new IllegalArgumentException();
        }
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }


    public int getMajor() {
        return major;
    }


    public int getMinor() {
        return minor;
    }


    public int getPatch() {
        return patch;
    }


    public String toVersionString() {
        return major + "." + minor + "." + patch;
    }


    /**
     * Compares component by component. 3.2.1 is at least 3.1.5 because its minor is higher, and
     * 3.2.0 is not at least 3.2.1 because the patch decides when major and minor match.
     */
    public boolean isAtLeast(Version version) {
        if (version == null) {
            throw new IllegalArgumentException();
        }

        return major > version.major ||
                major == version.major && minor > version.minor ||
                major == version.major && minor == version.minor && patch >= version.patch;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact class, so an instance of a subclass never equals a Version.
        if (getClass() != o.getClass()) return false;
        Version other = (Version) o;
        return patch != other.patch ? false : major != other.major ? false : minor == other.minor;
    }


    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Folds in patch, then major, then minor. For 3.1.0: 31*(31*1+0)+3 = 964, then 31*964+1 =
        // 29885.
        result = prime * (prime * result + patch) + major;
        result = prime * result + minor;
        return result;
    }

}
