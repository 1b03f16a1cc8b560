/*
 * Loads a game's payline table from a CSV file and builds a CacuTree from it, one line per row.
 */
package com.qs.cacu2;

import com.badlogic.gdx.Gdx;
import com.qs.cacu2.line.CacuTree;

public class CasinoCacu {

	public CacuTree cacuTree;
	String path;
	boolean download=false;
	
	/**
	 * Reads "<path>.payline.csv", from local storage when download is true and from internal files
	 * otherwise.
	 */
	public void readFile(String path,boolean download){
		this.path=path;
		this.download=download;
		createCacuTree();
	}
	
	private String readString(String f){
		String text;
		if(download) text= Gdx.files.local(f).readString();
		else text= Gdx.files.internal(f).readString();
		return text;
	}
	
	private void createCacuTree(){
		String text= readString(path+".payline.csv");
		// CRLF and CR endings become LF before splitting; trailing empty lines drop out, but a
		// blank or short row inside throws.
		String[] str1 = text.replace("\r\n", "\n").replace("\r", "\n").split("\n");
		String[][] str = new String[str1.length][];
		for(int i=0;i<str1.length;i++){
			str[i] = str1[i].split(",");
		}
		cacuTree = new CacuTree();
		
		for(int j=0;j<str.length;j++){
			// Column 1 goes through parseInt and back to a string, so "01221" becomes "1221"; the
			// row index j is the line id.
			String strline = String.valueOf(Integer.parseInt(str[j][1]));
			cacuTree.addLine(strline, j);
		}
		cacuTree.setDefaultLine();
	}
}
