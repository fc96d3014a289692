package com.gx.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageUtils {

	/**
	 * Loads the image and waits for it; returns null for a null URL or an image that fails to
	 * load.
	 */
	public static Image loadImageFromURL(URL url, Component component) {
		if (url == null)
			return null;

		Image image = Toolkit.getDefaultToolkit().createImage(url);
		// The component only serves as the tracker's observer. waitForID blocks until the image
		// has loaded or failed.
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			// An interrupt gives null, the same as a failed load.
			return null;
		}
		if (tracker.isErrorID(0))
			return null;
		return image;
	}
}
