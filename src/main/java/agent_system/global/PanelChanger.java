/*
 * Declares the save, load and cancel actions a changeable panel supports.
 */
package agent_system.global;

public interface PanelChanger {
  public void save();

  public void load();

  public void cancel();
}
