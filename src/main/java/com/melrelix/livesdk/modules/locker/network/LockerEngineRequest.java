/*
 * Pooled network request that sends a locker engine type and version to the launcher Thrift
 * service and reports the outcome on the EventCenter bus. process() builds a client from the
 * inherited protocol, calls getNewLockerEngine with the user info, converts the reply and posts a
 * LockerEngineResultEvent tagged for the caller. A null reply or a Thrift failure posts the same
 * event with a null engine, while any other exception goes through onError and posts an
 * EmptyResultEvent instead.
 */
package com.melrelix.livesdk.modules.locker.network;

import android.content.Context;

import com.melrelix.livesdk.commons.ApplicationContext;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLockerEnginReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLockerEngine;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.CallResult;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.locker.model.LockerEngine;
import com.melrelix.livesdk.modules.locker.model.LockerEngineConverter;

import org.apache.thrift.TException;

public class LockerEngineRequest extends DefaultPoolRequest {
	private static final Logger logger = LoggerFactory.getLogger("Locker");

	private int type;
	private int version;
	private Context context;

	public LockerEngineRequest(int type, int version, Object tag) {
		this.type = type;
		this.version = version;
		// The context is captured at construction and used later by the converter to resolve
		// storage paths.
		this.context = ApplicationContext.getContext();
		setTag(tag);
	}

	@Override
	protected int getRequestType() {
		return 41;
	}

	@Override
	protected void process() {
		try {
			// A fresh client is built on every run; getProtocol and getUserInfo come from
			// DefaultPoolRequest.
			TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
			TLockerEnginReq req = new TLockerEnginReq();
			req.setType(type);
			req.setVersion(version);
			TLockerEngine response = client.getNewLockerEngine(getUserInfo(), req);
			if (response != null) {
				LockerEngine engine = LockerEngineConverter.convert(context, response);
				LockerEngineResultEvent event = new LockerEngineResultEvent(engine, getTag());
				EventCenter.getInstance().post(event);
			} else {
				EventCenter.getInstance().post(new LockerEngineResultEvent(null, getTag()));
			}
		} catch (TException e1) {
			logger.error(e1);
			EventCenter.getInstance().post(new LockerEngineResultEvent(null, getTag()));
		} catch (Exception e2) {
			logger.error(e2);
			onError();
		}
	}

	@Override
	protected void onError() {
		EventCenter.getInstance().post(new EmptyResultEvent(getTag()));
	}

	/**
	 * Carries the converted engine, or null when the server returned nothing or the call failed;
	 * the tag links it to the caller that submitted the request.
	 */
	public static class LockerEngineResultEvent extends CallResult {
		private LockerEngine engine;

		public LockerEngineResultEvent(LockerEngine engine, Object tag) {
			this.engine = engine;
			setTag(tag);
		}

		public LockerEngine getEngine() {
			return engine;
		}
	}

	/**
	 * Carries only the tag and is posted when process() hits an unexpected exception.
	 */
	public static class EmptyResultEvent extends CallResult {
		public EmptyResultEvent(Object tag) {
			setTag(tag);
		}
	}
}
