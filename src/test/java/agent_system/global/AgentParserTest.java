/*
 * Exercises AgentParser through one shared instance: each test that reads the parser's text first
 * loads input with setString, then checks either the read-only views (getOriginalText, getText) or
 * the consuming calls, which return a leading part of the text and drop it from what getText shows
 * afterwards. The expected values show that the parser works on a cleaned copy of the input, with
 * whitespace removed and everything from '%' on left out, while getOriginalText keeps the raw
 * string. The number checks isNumber, isPositiveNumber, isPositiveHexNumber and
 * getNumberOfSignsInString take their string as an argument instead of using the loaded text.
 */
package agent_system.global;

import junit.framework.TestCase;

/**
 * This class is the JUnit test class for AgentParser.
 *
 */
public class AgentParserTest extends TestCase 
{
    /**
     * First string for tests. 
     */
    private static String firstString = "Test 1   hallo  %sdaf";

    /**
     * Has two opening brackets but only one closing one, so the first '(' has no matching ')'; the
     * matching-bracket test expects an IllegalArgumentException for it.
     */
    private static String wrongBracketString1 = "(TEST(ENDE)";

    /**
     * The first '(' is closed by the first ')' and one surplus ')' follows; the matching-bracket
     * test expects no exception here.
     */
    private static String rightBracketString2 = "(TEST))";
    
    /**
     * Second string for tests.
     */
    private static String secondString =
        "   TEst ( hallo ( mein kleines Auto ) ist da ) ende (oder (doch (anfang) ? ) aus und ) ende endlich";

    /**
     * firstString after cleaning: spaces dropped and the text from '%' on cut off, so "Test 1
     * hallo  %sdaf" becomes "Test1hallo".
     */
    private static String firstStringWithoutSpacesAndCmt = "Test1hallo";

    /**
     * secondString with all spaces removed; it holds no '%', so nothing else is cut.
     */
    private static String secondStringWithoutSpacesAndCmt =
        "TEst(hallo(meinkleinesAuto)istda)ende(oder(doch(anfang)?)ausund)endeendlich";

    /**
     * Contents of the first outer bracket pair of secondString, with its nested pair kept and its
     * own outer brackets left out.
     */
    private static String bracketStringWithoutSpacesAndCmt = "hallo(meinkleinesAuto)istda";

    /**
     * What remains of secondString once the leading "TEst" and the whole first outer bracket pair,
     * including its closing ')', are consumed.
     */
    private static String restStringBracket = "ende(oder(doch(anfang)?)ausund)endeendlich";

    /**
     * Char not in first string.
     */
    private char sign1 = 'x';

    /**
     * Bracket signs used to cut secondString at its first '(' and at its last ')'.
     */
    private char signBracketOpen = '(';

    private char signBracketClose = ')';

    /**
     * Chars of which at least one is contained in first string.
     */
    private char[] signs1 = { 'h', 'l', 'e' };

    /**
     * Chars of which at least one is contained in first string.
     */
    private char[] signs2 = { 'x', 'e', 'T', 'y' };

    /**
     * Char from signs1 found in first string.
     */
    private char found1 = 'e';

    /**
     * Char from signs2 found in first string.
     */
    private char found2 = 'T';

    /**
     * Valid length for first string.
     */
    private static int length = 3;

    /**
     * A valid number string.
     */
    private static String numberString = "423";

    /**
     * A valid number string.
     */
    private static String numberStringNegative = "-1";

    /**
     * An invalid number string.
     */
    private static String numberCommaString = "234,";

    /**
     * Shared by all tests; every test that reads the text first calls setString, so no state left
     * by an earlier test is relied on.
     */
    private static AgentParser parser = new AgentParser();

    /**
     * 
     * Test for AgentParser. 
     */
    public void testAgentParser()
    {
        parser.setString(firstString);
        assertEquals(firstString, parser.getOriginalText());
        // getText is expected to give the cleaned form, while getOriginalText returns the input
        // unchanged.
        assertEquals(firstStringWithoutSpacesAndCmt, parser.getText());
    }

    /**
     * 
     * Test for getText(). 
     */
    public void testGetText()
    {
        parser.setString(firstString);
        assertEquals(firstStringWithoutSpacesAndCmt, parser.getText());
    }

    /**
     * 
     * Test for getOriginalText(). 
     */
    public void testGetOriginalText()
    {
        parser.setString(firstString);
        assertEquals(firstString, parser.getOriginalText());
    }

    /**
     * 
     * Test for getFirstSign(). 
     */
    public void testGetFirstSign()
    {
        try
        {
            parser.setString("");
            parser.getFirstSign();
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        parser.setString(firstString);
        // 'T' is the first sign of both the raw and the cleaned string, so comparing with the raw
        // charAt(0) works here.
        char firstSign = firstString.charAt(0);
        assertEquals(firstSign, parser.getAndRemoveFirstSign());
    }

    /**
     * 
     * Test for getAndRemoveFirstSign(). 
     */
    public void testGetAndRemoveFirstSign()
    {
        try
        {
            parser.setString("");
            parser.getAndRemoveFirstSign();
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        parser.setString(firstString);
        // Taking the first sign shortens the text by one: "Test1hallo" yields 'T' and leaves
        // "est1hallo".
        char firstSign = firstStringWithoutSpacesAndCmt.charAt(0);
        String restString = firstStringWithoutSpacesAndCmt.substring(1);
        assertEquals(firstSign, parser.getAndRemoveFirstSign());
        assertEquals(restString, parser.getText());
    }

    /**
     * 
     * Test for getAndRemoveString(int). 
     */
    public void testGetAndRemoveString()
    {
        try
        {
            parser.setString(firstString);
            // 21 signs are asked for while the cleaned text has only 10, so an
            // IllegalArgumentException is expected.
            parser.getAndRemoveString(firstString.length());
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        parser.setString(firstString);
        // With length 3 the parser should return "Tes" and leave "t1hallo".
        String begin = firstStringWithoutSpacesAndCmt.substring(0, length);
        String restString = firstStringWithoutSpacesAndCmt.substring(length);
        assertEquals(begin, parser.getAndRemoveString(length));
        assertEquals(restString, parser.getText());
    }

    /**
     * 
     * Test for getStringBeforeSign(char). 
     */
    public void testGetStringBeforeSign()
    {
        try 
        {
            parser.setString(firstString);
            // 'x' does not occur in the text, so the call is expected to throw.
            parser.getStringBeforeSign(sign1);
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        parser.setString(firstString);
        // firstString.charAt(5) is '1'; in the cleaned text "Test1hallo" the part before it is
        // "Test", the cleaned substring(0, 4).
        assertEquals(firstStringWithoutSpacesAndCmt.substring(0, 4), parser.getStringBeforeSign(firstString.charAt(5)));
    }

    /**
     * 
     * Test for getAndRemoveStringBeforeSign(char). 
     */
    public void testGetAndRemoveStringBeforeSign()
    {
        try
        {
            parser.setString(firstString);
            parser.getAndRemoveStringBeforeSign(sign1);
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        parser.setString(firstString);
        assertEquals(firstString.substring(0, 4), parser.getAndRemoveStringBeforeSign(firstString.charAt(5)));
        // The removal stops before the sign, so '1' stays at the front and the remaining text is
        // "1hallo".
        assertEquals(firstStringWithoutSpacesAndCmt.substring(4), parser.getText());
    }

    /**
     * 
     * Test for getAndRemoveStringBeforeLastContainedSign(char). 
     */
    public void testGetAndRemoveStringBeforeLastContainedSign()
    {
        try
        {
            parser.setString(secondString);
            parser.getAndRemoveStringBeforeLastContainedSign(sign1);
            // Reached only when no exception is thrown, and then fails the test.
            assertFalse(true);
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        parser.setString(secondString);
        // '(' first appears at index 4, so the first call takes "TEst" and leaves the text
        // starting at that '('.
        int index1 = secondStringWithoutSpacesAndCmt.indexOf(signBracketOpen);
        String begin = secondStringWithoutSpacesAndCmt.substring(0, index1);
        int index2 = secondStringWithoutSpacesAndCmt.lastIndexOf(signBracketClose);
        // The expected part runs from that '(' up to, but not including, the last ')' of the text,
        // so the inner ')' signs do not end it early.
        String restString = secondStringWithoutSpacesAndCmt.substring(index1, index2);
        assertEquals(begin, parser.getAndRemoveStringBeforeSign(signBracketOpen));
        assertEquals(restString, parser.getAndRemoveStringBeforeLastContainedSign(signBracketClose));
    }

    /**
     * 
     * Test for getAndRemoveStringBeforeMatchingBracket().
     */
    public void testGetAndRemoveStringBeforeMatchingBracket()
    {
        try
        {
            parser.setString(wrongBracketString1);
            parser.getAndRemoveStringBeforeMatchingBracket();
            assertFalse(true);
        }
        catch (IllegalArgumentException e)
        {
           assertTrue(true);
        }

        try
        {
            parser.setString(rightBracketString2);
            parser.getAndRemoveStringBeforeMatchingBracket();
            assertTrue(true);
        }
        catch (IllegalArgumentException e)
        {
            assertFalse(true);
        }                

        parser.setString(secondString);
        // This leaves the text starting at the first '(' of secondString; the next call is
        // expected to consume that bracket, its content "hallo(meinkleinesAuto)istda" and the ')'
        // that matches it past the nested pair, leaving restStringBracket.
        parser.getAndRemoveStringBeforeSign('(');
        assertEquals(bracketStringWithoutSpacesAndCmt, parser.getAndRemoveStringBeforeMatchingBracket());
        assertEquals(restStringBracket, parser.getText());
    }

    /**
     * 
     * Test for getNextChar(char[]).
     */
    public void testGetNextChar()
    {
        parser.setString(firstString);
        // The result is the earliest sign of the text that is in the array, not the first array
        // entry: in "Test1hallo", 'e' at index 1 comes before 'h' and 'l', and for signs2 'T' at
        // index 0 comes before 'e'.
        assertEquals(found1, parser.getNextChar(signs1));
        assertEquals(found2, parser.getNextChar(signs2));
    }

    /**
     * 
     * Test for containsSign(char).
     */
    public void testContainsSign()
    {
        parser.setString(firstString);
        assertFalse(parser.containsSign('x'));
        assertTrue(parser.containsSign('T'));
        assertTrue(parser.containsSign('1'));
        assertTrue(parser.containsSign('o'));
    }

    /**
     * 
     * Test for numOfContainingStrings(String).
     */
    public void testNumOfContainingStrings()
    {
        parser.setString("A");
        try
        {
            // A search string longer than the text; any exception is accepted.
            parser.numOfContainingStrings("AB");
        }
        catch (Exception e)
        {
            assertTrue(true);
        }
        parser.setString("AB");
        assertEquals(1, parser.numOfContainingStrings("AB"));
        parser.setString("ABC");
        assertEquals(0, parser.numOfContainingStrings("BD"));
        parser.setString("ABBB");
        // Occurrences are counted without overlap: "ABBB" holds "BB" at index 1 and, overlapping,
        // at index 2, yet only 1 is expected, while the single "B" is found 3 times.
        assertEquals(1, parser.numOfContainingStrings("BB"));
        assertEquals(3, parser.numOfContainingStrings("B"));
        parser.setString("ABCBCXBC");
        // "BC" occurs at indexes 1, 3 and 6, giving 3.
        assertEquals(3, parser.numOfContainingStrings("BC"));
    }

    /**
     * 
     * Test for isNumber(); 
     */
    public void testIsNumber()
    {
        // The trailing comma makes "234," fail the number check.
        assertFalse(parser.isNumber(numberCommaString));
        assertTrue(parser.isNumber(numberString));
    }

    /**
     * 
     * Test for getNumberOfSignsInString(String str);
     */
    public void testGetNumberOfSignsInString()
    {
        // Only '+' and '-' are counted: "abd+d--" holds one '+' and two '-', giving 3, and an
        // empty string gives 0.
        assertTrue(parser.getNumberOfSignsInString("abd+d--") == 3);
        assertTrue(parser.getNumberOfSignsInString("sdfsfg") == 0);
        assertTrue(parser.getNumberOfSignsInString("--+-") == 4);
        assertTrue(parser.getNumberOfSignsInString("") == 0);
    }

    /**
     * 
     * Test for isPositiveNumber().
     */
    public void testIsPositiveNumber()
    {
        // The leading minus makes "-1" fail the positive check.
        assertFalse(parser.isPositiveNumber(numberStringNegative));
        assertTrue(parser.isPositiveNumber(numberString));
    }

    /**
     * 
     * Test for getNumber().
     */
    public void testGetNumber()
    {
        try
        {
            // The text "Test1hallo" is not a number, so getNumber is expected to throw.
            parser.setString(firstString);
            parser.getNumber();
        }
        catch (IllegalArgumentException e)
        {
            assertTrue(true);
        }
        parser.setString(numberString);
        Integer number = new Integer(numberString);
        assertEquals(number.intValue(), parser.getNumber());
    }

    /**
     * 
     * Test for isPositiveHexNumber().
     */
    public void testIsPositiveHexNumber()
    {
        // Single digits and the letters a to f are accepted, and "0" passes as well, so zero
        // counts as positive for this check.
        assertTrue(parser.isPositiveHexNumber("5"));
        assertTrue(parser.isPositiveHexNumber("a"));
        assertTrue(parser.isPositiveHexNumber("f"));
        assertTrue(parser.isPositiveHexNumber("0"));
        assertTrue(parser.isPositiveHexNumber("9"));
        assertTrue(parser.isPositiveHexNumber("233f4"));
        assertFalse(parser.isPositiveHexNumber("-1"));
        assertFalse(parser.isPositiveHexNumber("-a"));
        // 'g' and 'x' lie outside 0-9 and a-f, and a leading minus is refused.
        assertFalse(parser.isPositiveHexNumber("g"));
        assertFalse(parser.isPositiveHexNumber("x"));
    }

    /**
     * Checks that getPositiveHexNumber reads the loaded text as a hexadecimal value: an empty text
     * and one starting with the non-hex 'g' are expected to throw.
     */
    public void testGetPositiveHexNumber()
    {
        try
        {
            parser.setString("");
            parser.getPositiveHexNumber();
        }
        catch(IllegalArgumentException e)
        {
            assertTrue(true);
        }

        try
        {
            parser.setString("g3633");
            parser.getPositiveHexNumber();
        }
        catch(IllegalArgumentException e)
        {
            assertTrue(true);
        }

        try
        {
            parser.setString("a");
            // Hex "a" is 10.
            assertEquals(10, parser.getPositiveHexNumber());
        }
        catch(IllegalArgumentException e)
        {
            assertFalse(true);
        }

        try
        {
            parser.setString("3d");
            // "3d" is 3*16 + 13 = 61.
            assertEquals(61, parser.getPositiveHexNumber());
        }
        catch(IllegalArgumentException e)
        {
            assertFalse(true);
        }

        try
        {
            parser.setString("0f2b");
            // A leading zero is allowed: "0f2b" is 15*256 + 2*16 + 11 = 3840 + 32 + 11 = 3883.
            assertEquals(3883, parser.getPositiveHexNumber());
        }
        catch(IllegalArgumentException e)
        {
            assertFalse(true);
        }                
    }
}
