/*
 * Pretty-prints compact JSON text in one pass: outside string literals it breaks the line after
 * each opening bracket and each comma and before each closing bracket, indenting with one tab per
 * nesting level.
 */
package com.android.jietian.seaeasily.util;

public class JsonFormatter {
    public static String format(String str) {
        // Null or empty input returns an empty string.
        if (str == null || "".equals(str))
            return "";

        StringBuilder sb = new StringBuilder();
        int index = 0;
        int indent = 0;
        char last = '\0';
        // Flipped by each quote not preceded by a backslash, so brackets and commas inside strings
        // are copied without line breaks.
        boolean quotation = false;
        while (index < str.length()) {
            char current = str.charAt(index);
            switch (current) {
                case '"':
                    if (last != '\\') {
                        if (!quotation)
                            quotation = true;
                        else
                            quotation = false;
                    }
                    sb.append(current);
                    break;
                // Example: {"a":[1,2]} becomes "{", then tab "a":[, then two tabs 1, then two tabs
                // 2, then tab "]", then "}" on successive lines.
                case '[':
                case '{':
                    sb.append(current);
                    if (!quotation) {
                        sb.append('\n');
                        indent++;
                        appendIndent(sb, indent);
                    }
                    break;
                case ']':
                case '}':
                    if (!quotation) {
                        sb.append('\n');
                        indent--;
                        appendIndent(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\' && !quotation) {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
                    break;
            }
            index++;
            last = current;
        }
        return sb.toString();
    }

    /**
     * A zero or negative level appends nothing.
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
