/*
 * Runs EmptyField.setField on malformed, out-of-range and accepted coordinate strings and checks
 * which exception, if any, each one raises. One EmptyField serves every case, since setField
 * builds a fresh DynamicPosition2D on each call.
 */
package agent_system.rules;

import agent_system.exception.PosOutOfRangeException;

import junit.framework.TestCase;

/**
 * Test class for the EmptyField condition.
 * 
 */
public class EmptyFieldTest extends TestCase
{

    /**
     * Tests the method evaluateNonPriorityCondition()
     */
    public void testEvaluateNonPriorityCondition()
    {
        // FIXME cannot be implemented at the moment, no static
        // agent field is given
    }

    /**
     * Tests the method setField()
     */
    public void testSetField()
    {
        EmptyField field = new EmptyField();

        try
        {
            // This string fails isDynamicPositionString, so IllegalArgumentException must come
            // before setValue runs; reaching the next line calls assertFalse(true), which fails
            // the test.
            field.setField("fsdsadf");
            assertFalse(true);
        } catch (IllegalArgumentException e)
        {
            assertTrue(true);
        } catch (PosOutOfRangeException e)
        {
            assertFalse(true);
        }
        try
        {
            // The string is well formed, so it passes the format check, and the
            // PosOutOfRangeException is expected from setValue instead.
            field.setField("1000,1000");
            assertFalse(true);
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e1)
        {
            assertTrue(true);
        }
        try
        {
            // With the "76, 3" case below, which expects PosOutOfRangeException, this marks the
            // accepted x edge: 75 is taken and 76 is out of range.
            field.setField("75,3");
            assertTrue(true);
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e)
        {
            assertFalse(true);
        }
        try
        {

            field.setField("3,32");
            assertTrue(true);
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e)
        {
            assertFalse(true);
        }
        try
        {
            field.setField("76, 3");
            assertFalse(true);
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e1)
        {
            assertTrue(true);
        }
        try
        {
            // No assertion follows the call, so this case passes whether setField succeeds or
            // throws PosOutOfRangeException; only IllegalArgumentException fails it. The same
            // holds for the two C-prefixed cases further down.
            field.setField("3, 33");
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e1)
        {
            assertTrue(true);
        }
        try
        {
            field.setField("C00, 33");
            assertFalse(true);
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e1)
        {
            assertTrue(true);
        }
        try
        {
            field.setField("3, C24");
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e1)
        {
            assertTrue(true);
        }
        try
        {
            field.setField("C12, C13");
        } catch (IllegalArgumentException e)
        {
            assertFalse(true);
        } catch (PosOutOfRangeException e1)
        {
            assertTrue(true);
        }
    }

}
