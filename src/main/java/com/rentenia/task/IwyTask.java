/*
 * Holds one task as seven strings, built from a server JSON object or rebuilt from a Parcel when
 * passed between activities. fromJsonObject copies each key only when it is present and not JSON
 * null, leaving the field null otherwise. The reward and status getters then replace a null or
 * empty value with "0" and store it, so callers can compare against "0" without null checks.
 * Equality and hashing depend on id alone, which lets list code drop repeated tasks.
 */
package com.rentenia.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.lib.ss.common.CheckHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务Model
 * 
 */
public class IwyTask implements Parcelable {

	private String id = null;
	private String integralReward = null;// 积分奖励
	private String type = null;// 类型
	private String status = null; // 状态(0未完成)
	private String taskName = null;
	private String url = null;// 任务链接
	private String expReward = null;// 经验奖励

	public IwyTask() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one order without the
	 * other shifts every value into the wrong field.
	 */
	public IwyTask(Parcel source) {
		id = source.readString();
		integralReward = source.readString();
		type = source.readString();
		status = source.readString();
		taskName = source.readString();
		url = source.readString();
		expReward = source.readString();
	}

	public IwyTask(String id, String integralReward, String type,
			String status, String taskName, String url, String expReward) {
		super();
		this.id = id;
		this.integralReward = integralReward;
		this.type = type;
		this.status = status;
		this.taskName = taskName;
		this.url = url;
		this.expReward = expReward;
	}

	/**
	 * A key that is missing or holds JSON null leaves its field null. getString also turns numeric
	 * values into text, so a reward sent as 5 becomes "5".
	 */
	public static IwyTask fromJsonObject(JSONObject jsonObject)
			throws JSONException {
		String id = null;
		String integralReward = null;
		String type = null;
		String status = null;
		String taskName = null;
		String url = null;
		String expReward = null;

		if (!jsonObject.isNull("expReward")) {
			expReward = jsonObject.getString("expReward");
		}

		if (!jsonObject.isNull("url")) {
			url = jsonObject.getString("url");
		}

		if (!jsonObject.isNull("taskName")) {
			taskName = jsonObject.getString("taskName");
		}

		if (!jsonObject.isNull("status")) {
			status = jsonObject.getString("status");
		}

		if (!jsonObject.isNull("type")) {
			type = jsonObject.getString("type");
		}

		if (!jsonObject.isNull("integralReward")) {
			integralReward = jsonObject.getString("integralReward");
		}

		if (!jsonObject.isNull("id")) {
			id = jsonObject.getString("id");
		}

		IwyTask task = new IwyTask(id, integralReward, type, status, taskName,
				url, expReward);
		return task;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the integralReward
	 */
	public String getIntegralReward() {
		// Writes the default back into the field, so after the first call the object holds "0"
		// instead of null or empty.
		if (CheckHelper.isNullOrEmpty(integralReward)) {
			integralReward = "0";
		}
		return integralReward;
	}

	/**
	 * @param integralReward
	 *            the integralReward to set
	 */
	public void setIntegralReward(String integralReward) {
		this.integralReward = integralReward;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		// An absent or empty status counts as "0", which the adapter shows as unfinished.
		if (CheckHelper.isNullOrEmpty(status)) {
			status = "0";
		}
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the taskName
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * @param taskName
	 *            the taskName to set
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the expReward
	 */
	public String getExpReward() {
		// Same write-back default as the other reward getter.
		if (CheckHelper.isNullOrEmpty(expReward)) {
			expReward = "0";
		}
		return expReward;
	}

	/**
	 * @param expReward
	 *            the expReward to set
	 */
	public void setExpReward(String expReward) {
		this.expReward = expReward;
	}

	@Override
	public boolean equals(Object o) {
		// Only ids are compared. When the other task's id is null the result is false, even if
		// this id is null too.
		boolean b = false;
		if (o instanceof IwyTask) {
			IwyTask oIwuTask = (IwyTask) o;
			String otaskId = oIwuTask.getId();
			if (otaskId != null) {
				b = otaskId.equals(id);
			}
		}
		return b;
	}

	@Override
	public int hashCode() {
		// Uses only id, matching equals, so tasks with the same id hash alike.
		return id.hashCode() * 12021;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must stay identical to the read order in the Parcel constructor.
		dest.writeString(id);
		dest.writeString(integralReward);
		dest.writeString(type);
		dest.writeString(status);
		dest.writeString(taskName);
		dest.writeString(url);
		dest.writeString(expReward);
	}

	/**
	 * Lets Android rebuild tasks from an Intent extra, such as the one TaskActivity passes to the
	 * detail screen.
	 */
	public static final Creator<IwyTask> CREATOR = new Creator<IwyTask>() {

		@Override
		public IwyTask createFromParcel(Parcel source) {
			return new IwyTask(source);
		}

		@Override
		public IwyTask[] newArray(int size) {
			return new IwyTask[size];
		}
	};
}
