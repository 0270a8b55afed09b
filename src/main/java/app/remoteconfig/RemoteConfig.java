/*
 * Typed getters over the remote JSON config. Each reads one key and passes a default to
 * JsonConfig: false for the feature switches, 200 for the slide-up count and an empty share URL.
 */
package app.remoteconfig;

import app.config2.JsonConfig;

public class RemoteConfig extends JsonConfig {
    public boolean isRecycleBinShareToWeChat() {
        return getBooleanCached("recycle_bin_share_to_we_chat", false);
    }

    public boolean isPraiseDialogOpen() {
        return getBooleanCached("praise_dialog_open", false);
    }

    public int getPraiseDialogSlideUpNum() {
        return getIntCached("praise_dialog_slide_up_num", 200);
    }

    public String getRecycleBinShareToWeChatUrl() {
        // Unlike the other getters here, this one uses getString rather than a cached getter.
        return getString("recycle_bin_share_to_we_chat_url", "");
    }

    public boolean isSlideUpGuideOpen() {
        return getBooleanCached("slide_up_guide_open", false);
    }
}
