/*
 * Singleton holding one flag in memory; init replaces it.
 */
package com.qs.slot.data;

public class DataFacebook
{
  public static DataFacebook instance;
  public boolean hasfacebook;

  public static void init()
  {
    instance = new DataFacebook();
  }
}
