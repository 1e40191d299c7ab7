package com.milarix.uiengine.utils;

/**
 * Runtime error thrown by the engine.
 */
public class EngineException extends RuntimeException {

	public EngineException(String message) {
		super(message);
	}

	public EngineException(String message, Throwable cause) {
		super(message, cause);
	}
}
