/*
 * Static, mutable push settings: an enable switch, a version string and the server host.
 */
package com.valrovan.push;

public class PushConfig {
    public static boolean enabled = true;
    public static String version = "1.0";
    /** push 服务器地址（无末尾斜杠），OkHttpUtil 在其后拼接接口路径 */
    public static String host = "http://push.example";
}
