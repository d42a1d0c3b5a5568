/*
 * Appends timestamped, level-tagged lines to a file through RandomAccessFile, with optional
 * switching to a new file each day and optional size-based rollover into numbered backups. log is
 * the central path: under fileLock it draws an id from nextId, tests the level against the mask
 * and formats the line. It then either returns the text or writes it, calling checkDate before the
 * write and rollOver after it. Constructors only set configuration, so openFile must run before
 * anything is written. log, writeRaw and logWithException share one encoding rule and one open
 * file.
 */
package app.chat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class FileLogger {

	public static final int MAX_SEQUENCE = 9999;   // sequence number wraps to 0 after this value

    /**
     * DEBUG is 0, so the test (level & 0) == 0 in log passes under every mask; INFO, TRACE and
     * ERROR each equal one mask bit.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int TRACE = 2;
    public static final int ERROR = 4;

    public static final int INFO_MASK = 0x0001;
    public static final int TRACE_MASK = 0x0002;
    public static final int ERROR_MASK = 0x0004;
    public static final int ALL_MASK = INFO_MASK | TRACE_MASK | ERROR_MASK;
    public static final int DEFAULT_MASK = ALL_MASK;

    /**
     * The counter is static, so every logger draws from it, guarded by the class lock that nextId
     * holds.
     */
    protected static int sequence;
    protected String filePath = null;
    protected RandomAccessFile output = null;
    protected boolean dateRolling = true;
    protected boolean useDateDirs = true;
    /**
     * Size limit in kilobytes that rollOver compares with the file length; zero turns rollover
     * off.
     */
    protected long maxSize = 0;
    /**
     * Number of numbered backups that rollOver keeps; zero turns rollover off.
     */
    protected int generations = 0;
    protected SimpleDateFormat lineTimeFormat = null;
    protected SimpleDateFormat dateSuffixFormat = null;
    protected SimpleDateFormat dirNameFormat = null;
    protected String lineSeparator = null;
    /**
     * Guards only level, through setLevel and getLevel; writes to the file use fileLock.
     */
    public Object lock = new Object();
    protected int level = DEBUG;
    /**
     * Suffix in effect when the current file was opened; checkDate compares it with today's suffix
     * to decide when to switch files.
     */
    protected String dateSuffix = null;
    protected boolean unicode = false;
    protected String encoding = null;
    /**
     * The lock is reentrant, so checkDate can take it again while log already holds it.
     */
    protected ReentrantLock fileLock = new ReentrantLock();

    private final String prefix;
    
    /**
     * Sets defaults only: no date rolling, no date directories, no size limit and every mask bit
     * on; the file is not opened here.
     */
    public FileLogger(String logFilePath) {
    	this.prefix = "";
    	filePath = logFilePath;
    	lineTimeFormat = new SimpleDateFormat("", Locale.ENGLISH);
        dateSuffixFormat = new SimpleDateFormat(".yyyy-MM-dd", Locale.ENGLISH);
        dirNameFormat = new SimpleDateFormat("", Locale.ENGLISH);
        lineSeparator = System.getProperty("line.separator");
        setLevel(ALL_MASK);
        dateRolling = false;
        useDateDirs = false;
        maxSize = 0L;
        generations = 0;
    }
    
 // Synchronized static method, so that only one caller at a time can invoke it
    protected static synchronized String nextId() {
        // get the current time in milliseconds
        long now = new Date().getTime();

        // create the id string
        StringBuffer id = new StringBuffer();
        id.append(now);
        id.append("-");
        // Trace: with sequence at 9999 the id ends in -10000 and the counter then resets, so the
        // next id ends in -1. Ids from the same millisecond differ only by this counter.
        id.append(++sequence);

        // if the sequence number reached its max, reset it to 0
        if (sequence > MAX_SEQUENCE) {
            sequence = 0;
        }

        // return the new id
        return id.toString();
    }
    
    /**
     * Returns the previous mask so a caller can restore it.
     */
    public int setLevel(int newLevel) {
    	synchronized (lock) {
    		int originalLevel = level;
    		level = newLevel;
    		return originalLevel;
    	}
    }
    
    public void logError(String string) {
        log(ERROR, string, true);
    }

    public void logInfo(String string) {
        log(INFO, string, true);
    }

    protected String lineTimestamp() {
        return lineTimeFormat.format(new Date());
    }
    
    protected String currentDateSuffix() {
        return dateSuffixFormat.format(new Date());
    }
    
    public int getLevel() {
    	synchronized (lock) {
    		return level;
    	}
    }
    
    public void setEncoding(String enc) {
    	encoding = enc;
    }
    
    /**
     * With date rolling the path gains an optional per-day directory, created first, and then the
     * date suffix. Opening in "rw" keeps any existing content, and seeking to the length makes
     * each write append.
     */
    public void openFile() throws IOException {
        String openAs = filePath;

        if (dateRolling) {
            dateSuffix = currentDateSuffix();

            if (useDateDirs) {
                openAs = openAs + dirSuffix() + "/";
                File dir = new File(openAs);
                dir.mkdirs();
            }

            openAs = openAs + dateSuffix;
        }

        File file = new File(openAs);
        output = new RandomAccessFile(openAs, "rw");
        output.seek(output.length());
    }
    
    protected void rollOver() throws IOException {
        if (maxSize == 0L) {
            return;
        }

        if (generations == 0) {
            return;
        }

        long logSize = output.length();

        // maxSize counts kilobytes: with maxSize 100, rollover starts once the file reaches 102400
        // bytes.
        if (logSize >= (maxSize * 1024L)) {
            synchronized (this) {
                close();

                // Backups shift from the highest number down so none is overwritten before it
                // moves. With the size constructor, file app.log and generations 2: app.log.1
                // becomes app.log.2, app.log becomes app.log.1, and openFile then starts a fresh
                // app.log.
                for (int i = generations; i > 0; i--) {
                    String sourceFilePath = filePath;

                    if (useDateDirs) {
                        sourceFilePath = sourceFilePath + dirSuffix() + "/";
                    }

                    int nextGeneration = i - 1;
                    if (nextGeneration > 0) {
                        sourceFilePath = sourceFilePath + "." + nextGeneration;
                    }

                    File sourceFile = new File(sourceFilePath);
                    if (sourceFile.exists()) {
                        String targetFilePath = filePath;

                        if (useDateDirs) {
                            targetFilePath = targetFilePath + dirSuffix() + "/";
                        }

                        targetFilePath = targetFilePath + "." + i;
                        File targetFile = new File(targetFilePath);
                        // The target is deleted first because File.renameTo may fail when the
                        // target already exists.
                        targetFile.delete();
                        sourceFile.renameTo(targetFile);
                    }
                }

                openFile();
            }
        }
    }

    public void close() throws IOException {
        output.close();
    }

    public String formatDebug(String message) {
        return formatLine(DEBUG, message);
    }
    
    public String formatInfo(String message) {
        return formatLine(INFO, message);
    }
    
    protected String dirSuffix() {
        return dirNameFormat.format(new Date());
    }
    
    public String formatTrace(String message) {
        return formatLine(TRACE, message);
    }
    
    public void setUnicode(boolean toggle) {
        if (toggle) {
            unicode = true;
            // Switches every write path to UTF-16; switching it off returns to writeBytes.
            encoding = "UTF-16";
        } else {
            unicode = false;
            encoding = null;
        }
    }
    
    /**
     * log returns the finished line without writing it when follow is false, though it still takes
     * the lock and uses up an id.
     */
    public String formatLine(int logLevel, String message) {
        return log(logLevel, message, false);
    }
    
    public void logDebug(String message) {
        log(DEBUG, message, true);
    }
    
    /**
     * Returns the id when the line is written, or is filtered out with follow set. Returns the
     * formatted line when follow is false, and an empty string when a filtered call has follow
     * false. Exceptions other than IOException are swallowed.
     */
    public String log(int logLevel, String string, boolean follow) {
    	String id = "";

        try {
            fileLock.lock();

            id = nextId();

            StringBuffer lineBuffer = new StringBuffer();

            // Example: with level ERROR_MASK (4), an INFO call gives 4 & 1 = 0, not 1, so it is
            // skipped; with ALL_MASK (7) it passes.
            if ((level & logLevel) == logLevel) {
                String timestamp = lineTimestamp();

                lineBuffer.setLength(0);
                lineBuffer.append(timestamp);

                // do I need to add a level?
                switch (logLevel) {
                case DEBUG: {
                    lineBuffer.append(" {DEBUG} ");

                    break;
                }

                case ERROR: {
                    lineBuffer.append(" {ERROR} ");

                    break;
                }

                case INFO: {
                    lineBuffer.append(" {INFO} ");

                    break;
                }

                case TRACE: {
                    lineBuffer.append(" {TRACE} ");

                    break;
                }

                // Reached by values without a tag, such as 3, which passes only when both of its
                // bits are in the mask.
                default: {
                    lineBuffer.append(" ");

                    break;
                }
                }
            } else {
                // a level outside the mask is neither formatted nor written
                return follow ? id : "";
            }

            lineBuffer.append(string);
            lineBuffer.append(lineSeparator);

            // formatLine asks for the line itself; it is not written
            if (!follow) {
                return lineBuffer.toString();
            }

            try {
                // If date rolling is enabled, and the day changed,
                // close the old file and create a new one.
                checkDate();

                // output
                if (encoding != null) {
                    String msg = lineBuffer.toString();
                    // An unknown encoding name throws UnsupportedEncodingException, an
                    // IOException, which the catch below reports.
                    byte[] messageBytes = msg.getBytes(encoding);

                    if (!encoding.equals("UTF-16")) {
                        output.write(messageBytes);
                    } else {
                    	// Java's UTF-16 encoder puts a two-byte byte order mark before the text,
                    	// so skipping two bytes keeps each appended record from carrying one.
                    	if ((messageBytes != null) && (messageBytes.length > 2)) {
                    		output.write(messageBytes, 2, messageBytes.length - 2);
                    	}
                    }
                } else {
                    // writeBytes keeps only the low eight bits of each char, so text outside that
                    // range is altered when no encoding is set.
                    output.writeBytes(lineBuffer.toString());
                }

                // check rollover
                rollOver();
            } catch (IOException ex) {
                ErrorReporter.report(ex);
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            try {
                fileLock.unlock();
            } catch (Exception e) {
            	// Ignore
            }
        }

        return id;
    }

    public FileLogger(String logFilePath, boolean dateRolling) throws IllegalArgumentException {
        this(logFilePath);
        this.dateRolling = dateRolling;
    }

    public FileLogger(String logFilePath, boolean dateRolling, boolean useDateDirs) throws IllegalArgumentException {
        this(logFilePath);
        this.dateRolling = dateRolling;
        this.useDateDirs = useDateDirs;
    }

    /**
     * Size rollover without date rolling; negative values are rejected, and zero for either value
     * leaves rollover off.
     */
    public FileLogger(String logFilePath, long maxSize, int generations) throws IllegalArgumentException {
        this(logFilePath, false);

        if (maxSize < 0) {
            throw new IllegalArgumentException(getClass().getName() + " - Logger() - maxSize is less than 0.");
        }

        if (generations < 0) {
            throw new IllegalArgumentException(getClass().getName() + " - Logger() - generations is less than 0.");
        }

        this.maxSize = maxSize;
        this.generations = generations;
        this.unicode = false;
    }
    
    /**
     * Writes the text as given, with no timestamp, id, level check, day switch or rollover;
     * returns false only when the write throws an IOException.
     */
    public boolean writeRaw(String string, boolean eol) {
    	boolean result = true;

        try {
            fileLock.lock();

            StringBuffer lineBuffer = new StringBuffer();

            lineBuffer.append(string);			
            if (eol) {
            	lineBuffer.append(lineSeparator);
            }

            try {
                // output
                if (encoding != null) {
                    String msg = lineBuffer.toString();
                    byte[] messageBytes = msg.getBytes(encoding);

                    if (!encoding.equals("UTF-16")) {
                        output.write(messageBytes);
                    } else {
                    	if ((messageBytes != null) && (messageBytes.length > 2)) {
                    		output.write(messageBytes, 2, messageBytes.length - 2);
                    	}
                    }
                } else {
                    output.writeBytes(lineBuffer.toString());
                }
            } catch (IOException ex) {
                ErrorReporter.report(ex);
                result = false;
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            try {
                fileLock.unlock();
            } catch (Exception e) {
            	// Ignore
            }
        }

        return result;
    }

    protected void checkDate() throws IOException {
        if (dateRolling == false) {
            return;
        }

        String checkDateSuffix = currentDateSuffix();

        // A different suffix means the day changed, so the current file is closed and openFile
        // opens the one for the new day.
        if (!checkDateSuffix.equals(dateSuffix)) {
            try {
                fileLock.lock();
                close();
                openFile();
            } catch (Exception e) {
            } finally {
                fileLock.unlock();
            }
        }
    }
    
    /**
     * Writes one error record under fileLock, gated on the ERROR bit. The record has the
     * timestamp, prefix and message on one line with no level tag, then the throwable's toString,
     * then a blank line. The id is returned even when nothing is written.
     */
    public String logWithException(String message, Throwable t) {
		// the file lock that log, writeRaw and checkDate hold over the file
		fileLock.lock();
		try {
            String id = nextId();
            
            StringBuffer message_line_builder = new StringBuffer();
            
            if ((level & ERROR) == ERROR) {
                String timestamp = lineTimestamp();

                message_line_builder.setLength(0);
                message_line_builder.append(timestamp);
                message_line_builder.append(prefix);
                message_line_builder.append(message);
                message_line_builder.append(lineSeparator);
            } else {
                // errors are outside the mask: nothing is written
                return id;
            }
            
            if (t != null) {
            	message_line_builder.append(t.toString());
                message_line_builder.append(lineSeparator);
            	// Checked exceptions get only the toString line; a stack trace is added only for
            	// Error and RuntimeException.
            	if ((t instanceof Error) || (t instanceof RuntimeException)) {
            		StringWriter sw = new StringWriter();
            		t.printStackTrace(new PrintWriter(sw));
            		sw.flush();
            		message_line_builder.append(sw.toString());
            		
            		try {
                		sw.close();
            		} catch (IOException ex) {
                        ErrorReporter.report(ex);
            		}
            	}
            }

            message_line_builder.append(lineSeparator);
            
            try {
	            // output
	            if (encoding != null) {
	                String msg = message_line_builder.toString();
	                byte[] messageBytes = msg.getBytes(encoding);

	                if (!encoding.equals("UTF-16")) {
	                    output.write(messageBytes);
	                } else {
	                	if ((messageBytes != null) && (messageBytes.length > 2)) {
	                		output.write(messageBytes, 2, messageBytes.length - 2);
	                	}
	                }
	            } else {
	                output.writeBytes(message_line_builder.toString());
	            }
	            
	    		// check rollover
	    		rollOver();
            } catch (IOException ex) {
                ErrorReporter.report(ex);
            }
            
            return id;
		} finally {
			fileLock.unlock();
		}
	}
    
    public String logException(Throwable t) {
    	// With a null message, StringBuffer appends the text null on the record line.
    	return logWithException(null, t);
    }
}
