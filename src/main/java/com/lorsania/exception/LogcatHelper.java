/*
 * Runs one background thread that starts logcat for this process and appends each output line to a
 * file named for the day the thread started, so a copy begun before midnight keeps writing to that
 * day's file. getInstance gives the one shared helper and start launches the thread. A second
 * start while the thread runs is ignored, and a start after it ends begins a new one. The thread
 * stops when logcat's output closes or any error occurs, then stops the process and closes both
 * streams.
 */
package com.lorsania.exception;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

/**
 * 日志保存: copies this process's log (the logcat command) into
 * <external storage>/Lorsania/log/<yyyy-MM-dd>.log, one line at a time.
 */
public class LogcatHelper {
	private static LogcatHelper instance;

	/**
	 * The copying thread; start's lock ensures two calls cannot launch two threads at once.
	 */
	private Thread dumper;

	private LogcatHelper() {
	}

	// The context is not needed: the log goes to external storage.
	public static synchronized LogcatHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LogcatHelper();
		}
		return instance;
	}

	/**
	 * Starts the copying thread, unless one is still running.
	 */
	public synchronized void start() {
		if (dumper != null && dumper.isAlive()) {
			return;
		}
		dumper = new Thread(new LogDumper(android.os.Process.myPid()), "LogcatHelper");
		dumper.start();
	}

	private static class LogDumper implements Runnable {
		private final int pid;

		LogDumper(int pid) {
			this.pid = pid;
		}

		@Override
		public void run() {
			Process process = null;
			BufferedReader reader = null;
			FileOutputStream out = null;
			try {
				File dir = new File(Environment.getExternalStorageDirectory(), "Lorsania/log");
				dir.mkdirs();
				String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
				// Append mode, so a restart on the same day adds to the file rather than replacing
				// it.
				out = new FileOutputStream(new File(dir, day + ".log"), true);
				// --pid keeps only this process's lines (logcat of Android 7 and later)
				process = new ProcessBuilder("logcat", "-v", "time", "--pid=" + pid)
						.redirectErrorStream(true).start();
				reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					out.write((line + "\n").getBytes("UTF-8"));
					// Flushing each line keeps the file current even if the process is killed
					// mid-copy.
					out.flush();
				}
			} catch (Exception e) {
				Log.e("LogcatHelper", "log copy stopped", e);
			} finally {
				if (process != null) {
					process.destroy();
				}
				try {
					if (reader != null) {
						reader.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
