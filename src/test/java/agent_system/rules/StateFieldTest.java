/*
 * Checks StateField.setField against malformed and out-of-range strings, reusing one StateField
 * for every case. Each try block fails through assertFalse(true) when the call returns normally or
 * throws the other exception type.
 */
package agent_system.rules;

import agent_system.exception.PosOutOfRangeException;

import junit.framework.TestCase;

public class StateFieldTest extends TestCase {


	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
	}


	public void testEvaluateNonPriorityCondition()
	{
		
	}


	/**
	 * Tests setField(String stateString) of StateField
	 */
	public void testSetField()
	{
		// One instance serves all cases, which works because setField builds a fresh position and
		// state on each call.
		StateField field = new StateField();
        
		try
		{
			field.setField("fsdsadf");
			assertFalse(true);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		catch (PosOutOfRangeException e)
		{
			assertFalse(true);
		}
        
		try
		{
			// setField splits at the last comma, giving position 3,2 and state ddf; the test
			// expects this state to be rejected.
			field.setField("3,2,ddf");
			assertFalse(true);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}
		catch (PosOutOfRangeException e)
		{
			assertFalse(true);
		}        
        
		try
		{
			field.setField("3,2,dddddd");
			assertFalse(true);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(true);
		}        
		catch (PosOutOfRangeException e)
		{
			assertFalse(true);
		}

		try
		{
			field.setField("1000,1000,state");
			assertFalse(true);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		catch (PosOutOfRangeException e)
		{
			assertTrue(true);
		}
		// Together with the cases below, this brackets the coordinates: 75 and 32 must pass, while
		// 76 and 33 must raise PosOutOfRangeException.
		try
		{
			field.setField("75,3,state");
			assertTrue(true);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		catch (PosOutOfRangeException e)
		{
			assertFalse(true);
		}
		try
		{
			field.setField("3,32,state");
			assertTrue(true);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		catch (PosOutOfRangeException e)
		{
			assertFalse(true);
		}
		try
		{
			// The space after the comma must still parse, since IllegalArgumentException fails
			// here.
			field.setField("76, 3,state");
			assertFalse(true);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		catch (PosOutOfRangeException e)
		{
			assertTrue(true);
		}
		try
		{
			field.setField("3, 33,state");
			assertFalse(true);
		}
		catch (IllegalArgumentException e)
		{
			assertFalse(true);
		}
		catch (PosOutOfRangeException e)
		{
			assertTrue(true);
		}							
	}
	
}
