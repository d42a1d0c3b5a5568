/*
 * Keeps one log file per topic and day in a directory it creates. Construction turns on date
 * rolling in FileLogger, replaces its date suffix pattern with one that names the topic, then
 * opens the file. setLogName closes the file and reopens it under a new topic, and formatRecord
 * builds delimited message lines without writing them.
 */
package app.chat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DailyTopicLogger extends FileLogger {

	private static DailyTopicLogger instance = null;
	
	protected String logName = "dummy";
	protected String directory = "";
	
	public DailyTopicLogger(String filePath, String logName) throws IOException {
		super(filePath, true, false);
		new File(filePath).mkdirs();
		this.logName = logName;
		this.directory = filePath;
		// This must be set before openFile, which appends the formatted suffix to the directory
		// path; for getInstance that gives MFDebug/debug-yyyy-MM-dd.log.
		dateSuffixFormat = new SimpleDateFormat("'" + logName + "-'yyyy-MM-dd'.log'", Locale.ENGLISH);
		openFile();
	}
	
	public static DailyTopicLogger getInstance() {
		if (instance == null) {
			try {
				// On IOException the trace is printed and null is returned, and a later call tries
				// again.
				instance = new DailyTopicLogger("MFDebug/","debug");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	public String formatRecord(String sessionID, String msgType, String exchange, String timestamp, String message) {
		StringBuffer sb = new StringBuffer("||");  
		sb.append(sessionID);
		sb.append("||");
		sb.append(exchange);
		sb.append("||");
		sb.append(timestamp);
		sb.append("||");
		sb.append(msgType);
		sb.append("||");
		String msg = message;
		// One leading CRLF is dropped and every later CRLF becomes five spaces, so the record
		// stays on one line.
		if (msg.startsWith("\r\n")) {
			msg=msg.replaceFirst("\r\n", "");
		}
		msg=msg.replaceAll("\r\n", "     ");
		sb.append(msg);
		
		return formatLine(DEBUG, sb.toString());
	}
	
	public synchronized void setLogName(String logName) throws IOException {
		this.close();
		this.logName = logName;
		dateSuffixFormat = new SimpleDateFormat("'" + logName + "-'yyyy-MM-dd'.log'", Locale.ENGLISH);
		openFile();
	}
	
	public String getLogName() {
		return logName;
	}
	
	public DailyTopicLogger(String filePath, String logName, boolean useDateDirs) throws IOException {
		super(filePath, true, useDateDirs);
		new File(filePath).mkdirs();
		this.logName = logName;
		this.directory = filePath;
		dateSuffixFormat = new SimpleDateFormat("'" + logName + "-'yyyy-MM-dd'.log'", Locale.ENGLISH);
		openFile();
	}
}
