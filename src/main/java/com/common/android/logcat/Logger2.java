/*
 * Static logging helpers that send messages to the Android log when their level's switch is on.
 * When writeToFile is on, they also append each entry to a shared in-memory buffer, tagged with
 * its type, the time and the caller's class, method and line read from the stack. Once the buffer
 * reaches 4 KB, a background thread runs the synchronized flushToFile. It appends the text to a
 * file named after today's date in logFolder, then deletes every file there that is not named for
 * today or yesterday.
 */
package com.common.android.logcat;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 基本的信息日志记录工具类
 */
public class Logger2 {
	/** 调试开关 */
	static public boolean debugEnabled = false;
	/** 信息开关 */
	static  public boolean infoEnabled = false;
	/** 警告开关 */
	static  public boolean warnEnabled = false;
	/** 错误开关 */
	static  public boolean errorEnabled = false;
	/** 记录日志到文件 */
	static  public boolean writeToFile = false;
	/** 日志缓存上限 */
	private static int BUFFER_LIMIT = 4 * 1024;
	/**
	 * Shared by every level. StringBuffer synchronizes each append, and writeEntry adds one
	 * newline-terminated line per entry.
	 */
	private static StringBuffer buffer = new StringBuffer();
	/** 日志文件夹 */
	static  public String logFolder = "logs";

	/** 标准输出日志信息 */
	static public void info(String tag, String msg) {
		if (msg == null)
			return;
		// File logging is checked separately from the level switches, so an entry is buffered even
		// when its logcat output is off.
		if (writeToFile)
			writeEntry("I", tag, msg);
		if (infoEnabled)
			 Log.i(tag, msg);
	}

	/** 警告日志信息 */
	static public void warn(String tag, String msg) {
		if (msg == null)
			return;
		if (writeToFile)
			writeEntry("W", tag, msg);
		if (warnEnabled )
			 Log.w(tag, msg);
	}

	/** 开发时的调试日志方法 参考{@link #info(String, String)} 同样的使用形式 */
	static public void debug(String tag, String msg) {
		if (msg == null)
			return;
		if (writeToFile)
			writeEntry("D", tag, msg);
		if (debugEnabled )
			 Log.d(tag, msg);
	}

	/** 警告日志信息 */
	static public void warn(String msg) {
		warn("common", msg);
	}

	/** 开发时的调试日志方法 */
	static public void debug(String msg) {
		debug("common", msg);
	}

	/** 标准输出日志信息 */
	static public void info(String msg) {
		info("common", msg);	
	}

	/** 开发时的调试日志方法 */
	static public void debugWithCause(String msg, Throwable tr) {
		debugWithThrowable("common", msg, tr);
	}

	/** 开发时的调试日志方法 */
	static public void debugWithThrowable(String tag, String msg, Throwable tr) {
		if (msg == null)
			return;
		if (writeToFile)
			writeEntry("D", tag, msg);
		if (debugEnabled )
			Log.d(tag, msg, tr);
	}

	/** 写日志到内存，当达到缓存上限后写入文件系统 */
	private static void writeEntry(String logType, String tag, String msg) {
		StringBuffer sb = new StringBuffer();
		// Index 0 is writeEntry and index 1 is the level method, so index 2 is its caller. For the
		// one-argument overloads and debugWithCause, that caller is the overload itself.
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		
		if (stacks == null || stacks.length < 3)
			return;
		// Each buffered line reads type|time|class|method|line|message.
		sb.append(logType).append("|")
				.append(formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"))
				.append("|").append(stacks[2].getClassName()).append("|")
				.append(stacks[2].getMethodName()).append("|")
				.append(stacks[2].getLineNumber());
		buffer.append(sb.toString()).append("|").append(msg).append("\n");
		// Several entries can cross the limit before a flush runs, and each starts its own thread.
		// Because flushToFile rechecks the size, the later threads return without writing.
		if (buffer.length() >= BUFFER_LIMIT)
			new Thread() {
				@Override
				public void run() {
					flushToFile(false);
				}
			}.start();
	}

	/** 写日志到文件系统 */
	private synchronized static void flushToFile(boolean isForce) {
		if (isForce == false && buffer.length() < BUFFER_LIMIT)
			return;
		// 不存在 sdcard
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		// 以日期为文件名
		String fileName = formatDate(new Date(), "yyyy-MM-dd") + ".log";
		File fileDir = new File(Environment.getExternalStorageDirectory(),
				logFolder);
		File logFile = new File(fileDir, fileName);

		// The buffer is emptied before any file work, so if the folder can't be made or the write
		// fails, that text is lost.
		String s = buffer.toString();
		buffer.delete(0, buffer.length());// 清空
		FileWriter fileOutputStream = null;
		boolean isOk = false;
		try {
			if (!fileDir.exists() && !fileDir.mkdirs())
				return;
			if (logFile.exists() || logFile.createNewFile()) {
				fileOutputStream = new FileWriter(logFile, true);
				fileOutputStream.write(s);
				fileOutputStream.flush();
				isOk = true;
			}
		} catch (Exception e) {
			// 写入出错时同样清理旧日志
			isOk = true;
		} finally {
			if (fileOutputStream != null)
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
		}
		if (isOk)
			cleanOldLogs(fileDir);
	}

	/**
	 * 按指定格式格式化日期
	 * 
	 * @param day
	 *            date
	 * @param format
	 *            used to format the date
	 * @return String formatted day
	 */
	public static String formatDate(Date day, String format) {
		if (day == null)
			return null;
		String s = null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			s = sdf.format(day);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * 获取本天及之前几天
	 * 
	 * @param dayCount
	 *            limit
	 */
	public static String[] recentDates(int dayCount) {
		// Example: a dayCount of 1 gives two strings, today then yesterday. A dayCount of zero or
		// less gives only today.
		Calendar c = Calendar.getInstance();
		String[] s = null;
		if (dayCount <= 0) {
			s = new String[1];
			s[0] = formatDate(new Date(), "yyyy-MM-dd");
		} else {
			s = new String[++dayCount];
			s[0] = formatDate(new Date(), "yyyy-MM-dd");
			for (int i = 0; i < dayCount - 1; i++) {
				c.add(Calendar.DAY_OF_YEAR, -1);
				String sd = formatDate(c.getTime(), "yyyy-MM-dd");
				s[i + 1] = sd;
			}
		}
		return s;
	}

	/** 清除日志文件 */
	private static void cleanOldLogs(final File fileDir) {
		// Keeps only files whose names start with today's or yesterday's date and end in log.
		// Every other file in the folder is deleted.
		String[] validDates = recentDates(1);
		if (validDates == null || validDates.length <= 0)
			return;
		File[] listFiles = fileDir.listFiles();
		int dal = validDates.length;
		for (File ff : listFiles) {
			boolean isDelete = true;
			String ffName = ff.getName();
			for (int j = 0; j < dal; j++) {
				String dd = validDates[j];
				if (ffName.startsWith(dd) && ffName.endsWith("log")) {
					isDelete = false;
					break;
				}
			}
			if (isDelete) {
				boolean deleted = ff.delete();
				System.out.println("Logger.cleanLogFile() === delete ..."+deleted);
			}
		}
	}
}
