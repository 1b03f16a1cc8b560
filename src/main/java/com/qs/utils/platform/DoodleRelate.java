/*
 * Declares platform hooks for purchases, notifications, device model, local and server time, and
 * event reporting with a tag alone, one key and value, or a map of values.
 */
package com.qs.utils.platform;

import java.util.Map;

public interface DoodleRelate {
public void dealunconsumedpurchase();
public void doBill(int n);
public String getModel();
public void cancelnotification();
public long getSystime();
public long getServerTime();
public void setServerTime(long stime);
public void notification();
public void flurry(String tag,String key,String value);
public void flurry(String tag);
void flurry(String eventID, Map<String, String> values);
}
