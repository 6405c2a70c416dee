package agent_system.rules;

import agent_system.Commander;
import agent_system.agent.Agent2D;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.AgentParser;
import agent_system.global.Direction2D;
import agent_system.global.Direction2DComparator;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.tree.NonPriorityCondition;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class defines a non-priority condition, which represents the occupation of the neighbourhood
 * of an agent. It is only possible to use this class for classes with 2D vector space.
 * 
 */
public final class Neighbours2D extends NonPriorityCondition
{

    // maps used for saving the directions of the neighbours as key
    // to the denotation what should be at this field
    private TreeMap neighbours;

    private static DirectionDirectory2D directory = new DirectionDirectory2D();

    // comparator
    private static Direction2DComparator comparator = new Direction2DComparator();

    /**
     * Constructor for an object. additionally it initializes the object with all possible neighbours
     * and the denotation '*' for every neighbour. so no neighbour condition is saved on the
     * beginning.
     * 
     * @throws InstantiationException is thrown when the constructor cannot reference the directions
     *             list.
     */
    public Neighbours2D() throws InstantiationException
    {
        // the denotations map for the neighbours
        this.neighbours = new TreeMap(Neighbours2D.comparator);
        this.neighbours.clear();
        Vector directions;
        try
        {
            directions = DirectionDirectory2D.getAvailableDirections();
            Iterator iter = directions.iterator();
            while (iter.hasNext())
                this.neighbours.put((Direction2D) iter.next(), String.valueOf('*'));
        } catch (Exception e)
        {
            throw new InstantiationException();
        }

    }

    /**
     * Sets the expected neighbours denotation. If the denote string at the moment does not belong to
     * the known denotations for this vector type, an exception is thrown.
     * 
     * @param denoteString the String from the rule with the shortcuts and denotations.
     * @throws IllegalArgumentException when the given neighbours denotation does not fit the
     *             definition of the VectorHandling.
     */
    public void setNeighbour(String denoteString) throws IllegalArgumentException
    {
        if (this.isNeighbourString(String.valueOf('N') + denoteString))
        {
            Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
            AgentParser p = new AgentParser();
            p.setString(denoteString);
            while (iter.hasNext())
            {
                Direction2D dir = (Direction2D) iter.next();
                this.neighbours.remove(dir);
                this.neighbours.put(dir, String.valueOf(p.getAndRemoveFirstSign()));
            }
        } else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Checks the incoming string if the string could be a valid neighbour string. The string has to
     * begin with the neighbour denotation 'N' and then it has to have the format AAAA, where each A is
     * a neighbour denotation, e.g. '*' for no relevant neighbour, '0' for no agent and '1' for a
     * filled neighbour.
     * 
     * @param neighbourString the neighbour string to be tested
     * @return boolean value.
     */
    public boolean isNeighbourString(String neighbourString)
    {
        // String neighbourString: neighbour denotation + 4 chars for the
        // actual neighbour denotations
        if (neighbourString.length() != 5) return false;
        AgentParser p = new AgentParser();
        p.setString(neighbourString);
        char sign = p.getAndRemoveFirstSign();
        if (sign != 'N') return false;
        while (p.getText().length() > 0)
        {
            sign = p.getAndRemoveFirstSign();
            if (!GlobalConstants.doesNeighbourDenoteExist(sign)) return false;
        }
        return true;
    }

    /**
     * Returns the denotation which is saved for the direction with the given shortcut.
     * 
     * @param shortcut the string with the shortcut of the expected direction.
     * @return the denotation belonging to the neighbour with the given shortcut.
     * @throws IllegalArgumentException when the given shortcut does not fit the definition of the
     *             VectorHandling.
     */
    public char getDenotation(String shortcut) throws IllegalArgumentException
    {
        Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);
        // the shortcut is valid for this vector
        if ((dir != null) && (this.neighbours.containsKey(dir)))
        {
            return ((String) this.neighbours.get(dir)).charAt(0);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public boolean evaluateNonPriorityCondition(Agent2D agent) throws IllegalAccessException
    {
        boolean returnValue = true;
        Direction2D dir;
        Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
        while (iter.hasNext())
        {
            dir = (Direction2D) iter.next();
            char denotation = this.getDenotation(dir.getShortcut());
            if (denotation == '*') continue;
            Agent2D findAgent = null;
            int posX = agent.getPosition().getX() + dir.getXOffset();
            int posY = agent.getPosition().getY() + dir.getYOffset();
            try
            {
                findAgent = Commander.findAgent(posX, posY);
            } catch (PosOutOfRangeException e)
            {
                StringBuilder warning =
                    new StringBuilder(
                        "Try to evaluate a Neigborhood condition on agent ").append(
                        agent.getId()).append(" where the neighbor field is at "
                    ).append(posX).append(",").append(posY);
                Commander.printWarning(warning.toString());
            }
            if (denotation == '0' && findAgent != null || denotation == '1'
                && findAgent == null)
            {

                returnValue = false;
                break;
            }
        }
        return returnValue;
    }
}
