/*
 * Logs every uncaught exception to its own timestamped file under CRASH_DIR. It then passes the
 * exception to whatever default handler was in place when init installed the singleton. With no
 * earlier handler, nothing more happens after logging.
 */
package com.engine.tool;

import android.content.Context;

import com.calvanix.OWSCalendar.utils.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default uncaught-exception handler: writes the crash to a log under the app's folder, then hands
 * the exception to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** 崩溃日志目录 */
	public static final String CRASH_DIR = Constants.APPPATH + "/crash";

	private static CrashHandler mInstance;

	/**
	 * Set by init; null means no handler was installed before.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Installing twice must not make this handler its own predecessor.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging comes first so the file exists before the earlier handler runs, since that
		// handler may end the process.
		saveCrashLog(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashLog(Thread thread, Throwable ex) {
		Date now = new Date();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
		// Milliseconds in the name keep two crashes within one second in separate files.
		String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";
		File dir = new File(CRASH_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		PrintWriter writer = null;
		try {
			// Only opening the file can raise IOException here; PrintWriter keeps later write
			// errors to itself, and close flushes the text.
			writer = new PrintWriter(new FileWriter(new File(dir, fileName)));
			writer.println("thread: " + thread.getName());
			writer.println("time: " + time);
			ex.printStackTrace(writer);
			GlobalHelper.logE("CrashHandler", "crash log saved: " + fileName);
		} catch (IOException e) {
			GlobalHelper.logE("CrashHandler", "crash log not saved: " + e.getMessage());
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
