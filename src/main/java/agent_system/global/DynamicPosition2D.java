package agent_system.global;

import agent_system.agent.Agent2D;
import agent_system.exception.PosOutOfRangeException;

/** 
 * Ein Punktset besteht aus zwei <code>DynamicCounterValue</code>-Objekten. 
 * Die <code>DynamicPosition2D</code>-Klasse kapselt diese Funktionalitaet.
 */
public class DynamicPosition2D {
	private DynamicCounterValue val1 = new DynamicCounterValue();
	private DynamicCounterValue val2 = new DynamicCounterValue();
	
	private AgentParser parser = new AgentParser();
	
	public void init() {
		try {
			setValue("0,0");
		} catch (IllegalArgumentException e) {
			// Fehler werden ignoriert.
		} catch (PosOutOfRangeException e) {
			// Fehler werden ignoriert.
		}
	}

	
	public void setValue(String value) 
		throws IllegalArgumentException, PosOutOfRangeException
	{
		// Vor dem Parsen wird der String auf Syntax gecheckt. Bei einem Fehler wird IllegalArgumentException geworfen.
		if (!isDynamicPositionString(value)) {throw new IllegalArgumentException();}
		
		// Der String wurde als gueltig befunden. Also kann er nun geparst werden.
		parser.setString(value);
		
		
		DynamicCounterValue firstNumber = parseAndGetFirstValue();
		DynamicCounterValue secondNumber = parseAndGetSecondValue();
		
		// Es wird sichergestellt, dass alle Integers (keine Parameter von Countern) im Wertebereich liegen!
		if (
				((firstNumber.isInteger() == true) && (isRelativeXInRange(firstNumber.getValue()) == false)) 	
				||
				((secondNumber.isInteger() == true) && (isRelativeYInRange(secondNumber.getValue()) == false))
		   )
		{	
			throw new PosOutOfRangeException();
		}
		
		// Ansonsten wird der String uebernommen.
		val1 = firstNumber;
		val2 = secondNumber;
	}
	

	
	/**
	 * Es wird getestet, ob der uebergebene String auf den Aufbau eines Punktsets passt. <br>
	 * Dieser darf folgende Form haben: <br>
	 * String = "<X-Koordinate>,<Y-Koordinate>" <br>
	 * Wobei <X-Koordinate> und <Y-Koordinate> entweder ein Wert vom Typ <code>Integer</code> oder ein Wert vom Typ <code>Counter</code> sein duerfen. <br>
	 * Wenn das Punktset nicht richtig parsbar ist, wird <code>false</code> zurueckgeliefert. 
	 * 
	 * @return Gibt an, ob der String der Form eines Punktsets entspricht.
	 */
	public boolean isDynamicPositionString(String positionString) {
		parser.setString(positionString);
		
		try {
			parseAndGetFirstValue();
			parseAndGetSecondValue();
			
		} catch (IllegalArgumentException e) {
			return false;
		}	catch (PosOutOfRangeException e) {
			return false;
		}
		
		return true;
	}
	
	
	
	public DynamicCounterValue getDynamicCountervalue(int val) {
		if (val == 1) {return val1;}
		else if (val == 2) {return val2;}
		else {throw new IllegalArgumentException();}
	}
	
	
	public int getValue(Agent2D agent, int number) {
		if (number == 1) {return val1.getValue(agent);}
		else if (number == 2) {return val2.getValue(agent);}
		else {throw new IllegalArgumentException();}
	}
	
	
	/**
	 * Liest den ersten Wert des im <code>parser</code> gespeicherten Koordinatenpaars.
	 * 
	 * @return
	 * @throws IllegalArgumentException
	 * @throws PosOutOfRangeException
	 */
	private DynamicCounterValue parseAndGetFirstValue()
		throws IllegalArgumentException, PosOutOfRangeException
	{
		DynamicCounterValue dynVal = new DynamicCounterValue();
		
		dynVal.storeValue(parser.getAndRemoveStringBeforeSign(','));
		
		return dynVal;
	}
	
	
	private DynamicCounterValue parseAndGetSecondValue()
		throws IllegalArgumentException, PosOutOfRangeException
	{
		// Das Trennzeichen wird entfernt
		parser.getAndRemoveFirstSign();
		DynamicCounterValue dynVal = new DynamicCounterValue();
		dynVal.storeValue(parser.getText());
		
		return dynVal;
	}
	
		
	private boolean isRelativeXInRange(int value) {
		// Werte muessen im Wertebereich liegen
		if (
			value >= GlobalConstants.MIN_X - GlobalConstants.MAX_X && 
			value <= GlobalConstants.MAX_X - GlobalConstants.MIN_X
		   )
		{
			return true;
		} else {
			return false;
		}
	}
	
	
	private boolean isRelativeYInRange(int value) {
		// Werte muessen im Wertebereich liegen
		if (
				value >= GlobalConstants.MIN_Y - GlobalConstants.MAX_Y && 
				value <= GlobalConstants.MAX_Y - GlobalConstants.MIN_Y
		)
		{
			return true;
		} else {
			return false;
		}
	}
}
