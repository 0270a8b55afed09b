/*
 * Stand-in for the JShare SDK's platform class cn.jiguang.share.qqmodel.QQ: only its Name, which
 * app/share/model/ShareRequest.java passes on as the platform name. JShare is not served by any
 * Maven registry.
 */
package cn.jiguang.share.qqmodel;

public final class QQ {

    public static final String Name = "QQ";

    private QQ() {
    }
}
