package com.elterel.hy.wsl.txedu;

/**
 * Attribute sets the older version's custom views read by index (obtainStyledAttributes needs
 * them in ascending id order, which aapt gives attributes in the order they are declared).
 */
public final class AppStyleables {

    public static final class Styleables {
        /**
         * WXBottomTabButton: selected icon, normal icon, selected colour, normal colour, title.
         */
        public static final int[] WXBottomTabButton = {
                R.attr.wxtab_selectedIcon,
                R.attr.wxtab_normalIcon,
                R.attr.wxtab_selectedColor,
                R.attr.wxtab_normalColor,
                R.attr.wxtab_title
        };
    }
}
