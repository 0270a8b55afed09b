/*
 * Splits a "|"-separated config string into up to three fields and keeps the raw text as it was
 * set.
 */
package app.remoteconfig;

import app.util.StringUtil;

public class PipedConfig {
    public String raw = "";
    public String first = "";
    public String second = "";
    public String third = "";

    public final void parse(String raw) {
        if (StringUtil.isEmpty(raw)) {
            return;
        }
        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
        // "a||" sets only first = "a", and "a|b|c|d" ignores "d".
        String[] split = raw.split("\\|");
        try {
            first = split[0];
            second = split[1];
            third = split[2];
        } catch (ArrayIndexOutOfBoundsException e) {
            // fewer than three parts: the remaining fields keep their values
        }
    }

    public void setRaw(String raw) {
        this.raw = raw;
        // An empty raw is still stored, but parse returns early and leaves the three fields as
        // they were.
        parse(raw);
    }

}
