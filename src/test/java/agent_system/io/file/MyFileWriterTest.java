package agent_system.io.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Test class for the writing to files 
 * 
 * @see MyFileWriter
 */
public class MyFileWriterTest extends TestCase {
  
  private static MyFileWriter writer;
  private static MyFileReader reader;
  private static File outfile;
  private static File errorfile;
  private static File outfileWrong;
  private static File errorfileWrong;
  private static String outfileString = "test/agent_system/io/file/writertest.txt";
  private static String errorfileString = "test/agent_system/io/file/writertest_error.txt";
  private static String outfileStringWrong = "test/agent_system/io/file";
  private static String errorfileStringWrong = "test/agent_system/io/file";
  private static String text = "test erster Text";
  private static String line = "zweite Zeile";

  /* (non-Javadoc)
   * @see junit.framework.TestCase#setUp()
   */
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    try {
      outfileWrong = new File(outfileStringWrong);
    } catch(NullPointerException exc) {
      assertFalse(true);
    }
    try {
      outfile = new File(outfileString);
    } catch(NullPointerException exc) {
      assertFalse(true);
    }
    try {
      errorfileWrong = new File(errorfileStringWrong);
    } catch(NullPointerException exc) {
      assertFalse(true);
    }
    try {
      errorfile = new File(errorfileString);
    } catch(NullPointerException exc) {
      assertFalse(true);
    }

    writer = new MyFileWriter();
  }

  /**
   * Test if printing without an output file fails
   */
  public void testPrintWrong() {
    try {
      writer.print(text);
    }  catch (IOException exc) {
      assertTrue(true);
    }
  }
  
  /**
   * Test if printing an error without an error file fails
   */
  public void testPrintErrorWrong() {
    try {
      writer.printError(text);
    }
    catch (IOException exc) {
      assertTrue(true);
    }
  }

  /**
   * Test method for {@link agent_system.io.file.MyFileWriter#setOutputFile(java.io.File, boolean)}.
   */
  public void testSetOutputFile() {
    // test if an IllegalArgumentException is thrown
    try {
      writer.setOutputFile(null, false);
    }
    catch (IllegalArgumentException exc) {
      assertTrue(true);
    }

    // test if IllegalArgumentException is thrown, because of wrong file
    try {
      writer.setOutputFile(outfileWrong, false);
    }
    catch (IllegalArgumentException exc) {
      assertTrue(true);
    }

    // test with good output file
    try {
      writer.setOutputFile(outfile, false);
    }
    catch (IllegalArgumentException exc) {
      assertFalse(true);
    }
  }

  
  /**
   * Test method for {@link agent_system.io.file.MyFileWriter#setErrorFile(java.io.File)}.
   */
  public void testSetErrorFile() {
    // test if an IllegalArgumentException is thrown
    try {
      writer.setErrorFile(null);
    }
    catch (IllegalArgumentException exc) {
      assertTrue(true);
    }

    // test if an IllegalArgumentExeption is thrown
    try {
      writer.setErrorFile(errorfileWrong);
    }
    catch (IllegalArgumentException exc) {
      assertTrue(true);
    }

    // test with good output file
    try {
      writer.setErrorFile(errorfile);
    }
    catch (IllegalArgumentException exc) {
      assertFalse(true);
    }
  }

  /**
   * Test method for {@link agent_system.io.file.MyFileWriter#print(java.lang.String)}.
   */
  public void testPrint() {
    try {
      writer.setOutputFile(outfile, false);
      writer.print(text);
      writer.close();
    }  catch (IOException exc) {
      assertFalse(true);
    }
    reader = new MyFileReader(outfile);
    try {
      assertEquals(text, reader.readLine());
    }
    catch (Exception exc) {
      assertFalse(true);
    }
  }
  
  /**
   * Test method for {@link agent_system.io.file.MyFileWriter#printLine(java.lang.String)}.
   */
  public void testPrintLine() {
    try {
      writer.setOutputFile(outfile, false);
      writer.printLine(text);
      writer.printLine(line);
      writer.close();
    }  catch (IOException exc) {
      assertFalse(true);
    }
    reader = new MyFileReader(outfile);
    try {
      assertEquals(text, reader.readLine());
      assertEquals(line, reader.readLine());
    }
    catch (Exception exc) {
      assertFalse(true);
    }
  }

  /**
   * Test method for {@link agent_system.io.file.MyFileWriter#printError(java.lang.String)}.
   */
  public void testPrintError() {
    try {
      writer.setErrorFile(errorfile);
      writer.printError(text);
      writer.closeError();
    }  catch (IOException exc) {
      assertFalse(true);
    }
    reader = new MyFileReader(errorfile);
    try {
      assertEquals(text, reader.readLine());
    }
    catch (Exception exc) {
      assertFalse(true);
    }
  }

  /**
   * Test method for {@link agent_system.io.file.MyFileWriter#copyFile(java.io.File, java.io.File)}:
   * the copy holds the text, and the source file is closed again.
   */
  public void testCopyFile() throws IOException {
    Files.write(outfile.toPath(), text.getBytes());
    writer.copyFile(outfile, errorfile);
    int openFiles = new File("/proc/self/fd").list().length;
    writer.copyFile(outfile, errorfile);
    assertEquals(openFiles, new File("/proc/self/fd").list().length);
    assertEquals(text, new String(Files.readAllBytes(errorfile.toPath())));
  }

  /**
   * Test method for {@link agent_system.io.file.MyFileWriter#printExceptionAndExit(java.lang.Exception)}.
   */
  public void testPrintExceptionAndExit() throws IOException {
    System.setSecurityManager(new SecurityManager() {  // the end of the program becomes an exception
      public void checkPermission(java.security.Permission perm) { }
      public void checkExit(int status) { throw new SecurityException(); }
    });
    try {
      writer.setErrorFile(errorfile);
      writer.printExceptionAndExit(new IllegalArgumentException("this is only for test"));
      writer.closeError();
      assertFalse(true);  // should not reach this line
    }  catch (IOException exc) {
      assertFalse(true);
    }  catch (SecurityException exc) {
    }  finally {
      System.setSecurityManager(null);
    }
    // the message and the stack trace after it stand in the error file
    assertTrue(new String(Files.readAllBytes(errorfile.toPath())).startsWith(
        "this is only for testjava.lang.IllegalArgumentException: this is only for test"));
  }
  
}
