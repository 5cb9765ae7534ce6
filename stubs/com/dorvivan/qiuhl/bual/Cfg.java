// Stand-in for the UU ad SDK's settings.
package com.dorvivan.qiuhl.bual;

public class Cfg {
    public String mChannelID;
}
