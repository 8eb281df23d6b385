package text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The monogram text forms that the editor builds while the user types and switches fonts. */
public class TextUtils2Test {

    @Test
    public void threeLetterFormAddsPrefixAndMapsTheThirdLetter() {
        assertEquals("<aB3", TextUtils2.formatByMode("abc", "<", 3));
        assertEquals("/xY&", TextUtils2.formatByMode("XYQ", "/", 3));
        // typing again over the formed text takes the prefix out and keeps the first two letters
        assertEquals("aB", TextUtils2.formatByMode("<aB", "<", 3));
        assertEquals("a", TextUtils2.formatByMode("A", "<", 1));
        assertEquals("aB", TextUtils2.formatByMode("ab", "<", 2));
        assertEquals("", TextUtils2.formatByMode("abc", "<", 0));
    }

    @Test
    public void twoLetterFormAddsPrefixAndStripsItAgain() {
        assertEquals("<aB", TextUtils2.formatByLowerMode("ab", "<", 2));
        assertEquals("ab", TextUtils2.formatByLowerMode("<aB", "<", 2));
    }

    @Test
    public void prefixSwapOnlyForTheFourCharacterForm() {
        assertEquals(">aB3", TextUtils2.replaceLeadChar(">", 4, "<aB3"));
        assertEquals("<aB", TextUtils2.replaceLeadChar(">", 3, "<aB"));
    }

    @Test
    public void backToPlainText() {
        assertEquals("abc", TextUtils2.decodeWithMode("", 4, "<aB3"));
        assertEquals("ab", TextUtils2.decodeWithMode("", 3, "<aB"));
        assertEquals("plain", TextUtils2.decodeWithMode("", 5, "plain"));
    }
}
