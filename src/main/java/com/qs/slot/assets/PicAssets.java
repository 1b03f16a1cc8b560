/*
 * Names of atlas and picture resources; ATLAS_ALL lists the four atlas file paths under atlas/.
 */
package com.qs.slot.assets;

public class PicAssets
{
  public static final String ATLAS_TONGYZYP = "tongyzyP";
  public static final String PIC_TONGYZYP_TONGY_BS_ZZP = "tongyzyP-tongy_bs_zzP";
  public static final String PIC_TONGYZYP_TONGY_BS_XP = "tongyzyP-tongy_bs_xP";
  public static final String[] ATLAS_ALL = { "atlas/tongyzyP.atlas", "atlas/UIzyP.atlas", "atlas/youx1smP.atlas", "atlas/youx1xyxP.atlas" } ;
}
