/*
 * Stand-in for the JShare SDK's platform handle (cn.jiguang.share.android.api.Platform), as
 * handed to a PlatActionListener by JShareInterface (this stand-in). JShare is not served by any
 * Maven registry.
 */
package cn.jiguang.share.android.api;

public class Platform {

    /** The action code reported to listeners for a share. */
    static final int ACTION_SHARE = 9;
}
