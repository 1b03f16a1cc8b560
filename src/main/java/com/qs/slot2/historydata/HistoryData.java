/*
 * Acts as the shared record of the current slot session. It holds the last spin's grid, marked
 * positions, line results and win, plus the free-spin, bonus, big-win and level switches that
 * other screens read and write. getData lazily creates the single instance kept in data. reset
 * clears the per-round switches and positions but keeps the grid, bet, theme and win.
 */
package com.qs.slot2.historydata;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.qs.cacu2.CasinoCacu;
import com.qs.cacu2.line.LineResult;
import com.qs.cacu2.line.Position;
import com.qs.slot.SG;
import com.qs.slot2.themedata.GameData;

public class HistoryData {

	//对于自动旋转
	private boolean auto;
	
	//上一局的下注多少
	public long lastbet;
	
	//记录一下第几个主题，用来显示图片
	public int theme;
	
	//下面的元素是老虎机上最近一次的老虎机运行状况
	public int[][] items;
	public Array<Position> sps;
	public Array<Position> bos;
	public ArrayMap<Integer, LineResult> lire;
	public long moneyWin;
	//获得的scatter数量
	public int scatter;
	//进入bonus的bonus数量
	public int bonusnum;
	//获得的fly的数量
	public int flynum;
	//是否已经进入了flyfree的情况
	public boolean flyjinbi;
	public boolean flyexp;
	//scatter到底给了多少次free
	public int freeall;
	
	//获得freespin的开关
	public int gotoscatter;
	//获得进入bonus的开关
	public int gotobonus;
	//是否已经进入了freespin的情况
	public int freeing;
	//freespin剩余的次数
	public int freeleft;
	//freespin累计获得了多少
	public long totalWin;
	//获得大奖的开关
	public int bigwin;
	//第几个大奖阶段，这个好像没什么作用
	public int endbig;
	//大奖的倍数
	public int bigwinmulti;
	//刚获得大奖或者升级，插入大奖或者升级动画
	public int insbig;
	public GameData gamechoose;
	
	public boolean spinable;
	
	public int betlv;
	
	public int gameid;
	
	public CasinoCacu casinoCacu;
	
	public int leveltag;
	public long levelup;
	
	public long tempcoin;//记录开数前的钱
	
	public static HistoryData data;
	
	//坐标记录
	public float mainMenuAmoutX = 0f;
	
	/**
	 * A new record starts with lastbet of 100000 and its own CasinoCacu.
	 */
	public HistoryData() {
		lastbet = 100000;
		casinoCacu = new CasinoCacu();
	}
	
	/**
	 * RebirthEndPanel13 reads HistoryData.data directly, so it depends on this having run first.
	 */
	public static HistoryData getData() {
		if(data==null) data = new HistoryData();
		return data;
	}
	
	public void reset() {
		gotobonus = 0;
		gotoscatter = 0;
		freeing = 0;
		freeleft = 0;
		bigwin = 0;
		insbig = 0;
		sps = null;
		bos = null;
		leveltag = 0;
		levelup = 0;
	}
	
	public boolean isAuto() {
		return auto;
	}
	
	/**
	 * setAuto also keeps the screen on while auto-spin is active and releases it when auto-spin is
	 * switched off. setAutoKeepScreen changes only the flag and leaves the screen setting as it
	 * is.
	 */
	public void setAuto(boolean auto) {
		this.auto = auto;
		if(this.auto == true) {
			//自动旋转时使屏幕常亮
			SG.getSG().platformRelate.screenRelate.screenon();
		}else {
			//关闭屏幕常亮
			SG.getSG().platformRelate.screenRelate.screenoff();
		}
	}
	
	public void setAutoKeepScreen(boolean auto) {
		this.auto = auto;
	}
}
