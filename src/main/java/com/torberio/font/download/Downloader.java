/*
 * Downloads one URL into a .tmp file using threads that each fetch an inclusive byte range with an
 * HTTP Range request, then renames the file to its save path. start runs prepareBlocks on an
 * AsyncTask: a fresh download probes the size and splits it into blocks, while saved blocks with
 * an existing temp file are reloaded as paused and then resumed by startBlocks. Threads persist
 * each block's progress and call updateStatus, which folds block states into info and posts
 * handler messages. The main-looper handler maps info's status to listener callbacks; status 5
 * starts finishDownload, which renames and runs finishTask.
 */
package com.torberio.font.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torberio.font.download.utils.DownloadFileUtil;
import com.common.android.logcat.Logger2;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
	private DownloadInfo info;
	private int threadCount = 1;
	private int priority = Thread.MIN_PRIORITY;

	private DownloadDb downloadDb;
	private DownloadBlockDao blockDao;
	private List<DownloadBlock> blocks = new ArrayList<DownloadBlock>();

	private volatile boolean running = false;

	private EndTask finishTask;
	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();
	/**
	 * Lets only the first status-5 dispatch start finishDownload; a failed finish resets it. While
	 * set, start does nothing, including after a successful finish.
	 */
	private boolean finishing=false;

	private Handler handler;

	/**
	 * Runs on the main looper. what 100 targets only the listener in obj; any other what goes to
	 * all listeners. The callback follows info's status at dispatch time, not the message.
	 */
	class DownloaderHandler extends Handler {

		public DownloaderHandler(Looper looper) {
			super(looper);
		}

		private void dispatchToListener(Message msg, DownloadListener listener) {
			if (listener != null) {
					// status: 0 created, 1 waiting, 2 downloading, 3 paused,
					// 4 cancelled, 5 finishing, 6 failed
					switch (info.getStatus()) {
					case 4:
						clearState();
						listener.onCancelled(Downloader.this, info);
						break;
					case 3:
						listener.onPaused(Downloader.this, info);
						break;
					case 5:
						// Every listener gets a status-5 dispatch but only the first starts
						// finishDownload, so that listener alone hears of a failed finish, while
						// success reaches all listeners.
						if (!finishing ) {
							finishing=true;
							finishDownload(listener);
						}
						break;
					case 2:
						listener.onDownloading(info);
						break;
					case 1:
						listener.onWaiting(info);
						break;
					case 0:
						listener.onCreated(info);
						break;
					case 6:
						clearState();
						// msg.what becomes the failure code: start sends 3 when preparation fails
						// or the size is not positive, and a thread sends 4 after an exception.
						listener.onFailed(Downloader.this, info, msg.what);
						break;
					}

			}
		}

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what ==100) {
				dispatchToListener(msg, (DownloadListener)msg.obj);
			} else {
				Logger2.debug("dispatchMessage listeners size is " + listeners.size());
				for (int i = 0; i < listeners.size(); i++) {
					dispatchToListener(msg, listeners.get(i));
				}
			}
		}

	}

	class DownloadThread extends Thread {
		private DownloadBlock block;

		public DownloadThread(DownloadBlock downloadInfo) {
			this.block = downloadInfo;
		}

		@Override
		public void run() {
			InputStream is = null;
			RandomAccessFile threadfile = null;
			HttpURLConnection conn = null;

			try {
				URL url = new URL(block.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				if (!DownloadFileUtil.isFileExists(info.getTempPath())) {
					block.setCompleteSize(0);
				}
				// Requests only bytes not yet written. Example: start 0, end 999 and 400 done
				// gives bytes=400-999, and the file seeks to 400.
				conn.setRequestProperty("Range",
						"bytes=" + (block.getStartPosition() + block.getCompleteSize()) + "-"
								+ block.getEndPosition());
				threadfile = new RandomAccessFile(info.getTempPath(), "rwd");
				threadfile.seek(block.getStartPosition() + block.getCompleteSize());
				is = conn.getInputStream();
				byte[] buffer = new byte[1024 * 100];
				int length = 0;

				while (((length = is.read(buffer)) != -1) && Downloader.this.info.getStatus() < 3 && running) {
					threadfile.write(buffer, 0, length);
					block.setCompleteSize(block.getCompleteSize() + length);
					block.setStatus(2);
					// Marks the block finishing once completeSize reaches its end - start + 1
					// bytes. Reading still continues until the stream ends.
					if (block.getCompleteSize() >= block.getEndPosition() - block.getStartPosition() + 1) {
						block.setStatus(5);
					}
					blockDao.updateBlock(block);
					// While the download is at 2 each chunk refreshes the overall status; once the
					// last block reaches 5 info becomes 5, which ends every read loop and triggers
					// the finish.
					if (info.getStatus() == 2) {
						updateStatus();
						
					}
					Thread.sleep(10);
				}
			} catch (Exception e) {
				Logger2.debug(String.valueOf(e.getLocalizedMessage()));
				e.printStackTrace();
				// Any exception, an interrupted sleep included, wipes saved state and the temp
				// file, so the next start begins from byte zero.
				clearState();
				
				if (info.getStatus() != 6) {
					info.setStatus(6);
					handler.sendEmptyMessage(4);
				}
			} finally {
				// The block's progress is saved on every exit from the thread. A block left at 2 is
				// saved as paused (3) so a later start gives it a new thread.
				if (block.getStatus() == 2) {
					block.setStatus(3);
				}
				blockDao.updateBlock(block);
				try {
					if (is != null) {
						is.close();
					}
					if (threadfile != null) {
						threadfile.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
	}

	/**
	 * fileSize -1 from the two-argument form means unknown until prepareFile reads Content-Length.
	 * The handler is bound to the main looper whichever thread builds this.
	 */
	Downloader(String urlStr, String saveFilePath, int threadCount, int fileSize) {
		this.info = new DownloadInfo(fileSize, 0, urlStr, saveFilePath, 0);
		this.threadCount = threadCount;
		this.handler = new DownloaderHandler(Looper.getMainLooper());

		blockDao = DownloadBlockDao.getInstance();

		downloadDb = DownloadDb.getInstance();
	}

	Downloader(String urlStr, String saveFilePath) {
		this(urlStr, saveFilePath, 1, -1);
	}


	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * If the save file already exists the temp file is just deleted and the finish counts as
	 * success; otherwise success is the rename's result. Success clears saved state and runs
	 * finishTask in the background, then every listener gets onCompleted; failure clears finishing
	 * and reports code 5 only to the listener passed in.
	 */
	private void finishDownload(final DownloadListener listener) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				try {
					File tempFile = new File(info.getTempPath());
					File newFile = new File(info.getSavePath());
					boolean success = false;
					if (newFile.exists()) {
						if(tempFile.exists()) {
							tempFile.delete();
						}
						success = true;
					} else {
						success = tempFile.renameTo(newFile);
					}
					if (success) {
						clearState();
						if (finishTask != null) {
							finishTask.run();
						}
					}
					
					return success;
				} catch (Exception e) {
					Logger2.debug("Exception is " + e.toString());
					return false;
				}

			}

			@Override
			protected void onPostExecute(Boolean result) {
				Logger2.debug("onPostExecute is " + result);
				if (result) {
					for (int i = 0; i < listeners.size(); i++) {
						listeners.get(i).onCompleted(Downloader.this, info);
					}
				} else {
					finishing=false;
					listener.onFailed(Downloader.this, info, 0x05);
				}
			}

		}.execute();
	}

	/**
	 * Null and duplicates are ignored; a new listener is sent a callback for the current status
	 * right away, so adding one at status 5 can start the finish.
	 */
	public void addListener(DownloadListener listener) {
		if (listener != null) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
				postToListener(listener);
			}
		}
	}

	public DownloadInfo getInfo() {
		return info;
	}

	//can be used to check if a font has downloaded
	private boolean isDownloaded() {
		File downloadedFile = new File(info.getSavePath());
		return downloadedFile.exists();
	}

	/**
	 * Runs off the main thread. A fresh start sizes the file and cuts it into threadCount blocks,
	 * the last taking the remainder: size 1000 with 3 threads gives 0-332, 333-665 and 666-999. A
	 * resume rebuilds fileSize and completeSize from the saved blocks and marks blocks stuck at 2
	 * as paused. Returns false only if prepareFile fails.
	 */
	private boolean prepareBlocks() {
		blocks.clear();
		if (checkResumable()) {

			if (!prepareFile()) {
				return false;
			}
			int block = info.getFileSize() / this.threadCount;
			for (int i = 0; i < threadCount - 1; i++) {
				int startPosition = i * block;
				int endPosition = (i + 1) * block - 1;

				int completeSize = 0;

				DownloadBlock blockInfo = new DownloadBlock(i, startPosition, endPosition,
						completeSize, info.getUrl(), 0, info.getTempPath());
				blocks.add(blockInfo);
			}
			int endPosition = (threadCount - 1) * block;
			DownloadBlock blockInfo = new DownloadBlock(threadCount - 1, endPosition,
					info.getFileSize() - 1, 0, info.getUrl(), 0,
					info.getTempPath());
			blocks.add(blockInfo);

			blockDao.saveBlocks(blocks);
			downloadDb.saveInfo(info);
			updateStatus();
		} else {
			if (info == null || blocks.size() < 1) {
				blocks.addAll(blockDao.loadBlocks(info.getUrl()));
				int complete = 0;
				info.setFileSize(0);
				for (DownloadBlock block : blocks) {

					info.setFileSize(info.getFileSize() + block.getEndPosition() - block.getStartPosition() + 1);
					complete += block.getCompleteSize();
					if (block.getStatus() == 2) {
						block.setStatus(3);
						blockDao.updateBlock(block);
					}
				}
				info.setCompleteSize(complete);
				info.setStatus(3);
			}
		}
		return true;
	}

	/**
	 * Reads Content-Length with identity encoding so it counts raw bytes, creates the temp file
	 * and, for a positive length, pre-sizes it so each block can seek to its offset. Any exception
	 * returns false.
	 */
	private boolean prepareFile() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(info.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept-Encoding", "identity");
			info.setFileSize(conn.getContentLength());
			File file = new File(info.getTempPath());

			DownloadFileUtil.createFile(file);

			if (info.getFileSize() > 0) {
				RandomAccessFile randOut = new RandomAccessFile(file, "rwd");
				try {
					randOut.setLength(info.getFileSize());
				} finally {
					randOut.close();
				}

			}

			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return true;
	}

	/**
	 * True means start from scratch: with no saved blocks a stale temp file is deleted, and with
	 * saved blocks but no temp file all saved state is wiped. False means both exist and can be
	 * resumed.
	 */
	private boolean checkResumable() {
		boolean inDB = blockDao.hasBlocks(info.getUrl());
		boolean restart = false;
		File tempFile = new File(info.getTempPath());
		if (!inDB) {
			if (tempFile.exists()) {
				tempFile.delete();
			}
			restart = true;
		} else {
			if (!tempFile.exists()) {
				clearState();

				restart = true;
			}
		}

		return restart;
	}
	

	private synchronized void clearState() {
		blocks.clear();
		downloadDb.deleteInfo(info);
		blockDao.deleteBlocks(info.getUrl());
		DownloadFileUtil.deleteFile(info.getTempPath());
		running = false;
	}

	/**
	 * Does nothing while finishing. An existing save file skips the download: status 5 with sizes
	 * from that file goes to listeners, which triggers finishDownload. Otherwise the first call
	 * prepares blocks in the background before starting threads, and a later call while running
	 * only restarts blocks not at 2 or 5.
	 */
	synchronized void start() {
		if (!finishing) {
			if (isDownloaded()) {
				File file = new File(info.getSavePath()); 
				
				info.setStatus(5);
					info.setFileSize((int) file.length());
					info.setCompleteSize(info.getFileSize());
				notifyProgress();
							
			} else {
				if (!running) {
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... params) {
							return prepareBlocks();
						}
	
						@Override
						protected void onPostExecute(Boolean result) {
							if (result) {
								if (info.getFileSize() <= 0) {
									info.setStatus(6);
									handler.sendEmptyMessage(3);
								} else {
									running = true;
									startBlocks();
								}
							} else {
								info.setStatus(6);
								handler.sendEmptyMessage(3);
							}
						}
					}.execute();
				} else {
					startBlocks();
				}
			}
		}
	}

	/**
	 * Blocks still at 0 are saved as waiting (1). Every block not at 2 or 5 gets a new thread.
	 */
	private synchronized void startBlocks() {
		try {
			for (DownloadBlock block : blocks) {
				if (block.getStatus() == 0) {
					block.setStatus(1);
					blockDao.updateBlock(block);
				}
				
				info.setStatus(2);
				if (block.getStatus() != 2 && block.getStatus() != 5) {
					block.setStatus(2);
					
					Thread thread = new DownloadThread(block);
					thread.setPriority(priority);
					thread.start();
				}

			}
			updateStatus();
		} catch (Exception e) {
		}
	}

	public void postToListener(DownloadListener listener) {
		if (listener != null) {
			Message msg = Message.obtain();
			msg.what = 100;
			msg.obj = listener;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(0);
		}
	}
	
	public void  notifyProgress() {
		postToListener(null);
	}


	/**
	 * Folds block statuses into info's: the first block at 6, 4 or 2 decides, otherwise the last
	 * block does, so [5,2,3] gives 2, [5,3] gives 3 and [5,5] gives 5. It only re-notifies when
	 * already at 5, and does nothing with no blocks or when paused or cancelled. Below 4 it sums
	 * progress with throttled messages; at 4 or more it always posts one.
	 */
	private synchronized void updateStatus() {
		if (info.getStatus() == 5) {
			notifyProgress();
			return;
		}
		if (blocks.size() < 1) {
			return;
		}
		if (info.getStatus() == 3 || info.getStatus() == 4) {
			return;
		}

		int status = blocks.get(0).getStatus();
		for (DownloadBlock block : blocks) {
			status = block.getStatus();
			if (block.getStatus() == 6
					|| block.getStatus() == 4
					|| block.getStatus() == 2)
				break;
		}
		
		info.setStatus(status);
		
		if (info.getStatus() < 4) {
			int complete = 0;
			for (DownloadBlock block : blocks) {
				complete += block.getCompleteSize();
			}
			info.setCompleteSize(complete);
			

			// Example: last message at 204800 bytes and now 307300: the gap 102500 exceeds 102400,
			// so a message goes out and 307300 becomes the mark.
			if (info.getCompleteSize() - info.getLastCompleteSize() > 100*1024) {
				info.setLastCompleteSize(info.getCompleteSize());
				handler.sendEmptyMessage(0);
			}

		} else {
			handler.sendEmptyMessage(0);
		}
	}
}
