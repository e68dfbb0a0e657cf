/*
 * Traces values through StringPatternFinder's chain of conversions. process gives a hybrid
 * pattern: a for letters, 9 for digits, with {n} counts. That pattern turns into a character-class
 * regex and back, into an expanded text pattern, into groups keyed by shape, and into shortened
 * patterns whose counts span a range. The second test checks that punctuation is escaped and
 * unescaped on the way, and that a letter outside a-z still gives a regex that matches it.
 */
package com.pb.spectrum.profiling.rule.textPattern;

import org.junit.jupiter.api.Test;

import java.util.AbstractMap.SimpleEntry;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StringPatternFinderTest {

    /** The conversions that the host's pattern aggregators chain, on two values of one pattern. */
    @Test
    void convertsHybridPatternsToRegexesTextPatternsAndShortenedGroups() {
        List<Character> none = Collections.emptyList();
        String first = (String) StringPatternFinder.process("abc12", none).get("Regex Pattern");
        String second = (String) StringPatternFinder.process("abcde1", none).get("Regex Pattern");
        // "abc12" has three letters, then two digits, hence a{3}9{2}.
        assertEquals("a{3}9{2}", first);
        // A single digit carries no count here, unlike the a{5}9{1} form that the grouping step
        // writes.
        assertEquals("a{5}9", second);

        // Each a becomes [a-z] and each 9 becomes [0-9], with the counts kept.
        String firstRegex = StringPatternFinder.getOriginalRegexFromHybridPattern(first);
        String secondRegex = StringPatternFinder.getOriginalRegexFromHybridPattern(second);
        assertEquals("[a-z]{3}[0-9]{2}", firstRegex);
        assertEquals("[a-z]{5}[0-9]", secondRegex);
        assertEquals(first, StringPatternFinder.getHybridPatternFromOriginalRegex(firstRegex));

        // Each class is written out as many times as its count: [a-z]{3} gives aaa and [0-9]{2}
        // gives 99.
        assertEquals("aaa99", StringPatternFinder.generateTextPatternFromRegex(firstRegex));
        // The outer key is the shape, each run once ("a9"); the inner key is the pattern with
        // counts, mapped to its runs as character and count.
        Map<String, Map<String, LinkedList<SimpleEntry<Character, String>>>> textPatterns =
                StringPatternFinder.generateUniquePatternFromTextPattern("aaa99");
        // The second value has the same shape, so its group is merged under "a9", with the lone
        // digit now written 9{1}.
        textPatterns.get("a9").putAll(StringPatternFinder.generateUniquePatternFromTextPattern(
                StringPatternFinder.generateTextPatternFromRegex(secondRegex)).get("a9"));
        assertEquals(Map.of("a9", Map.of(
                "a{3}9{2}", List.of(new SimpleEntry<>('a', "3"), new SimpleEntry<>('9', "2")),
                "a{5}9{1}", List.of(new SimpleEntry<>('a', "5"), new SimpleEntry<>('9', "1")))), textPatterns);

        // Grouping straight from the regex keys by class names and keeps the regex as given, with
        // no {1} added.
        assertEquals(Map.of("[a-z][0-9]", Map.of("[a-z]{5}[0-9]",
                        List.of(new SimpleEntry<>("[a-z]", "5"), new SimpleEntry<>("[0-9]", "1")))),
                StringPatternFinder.generateUniqueRegexPatternFromRegex(secondRegex));

        Map<String, Map<String, Long>> firstCounts = Map.of(firstRegex, Map.of(firstRegex, 1L));
        Map<String, Map<String, Long>> secondCounts = Map.of(secondRegex, Map.of(secondRegex, 2L));
        Map<String, Map<String, Map<String, Long>>> regexesByText = new HashMap<>();
        regexesByText.put("a{3}9{2}", firstCounts);
        regexesByText.put("a{5}9{1}", secondCounts);
        // The two patterns of shape a9 merge into one whose counts run from the smallest to the
        // largest: a from 3 to 5 and 9 from 1 to 2. The count maps of both are kept under that
        // single key.
        Map<String, Map<String, Map<String, Long>>> shortText =
                StringPatternFinder.generateShortenedTextPatternMap(textPatterns, regexesByText);
        assertEquals(Map.of("a{3,5}9{1,2}", Map.of(firstRegex, Map.of(firstRegex, 1L), secondRegex, Map.of(secondRegex, 2L))),
                shortText);

        Map<String, Map<String, Map<String, Long>>> textPatternInfo = Map.of("a9",
                Map.of("a{3}9{2}", Map.of(firstRegex, 1L), "a{5}9{1}", Map.of(secondRegex, 2L)));
        // Under shape a9, the shortRegex entry holds the regex with ranges, mapped to each
        // original regex with its count.
        assertEquals(Map.of("[a-z]{3,5}[0-9]{1,2}", Map.of(firstRegex, 1L, secondRegex, 2L)),
                StringPatternFinder.generateShortenedTextAndRegexPatternMap(textPatternInfo).get("a9").get("shortRegex"));
    }

    @Test
    void escapedAndLiteralCharactersSurviveTheConversions() {
        String pattern = (String) StringPatternFinder.process("a.b{1}", Collections.emptyList()).get("Regex Pattern");
        // In "a.b{1}" both letters become a and the digit becomes 9, while ., { and } are escaped.
        assertEquals("a\\.a\\{9\\}", pattern);
        // The text pattern drops the escapes again.
        assertEquals("a.a{9}", StringPatternFinder.generateTextPatternFromRegex(
                StringPatternFinder.getOriginalRegexFromHybridPattern(pattern)));

        pattern = (String) StringPatternFinder.process("\u01A0n", Collections.emptyList()).get("Regex Pattern");
        String regex = StringPatternFinder.getOriginalRegexFromHybridPattern(pattern);
        // The regex is passed as the failure message, so a mismatch shows it.
        assertTrue("\u01A0n".matches(regex), regex);
        assertFalse(StringPatternFinder.generateTextPatternFromRegex(regex).isEmpty());
    }
}
