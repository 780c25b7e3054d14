/*
 * Runs an Android service that keeps one MQTT client connected to a broker, subscribes it to a
 * per-device topic and a shared topic, and hands each incoming message to PushMsgHelper. Control
 * enters through start, stop, keep-alive and reconnect intents, sent by the static action helpers
 * or by AlarmManager alarms, and onStartCommand routes them to synchronized methods that share
 * mStarted, mConnection and connectRight. Once a connection is made, a repeating alarm publishes a
 * keepalive every five seconds; failures drop the connection and set a one-shot reconnect alarm. A
 * connectivity receiver registered in start reconnects when the network returns and disconnects
 * when it is lost. The started flag is kept in shared preferences so that a recreated service
 * reconnects in onCreate.
 */
package com.rentenia.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.ibm.micro.client.mqttv3.MqttCallback;
import com.ibm.micro.client.mqttv3.MqttClient;
import com.ibm.micro.client.mqttv3.MqttClientPersistence;
import com.ibm.micro.client.mqttv3.MqttConnectOptions;
import com.ibm.micro.client.mqttv3.MqttDeliveryToken;
import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.MqttMessage;
import com.ibm.micro.client.mqttv3.MqttTopic;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送服务：MQTT 客户端，收到的消息交给 PushMsgHelper 分发。
 * 服务器地址由系统属性 quaranex.mqtt.host、quaranex.mqtt.port 指定（默认本机 1883 端口）。
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class PushService extends Service {
	public static final String TAG = "DemoPushService";
	// this is the action code that uniquely allows us to distinguish alarm
	// intents
	private static final String ACTION_START = "pushService.START";
	private static final String ACTION_STOP = "pushService.STOP";
	/**
	 * The keep-alive and reconnect actions arrive from alarms that this service sets itself, not
	 * only from callers.
	 */
	private static final String ACTION_KEEPALIVE = "pushService.KEEP_ALIVE";
	private static final String ACTION_RECONNECT = "pushService.RECONNECT";

	// Default Alarm frequencies for Keep Alive, ReConnect and CheckThings
	private static final long KEEP_ALIVE_INTERVAL = 1000 * 5;
	/**
	 * Bounds in milliseconds for the reconnect delay computed in scheduleReconnect: it starts at
	 * 200 and grows by a factor of four, capped at 3000.
	 */
	private static final long INITIAL_RETRY_INTERVAL = 200;
	private static final long MAXIMUM_RETRY_INTERVAL = 3000;

	private ActivityManager activityManager = null;
	private String packageName = null;

	private static final String MQTT_HOST = System.getProperty("quaranex.mqtt.host", "localhost");
	private static String localMac = null;
	/**
	 * Static and cleared on every connect, so it only ever holds the two topics of the latest
	 * attempt.
	 */
	private static ArrayList<String> topicList = new ArrayList<String>();

	private static int MQTT_BROKER_PORT_NUM = Integer.getInteger("quaranex.mqtt.port", 1883);

	// Default values for MQTT connectivity
	private static MqttClientPersistence MQTT_PERSISTENCE = null;
	private static boolean MQTT_CLEAN_START = true;
	private static short MQTT_KEEP_ALIVE = 9 * 1000;
	private static int MQTT_QUALITY_OF_SERVICE = 0;
	public static String MQTT_CLIENT_ID = "bigplayer";

	private String USER_NAME = "MQTT_USER_NAME";
	private String PWD = "MQTT_PASSWORD";

	private static String LOG_TAG = PushService.class.getSimpleName();

	// Connectivity Manager for getting Network Details
	private ConnectivityManager mConnMan = null;

	// Preference keys
	public static final String PREF_DEVICE_ID = "mac";
	public static final String PREF_STARTED = "isStarted";
	public static final String PREF_RETRY = "retryInterval";

	private boolean mStarted = false;

	/**
	 * Set to false when the connection constructor fails; reconnectIfNecessary then reconnects
	 * even though mConnection is non-null.
	 */
	private boolean connectRight = true;
	/**
	 * Reference time for the backoff in scheduleReconnect; reset in onCreate and after each
	 * successful subscribe.
	 */
	private long mStartTime;

	private SharedPreferences mPrefs = null;
	// Current MQTT connection
	private MQTTConnection mConnection = null;

	/**
	 * Each helper only starts the service with an action string; the real work runs later in
	 * onStartCommand on the main thread.
	 */
	public static void actionStart(Context ctx) {
		// 订阅的主题在 connect 中按本机 mac 生成
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_STOP);
		ctx.startService(i);
	}

	public static void actionPing(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_KEEPALIVE);
		ctx.startService(i);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			mStartTime = System.currentTimeMillis();
			mPrefs = getSharedPreferences(TAG, MODE_PRIVATE);
			mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// On a fresh instance mStarted is false, so if the persisted flag says the service was
			// running, start() goes ahead and reconnects.
			handleCrashedService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleCrashedService() {
		if (wasStarted() == true) {
			// Clears any keep-alive alarm left over from the previous instance before a new
			// connection sets a fresh one.
			stopKeepAlives();
			start();
		}
	}

	private boolean wasStarted() {
		return mPrefs.getBoolean(PREF_STARTED, false);
	}

	private void setStarted(boolean started) {
		// commit writes synchronously, so the flag is on disk before the process could be killed.
		mPrefs.edit().putBoolean(PREF_STARTED, started).commit();
		mStarted = started;
	}

	private synchronized void start() {
		if (mStarted == true) {
			return;
		}
		connect();
		// Registered after connect, so stop must only unregister while mStarted is true, which is
		// what its guard checks.
		registerReceiver(mConnectivityChanged, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public synchronized void stop() {
		if (mStarted) {
			setStarted(false);
			unregisterReceiver(mConnectivityChanged);
			cancelReconnect();
			if (mConnection != null) {
				mConnection.disconnect();
				mConnection = null;
			}
		}
	}

	private synchronized void connect() {
		// Reset before each attempt; the connection constructor sets it back to false if
		// connecting fails.
		connectRight = true;
		localMac = PrefUtil.getMac();
		try {
			if (!topicList.isEmpty()) {
				topicList.clear();
			}
			topicList.add(localMac);
			topicList.add("system");
			// These values are passed as the per-topic QoS array, so the device topic is
			// subscribed at QoS 0 and the shared topic at QoS 1.
			int[] topicSeq = new int[topicList.size()];
			for (int i = 0; i < topicSeq.length; i++) {
				topicSeq[i] = i;
			}
			List<String> topicNames = new ArrayList<String>();
			for (int i = 0; i < topicList.size(); i++) {
				topicNames.add(MQTT_CLIENT_ID + "/" + topicList.get(i));
			}
			String[] topicNameArray = new String[topicNames.size()];
			topicNames.toArray(topicNameArray);
			// The constructor catches its own failures, so it returns even when the broker is
			// unreachable; mConnection is set and the service is marked started, and retry is
			// driven by connectRight and the reconnect alarm.
			mConnection = new MQTTConnection(MQTT_HOST, topicNameArray,
					topicSeq, getApplicationContext());
			setStarted(true);
		} catch (MqttException e) {
			// Schedule a reconnect, if we failed to connect
			if (isNetworkAvailable()) {
				scheduleReconnect(mStartTime);
			}
		}
	}

	private synchronized void keepAlive() {
		try {
			if (mStarted == true && mConnection != null) {
				mConnection.sendKeepAlive();
			}
		} catch (MqttException e) {
			Log.e(LOG_TAG,
					(e.getMessage() != null ? e.getMessage() : "NULL") + e);
			// Drops the connection; the next connectivity change or reconnect alarm finds
			// mConnection null and reconnects because mStarted is still true.
			mConnection.disconnect();
			mConnection = null;
			cancelReconnect();
		}
	}

	private void startKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_KEEPALIVE);
		// Request code 0 with the same class and action yields a matching PendingIntent, which is
		// how stopKeepAlives can cancel this alarm.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
				KEEP_ALIVE_INTERVAL, pi);
	}

	private void stopKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	/**
	 * Persists the delay between calls. Example: stored 200 and only 100 ms since startTime, so
	 * 200 becomes 800, then 3200 is capped to 3000; once an attempt comes 200 ms or more after
	 * startTime, the delay falls back to 200.
	 */
	public void scheduleReconnect(long startTime) {
		// the last retry interval
		long interval = mPrefs.getLong(PREF_RETRY, INITIAL_RETRY_INTERVAL);

		// Calculate the elapsed time since the start
		long now = System.currentTimeMillis();
		long elapsed = (now - startTime);

		// Set an appropriate interval based on the elapsed time since start
		if (elapsed < interval) {
			interval = Math.min(interval * 4, MAXIMUM_RETRY_INTERVAL);
		} else {
			interval = INITIAL_RETRY_INTERVAL;
		}
		// Save the new interval
		mPrefs.edit().putLong(PREF_RETRY, interval).commit();

		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// One-shot alarm; the service then gets ACTION_RECONNECT and reconnects only if the
		// network is up.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	public void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		// Uses a different action than the keep-alive alarm, so cancelling here leaves the
		// keep-alive alarm untouched.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	private synchronized void reconnectIfNecessary() {
		// Covers a connection dropped after start, when mConnection was set to null but the
		// service is still marked started.
		if (mStarted == true && mConnection == null) {
			connect();
		}
		if (connectRight == false) {
			connect();
		}
	}

	/**
	 * Query's the NetworkInfo via ConnectivityManager to return the current
	 * connected state
	 * 
	 * @return boolean true if we are connected false otherwise
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isConnected();
	}

	private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			// EXTRA_NETWORK_INFO can be absent, and that case is treated as no connectivity.
			boolean hasConnectivity = (info != null && info.isConnected()) ? true
					: false;

			if (hasConnectivity) {
				reconnectIfNecessary();
			} else if (mConnection != null) {
				mConnection.disconnect();
				cancelReconnect();
				mConnection = null;
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		}
		if (packageName == null) {
			packageName = getPackageName();
		}
		// A restart of the service with a null intent does nothing here; onCreate has already
		// reconnected if needed.
		if (intent != null) {
			if (intent.getAction().equals(ACTION_STOP) == true) {
				stop();
				stopSelf();
			} else if (intent.getAction().equals(ACTION_START) == true) {
				start();
			} else if (intent.getAction().equals(ACTION_KEEPALIVE) == true) {
				keepAlive();
			} else if (intent.getAction().equals(ACTION_RECONNECT) == true) {
				if (isNetworkAvailable()) {
					reconnectIfNecessary();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		try {
			if (mStarted == true) {
				stop();
			}
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getSystemService(String name) {
		return super.getSystemService(name);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Holds one MqttClient; connecting, subscribing and starting keep-alives all happen in the
	 * constructor, and this object is the client's callback.
	 */
	private class MQTTConnection implements MqttCallback {
		MqttClient mqttClient = null;

		public MQTTConnection(String brokerHostName, String[] topicNames,
				int[] qos, Context ctx) throws MqttException {
			try {
				String mqttConnSpec = "tcp://" + brokerHostName + ":"
						+ MQTT_BROKER_PORT_NUM;
				// The client id is MQTT_CLIENT_ID plus the device MAC read in connect, so connect
				// must set localMac before this runs.
				mqttClient = new MqttClient(mqttConnSpec, MQTT_CLIENT_ID + "/"
						+ localMac, MQTT_PERSISTENCE);
				MqttConnectOptions response = new MqttConnectOptions();
				response.setUserName(USER_NAME);
				response.setPassword(PWD.toCharArray());
				response.setKeepAliveInterval(MQTT_KEEP_ALIVE);
				response.setCleanSession(MQTT_CLEAN_START);
				mqttClient.connect(response);
				// The callback is set only after connect succeeds, so connectionLost fires only
				// for connections that were once up.
				mqttClient.setCallback(this);
				subscribeToTopic(topicNames, qos);
				mStartTime = System.currentTimeMillis();
				startKeepAlives();
			} catch (Exception e) {
				e.printStackTrace();
				// The failure is handled here and not rethrown, so connect's MqttException catch
				// is not where a failed attempt is handled.
				handleConnectionException();
			}
		}

		private void handleConnectionException() {
			// Disconnect the client
			if (mConnection != null) {
				mConnection.disconnect();
				mConnection = null;
				cancelReconnect();
			}
			connectRight = false;
			if (isNetworkAvailable()) {
				scheduleReconnect(mStartTime);
			}
		}

		public void disconnect() {
			try {
				stopKeepAlives();
				// Keep-alive alarms stop first, so a client that fails to disconnect gets no more
				// pings.
				mqttClient.disconnect();
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}

		private void subscribeToTopic(String[] topicName, int[] qos)
				throws MqttException {
			// Subscribing is skipped quietly when there is no live client, and no exception is
			// raised.
			if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
				// quick sanity check - don't try and subscribe if we don't have
				// a our MQTT connection ready
			} else {
				mqttClient.subscribe(topicName, qos);
			}
		}

		private void publishToTopic(String topicName, String message)
				throws MqttException {
			if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
				// quick sanity check - don't try and publish if we don't have
				// a our MQTT connection ready
			} else {
				MqttTopic topic = mqttClient.getTopic(topicName.toString());
				MqttMessage mqttMessage = new MqttMessage(message.toString()
						.getBytes());
				mqttMessage.setQos(MQTT_QUALITY_OF_SERVICE);
				MqttDeliveryToken token = topic.publish(mqttMessage);
				// Blocks the calling thread until the publish completes, which for keepAlive is
				// the main thread.
				token.waitForCompletion();
			}
		}

		public void sendKeepAlive() throws MqttException {
			try {
				publishToTopic(MQTT_CLIENT_ID + "/" + "keepalive", localMac);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// A single immediate retry; if it also fails, the connection is dropped and a
					// backoff reconnect is scheduled.
					publishToTopic(MQTT_CLIENT_ID + "/" + "keepalive", localMac);
				} catch (Exception e1) {
					e1.printStackTrace();
					disconnect();
					mConnection = null;
					if (isNetworkAvailable()) {
						scheduleReconnect(mStartTime);
					}
				}
			}
		}

		public boolean isAppOnForeground() {
			boolean b = false;
			// Looks for a process named as this package with foreground importance; a null list
			// counts as background.
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						b = true;
						break;
					}
				}
			}
			return b;
		}

		@Override
		public void connectionLost(Throwable arg0) {
			// Locks the same monitor as the service's synchronized methods, so it cannot
			// interleave with start, stop or connect.
			synchronized (PushService.this) {
				stopKeepAlives();
				mConnection = null;
				if (isNetworkAvailable()) {
					reconnectIfNecessary();
				}
			}
		}

		@Override
		public void deliveryComplete(MqttDeliveryToken arg0) {
		}

		@Override
		public void messageArrived(MqttTopic topic, MqttMessage message)
				throws Exception {
			// The log decodes the payload with the platform default charset, while the handler
			// below receives it decoded as UTF-8.
			Log.w(LOG_TAG, "topicName: " + topic.getName() + " Content: "
					+ new String(message.getPayload()) + " qos: "
					+ message.getQos());
			// Passes whether the app is in the foreground so the helper can choose how to present
			// the message.
			PushMsgHelper.getInstance().handlePushMsg(getApplicationContext(),
					isAppOnForeground(), new String(message.getPayload(), "UTF-8"), false);
		}
	}
}
