/* Stand-in for the installer host's GUIAccess service: gives the installer's frame. */
package com.zerog.ia.api.pub;

public interface GUIAccess {
    java.awt.Frame getFrame();
}
