package agent_system.io.gui;

import agent_system.io.gui.agents_rules.MyFileChooser;
import agent_system.io.gui.steer.SteerPanel;
import agent_system.io.gui.universe.UniversePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import junit.framework.Assert;

/**
 * Starts the program the way its users do and drives it like a user for the job tests of the GUI and of AgentMain:
 * menu entries and buttons are pressed on the event thread, its modal dialogs (question dialog,
 * file chooser) are answered from the test thread, step runs are waited for.
 */
public final class GuiTestSupport {

	/** Longest wait for a window or a state, in ms. */
	private static final int TIMEOUT = 10000;

	private GuiTestSupport() {
	}

	/**
	 * Starts the program without arguments, by AgentMain.main(new String[0]), and returns its main window once it
	 * shows. AgentMain lies in the unnamed package, which code of a named package reaches by reflection only.
	 */
	public static AgentGUI start() throws Exception {
		// The cast to Object makes the empty array the one argument of main. Without it, the
		// varargs invoke would read the array as zero arguments and fail on the argument count.
		Class.forName("AgentMain").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		// A one-element array lets the lambda hand the window back, since a lambda captures only
		// effectively final locals.
		final AgentGUI[] gui = new AgentGUI[1];
		// Polled, since the window need not show by the time main returns. If several main windows
		// show, the last one in getFrames wins.
		waitUntil("the main window shows", () -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof AgentGUI && f.isShowing())
					gui[0] = (AgentGUI) f;
			return gui[0] != null;
		});
		return gui[0];
	}

	/** Runs the code on the event thread and waits for it. */
	public static void onEdt(final ThrowingRunnable code) throws Exception {
		// Anything the code throws is caught on the event thread and rethrown here as itself, not
		// wrapped in invokeAndWait's InvocationTargetException.
		final Throwable[] thrown = new Throwable[1];
		EventQueue.invokeAndWait(() -> {
			try {
				code.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		// Assertion failures are Errors, so they are rethrown unchanged and JUnit reports them as
		// failures.
		if (thrown[0] instanceof Error)
			throw (Error) thrown[0];
		if (thrown[0] != null)
			throw (Exception) thrown[0];
	}

	/** @return the value computed on the event thread */
	public static <T> T onEdtGet(final Callable<T> code) throws Exception {
		final Object[] value = new Object[1];
		onEdt(() -> value[0] = code.call());
		@SuppressWarnings("unchecked")
		T t = (T) value[0];
		return t;
	}

	/** Waits (up to 10 s) until the condition, checked on the event thread, holds. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// The condition is checked once more after the deadline passes before the wait fails.
		long end = System.currentTimeMillis() + TIMEOUT;
		// The condition runs on the event thread, so it reads Swing state without racing the GUI.
		while (!onEdtGet(condition)) {
			if (System.currentTimeMillis() > end)
				Assert.fail("timed out waiting until " + what);
			Thread.sleep(50);
		}
	}

	/** @return the entry of the main menu with this text */
	public static JMenuItem menuEntry(int menu, String text) {
		// menu is a position such as MenuBar.MENU_HELP_POS. getItem gives null for separators, so
		// those are skipped.
		JMenu m = AgentGUI.getMenubar().getMenu(menu);
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i) != null && text.equals(m.getItem(i).getText()))
				return m.getItem(i);
		throw new IllegalArgumentException("no menu entry " + text);
	}

	/** @return the steer panel of the Universe tab */
	public static SteerPanel steerPanel() {
		return ((UniversePanel) AgentGUI.getWorkingPanel().getComponentAt(MyWorkingPanel.TAB_UNIVERSE)).getSteerPanel();
	}

	/** Presses the enabled button or menu entry on the event thread and waits for its action. */
	public static void click(final AbstractButton button) throws Exception {
		onEdt(() -> {
			// A disabled button ignores doClick, so a test pressing one would go on as if the
			// action had run.
			Assert.assertTrue("not enabled: " + button.getText(), button.isEnabled());
			button.doClick(0);
		});
	}

	/** Presses the enabled button or menu entry on the event thread without waiting: its action opens a modal dialog. */
	public static void clickLater(final AbstractButton button) {
		// Checked on the test thread, which must not wait here. Waiting would block it until the
		// modal dialog closes, and only the test thread can close it.
		Assert.assertTrue("not enabled: " + button.getText(), button.isEnabled());
		EventQueue.invokeLater(() -> button.doClick(0));
	}

	/** Waits until the step run has reached this iteration and no step timer runs any more. */
	public static void waitForIteration(int iteration) throws Exception {
		// 300 × 50 ms is at most 15 s. It does not fail here; the assertion below reports the
		// iteration actually reached.
		for (int i = 0; i < 300 && AgentGUI.getIteration() != iteration; i++)
			Thread.sleep(50);
		Assert.assertEquals(iteration, waitUntilIdle());
	}

	/** Waits until no step timer runs and the event thread has done its work; returns the iteration then. */
	public static int waitUntilIdle() throws Exception {
		for (int i = 0; i < 300 && timerRunning(); i++)
			Thread.sleep(50);
		Assert.assertFalse("the step timer still runs", timerRunning());
		// An empty task returns only after every event queued before it has run, so the iteration
		// read next includes the last step's GUI work.
		onEdt(() -> { });
		return AgentGUI.getIteration();
	}

	/** The steer panel's step timers are the only java.util.Timer threads of the program. */
	private static boolean timerRunning() {
		// java.util.Timer names its threads "Timer-n" by default. Any other thread named like that
		// also counts as running.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Timer-") && t.isAlive())
				return true;
		return false;
	}

	/** @return the showing window of this type (and title, if not null), waiting for it */
	public static <T extends Window> T waitForWindow(final Class<T> type, final String title) throws Exception {
		final Object[] found = new Object[1];
		waitUntil("a " + type.getSimpleName() + " shows", () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(titleOf(w))))
					found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	private static String titleOf(Window w) {
		// Only frames and dialogs carry a title. Other windows give null and so match only a null
		// title.
		return w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
	}

	/** @return the first component below root of this type that matches, null if none */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> matches) {
		// Depth first, in component order: a component is tested before its children, so the
		// outermost match wins.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && matches.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type, matches);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** @return the button below root with this text */
	public static AbstractButton button(Container root, final String text) {
		AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
		Assert.assertNotNull("no button " + text, b);
		return b;
	}

	/** @return the n-th (0-based) text field or text pane below root */
	public static JTextComponent textField(Container root, int n) {
		final int[] count = {0};
		// The predicate counts every text component in search order and matches the n-th. This
		// relies on find testing each candidate once, depth first.
		JTextComponent t = find(root, JTextComponent.class, x -> count[0]++ == n);
		Assert.assertNotNull("no text field " + n, t);
		return t;
	}

	/** Answers the program's question dialog ("Save log files?") with the button of this text. */
	public static void answerQuestion(String answer) throws Exception {
		QuestionDialog dialog = waitForWindow(QuestionDialog.class, null);
		clickLater(button(dialog, answer));
	}

	/** Chooses the file in the program's file chooser that shows now and approves it. */
	public static void chooseFile(final File file) throws Exception {
		final MyFileChooser[] chooser = new MyFileChooser[1];
		waitUntil("the file chooser shows", () -> {
			for (Window w : Window.getWindows())
				if (chooser[0] == null && w.isShowing())
					chooser[0] = find(w, MyFileChooser.class, x -> true);
			return chooser[0] != null;
		});
		// Queued without waiting: approving closes the modal chooser, and the program's action
		// then goes on to read or write the file.
		EventQueue.invokeLater(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
	}

	/** @return a file of this name in a scratch folder of the build, deleted if it was there */
	public static File scratchFile(String name) {
		// Relative to the working directory, so the tests expect to run from the project root.
		File dir = new File("target", "gui-job-tests");
		dir.mkdirs();
		File f = new File(dir, name).getAbsoluteFile();
		// Deleted so that reads see only what this run writes; read gives "" until the file
		// exists.
		f.delete();
		return f;
	}

	/** @return the text of the file once it is the expected one, waiting for it up to 5 s */
	public static String waitForContent(File file, String expected) throws Exception {
		// 100 × 50 ms is at most 5 s. The text is returned even if it never matched, so the
		// caller's assertion shows it.
		for (int i = 0; i < 100 && !read(file).equals(expected); i++)
			Thread.sleep(50);
		return read(file);
	}

	/** @return the text of the file; "" while it does not exist */
	public static String read(File file) throws Exception {
		// Read as UTF-8, whatever the platform default.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Code for the event thread that may throw. */
	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
