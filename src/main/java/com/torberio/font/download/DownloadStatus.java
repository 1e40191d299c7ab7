/*
 * Declares an empty public class with no fields or methods.
 */
package com.torberio.font.download;

public class DownloadStatus {

}
