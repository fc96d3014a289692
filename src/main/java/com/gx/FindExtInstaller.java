package com.gx;

/**
 * Matches os.name against a fixed list of names.
 */
public class FindExtInstaller {

	public enum Oss {
		NIL, WINDOWS_XP, WINDOWS_VISTA, WIN7, LINUX
	}

	/**
	 * Tells the running system from the os.name property; NIL for any system not listed.
	 */
	public Oss getOS() {
		// The empty default sends a missing property to NIL instead of a NullPointerException.
		String osName = System.getProperty("os.name", "");
		if (osName.equals("Windows XP"))
			return Oss.WINDOWS_XP;
		if (osName.equals("Windows Vista"))
			return Oss.WINDOWS_VISTA;
		if (osName.equals("Windows 7"))
			return Oss.WIN7;
		// Only Linux is matched by prefix. The Windows names must match exactly, so "Windows 10"
		// gives NIL.
		if (osName.startsWith("Linux"))
			return Oss.LINUX;
		return Oss.NIL;
	}
}
