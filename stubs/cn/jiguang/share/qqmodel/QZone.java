/*
 * Stand-in for the JShare SDK's platform class cn.jiguang.share.qqmodel.QZone: only its Name, which
 * app/share/model/ShareRequest.java passes on as the platform name. JShare is not served by any
 * Maven registry.
 */
package cn.jiguang.share.qqmodel;

public final class QZone {

    public static final String Name = "QZone";

    private QZone() {
    }
}
