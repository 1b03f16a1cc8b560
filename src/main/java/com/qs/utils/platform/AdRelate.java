/*
 * Calls the game makes to show, close or query ads and to open the more-games and rating screens,
 * with an ad-free switch and a way to restart the ad timer.
 */
package com.qs.utils.platform;

public interface AdRelate {
    public void closeFeatureView();

    public void showFullScreenSmall(boolean hasInterval);

    public void showFullScreenSmallExit();

    public boolean isFullScreenSmallReady();

    public boolean isFullScreenSmallShowing();

    public void closeFullScreenSmall();

    public void showFeatureView(int top, int bottom, int left, int right,
                                boolean adjust);

    public void setAdFree();

    public void showMoreGame();

    public void showRate();

    public void updateAdTime();
}
