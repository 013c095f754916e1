package com.elterel.hy.wsl.txedu.utils;

/**
 * Profile labels: the two-character labels get a full-width space so that they line up with the
 * others ("姓名" → "姓　名").
 */
public class LabelUtils {

    public static String formatLabel(String label) {
        if (label == null || label.length() != 2) {
            return label;
        }
        return label.charAt(0) + "\u3000" + label.charAt(1);
    }
}
