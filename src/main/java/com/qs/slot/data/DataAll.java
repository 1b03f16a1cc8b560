/*
 * Creates every data singleton in a fixed order. SG.create calls it before sound and network are
 * set up, so those can read DataSetting.instance. Each call replaces every instance with a new
 * one, so any in-memory state that is not stored in preferences is lost.
 */
package com.qs.slot.data;

import com.qs.slot.datanet.DataClubChats;
import com.qs.slot.datanet.DataClubDaily;
import com.qs.slot.datanet.DataClubList;
import com.qs.slot.datanet.DataClubMembers;
import com.qs.slot.datanet.DataFriendDetails;
import com.qs.slot.datanet.DataFriends;
import com.qs.slot.datanet.DataGifts;
import com.qs.slot.datanet.DataMails;
import com.qs.slot.datanet.DataPlayer;
import com.qs.slot.datanet.DataProfile;
import com.qs.slot.datanet.DataSpin;

public class DataAll {
	public static void init(){
		DataUser.init();
		DataTheme.init();
		DataSetting.init();
		DataVIP.init();
		DataTemp.init();
		DataFacebook.init();
		DataTutorial.init();
		DataRank.init();

		DataClubChats.init();
		DataClubDaily.init();
		DataClubList.init();
		DataClubMembers.init();
		DataFriendDetails.init();
		DataFriends.init();
		DataGifts.init();
		DataMails.init();
		DataPlayer.init();
		DataSpin.init();
		DataProfile.init();
	}
}
