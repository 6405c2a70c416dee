package agent_system.global;

import java.awt.Color;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * This class allows to convert string colours and
 * RGB colours to objects of class java.awt.Color.
 *  
 *
 */
public class ColorFactory
{
    /**
     * Map for Strings and Color objects.
     */
    private static TreeMap colorMap = new TreeMap();

    /**
     * Initialises the map.
     */
    public ColorFactory()
    {
        colorMap.put("BLACK", Color.BLACK);
        colorMap.put("BLUE", Color.BLUE);
        colorMap.put("CYAN", Color.CYAN);
        colorMap.put("GRAY", Color.GRAY);
        colorMap.put("MAGENTA", Color.MAGENTA);
        colorMap.put("ORANGE", Color.ORANGE);
        colorMap.put("PINK", Color.PINK);
        colorMap.put("RED", Color.RED);
        colorMap.put("YELLOW", Color.YELLOW);
    }

    /**
     * Checks if colour is supported.
     * @param  colorName    Name of colour.
     * @return              True if colourName exists.
     */
    public boolean supportColor(String colorName)
    {
        return colorMap.containsKey(colorName);
    }

    /**
     * Getter method, returns list of names of supported colours.
     * @return              List of names of colours.
     */
    public static String[] getColors()
    {
        String[] colors = new String[colorMap.size()];
        Iterator iter = colorMap.keySet().iterator();
        int i = 0;
        while(iter.hasNext())
        {
            colors[i] = (String)iter.next();
            i++;
        }
        return colors;
    }

    /**
     * Converts name of colour to object of class java.awt.Color.
     * @param colorName          Name of colour.
     * @return                   Corresponding object of class java.awt.Color.
     * @throws IllegalArgumentException   If parameter is not a supported colour.
     */
    public Color getColor(String colorName) throws IllegalArgumentException
    {  
        if (supportColor(colorName)) 
        {
            return (Color) colorMap.get(colorName);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Converts an integer to an object of class java.awt.Color.
     * @param rgb                 An integer representing an RGB colour.
     * @return                    Corresponding object of class java.awt.Color.
     * @throws IllegalArgumentException   If parameter is not possible RGB value.
     */
    public Color getRGBColor(int rgb) throws IllegalArgumentException
    {
        if (rgb >= 0 && !(rgb > Math.pow(2, 32)))
        {
            return new Color(rgb);
        }
        throw new IllegalArgumentException();
    }
}
