package com.gx.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * AWT component that paints one image; its preferred size is the image's size.
 */
public class ImageComponent extends Component {

	private static final long serialVersionUID = 1L;

	private Image image = null;

	public void setImage(Image image) {
		this.image = image;
		// Invalidating makes the next layout ask getPreferredSize again for the new image's size.
		invalidate();
		repaint();
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}

	public Dimension getPreferredSize() {
		if (image == null)
			return new Dimension(0, 0);
		// These give -1 while the image is still loading, so images should be fully loaded first,
		// as ImageUtils does.
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}
}
