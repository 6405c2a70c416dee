import agent_system.io.gui.GuiTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * Tests the batch runs from the command line (J7): the program is started as its users start it, in a
 * process of its own in the program folder.
 */
public class AgentMainBatchTest extends TestCase {

	/**
	 * Absolute paths, so the checks read the same files the child process writes.
	 */
	private final File out = new File("target/batch-agents.txt").getAbsoluteFile();
	private final File console = new File("target/batch-console.txt").getAbsoluteFile();

	@Override
	protected void setUp() {
		// Both files are deleted first, so a file left from an earlier run cannot satisfy a check
		// that no file is written.
		out.delete();
		console.delete();
	}

	/** Starts AgentMain with the arguments and returns its exit status; its console goes to the console file. */
	private int run(String... args) throws Exception {
		// The first four slots hold the java launcher, -cp, the class folder and the main class;
		// the test's arguments follow from index 4.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = new File("target/classes").getAbsolutePath();
		command[3] = "AgentMain";
		System.arraycopy(args, 0, command, 4, args.length);
		// The child runs in the current folder, so relative paths such as target/ and files/
		// resolve as they do in the test.
		ProcessBuilder builder = new ProcessBuilder(command).directory(new File("").getAbsoluteFile());
		// Error output is merged into the console file, so error messages can be searched there as
		// well.
		Process process = builder.redirectErrorStream(true).redirectOutput(console).start();
		// A child that hangs is killed after 30 seconds and the test fails, instead of blocking
		// the whole build.
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			fail("the program did not end");
		}
		return process.exitValue();
	}

	/** -nx 3 -s performs three steps, stores the resulting agents and ends the program. */
	public void testStepsStoreAndEnd() throws Exception {
		assertEquals(0, run("-nx", "3", "-s", "target/batch-agents.txt"));
		assertEquals("5,2 SWALK_ C01 3\n5,4 SWALK_ C01 3\n5,6 SWALK_ C01 3\n2,9 SLINK_ A0010\n3,9 SPAIR_ A0100\n",
				GuiTestSupport.read(out));
	}

	/** -nx with a missing rules file ends at once with an error status, after the error, and stores no agents. */
	public void testMissingRulesFileEnds() throws Exception {
		// Only a non-zero status is required; the exact value is not checked.
		assertTrue(run("-r", "nofile.txt", "-nx", "3", "-s", "target/batch-agents.txt") != 0);
		String text = GuiTestSupport.read(console);
		assertTrue(text, text.contains("\"nofile.txt\": File not found!"));
		assertEquals("", GuiTestSupport.read(out));
	}

	/**
	 * -s with -n (a run that doesn't end) is refused on the console with the usage, and no file is left; a file that
	 * was there already is kept as it was.
	 */
	public void testStoreWithoutEndRefused() throws Exception {
		// Refused arguments still end with status 0.
		assertEquals(0, run("-n", "3", "-s", "target/batch-agents.txt"));
		String text = GuiTestSupport.read(console);
		assertTrue(text, text.contains("invalid arguments!"));
		assertTrue(text, text.contains("usage: java -jar AgentSystem2D.jar"));
		assertFalse(out.exists());

		// A file that is already there shows that the refusal neither truncates nor rewrites it.
		Files.write(out.toPath(), "5,2\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, run("-n", "3", "-s", "target/batch-agents.txt"));
		assertEquals("5,2\n", GuiTestSupport.read(out));
	}
}
