/*
 * Declares an empty final class with no members or behaviour.
 */
package com.selvania;

public final class EmptyHolder {
}
