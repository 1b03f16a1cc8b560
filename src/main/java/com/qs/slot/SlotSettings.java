/*
 * Global switches read at runtime, for example by SG's debug overlay and tutorial loading.
 */
package com.qs.slot;

public class SlotSettings
{
  public static boolean shipei = true;
  public static boolean music = true;
  public static boolean online = true;
  public static boolean checkmd5 = true;
  public static boolean debug = false;
  public static boolean debugtuto = false;
}
