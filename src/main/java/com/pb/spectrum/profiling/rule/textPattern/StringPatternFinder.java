/*
 * Profiles a string into a compact regex-like pattern, plus labels for the character categories
 * and scripts it uses, and converts such patterns into text patterns and grouped count ranges. A
 * static initializer loads two classpath resources into code-point lookup tables and fills
 * charToRegex and regexToTextPattern. Every later method reads those tables, and process also adds
 * entries to regexToTextPattern at run time. process emits a hybrid pattern with bare A, a and 9
 * tokens. getOriginalRegexFromHybridPattern expands those tokens into classes, and the parsing
 * methods then match components of the expanded form against regexToTextPattern. The
 * generateShortened methods merge per-variant count lists into min,max ranges.
 */
package com.pb.spectrum.profiling.rule.textPattern;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Normalizer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * All members are static, and the lookup tables are filled once when the class is initialized. An
 * IOException while reading either resource is rethrown as a RuntimeException, which fails class
 * initialization.
 */
public class StringPatternFinder {
    /**
     * Maps each code point to the index of its category in characterCategories, with -1 for code
     * points the category file does not list. process indexes it with a char, so it only ever
     * reads the first 0x10000 cells.
     */
    private static final byte[] characterIndexArray = new byte[0x10FFFF];
    /**
     * fillRegexMap gives the 9 token to any character whose description starts with this prefix.
     */
    private static final String DIGIT_ZERO_DIGIT_NINE = "DIGIT";
    /**
     * A Letter whose description contains this text gets its own category bucket, and fillRegexMap
     * gives it the A token.
     */
    private static final String LATIN_CAPITAL_LETTER = "LATIN CAPITAL LETTER";
    private static final String LATIN_SMALL_LETTER = "LATIN SMALL LETTER";
    /**
     * Index-to-name table built from categoryMap. An index read from characterIndexArray gives its
     * bucket name here.
     */
    private static String[] characterCategories = null;
    private static final String NUMBER = "Number";
    private static final String LETTER = "Letter";
    /**
     * Formatted with the same character three times: at least one other character, then two or
     * more of it, then at least one other. With a space, "a  b" matches but "a b" and "  a" do
     * not.
     */
    private static final String CONTIGUOUS_CHARACTER_REGEX = "[^%s]+[%s]{2,}[^%s]+";

    /**
     * Same layout as characterIndexArray but for scripts, with -1 for unlisted code points and
     * names held in scriptArray.
     */
    private static final byte[] characterIndexScriptArray = new byte[0x10FFFF];
    private static String[] scriptArray = null;

    public static final String STAT_NAME_TEXT_PATTERN = "Text Pattern";
    /**
     * This and the next two are the keys under which process returns its results.
     */
    public static final String STAT_NAME_REGEX_PATTERN = "Regex Pattern";
    public static final String STAT_NAME_CHARACTER_CATEGORY = "Character Categories";
    public static final String STAT_NAME_CHARACTER_SCRIPT = "Scripts";

    private static Map<Character, String> charToRegex = new HashMap<>();
    //regexToTextPattern maps regex components back to text pattern characters
    private static Map<String, Character> regexToTextPattern = new HashMap<>();
    /**
     * Regex metacharacters that are written with a leading backslash rather than in brackets. '$'
     * is handled by its own branch in fillRegexMap.
     */
    private static final List<Character> charactersToEscape = new ArrayList<>();

    static {
        //we need to escape these characters when generating the regex
        charactersToEscape.addAll(Arrays.asList('[',
                ']',
                '\\',
                '{',
                '}',
                '(',
                ')',
                '*',
                '.',
                '+',
                '^',
                '?'));

        //write -1 in each cell, the valid element indexes would be greater than -1
        Arrays.fill(characterIndexArray, (byte) -1);
        // Both tables must hold -1 before the loaders run, because the loaders write only the
        // cells their files list and readers treat -1 as unassigned.
        Arrays.fill(characterIndexScriptArray, (byte) -1);
        // Besides the category table, this also fills charToRegex and regexToTextPattern through
        // fillRegexMap.
        setupCharacterCategoryData();
        setupScriptUnicodeData();

        // Fixed reverse entries for the expanded classes, so [A-Z], [a-z], [0-9] and \s parse back
        // to A, a, 9 and a space.
        regexToTextPattern.put("[A-Z]", 'A');
        regexToTextPattern.put("[a-z]", 'a');
        regexToTextPattern.put("[0-9]", '9');
        regexToTextPattern.put("\\s", ' ');

        //escaped open curly brace
        regexToTextPattern.put("\\{", '{');
        //escaped close curly brace
        regexToTextPattern.put("\\}", '}');
    }

    /**
     * Reads Scripts.txt into characterIndexScriptArray and scriptArray. Each record gives a hex
     * code point or range and a script name, and each distinct name gets the next byte index in
     * order of first appearance.
     */
    private static void setupScriptUnicodeData() {
        try (InputStream inputStream = StringPatternFinder.class.getClassLoader()
                    .getResourceAsStream("Scripts.txt")) {
            // The second withDelimiter replaces the tab, so fields split on ';'. A line such as
            // "0041..005A ; Latin # ..." gives field 0 "0041..005A" and field 1 "Latin # ...",
            // because the '#' marker only skips lines that begin with it.
            CSVParser parser = CSVFormat.EXCEL.withDelimiter('\t')
                    .withDelimiter(';')
                    .withCommentMarker('#')
                    .withIgnoreEmptyLines()
                    .withTrim()
                    .parse(new InputStreamReader(inputStream));

            Map<String, Byte> scriptMap = new HashMap<>();
            byte catIndex = 0;
            List<CSVRecord> csvRecords = parser.getRecords();
            for (CSVRecord record : csvRecords) {
                String scriptStr = record.get(1);
                // getScript drops the trailing '#' comment from the field, leaving only the script
                // name.
                String script = getScript(scriptStr);
                Byte scriptIndex = scriptMap.get(script);
                if (scriptIndex == null) {
                    // catIndex is a byte, so after 127 it wraps to -128 and then counts up toward
                    // -1.
                    scriptIndex = catIndex++;
                    scriptMap.put(script, scriptIndex);
                }

                // The regex is an escaped dot followed by any character. So "0041..005A" splits
                // into two hex bounds, while a single code point such as "00AA" stays whole and is
                // used as both bounds.
                String[] hexRange = record.get(0).split("\\..");
                int charInDecimalLowerbound;
                int charInDecimalUpperbound;
                if (hexRange.length == 2) {
                    charInDecimalLowerbound = Integer.valueOf(hexRange[0], 16);
                    charInDecimalUpperbound = Integer.valueOf(hexRange[1], 16);
                } else {
                    charInDecimalLowerbound = Integer.valueOf(hexRange[0], 16);
                    charInDecimalUpperbound = Integer.valueOf(hexRange[0], 16);
                }
                // The range is inclusive: every code point from the lower to the upper bound gets
                // the script index.
                for(int i = charInDecimalLowerbound; i <= charInDecimalUpperbound; i++){
                    characterIndexScriptArray[i] = scriptMap.get(script);
                }
            }

            // The array length is the number of distinct scripts, and each name goes into the slot
            // of its index.
            scriptArray = new String[scriptMap.size()];
            for (String scriptName : scriptMap.keySet()) {
                Byte byteIndex = scriptMap.get(scriptName);
                if (byteIndex < 0) {
                    // A byte index goes negative once more than 128 distinct scripts have been
                    // seen. It is stored at 256 plus the index (for example -2 goes to 254), and
                    // process reads it back with the same formula.
                    int index = 256 + byteIndex;
                    scriptArray[index] = scriptName;
                } else {
                    scriptArray[byteIndex] = scriptName;
                }
            }

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String getScript(String scriptStr) {
        // Takes the text before the first '#' and trims it, so "Latin # L& [26]" becomes "Latin".
        String script = scriptStr.substring(0, scriptStr.indexOf('#'));
        return script.trim();
    }

    /**
     * Reads the tab-separated CharacterCategory.csv, with a hex code point in field 0, the
     * category in field 2 and a description in field 6. It fills characterIndexArray and
     * characterCategories and passes each row to fillRegexMap. Latin small and capital letters get
     * buckets keyed LATIN_SMALL_LETTER and LATIN_CAPITAL_LETTER, while all other letters share the
     * Letter bucket.
     */
    private static void setupCharacterCategoryData() {
        try (InputStream inputStream = StringPatternFinder.class.getClassLoader()
                    .getResourceAsStream("CharacterCategory.csv")) {
            CSVParser parser = CSVFormat.EXCEL.withDelimiter('\t').parse(new InputStreamReader(inputStream));

            Map<String, Byte> categoryMap = new HashMap<>();
            byte catIndex = 0;
            Byte categoryIndex;
            List<CSVRecord> csvRecords = parser.getRecords();
            for (CSVRecord record : csvRecords) {
                // \p{P} strips every punctuation character from the category field, so the bare
                // name can be compared with "Letter" and "Number".
                String category = record.get(2).replaceAll("\\p{P}", "");//remove the punctuation

                String desc = record.get(6);
                // Looks up the bucket first. A null result means this bucket has no index yet.
                if (category.equals(LETTER) && desc.contains(LATIN_SMALL_LETTER)) {
                    categoryIndex = categoryMap.get(LATIN_SMALL_LETTER);
                } else if (category.equals(LETTER) && desc.contains(LATIN_CAPITAL_LETTER)) {
                    categoryIndex = categoryMap.get(LATIN_CAPITAL_LETTER);
                } else {
                    categoryIndex = categoryMap.get(category);
                }
                // New bucket: it takes the next index and is stored under the same key the lookup
                // above used, so later rows in the bucket reuse that index.
                if (categoryIndex == null) {
                    categoryIndex = catIndex++;
                    if (category.equalsIgnoreCase(LETTER)) {
                        if (desc.contains(LATIN_SMALL_LETTER)) {
                            categoryMap.put(LATIN_SMALL_LETTER, categoryIndex);
                        }
                        else if(desc.contains(LATIN_CAPITAL_LETTER)){
                            categoryMap.put(LATIN_CAPITAL_LETTER, categoryIndex);
                        }
                        else{
                            categoryMap.put(category, categoryIndex);
                        }
                    } else {
                        categoryMap.put(category, categoryIndex);
                    }
                }

                // Each row here names one code point. This file has no ranges, unlike Scripts.txt.
                int charInDecimal = Integer.valueOf(record.get(0), 16);
                characterIndexArray[charInDecimal] = categoryIndex;

                //fill the regexToTextPattern map for a character
                fillRegexMap(record.get(0), desc);
            }

            // Inverse of categoryMap: the position is the index and the value is the bucket name.
            characterCategories = new String[categoryMap.size()];
            for (String categoryName : categoryMap.keySet()) {
                characterCategories[categoryMap.get(categoryName)] = categoryName;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void fillRegexMap(String hexValue, String desc) {
        int charInDecimal = Integer.valueOf(hexValue, 16);
        // process looks characters up one UTF-16 char at a time, so the map is keyed by char.
        char character = (char) charInDecimal;

        if (desc.contains(LATIN_CAPITAL_LETTER)) {
            if (charInDecimal >= 192 && charInDecimal <= 591) {
                //Latin-1 Supplement [192:255] Latin Extended A [256:383], Latin Extended B[384:591]
                charToRegex.put(character, "[\\u" + hexValue + "]");
                regexToTextPattern.put("[\\u" + hexValue + "]", 'A');
            } else {
                charToRegex.put(character, "A");
            }
        } else if (desc.contains(LATIN_SMALL_LETTER)) {
            // Same split for small letters; here the reverse entry maps to a.
            if (charInDecimal >= 192 && charInDecimal <= 591) {
                charToRegex.put(character, "[\\u" + hexValue + "]");
                regexToTextPattern.put("[\\u" + hexValue + "]", 'a');
            } else {
                charToRegex.put(character, "a");
            }
        } else if (desc.startsWith(DIGIT_ZERO_DIGIT_NINE)) {
            // This check uses the description. The next branch catches ASCII digits whose
            // description does not start with DIGIT.
            charToRegex.put(character, "9");
        } else if (String.valueOf(character).matches("[0-9]")) {
            charToRegex.put(character, "9");
        } else if (String.valueOf(character).matches("\\s")) {
            // All whitespace chars that reach this branch share the \s token, so a run mixing
            // spaces and tabs collapses into one counted run.
            charToRegex.put(character, "\\s");
        } else if(desc.contains("control")){
            charToRegex.put(character, "\\u"+hexValue);
            regexToTextPattern.put("\\u"+hexValue,'\u0109');
        }else if(String.valueOf(character).matches("[$]")){   //this is done as $ need to be appended between two square brackets and without this would be considered as end of line check in regex
            charToRegex.put(character, "[$]");
            regexToTextPattern.put("[$]",character);
        } else if (charactersToEscape.contains(character)) {
            //escape the character
            charToRegex.put(character, "\\" + character);
            regexToTextPattern.put("\\" + character, character);
        } else if (!charToRegex.containsKey(character)) {
            // Only a character that has no token yet gets a bracketed literal, so any earlier
            // mapping is kept.
            charToRegex.put(character, String.format("[%c]", character));
            regexToTextPattern.put(String.format("[%c]", character), character);
        }
    }

    /**
     * Gives the parsing methods the same shared map that fillRegexMap and process write to.
     */
    private static Map<String, Character> getRegexToTextPattern(){
        return regexToTextPattern;
    }

    /*
     The algorithm to convert a given string into 'regex pattern string' is:
        1. look up the regex pattern for each character,
            This is pre-populated map which is later reused when processing each line of string.
            example: set of following character will map to
                A
                a
                9
                \s
     */
    public static Map<String, Object> process(String text, List<Character> specialCharactersList) {
        // Builds the hybrid pattern by run-length coding the tokens. Consecutive chars with the
        // same token become one token, followed by {n} when n > 1. A char with no token ends the
        // run and is written as a backslash escape or a bracketed literal. For example, tokens A,
        // A, 9, 9, 9 and then an unmapped '#' give "A{2}9{3}[#]".
        Map<String, Object> patterns = new HashMap<>();
        char[] textArray = text.toCharArray();
        // The bits mark which category and script indices appear. A BitSet grows past its initial
        // size when needed.
        BitSet characterCategoryFlags = new BitSet(characterCategories.length);
        BitSet characterScriptFlags = new BitSet(characterCategories.length);
        // Becomes true at the first char found in specialCharactersList and then stays true.
        boolean isSpecialCharacter = false;
        Set<Character> detectedSpecialCharacter = new HashSet<>();

        StringBuilder regexPattern = new StringBuilder();
        //save the count of the current pattern which is being read
        int currentPatternCount = 0;
        String currentPattern = null;

        // Walks UTF-16 chars, so a character outside the Basic Multilingual Plane is handled as
        // two surrogate chars.
        for (char c : textArray) {
            int charIndex = c;
            String regexForChar = charToRegex.get(c);

            if (null != regexForChar) {
                // A run starts at the first mapped char of the text or the first mapped char after
                // a literal.
                if (null == currentPattern) {
                    currentPattern = regexForChar;
                }

                //current character matches the pattern so increment the count
                if (regexForChar.equals(currentPattern)) {
                    currentPatternCount++;
                } else {
                    //Append the totalCount to the currentPattern and update the other variables
                    //accordingly.
                    regexPattern.append(currentPattern);
                    //append the count only if it is greater than 1
                    if (currentPatternCount > 1) {
                        regexPattern.append("{").append(currentPatternCount).append("}");
                    }
                    // The differing token starts its own run with a count of 1.
                    currentPattern = regexForChar;
                    currentPatternCount = 1;
                }
            } else {
                //terminate the last pattern
                if (null != currentPattern) {
                    // Flushes the open run before writing the literal. Both run fields are reset
                    // after the literal, so the run is never flushed twice.
                    regexPattern.append(currentPattern);
                }

                //append the count only if it is greater than 1
                if (currentPatternCount > 1) {
                    regexPattern.append("{").append(currentPatternCount).append("}");
                }

                if (charactersToEscape.contains(c)) {
                    regexPattern.append('\\').append(c);
                } else {
                    regexPattern.append("[").append(c).append("]");
                    // Registers the bracketed literal in the shared static map so
                    // generateTextPatternFromRegex can read it back. Escaped metacharacters
                    // written by the branch above get no new entry here.
                    regexToTextPattern.put("[" + c + "]",c);
                }
                currentPattern = null;
                currentPatternCount = 0;
            }

            // Widening the byte to int keeps -1 for unassigned, so only category indices 0 to 127
            // arrive as non-negative.
            int index = characterIndexArray[charIndex];
            if (index >= 0) {
                characterCategoryFlags.set(index);
            }
            index = characterIndexScriptArray[charIndex];
            if(index >=0){
                characterScriptFlags.set(index);
            }else if(index < -1){
                // Byte values -128 to -2 stand for script slots 128 to 254, matching the 256 +
                // index layout in setupScriptUnicodeData. -1 is the fill value and is skipped.
                characterScriptFlags.set(256 + index);
            }
            if(!isSpecialCharacter){
                isSpecialCharacter = specialCharactersList.contains(c);
            }
            // Collects each distinct special char for the joined label built in
            // getCharacterCategoryList.
            if(specialCharactersList.contains(c)){
                detectedSpecialCharacter.add(c);
            }
        }

        //terminate the last pattern if read until now
        if (currentPatternCount > 0) {
            // Flushes the final run. A count of 0 here means the text was empty or ended with a
            // literal that was already written.
            regexPattern.append(currentPattern);

            //append the count only if it is greater than 1
            if (currentPatternCount > 1) {
                regexPattern.append("{").append(currentPatternCount).append("}");
            }
        }

        //convert bitset to string array
        String[] characterCategoryArray = getCharacterCategoryList(characterCategoryFlags,characterCategories,
                isSpecialCharacter,text,detectedSpecialCharacter);
        // Script names come out in ascending index order, not in the order they occur in the text.
        String[] characterScriptArray = getReplacementArray(characterScriptFlags,scriptArray);

        // The pattern stored here is hybrid; getOriginalRegexFromHybridPattern turns it into a
        // plain regex.
        patterns.put(STAT_NAME_REGEX_PATTERN, regexPattern.toString());
        patterns.put(STAT_NAME_CHARACTER_CATEGORY, characterCategoryArray);
        patterns.put(STAT_NAME_CHARACTER_SCRIPT, characterScriptArray);
        return patterns;
    }

    public static String getOriginalRegexFromHybridPattern(String regexPattern){
        regexPattern = regexPattern.replaceAll("(?<!\\\\u[0-9A-F]{0,3})A(?!])","[A-Z]");
        regexPattern = regexPattern.replaceAll("a","[a-z]");
        regexPattern = regexPattern.replaceAll("(?!\\{[0-9]*)(?<!\\\\u[0-9A-F]{0,3})9(?![0-9]*})(?!])","[0-9]");
        return  regexPattern;
    }

    public static String getHybridPatternFromOriginalRegex(String regexPattern){
        regexPattern = regexPattern.replaceAll("\\[A-Z]","A");
        regexPattern = regexPattern.replaceAll("\\[a-z]","a");
        regexPattern = regexPattern.replaceAll("\\[0-9]","9");
        return  regexPattern;
    }

    /**
     * Parses an expanded regex back into a text pattern with one char per matched position. For
     * example, "[A-Z]{3}[0-9]" gives "AAA9". Bare hybrid tokens such as A are not keys of
     * regexToTextPattern, so the input needs the expanded form.
     */
    public static String generateTextPatternFromRegex(String regexPattern){
        Map<String, Character> regexToTextPattern = getRegexToTextPattern();
        StringBuilder regexComponent = new StringBuilder();
        StringBuilder textPattern = new StringBuilder();
        char[] regexChars = regexPattern.toCharArray();
        StringBuilder repeatNum = null;
        Character latestCharacter = null;
        Character prevChar = null;
        for(char regexChar : regexChars){
            // An unescaped brace opens a repeat count. prevChar is updated only in the else
            // branch, so it holds the last component or count character seen.
            if(regexChar == '{' && (null == prevChar || '\\' != prevChar)){
                repeatNum = new StringBuilder();
            }else if(regexChar == '}' && (null == prevChar || '\\' != prevChar) && null != latestCharacter && null != repeatNum){
                int count = 0;
                try {
                    count = Integer.valueOf(repeatNum.toString());
                } catch (NumberFormatException e) {
                    //no need to handle
                }
                for (int countIndex = 1; countIndex < count; countIndex++) {
                    textPattern.append(latestCharacter);
                }
                repeatNum = null;
            }
            else {
                if(null != repeatNum){
                    repeatNum.append(regexChar);
                }
                else {
                    // Characters build up until the buffer equals a key of regexToTextPattern, so
                    // "[A-Z]" emits A only at its closing bracket. While the buffer equals no key,
                    // each later character is added to that same buffer.
                    regexComponent.append(regexChar);
                    Character patternComponent = regexToTextPattern.get(regexComponent.toString());
                    if(null != patternComponent){
                        textPattern.append(patternComponent);
                        latestCharacter = patternComponent;
                        regexComponent = new StringBuilder();
                    }
                }
                prevChar = regexChar;
            }
        }
        return textPattern.toString();
    }

    /** This method is used to create a unique map for each textPattern Vs. regexPattern
     *
     * @param textPattern  -- "aaa9"
     * @return  -- {"a9" = {"a{3}9{1}" =  0:{a,3} , 1: {9,1}}}
     */
    public static Map<String, Map<String, LinkedList<AbstractMap.SimpleEntry<Character,String>>>> generateUniquePatternFromTextPattern(String textPattern){
        // Compresses a text pattern into runs. The outer key holds one char per run, the inner key
        // writes every run as char{count} (including count 1), and the list pairs each run char
        // with its count. For example, "AA9a" gives {"A9a" = {"A{2}9{1}a{1}" =
        // (A,2),(9,1),(a,1)}}. Empty input gives an empty outer key, an empty inner key and an
        // empty list.
        Map<String, Map<String, LinkedList<AbstractMap.SimpleEntry<Character,String>>>> textPatternInfoMap = new HashMap<>();
        StringBuilder regexComponent = new StringBuilder();
        StringBuilder uniqueTextPattern = new StringBuilder();
        LinkedList<AbstractMap.SimpleEntry<Character,String>> characterListCountMap = new LinkedList<>();
        char[] textChars = textPattern.toCharArray();

        Character prevChar = null;
        int repeatNum = 0;
        for(int i = 0; i< textChars.length;i++){
            char textChar = textChars[i];
            if(null != prevChar){
                if(prevChar == textChar){
                    repeatNum++;
                }else {
                    // A different char closes the previous run with its count and starts a new run
                    // at 1. The unique pattern keeps one char per run, so "aa9a" keeps "a9a".
                    regexComponent.append("{").append(repeatNum).append("}");
                    characterListCountMap.add(new AbstractMap.SimpleEntry<>(prevChar,String.valueOf(repeatNum)));
                    uniqueTextPattern.append(textChar);
                    regexComponent.append(textChar);
                    repeatNum = 1;
                }
            } else {
                uniqueTextPattern.append(textChar);
                regexComponent.append(textChar);
                repeatNum++;
            }
            prevChar = textChar;
            // The last char also closes its run, because no later change of char will.
            if(i == textChars.length-1){
                regexComponent.append("{").append(repeatNum).append("}");
                characterListCountMap.add(new AbstractMap.SimpleEntry<>(prevChar,String.valueOf(repeatNum)));
            }
        }
        // Each call yields exactly one outer key and one inner key.
        Map<String, LinkedList<AbstractMap.SimpleEntry<Character,String>>> textPatternMap = textPatternInfoMap.computeIfAbsent(uniqueTextPattern.toString(), k -> new HashMap<>());
        textPatternMap.put(regexComponent.toString(), characterListCountMap);
        return textPatternInfoMap;
    }

    /** This method generates pattern -> regex mapping
     *
     * @param regexPattern -- [a-z]{3}[0-9]
     * @return [{[a-z][0-9]={[a-z]{3}[0-9]=0:{[a-z],3}, 1:{[0-9],1}}}]
     */
    public static Map<String, Map<String, LinkedList<AbstractMap.SimpleEntry<String,String>>>> generateUniqueRegexPatternFromRegex(String regexPattern){
        // Splits a regex into components that are keys of regexToTextPattern and pairs each with
        // its repeat count, using 1 when no {n} follows. For example, "[a-z][0-9]{2}" gives
        // {"[a-z][0-9]" = {"[a-z][0-9]{2}" = ([a-z],1),([0-9],2)}}.
        Map<String, Map<String, LinkedList<AbstractMap.SimpleEntry<String,String>>>> regexPatternInfoMap = new HashMap<>();
        Map<String, Character> regexToTextPattern = getRegexToTextPattern();
        StringBuilder regexComponent = new StringBuilder();
        StringBuilder uniqueRegexPattern = new StringBuilder();
        LinkedList<AbstractMap.SimpleEntry<String,String>> characterListCountMap = new LinkedList<>();
        char[] regexChars = regexPattern.toCharArray();
        StringBuilder repeatNum = null;
        String latestRegexCharacter = null;
        Character prevChar = null;
        // flag is 1 while the last matched component still has no count recorded. If the next char
        // starts a new component instead of a brace, that component is recorded with count 1.
        int flag = 0;
        for(int i=0;i< regexChars.length;i++){
            char regexChar = regexChars[i];
            if(regexChar == '{' && (null == prevChar || '\\' != prevChar)){
                repeatNum = new StringBuilder();
            }else if(regexChar == '}' && (null == prevChar || '\\' != prevChar) && null != latestRegexCharacter && null != repeatNum){
                int count = 0;
                try {
                    count = Integer.valueOf(repeatNum.toString());
                } catch (NumberFormatException e) {
                    //no need to handle
                }
                // A closing brace records the count for the last component. A count that does not
                // parse is recorded as "0".
                characterListCountMap.add(new AbstractMap.SimpleEntry<>(latestRegexCharacter,String.valueOf(count)));
                flag = 0;
                repeatNum = null;
            }
            else {
                if(null != repeatNum){
                    repeatNum.append(regexChar);
                } else {
                    regexComponent.append(regexChar);
                    if(flag==1){
                        characterListCountMap.add(new AbstractMap.SimpleEntry<String,String>(latestRegexCharacter,"1"));
                    }
                    flag = 0;
                    Character patternComponent = regexToTextPattern.get(regexComponent.toString());
                        if(null != patternComponent){
                            uniqueRegexPattern.append(regexComponent);
                            latestRegexCharacter = regexComponent.toString();
                            regexComponent = new StringBuilder();
                            flag =1;

                            // A component that ends on the final char has nothing after it to
                            // trigger the flag check, so it is recorded with 1 here.
                            if(i == regexChars.length-1){
                                characterListCountMap.add(new AbstractMap.SimpleEntry<>(latestRegexCharacter,"1"));
                            }
                        }

                    }
                    prevChar = regexChar;
                }
            }
        Map<String, LinkedList<AbstractMap.SimpleEntry<String,String>>> regexPatternMap = regexPatternInfoMap.computeIfAbsent(uniqueRegexPattern.toString(), k -> new HashMap<>());
        // The inner key is the full input regex, counts included.
        regexPatternMap.put(regexPattern, characterListCountMap);
        return regexPatternInfoMap;
    }

    //This method generated the abstract textPattern Mapping for each textPatterns
    public static Map<String,Map<String,Map<String,Long>>> generateShortenedTextPatternMap(Map<String, Map<String, LinkedList<AbstractMap.SimpleEntry<Character,String>>>> textAbstractPatternInfoMap,
                                                                                   Map<String,Map<String,Map<String,Long>>> textRegexPatternInfoMap) {
        // For each unique text pattern, merges the count lists of its variants position by
        // position into ranges and builds a shortened key from them. For example, variants
        // a{3}9{1} and a{5}9{1} under "a9" give (a,"3,5") and (9,"1"), and the key "a{3,5}9". The
        // value joins the textRegexPatternInfoMap entries of all the variants.
        Map<String,Map<String,Map<String,Long>>> textGroupPatternInfoMap = new HashMap<>();
        for(Map.Entry<String,Map<String,LinkedList<AbstractMap.SimpleEntry<Character,String>>>> textPatternToRegexEntry : textAbstractPatternInfoMap.entrySet()){
            LinkedList<AbstractMap.SimpleEntry<Character,String>> abstractLinkedListMap = new LinkedList<>();
            StringBuilder textPatternKey = new StringBuilder();
            Map<String,Map<String,Long>> textPatternsToRegexMap = new HashMap<>();

            for(Map.Entry<String, LinkedList<AbstractMap.SimpleEntry<Character,String>>> regexPatternEntry : textPatternToRegexEntry.getValue().entrySet()){
                if(abstractLinkedListMap.size() == 0){
                    // The first variant's list becomes the base itself, not a copy, so the
                    // setValue calls below change entries held by the input map.
                    abstractLinkedListMap = regexPatternEntry.getValue();
                }
                else{
                    for(int i=0;i<regexPatternEntry.getValue().size();i++){
                        try {
                            // A variant longer than the base throws IndexOutOfBoundsException at
                            // get(i), and a non-numeric value throws NumberFormatException. The
                            // catch swallows both, so that position is left unchanged.
                            AbstractMap.SimpleEntry<Character, String> prevAbstractMap = abstractLinkedListMap.get(i);
                            AbstractMap.SimpleEntry<Character, String> currentAbstractMap = regexPatternEntry.getValue().get(i);
                            // A base value is either a single count such as "3" or a range such as
                            // "3,5". The current value is parsed as a single count.
                            String[] previousUpperAndLowerBoundArray = prevAbstractMap.getValue().split(",");
                            int currentCharacterBound = Integer.parseInt(currentAbstractMap.getValue());

                            // Widening works like this: "3" with 5 gives "3,5", "3" with 2 gives
                            // "2,3", and an equal count leaves "3". A range "2,5" changes only
                            // when the count falls outside it.
                            if (previousUpperAndLowerBoundArray.length == 1) {
                                int prevUpperBound = Integer.parseInt(previousUpperAndLowerBoundArray[0]);
                                if (currentCharacterBound > prevUpperBound) {
                                    abstractLinkedListMap.get(i).setValue(prevUpperBound + "," + currentCharacterBound);
                                } else if (currentCharacterBound < prevUpperBound) {
                                    abstractLinkedListMap.get(i).setValue(currentCharacterBound + "," + prevUpperBound);
                                }
                            } else {
                                int prevLowerBound = Integer.parseInt(previousUpperAndLowerBoundArray[0]);
                                int prevUpperBound = Integer.parseInt(previousUpperAndLowerBoundArray[1]);
                                if (currentCharacterBound < prevLowerBound) {
                                    abstractLinkedListMap.get(i).setValue(currentCharacterBound + "," + prevUpperBound);
                                } else if (currentCharacterBound > prevUpperBound) {
                                    abstractLinkedListMap.get(i).setValue(prevLowerBound + "," + currentCharacterBound);
                                }
                            }
                        } catch (Exception e){
                            //nothing to do if exception occurs
                        }
                    }
                }
                // Looks up each variant key in textRegexPatternInfoMap and merges its inner map
                // in. A later variant overwrites a key they share.
                textPatternsToRegexMap.putAll(textRegexPatternInfoMap.get(regexPatternEntry.getKey()));
            }
            for(AbstractMap.SimpleEntry<Character, String> characterStringSimpleEntry: abstractLinkedListMap){
                // A count of exactly "1" is written as the bare char. Any other value, including a
                // range, is written as char{value}.
                if("1".equals(characterStringSimpleEntry.getValue())){
                    textPatternKey.append(characterStringSimpleEntry.getKey());
                }
                else {
                    textPatternKey.append(characterStringSimpleEntry.getKey()).append("{").append(characterStringSimpleEntry.getValue()).append("}");
                }
            }
            textGroupPatternInfoMap.put(textPatternKey.toString(),textPatternsToRegexMap);
        }
        return textGroupPatternInfoMap;
    }

    //This method generated the abstract textRegexPattern Mapping for each regex within Text Pattern
    public static Map<String,Map<String,Long>> generateShortenedRegexPatternMap(Map<String, Map<String, LinkedList<AbstractMap.SimpleEntry<String,String>>>> textAbstractPatternInfoMap,
                                                                                 Map<String,Long> regexCountMap) {
        // Same merging as generateShortenedTextPatternMap, but over regex components. For example,
        // variants "[a-z]{2}[0-9]" and "[a-z]{4}[0-9]" give the key "[a-z]{2,4}[0-9]". The value
        // maps each variant regex to its count in regexCountMap.
        Map<String,Map<String,Long>> textRegexGroupPatternInfoMap = new HashMap<>();
        for(Map.Entry<String,Map<String,LinkedList<AbstractMap.SimpleEntry<String,String>>>> textPatternToRegexEntry : textAbstractPatternInfoMap.entrySet()){
            LinkedList<AbstractMap.SimpleEntry<String,String>> abstractLinkedListMap = new LinkedList<>();
            StringBuilder regexPatternKey = new StringBuilder();
            Map<String,Long> regexMap = new HashMap<>();
            for(Map.Entry<String, LinkedList<AbstractMap.SimpleEntry<String,String>>> regexPatternEntry : textPatternToRegexEntry.getValue().entrySet()){
                if(abstractLinkedListMap.size()==0){
                    // Same aliasing as above: the first list's entries are updated in place.
                    abstractLinkedListMap = regexPatternEntry.getValue();
                }
                else{
                    for(int i=0;i<regexPatternEntry.getValue().size();i++){
                        try {
                            AbstractMap.SimpleEntry<String, String> prevAbstractMap = abstractLinkedListMap.get(i);
                            AbstractMap.SimpleEntry<String, String> currentAbstractMap = regexPatternEntry.getValue().get(i);
                            String[] previousUpperAndLowerBoundArray = prevAbstractMap.getValue().split(",");
                            int currentCharacterBound = Integer.parseInt(currentAbstractMap.getValue());

                            if (previousUpperAndLowerBoundArray.length == 1) {
                                int prevUpperBound = Integer.parseInt(previousUpperAndLowerBoundArray[0]);
                                if (currentCharacterBound > prevUpperBound) {
                                    abstractLinkedListMap.get(i).setValue(prevUpperBound + "," + currentCharacterBound);
                                } else if (currentCharacterBound < prevUpperBound) {
                                    abstractLinkedListMap.get(i).setValue(currentCharacterBound + "," + prevUpperBound);
                                }
                            } else {
                                int prevLowerBound = Integer.parseInt(previousUpperAndLowerBoundArray[0]);
                                int prevUpperBound = Integer.parseInt(previousUpperAndLowerBoundArray[1]);
                                if (currentCharacterBound < prevLowerBound) {
                                    abstractLinkedListMap.get(i).setValue(currentCharacterBound + "," + prevUpperBound);
                                } else if (currentCharacterBound > prevUpperBound) {
                                    abstractLinkedListMap.get(i).setValue(prevLowerBound + "," + currentCharacterBound);
                                }
                            }
                        } catch (Exception e){
                            //nothing to do if exception occurs
                        }
                    }
                }
                // Keeps each variant's original count under its full regex. A regex missing from
                // regexCountMap is stored with a null count.
                regexMap.put(regexPatternEntry.getKey(),regexCountMap.get(regexPatternEntry.getKey()));
            }
            for(AbstractMap.SimpleEntry<String, String> characterStringSimpleEntry: abstractLinkedListMap){
                if("1".equals(characterStringSimpleEntry.getValue())){
                    regexPatternKey.append(characterStringSimpleEntry.getKey());
                }
                else {
                    regexPatternKey.append(characterStringSimpleEntry.getKey()).append("{").append(characterStringSimpleEntry.getValue()).append("}");
                }
            }
            textRegexGroupPatternInfoMap.put(regexPatternKey.toString(),regexMap);
        }
        return textRegexGroupPatternInfoMap;
    }

    public static Map<String,Map<String,Map<String,Map<String,Long>>>> generateShortenedTextAndRegexPatternMap(Map<String,Map<String,Map<String,Long>>> textPatternInfoMap){
        // For each text-pattern key, splits every regex in its inner maps with
        // generateUniqueRegexPatternFromRegex, groups the results by unique regex pattern, and
        // shortens each group with generateShortenedRegexPatternMap. The result for each key holds
        // "shortRegex", mapping each shortened regex to its variant counts, and "textPattern", the
        // input inner map as given.
        Map<String,Map<String,Map<String,Map<String,Long>>>> shortPatternMapInfo = new HashMap<>();
        for(Map.Entry<String, Map<String, Map<String, Long>>> textPatternToRegexEntry : textPatternInfoMap.entrySet()){
            Map<String,Map<String,LinkedList<AbstractMap.SimpleEntry<String,String>>>> shortRegexPatternInfoMap = new HashMap<>();
            Map<String,Long> regexCountMap = new HashMap<>();
            for(Map.Entry<String, Map<String, Long>> textEntrySet : textPatternToRegexEntry.getValue().entrySet()){
                for(Map.Entry<String,Long> regexEntrySet : textEntrySet.getValue().entrySet()){
                    Map<String, Map<String, LinkedList<AbstractMap.SimpleEntry<String, String>>>> regexPatternInfoMap = generateUniqueRegexPatternFromRegex(regexEntrySet.getKey());
                    // generateUniqueRegexPatternFromRegex returns one outer key and one inner key,
                    // so the first key of each covers the whole result.
                    if (regexPatternInfoMap.keySet().stream().findFirst().isPresent() && regexPatternInfoMap
                            .get(regexPatternInfoMap.keySet().stream().findFirst().get()).keySet().stream()
                            .findFirst().isPresent()) {
                        // Counts are keyed by the full regex, so a regex that appears under two
                        // inner maps keeps the last count read.
                        regexCountMap.put(regexEntrySet.getKey(), regexEntrySet.getValue());
                        String uniqueRegexPattern = regexPatternInfoMap.keySet().stream().findFirst().get();
                        String regexTextPattern = regexPatternInfoMap.get(uniqueRegexPattern).keySet().stream().findFirst().get();
                        Map<String, LinkedList<AbstractMap.SimpleEntry<String, String>>> linkedListAbstractMap = shortRegexPatternInfoMap.computeIfAbsent
                                (uniqueRegexPattern, k -> new HashMap<>());
                        linkedListAbstractMap.put(regexTextPattern, regexPatternInfoMap.get(uniqueRegexPattern).get(regexTextPattern));
                    }
                }
            }
            Map<String,Map<String,Long>> shortRegexCountMap = generateShortenedRegexPatternMap(shortRegexPatternInfoMap,regexCountMap);
            // A new map filled with the same entries as shortRegexCountMap.
            Map<String,Map<String,Long>> regexCountUpdatedMap = new HashMap<>();
            for(Map.Entry<String, Map<String, Long>> regexEntrySet : shortRegexCountMap.entrySet()){
                regexCountUpdatedMap.put(regexEntrySet.getKey(),regexEntrySet.getValue());
            }
            Map<String, Map<String, Map<String, Long>>> patternInfoMap =  shortPatternMapInfo.computeIfAbsent
                    (textPatternToRegexEntry.getKey(), k -> new HashMap<>());
            patternInfoMap.put("shortRegex",regexCountUpdatedMap);
            patternInfoMap.put("textPattern",textPatternToRegexEntry.getValue());
        }
        return shortPatternMapInfo;
    }

    /**
     * Turns set bits into names in ascending index order. The array length equals the number of
     * set bits.
     */
    private static String[] getReplacementArray(BitSet flags,String[] categoryArray) {
        String[] replacementArray = new String[flags.cardinality()];

        int j = 0;
        for (int i = flags.nextSetBit(0); i >= 0; i = flags.nextSetBit(i + 1)) {
            if (i == Integer.MAX_VALUE) {
                break; // or (i+1) would overflow
            }
            replacementArray[j++] = categoryArray[i];
        }
        return  replacementArray;
    }

    /**
     * Turns the category bits into labels. The raw bucket names are only tested and never
     * returned. Labels are added in this order: special-character status, case, control,
     * diacritic, Alphabetic or Alphanumeric, Numeric, the space labels, and finally the detected
     * special characters joined into one string.
     */
    private static String[] getCharacterCategoryList(BitSet flags,String[] categoryArray,boolean containsSpecialCharacter,String text,Set<Character> detectedSpecialCharacter) {
        List<String> characterCategoryList = new ArrayList<>();

        List<String> detectedCharacterCategories = new ArrayList<>();
        for (int i = flags.nextSetBit(0); i >= 0; i = flags.nextSetBit(i + 1)) {
            if (i == Integer.MAX_VALUE) {
                break;
            }
            characterCategoryList.add(categoryArray[i]);
        }

        if(containsSpecialCharacter)
            detectedCharacterCategories.add("Contains Special Character");
        else {
            detectedCharacterCategories.add("Does not Contains Special Character");

            // Case labels need no special character, no Number bucket and at least one Latin
            // letter. "AB" gives Upper Case, "Ab" gives Mixed Case, and a text with digits gets
            // none.
            if (!characterCategoryList.contains(NUMBER)) {
                if (characterCategoryList.contains(LATIN_CAPITAL_LETTER) &&
                        characterCategoryList.contains(LATIN_SMALL_LETTER))
                    detectedCharacterCategories.add("Mixed Case");
                else if (characterCategoryList.contains(LATIN_CAPITAL_LETTER))
                    detectedCharacterCategories.add("Upper Case");
                else if (characterCategoryList.contains(LATIN_SMALL_LETTER))
                    detectedCharacterCategories.add("Lower Case");
            }
        }

        if(characterCategoryList.contains("Control")){
            detectedCharacterCategories.add("Contains Control Character");
        }
        if(hasDiacritics(text)){
            detectedCharacterCategories.add("Contains Diacritic Character");
        }
        // These two labels test only the Latin buckets and Number, so a text with Latin letters
        // and punctuation but no Number is still Alphabetic.
        if(!characterCategoryList.contains(NUMBER) && (characterCategoryList.contains(LATIN_CAPITAL_LETTER)
                || characterCategoryList.contains(LATIN_SMALL_LETTER)) ){
            detectedCharacterCategories.add("Alphabetic");
        }
        if(characterCategoryList.contains(NUMBER) && (characterCategoryList.contains(LATIN_CAPITAL_LETTER)
                || characterCategoryList.contains(LATIN_SMALL_LETTER))){
            detectedCharacterCategories.add("Alphanumeric");
        }
        // NumberUtils.isCreatable checks the whole text and accepts forms such as "12", "-3.5",
        // "1e3" and "0x1F". It rejects the empty string.
        if(NumberUtils.isCreatable(text)){
            detectedCharacterCategories.add("Numeric");
        }
        // Space labels need a "Contain Spaces" bucket. "a b c" gives Single Space, " a" gives
        // Trailing or leading Spaces, and "a  b" gives Multiple Spaces. " a  b" gets both of the
        // last two.
        if (characterCategoryList.contains("Contain Spaces")){
            boolean isSingleSpace = true;
            if(checkTrailingLeading(text,Collections.singletonList(' '))){
                detectedCharacterCategories.add("Trailing or leading Spaces");
                isSingleSpace = false;
            }
            if(checkContiguous(text)){
                detectedCharacterCategories.add("Multiple Spaces");
                isSingleSpace = false;
            }
            if(isSingleSpace){
                detectedCharacterCategories.add("Single Space");
            }
        }
        if(detectedSpecialCharacter.size() > 0){
            // All detected special chars go into one label with no separator, in HashSet iteration
            // order.
            detectedCharacterCategories.add(detectedSpecialCharacter.stream().map(Object::toString).collect(Collectors.joining()));
        }

        return detectedCharacterCategories.toArray(new String[0]);
    }

    /**
     * True when the text starts or ends with any listed char. An empty list gives false.
     */
    private static boolean checkTrailingLeading(String text, List<Character> specialCharacterList){
       return !specialCharacterList.isEmpty() && (specialCharacterList.stream().anyMatch(s -> text.startsWith(Character.toString(s))) ||
                specialCharacterList.stream().anyMatch(s -> text.endsWith(Character.toString(s))));
    }

    /**
     * Compiles the pattern on every call. It looks for two or more spaces with a non-space on each
     * side, so runs of spaces at the start or end do not count.
     */
    private static boolean checkContiguous(String text) {
        return Pattern.compile(String.format(CONTIGUOUS_CHARACTER_REGEX, " ", " ", " "))
                .matcher(text).find();
    }

    /**
     * NFD splits a precomposed letter such as é into e plus U+0301, which lies in the Combining
     * Diacritical Marks block. (?s) lets . cross line breaks, so the whole text is searched.
     */
    private static boolean hasDiacritics(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .matches("(?s).*\\p{InCombiningDiacriticalMarks}.*");
    }
}
