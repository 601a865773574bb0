package com.evvemex.beauty.makeup;

/**
 * Type of the screens' unused mNav field; it is never created or called, so it has no members.
 */
public class Navigation {
}
