/*
 * Abstract Runnable that Downloader runs in the background after a successful finish.
 */
package com.torberio.font.download;

public abstract class EndTask implements Runnable {
}
