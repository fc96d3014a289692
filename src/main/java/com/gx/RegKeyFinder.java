package com.gx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegKeyFinder {

	/**
	 * Runs the registry query command and returns the data of the first value named token, or
	 * null when the command cannot run or lists no such value.
	 */
	public static String getRegKey(String token, String command) {
		// Quoting makes regex characters in token literal. The name must be followed by whitespace
		// and a REG_ type, so "InstallDir" never matches "InstallDirX". Leading spaces of the data
		// are dropped and trailing ones kept.
		Pattern value = Pattern.compile("^\\s*" + Pattern.quote(token) + "\\s+REG_\\w+\\s*(.*)$");
		String retval = null;
		try {
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			// The loop reads to the end even after a match, so the process cannot block on a full
			// output pipe before waitFor.
			while ((line = reader.readLine()) != null) {
				Matcher matcher = value.matcher(line);
				if (retval == null && matcher.matches())
					retval = matcher.group(1);
			}
			process.waitFor();
		} catch (IOException e) {
			System.out.println("cannot run " + command + ": " + e.getMessage());
		} catch (InterruptedException e) {
			// keep what was read
		}
		return retval;
	}
}
