/*
 * Regex helpers built on a per-thread cache of Matchers keyed by pattern text. The string-pattern
 * methods borrow a matcher from getMatcher and return it with recycleMatcher. The Pattern
 * overloads skip the cache. Borrowing empties the slot, so a nested call on the same thread with
 * the same text compiles a fresh matcher.
 */
package com.lantafen.tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class RegexTool implements Serializable {

	private static final long serialVersionUID = -6849358413016619132L;

	/**
	 * One map per thread, so a stateful Matcher is only reset by the thread that stored it; 50 is
	 * only the initial capacity.
	 */
	private static final ThreadLocal THREAD_LOCAL_MATCHER_MAP = new ThreadLocal() {
		@Override
		protected Object initialValue() {
			return new HashMap(50);
		}
	};

	private static final String FIRSTWORD = "(?s)^([^\\s]*).*$";

	public static final String WHITESPACE = "\\s";

	public static final String AMP = "&";

	public static final String ESCAPED_AMP = "&amp;";

	public static String findFirst(final String target, String pattern, int group) {
		Matcher matcher = getMatcher(pattern, target);
		// A group below 1 returns the whole match, otherwise that group; no match gives null.
		final String result = matcher.find() ? (group < 1 ? matcher.group() : matcher.group(group)) : null;
		recycleMatcher(matcher);
		return result;
	}

	public static String findFirst(final String target, final Pattern pattern, final int group) {
		Matcher matcher = pattern.matcher(target);
		if (matcher.find()) {
			return group < 1 ? matcher.group() : matcher.group(group);
		} else {
			return null;
		}
	}

	public static String findParameterValue(final String query, final String name) {
		// Group 3 is the lazy value after name=, up to the next & or the end: 'a=1&b=2' with 'b'
		// gives '2'. The name is inserted as regex.
		return findFirst(query, "(^|\\&)(" + name + "=)(.+?)($|\\&)", 3);
	}

	public static String findParameterValueFromUrl(final String url, final String name) {
		// Also accepts '?' before the name, so 'x?id=7&k=1' with 'id' gives '7'.
		return findFirst(url, "(^|\\&|\\?)(" + name + "=)(.+?)($|\\&)", 3);
	}

	public static String getFirstWord(final String text) {
		Matcher matcher = getMatcher(FIRSTWORD, text);
		// (?s) lets .* span newlines so matches() covers the whole text; group 1 is the leading
		// non-whitespace run, empty if the text starts with whitespace.
		final String result = matcher != null && matcher.matches() ? matcher.group(1) : null;
		recycleMatcher(matcher);
		return result;
	}

	public static Matcher getMatcher(final String pattern, final CharSequence source) {
		if (pattern == null) {
			throw new IllegalArgumentException("String 'pattern' must not be null");
		}

		Map matcherMap = (Map) THREAD_LOCAL_MATCHER_MAP.get();
		Matcher matcher = (Matcher) matcherMap.get(pattern);
		if (matcher == null) {
			matcher = Pattern.compile(pattern).matcher(source);
		} else {
			// Clearing the slot marks the matcher as borrowed until recycleMatcher puts it back.
			matcherMap.put(pattern, null);
			matcher.reset(source);
		}

		return matcher;
	}

	public static void main(final String[] args) {
		System.out.println(RegexTool.findParameterValueFromUrl(
				"http://mobile.publisher.example:80/mobilePdfDownload.ez?ebookSeq=00000000000000001360225283212000&sampleBook=Y&ccn=sample.pdf",
				"ebookSeq"));
	}

	public static String[] match(final String input, final String pattern) {

		Matcher matcher = getMatcher(pattern, input);

		List<String> result = new ArrayList<String>();

		while (matcher.find()) {
			result.add(matcher.group());
		}
		recycleMatcher(matcher);
		// An empty result becomes null, not an empty array.
		return ValueChecks.isEmpty(result) ? null : result.toArray(new String[0]);
	}

	public static String[] match(final String input, final Pattern pattern) {

		Matcher matcher = pattern.matcher(input);

		List<String> result = new ArrayList<String>();

		while (matcher.find()) {
			result.add(matcher.group());
		}

		return ValueChecks.isEmpty(result) ? null : result.toArray(new String[0]);
	}

	public static boolean matches(final String pattern, final CharSequence source) {
		Matcher matcher = getMatcher(pattern, source);
		boolean result = matcher.matches();
		recycleMatcher(matcher);
		return result;
	}

	/**
	 * Stores by pattern text and replaces any matcher already cached for it.
	 */
	public static void recycleMatcher(Matcher matcher) {
		((Map) THREAD_LOCAL_MATCHER_MAP.get()).put(matcher.pattern().pattern(), matcher);
	}

	public static String replaceAll(final String pattern, final CharSequence source, final String replaceWith) {
		Matcher matcher = getMatcher(pattern, source);
		final String result = matcher.replaceAll(replaceWith);
		recycleMatcher(matcher);
		return result;
	}

	public static String replaceFirst(final String pattern, final CharSequence source, final String replaceWith) {
		Matcher matcher = getMatcher(pattern, source);
		final String result = matcher.replaceFirst(replaceWith);
		recycleMatcher(matcher);
		return result;
	}

	public static String[] split(final String pattern, final CharSequence source) {
		Matcher matcher = getMatcher(pattern, source);
		// Splits with the matcher's compiled pattern; the matcher is borrowed only to reuse that
		// compilation.
		final String[] result = matcher.pattern().split(source);
		recycleMatcher(matcher);
		return result;
	}

	public static boolean testEquals(final String source, final String pattern) {
		Matcher matcher = getMatcher(pattern, source);
		boolean result = matcher.matches();
		recycleMatcher(matcher);
		return result;
	}

	public static boolean testInclude(final String source, final String pattern) {
		Matcher matcher = getMatcher(pattern, source);
		boolean result = matcher.find();
		recycleMatcher(matcher);
		return result;
	}
}
