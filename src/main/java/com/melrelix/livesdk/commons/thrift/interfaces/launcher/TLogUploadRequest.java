package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.nio.ByteBuffer;

import org.apache.thrift.TBaseHelper;

public class TLogUploadRequest {

    @Index(1)
    public String logType;
    @Index(2)
    public ByteBuffer byteStream;

    /**
     * @return the logType
     */
    public String getLogType() {
        return logType;
    }

    /**
     * @param logType the logType to set
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

	/**
	 * @return the byteStream
	 */
	public byte[] getByteStream() {
		// Reading replaces the stored buffer with the result of TBaseHelper.rightSize, so each call changes
		// byteStream. A null result makes this getter return null.
		this.setByteStream(TBaseHelper.rightSize(byteStream));
		// array() returns the whole backing array, ignoring position and limit. It throws for a
		// read-only or direct buffer.
		return byteStream == null ? null : byteStream.array();
	}

	/**
	 * @param byteStream the byteStream to set
	 */
	public void setByteStream(byte[] byteStream) {
		// ByteBuffer.wrap shares the array without copying and throws NullPointerException on
		// null.
		this.setByteStream(ByteBuffer.wrap(byteStream));
	}

	public void setByteStream(ByteBuffer byteStream) {
		this.byteStream = byteStream;
	}
}
