package com.imagechooser.api;

/**
 * Stand-in for the image-chooser library's multiple-pick result (the library is not served by
 * Maven Central). Only single picks are made here, so it carries nothing.
 */
public class ChosenImages {
}
