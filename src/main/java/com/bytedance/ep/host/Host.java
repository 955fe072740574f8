/*
 * Declares an empty final class with no members.
 */
package com.bytedance.ep.host;

public final class Host {

}
