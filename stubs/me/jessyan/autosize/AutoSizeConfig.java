/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize): AutoSize is not served
 * here. Holds the design width the layouts were drawn for and whether font scale is ignored.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    /** The layouts' design width in dp (AutoSize reads it from the manifest's design_width_in_dp). */
    static final int DESIGN_WIDTH_IN_DP = 360;
    private boolean excludeFontScale;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public void setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
    }
}
