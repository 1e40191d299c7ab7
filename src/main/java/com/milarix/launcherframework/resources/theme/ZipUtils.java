/*
 * Static helpers for reading theme archives with java.util.zip: fetching one entry as a stream or
 * a byte array, testing whether an entry is a directory, and unpacking a whole archive into a
 * sibling directory named after it. Errors are printed and reported as null or false rather than
 * thrown. The methods taking a path open their own ZipFile, while those taking a ZipFile leave
 * opening and closing to the caller; openEntryStream hands ownership of its ZipFile to the stream
 * it returns.
 */
package com.milarix.launcherframework.resources.theme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * 通过zip文件，entry的名称获取一个InputStream
     */
    public static InputStream getEntryStream(ZipFile zipFile, String entryName) {
        InputStream inputStream = null;
        ZipEntry targetEntry = zipFile.getEntry(entryName);
        if (targetEntry != null && !targetEntry.isDirectory()) {
            int entrySize = (int) targetEntry.getSize();
            // Unlike getEntryInputStream, an entry whose size is zero or unknown (getSize returns
            // -1) also yields null; the caller owns the returned stream and must keep the ZipFile
            // open while reading it.
            if (entrySize > 0) {
                try {
                    inputStream = zipFile.getInputStream(targetEntry);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return inputStream;
    }

    /**
     * 读取zip文件中一个文件的字节内容
     */
    public static byte[] readEntryBytes(ZipFile zipFile, String entryName) {
        byte[] resultBytes = null;
        ZipEntry targetEntry = zipFile.getEntry(entryName);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        if (targetEntry != null && !targetEntry.isDirectory()) {
            try {
                inputStream = zipFile.getInputStream(targetEntry);
                // Copies in 8 KB chunks until read returns -1, so entries of unknown size are
                // still read fully; the result is null for a missing or directory entry or after
                // an IOException.
                int readLength = 0;
                byte[] entryBuffer = new byte[8 * 1024];
                while ((readLength = inputStream.read(entryBuffer, 0, entryBuffer.length)) != -1) {
                    byteArrayOutputStream.write(entryBuffer, 0, readLength);
                }
                byteArrayOutputStream.flush();
                resultBytes = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return resultBytes;
    }

    /**
     * 判断zip文件中的一个entry是否是文件夹
     */
    public static boolean isDirectoryEntry(String zipPath, String entryName) {

        boolean isDirectory = false;
        File zipFile = new File(zipPath);
        // The archive is opened and closed on each call; a missing archive, a missing entry or a
        // read failure all give false.
        if (zipFile.exists()) {
            ZipFile zipObj = null;
            try {
                zipObj = new ZipFile(zipFile);
                ZipEntry zipEntry = zipObj.getEntry(entryName);
                if (zipEntry != null) {
                    isDirectory = zipEntry.isDirectory();
                }
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipObj != null) {
                    try {
                        zipObj.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isDirectory;
    }

    public static void extractZip(String zipPath) {
        //extract to the dir of zipPath
        File zipFile = new File(zipPath);
        ZipFile zipObj = null;
        try {
            zipObj = new ZipFile(zipFile);

            // The target directory is the zip path cut at the first dot of its last name segment,
            // e.g. /data/themes/blue.v2.zip gives /data/themes/blue.
            int endIndex = zipPath.indexOf(".", zipPath.lastIndexOf("/") + 1);
            String dir = zipPath.substring(0, endIndex);

            File destDir = new File(dir+"/");
            // Any earlier extraction at that path is removed first, so the directory ends up
            // holding only this archive's entries.
            if (destDir.exists()) {
                deleteRecursively(destDir);
            }
            destDir.mkdir();

            Enumeration<ZipEntry> zipObjEntries = (Enumeration<ZipEntry>) zipObj.entries();
            while (zipObjEntries.hasMoreElements()) {
                ZipEntry entry = zipObjEntries.nextElement();
                String entryName = new String(entry.getName());
                // Entries whose names resolve outside destDir after canonicalisation, such as
                // ../x, are skipped.
                if (!isInsideDir(destDir, entryName)) {
                    continue;
                }

                // create the parent dir first
                String parameters[] = entryName.split("\\/");
                String parDirPath = destDir.getAbsolutePath();
                for (int v = 0; v < parameters.length; v++) {
                    // At the last segment, a name ending in / is a directory entry: it is created
                    // and the loop ends. Any other name falls through to the file copy below,
                    // whose parent directories now exist.
                    if (v == parameters.length -1) {
                        if (entryName.endsWith("/")) {
                            createDirectory(destDir.getAbsolutePath() + "/" + entryName);
                            break;
                        }
                    } else {
                        parDirPath = parDirPath + "/" + parameters[v] + "/";
                        createDirectory(parDirPath);
                        continue;
                    }

                    // A failure on one entry is printed and extraction continues with the next
                    // entry.
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = zipObj.getInputStream(entry);
                        out = new FileOutputStream(new File(destDir.getAbsolutePath() + "/" + entryName));

                        int readLen = 0;
                        byte[] entryBuffer = new byte[8 * 1024];
                        while ((readLen = in.read(entryBuffer, 0, entryBuffer.length)) != -1) {
                            out.write(entryBuffer, 0, readLen);
                        }
                        out.flush();
                    } catch (IOException exception){
                        exception.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipObj != null) {
                try {
                    zipObj.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isInsideDir(File dir, String entryName) {
        try {
            String basePath = dir.getCanonicalPath();
            String targetPath = new File(dir, entryName).getCanonicalPath();
            // Requiring basePath plus the separator, rather than a bare prefix, keeps a sibling
            // such as /x/themeA from passing for /x/theme; a path that cannot be canonicalised
            // counts as outside.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file, so files are deleted directly, while
        // directories are emptied child-first because a directory must be empty before it can be
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Creates only the final path level and does nothing if something already exists there.
     */
    static void createDirectory(String path){
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdir();
        }
    }

    /**
     * When the entry exists, the returned stream wraps it so that closing the stream also closes
     * the ZipFile, and callers must close it. When the entry is missing or is a directory, the
     * archive is closed at once and null is returned. A ZipException for an unreadable archive
     * also gives null, with nothing printed.
     */
    public static InputStream openEntryStream(String zipPath, String entryName) {
        InputStream inputStream = null;
        File zipFile = new File(zipPath);
        ZipFile zObj = null;
        try {
            zObj = new ZipFile(zipFile);
            inputStream = getEntryInputStream(zObj, entryName);
            if (inputStream == null) {
                zObj.close();
            } else {
                final ZipFile openedZip = zObj;
                inputStream = new FilterInputStream(inputStream) {
                    @Override
                    public void close() throws IOException {
                        try {
                            super.close();
                        } finally {
                            openedZip.close();
                        }
                    }
                };
            }
        } catch (ZipException e) {
            inputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Same lookup as getEntryStream but without the size check, so empty entries and entries of
     * unknown size still yield a stream; the ZipFile must stay open while it is read.
     */
    public static InputStream getEntryInputStream(ZipFile zipFile, String entryName) {
        InputStream inputStream = null;
        ZipEntry targetEntry = zipFile.getEntry(entryName);
        if (targetEntry != null && !targetEntry.isDirectory()) {
            try {
                inputStream = zipFile.getInputStream(targetEntry);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return inputStream;
    }

}
