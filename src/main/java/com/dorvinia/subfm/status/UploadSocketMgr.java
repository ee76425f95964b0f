package com.dorvinia.subfm.status;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.TimeUtils;
import com.dorvinia.subfm.coreservices.AppServices;
import com.dorvinia.subfm.net.connection.AddressPool;
import com.dorvinia.subfm.net.connection.IpAddress;
import com.dorvinia.subfm.net.connection.RequestPacket;
import com.dorvinia.subfm.net.connection.ResponsePacket;
import com.dorvinia.subfm.net.connection.SocketValidator;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

import junit.framework.Assert;

/**
 * Lazily created singleton that owns the single upload socket. connectAny walks the AddressPool's
 * addresses, resolving the host by DNS when the pool is empty, and tries each address up to three
 * times with growing timeouts and a validator. ensureConnected and sendRequest connect on demand.
 * sendRequest writes one framed request and optionally reads one response, reporting failures
 * through the dispatcher and closing the socket.
 */
public class UploadSocketMgr {

	private static final SocketValidator noopValidator = new NoopSocketValidator();

	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile UploadSocketMgr instance = null;
	private IpAddress currentAddr;
	private DnsValidator dnsValidator;

	/**
	 * deny to new instances
	 */
	private UploadSocketMgr() {
		addrResolver = new AddressPool(LizhiFMApplication.instance.uploadHost,
				new int[] { LizhiFMApplication.instance.uploadPort }, new EmptyAddressResolver(this));
		dnsValidator = new DnsValidator(this, (byte) 0);
	}

	AddressPool addrResolver;
	private Socket socket;

	/**
	 * get singleton instance;
	 * 
	 * @return a singleton instance
	 */
	public static UploadSocketMgr getInstance() {
		if (instance == null) {
			synchronized (UploadSocketMgr.class) {
				if (instance == null) {
					instance = new UploadSocketMgr();
				}
			}
		}
		return instance;
	}

	/**
	 * 尝试连接上传分流器
	 * @return 1-连接成功 3-所有ip都连接失败 4-dns失败
	 */
	private int connectAny() throws IOException {
		IpAddress addrs[] = null;
		UploadStats st = null;
		long ts1;

		// Only continue restart repeats this loop, starting over with fresh stats; every other
		// path ends in a return.
		restart:
		do {
			st = new UploadStats();
			st.startTime = (int) TimeUtils.seconds();

			boolean ipListFromDns = false;
			// DNS is queried only when the pool is empty, and 4 is returned if that yields
			// nothing. A list fresh from DNS is checked with dnsValidator; otherwise the noop
			// validator is used.
			if (!addrResolver.hasIps()) {
				// resolve from dns
				IpAddress[] ipList = IpAddress.resolve(addrResolver.host,
						addrResolver.ports);
				addrResolver.loadIps(ipList);

				if (addrResolver.hasIps()) {
					ipListFromDns = true;
				}else{
					return 4;
				}
			}

			addrs = addrResolver.getIps();

			int timeout = 0;
			long ret = -1L;
			ts1 = TimeUtils.ticks();

			for (int addrIndex = 0; addrIndex < addrs.length; addrIndex++) {
				currentAddr = addrs[addrIndex];
				addrResolver.advance();

				for (int retry = 1; retry <= 3; retry++) {
					socket = new Socket();
					// Timeouts grow linearly per retry: with a timeoutMs of 5000, the three tries
					// wait 5000, 10000 and 15000 ms.
					timeout = retry * addrResolver.timeoutMs;

					SocketValidator validator = ipListFromDns ? dnsValidator : noopValidator;

					ret = connect(currentAddr, timeout, validator);
					if (ret == 0L) {
						// succ
						if (validator == dnsValidator) {
							Logger.info("reset dns ip list from query dns exception");
							addrResolver.ips.clear();
							addrResolver.loadIps(dnsValidator.resolvedAddresses);
							try {
								socket.shutdownInput();
								socket.shutdownOutput();
								socket.close();
							} catch (Exception ee) {}//NOPMD
							continue restart;
						}
						return 1;
					}

					// error
					Logger.error("connect failed");
					if (socket != null) {
						try {
							socket.shutdownInput();
							socket.shutdownOutput();
							socket.close();
						} catch (Exception ee) {}//NOPMD
						socket = null;
					}

					if (ret > 0) {
						try {
							Logger.info("connection retry span=%d", ret);
							Thread.sleep(ret);
						} catch (InterruptedException ee) {}//NOPMD
					}

					// ts1 is set once per pass and break leaves only the retry loop, so after 30 s
					// each remaining address gets one attempt instead of three.
					if (TimeUtils.ticksSince(ts1) > 30 * 1000) {//30s
						Logger.info("connecting too long, consider failed now");
						break;
					}
				}

				// Each address that failed all its tries is reported separately.
				if (ret != 0L) {
					st.address = currentAddr;
					st.retryCount = 0;
					st.errorCode = -1;
					st.stage = 1; //connect
					AppServices.getInstance().dispatcher.dispatch(10502, 0, currentAddr.toString(), st);
				}
			}
			
			return 3;
			
		} while(true);
	}

	// do a timeout connect
	private long connect(IpAddress addr, int timeout, SocketValidator validator) throws IOException {
		// Returns 0 on success and -1 on any connect, socket or validation failure; other
		// exceptions are rethrown after a gc request.
		long conSpan = (long) 0; // 链接间隙
		Assert.assertNotNull(socket);

		try {
			socket.setKeepAlive(true);
			Logger.debug("addr.getAddr() is %s,addr.getPort() is %d,timeout is %d",addr.host,addr.port,timeout);
			socket.connect(new InetSocketAddress(addr.host, addr.port),timeout);
			// A 30 s read timeout bounds the validator's reads. It is lifted to 0 only after
			// validation passes, so with no validator it stays at 30 s.
			socket.setSoTimeout(30000);

			if (validator == null) {
				Logger.warn("no connection validator set");
			} else if (!validator.validate(socket)) {
				Logger.error("s.validate failed, timeout=%d", timeout);
				conSpan = -1;
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
			} else {
				socket.setSoTimeout(0);
			}
		} catch (ConnectException e) {
			Logger.exceptionFormat(e,"timeout = %d",timeout);
			conSpan = -1;
		}catch (SocketException e) {
			Logger.exceptionFormat(e,"timeout = %d",timeout);
			conSpan = -1;
		} catch (IOException e) {
			Logger.exceptionFormat(e, "timeout = %d", timeout);
			conSpan = -1;
		} catch (Exception e) {
			Logger.exceptionFormat(e,"socket init error");
			System.gc();
			throw e;
		}

		return conSpan;
	}

	/**
	 * send request
	 * 
	 * @param req
	 * @return
	 * @throws IOException
	 */
	public final UploadRequest sendRequest(UploadStats stats, UploadRequest req) throws IOException {

		if (req.reqData == null || req.reqData.length <= 0) {
			throw new IllegalArgumentException("reqResp cannot be null or reqResp must be set req data.");
		}

		// connect if needed
		if (socket == null || !socket.isConnected()) {
			connectAny(); 
		}
		
		// still not connected
		if(socket == null || !socket.isConnected()){
			throw new ConnectException("can not connect the upload addr.");
		}

		socket.setSendBufferSize(4096);
		Logger.debug("UploadSocketMgr SendBufferSize:"+socket.getSendBufferSize());
		RequestPacket reqPkt = new RequestPacket(-1, req.cmd, req.reqData, req.needResponse);
		
		try {
			socket.setTcpNoDelay(true);
			socket.getOutputStream().write(reqPkt.toBytes());
			socket.getOutputStream().flush();
		} catch (Exception e) {
			// Stage and error code are copied into the caller's stats so its run report carries
			// them, and the socket is closed so the next request reconnects.
			UploadStats st = new UploadStats();
			st.address = currentAddr;
			st.retryCount = 0;
			st.errorCode = 2;
			st.stage = 3;// send req

			stats.errorCode = st.errorCode;
			stats.stage = st.stage;

			AppServices.getInstance().dispatcher.dispatch(10502, req.cmd, currentAddr.toString(), st);
			
			closeSocket();
			throw e;
		}

		try {
			// Without needResponse the method returns null rather than req.
			if (req.needResponse) {
				ResponsePacket respPkt = new ResponsePacket();
				DataInputStream dataIn = new DataInputStream(socket.getInputStream());

				respPkt.read(dataIn);
				req.respData = respPkt.body;
			} else {
				return null;
			}
		} catch (Exception e) {
			UploadStats st = new UploadStats();
			st.address = currentAddr;
			st.retryCount = 0;
			st.errorCode = 254;
			st.stage = 4;// wait resp
			stats.errorCode = st.errorCode;
			stats.stage = st.stage;
			AppServices.getInstance().dispatcher.dispatch(10502, req.cmd, currentAddr.toString(), st);
			closeSocket(); 
			throw e;
		}
		return req;
	}

	/**
	 * ensure that socket is connected.
	 * 
	 * @return true if is connected, otherwise false.
	 */
	public final boolean ensureConnected() {
		// Connect errors are logged, not thrown; the result depends only on whether a connected
		// socket exists afterwards.
		if (socket == null || !socket.isConnected()) {
			try {
				connectAny();
			} catch (Exception e) {
				Logger.exception(e);
			}
		}
		return socket != null && socket.isConnected();
	}

	/**
	 * 关闭Socket连接
	 */
	public final void closeSocket() {
		Logger.debug("close uploadSocketMgr!");
		// Shutdown and close are tried separately so a failed shutdown still closes. The field is
		// nulled even if close throws, which forces a reconnect on the next use.
		if (socket != null) {
			try {
				socket.shutdownInput();
				socket.shutdownOutput();
			} catch (Exception e) {
				Logger.exception(e);
			}
			try {
				socket.close();
			} catch (Exception e) {
				Logger.exception(e);
			} finally {
				socket = null;
			}
		}
	}
}
