/*
 * Implements all six IoServiceListener callbacks as empty methods, so a subclass overrides only
 * the ones it needs. Each declares throws Exception, as the interface does, yet does nothing here.
 */
package com.android.jietian.seaeasily.http.listener;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * MINA 连接服务监听的空实现，AisClient 只覆写 sessionDestroyed 以便断线重连
 */
public class SessionDestroyListener implements IoServiceListener {

	@Override
	public void serviceActivated(IoService service) throws Exception {
	}

	@Override
	public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
	}

	@Override
	public void serviceDeactivated(IoService service) throws Exception {
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
	}

	/**
	 * Empty here; a subclass that reconnects after a lost session puts that logic in its override.
	 */
	@Override
	public void sessionDestroyed(IoSession session) throws Exception {
	}
}
