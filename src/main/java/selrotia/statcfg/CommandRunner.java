/*
 * Runs an external command and returns its standard output as one string of space-joined tokens,
 * with the first token dropped. Standard error goes to this JVM's error stream, and standard input
 * is closed at once. Input that is null or empty, or a process that fails to start, gives an empty
 * string.
 */
package selrotia.statcfg;

import java.io.IOException;
import java.util.Scanner;

import core.util.StringUtil;

public class CommandRunner {
	
static String runCommand( String commandLine_) {
	String rval = "";
	
	if ( commandLine_ != null && commandLine_.length() > 0) {
		// Splitting on single spaces means an argument cannot contain a space, and two spaces in a
		// row give an empty argument.
		String commandArgs[] = commandLine_.split(" ");
		
		Process p = null;
		try {
			p = new ProcessBuilder( commandArgs).redirectError( ProcessBuilder.Redirect.INHERIT).start();
			
			// Closing stdin right away means a child that reads input sees end of stream instead
			// of waiting.
			p.getOutputStream().flush();
			p.getOutputStream().close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if ( p != null) {
			try ( Scanner s = new Scanner( p.getInputStream())) {
				
				// the first output token is skipped
				String head = StringUtil.toString( s.next(), true, "");
				
				// Remaining whitespace-separated tokens are joined with one space each, so output
				// "v 1.2   3" gives "1.2 3".
				StringBuilder args_sb = new StringBuilder();
				
				final int[] argcnt = {0};
				s.forEachRemaining( (val) -> {
					if ( argcnt[0] > 0) {
						args_sb.append(" ");
					}
					args_sb.append( val);
					argcnt[0]++;
					
				});
				rval = args_sb.toString();
			}
			catch ( Exception e) {
			}
			finally {
				// waitFor in finally reaps the process even when reading fails. An interrupt only
				// restores the thread's interrupt flag.
				try {
					p.waitFor();
				} catch ( InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	return rval;
}
}
