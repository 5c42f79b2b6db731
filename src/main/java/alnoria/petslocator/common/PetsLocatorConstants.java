/*
 * Holds shared compile-time constants: the mod id that both loader annotations use, plus numeric
 * tuning values for scanning, the bar and icons.
 */
package alnoria.petslocator.common;

public class PetsLocatorConstants {
    public static final String MOD_ID = "petslocator";

    // スキャン設定
    public static final int SCAN_RADIUS = 64;
    public static final float BAR_HALF_WIDTH = 86.5f;
    public static final float BAR_FOV_HALF = 60f;
    public static final int SCAN_INTERVAL_TICKS = 20;

    // アイコン設定
    public static final int ICON_SIZE = 9;
    public static final int BABY_ICON_SIZE = 7;
    public static final int HEIGHT_THRESHOLD = 2;
}
