/*
 * Checks the text forms the editor builds for a monogram. formatByMode covers one, two and three
 * letters, and formatByLowerMode covers the prefixed two-letter form. replaceLeadChar swaps the
 * prefix, and decodeWithMode gets the plain letters back.
 */
package text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The monogram text forms that the editor builds while the user types and switches fonts. */
public class TextFormatterTest {

    @Test
    public void threeLetterFormAddsPrefixAndMapsTheThirdLetter() {
        // For three letters, the prefix goes first, then the first letter in lower case, the
        // second in upper case and the third replaced by a mapped character: c becomes 3 here, and
        // Q becomes & below.
        assertEquals("<aB3", TextFormatter.formatByMode("abc", "<", 3));
        assertEquals("/xY&", TextFormatter.formatByMode("XYQ", "/", 3));
        // typing again over the formed text takes the prefix out and keeps the first two letters
        assertEquals("aB", TextFormatter.formatByMode("<aB", "<", 3));
        // Lengths 1 and 2 add no prefix, and length 0 gives an empty string whatever the input.
        assertEquals("a", TextFormatter.formatByMode("A", "<", 1));
        assertEquals("aB", TextFormatter.formatByMode("ab", "<", 2));
        assertEquals("", TextFormatter.formatByMode("abc", "<", 0));
    }

    @Test
    public void twoLetterFormAddsPrefixAndStripsItAgain() {
        assertEquals("<aB", TextFormatter.formatByLowerMode("ab", "<", 2));
        assertEquals("ab", TextFormatter.formatByLowerMode("<aB", "<", 2));
    }

    @Test
    public void prefixSwapOnlyForTheFourCharacterForm() {
        // Only length 4 swaps the lead character; with length 3 the text comes back unchanged.
        assertEquals(">aB3", TextFormatter.replaceLeadChar(">", 4, "<aB3"));
        assertEquals("<aB", TextFormatter.replaceLeadChar(">", 3, "<aB"));
    }

    @Test
    public void backToPlainText() {
        // Lengths 4 and 3 undo the formed text; any other length returns the text as it is.
        assertEquals("abc", TextFormatter.decodeWithMode("", 4, "<aB3"));
        assertEquals("ab", TextFormatter.decodeWithMode("", 3, "<aB"));
        assertEquals("plain", TextFormatter.decodeWithMode("", 5, "plain"));
    }
}
