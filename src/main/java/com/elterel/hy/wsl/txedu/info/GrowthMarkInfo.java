package com.elterel.hy.wsl.txedu.info;

/**
 * A mark (tag) a growth record can carry; isSelect "1" when it is the chosen one.
 */
public class GrowthMarkInfo {
    public String Tagname;
    public String isSelect = "0";
}
