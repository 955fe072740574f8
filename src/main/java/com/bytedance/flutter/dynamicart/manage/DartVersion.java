/*
 * Parses and orders version strings of the form major.minor.patch with an optional pre-release
 * part after "-" and build metadata after "+". parse wraps the private constructor and turns any
 * failure into InvalidDartVersionException. compareWith orders whole versions, compareCore only
 * the three numbers, and isInRange checks compareCore against optional inclusive bounds.
 */
package com.bytedance.flutter.dynamicart.manage;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DartVersion implements Comparable {

  private final String versionString;
  private final int major;
  private final int minor;
  private final int patch;
  /**
   * Null when the string has no pre-release part.
   */
  private final String preRelease;
  /**
   * Null when the string has no build metadata.
   */
  private final String buildMetadata;


  @Override
  public String toString() {
    return versionString;
  }

  private boolean hasBuildMetadata() {
    return !TextUtils.isEmpty(buildMetadata);
  }

  private boolean hasPreRelease() {
    return !TextUtils.isEmpty(preRelease);
  }

  @Override
  public int compareTo(Object o) {
    return compareWith((DartVersion) o);
  }

  /**
   * Any constructor failure, such as a null string, a non-matching string or a number too large
   * for int, becomes this checked exception carrying the input.
   */
  public static DartVersion parse(String versionString)
      throws InvalidDartVersionException {
    try {
      return new DartVersion(versionString);
    } catch (Exception e) {
      //异常直接当作非法版本
      throw new InvalidDartVersionException(versionString);
    }
  }

  private DartVersion(String versionString) {
    this.versionString = versionString;
    // Anchored, so trailing text fails. Example: "1.2.3-beta.1+build.5" gives groups 1 to 3 as 1,
    // 2, 3, group 5 as "beta.1" and group 8 as "build.5".
    Pattern pattern = Pattern.compile(
        "^(\\d+)\\.(\\d+)\\.(\\d+)(-([0-9A-Za-z-]+(\\.[0-9A-Za-z-]+)*))?(\\+([0-9A-Za-z-]+(\\.[0-9A-Za-z-]+)*))?$");
    Matcher matcher = pattern.matcher(versionString);
    if (!matcher.find()) {
      throw new IllegalArgumentException();
    }
    this.major = Integer.parseInt(matcher.group(1));
    this.minor = Integer.parseInt(matcher.group(2));
    this.patch = Integer.parseInt(matcher.group(3));
    this.preRelease = matcher.group(5);
    this.buildMetadata = matcher.group(8);
  }

  /**
   * A version without pre-release ranks above one with the same numbers that has one (1.0.0 above
   * 1.0.0-rc), while build metadata ranks a version above the same version without it (1.0.0+b
   * above 1.0.0).
   */
  public int compareWith(DartVersion other) {
    if (major != other.major) {
      return compareInts(major, other.major);
    }

    if (minor != other.minor) {
      return compareInts(minor, other.minor);
    }

    if (patch != other.patch) {
      return compareInts(patch, other.patch);
    }

    if (!hasPreRelease() && other.hasPreRelease()) {
      return 1;
    }

    if (!other.hasPreRelease() && hasPreRelease()) {
      return -1;
    }

    // Here both sides have a pre-release part or both lack one; two absent parts compare equal.
    int compareRet = compareIdentifiers(preRelease, other.preRelease);
    if (compareRet != 0) {
      return compareRet;
    }

    if (!hasBuildMetadata() && other.hasBuildMetadata()) {
      return -1;
    }
    if (!other.hasBuildMetadata() && hasBuildMetadata()) {
      return 1;
    }

    return compareIdentifiers(buildMetadata, other.buildMetadata);
  }

  public int compareCore(DartVersion other) {
    if (major != other.major) {
      return compareInts(major, other.major);
    }

    if (minor != other.minor) {
      return compareInts(minor, other.minor);
    }

    if (patch != other.patch) {
      return compareInts(patch, other.patch);
    }
    return 0;
  }

  /**
   * Compares character by character without splitting on dots; null counts as empty. Examples:
   * "alpha" is below "alpha.1" because it ends first, "alpha.1" is below "alpha.2", and "1" is
   * below "a" because a digit sorts before a non-digit.
   */
  private int compareIdentifiers(String pre1, String pre2) {
    pre1 = pre1 == null ? "" : pre1;
    pre2 = pre2 == null ? "" : pre2;

    for (int i = 0; i < Math.max(pre1.length(), pre2.length()); i++) {
      Character ch1 = i < pre1.length() ? pre1.charAt(i) : null;
      Character ch2 = i < pre2.length() ? pre2.charAt(i) : null;
      // A null character means that string has already ended.
      if (ch1 == null) {
        return -1;
      } else if (ch2 == null) {
        return 1;
      } else if (ch1.equals(ch2)) {
        continue;
      } else if (Character.isDigit(ch1)) {
        if (Character.isDigit(ch2)) {
          return ch1.compareTo(ch2);
        } else {
          return -1;
        }
      } else if (Character.isDigit(ch2)) {
        return 1;
      } else {
        return ch1.compareTo(ch2);
      }
    }
    return 0;
  }


  /**
   * A null bound is open, both bounds are inclusive, and pre-release and metadata are ignored, so
   * 1.2.3-beta lies in the range 1.2.3 to 1.2.3.
   */
  public boolean isInRange(DartVersion minVersion, DartVersion maxVersion) {
    return (minVersion == null || compareCore(minVersion) >= 0)
        && (maxVersion == null || compareCore(maxVersion) <= 0);
  }

  private static int compareInts(int a, int b) {
    if (a < b) {
      return -1;
    } else if (a == b) {
      return 0;
    } else {
      return 1;
    }
  }

  public static class InvalidDartVersionException extends Exception {

    public InvalidDartVersionException(String versionCode) {
      super("Invalid dart version code: " + versionCode);
    }
  }
}
