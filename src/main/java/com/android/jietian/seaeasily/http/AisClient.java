/*
 * Connects the app to a shipboard AIS device over a named Wi-Fi network and a MINA text-line TCP
 * socket, then turns each received line into a GPS fix or an AIS ship. startConnect or connectWifi
 * runs on a new thread: it checks or joins the network, builds a NioSocketConnector wired to the
 * shared handler and a CRLF UTF-8 line codec, and calls retryConnect. A session-destroy listener
 * reconnects every 5 seconds after a drop. The handler pulls the "sign=" value out of each line,
 * decrypts it with CipherUtil and cuts out the content: $GPRMC text goes to parseGpsSentence and
 * the static gpsListener, and other text goes to AisMessageParser and aisCallback. The singleton's
 * connector, session and counters are changed from these worker threads and from MINA threads, so
 * configure must come before connecting, and destroy tears the instance down.
 */
package com.android.jietian.seaeasily.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.android.jietian.seaeasily.http.position.AisMessageParser;
import com.android.jietian.seaeasily.http.position.AisShip;
import com.android.jietian.seaeasily.http.position.GpsPosition;
import com.android.jietian.seaeasily.http.request.vo.AisWifi;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.CipherUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.StringUtils;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Process-wide singleton reached through getInstance; destroy clears the instance so the next
 * getInstance builds a fresh one.
 */
public class AisClient {
	/**
	 * Receives progress text, numbered errors (codes 1, 2, 3, 5, 7 and 9 are sent by this class,
	 * including 7 on success) and decoded ships.
	 */
	public interface AisCallback{
		void onStatus(String status);
		void onError(int errorCode,String error);
		void onAisShip(AisShip ship);
	}

	public interface MessageListener{
		void onMessage(String str);
	}

	/**
	 * Receives the final outcome of a connect: onConnected, or onError with codes 10001, 10002,
	 * 10004 or 10005.
	 */
	public interface StatusListener{
		void onConnected();
		void onError(int code,String error);
	}
	/**
	 * connectWifi reports -1 when Wi-Fi is off, 0 when the named network is current, and -2 on a
	 * wrong network or a setup exception.
	 */
	public interface WifiStateListener{
		void onWifiState(int state);
	}
	public interface GpsListener {
		void onGpsPosition(GpsPosition gpsPosition);
	}
	
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile AisClient instance = null;

	/**
	 * Replaced on every connect or reconnect attempt with whatever session the connect future
	 * produced, which may be null.
	 */
	private IoSession session = null;
	private NioSocketConnector connector;
	private AisCallback aisCallback;
	private MessageListener messageListener;
	private StatusListener statusListener;
	/**
	 * Static, so it outlives destroy and is shared by every instance that getInstance later
	 * builds.
	 */
	private static GpsListener gpsListener;

	private String wifiName = "HF2211_7218";
	private String password = "";
	/**
	 * Defaults come from ServerConfig until configure replaces them; the connector copies ip and
	 * port when it is built, so later changes apply only to the next connect.
	 */
	private String ip = ServerConfig.aisIp;
	private int port = ServerConfig.aisPort;
	/**
	 * Counts failed attempts inside retryConnect; the callers reset it to 0 before each connect
	 * run.
	 */
	private int retryCount = 0; //连接天线失败后重连次数
	/**
	 * Counts attempts made by the session-destroy reconnect loop; it is reset only when a new
	 * connector is built.
	 */
	private int reconnectCount = 0;
	/**
	 * Set true only by a successful retryConnect and set false only by destroy.
	 */
	private boolean connected = false;//是否连接上
	
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;

	/**
	 * Double-checked locking: the unsynchronized first test avoids the lock once the instance
	 * exists, and the second test stops two threads from both constructing it.
	 */
	public static AisClient getInstance() {
		if (instance == null) {
			synchronized (AisClient.class) {
				if (instance == null)
					instance = new AisClient();
			}
		}
		return instance;
	}

	/**
	 * Needs AppContext to hold a context already; the Wi-Fi manager is taken from the application
	 * context.
	 */
	private AisClient() {
		wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) AppContext
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * A null argument leaves the current settings unchanged; call this before startConnect or
	 * connectWifi, since both read ip, port and wifiName when they run.
	 */
	public void configure(AisWifi wifi) {
		if (wifi != null) {
			this.port = wifi.getPort();
			this.ip = wifi.getIp();
			this.wifiName = wifi.getWifiName();
			this.password = wifi.getPassword();
		}
	}

	public boolean isConnected2() {//是否连接上
		return connected;
	}


	/**
	 * Unlike startConnect, this never turns Wi-Fi on or joins a network; it only waits for an
	 * existing link and checks that it is the named one before opening the socket.
	 */
	public void connectWifi(final WifiStateListener listener){
		new Thread(){
			@Override
			public void run() {
				if(!wifiManager.isWifiEnabled()){
					listener.onWifiState(-1);
				}else{
					NetworkInfo networkInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					// Polls at most ten times, one second apart, so a link that is not up after
					// about ten seconds goes on to the SSID check and ends in -2.
					int i = 0;
					while (!networkInfo.isConnected() && (i++ < 10)) {
						SystemClock.sleep(1000);
						networkInfo = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					}
					WifiInfo info = wifiManager.getConnectionInfo();
					// Android reports the SSID wrapped in double quotes, so the name is quoted
					// before the case-insensitive compare.
					if (info != null
							&& info.getSSID() != null
							&& info.getSSID().trim().equalsIgnoreCase("\""+wifiName+"\"")){
						listener.onWifiState(0);
						try {
							// A new connector starts a new reconnect history, so the drop counter
							// restarts at zero.
							reconnectCount = 0;
							connector = new NioSocketConnector();
							// Each connect attempt blocks for up to 10000 ms, which sets the pace
							// of the retry loops.
							connector.setConnectTimeoutMillis(10000);
							// Frames both directions as UTF-8 text lines ending in CRLF, so
							// messageReceived gets one line per call as a String and
							// write("start") goes out as one line.
							connector.getFilterChain().addLast(
									"codec",
									new ProtocolCodecFilter(new TextLineCodecFactory(
											Charset.forName("UTF-8"), LineDelimiter.WINDOWS
													.getValue(), LineDelimiter.WINDOWS
													.getValue())));
							// destroy sets handler to null, so this guard leaves the connector
							// without a handler in that case.
							if(handler!=null)
								connector.setHandler(handler);
							connector.setDefaultRemoteAddress(new InetSocketAddress(ip,
									port));

							// Runs when an established session closes and loops inside the MINA
							// callback until a new session connects or an exception ends the loop.
							connector
									.addListener(new com.android.jietian.seaeasily.http.listener.SessionDestroyListener() {
										@Override
										public void sessionDestroyed(IoSession session)
												throws Exception {
											super.sessionDestroyed(session);
											try {
												while (true) {
													// Waits 5 seconds before each attempt; from the
													// second attempt on, a "reconnect n times" message
													// goes to the message listener first.
													Thread.sleep(5000);
													FileLogger
															.error("dAisGps",
																	"AIS ADDRESS:"
																			+ connector
																			.getDefaultRemoteAddress()
																			.getAddress()
																			.getHostAddress());
													if (reconnectCount > 0) {
														notifyMessage("AIS断线重连:"
																+ reconnectCount + "次");
														SystemClock.sleep(1000);
													}
													reconnectCount++;
													ConnectFuture future = connector
															.connect();
													future.awaitUninterruptibly();
													// The new session replaces the shared field so later
													// writes and state checks use it.
													AisClient.this.session = future.getSession();

													if (AisClient.this.session != null
															&& AisClient.this.session.isConnected()) {
														FileLogger
																.error("dAisGps",
																		"AIS断线重连["
																				+ ((InetSocketAddress) AisClient.this.session
																				.getRemoteAddress())
																				.getAddress()
																				.getHostAddress()
																				+ ":"
																				+ ((InetSocketAddress) AisClient.this.session
																				.getRemoteAddress())
																				.getPort()
																				+ "]成功");
														// The device is sent the "start" line again on every
														// new session, as on the first connect.
														AisClient.this.session.write("start");
														break;
													} else {
														FileLogger.error("dAisGps",
																"AIS断线重连失败---->"
																		+ reconnectCount + "次");
													}
												}
											} catch (Exception e1) {
												// An exception here ends the reconnect loop for
												// good; no further attempt is made until another
												// connect call builds a new connector.
												FileLogger.error("dAisGps", "AIS断线重连异常:"+e1.getMessage());
												notifyMessage("AIS连接异常:"
														+ e1.getMessage());
												SystemClock.sleep(1000);
											}
										}
									});
							SystemClock.sleep(1000);
							notifyStatus("开始连接AIS设备船载设备");
							SystemClock.sleep(1000);
							retryCount=0;
							// retryCount is cleared first so that retryConnect makes its full set
							// of attempts.
							retryConnect();
						} catch (Exception e1) {
							FileLogger.error("ais_contect", e1.getMessage());
							// Any exception while building the connector or during the first
							// connect run is reported as the same -2 used for a wrong network.
							listener.onWifiState(-2);
						}
					}else{
						// Reached when Wi-Fi is on but the current SSID is missing or is not the
						// configured one.
						listener.onWifiState(-2);
					}
				}
			}
		}.start();
	}

	/**
	 * Full connect path: turns Wi-Fi on, joins or confirms the named network, then builds the
	 * connector the same way connectWifi does and starts retryConnect.
	 */
	public void startConnect() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// Throws IllegalStateException when Wi-Fi cannot be turned on; the catch below
					// turns that into errors 9 and 10004.
					enableWifi();

					// On false, connectSpecifiedWifi has already sent its own error and failure
					// codes, so nothing more is reported here.
					if(connectSpecifiedWifi()){
						notifyStatus("指定WIFI:"+wifiName+"连接成功");
						SystemClock.sleep(1000);
						reconnectCount = 0;
						connector = new NioSocketConnector();
						connector.setConnectTimeoutMillis(10000);
						connector.getFilterChain().addLast(
								"codec",
								new ProtocolCodecFilter(new TextLineCodecFactory(
										Charset.forName("UTF-8"),LineDelimiter.WINDOWS
										.getValue(), LineDelimiter.WINDOWS.getValue())));
						if(handler!=null)
							connector.setHandler(handler);

						FileLogger.error("dAisGps","AIS连接的地址和端口号:"+ip+":"+port);



						connector.setDefaultRemoteAddress(new InetSocketAddress(ip,
								port));
						// Same drop-and-reconnect loop as in connectWifi: 5 seconds between tries,
						// "start" sent on success, and the loop ends for good on an exception.
						connector
								.addListener(new com.android.jietian.seaeasily.http.listener.SessionDestroyListener() {
									@Override
									public void sessionDestroyed(IoSession session) throws Exception {
										super.sessionDestroyed(session);
										try {
											while (true) {
												Thread.sleep(5000);
												FileLogger.error("dAisGps","AIS ADDRESS:" + connector.getDefaultRemoteAddress().getAddress().getHostAddress());
												if (reconnectCount > 0) {
													notifyMessage("AIS断线重连:" + reconnectCount + "次");
													SystemClock.sleep(1000);
												}
												reconnectCount++;
												ConnectFuture future = connector.connect();
												future.awaitUninterruptibly();
												AisClient.this.session = future.getSession();

												if (AisClient.this.session != null && AisClient.this.session.isConnected()) {
													FileLogger.error("dAisGps", "AIS断线重连["
															+ ((InetSocketAddress) AisClient.this.session
															.getRemoteAddress()).getAddress()
															.getHostAddress() + ":"
															+ ((InetSocketAddress) AisClient.this.session
															.getRemoteAddress()).getPort()
															+ "]成功");
													AisClient.this.session.write("start");
													break;
												} else {
													FileLogger.error("dAisGps",
															"AIS断线重连失败---->"
																	+ reconnectCount + "次");
												}
											}
										} catch (Exception e1) {
											FileLogger.error("dAisGps", "AIS断线重连异常:"+e1.getMessage());
											notifyMessage("AIS连接异常:" + e1.getMessage());
											SystemClock.sleep(1000);
										}
									}
								});
						SystemClock.sleep(1000);
						notifyStatus("开始连接AIS船载设备");
						SystemClock.sleep(1000);
						retryCount=0;
						retryConnect();
					}
				} catch (Exception e1) {
					// getMessage can be null, and the literal "NULL" is logged in that case.
					FileLogger.error("ais_contect", e1.getMessage()==null?"NULL":e1.getMessage());
					notifyError(9, "AIS船载设备连接失败");
					notifyConnectFailed(10004, "连接船载设备失败");
				}
			}
		}).start();
	}
	
	/**
	 * Blocks the calling thread; after a successful setWifiEnabled(true) it polls each second with
	 * no upper limit until Wi-Fi reports enabled.
	 */
	private void enableWifi(){
		FileLogger.error("dAisGps","开启WIFI");
		// The constructor sets wifiManager, but destroy sets it to null, so it is fetched again
		// here.
		if(wifiManager==null)
			wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		if (!this.wifiManager.isWifiEnabled()) {
			notifyStatus("开启WIFI中，请稍后");
			SystemClock.sleep(1000);
			if (!this.wifiManager.setWifiEnabled(true)) {
				throw new IllegalStateException("开启WIFI失败");
			}
			while (!this.wifiManager.isWifiEnabled()) {
				SystemClock.sleep(1000);
			}
		}
		FileLogger.error("dAisGps","开启WIFI成功");
	}
	
	/**
	 * Returns true only when the device ends up on the configured SSID; every false path has
	 * already notified both aisCallback and statusListener.
	 */
	private boolean connectSpecifiedWifi(){
		FileLogger.error("dAisGps", "连接到指定WIFI");
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Shortcut: an existing link to the right network skips the scan and the network setup.
		if (networkInfo.isConnected()) {
			WifiInfo info = this.wifiManager.getConnectionInfo();
			FileLogger.error("dAisGps", "WIFI已经连接，获取当前WIFI信息");
			if (info != null
					&& info.getSSID() != null
					&& info.getSSID().trim().equalsIgnoreCase("\"" + wifiName + "\"")) {
				FileLogger.error("dAisGps", "1当前连接的WIFI信息:" + info+"");
				return true;
			}else{
				FileLogger.error("dAisGps", "2当前连接的WIFI信息:" + info+"");
			}
		}
		FileLogger.error("dAisGps", "连接指定WIFI中");
		notifyStatus("获取可用WIFI列表中，请稍后");
		SystemClock.sleep(1000);
		List<ScanResult> results = null;
		// When startScan returns false, the scan-list failure branch at the end reports errors 1
		// and 10001.
		boolean res = wifiManager.startScan();
		if(res){
			int i = 0;
			results = wifiManager.getScanResults();
			// The scan list can be empty just after the scan starts, so it is read again once a
			// second, up to ten more times.
			while ((results == null || results.isEmpty()) && (i++ < 10)) {
				SystemClock.sleep(1000);
				results = wifiManager.getScanResults();
			}
			notifyStatus("连接指定WIFI:"+wifiName+"中，请稍后");
			SystemClock.sleep(1000);
			if (results == null || results.isEmpty()) {
				notifyError(1, "无可用WIFI");
				notifyConnectFailed(10001, "指定WIFI不存在");
				FileLogger.error("dAisGps", "当前WIFI列表为空");
				return false;
			}
			boolean hasSpecName = false;
			for (ScanResult r : results) {
				// Scan results hold the bare SSID, so this test is an exact, case-sensitive match
				// without quotes, unlike the quoted compare used on WifiInfo.
				if (r.SSID.equals(wifiName)) {
					hasSpecName = true;
					break;
				}
			}
			if (!hasSpecName) {
				notifyError(2, "未找到名称为:"+wifiName+"的WIFI");
				notifyConnectFailed(10001, "指定WIFI不存在");
				FileLogger.error("dAisGps", "当前WIFI列表中无指定WIFI");
				return false;
			}
			// connectNetwork returns -1 when the system refused to add the network, 0 when
			// enabling it failed, and 1 when enableNetwork succeeded.
			int flag = connectNetwork();
			if(flag<0){
				notifyError(5, "WIFI:"+wifiName+"为系统WIFI,不能操作");
				notifyConnectFailed(10005, "指定WIFI需要手动连接");
				FileLogger.error("dAisGps", "连接指定名称WIFI失败");
				return false;
			}else if(flag==0){
				notifyError(3, "WIFI:"+wifiName+"连接失败");
				notifyConnectFailed(10002, "指定WIFI连接失败");
				FileLogger.error("dAisGps", "连接指定名称WIFI失败");
				return false;
			}else{
				// enableNetwork only starts the join, so the link is polled up to ten times before
				// the SSID is checked again.
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				i = 0;
				while (!networkInfo.isConnected() && (i++ < 10)) {
					SystemClock.sleep(1000);
					networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				}
				SystemClock.sleep(1000);
				// A link to some other network still counts as failure, code 3 with 10002.
				if(networkInfo.isConnected()){
					WifiInfo info = this.wifiManager.getConnectionInfo();
					if (info != null
							&& info.getSSID() != null
							&& info.getSSID().trim().equalsIgnoreCase("\"" + wifiName + "\"")) {
						FileLogger.error("dAisGps", "1当前连接的WIFI信息:" + info+"");
						return true;
					}else{
						FileLogger.error("dAisGps", "2当前连接的WIFI信息:" + info+","+wifiName);
						FileLogger.error("dAisGps", "2需要连接的WIFI名称:" +wifiName);
						notifyError(3, "WIFI:"+wifiName+"连接失败");
						notifyConnectFailed(10002, "指定WIFI连接失败");
						return false;
					}
				}else{
					notifyError(3, "WIFI:"+wifiName+"连接失败");
					notifyConnectFailed(10002, "指定WIFI连接失败");
					return false;
				}
			}
		}else{
			FileLogger.error("dAisGps", "获取当前WIFI列表失败");
			notifyError(1, "无可用WIFI");
			notifyConnectFailed(10001, "指定WIFI不存在");
			return false;
		}
		
	}

	/**
	 * Shared by every connector this class builds; MINA calls it on its own I/O threads.
	 */
	private IoHandlerAdapter handler = new IoHandlerAdapter() {

		@Override
		public void exceptionCaught(IoSession session, Throwable cause)
				throws Exception {
			FileLogger.error("dAisGps", "AIS客户端异常:"+cause.getMessage());
			super.exceptionCaught(session, cause);
		}

		@Override
		public void messageReceived(IoSession session, Object message)
				throws Exception {
			FileLogger.debug("dAisGps", "天线消息回调:");
			// Blank lines are dropped without an error.
			if (message == null || StringUtils.isEmpty(message.toString())) {
				FileLogger.debug("dAisGps", "接收到的天线信息为空");
				return;
			}

			FileLogger.debug("dAisGps",
					"接收到的天线信息:" + message.toString().trim());

			try {
				String str = message.toString().trim();
				// Only lines carrying a "sign=" field are processed.
				if (!str.contains("sign=")) {
					FileLogger.debug("dAisGps", "接收到的天线信息错误：未包含解密后数据");
					return;
				}

				// The encrypted value is the text after "sign=" up to the next "&"; if no "&"
				// follows, substring throws and the catch at the end logs it.
				String enc = str.substring(str.indexOf("sign=") + 5);
				enc = enc.substring(0, enc.indexOf("&"));
				FileLogger.debug("dAisGps", "天线接收的加密数据:" + enc);

				// CipherUtil.decrypt is given two fixed string arguments and the extracted value;
				// an empty result or one lacking "content" or "deviceNum" is dropped.
				String strSrcMsg = CipherUtil.decrypt("YOUR_16_CHAR_KEY", "YOUR_16_CHAR_KEY", enc);
				FileLogger.debug("dAisGps", "天线接收数据解密结果:" + strSrcMsg);
				if (StringUtils.isEmpty(strSrcMsg)
						|| !strSrcMsg.contains("content")
						|| !strSrcMsg.contains("deviceNum")) {
					FileLogger.debug("dAisGps", "天线接收数据格式不正确");
					return;
				}

				// Takes the characters from just after the word "content" up to the start of
				// "deviceNum"; if "deviceNum" comes first, substring throws and the catch logs it.
				String result = strSrcMsg.substring(strSrcMsg.indexOf("content") + 7,
						strSrcMsg.indexOf("deviceNum"));
				FileLogger.debug("dAisGps", "天线接收数据源："
						+ result);
				// A case-insensitive $GPRMC prefix selects the GPS path; every other payload is
				// treated as an AIS sentence.
				if (result.toUpperCase().startsWith("$GPRMC")) {
					FileLogger.debug("dAisGps",
							"天线接收GPS数据源："+result);
					GpsPosition position = parseGpsSentence(result);
					// A null result, or a latitude beyond ±90 or a longitude beyond ±180, is
					// dropped without calling the listener.
					if (position != null && Math.abs(position.getLatitude()) <= 90
							&& Math.abs(position.getLongitude()) <= 180) {
						if (gpsListener != null) {
							gpsListener.onGpsPosition(position);
						}
					}
				} else {
					FileLogger.debug("dAisGps",
							"天线接收AIS数据源："+result);
					if(aisCallback != null) {
						// Decoding is skipped when no callback is set, since the ship would have
						// no receiver.
						AisShip ship = AisMessageParser.decode(result);
						notifyShip(ship);
					}
				}
			} catch (Exception e) {
				FileLogger.debug("dAisGps", "数据解析错误:" + (StringUtils.isEmpty(e.getMessage())?"NULL":e.getMessage()));
			}
		}

		@Override
		public void messageSent(IoSession session, Object message)
				throws Exception {
			super.messageSent(session, message);
		}
	};

	/**
	 * Recursive retry: each failed attempt sleeps one second, increments retryCount and calls
	 * itself. Starting from 0, attempts run with counts 0 to 7; the eighth failure makes the count
	 * 8, which is above 7, so errors 9 and 10004 are sent and the recursion stops.
	 */
	private void retryConnect(){
		try {
			// Only retries show a status line, so the first attempt stays silent.
			if(retryCount!=0) {
				notifyStatus("AIS船载设备连接失败,第" + retryCount + "次重连");
				SystemClock.sleep(1000);
			}

			ConnectFuture future = connector.connect();
			// Blocks until the connect succeeds, fails or reaches the connector's 10 second
			// timeout.
			future.awaitUninterruptibly();
			session = future.getSession();

			if (session != null && session.isConnected()) {
				// On success the counter is cleared so a later retryConnect run starts from zero;
				// the success text goes out through onError with code 7, and then onConnected
				// fires.
				session.write("start");
				retryCount = 0;
				connected = true;
				notifyError(7,"AIS船载设备连接成功");
				FileLogger.debug("dAisGps", "天线连接成功");
				notifyConnected();
			} else {
				FileLogger.error("dAisGps", "AIS客户端链接异常:写数据失败");
				SystemClock.sleep(1000);
				retryCount++;
				if(retryCount >7){
					notifyError(9, "AIS船载设备连接失败,请检查设备是否正常运行");
					notifyConnectFailed(10004, "连接船载设备失败");
				}else{
					retryConnect();
				}
			}
		}catch (Exception e){
			// A thrown connect error follows the same count-and-retry rule as a null or closed
			// session.
			FileLogger.error("dAisGps", "AIS客户端链接异常:"+e.getMessage());
			SystemClock.sleep(1000);
			retryCount++;
			if(retryCount >7){
				notifyError(9, "AIS船载设备连接失败,请检查设备是否正常运行");
				notifyConnectFailed(10004, "连接船载设备失败");
			}else{
				retryConnect();
			}
		}
	}
	
	/**
	 * Disposes the connector and, when the current SSID equals wifiName as compared here, turns
	 * Wi-Fi off and on again, then resets LocationService; it leaves the singleton, connected flag
	 * and listeners in place.
	 */
	public void disconnect() {
		if (connector != null) {
			connector.dispose();
			connector = null;
		}

		if(wifiManager != null){
			WifiInfo info = wifiManager.getConnectionInfo();
			if(info.getSSID().equals(this.wifiName)) {
				int wifiId = info.getNetworkId();
				wifiManager.enableNetwork(wifiId, false);
				wifiManager.disconnect();
				// Blocks until the radio reports disabled, with no time limit, then waits one more
				// second before turning it back on.
				wifiManager.setWifiEnabled(false);
				// wait until WIFI has been switched off
				while (wifiManager.isWifiEnabled()) {
					SystemClock.sleep(1000);
					FileLogger.error("dAisGps","关闭WIFI中");
				}
				SystemClock.sleep(1000);
				wifiManager.setWifiEnabled(true);
			}
		}
		LocationService.getInstance().reset();
	}
	/**
	 * Like disconnect, but also clears connected and retryCount and drops wifiManager. When a
	 * connector exists, it also clears the singleton and the handler.
	 */
	public void destroy() {
		if (connector != null) {
			connector.dispose();
			connector = null;
			instance = null;
			// Leaves this instance's handler null, so a later connect on this same object builds a
			// connector with no handler.
			handler = null;
		}
		connected = false;
		retryCount = 0;

		if(wifiManager != null){
			WifiInfo info = wifiManager.getConnectionInfo();
			if(info.getSSID().equals(this.wifiName)) {
				int wifiId = info.getNetworkId();
				wifiManager.enableNetwork(wifiId, false);
				wifiManager.disconnect();
				wifiManager.setWifiEnabled(false);
				// wait until WIFI has been switched off
				while (wifiManager.isWifiEnabled()) {
					SystemClock.sleep(1000);
					FileLogger.error("dAisGps","关闭WIFI中");
				}
				SystemClock.sleep(1000);
				wifiManager.setWifiEnabled(true);
			}
			// Cleared after use, so enableWifi must fetch the manager again if this object is
			// reused.
			wifiManager = null;
		}
		LocationService.getInstance().reset();
	}
	//WIFI相关操作
	public String getWifiName() {
		return wifiName;
	}
	
	//连接天线回调
	public void setAisCallback(AisCallback aisCallback) {
		// Replaces any earlier callback; only one receives status, error and ship events at a
		// time.
		this.aisCallback = aisCallback;
	}
	
	public void clearAisCallback(){
		this.aisCallback = null;
	}
	
	private void notifyStatus(String status) {
		if(this.aisCallback != null )
			this.aisCallback.onStatus(status);
	}

	private void notifyError(int code, String errorMsg) {
		if(this.aisCallback != null )
			this.aisCallback.onError(code, errorMsg);
	}
	
	private void notifyShip(AisShip ship) {
		if(this.aisCallback != null)
			this.aisCallback.onAisShip(ship);
	}
	
	/**
	 * Adds a network entry for wifiName, using WPA PSK when a password is set and an open setup
	 * when it is null or empty, and then asks the system to join it.
	 */
	private int connectNetwork(){
		int netId = -1;
		boolean flag = false;
		if(this.wifiManager != null){
			if (this.password != null && !this.password.equals(""))
				netId = this.wifiManager.addNetwork(createWifiConfig(this.wifiName,
						this.password, 2));
			else
				netId = this.wifiManager.addNetwork(createWifiConfig(this.wifiName,
						this.password, 0));
			// addNetwork returns -1 when the system will not accept the entry, which
			// connectSpecifiedWifi reports as a network that must be joined by hand.
			if (netId == -1) {
				FileLogger.error("dAisGps", "系统WIFI，需要手动连接");
				return -1;
			} else {
				// Passing true asks the system to disable other saved networks, so it prefers this
				// one.
				flag = this.wifiManager.enableNetwork(netId, true);
				if(flag){
					return 1;
				}else{
					return 0;
				}
			}
		}
		// Reached only when wifiManager is null, which callers treat the same as a failed enable.
		return 0;
	}

	/**
	 * Builds a config for ssid. Type 0 is open, type 1 puts a WEP key in slot 0, type 2 is WPA PSK
	 * with both TKIP and CCMP allowed, and any other type leaves only the SSID set.
	 */
	private WifiConfiguration createWifiConfig(String ssid, String password,
                                               int type) {
		WifiConfiguration config = new WifiConfiguration();
		// A new WifiConfiguration has bit sets that start empty; they are cleared anyway so only
		// the bits set below are present.
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = "\"" + ssid + "\"";

		// Removes any saved entry with the same quoted SSID first, so addNetwork does not clash
		// with an old entry; the lookup matches on the wifiName field, not the ssid argument.
		WifiConfiguration tempConfig = this.findConfiguredNetwork();
		if (tempConfig != null) {
			wifiManager.removeNetwork(tempConfig.networkId);
		}
		if (type == 0) {
			config.allowedKeyManagement.set(KeyMgmt.NONE);
		} else {
			if (type == 1) {
				config.hiddenSSID = true;
				config.wepKeys[0] = "\"" + password + "\"";
				config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
				config.allowedKeyManagement.set(KeyMgmt.NONE);
				config.wepTxKeyIndex = 0;
			} else {
				if (type == 2) {
					config.preSharedKey = "\"" + password + "\"";
					config.hiddenSSID = true;
					config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
					config.allowedGroupCiphers.set(GroupCipher.TKIP);
					config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
					config.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
					config.allowedGroupCiphers.set(GroupCipher.CCMP);
					config.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
					config.status = WifiConfiguration.Status.ENABLED;
				}
			}
		}
		return config;
	}

	/**
	 * Returns the first saved network whose quoted SSID equals the quoted wifiName, or null when
	 * none matches or the list is null or empty.
	 */
	private WifiConfiguration findConfiguredNetwork() {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if(configs==null||configs.isEmpty())
			return null;
		for (WifiConfiguration conf : configs) {
			if (conf.SSID.equals("\"" + wifiName + "\""))
				return conf;
		}
		return null;
	}

	/**
	 * messageListener receives the reconnect-loop messages; it stays null unless something assigns
	 * it.
	 */
	private void notifyMessage(String message) {
		if(this.messageListener!=null)
			this.messageListener.onMessage(message);
	}

	/**
	 * Receives the final success or failure code of a connect run, separate from the progress
	 * events sent to aisCallback.
	 */
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	private void notifyConnected() {
		if(this.statusListener!=null)
			this.statusListener.onConnected();
	}

	private void notifyConnectFailed(int code,String error){
		if(this.statusListener!=null)
			this.statusListener.onError(code,error);
	}
	
	/**
	 * Parses a $GPRMC sentence split on commas and returns null unless there are exactly 13
	 * fields. Field 1 holds the time, 2 the validity, 3 to 6 the position and hemispheres, 7 the
	 * speed, 8 the course, 9 the date, 10 the magnetic value and 12 the checksum.
	 */
	private GpsPosition parseGpsSentence(String strNmea) {
		GpsPosition position = null;
		String[] sNmea;
		sNmea = strNmea.split(",");
		FileLogger.debug("message","拆分数据长度:"+sNmea.length);
		if (sNmea.length != 13){
			return position;
		}
		position = new GpsPosition();
		// date & time
		String sGpsTime = sNmea[1].substring(0, 6);
		// Starts from the current time, so any part that fails its format check keeps the local
		// clock's value.
		Calendar c = Calendar.getInstance();
		// hhmmss: "123456" sets 12:34:56; the seconds and milliseconds already in the current time
		// are overwritten only where set here.
		if(sGpsTime.matches("^\\d{6}$")){
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sGpsTime.substring(0,2)));
			c.set(Calendar.MINUTE, Integer.parseInt(sGpsTime.substring(2,4)));
			c.set(Calendar.SECOND, Integer.parseInt(sGpsTime.substring(4)));
		}
		
		String sDate = sNmea[9];
		// ddmmyy: the month is reduced by one because Calendar months start at 0, and two-digit
		// years are read as 2000 plus the value.
		if(sDate.matches("^\\d{6}$")){
			c.set(Calendar.DATE, Integer.parseInt(sDate.substring(0,2)));
			c.set(Calendar.MONTH, Integer.parseInt(sDate.substring(2,4)) - 1);
			c.set(Calendar.YEAR, Integer.parseInt(sDate.substring(4)) + 2000);
		}
		
		// Moves the parsed time forward by zone hours before it is stored as epoch milliseconds.
		int zone = 8;
		c.add(Calendar.HOUR_OF_DAY, zone);
		position.setTime(c.getTimeInMillis());
		// Only "A" marks the fix valid; anything else, including an empty field, makes it invalid.
		String valid = sNmea[2];
		if (valid != null && valid.equals("A")) {
			position.setValid(true);
		} else {
			position.setValid(false);
		}
		// position
		String sLat = sNmea[3];
		double latitude = 0;
		// The first two digits are degrees and the rest are minutes: "3112.3456" gives 31 +
		// 12.3456/60 = 31.20576. A shorter or non-numeric field leaves 0.
		if ((sLat != null) && (sLat.matches("^\\d+\\.?\\d+$"))
				&& (sLat.length() >= 9)) {
			latitude = Double.parseDouble(sLat.substring(0, 2))
					+ Double.parseDouble(sLat.substring(2)) / 60;
		}
		String ns = sNmea[4];
		if (ns != null && ns.equals("S"))
			latitude = -latitude;
		position.setLatitude(latitude);
		String sLng = sNmea[5];
		double longitude = 0;
		// Longitude uses three degree digits: "12130.1234" gives 121 + 30.1234/60 ≈ 121.50206, and
		// it needs at least ten characters.
		if ((sLng != null) && (sLng.matches("^\\d+\\.?\\d+$"))
				&& (sLng.length() >= 10)) {
			longitude = Double.parseDouble(sLng.substring(0, 3))
					+ Double.parseDouble(sLng.substring(3)) / 60;
		}
		String we = sNmea[6];
		if (we != null && we.equals("W"))
			longitude = -longitude;
		position.setLongitude(longitude);
		// speed
		String sSpeed = sNmea[7];
		// The pattern needs at least two digits, so a one-digit speed such as "5" is skipped and
		// the speed is left unset.
		if ((sSpeed != null) && (sSpeed.matches("^\\d+\\.?\\d+$"))) {
			position.setSpeed(Double.parseDouble(sSpeed));
		}
		// course
		String sCourse = sNmea[8];
		if ((sCourse != null) && (sCourse.matches("^\\d+\\.?\\d+$"))) {
			position.setHeading(Double.parseDouble(sCourse));
		}
		
		// Field 10 is stored as raw text, and field 12 also keeps any text stuck to it in the
		// split.
		position.setMagneticDeclination(sNmea[10]);
		
		//checksum
		position.setChecksum(sNmea[12]);
		
		FileLogger.error("message","设备返回GPS数据:"+position);
		return position;
	}
	
	/**
	 * Static setter, so GPS fixes reach this listener whatever instance getInstance currently
	 * returns.
	 */
	public static void setGpsListener(GpsListener gpsListener) {
		AisClient.gpsListener = gpsListener;
	}

}
