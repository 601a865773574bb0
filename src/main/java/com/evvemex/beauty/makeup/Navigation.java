package com.evvemex.beauty.makeup;

/**
 * Type of Beauty_Activity's unused mNav field; it is never created or called, so it has no members.
 */
public class Navigation {
}
