package com.gx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GxRegexMatcher {



	/**
	 * Returns the part of src matched by the pattern str, or "failed" when there is no match or
	 * the pattern does not compile.
	 */
	public static String matchme (String src,String str) {

		String retval = "failed";

		System.out.println("\nmatching pattern [" + str + "]");
		// The pattern is wrapped in group 1 with a reluctant .*? before it and .* after it, both
		// crossing line breaks, so matches() finds its first match anywhere; "b+" on "abbc" gives
		// "bb". Any groups inside str are numbered from 2 on.
		str = "(?s:.*?)(" + str + ")(?s:.*)";

		Pattern pattern = null;
		try {
			pattern = Pattern.compile(str);
		} catch (Exception e) {
			System.out.println("cannot compile pattern! aborting!");
			return retval;
		}

		System.out.println("to Source [" + src + "]");

	    Matcher matcher = pattern.matcher(src);

		if(matcher.matches())
		{
			retval = matcher.group(1);
			System.out.println("matches! [" + retval + "]");
		}

		return retval;
	}
}
