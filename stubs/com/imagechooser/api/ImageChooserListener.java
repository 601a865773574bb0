package com.imagechooser.api;

/**
 * Stand-in for the image-chooser library's listener (the library is not served by Maven
 * Central): told the picked image's copied file, or why there is none.
 */
public interface ImageChooserListener {

	void onImageChosen(ChosenImage image);

	void onImagesChosen(ChosenImages images);

	void onError(String reason);
}
