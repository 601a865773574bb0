package com.imagechooser.api;

/**
 * Stand-in for the image-chooser library's result (the library is not served by Maven Central):
 * the path of the picked image's copy in the chooser's folder.
 */
public class ChosenImage {

	private final String filePathOriginal;

	ChosenImage(String filePathOriginal) {
		this.filePathOriginal = filePathOriginal;
	}

	public String getFilePathOriginal() {
		return filePathOriginal;
	}
}
