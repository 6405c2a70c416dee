/*
 * Checks MyFileReader against fixture files that setUp rewrites with MyFileWriter before each
 * test: an empty one, one with a single line and one with three lines. testMyFileReader opens
 * readers on a missing path and on each fixture. testReadLine reads lines back through the static
 * reader field, which keeps whatever reader was last assigned. Any unexpected exception ends in a
 * failing assertFalse(true).
 */
package agent_system.io.file;

import java.io.File;

import junit.framework.TestCase;

/**
 * Test class for the reading of files 
 * 
 * @see MyFileReader
 */
public class MyFileReaderTest extends TestCase {
   
  private static String fileNameWrong = "test/agent_system/io/file/readertest_file_not_exist.txt";
  private static String fileNameempty = "test/agent_system/io/file/readertest_empty.txt";
	private static String fileNameOneLine = "test/agent_system/io/file/readertest_one_line.txt";
	private static String fileNameThreeLines = "test/agent_system/io/file/readertest_two_lines.txt";	
	private static String line1 = "zeile1";
	private static String line2 = "zeile2";
	/**
	 * Leading spaces and the percent part are kept, because readLine returns the line as written
	 * minus its line break.
	 */
	private static String line3 = "   zeile3 %comments";
  
  private File file;
  /**
   * Static, so a reader opened in one test method stays visible to testReadLine.
   */
  private static MyFileReader reader;  
  private MyFileWriter writer;
	private File outfile;

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		try {
		  // Opening with append false and closing at once leaves the file existing and empty.
		  outfile = new File(fileNameempty);
			writer = new MyFileWriter();
			writer.setOutputFile(outfile, false);
			writer.close();
			
		  outfile = new File(fileNameOneLine);
			writer = new MyFileWriter();
			writer.setOutputFile(outfile, false);
			writer.printLine(line1);
			writer.close();
			
		  outfile = new File(fileNameThreeLines);
			writer = new MyFileWriter();
			writer.setOutputFile(outfile, false);
			writer.printLine(line1);
			writer.printLine(line2);
			writer.printLine(line3);
			writer.close();
		}
		catch(Exception exc) {
			assertFalse(true);			
		}
	}

  /**
   * Test method for {@link agent_system.io.file.MyFileReader#MyFileReader(java.io.File)}.
   */
  public void testMyFileReader() {  	
    // test with IllegalArgumentException - file does not exist
  	try {
  		file = new File(fileNameWrong);
  		reader = new MyFileReader(file);
  	}
  	catch (NullPointerException exc) {
  		assertFalse(true);
  	}
  	catch (IllegalArgumentException exc) {
  		assertTrue(true);
  	}
  	
  	// test with an empty file
  	try {
  		file = new File(fileNameempty);
  		// An empty file still exists and is readable, so the constructor succeeds here; only a
  		// missing or unreadable file makes it throw.
  		reader = new MyFileReader(file);
  	}
  	catch (NullPointerException exc) {
  		assertFalse(true);
  	}
  	catch (IllegalArgumentException exc) {
  		assertTrue(true);
  	}
  	
  	// test with a file with one line
  	try {
  		file = new File(fileNameOneLine);
  		reader = new MyFileReader(file);
  	}
  	catch (NullPointerException exc) {
  		assertFalse(true);
  	}
  	catch (IllegalArgumentException exc) {
  		assertFalse(true);
  	}
  	
  	// test with a file with three lines
  	try {
  		file = new File(fileNameThreeLines);
  		reader = new MyFileReader(file);
  	}
  	catch (NullPointerException exc) {
  		assertFalse(true);
  	}
  	catch (IllegalArgumentException exc) {
  		assertFalse(true);
  	}
  	
  }

  /**
   * Test method for {@link agent_system.io.file.MyFileReader#readLine()}.
   */
  public void testReadLine() {  	
    try {
      assertEquals(line1, reader.readLine());
      assertEquals(line2, reader.readLine());
      // The substring spans the whole string, so the expected value is line3 itself.
      assertEquals(line3.substring(0, line3.length()), reader.readLine());
    }
    catch(Exception exc) {
      assertFalse(true);
    }
  }
}
