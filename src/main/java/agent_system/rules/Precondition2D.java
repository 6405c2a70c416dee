package agent_system.rules;

import agent_system.tree.Condition;
import agent_system.tree.Node;
import agent_system.tree.Not;

/**
 * This class represents the precondition of a rule. The Precondition consists of a tree of nodes
 * representing conditions, not conditions, and/or conditions, which must be fulfilled before the
 * action of this rule is executed.
 * 
 * @see agent_system.tree.Node
 */
public class Precondition2D
{

    private Node root;

    /**
     * Returns the root of the logic tree.
     * 
     * @return root The root of the priority tree.
     */
    public Node getRoot()
    {
        return root;
    }

    /**
     * Sets a new logic tree.
     * 
     * @param root
     *            The new tree to be set.
     */
    public void setRoot(Node root)
    {
        this.root = root;
    }

    /**
     * This method checks if the current tree is valid. A tree is not allowed to contain a not node
     * which has both a priority condition and a non-priority condition as children.
     * 
     * @return 1 if the tree represents a valid tree, -2 if the tree contains such an invalid not node.
     */
    public int isValidPrecondition()
    {
        // The root must be set first. A null root reaches node.numOfChilds() in the walk.
        return (this.findAndCheckCondition(this.root));
    }

    /**
     * This method walks down the given tree and checks every not node on the way. A not node which
     * contains both priority and non-priority conditions makes the tree invalid.
     * 
     * @see agent_system.tree.PriorityCondition
     * @see agent_system.tree.NonPriorityCondition
     * @see agent_system.tree.Not
     * @param node
     *            The root of the tree which to be checked.
     * @return 1 if the tree fits the needs for a valid logic tree otherwise some int value less than
     *         zero.
     */
    private int findAndCheckCondition(Node node)
    {
        Node child;
        // Conditions are leaves, so any condition ends its branch as valid.
        if (node instanceof Condition)
        {
            return 1;
        } else
        {
            // This test covers the node passed in, including the root. The loop below only
            // inspects children, so a Not at the root is caught only here.
            if (node instanceof Not && ((Not)node).containsPriorityConditions()
                && ((Not)node).containsNonPriorityConditions())
            {
                return -2;
            }
            // A non-condition node without children is valid.
            for (int i = 0; i < node.numOfChilds(); i++)
            {
                child = node.getChild(i);
                if (child instanceof Not)
                {
                    Not not = (Not)child;
                    if (not.containsPriorityConditions()
                        && not.containsNonPriorityConditions())
                    {
                        return -2;
                    }
                }
                int ret = findAndCheckCondition(child);
                // The first invalid Not stops the walk, and its negative code is passed up
                // unchanged.
                if (ret < 0) return ret;
            }
        }
        return 1;
    }
}
