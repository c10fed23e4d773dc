/*
 * Collects the init query's fields in a map, where each setter stores its value under one fixed
 * key, and toString writes the fields as a JSON object; keys that are never set are left out.
 * Unlike PayRequest, the class and its setters are public, so code outside the package can build
 * the query.
 */
package com.dallanex.creditcard.android;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The init query; toString() is the JSON of what was set. */
public final class QueryRequest {
	/**
	 * Each key is held once, in the order it was first set; a later set replaces its value without
	 * moving it.
	 */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public void setFuncCode(String value) { fields.put("funcCode", value); }
	public void setChannelCode(String value) { fields.put("channelCode", value); }
	public void setClientType(String value) { fields.put("clientType", value); }
	public void setPlatform(String value) { fields.put("platform", value); }
	public void setDeviceId(String value) { fields.put("deviceId", value); }
	public void setSubscriberId(String value) { fields.put("subscriberId", value); }
	public void setReserved(String value) { fields.put("reserved", value); }
	public void setSdkType(String value) { fields.put("sdkType", value); }
	public void setModel(String value) { fields.put("model", value); }
	public void setOsVersion(String value) { fields.put("osVersion", value); }
	public void setTerminalId(String value) { fields.put("terminalId", value); }
	public void setSdkVersion(String value) { fields.put("sdkVersion", value); }
	public void setUmpVersion(String value) { fields.put("umpVersion", value); }
	public void setUpopVersion(String value) { fields.put("upopVersion", value); }

	@Override
	public String toString() {
		// Writes only the fields that were set, so a caller must set every field the server
		// expects before sending.
		return new JSONObject(fields).toString();
	}
}
