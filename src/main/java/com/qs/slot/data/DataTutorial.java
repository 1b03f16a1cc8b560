/*
 * Keeps tutorial progress values and the rate value in the "SG3-Tuto" preferences. Every setter
 * writes its field, stores it under a fixed key and flushes at once, so progress survives a crash.
 * The keys, including the spelling "touranment", must stay as they are, or saved progress will no
 * longer be found. When debugtuto is on, the constructor reads nothing, so every field stays 0.
 * This includes download and remove, whose stored default is otherwise 1.
 */
package com.qs.slot.data;

import com.qs.slot.SlotSettings;

public class DataTutorial extends Data {
	public static DataTutorial instance;
	public int tutorial_login;
	public int tutorial_vip;
	public int tutorial_mails;
	public int tutorial_friends;
	public int tutorial_club;
	public int tutorial_ranking;
	public int tutorial_touranment;
	public int tutorial_dailyspin;
	public int tutorial_menu;
	public int tutorial_game;
	public int tutorial_info;
	public int tutorial_download;
	public int tutorial_remove;
	public int rate;
	public DataTutorial(){
		super("SG3-Tuto");
		if (!SlotSettings.debugtuto) {
			this.tutorial_login = getInteger("login", 0);
			this.tutorial_vip = getInteger("vip", 0);
			this.tutorial_friends = getInteger("friends", 0);
			this.tutorial_mails = getInteger("mails", 0);
			this.tutorial_club = getInteger("club", 0);
			this.tutorial_ranking = getInteger("ranking", 0);
			this.tutorial_touranment = getInteger("touranment", 0);
			this.tutorial_dailyspin = getInteger("dailyspin", 0);
			this.tutorial_menu = getInteger("menu", 0);
			this.tutorial_game = getInteger("game", 0);
			this.tutorial_info = getInteger("info", 0);
			this.tutorial_download = getInteger("download", 1);
			this.tutorial_remove = getInteger("remove", 1);
			this.rate = getInteger("rate", 0);
		}
	}

	public void setTutorialFriends(int tutorial_games) {
		this.tutorial_friends = tutorial_games;
		putInteger("friends", this.tutorial_friends);
		flush();
	}

	public void setTutorialVip(int tutorial_games) {
		this.tutorial_vip = tutorial_games;
		putInteger("vip", this.tutorial_vip);
		flush();
	}

	public void setTutorialMails(int tutorial_games) {
		this.tutorial_mails = tutorial_games;
		putInteger("mails", this.tutorial_mails);
		flush();
	}

	public void setTutorialClub(int tutorial_games) {
		this.tutorial_club = tutorial_games;
		putInteger("club", this.tutorial_club);
		flush();
	}

	public void setTutorialRanking(int tutorial_games) {
		this.tutorial_ranking = tutorial_games;
		putInteger("ranking", this.tutorial_ranking);
		flush();
	}

	public void setTutorialTouranment(int tutorial_games) {
		this.tutorial_touranment = tutorial_games;
		putInteger("touranment", this.tutorial_touranment);
		flush();
	}

	public static void init() {
		instance = new DataTutorial();
	}

	public void setRate(int rate) {
		this.rate = rate;
		putInteger("rate", this.rate);
		flush();
	}

	public void setDailySpin(int tutorial_dailyspin) {
		this.tutorial_dailyspin = tutorial_dailyspin;
		putInteger("dailyspin", this.tutorial_dailyspin);
		flush();
	}

	public void setGame(int tutorial_game) {
		this.tutorial_game = tutorial_game;
		putInteger("game", this.tutorial_game);
		flush();
	}

	public void setMenu(int tutorial_menu) {
		this.tutorial_menu = tutorial_menu;
		putInteger("menu", this.tutorial_menu);
		flush();
	}

	public void setInfo(int info) {
		this.tutorial_info = info;
		putInteger("info", this.tutorial_info);
		flush();
	}

	public void setDownload(int download) {
		this.tutorial_download = download;
		putInteger("download", this.tutorial_download);
		flush();
	}

	public void setRemove(int remove) {
		this.tutorial_remove = remove;
		putInteger("remove", this.tutorial_remove);
		flush();
	}
}
