/*
 * Starts the agent model from the command line. main first checks that every image file exists,
 * then readArguments parses the options into static fields and returns HELP, ERROR or an empty
 * string. main then opens the help window, reports the error, or starts the Commander and, if -n
 * or -j asked for it, runs a number of steps. On error, an output file that checkFile created is
 * deleted again.
 */
import agent_system.Commander;
import agent_system.global.GlobalConstants;
import agent_system.io.file.MyFileReader;
import agent_system.io.file.MyFileWriter;

import java.io.File;

/**
 * This class contains the main-method, which starts the agent model.
 * It evaluates the start-arguments and creates a Commander object, which
 * starts the model.
 */
public class AgentMain {
	
	private static final String ERROR = "Error when starting the program: invalid arguments!";
	private static final String IMG_IRR = "Error when starting the program:"
		+ " Either the directory 'img' does not exist or any file is missing there!";
	private static final String HELP = "help";
	
	
	/**
	 * Set only by readArguments and its helpers, and read by main afterwards, so readArguments
	 * must run before these values are used.
	 */
	private static boolean performMultipleSteps = false;
	private static boolean performJumpSteps = false;
	private static boolean endProgramAfter = false;
	private static int numberMultipleSteps = 0;
	private static File agentsDestFile = null;
	/**
	 * Records whether the -s file existed before checkFile, so main deletes only a file this run
	 * created.
	 */
	private static boolean agentsDestFileExisted = false;
	
	/**
	 * Program entry method. Took the start arguments.
	 * 
	 * @param args the program arguments
	 */
	public static void main(String args[]) {	
		Commander commander = new Commander(true);
		if (!checkImages()) {
			System.err.println(IMG_IRR);
		} else {
			String arguments = readArguments(args);
			if (arguments.equals(HELP)) {
				commander.startHelpGUI();
			} else if (arguments.equals(ERROR)){
				// Removes the empty file that checkFile wrote for -s when the arguments are
				// rejected later, for example because no exit flag was given.
				if (agentsDestFile != null && !agentsDestFileExisted) {
					agentsDestFile.delete();
				}
				String error = ERROR;
				error += GlobalConstants.LSEP + " Your arguments: \"";
				for (int i = 0; i < args.length; i++) {
					error += args[i] + " ";
				}
				// Drops the trailing space left by the loop, so "-s out" becomes "\"-s out\"".
				error = error.substring(0, error.length() - 1) + "\"";
				error += GlobalConstants.LSEP + GlobalConstants.LSEP
					+ GlobalConstants.HELP_STRING;
				// In step mode the error goes to standard output instead of the error window.
				if (performJumpSteps || performMultipleSteps) {
					System.out.print(error.toCharArray());
				} else {
					commander.startErrorGUI(error);	
				}
			} else {
				commander.start(endProgramAfter);
				if (performMultipleSteps || performJumpSteps) {
					commander.performMultipleSteps(numberMultipleSteps, 
							performJumpSteps, endProgramAfter, agentsDestFile);
				}
			}
		}
	}
	

	
	private static String readArguments(String[] args) {
		if (args.length == 1 && args[0].equals("-h")) {
			return HELP;
		}
		if (!checkImages()) {
			return HELP;
		}
		if (args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				if (args[i].charAt(0) != '-') {
					return ERROR;
				} else if (args.length < (i+1)) {
					return ERROR;
				} else if (args[i].length() < 2) {
					return ERROR;
				}
				// Options are -a and -r (path), -d, -e, -h, -j and -n (number) and -s (file); any
				// other letter gives ERROR.
				switch(args[i].charAt(1)) {
					case 'a': 
						if (args[i].length() == 2 && args.length >= i+2) {
							i++;
							saveAgentsPath(args[i]);
						} else {
							return ERROR;
						}
						break;
					case 'd':
						Commander.debug = true;
						break;
					case 'e': 
						performMultipleSteps = true;
						// After the length check above, this holds for any argument longer than
						// two characters, so "-ex" sets endProgramAfter and "-e" does not.
						if ((args[i].length() != 1 
								&& args[i].length() != 2)
								|| (args[i].length() == 3 
										&& args[i].charAt(2) == 'x') ) {
							endProgramAfter = true;
						}
						break;
					case 'h':
						return HELP;
					case 'j': 
						if ((args[i].length() == 2 || args[i].length() == 3) 
								&& readNumericParameters(args, i)) {
							// Skips the number argument that readNumericParameters has already
							// read.
							i++;
							// A parsed count of zero or less is accepted but does not switch
							// stepping on.
							if (numberMultipleSteps > 0) {
								performJumpSteps = true;
							} 
						} else {
							return ERROR;
						}
						break;
					case 'n': 
						if ((args[i].length() == 2 || args[i].length() == 3) 
								&& readNumericParameters(args, i)) {
							i++;
							if (numberMultipleSteps > 0) {
								performMultipleSteps = true;
							} 
						} else {
							return ERROR;
						}
						break;
					case 'r':
						if (args[i].length() == 2 && args.length >= i+2) {
							i++;
							saveRulesPath(args[i]);
						} else {
							return ERROR;
						}
						break;
					case 's': 
						agentsDestFile = readFileName(args, i);
						// Skips the file name argument, whether or not it could be used.
						i++;
						if (agentsDestFile == null) {
							return ERROR;
						}
						break;
					default: 
						return ERROR;
				}
			}
		}
		// -s needs a flag that sets endProgramAfter. For example "-nx 5 -s out.txt" passes, but
		// "-n 5 -s out.txt" gives ERROR.
		if (agentsDestFile != null && !endProgramAfter) {
			return ERROR;
		}
		return "";
	}
	
	private static boolean checkImages() {
		boolean foundWrong = false;
		for (int i = 0; i < GlobalConstants.IMAGES.length; i++) {
			File f = new File(GlobalConstants.IMAGES[i]);
			if (!f.exists()) {
				foundWrong = true;
			}
		}
		if (foundWrong) {
			return false;
		}
		return true;
	}
	
	private static void saveAgentsPath(String path) {
		String dir = extractDirectory(path);
		if (dir != null) {
			GlobalConstants.FILE_DIRECTORY = dir;
		}
		GlobalConstants.AGENT_INPUT_FILE = path;
	}

	private static void saveRulesPath(String path) {
		String dir = extractDirectory(path);
		if (dir != null) {
			GlobalConstants.FILE_DIRECTORY = dir;
		}
		GlobalConstants.RULES_INPUT_FILE = path;
	}

	private static boolean readNumericParameters(String[] args, int i) {
		if (args.length < (i+2)) {
			return false;
		}
		// The 'x' flag is set before the number is parsed, so it stays set even when parsing
		// fails.
		if ((args[i].length() > 2 && args[i].charAt(2) == 'x')) {
			endProgramAfter = true;
		}
		i++;
		if(readNumber(args[i])) {
			return true;
		}
		return false;
	}
	
	private static boolean readNumber(String val) {
		try {
			numberMultipleSteps = Integer.parseInt(val);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	private static File readFileName(String[] args, int i) {
		if (args.length < (i+2)) {
			return null;
		}
		i++;
		File file = null;
		String dir = extractDirectory(args[i]);
		if (dir != null) {
			// Relative paths, with or without a directory part, are resolved against
			// PRG_DIRECTORY.
			file = new File(args[i]);
			if (!file.isAbsolute()) {
				file = new File(GlobalConstants.PRG_DIRECTORY + File.separator 
						+ args[i]);
			}
		} else {
			file = new File(GlobalConstants.PRG_DIRECTORY + File.separator + args[i]);
		}
		return checkFile(file);
		
	}
	
	private static File checkFile(File file) {
		File ret = null;
		// An existing target is kept only if it is a writable regular file. A new one is created
		// empty, and any exception while writing it gives null.
		agentsDestFileExisted = file.exists();
		if (agentsDestFileExisted) {
			return (file.isFile() && file.canWrite()) ? file : null;
		}
		MyFileWriter writer = new MyFileWriter();
		try {
			writer.setOutputFile(file, false);	
			writer.print("");
			writer.close();
			ret = file;
		} catch (Exception e) { }
		return ret;
	}

	private static String extractDirectory(String path) {
		String dir = GlobalConstants.extractDirectory(path);
		// Falls back to opening the file. If that succeeds, everything before the last separator
		// of the absolute path is used, so "/a/b/f.txt" gives "/a/b".
		if (dir == null) {
			File file = new File(path);
			try {
				MyFileReader reader = new MyFileReader(file);
				reader.close();
				dir = file.getAbsolutePath();
				int index = dir.lastIndexOf(File.separator);
				dir = dir.substring(0, index);
			} catch (IllegalArgumentException e) { }
		}
		return dir;
	}
	

}
