/*
 * Decodes HTML character references in a char array: numeric ones such as "&#8203;" or "&#x200B;"
 * become the single char they encode, and named ones are looked up in a static table built from
 * SpecialCharSet. get scans left to right, copying ordinary chars and any unrecognised "&..." run
 * unchanged. It can also record, for each input position, the output index it went to. transform
 * allocates that mapping per call and keeps it in the instance field, so getPosition reflects only
 * the latest transform; replace and getElse are wrappers around get.
 */
package com.seldatix.ir.core.util;

import com.seldatix.ir.core.search.symbolmap.SymbolTransformer;
import com.seldatix.ir.core.structure.MemoryCharToIntMap;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.NumberUtil;

import java.util.Arrays;

/**
 * HTML에서 의미 하지만 웹브라우저 상에서 출력되지 않는 특수문자를 파싱한다.<br/>
 * <b>예) &#8203;, &#x200B;</b><br/>
 *
 */
public class HTMLSpecialCharRemover implements SymbolTransformer {
    private static final int DEFAULT_RADIX = 10;
    private static final int MAX_LENGTH = SpecialCharSet.MAX_LENGTH;
    /**
     * Shared by all calls; a lookup result above zero counts as a known name.
     */
    private static MemoryCharToIntMap map = new MemoryCharToIntMap(SpecialCharSet.spChars, SpecialCharSet.spInts);

    private static char[] PREFIX = { '&', '#' };
    private static char SUFFIX = ';';

    /**
     * Set by transform and read by getPosition; the instance is not safe to share across
     * concurrent transforms.
     */
    int[] mapping;

    /**
     * HTML에서 의미 하지만 웹브라우저 상에서 출력되지 않는 특수문자를 파싱한다.<br/>
     * @param input 파싱하고자 하는 문자 배열
     * @return 파싱하고 남은 문자 배열
     */
    public static final char[] get(char[] input) {
        return get(input, null);
    }

    /**
     * mapping, when given, must hold at least input.length entries; positions swallowed by a
     * decoded reference stay -1, e.g. "a&#65;b" gives "aAb" and mapping [0,1,-1,-1,-1,-1,2].
     */
    public static final char[] get(char[] input, int[] mapping) {
        if (mapping != null) {
            Arrays.fill(mapping, -1);
        }
        // A reference is either replaced by one char or copied verbatim, so the output never
        // exceeds the input length.
        char[] output = new char[input.length];
        int current = 0, outputPos = 0;
        int foundStart;
        boolean digit = false;

        int startToken = -1;
        int endToken = -1;
        int radix = DEFAULT_RADIX;

        while (current < input.length) {
            digit = false;
            startToken = -1;
            if (input[current] == PREFIX[0]) {
                foundStart = current;
                current++;
                if (current < input.length && input[current] == PREFIX[1]) {
                    // digit값.
                    current++;
                    // After "&#" either a digit or x/X must follow. For hex the token starts after
                    // the x, so "&#x200B;" parses "200B" in base 16.
                    if (current < input.length && (CharUtil.isDigit(input[current]) || isRadixNotifier(input[current]))) {
                        radix = DEFAULT_RADIX;
                        if (isRadixNotifier(input[current])) {
                            radix = getRadix(input[current]);
                            startToken = current + 1;
                        } else {
                            startToken = current;
                        }
                        current++;
                        // Consumes every following char accepted as a digit in the chosen radix; a
                        // missing ';' afterwards cancels the token.
                        while (current < input.length && NumberUtil.isDigit(input[current], radix)) {
                            current++;
                        }
                        if (current < input.length && input[current] == SUFFIX) {
                            endToken = current - 1;
                            digit = true;
                            current++;
                        } else {
                            startToken = -1;
                        }
                    } else {
                        startToken = -1;
                    }
                } else if (current < input.length && CharUtil.isAlphaNumeric(input[current])) {
                    // 문자열.
                    startToken = current;
                    current++;
                    // Names are scanned for at most MAX_LENGTH chars, so a longer run without ';'
                    // inside that limit is left as text.
                    int maxLookUpPosition = startToken + MAX_LENGTH;
                    while (current < input.length && current < maxLookUpPosition && CharUtil.isAlphaNumeric(input[current])) {
                        current++;
                    }
                    if (current < input.length && input[current] == SUFFIX) {
                        endToken = current - 1;
                        current++;
                    } else {
                        startToken = -1;
                    }
                }

                boolean changed = false;
                if (startToken >= 0) {
                    if (digit) {
                        try {
                            int unicode = NumberUtil.parseInt(input, startToken, endToken - startToken + 1, radix);
                            // Values above 0xFFFF cannot fit in one char and are emitted as '?',
                            // e.g. "&#x1F600;".
                            if (unicode >= 0 && unicode <= 0xffff) {
                                if (mapping != null) {
                                    mapping[foundStart] = outputPos;
                                }
                                output[outputPos++] = (char) unicode;
                                changed = true;
                            } else {
                                if (mapping != null) {
                                    mapping[foundStart] = outputPos;
                                }
                                output[outputPos++] = '?';
                                changed = true;
                            }
                        } catch (NumberFormatException e) {
                            // ignore.
                        }
                    } else {
                        int intval = map.get(input, startToken, endToken - startToken + 1);
                        if (intval > 0) {
                            if (mapping != null) {
                                mapping[foundStart] = outputPos;
                            }
                            output[outputPos++] = (char) intval;
                            changed = true;
                        }
                    }
                }

                if (!changed) {
                    // Copies only the span actually scanned, foundStart up to current. Scanning
                    // stops at the first char that breaks the pattern, so a second '&' is
                    // re-examined next time round: "&&#65;" yields "&A".
                    System.arraycopy(input, foundStart, output, outputPos, current - foundStart);
                    if (mapping != null) {
                        int temp = outputPos;
                        for (int i = foundStart; i < current; i++) {
                            mapping[i] = temp++;
                        }
                    }
                    outputPos += current - foundStart;
                }
            } else {
                if (mapping != null) {
                    mapping[current] = outputPos;
                }
                output[outputPos++] = input[current++];
            }
        }

        // Trims the buffer to the written length, returning the full buffer unchanged when nothing
        // shrank.
        if (outputPos >= output.length) {
            return output;
        } else {
            char[] newOutput = new char[outputPos];
            System.arraycopy(output, 0, newOutput, 0, outputPos);
            return newOutput;
        }
    }

    /**
     * Returns the same array instance when no '&' is present, avoiding a copy.
     */
    public static final char[] getElse(char[] input) {
        for (int i = 0; i < input.length; i++) {
            if (input[i] == PREFIX[0]) {
                return HTMLSpecialCharRemover.get(input);
            }
        }

        return input;
    }

    private static int getRadix(char c) {
        switch (c) {
            case 'x':
            case 'X':
                return 16;
            default:
                return DEFAULT_RADIX;
        }
    }

    private static boolean isRadixNotifier(char c) {
        switch (c) {
            case 'x':
            case 'X':
                return true;
            default:
                return false;
        }
    }

    /**
     * 전처리화 후 파싱된 특수 문자열을 String에서 변환시키지 않고 바로 대치한다.
     *
     * @param input
     *            대상 String
     * @return 변환된 String의 길이
     */
    public static final int replace(char[] input) {
        char[] cs = get(input);
        // Writes the decoded chars back into input and pads the tail with '\0'; callers must use
        // the returned length, not input.length.
        if (cs.length <= input.length) {
            System.arraycopy(cs, 0, input, 0, cs.length);
            Arrays.fill(input, cs.length, input.length, '\0');
        }
        return cs.length;
    }

    public int[] getPosition() {
        return mapping;
    }

    @Override
    public char[] transform(char[] input) {
        // A fresh mapping sized to this input each call keeps get's length precondition.
        mapping = new int[input.length];
        return get(input, mapping);
    }

    public static void main(String[] args) {
        System.out.println(new String(get("[&nbsp;]".toCharArray())));
    }
}
