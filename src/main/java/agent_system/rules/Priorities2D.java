package agent_system.rules;

import agent_system.Commander;
import agent_system.agent.Agent2D;
import agent_system.exception.NoFixedPriorityException;
import agent_system.exception.PosOutOfRangeException;
import agent_system.global.AgentParser;
import agent_system.global.Direction2D;
import agent_system.global.Direction2DComparator;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.tree.PriorityCondition;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Priorities2D is a priority condition which compares the priority of an agent with the priorities
 * of the agents in its neighbourhood. It is only possible to use this class for 2D vector space.
 * 
 */
public class Priorities2D extends PriorityCondition
{
    // maps used for saving the directions of the
    // neighbours of agent as key to the priority
    private TreeMap priorities;

    private static Direction2DComparator comparator = new Direction2DComparator();

    /**
     * This constructor creates the object with all the field shortcuts as keys and initialise all of
     * them with the priority '*'. So there are for every field no priority conditions on the
     * beginning.
     * 
     * @throws InstantiationException if it is not possible to return the shortcuts from the vector
     *             handling
     */
    public Priorities2D() throws InstantiationException
    {
        // the priorities map for the neighbours
        this.priorities = new TreeMap(Priorities2D.comparator);
        this.priorities.clear();
        Vector directions;
        try
        {
            directions = DirectionDirectory2D.getAvailableDirections();
            Iterator iter = directions.iterator();
            while (iter.hasNext())
                this.priorities.put((Direction2D) iter.next(), String.valueOf('*'));
        } catch (Exception ex)
        {
            throw new InstantiationException();
        }

    }

    /**
     * Sets the expected priorities upon this agent. If the priority string at the moment does not
     * belong to the known priority signs, an exception is thrown.
     * 
     * @param prioritiesString the String from the rule with the shortcuts and priorities.
     */
    public void setPriority(String prioritiesString) throws IllegalArgumentException
    {
        if (this.isPriorityString(String.valueOf('P') + prioritiesString))
        {
            Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
            AgentParser p = new AgentParser();
            p.setString(prioritiesString);
            while (iter.hasNext())
            {
                Direction2D dir = (Direction2D) iter.next();
                this.priorities.remove(dir);
                this.priorities.put(dir, String.valueOf(p.getAndRemoveFirstSign()));
            }
        } else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Checks the incoming string if the string could be a valid priority string. The string has to
     * begin with the priority denotation 'P' and then it has to have the format AAAA, where each A is
     * a priority sign, e.g. '*' for no priority condition or '=' for the same priority.
     * 
     * @param prioritiesString the priority string to be tested
     * @return boolean value.
     */
    public boolean isPriorityString(String prioritiesString)
    {
        // String priorityString: priority denotation + 4 chars for the
        // actual priority signs
        if (prioritiesString.length() != 5) return false;
        AgentParser p = new AgentParser();
        p.setString(prioritiesString);

        char sign = p.getAndRemoveFirstSign();
        if (sign != 'P') return false;
        while (p.getText().length() > 0)
        {
            sign = p.getAndRemoveFirstSign();
            if (!GlobalConstants.doesPriorityExist(sign)) return false;
        }
        return true;

    }

    /**
     * Returns the priority denotation of the given field shortcut. if the shortcut does not belong to
     * the accepted shortcuts of this vector type, an exception is thrown.
     * 
     * @param shortcut the string shortcut of the field
     * @return one char with the priority denotation.
     */
    public char getPriority(String shortcut) throws IllegalArgumentException
    {
        Direction2D dir =
            DirectionDirectory2D.getDirectionToShortcut(shortcut);
        // the shortcut is valid for this vector
        if ((dir != null) && (this.priorities.containsKey(dir)))
        {
            return ((String) this.priorities.get(dir)).charAt(0);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public boolean evaluatePriorityCondition(Agent2D agent)
        throws IllegalAccessException, NoFixedPriorityException
    {
        Direction2D dir;
        Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
        boolean returnValue = true;
        while (iter.hasNext())
        {
            dir = (Direction2D)(iter.next());
            String shortcut = dir.getShortcut();
            char priority = this.getPriority(shortcut);
            if (priority == '*') continue;
            Agent2D foundAgent = null;
            int posX = agent.getPosition().getX() + dir.getXOffset();
            int posY = agent.getPosition().getY() + dir.getYOffset();
            try
            {
                foundAgent = Commander.findAgent(posX, posY);
            } catch (PosOutOfRangeException e)
            {
                StringBuilder warning =
                    new StringBuilder(
                        "Try to evaluate a Priority condition on agent ").append(
                        agent.getId()).append(" where the search field is at "
                    ).append(posX).append(",").append(posY);
                Commander.printWarning(warning.toString());
            }
            if (foundAgent == null)
            {
                continue;
            }
            int agentPriority = agent.getCurrentPriority();
            int foundAgentPriority = foundAgent.getCurrentPriority();
            if ((foundAgentPriority > agentPriority)
                || ((foundAgentPriority == agentPriority) && priority != '='))
            {
                if (!foundAgent.getPriorityState())
                {
                    throw new NoFixedPriorityException();
                } else
                {
                    returnValue = false;
                    break;
                }
            }
        }
        return returnValue;
    }
}
