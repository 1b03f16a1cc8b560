package com.qs.slot;

/** The client version the requests send as "major", "minor" and "revision". */
public class SlotVersion {
	public static final int MAJOR = 1;
	public static final int MINOR = 0;
	public static final int REVISION = 0;
}
