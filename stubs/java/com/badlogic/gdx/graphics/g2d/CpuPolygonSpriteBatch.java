/*
 * Stand-in for com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch, a batch the game names in
 * libGDX's package that no libGDX release has: the polygon counterpart of CpuSpriteBatch. Here it
 * is a plain PolygonSpriteBatch, so meshes and clipping draw and transformed groups flush as usual.
 */
package com.badlogic.gdx.graphics.g2d;

public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
}
