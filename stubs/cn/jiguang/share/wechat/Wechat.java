/*
 * Stand-in for the JShare SDK's platform class cn.jiguang.share.wechat.Wechat: only its Name, which
 * app/share/model/ShareRequest.java passes on as the platform name. JShare is not served by any
 * Maven registry.
 */
package cn.jiguang.share.wechat;

public final class Wechat {

    public static final String Name = "Wechat";

    private Wechat() {
    }
}
