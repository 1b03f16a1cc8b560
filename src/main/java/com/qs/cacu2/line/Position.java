package com.qs.cacu2.line;

/** A reel-grid cell: x is the reel (column), y the row, both from 0. */
public class Position {
	public int x;
	public int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
