/*
 * Tracks a daily delete limit through one shared instance. Share and delete counters live in
 * fields and are mirrored to the "delete_preference" SharedPreferences. load reads them back and
 * keeps them only when the stored time falls on the current day, while resetIfExpired clears them
 * once the day has changed. canDelete checks today's total plus a new batch against 200 plus 100
 * per share; three shares or a disabled feature remove the limit. recordDelete and recordShare
 * bump the counters and write them back.
 */
package app.photo.recyclebin;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.GlobalConfig;
import app.util.DateUtil;
import com.cyvolio.photoview.base.CustomApplication;

/**
 * 每日删除额度管理，分享可增加额度
 */
public class DeleteQuotaManager {
    /**
     * The instance exists as soon as the class loads, but its counters stay at their defaults
     * until load is called.
     */
    public static final DeleteQuotaManager instance = new DeleteQuotaManager();

//^ 单例设计模式
    public static DeleteQuotaManager getInstance() {
        return instance;
    }

    /**
     * 删除多少张后弹出好评引导
     */
    public static int getPraiseThreshold() {
        // The value is read from the global config on every call, so config changes show up
        // without a restart.
        return GlobalConfig.getInstance().getBaseConfig().getPraiseDialogSlideUpNum();
    }


//! 基本属性
    // 基础限额
    public final int baseLimit = 200;

    // 上一次分享时间
    public long lastShareTime;

    // 上一次检测时间
    public long lastCheckTime;

    // 分享次数
    public int shareCount = 0;

    // 上一次删除时间
    public long lastDeleteTime;

    // 今日累计删除数量
    public int todayDeleteCount;

    // 今日删除次数
    public int todayDeleteNum;

    /**
     * 跨天后重置计数
     */
    public void resetIfExpired() {
        // This runs only when a share time has been stored; a time of 0 means there is nothing to
        // reset.
        if (lastShareTime > 0 && !DateUtil.isSameDay(lastShareTime, System.currentTimeMillis())) {
            lastShareTime = 0L;
            shareCount = 0;
            SharedPreferences preferences = getPreferences();
            // Each value is written through its own editor with apply, so the writes are
            // asynchronous and separate.
            preferences.edit().putLong("key_last_share_time", 0L).apply();
            preferences.edit().putInt("key_share_count", shareCount).apply();
        }
        // Delete counters are reset the same way, independently of the share reset above.
        if (lastDeleteTime > 0 && !DateUtil.isSameDay(lastDeleteTime, System.currentTimeMillis())) {
            lastDeleteTime = 0L;
            todayDeleteCount = 0;
            todayDeleteNum = 0;
            SharedPreferences preferences = getPreferences();
            preferences.edit().putLong("key_last_delete_time", 0L).apply();
            preferences.edit().putInt("key_today_delete_count", todayDeleteCount).apply();
            preferences.edit().putInt("key_today_delete_num", todayDeleteNum).apply();
        }
    }

    /**
     * 本次删除后是否超出今日限额
     */
    public boolean canDelete(int count) {
        //功能没有开启
        if (!isFeatureEnabled()) {
            // With the feature off, the method returns false, so no limit applies.
            return false;
        }
        //达到分享上限，不再限制
        if (shareCount >= 3) {
            // From three shares on, the result is false whatever the count.
            return false;
        }
        //每次分享增加额度
        int totalLimit = baseLimit + shareCount * 100;
        // Returns true when the batch would exceed the limit. For example, with 1 share the limit
        // is 300, and 280 already deleted plus 30 gives 310 > 300, so the result is true; exactly
        // 300 is not over.
        return todayDeleteCount + count > totalLimit;
    }

    /**
     * 记录一次删除
     */
    public void recordDelete(int count) {
        // This does no day check itself. Without a prior load or resetIfExpired after a day
        // change, the counts add onto the previous day's totals, and the new delete time marks
        // them as today's.
        todayDeleteCount += count;
        todayDeleteNum += 1;
        SharedPreferences preferences = getPreferences();
        preferences.edit().putLong("key_last_delete_time", System.currentTimeMillis()).apply();
        preferences.edit().putInt("key_today_delete_count", todayDeleteCount).apply();
        preferences.edit().putInt("key_today_delete_num", todayDeleteNum).apply();
    }

//! 操作偏好
    public SharedPreferences getPreferences() {
        // Each call fetches the preferences from the application, so callers never keep a stale
        // handle.
        return CustomApplication.getApp().getSharedPreferences("delete_preference", Context.MODE_PRIVATE);
    }

    public String getRemainingText() {
        // This matches canDelete: with three or more shares there is no limit to count down from.
        if (shareCount >= 3) {
            return "无限";
        }
        // For example, 1 share and 250 deleted give 300 - 250 = 50, shown as "50张"; zero or a
        // negative result is shown as "0张".
        int remaining = baseLimit + shareCount * 100 - todayDeleteCount;
        return remaining <= 0 ? "0张" : remaining + "张";
    }

    public int getShareCount() {
        return shareCount;
    }

    public boolean isFeatureEnabled() {
        return GlobalConfig.getInstance().getBaseConfig().isRecycleBinShareToWeChat();
    }

    public boolean isShareLimitReached() {
        return shareCount >= 3;
    }

    // 是否为当日首次删除
    public boolean isFirstDeleteOfDay() {
        // todayDeleteNum counts recordDelete calls, not photos, so this is true only right after
        // the first call of the day.
        return todayDeleteNum == 1;
    }

    /**
     * 从本地加载数据
     */
    public void load() {
        // lastCheckTime is the single reference time for both day checks below.
        lastCheckTime = System.currentTimeMillis();
        SharedPreferences preferences = getPreferences();

//! 分享信息
        lastShareTime = preferences.getLong("key_last_share_time", 0);
        // shareCount is read only when the stored share time is on the same day; otherwise the
        // time is cleared and shareCount keeps its in-memory value.
        if (DateUtil.isSameDay(lastShareTime, lastCheckTime)) {
            shareCount = preferences.getInt("key_share_count", 0);
        } else {
            lastShareTime = 0L;
        }

//！ 删除信息
        lastDeleteTime = preferences.getLong("key_last_delete_time", 0);
        // Delete counters from an earlier day are not read and are set to 0.
        if (DateUtil.isSameDay(lastDeleteTime, lastCheckTime)) {
            todayDeleteCount = preferences.getInt("key_today_delete_count", 0);
            todayDeleteNum = preferences.getInt("key_today_delete_num", 0);
        } else {
            todayDeleteCount = 0;
            todayDeleteNum = 0;
        }
    }

    /**
     * 记录一次分享
     */
    public void recordShare() {
        // shareCount has no upper bound here, but canDelete, getRemainingText and
        // isShareLimitReached treat 3 or more alike.
        long now = System.currentTimeMillis();
        SharedPreferences preferences = getPreferences();
        preferences.edit().putLong("key_last_share_time", now).apply();
        shareCount += 1;
        preferences.edit().putInt("key_share_count", shareCount).apply();
    }
}
