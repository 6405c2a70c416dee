/*
 * Holds an integer x,y position and fills it from "x,y" text read through an AgentParser. The two
 * string setters share the parsing but check different GlobalConstants bounds, and throw
 * PosOutOfRangeException without touching x or y when a value falls outside. The parser object is
 * shared by validation and reading, so each parse resets its text first.
 */
package agent_system.global;

import agent_system.exception.PosOutOfRangeException;

public class Position2D {

  private int x = 0;
  private int y = 0;
  private AgentParser parser = new AgentParser();

  public void setPosition( String positionString ) throws IllegalArgumentException, PosOutOfRangeException {
    if ( !isPositionString( positionString )) throw new IllegalArgumentException();

    // isPositionString consumed the parser's text while checking, so the string must be loaded
    // again before reading the values.
    parser.setString( positionString );

    int firstNumber = getFirstValue();
    int secondNumber = getSecondValue();

    // Bounds are inclusive, and both coordinates are assigned only after all four checks pass.
    if ( (firstNumber < GlobalConstants.MIN_X) ||
            (firstNumber > GlobalConstants.MAX_X) ||
            (secondNumber < GlobalConstants.MIN_Y) ||
            (secondNumber > GlobalConstants.MAX_Y)    ) {
      throw new PosOutOfRangeException();
    } else {
      x = firstNumber;
      y = secondNumber;
    }
  }

  public void setPositionCreator( String positionString ) throws IllegalArgumentException, PosOutOfRangeException {
    if ( !isPositionString( positionString )) throw new IllegalArgumentException();

    parser.setString( positionString );

    int firstNumber = getFirstValue();
    int secondNumber = getSecondValue();


    // Same parsing as setPosition, but checked against the creator bounds instead.
    if ( (firstNumber < GlobalConstants.MIN_X_CREATOR) ||
            (firstNumber > GlobalConstants.MAX_X_CREATOR) ||
            (secondNumber < GlobalConstants.MIN_Y_CREATOR) ||
            (secondNumber > GlobalConstants.MAX_Y_CREATOR)    ) {
      throw new PosOutOfRangeException();
    } else {
      x = firstNumber;
      y = secondNumber;
    }
  }


  /**
   * No range check here; any int pair is stored.
   */
  public void setPosition( int posX, int posY ) {
    x = posX;
    y = posY;
  }

  public boolean isPositionString( String positionString ) {

    // For "3,7", getFirstValue reads the text before the comma ("3"), getSecondValue drops the
    // next character and reads the rest ("7"); a non-number in either part throws
    // IllegalArgumentException, which is turned into false.
    parser.setString( positionString );
    try {
      getFirstValue();
      getSecondValue();
      return true;
    } catch ( IllegalArgumentException e ) {
      return false;
    }
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public String toString() {
    // Produces "x,y", the same form the string setters accept.
    return (new Integer( x )).toString() + ',' + (new Integer( y )).toString();
  }

  /**
   * The copy is a new object with its own parser, so later changes to either position do not
   * affect the other.
   */
  public Position2D clonePosition() {
    Position2D newPosition = new Position2D();
    newPosition.setPosition( getX(), getY() );
    return newPosition;
  }

  private int getFirstValue() throws IllegalArgumentException {
    String valueString = parser.getAndRemoveStringBeforeSign( ',' );
    if ( !parser.isNumber( valueString )) {
      throw new IllegalArgumentException();
    }
    int value = Integer.parseInt( valueString );

    return value;
  }

  private int getSecondValue() {
    parser.getAndRemoveFirstSign();
    String valueString = parser.getText();
    if ( !parser.isNumber( valueString )) {
      throw new IllegalArgumentException();
    }
    int value = Integer.parseInt( valueString );

    return value;
  }
}
