// Stand-in for Umeng share board entry (com.umeng.socialize.shareboard.SnsPlatform, not served).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
}
