package com.gx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TstMatchRegex {

	public static String matchme( String str, String pat ) {
		String rs = "";
		// The pattern is wrapped so that matches() accepts the text anywhere in the string, across
		// line breaks. Group 1 is what pat matched. The reluctant leading .*? makes it the first,
		// longest match.
		String rpat = "(?s:.*?)(" + pat + ")(?s:.*)";
		Pattern pattern = null;
		try {
			pattern = Pattern.compile(rpat);		
		} catch (Exception e) {
			System.out.println("cannot compile pattern! aborting!");
			return null;
		}
		Matcher matcher = pattern.matcher(str);
		// Returns "" when there is no match, and null only when the pattern does not compile.
		if( matcher.matches() ) {
			System.out.println("matches!");
			rs = matcher.group(1);
		}
		return rs;
	}
	
	public static void main(String[] args) {
		String par1 = "COM13:9600,n,8,1";
		String par2 = "^[^:]*";

		System.out.println("testausgabe: für"
		                 + " par1=\"" + par1 + "\"\n"
		                 + "par2=\"" + par2 + "\" lautet: " 
		                 + GxRegexMatcher.matchme(par1, par2));
		
		if( 2 == args.length ) {
			System.out.println("ihr Ergebnis: " + GxRegexMatcher.matchme(args[0], args[1]));
		}
	}
}
