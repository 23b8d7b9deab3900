/*
 * Declares a final class named Placeholder that has no members.
 */
package com.zenvero.zqr;

public final class Placeholder {
}
