package agent_system.global;

/**
 * This class represents the representation of a two
 * dimensional directions.
 *  
 *
 */
public class Direction2D
{
    /**
     * Name of the direction.
     */
    private String designation;

    /**
     * One sign designation of Direction, e.g. 'N'.
     */
    private String shortcut;

    /**
     * Shows if this offset effects the x coordinate to right (+) or left (-).
     */
    private int xOffset = 0;
      
    /**
     * Shows if this offset effects the y coordinate to forward (+) or backward (-).
     */
    private int yOffset = 0;

    /**
     * Creates new Direction2D.
     * @param shortcut     Shortcut of name.
     * @param designation   Full name.
     * @param xOffset       Offset in x direction.
     * @param yOffSet       Offset in y direction.
     */
    public Direction2D(String shortcut, String designation, int xOffset, int yOffSet)
    {
        this.shortcut = shortcut;
        this.designation = designation;
        this.xOffset = xOffset;
        this.yOffset = yOffSet;
    }

    /**
     * Getter method, returns name of Direction2D.
     * @return  Name of Direction2D.
     */
    public String getDesignation()
    {
        return this.designation;
    }

    /**
     * Getter method, returns shortcut.
     * 
     * @return  Shortcut of Direction2D.
     */
    public String getShortcut()
    {
        return this.shortcut;
    }
    
    /**
     * Getter method, returns x offset.
     * @return  X offset.
     */
    public int getXOffset()
    {
        return this.xOffset;
    }

    /**
     * Getter method, returns y offset.
     * @return  Y offset.
     */
    public int getYOffset()
    {
        return this.yOffset;
    }
}
