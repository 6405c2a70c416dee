package agent_system.global;

import agent_system.agent.Agent2D;

public class DynamicCounterValue {
	private static CounterDirectory counterDir = new CounterDirectory();
	
	private int value = Integer.MIN_VALUE;
	private String counterName;
	
	private AgentParser parser = new AgentParser();
	
	
	/**
	 * Speichert einen dynamischen <code>String</code> als Zähler oder einen <code>Integer</code>.
	 * Ist der <code>String</code> fehlerhaft, wird ein <code>IllegalArgumentException</code> geworfen.
	 * @param currentValue Der <code>String</code>, durch den der Zähler oder Integer angegeben wird.
	 * @throws IllegalArgumentException
	 */
	public void storeValue(String currentValue) 
		throws IllegalArgumentException
	{
				
		// Es darf nur einmal ein Wert gespeichert werden.
		if (((value == Integer.MIN_VALUE) && (counterName == null)) == false) {
			throw new IllegalArgumentException();
		}
		
		// Falls der String eine Zahl enthaelt...
		if (parser.isNumber(currentValue)) {
			parser.setString(currentValue);
			value = parser.getNumber();
			
		// Falls es sich bei dem String um einen schon bestehenden Zaehler handelt...
		} else if (CounterDirectory.doesCounterExist(currentValue)) {
			counterName = currentValue;				
				
		// Bei vier Zeichen wird das zweite Zeichen entfernt und der Rest als Zaehlername geprueft.
		} else if (currentValue.length() == 4) {
			String aux = currentValue.substring(0,1) + currentValue.substring(2,4);
			if (CounterDirectory.doesCounterExist(aux)) {
				counterName = aux;
			} else {
				throw new IllegalArgumentException();
			}
			
		} else {								
			throw new IllegalArgumentException();
		}
	}
	
	
	/**
	 * Gibt den Integer bzw. den Wert des Zählers von <code>agent</code> zurück.
	 * @param agent
	 * @return
	 * @throws IllegalArgumentException
	 */
	public int getValue(Agent2D agent) 
		throws IllegalArgumentException
	{
		int ret = Integer.MIN_VALUE;
		
		if (value != Integer.MIN_VALUE) {
			ret = value;
			
		} else {
			if (counterName != null) {
				if (agent != null) {
					ret = agent.getCounterValue(counterName);
				} else {
					throw new IllegalArgumentException();
				}
			} else {
				throw new IllegalArgumentException();
			}						
		}
		
		return ret;
	}
	
	
		public boolean isInteger() {
			if (value != Integer.MIN_VALUE) {return true;}
			else {return false;}
		}
		
		
		public boolean isCounterName() {
			if (CounterDirectory.doesCounterExist(counterName)) {return true;} 
			else {return false;}
		}
		
		
		public String getCounterName() {
			return counterName;
		}
		
		
		
		/**
		 * Gibt nur den gespeicherten Integer zurueck! 
		 * @return
		 */
		public int getValue() {
			return value;
		}
}
