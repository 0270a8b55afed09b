/*
 * Stand-in for the JShare SDK's platform class cn.jiguang.share.weibo.SinaWeibo: only its Name, which
 * app/share/model/ShareRequest.java passes on as the platform name. JShare is not served by any
 * Maven registry.
 */
package cn.jiguang.share.weibo;

public final class SinaWeibo {

    public static final String Name = "SinaWeibo";

    private SinaWeibo() {
    }
}
