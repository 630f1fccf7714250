/*
 * Theme whose colorL and colorDeferred return fixed ARGB values instead of the base theme's.
 */
package com.zentania.xifan.tools.datepicker.bizs.themes;

public class DPCNTheme extends DPBaseTheme {

    public int colorL() {
        return 0xee888888;
    }

    public int colorDeferred() {
        return 0x50b48172;
    }
}
