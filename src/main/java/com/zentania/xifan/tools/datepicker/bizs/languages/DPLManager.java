/*
 * Picks the CN or EN subclass once, on first use, from the default locale's language being "zh";
 * later locale changes are ignored.
 */
package com.zentania.xifan.tools.datepicker.bizs.languages;

import java.util.Locale;

public abstract class DPLManager {

    private static DPLManager sLanguage;

    public static DPLManager getInstance() {
        if (sLanguage == null) {
            if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                sLanguage = new CN();
            } else {
                sLanguage = new EN();
            }
        }
        return sLanguage;
    }

    public abstract String[] titleWeek();

    public abstract String[] titleMonth();
    
    public abstract String titleBC();

    public abstract String titleEnsure();

}
