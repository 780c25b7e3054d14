/*
 * Stand-in server part for the device report of the older version's sign-in (action "device", operation
 * getInfo): keeps the last report of each device (by macAddress: uid, model, system, channel, place) in the
 * list system/devices and answers status 1.
 */
package com.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

public class DeviceAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if (!"getInfo".equals(op)) {
			return null;
		}
		for (Iterator<JsonElement> it = store.list("system", "devices").iterator(); it.hasNext();) {
			if (req.get("macAddress", "").equals(Store.str(it.next().getAsJsonObject(), "macAddress"))) {
				it.remove();
			}
		}
		JsonObject device = new JsonObject();
		for (String key : new String[] { "uid", "macAddress", "deviceModel", "deviceSystem", "channelId", "locationLng", "locationLat" }) {
			device.addProperty(key, req.get(key, ""));
		}
		store.list("system", "devices").add(device);
		return status("1");
	}
}
