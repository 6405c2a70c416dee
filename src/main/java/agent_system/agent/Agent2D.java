package agent_system.agent;

import agent_system.global.CounterDirectory;
import agent_system.global.Direction2D;
import agent_system.global.Direction2DComparator;
import agent_system.global.DirectionDirectory2D;
import agent_system.global.GlobalConstants;
import agent_system.global.Position2D;
import agent_system.global.State;
import agent_system.rules.Rule2D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

/**
 * agent
 * <p/>
 * This class represents the agent-specific data of one certain agent in the
 * 2D world. This data may be used by the agent itself and should not be changed in 
 * any other than this way.
 * 
 */
public class Agent2D {

  /**
   * These are the two values of priorityState. toString prints them by name.
   */
  public static final boolean PRIORITY_OPEN       = false;
  public static final boolean PRIORITY_FIXED      = true;

  /**
   * Channel numbers 1 to 8 select numericMessages1 to numericMessages8. Any other number throws
   * IllegalArgumentException in the channel methods.
   */
  public static final int     CHANNEL_1           = 1;
  public static final int     CHANNEL_2           = 2;
  public static final int     CHANNEL_3           = 3;
  public static final int     CHANNEL_4           = 4;
  public static final int     CHANNEL_5           = 5;
  public static final int     CHANNEL_6           = 6;
  public static final int     CHANNEL_7           = 7;
  public static final int     CHANNEL_8           = 8;

  private int                 id                  = 0;
  private Position2D          position;
  private Position2D          positionLast;
  private State               state               = new State();
  private Attachments2D       attachedNeighbours  = new Attachments2D();
  private TreeMap             counters;
  /**
   * A single comparator is shared by every agent. It fixes the key order of all direction-keyed
   * maps, and therefore the order of every returned message list.
   */
  private static Direction2DComparator comparator = new Direction2DComparator();
  private TreeMap             messages            = new TreeMap(comparator);
  private TreeMap             numericMessages1    = new TreeMap(comparator);
  private TreeMap             numericMessages2    = new TreeMap(comparator);
  private TreeMap             numericMessages3    = new TreeMap(comparator);
  private TreeMap             numericMessages4    = new TreeMap(comparator);
  private TreeMap             numericMessages5    = new TreeMap(comparator);
  private TreeMap             numericMessages6    = new TreeMap(comparator);
  private TreeMap             numericMessages7    = new TreeMap(comparator);
  private TreeMap             numericMessages8    = new TreeMap(comparator);
  private int                 currentPriority     = 0;
  private boolean             priorityState       = false;
  private TreeMap             currentRuleMap      = new TreeMap();
  private boolean             toAttach            = false;
  private boolean             changed             = false;
  private boolean             changedLast         = false;
  private boolean             selected            = false;
  private int                 swapCounter         = 0;

  private static DirectionDirectory2D directionDirectory = new DirectionDirectory2D();
  private static CounterDirectory     counterDirectory   = new CounterDirectory();

  /**
   * Creates the agentData-object for a certain agent in 2D case. It initializes
   * the specific text messages and numeric messages between agent and other
   * agents (and their agent data). Actual data is not present in here!
   * 
   * @throws InstantiationException
   *           if data has problems: data corrupted.
   */
  public Agent2D() throws InstantiationException {
    try {

      // fill counters up with initial value 0
      counters = new TreeMap();
      // Each counter name is stored by its toString() value. This key set is fixed from here on,
      // because setCounter rejects names that are not already present.
      Iterator iter = counterDirectory.getAvailableCounters().iterator();
      while (iter.hasNext()) {
        counters.put(iter.next().toString(), new Integer(0));
      }

      // init text and numeric messages
      this.resetTextMessages();
      this.resetNumericMessages();
    } catch (ClassCastException e) {
      throw new InstantiationException();
    } catch (NullPointerException e) {
      throw new InstantiationException();
    }
  }

  /**
   * Creates a clone of this agent and returns it.
   * All data is cloned (new objects and same values).
   * 
   * @return agent, which contains all the data of the agent, this method is
   *         called from, in new objects. WARNING: references to neighbours are
   *         NOT copied!
   * @throws InstantiationException
   *           if the new agent could not be created.
   */
  public Agent2D cloneAgent() throws InstantiationException {
    // The fresh agent already has zeroed counters and reset messages. The copy steps below
    // overwrite them. Rule2D objects are shared with the original, not duplicated. The selected
    // flag is not copied, so the clone keeps false.
    Agent2D agent = new Agent2D();

    agent.setId(this.getId());
    // copyPosition needs a non-null position. If positionLast is null, the clone's positionLast
    // stays null.
    copyPosition(agent);
    copyPositionLast(agent);
    copyState(agent);
    copyAttachments(agent);
    copyCounters(agent);
    copyTextMessages(agent);
    copyNumericMessages(agent);
    copyRules(agent);

    agent.setCurrentPriority(this.getCurrentPriority());
    agent.setPriorityState(this.getPriorityState());

    agent.setToAttach(this.isToAttach());
    agent.setChanged(this.isChanged());
    agent.setChangedLast(this.isChangedLast());

    copySwapCounter(agent);

    return agent;
  }

  /**
   * Swaps the data of this agent and another certain agent according to
   * attachments and position. Channel messages, states and counters remain at
   * agent.
   * 
   * @param otherAgent
   * @throws InstantiationException
   */
  public void swapAgents(Agent2D otherAgent) throws InstantiationException {

    // swap attachments.
    Attachments2D attOther = otherAgent.getAttachedNeighbours();
    otherAgent.setAttachments(this.getAttachedNeighbours());
    this.setAttachments(attOther);

    // swap positions.
    Position2D posOther = otherAgent.getPosition();
    otherAgent.setPosition(this.getPosition());
    this.setPosition(posOther);

    // increment swapCounter of both agents.
    otherAgent.incrementSwapCounter();
    this.incrementSwapCounter();
  }

  /**
   * Sets all "numeric messages" to initial value -2147483647.
   */
  public void resetNumericMessages(){
    numericMessages1.clear();
    numericMessages2.clear();
    numericMessages3.clear();
    numericMessages4.clear();
    numericMessages5.clear();
    numericMessages6.clear();
    numericMessages7.clear();
    numericMessages8.clear();

    // Every channel gets one entry per available direction. Later lookups and the all-reset checks
    // depend on that full key set.
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages1.put(iter.next(), new Integer(-2147483647));
    }

    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages2.put(iter.next(), new Integer(-2147483647));
    }

    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages3.put(iter.next(), new Integer(-2147483647));
    }

    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages4.put(iter.next(), new Integer(-2147483647));
    }

    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages5.put(iter.next(), new Integer(-2147483647));
    }

    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages6.put(iter.next(), new Integer(-2147483647));
    }

    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages7.put(iter.next(), new Integer(-2147483647));
    }

    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      numericMessages8.put(iter.next(), new Integer(-2147483647));
    }
  }

  /**
   * Deletes all rules that are currentRules!
   */
  public void clearCurrentRules(){
    this.currentRuleMap.clear();
  }
  
  /**
   * Sets all "text messages" to initial value '*****'.
   */
  public void resetTextMessages(){
    // The reset string is five asterisks. getTextMessages and storeTextMessage build their reset
    // value from GlobalConstants.TEXT_MESSAGE_LENGTH and compare against it.
    messages.clear();

    String value = "";
    for (int i = 0; i < 5; i++) {
      value += '*';
    }
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      messages.put(iter.next(), value);
    }
  }
  
  /**
   * Removes all CurrentRules whose priority differs from the given one, except
   * those with priority Integer.MIN_VALUE.
   * @param priority the priority whose rules are kept
   */
  public void removeCurrentRulesWithSmallerPriority(int priority) {
    // Rule lists of every other priority are dropped, but the given priority and the
    // Integer.MIN_VALUE group always survive. Keys are collected first and removed in a second
    // pass, because removing from the TreeMap while its key set iterator is still in use would
    // make the next iterator step throw ConcurrentModificationException.
    Iterator iter = currentRuleMap.keySet().iterator();
    ArrayList keysToRemove = new ArrayList();
    while (iter.hasNext()) {
      Integer key = (Integer) iter.next();
      int value = key.intValue();
      if (value != priority) {
        if (value != Integer.MIN_VALUE) {
          // remove CurrentRules list of other priority,
          // if priority is not "USE_ALWAYS"
          keysToRemove.add(key);
        }
      }
    }

    // Now delete the remembered priorities.
    iter = keysToRemove.iterator();
    while (iter.hasNext()) {
      currentRuleMap.remove(iter.next());
    }
  }

  /**
   * Deletes all CurrentRules for this priority.
   * 
   * @param priority
   *          this priority is deleted.
   */
  public void removeCurrentRules(int priority) {
    Integer key = new Integer(priority);
    // An unknown priority is simply ignored.
    if (currentRuleMap.containsKey(key)) {
      currentRuleMap.remove(key);
    }
  }

  /**
   * Adds a CurrentRule respecting a certain
   * priority. If there are other rules with this priority already in the
   * arraylist, the new rule is only added to the end of this existing list.
   * 
   * @param priority
   *          priority of the new CurrentRule
   * @param rule
   *          the new rule with priority.
   */
  public void addCurrentRule(int priority, Rule2D rule) {
    Integer key = new Integer(priority);
    // Rules are appended in call order. The same rule may be added more than once.
    if (currentRuleMap.containsKey(key)) {
      ArrayList ruleList = (ArrayList) currentRuleMap.get(key);
      ruleList.add(rule);
    } else {
      ArrayList ruleList = new ArrayList();
      ruleList.add(rule);
      currentRuleMap.put(key, ruleList);
    }
  }

  // --------- agent-intern-method implementations for setting attributes:

  public void setId(int id) {
    this.id = id;
  }

  public void setPosition(Position2D pos) {
    position = pos;
  }

  public void setPositionLast(Position2D pos) {
    positionLast = pos;
  }

  public void setState(State state) {
    this.state = state;
  }

  public void setAttachments(Attachments2D attachment) {
    attachedNeighbours = attachment;
  }

  public void setCounter(String counter, int value)
      throws IllegalArgumentException {
    // Only counters created in the constructor can be set; any other name throws
    // IllegalArgumentException.
    if (!counters.containsKey(counter)) {
      throw new IllegalArgumentException();
    }
    counters.remove(counter);
    counters.put(counter, new Integer(value));
  }

  /**
   * @param shortcut
   *          string representing a certain direction
   * @param message
   *          message, which must have a length of exactly 5 characters, or
   *          null to reset the channel
   * @throws IllegalArgumentException
   *           if the incoming agent sent bad direction to agent. Or if input is
   *           wrong.
   */
  public void storeTextMessage(String shortcut, String message)
      throws IllegalArgumentException {

    if (!DirectionDirectory2D.doesDirectionToShortcutExist(shortcut)) {
      throw new IllegalArgumentException();
    }

    Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);
    // The direction must be known to the directory and already have a slot in messages; otherwise
    // IllegalArgumentException is thrown. A null message becomes the reset string, so the channel
    // can be cleared this way.
    if (messages.containsKey(dir)) {
      // correct length?
      // handle null
      if (message == null
          || message.length() == GlobalConstants.TEXT_MESSAGE_LENGTH) {
        if (message == null) {
          // valid, channel can be resetted.
          message = GlobalConstants.getAsteriskString(GlobalConstants.TEXT_MESSAGE_LENGTH);
        }
        messages.remove(dir);
        messages.put(dir, message);
      } else {
        // Any non-null message whose length differs from TEXT_MESSAGE_LENGTH is rejected, so every
        // stored message has exactly that length.
        throw new IllegalArgumentException();
      }
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * @param shortcut
   *          string representing a certain direction
   * @param number
   *          number of the numeric message
   * @param value
   *          int, which was put to this channel's number
   * @throws IllegalArgumentException
   *           if the incoming agent sent bad direction to agent.
   */
  public void setNumericMessage(String shortcut, int number, int value)
      throws IllegalArgumentException {
    if (!DirectionDirectory2D.doesDirectionToShortcutExist(shortcut)) {
      throw new IllegalArgumentException();
    }

    Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);

    // remove and put again.
    if (number == CHANNEL_1) {
      numericMessages1.remove(dir);
      numericMessages1.put(dir, new Integer(value));
    } else if (number == CHANNEL_2) {
      numericMessages2.remove(dir);
      numericMessages2.put(dir, new Integer(value));
    } else if (number == CHANNEL_3) {
      numericMessages3.remove(dir);
      numericMessages3.put(dir, new Integer(value));
    } else if (number == CHANNEL_4) {
      numericMessages4.remove(dir);
      numericMessages4.put(dir, new Integer(value));
    } else if (number == CHANNEL_5) {
      numericMessages5.remove(dir);
      numericMessages5.put(dir, new Integer(value));
    } else if (number == CHANNEL_6) {
      numericMessages6.remove(dir);
      numericMessages6.put(dir, new Integer(value));
    } else if (number == CHANNEL_7) {
      numericMessages7.remove(dir);
      numericMessages7.put(dir, new Integer(value));
    } else if (number == CHANNEL_8) {
      numericMessages8.remove(dir);
      numericMessages8.put(dir, new Integer(value));
    } else {
      throw new IllegalArgumentException();
    }
  }

  public void setCurrentPriority(int priority) {
    currentPriority = priority;
  }

  public void setPriorityState(boolean state) {
    priorityState = state;
  }

  /**
   * Sets the current attach/detach-modus-choice.
   * 
   * @param value
   *          true=attach; false=detach
   */
  public void setToAttach(boolean value) {
    toAttach = value;
  }

  public void setChanged(boolean changed) {
    this.changed = changed;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setChangedLast(boolean changedLast) {
    this.changedLast = changedLast;
  }

  /**
   * Increments the number of swap processes.
   */
  public void incrementSwapCounter() {
    swapCounter++;
  }

  /**
   * Sets swap counter to zero.
   */
  public void initSwapCounter() {
    swapCounter = 0;
  }

  // ------------------- data-getting-methods:

  /**
   * @return id of this agent
   */
  public int getId() {
    return id;
  }

  public Position2D getPosition() {
    return position;
  }

  public Position2D getPositionLast() {
    // may be null
    return positionLast;
  }

  public State getState() {
    return state;
  }

  public Attachments2D getAttachedNeighbours() {
    return attachedNeighbours;
  }

  public int getCounterValue(String key) throws IllegalArgumentException {
    // A name must be known to the shared CounterDirectory and also be present in this agent's map.
    if (!counterDirectory.doesCounterExist(key)) {
      throw new IllegalArgumentException();
    }

    if (!counters.containsKey(key)) {
      throw new IllegalArgumentException();
    }

    return ((Integer) counters.get(key)).intValue();
  }

  /**
   * Returns as List the names of all counters.
   * 
   * @return names (String) of the counters
   */
  public ArrayList getCounterNames() {
    // The TreeMap keeps names in String order, so index i here matches index i in getCounters().
    return new ArrayList(counters.keySet());
  }

  /**
   * Returns values of all counters defined.
   * 
   * @return values (Integer) of the counters
   */
  public ArrayList getCounters() {
    return new ArrayList(counters.values());
  }

  /**
   * Returns one certain text message of a certain direction.
   * 
   * @param shortcut
   *          String representing the direction to a text messages shall be
   *          returned.
   * @return text message, which has a length of 5 characters, or null if no
   *         message is stored for this direction
   * @throws IllegalArgumentException
   *           if input is wrong.
   */
  public String getTextMessage(String shortcut)
      throws IllegalArgumentException {

    if (!DirectionDirectory2D.doesDirectionToShortcutExist(shortcut)) {
      throw new IllegalArgumentException();
    }

    Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);
    if (!messages.containsKey(dir)) {
      return null;
    }
    return (String) messages.get(dir);
  }

  /**
   * Returns as List of String all channel messages in any direction. If no
   * message received, the List returns NULL (check first!) and not '*****' as
   * default.
   * 
   * @return as reference all (text) messages, that can be Strings.
   * @return null if no messages received yet.
   */
  public ArrayList getTextMessages() {
    String resetValue = GlobalConstants.getAsteriskString(GlobalConstants.TEXT_MESSAGE_LENGTH);
    // found at least one different message from reset value => return them.
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    boolean found = false;
    while (iter.hasNext()) {
      // This relies on messages holding an entry for every available direction, as
      // resetTextMessages and the constructor ensure. The check stops at the first message that
      // differs from the reset string.
      if (!((String) messages.get(iter.next())).equals(resetValue)) {
        found = true;
        break;
      }
    }

    if (found) {
      // When any message differs, all values are returned, including directions still at the reset
      // value. They come in the direction comparator's order.
      return new ArrayList(messages.values());
    } else {
      return null;
    }
  }

  /**
   * Returns one certain numeric message of a certain direction on a certain
   * channel.
   * 
   * @param shortcut
   *          String representing the direction to a numeric messages shall be
   *          returned.
   * @param number
   *          number of the numeric channel
   * @return int value, which was put there
   * @throws IllegalArgumentException
   *           if input is wrong.
   */
  public int getNumericMessageValue(String shortcut, int number)
      throws IllegalArgumentException {
    if (!DirectionDirectory2D.doesDirectionToShortcutExist(shortcut)) {
      throw new IllegalArgumentException();
    }

    Direction2D dir = DirectionDirectory2D.getDirectionToShortcut(shortcut);
    Integer value = null;

    if (number == CHANNEL_1) {
      value = (Integer) numericMessages1.get(dir);
    } else if (number == CHANNEL_2) {
      value = (Integer) numericMessages2.get(dir);
    } else if (number == CHANNEL_3) {
      value = (Integer) numericMessages3.get(dir);
    } else if (number == CHANNEL_4) {
      value = (Integer) numericMessages4.get(dir);
    } else if (number == CHANNEL_5) {
      value = (Integer) numericMessages5.get(dir);
    } else if (number == CHANNEL_6) {
      value = (Integer) numericMessages6.get(dir);
    } else if (number == CHANNEL_7) {
      value = (Integer) numericMessages7.get(dir);
    } else if (number == CHANNEL_8) {
      value = (Integer) numericMessages8.get(dir);
    } else {
      throw new IllegalArgumentException();
    }

    // A direction with no entry on the channel reads as the reset value, the same as a channel
    // that was never written.
    if (value != null) {
      return value.intValue();
    }
    return -2147483647;
  }

  /**
   * Returns as List of IntegerObject all numeric messages in all directions of a
   * certain channel . If all messages are equal to the reset value
   * -2147483647, null is returned.
   * 
   * @param number
   *          of the channel
   * @return as reference all (numeric) messages on this channel as Integer
   *         values.
   * @throws IllegalArgumentException
   *           if input is wrong.
   */
  public ArrayList getNumericMessages(int number)
      throws IllegalArgumentException {
    ArrayList ret = null;

    if (number == CHANNEL_1) {
      ret = getNumericMessagesToNumber(numericMessages1);
    } else if (number == CHANNEL_2) {
      ret = getNumericMessagesToNumber(numericMessages2);
    } else if (number == CHANNEL_3) {
      ret = getNumericMessagesToNumber(numericMessages3);
    } else if (number == CHANNEL_4) {
      ret = getNumericMessagesToNumber(numericMessages4);
    } else if (number == CHANNEL_5) {
      ret = getNumericMessagesToNumber(numericMessages5);
    } else if (number == CHANNEL_6) {
      ret = getNumericMessagesToNumber(numericMessages6);
    } else if (number == CHANNEL_7) {
      ret = getNumericMessagesToNumber(numericMessages7);
    } else if (number == CHANNEL_8) {
      ret = getNumericMessagesToNumber(numericMessages8);
    } else {
      throw new IllegalArgumentException();
    }

    return ret;
  }

  public int getCurrentPriority() {
    return currentPriority;
  }

  /**
   * Returns current rules to agent for a certain priority.
   * @param priority the priority of returned rules
   * @return list of rules, that can be applied at the priority
   */
  public ArrayList getCurrentRules(int priority) {
    Integer key = new Integer(priority);
    if (currentRuleMap.containsKey(key)) {
      // This returns the stored list itself, so changes made by the caller alter this agent's
      // current rules. An empty list is reported as null, just like a missing priority.
      ArrayList list = (ArrayList) currentRuleMap.get(key);
      if (list.size() == 0) {
        // an empty list is returned as null.
        list = null;
      }
      return list;
    }
    return null;
  }
  
  /**
   * This method reads the current rules from all different priorities
   * and returns a list of all "current" rules containing. This does not
   * mean, that this rules all have to have a certain priority but means,
   * that these rules can be applied (i.e., there exist varfitted rules) currently.
   * @return list of rules, that can be applied right now
   */
  public ArrayList getAllCurrentRules(){
    // get all priorities PLUS infinite
    Iterator iter = currentRuleMap.keySet().iterator();
    ArrayList ret = new ArrayList();
    ArrayList nonePriorities = new ArrayList();
    // The TreeMap yields Integer keys in ascending order, so Integer.MIN_VALUE would come first.
    // Its rules are held back and appended last instead. Example: keys {MIN_VALUE, 1, 3} give the
    // rules of 1, then 3, then the MIN_VALUE rules. The result is a new list, but it holds the
    // same Rule2D objects as the map.
    while(iter.hasNext()){
      Integer next = (Integer)iter.next();
      // NONE priorities are added last.
      if (next.intValue() == Integer.MIN_VALUE) {
        // remember and add at the end.
        nonePriorities.add((ArrayList)currentRuleMap.get(next));
      } else {
        ret.addAll((ArrayList)currentRuleMap.get(next));        
      }
    }
    iter = nonePriorities.iterator();
    while(iter.hasNext()){
      ret.addAll((ArrayList)iter.next());
    }
    
    if (ret.size() == 0){
      // an empty list is returned as null.
      ret = null;      
    }
    return ret;
  }

  /**
   * This method returns the highest priority of current rules!
   * @return the highest priority of current rules applicable for the agent.
   */
  public int getHighestPriorityOfCurrentRules(){
    Integer lastKey;
    try{
      // lastKey() is the largest Integer key, so a MIN_VALUE key only wins when it is the only
      // key. A key whose list is empty still counts. An empty map makes lastKey() throw, and that
      // case reports 0.
      lastKey = (Integer)currentRuleMap.lastKey();
    } catch (NoSuchElementException e){
      // no rule fits, so...
      return 0;
    }
    return lastKey.intValue();
  }
  
  public boolean getPriorityState() {
    return priorityState;
  }

  public int getSwapCounter() {
    return swapCounter;
  }

  /**
   * Gives back the attach/detach-choice. If true -> attach. If false -> detach.
   * 
   * @return the true=attach / false=detach-choice.
   */
  public boolean isToAttach() {
    return toAttach;
  }

  public boolean isChanged() {
    return changed;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isChangedLast() {
    return changedLast;
  }

  /**
   * Builds a String representation of actual agent data.
   * 
   * @return string of all agent data!
   */
  @Override
  public String toString() {
    String ret = "";

    ret = ret + this.getClass().toString() + "\n";
    ret = ret + "id=" + id + "\n";

    // position must be set before calling this, while positionLast may be null and is printed as
    // "null".
    ret = ret + "position=" + position.getX() + "," + position.getY() + "\n";

    String posL = "positionLast=";
    if (positionLast == null) {
      posL = posL + "null\n";
    } else {
      posL = posL + positionLast.getX() + "," + positionLast.getY() + "\n";
    }
    ret = ret + posL;

    ret = ret + "state=" + getState().getString() + "\n";

    ret = ret + "attachment=" + attachedNeighbours.getAttachments() + "\n";

    String ctrName;
    ret = ret + "counters: ";
    Iterator iter = this.getCounterNames().iterator();
    while (iter.hasNext()) {
      ctrName = (String) iter.next();
      ret = ret + ctrName + "=" + this.getCounterValue(ctrName) + " ";
    }
    ret = ret + "\n";

    ret = ret + "TextMessages: ";
    String shortcut = "";
    Direction2D dir = null;
    Set keySet = messages.keySet();
    iter = keySet.iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + "=" + (String) messages.get(dir) + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages1: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 1 + "=" + this.getNumericMessageValue(shortcut, 1)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages2: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 2 + "=" + this.getNumericMessageValue(shortcut, 2)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages3: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 3 + "=" + this.getNumericMessageValue(shortcut, 3)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages4: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 4 + "=" + this.getNumericMessageValue(shortcut, 4)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages5: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 5 + "=" + this.getNumericMessageValue(shortcut, 5)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages6: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 6 + "=" + this.getNumericMessageValue(shortcut, 6)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages7: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 7 + "=" + this.getNumericMessageValue(shortcut, 7)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "NumericMessages8: ";
    iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      ret = ret + shortcut + 8 + "=" + this.getNumericMessageValue(shortcut, 8)
          + " ";
    }
    ret = ret + "\n";

    ret = ret + "priority=" + this.getCurrentPriority() + "\n";
    ret = ret + "poriorityState=" +
            ((priorityState == PRIORITY_OPEN)? "PRIORITY_OPEN" : "PRIORITY_FIXED")  + "\n";
    ret = ret + "isToAttach=" + this.isToAttach() + "\n";
    ret = ret + "isChanged=" + this.isChanged() + "\n";
    ret = ret + "isChangedLast=" + this.isChangedLast() + "\n";
    ret = ret + "isSelected=" + this.isSelected() + "\n";
    ret = ret + "swapCounter=" + this.getSwapCounter() + "\n";

    return ret;
  }

  // copy-methods for clone
  private void copyPosition(Agent2D agent) {
    Position2D pCopy = new Position2D();
    pCopy.setPosition(this.position.getX(), this.position.getY());
    agent.setPosition(pCopy);
  }

  private void copyPositionLast(Agent2D agent) {
    if (this.positionLast != null) {
      Position2D pCopy = new Position2D();
      pCopy.setPosition(this.positionLast.getX(), this.positionLast.getY());
      agent.setPositionLast(pCopy);
    }
  }

  private void copyState(Agent2D agent) {
    State sCopy = new State();
    sCopy.setString(this.state.getString());
    agent.setState(sCopy);
  }

  private void copyAttachments(Agent2D agent) throws InstantiationException {
    Attachments2D cAtt = new Attachments2D();
    cAtt.setAttachments(this.attachedNeighbours.getAttachments());
    agent.setAttachments(cAtt);
  }

  private void copyCounters(Agent2D agent) {
    // for each counter of system do set value new.
    Iterator iter = counterDirectory.getAvailableCounters().iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      // Values are unboxed when passed to setCounter. Every directory counter has an entry from
      // the constructor, so the value here is never null.
      Integer value = (Integer) counters.get(key);
      agent.setCounter(key, value);
    }
  }

  private void copyTextMessages(Agent2D agent) {
    String shortcut = "";
    Direction2D key = null;
    Set keySet = this.messages.keySet();
    Iterator iter = keySet.iterator();
    while (iter.hasNext()) {
      key = (Direction2D) iter.next();
      shortcut = key.getShortcut();
      String cMsg = (String) this.messages.get(key);
      // Each stored message goes back through storeTextMessage's length check. Because only
      // checked messages or the reset string were ever stored, the check passes.
      agent.storeTextMessage(shortcut, cMsg);
    }
  }

  private void copyNumericMessages(Agent2D agent) {
    String shortcut = "";
    Direction2D dir = null;
    // for each direction of this agent
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    while (iter.hasNext()) {
      dir = (Direction2D) iter.next();
      shortcut = dir.getShortcut();
      agent.setNumericMessage(shortcut, 1, this.getNumericMessageValue(
          shortcut, 1));
      agent.setNumericMessage(shortcut, 2, this.getNumericMessageValue(
          shortcut, 2));
      agent.setNumericMessage(shortcut, 3, this.getNumericMessageValue(
          shortcut, 3));
      agent.setNumericMessage(shortcut, 4, this.getNumericMessageValue(
          shortcut, 4));
      agent.setNumericMessage(shortcut, 5, this.getNumericMessageValue(
          shortcut, 5));
      agent.setNumericMessage(shortcut, 6, this.getNumericMessageValue(
          shortcut, 6));
      agent.setNumericMessage(shortcut, 7, this.getNumericMessageValue(
          shortcut, 7));
      agent.setNumericMessage(shortcut, 8, this.getNumericMessageValue(
          shortcut, 8));
    }

  }

  private void copyRules(Agent2D agent) {
    int key;
    ArrayList list;
    Iterator iter = currentRuleMap.keySet().iterator();
    while (iter.hasNext()) {
      key = ((Integer) iter.next()).intValue();
      list = (ArrayList) currentRuleMap.get(new Integer(key));
      Iterator ruleIter = list.iterator();
      while (ruleIter.hasNext()) {
        agent.addCurrentRule(key, (Rule2D) ruleIter.next());
      }
    }
  }

  private ArrayList getNumericMessagesToNumber(TreeMap numericMessages) {
    // found at least one different message from reset value => return them.
    Iterator iter = DirectionDirectory2D.getAvailableDirections().iterator();
    boolean found = false;
    Integer resetValue = new Integer(-2147483647);
    while (iter.hasNext()) {
      // This relies on every available direction having an entry in the channel map, which
      // resetNumericMessages guarantees. A missing direction would give null here and fail on
      // compareTo.
      if (((Integer) numericMessages.get(iter.next())).compareTo(resetValue) != 0) {
        found = true;
        break;
      }
    }

    if (found) {
      return new ArrayList(numericMessages.values());
    } else {
      return null;
    }
  }

  private void copySwapCounter(Agent2D agent) {
    // After the loop the clone's counter equals this agent's counter. With 0 the loop does not run
    // and the clone keeps 0.
    agent.initSwapCounter();
    for (int i = 0; i < this.getSwapCounter(); i++) {
      agent.incrementSwapCounter();
    }
  }
}
