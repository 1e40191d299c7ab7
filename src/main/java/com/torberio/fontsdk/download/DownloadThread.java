/*
 * Downloads one font file with resume support, then unpacks it into the font directory. run builds
 * a Range header from the bytes recorded in DownloadInfo and writes the body into savePath plus
 * .tmp at that offset. Every 160 KB it saves progress to DatabaseManager and reports through
 * DownloadTask. On reaching totalSize it renames the .tmp file and calls saveFont. The running
 * flag is polled on each read, and clearing it stops the transfer with the buffered bytes still
 * written.
 */
package com.torberio.fontsdk.download;

import android.content.Context;

import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.Constant;
import com.torberio.fontsdk.download.database.DatabaseManager;
import com.torberio.fontsdk.http.HttpRequestService;
import com.torberio.fontsdk.util.FileUtil;
import com.torberio.fontsdk.GlobalConfig;
import com.torberio.fontsdk.util.JsonUtil;
import com.torberio.fontsdk.util.MD5Util;
import com.torberio.fontsdk.util.NetworkTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpException;

public class DownloadThread extends Thread {
	
	private Context context;
	private DownloadTask task;
	
	/**
	 * Byte offsets sent in the Range header; rangeStart is also where writing begins in the .tmp
	 * file. Both stay 0 while the total size is unknown.
	 */
	private long rangeStart;
	private long rangeEnd;
	
	private DownloadInfo info;
	
	/**
	 * Checked on each read before the data is kept; if it is false when run starts, the loop ends
	 * on the first read.
	 */
	boolean running;
	
	@Override
	public void run() {
		NetworkTools.getNetworkType(context);
		task.notifyStarted();
		try {
			HashMap<String, String> headers = new HashMap<String,String>();
			headers.put("Accept",
			            "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			headers.put("Accept-Language", "zh-CN");
			headers.put("Charset", "UTF-8");
			// A known total means a resume; a zero total starts from the beginning with no Range
			// header.
			if(info.totalSize != 0) {
				// An already complete download is rewound by 10 bytes, so the request asks for a
				// non-empty range and the completion branch can run again. For example, total 5000
				// and downloaded 5000 give bytes=4990-5000.
				if(info.downloadedSize == info.totalSize) {
					info.downloadedSize = info.totalSize - 10;
				}
				rangeStart = info.downloadedSize;
				rangeEnd = info.totalSize;
				headers.put("Range", "bytes=" + rangeStart + "-" + rangeEnd);
			}
			headers.put("Connection", "Keep-Alive");
					
			HttpRequestService httpService = new HttpRequestService(context);
			// The URL comes from task.info, while sizes and paths come from this thread's own info
			// field.
			httpService.download(task.info.getFont().getDownloadUrl(), headers, new HttpRequestService.OnFileDownload() {
				@Override
				public void onResponse(InputStream is, long totalSize, Header encoding, String newURL) {
					try {
						// The error is reported and the write below is skipped.
						createDirectory(info.savePath);
					} catch (Exception e) {
						e.printStackTrace();
						task.notifyError(e.getMessage());
						return;
					}
					RandomAccessFile threadFile = null;
					if (is != null) {
						// On the first response of a fresh download, the server's length is stored
						// both in the database and in memory, so later runs can send a Range.
						if (info.totalSize == 0) {
							DatabaseManager.getInstance(context).updateTotalSize(info.getDownloadId(), totalSize);
							info.totalSize = totalSize;
						}
						
						byte[] tempBuffer = new byte[GlobalConfig.bufferSize];
						ByteArrayOutputStream bos = null;
						try {
							threadFile = new RandomAccessFile(info.savePath + ".tmp", "rwd");
							// Writing starts at the resume offset, so earlier bytes in the .tmp
							// file are kept.
							threadFile.seek(rangeStart);
							int templen = 0;
							bos = new ByteArrayOutputStream();
							int len = 0;
							while ((len = is.read(tempBuffer, 0, GlobalConfig.bufferSize)) != -1) {
								if (!running) {
									break;
								}
								bos.write(tempBuffer, 0, len);
								// Counted per read, before the batch reaches the file; the value
								// in the database advances only at flushes.
								info.downloadedSize += len;
								templen = templen + len;
								// flush the buffered bytes and record progress every 160 KB
								if (templen >= 160 * 1024) {
									onChunkSaved();
									threadFile.write(bos.toByteArray());
									bos.reset();
									templen = 0;
									DatabaseManager.getInstance(context).updateProgress(info.getDownloadId(), info.downloadedSize, 2);
									// The percent is computed in long before the int cast; for
									// example, 163840 of 655360 bytes gives 25.
									task.notifyProgress((int) (info.downloadedSize * 100 / info.totalSize));
								}
							}
							// Writes the remainder whether the loop ended at the end of the stream
							// or because running was cleared.
							threadFile.write(bos.toByteArray());
							
							// Only a full transfer publishes the file: rename from .tmp, unpack
							// through saveFont, then send the finished message. A stopped transfer
							// leaves the .tmp file for the next resume.
							if (info.downloadedSize >= info.totalSize) {
								File file = new File(info.savePath + ".tmp");
								file.renameTo(new File(info.savePath));
								saveFont(info.getFont());
								onChunkSaved();
								notifyFinished();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Bytes read but not yet flushed are written before the error goes
							// out, so the .tmp file holds them too.
							if (threadFile != null && bos != null) {
								try {
									threadFile.write(bos.toByteArray());
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							task.notifyError(e.getMessage());
						} finally {
							if (threadFile != null) {
								try {
									threadFile.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (tempBuffer != null) {
									tempBuffer = null;
							}
						}
					}
			}			
		}, true);
		} catch (HttpException e) {
			e.printStackTrace();
			task.notifyError(e.getMessage());
		}
	}
	
	/**
	 * Throws when external storage is not mounted or path is null; otherwise it creates the folder
	 * before the last slash. A path with no slash throws from substring, and the caller reports
	 * that as an error as well.
	 */
	public void createDirectory(String path) throws Exception {
		boolean SDCardIsExist = DownloadUtils.isSdCardMounted();
		if (!SDCardIsExist) {//判断SD卡是否存在
		    throw new Exception("SDcard not exists"); 
		} 
		if(path == null) {
			throw new Exception("path is null"); 
		}
		String s = path.substring(0, path.lastIndexOf("/"));
		File downloaddir = new File(s); 
		if (!downloaddir.exists()) {
			downloaddir.mkdirs();
		}
	}
	
	public void notifyFinished() {
		task.notifyFinished();
	}
	
	private void onChunkSaved() {
		
	}

	/**
	 * Unpacks the downloaded file into Constant.fontDir under the MD5 of the font's download URL,
	 * with font paths ending in -zh.ttf and -en.ttf and metadata written to a .meta JSON file.
	 * Exceptions are printed, not passed to the caller.
	 */
	public void saveFont(Font font) {
		try {
			String folder = Constant.fontDir;
			if(font != null) {
				String fileName =  MD5Util.getMD5(font.getDownloadUrl());
				String apkFile = info.savePath;
				File t = new File(apkFile);
				InputStream is = null;
				long size = 0;
				try {
					is = new FileInputStream(t);
					size = is.available();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(is != null) {
						is.close();
					}
				}
				
				// An unreadable file, or one where available() gives 0, leaves the font unchanged
				// and extracts nothing.
				if(size == 0) {
					return;
				}
				
				font.setApkPath(apkFile);
				font.setZhLocalPath(folder + fileName + "-zh.ttf");
				font.setEnLocalPath(folder + fileName + "-en.ttf");
				font.setDownloadTime(System.currentTimeMillis());
				FileUtil.extractFonts(apkFile, folder, fileName);
				JsonUtil.saveFontJson(font, folder + fileName + ".meta");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
