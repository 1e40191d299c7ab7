/*
 * Downloads one URL to a file on external storage and reports to a Handler by message code. Code 1
 * comes from the prechecks, carrying an exception when one fails and empty when both pass. Code 4
 * marks progress, 2 marks completion with the path in obj, and 3 marks errors with the exception.
 * The response callback streams the body into the file in 160 KB batches, and every exit path
 * removes the URL from DownloadFileManager's map.
 */
package com.torberio.fontsdk.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.torberio.fontsdk.http.HttpRequestService;
import com.torberio.fontsdk.GlobalConfig;
import com.torberio.fontsdk.util.MD5Util;
import com.torberio.fontsdk.util.NetworkTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpException;

public class DownloadFileThread extends Thread {

    private String url;
    private ICallback callback;
    /**
     * Set from the response's reported length before reading; it is compared with the byte count
     * to decide completion.
     */
    private long totalSize;
    private String savePath;
    private Context context;
    private Handler handler;
    /**
     * Updated only at each 160 KB flush, so it can lag the bytes already read by up to one batch.
     */
    private long downloadedSize;

    /**
     * Invoked on the download thread after the code 2 message, with the final save path.
     */
    public interface ICallback {
        public void onDownloadComplete(String path);
    }

    @Override 
    public void run() {
        // Sent with what=1 and an exception in obj. Execution stops here.
        if (NetworkTools.getNetworkType(context) == -1) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new Exception("");
            handler.sendMessage(msg);
            DownloadFileManager.getInstance(context).removeDownloadThread(url);
            return;
        }
        // Checked after the network, so a missing connection is reported first; both failures put
        // their exception in obj.
        if (!DownloadUtils.isSdCardMounted()) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new RuntimeException("SDCard can not use");
            handler.sendMessage(msg);
            DownloadFileManager.getInstance(context).removeDownloadThread(url);
            return;
        }
        // Both checks passed, so the same code 1 goes out without an exception object.
        handler.sendEmptyMessage(1);

        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            headers.put("Accept-Language", "zh-CN");
            headers.put("Charset", "UTF-8");
            headers.put("Connection", "Keep-Alive");

            HttpRequestService httpService = new HttpRequestService(context);
            // File errors inside this listener are reported as code 3 rather than thrown, so only
            // HttpException reaches the outer catch.
            httpService.download(url, headers, new HttpRequestService.OnFileDownload() {
                @Override
                public void onResponse(InputStream is, long totalSize, Header encoding, String newURL) {
                    try {
                        // Fills in a default savePath when none is set, so it must run before the
                        // file is opened. On failure, code 3 is sent and execution continues to
                        // the write.
                        createSaveDir();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = e;
                        handler.sendMessage(msg);
                    }
                    RandomAccessFile threadFile = null;
                    DownloadFileThread.this.totalSize = totalSize;
                    // A null stream sends no message; only the deregistration in run's finally
                    // follows.
                    if (is != null) {
                        long currersize = 0;
                        ByteArrayOutputStream bos = null;
                        byte[] tempBuffer = new byte[GlobalConfig.bufferSize];
                        try {
                            long templen = 0;
                            // Mode rwd writes content synchronously to storage. Writing starts at
                            // offset 0, overwriting any earlier bytes at the same positions.
                            threadFile = new RandomAccessFile(savePath, "rwd");
                            bos = new ByteArrayOutputStream();
                            for (int len = 0; (len = is.read(tempBuffer, 0, GlobalConfig.bufferSize)) != -1;) {
                                bos.write(tempBuffer, 0, len);
                                currersize += len;
                                templen = templen + len;
                                // flush the buffered bytes to the file every 160 KB
                                if (templen >= 160 * 1024) {
                                    threadFile.write(bos.toByteArray());
                                    bos.reset();
                                    templen = 0;
                                    downloadedSize = currersize;
                                    Message msg = new Message();
                                    msg.what = 4;
                                    handler.sendEmptyMessage(4);
                                }
                            }
                            // Writes the remainder left below 160 KB. For example, with a 400 KB
                            // body and reads landing exactly on 160 KB, two batches flush in the
                            // loop and the last 80 KB is written here.
                            threadFile.write(bos.toByteArray());
                            // A totalSize of 0 makes any body count as complete. A body shorter
                            // than totalSize ends with neither a code 2 nor a code 3 message.
                            if (currersize >= totalSize) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = savePath;
                                handler.sendMessage(msg);
                                callback.onDownloadComplete(savePath);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = e;
                            handler.sendMessage(msg);
                        } catch (IOException e) {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = e;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                        } finally {
                            // Closes the file and the buffer whether or not writing failed; close
                            // errors are only printed.
                            try {
                                if (threadFile != null) {
                                    threadFile.close();
                                }
                                if (bos != null) {
                                    bos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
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
            Message msg = new Message();
            msg.what = 3;
            msg.obj = e;
            handler.sendMessage(msg);
        } finally {
            // Runs whatever download does, so the URL leaves the manager's map on this path too.
            DownloadFileManager.getInstance(context).removeDownloadThread(url);
        }

    }

    /**
     * Without a savePath, defaults to /Download/ on external storage plus the MD5 of the URL. It
     * then creates the parent directory, taken as everything before the last slash.
     */
    public void createSaveDir() throws Exception {
        if (savePath == null || "".equals(savePath)) {
            savePath = Environment.getExternalStorageDirectory() + "/Download/" + MD5Util.getMD5(url);
        }
        String path = savePath.substring(0, savePath.lastIndexOf("/"));
        File downloaddir = new File(path); 
        if (!downloaddir.exists()) {
            downloaddir.mkdirs();
        }
    }

}
