/*
 * Checks that opening the settings screen and tapping its about entry log exactly two analytics
 * messages, in order, under the analytics tag.
 */
package app.analytics;

import static org.junit.Assert.*;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Analytics: the events the app reports reach the analytics stand-in with their names and values. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Test
    public void settingsPageReportsItsViewAndClick() {
        // Cleared first so log lines from earlier tests or from app start do not enter the
        // comparison.
        ShadowLog.clear();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        page.findViewById(R.id.setting_about).performClick();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
            events.add(item.msg);
        }
        // setup() runs create, start and resume, so the page view is logged before the click.
        assertEquals(List.of("trackSettingPageView", "trackSettingClick action=about"), events);
    }
}
