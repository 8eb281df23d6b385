/*
 * Static helpers that build short case-mixed codes from text, chosen by an integer mode. Modes 0
 * and 1 give an empty string or the lowercased text. Higher modes keep the first two characters,
 * lowercased then uppercased, and add or strip a tag depending on whether the text already
 * contains it. One mode also swaps the third letter for a symbol through two parallel arrays,
 * which decodeWithMode maps back. Exceptions are caught and printed, so callers get partial
 * strings or null rather than a throw.
 */
package text;

public class TextFormatter {
    public static String TAG_OPEN = "<";
    public static String SLASH = "/";
    public static String TAG_CLOSE = ">";
    public static String DOT = ".";
    public static String COMMA = ",";

    /**
     * UPPER_KEYS and SYMBOL_KEYS are parallel with 27 entries each, so index i pairs a letter with
     * a symbol: C (index 2) with "3", Q (index 16) with "&". Each lookup indexes one array by its
     * position in the other.
     */
    public static String[] UPPER_KEYS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "&"};
    public static String[] SYMBOL_KEYS = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "=", "[",  "]", "|", ":", "`" };


    /**
     * Only mode 4 changes the text. String.replace swaps every occurrence of the first character,
     * not only the lead one, so ("x", 4, "abca") gives "xbcx". Empty text in mode 4 throws, since
     * nothing here catches it.
     */
    public static String replaceLeadChar(String charToReplace, int casetype, String text) {
        StringBuffer buffer = new StringBuffer();
        if (casetype == 4) {
            text = text.replace(Character.toString(text.charAt(0)), charToReplace);
        }
        return text;
    }

    /**
     * Returns null for modes outside 0–3, and when an exception such as null text or tag is caught
     * here. In mode 3, ("abc", "#") lacks the tag and gives "#aB3", while ("#abc", "#") has it, so
     * the tag is stripped and the result is "aB".
     */
    public static String formatByMode(String text, String tag, int casetype) {
        try {
            if (casetype == 0) {
                return "";
            }

            if (casetype == 1) {
                return text.toLowerCase();
            }
            if (casetype == 2) {
                return mixCasePrefix(text);
            }

            if (casetype == 3) {
                if (!text.contains(tag)) {
                    return appendMappedKey(text, tag);
                }
                text = text.replace(tag, "");
                return mixCasePrefix(text);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * result starts as replaceChar and is overwritten step by step, so a failure part-way returns
     * the last value assigned. Modes other than 3 and 4 return replaceChar unchanged.
     */
    public static String decodeWithMode(String text, int casetype, String replaceChar) {
        StringBuffer buffer = new StringBuffer();
        String result = replaceChar;
        try {
            if (casetype == 3) {
                replaceChar = replaceChar.replace(Character.toString(replaceChar.charAt(0)), text);
                result = replaceChar;

                // Mode 3 keeps only the first two characters, lowercased: ("Q", 3, "Xa3") gives
                // "qa".
                buffer.append(Character.toString(replaceChar.charAt(0)).toLowerCase());
                buffer.append(Character.toString(replaceChar.charAt(1)).toLowerCase());
                result = buffer.toString();

            } else if (casetype == 4) {
                replaceChar = replaceChar.replace(Character.toString(replaceChar.charAt(0)), text);
                result = replaceChar;

                buffer.append(Character.toString(replaceChar.charAt(0)).toLowerCase());
                buffer.append(Character.toString(replaceChar.charAt(1)).toLowerCase());

                // Map the third character back from its symbol to the matching letter
                for (int i = 0; i < SYMBOL_KEYS.length; i++) {
                    String key = SYMBOL_KEYS[i];
                    // ("Q", 4, "Xa3") gives "qac" because "3" sits at index 2, which is C. If the
                    // third character is not a symbol key, result stays the replaced string, not
                    // lowercased.
                    if (key.equalsIgnoreCase(Character.toString(replaceChar.charAt(2)).toString())) {
                        buffer.append(UPPER_KEYS[i].toLowerCase());
                        result = buffer.toString();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: ("hello", "#") gives "#hE". With fewer than two characters the exception is caught
     * and the partial buffer, such as "#h", is returned.
     */
    private static String prependMixedCase(String text, String tag) {
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer();
            buffer.append(tag);
            buffer.append(Character.toString(text.charAt(0)).toLowerCase());
            buffer.append(Character.toString(text.charAt(1)).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }
    /**
     * Keeps only the first two characters: "Hello" gives "hE", and one-character text returns just
     * that character lowercased.
     */
    private static String mixCasePrefix(String text) {
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer();
            buffer.append(Character.toString(text.charAt(0)).toLowerCase());
            buffer.append(Character.toString(text.charAt(1)).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Text shorter than three characters returns whatever was built before charAt failed. A third
     * character outside UPPER_KEYS, such as a digit, adds nothing, so "ab1" with tag "#" gives
     * "#aB".
     */
    private static String appendMappedKey(String text, String tag) {
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer();
            buffer.append(tag);
            buffer.append(Character.toString(text.charAt(0)).toLowerCase());
            buffer.append(Character.toString(text.charAt(1)).toUpperCase());
            // Map the third character's letter to its symbol
            for (int i = 0; i < UPPER_KEYS.length; i++) {
                String key = UPPER_KEYS[i];
                if (key.equalsIgnoreCase(Character.toString(text.charAt(2)).toString())) {
                    buffer.append(SYMBOL_KEYS[i]);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Mode 2 depends on the tag: ("hello", "#", 2) gives "#hE", and ("#hE", "#", 2) strips the tag
     * and lowercases to "he". Modes outside 0–2 and caught exceptions return null.
     */
    public static String formatByLowerMode(String text, String tag, int casetype) {
        try {
            if (casetype == 0) {
                return "";
            }

            if (casetype == 1) {
                return text.toLowerCase();
            }

            if (casetype == 2) {
                if (!text.contains(tag)) {
                    return prependMixedCase(text, tag);
                }
                text = text.replace(tag, "");
                return text.toLowerCase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
