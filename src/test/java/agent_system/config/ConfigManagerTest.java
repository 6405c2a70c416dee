package agent_system.config;

import agent_system.global.GlobalConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Tests the reading of files/config.txt, on which the options of job J13 rest.
 */
public class ConfigManagerTest extends TestCase {

	/**
	 * J13, error path: a config.txt that lacks one of the 18 options (here the timeout) is refused, and so is one
	 * that names it wrongly.
	 */
	public void testConfigMissingAnOptionIsRefused() throws Exception {
		// The test edits the shipped file as text. It needs that file to contain exactly
		// "timeout=500" followed by a line feed.
		String config = new String(Files.readAllBytes(new File(GlobalConstants.CONFIG_FILE).toPath()), StandardCharsets.UTF_8);
		assertTrue(config.contains("timeout=500\n"));
		File dir = new File("target", "gui-job-tests");
		dir.mkdirs();
		File lacking = new File(dir, "config_without_timeout.txt");
		Files.write(lacking.toPath(), config.replace("timeout=500\n", "").getBytes(StandardCharsets.UTF_8));
		try {
			// Built with a null error handler, so the refusal must come as an exception.
			new ConfigManager(null).readConfig(lacking.getPath());
			fail("a config file with 17 options is read");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("17 options instead of 18 read!"));
		}
		// A misspelt key keeps the count at 18, so it is refused with its line named instead.
		Files.write(lacking.toPath(), config.replace("timeout=500\n", "timeut=500\n").getBytes(StandardCharsets.UTF_8));
		try {
			new ConfigManager(null).readConfig(lacking.getPath());
			fail("a config file with an unknown option is read");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(" in line "));
		}
	}
}
