package agent_system.rules;

import agent_system.agent.MyDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class RuleSetNode
{
	
	protected RuleSetNode parent;
    protected ArrayList childs = new ArrayList();
    protected int limitToNumOfChilds = Integer.MAX_VALUE;   

	private File file;
	private int	numOfErrors = 0;
	private int	numOfWarnings = 0;
	
	private ArrayList rules = new ArrayList(); 
    
    private MyDocument doc = new MyDocument();
	
	
	/**
	 * Sets the parent of this node.
	 * 
	 * @param parent
	 */
	public void setParent(RuleSetNode parent)
	{
		this.parent = parent;
	}

    
	/**
     * Appends the given node to the list of child nodes
     * of this node.
     * 
     * @param child
     * @throws IndexOutOfBoundsException if the limit of childs is reached
     */
    public final void addChild(RuleSetNode child) throws IndexOutOfBoundsException 
    {
        if (this.childs.size() >= this.limitToNumOfChilds)
        {
            throw new IndexOutOfBoundsException();
        }            
        childs.add(child);
    }

    
    /**
     * Removes the given node from the list of child nodes
     * of this node.
     * 
     * @param node
     */
    public final void removeChild(RuleSetNode node)
    {
        childs.remove(node);
    }    
	
	
	/**
	 * Returns true if this node is has no parent,
	 * else it returns false.
	 * 
	 * @return
	 */
	public final boolean isRoot()
	{
		if (this.parent == null)
			return true;
		else
			return false;
	}

	
	/**
	 * Returns true if this node has no childs,
	 * else it returns false.
	 * 
	 * @return true if this node has no children, else false.
	 */
	public final boolean isLeaf()
	{
		if (this.childs.size() == 0)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Returns the parent of this node or null if this node has no parent node.
	 * 
	 * @return
	 */
	public final RuleSetNode getParent()
	{
		return this.parent;
	}
	
	
	/**
	 * Returns the number of childs
	 * belonging to this node.
	 * 
	 * @return
	 */
	public final int numOfChilds()
	{
		return childs.size();
	}
	
	
	/**
	 * Returns the child node at the given position within the subcollection
	 * of all children nodes.
	 * 
	 * @param index
	 * @return
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public final RuleSetNode getChild(int index) throws IndexOutOfBoundsException
	{
		return (RuleSetNode) childs.get(index);
	}      


    /**
     * Returns the document associated with this node.
     * 
     * @return
     */
    public MyDocument getDoc()
    {
        return this.doc;
    }

    
    /**
     * Returns the file associated with this node.
     * 
     * @return
     */
    public File getFile()
    {
        return this.file;
    }
       

	/**
	 * Returns the number of errors,
	 * that occured during parsing of the file
	 * associated with this node. 
	 * 
	 * @return
	 */
	public int getNumOfErrors()
	{
		return this.numOfErrors;
	}
    
    
    /**
     * Returns the number of errors
     * within subtree that may be
     * reached from this node 
     * 
     * @return
     */
    public int getNumOfErrosInTree()
    {
        int numErrors = 0;
        
        if (this.childs.size() != 0)
        {
            Iterator iter = this.childs.iterator(); 
            while (iter.hasNext())
            {
                numErrors += ((RuleSetNode) iter.next()).getNumOfErrosInTree();
            }  
            numErrors += this.numOfErrors;
            
            return numErrors;
        }      
        else
        { 
            numErrors = this.numOfErrors;
            
            return numErrors;
        }    
    }    
	
	
    /**
     * Returns the number of warnings,
     * that occured during parsing of the file
     * associated with this node. 
     * 
     * @return
     */
	public int getNumOfWarnings()
    {
        return numOfWarnings;
    }
    

    /**
     * Returns the number of warnings
     * within subtree that may be
     * reached from this node 
     * 
     * @return
     */    
    public int getNumOfWarningsInTree()
    {
        int numWarnings = 0;
        
        if (this.childs.size() != 0)
        {
            Iterator iter = this.childs.iterator(); 
            while (iter.hasNext())
            {
                numWarnings += ((RuleSetNode) iter.next()).getNumOfWarningsInTree();
            }  
            numWarnings += this.numOfWarnings;
         
            return numWarnings;
        }     
        else
        { 
            numWarnings = this.numOfWarnings;
            
            return numWarnings;
        }      
    }   
	
	
    /**
     * Returns all rules associated with this node.
     * 
     * @return
     */
	public ArrayList getRules()
	{
		return this.rules;
	}
    
    
    /**
     * Returns all rules associated with all the nodes 
     * of the sub-tree of that may be reached from this node.
     * 
     * @return
     */
    public ArrayList getAllRulesInSubTree()
    {
        ArrayList allRules = new ArrayList();
        
        Iterator iter = this.childs.iterator();        
        while (iter.hasNext())
        {
            allRules.addAll(((RuleSetNode) iter.next()).getAllRulesInSubTree());
        }        
        allRules.addAll(rules);
        
        return allRules;
    } 
    
    
    /**
     * Sets the given doc to be associated with this node.
     * 
     * @param doc
     */
    public void setDoc(MyDocument doc)
    {
        this.doc = doc;
    }
	
	
    /**
     * Sets the given file to be associated with this node.
     * 
     * @param file
     */
    public void setFile(File file) 
	{
		this.file = file;
	}
    
    
    /**
     * Sets the numOfErrors
     * to be the given number.
     * 
     * @param numOfErrors
     */
    public void setNumOfErrors(int numOfErrors) 
	{
		this.numOfErrors = numOfErrors;
	}
    
    
    /**
	 * Increments the number of errors
     * by one.
	 */
	public void incrementNumOfErrors()
	{
		this.numOfErrors++;		
	}
	
	
    /**
     * Sets the numOfWarnings 
     * to be the given number.
     * 
     * @param numOfWarnings
     */
	public void setNumOfWarnings(int numOfWarnings)
    {
        this.numOfWarnings = numOfWarnings;
    }
    

	/**
     * Increments the number of warnings
     * by one.
	 */
    public void incrementNumOfWarnings()
	{
		this.numOfWarnings++;		
	}
	
    
    /**
     * Adds the given rule to be associated with this node.
     * 
     * @param rule
     */
	public void addRule(Rule2D rule)
	{
		this.rules.add(rule);
	}
   
    
    /**
     * Removes the rule at the given index
     * from the collection of rules
     * associated with this node.
     * 
     * @param index
     * @throws IndexOutOfBoundsException
     */    
    public void removeRule(int index) throws IndexOutOfBoundsException
    {
        this.rules.remove(index);        
    } 
	
}
