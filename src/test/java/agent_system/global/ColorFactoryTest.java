/*
 * Checks ColorFactory's named colours and its int-to-Color conversion, using AgentParser to turn
 * hexadecimal strings into the int values passed to getRGBColor.
 */
package agent_system.global;

import java.awt.Color;

import junit.framework.TestCase;

/**
 * This class is the JUnit test class for ColorFactory.
 *
 */
public class ColorFactoryTest extends TestCase
{
    /**
     * Both factories fill the same static map, so getColor on either returns the same Color
     * constant for a name.
     */
    private static ColorFactory factory = new ColorFactory();

    private static ColorFactory cFac = new ColorFactory();

    /**
     * 
     * Test for supportColor().
     */
    public void testSupportColor()
    {
        assertTrue(factory.supportColor("BLACK"));
        assertTrue(factory.supportColor("BLUE"));
        assertTrue(factory.supportColor("CYAN"));
        assertTrue(factory.supportColor("GRAY"));
        assertTrue(factory.supportColor("MAGENTA"));
        assertTrue(factory.supportColor("ORANGE"));
        assertTrue(factory.supportColor("PINK"));
        assertTrue(factory.supportColor("RED"));
        assertTrue(factory.supportColor("YELLOW"));
        // WHITE is not put in the map by the constructor.
        assertFalse(factory.supportColor("WHITE"));
    }

    /**
     * 
     * Test for getColor().
     */
    public void testGetColor()
    {
        assertEquals(factory.getColor("BLACK"), cFac.getColor("BLACK"));
        try
        {
            factory.getColor("WHITE");
        }
        catch(Exception e)
        {
            assertTrue(true);
        }
    }

    /**
     * 
     * Test for getRGBColor().
     */
    public void testGetRBGColor()
    {
        AgentParser p = new AgentParser();
        try
        {
            // Converting 2^32 as a double to int saturates at Integer.MAX_VALUE.
            factory.getRGBColor((new Double(Math.pow(2, 32))).intValue());
        }
        catch (Exception e)
        {
            assertTrue(true);
        }
        try
        {
            // -1 fails the rgb >= 0 check in getRGBColor, which then throws
            // IllegalArgumentException.
            factory.getRGBColor(-1);
        }
        catch (Exception e)
        {
            assertTrue(true);
        }

        try
        {
            p.setString("ff0000");
            // "ff0000" parses to 16711680; new Color(int) takes bits 16 to 23 as red and sets
            // alpha to 255, matching Color.RED.
            assertEquals(Color.RED, factory.getRGBColor(p.getPositiveHexNumber()));
        }
        catch (Exception e)
        {
            assertFalse(true);
        }

        try
        {
            p.setString("ff0000");
            assertEquals(Color.RED, factory.getRGBColor(p.getPositiveHexNumber()));
        }
        catch (Exception e)
        {
            assertFalse(true);
        }

        try
        {
            p.setString("00ff00");
            // 0x00ff00 puts 255 in the green bits only, equal to Color.GREEN.
            assertEquals(Color.GREEN, factory.getRGBColor(p.getPositiveHexNumber()));
        }
        catch (Exception e)
        {
            assertFalse(true);
        }

        try
        {
            p.setString("0000ff");
            // 0x0000ff is 255, which fills the blue bits only.
            assertEquals(Color.BLUE, factory.getRGBColor(p.getPositiveHexNumber()));
        }
        catch (Exception e)
        {
            assertFalse(true);
        }        

        try
        {
            p.setString("ff0000");
            assertEquals(Color.RED, factory.getRGBColor(p.getPositiveHexNumber()));
        }
        catch (Exception e)
        {
            assertFalse(true);
        }
    }
}
