package com.jallemex.providers.entry;

/**
 * 一个下载任务：游戏 id、名称、图标、版本、包名、下载地址，以及从下载记录读出的状态（1 等待，2 下载中，4 暂停，8 成功，16 失败）、
 * 字节数和本地文件地址。taskType 为 "1" 表示更新。
 */
public class TaskInfo {
	private long taskId;
	private String appid;
	private String appName;
	private String appIcon;
	private String appVersion;
	private String appPackageName;
	private String appUrl;
	private int status;
	private long totalBytes;
	private long loadBytes;
	private String localUri;
	private long lastUpdateTime;
	private String taskType;

	public TaskInfo() {
	}

	/**
	 * 新的下载任务(还没有下载记录)
	 */
	public TaskInfo(String appid, String appName, String appIcon, String appVersion, String appPackageName,
			String appUrl, String taskType) {
		this(0, appid, appName, appIcon, appVersion, appPackageName, appUrl, 0, 0, 0, null, 0, taskType);
	}

	public TaskInfo(long taskId, String appid, String appName, String appIcon, String appVersion,
			String appPackageName, String appUrl, int status, long totalBytes, long loadBytes, String localUri,
			long lastUpdateTime, String taskType) {
		this.taskId = taskId;
		this.appid = appid;
		this.appName = appName;
		this.appIcon = appIcon;
		this.appVersion = appVersion;
		this.appPackageName = appPackageName;
		this.appUrl = appUrl;
		this.status = status;
		this.totalBytes = totalBytes;
		this.loadBytes = loadBytes;
		this.localUri = localUri;
		this.lastUpdateTime = lastUpdateTime;
		this.taskType = taskType;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public int getStatus() {
		return status;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getLoadBytes() {
		return loadBytes;
	}

	public String getLocalUri() {
		return localUri;
	}

	public String getTaskType() {
		return taskType;
	}
}
