// Stand-in for the marshalling code generation library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.marshall.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ConversionUtils {
    private ConversionUtils() { }

    /**
     * The value of a size or offset: a number, or a formula over numbers built from neg(x),
     * add, sub, mpy, div, max, min and mod(x,y). A val(...) field reference is unknown at
     * generation time and counts as 0. Null or blank text is 0.
     *
     * @throws IllegalArgumentException if the text is not a well-formed formula
     */
    public static int evaluateFormula(String text) {
        if (text == null || text.isBlank()) return 0;
        String s = text.replaceAll("\\s", "");
        int[] pos = {0};
        try {
            int result = evaluate(s, pos);
            if (pos[0] == s.length()) return result;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Malformed formula: " + text, e);
        }
        throw new IllegalArgumentException("Malformed formula: " + text);
    }

    /** Evaluates the term starting at pos[0] and leaves pos[0] just after it. */
    private static int evaluate(String s, int[] pos) {
        int start = pos[0];
        while (pos[0] < s.length() && "(),".indexOf(s.charAt(pos[0])) < 0) pos[0]++;
        String name = s.substring(start, pos[0]);
        if (pos[0] == s.length() || s.charAt(pos[0]) != '(') return Integer.parseInt(name);
        pos[0]++;
        if (name.equalsIgnoreCase("val")) {
            for (int depth = 1; depth > 0; pos[0]++) {
                char c = s.charAt(pos[0]);
                depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            }
            return 0;
        }
        List<Integer> args = new ArrayList<Integer>();
        char c;
        do {
            args.add(evaluate(s, pos));
            c = s.charAt(pos[0]++);
        } while (c == ',');
        String function = name.toLowerCase(Locale.ROOT);
        if (c != ')' || args.size() != (function.equals("neg") ? 1 : 2))
            throw new IllegalArgumentException("Wrong arguments to " + name);
        int x = args.get(0), y = args.get(args.size() - 1);
        return switch (function) {
            case "neg" -> -x;
            case "add" -> x + y;
            case "sub" -> x - y;
            case "mpy" -> x * y;
            case "div" -> x / y;
            case "max" -> Math.max(x, y);
            case "min" -> Math.min(x, y);
            case "mod" -> Math.floorMod(x, y);
            default -> throw new IllegalArgumentException("Unknown function " + name);
        };
    }
}
