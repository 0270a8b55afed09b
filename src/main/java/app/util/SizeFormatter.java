/*
 * Post-processing hook for SizeCore that turns a scaled value and unit index into number and unit
 * strings. It promotes values between 999.9 and 1024 to the next unit, optionally trims a trailing
 * ".0", then forces byte and second-unit outputs to whole numbers. It always returns true, so
 * SizeCore's built-in formatting never runs after it.
 */
package app.util;

import java.math.BigDecimal;

public final class SizeFormatter implements SizeUtils.SizeCore.ValueFormatter {
    public final boolean trimZeros;
    public final long size;
    public final String[] units;

    public SizeFormatter(boolean trimZeros, long size, String[] byteUnits) {
        this.trimZeros = trimZeros;
        this.size = size;
        this.units = byteUnits;
    }

    @Override
    public boolean format(double number, int index, int digits, String[] result, String[] units) {
        // Example: 1000.5 at index 1 with two digits becomes 1000.5/1024 rounded down, 0.97 at
        // index 2, avoiding four-digit readings; promotion is skipped at the last unit.
        if (digits >= 1 && index > 0 && number > 999.9 && number < 1024) {
            if (index < units.length - 1) {
                BigDecimal numberBig = BigDecimal.valueOf(number);
                BigDecimal unitBig = new BigDecimal(1024);
                numberBig = numberBig.divide(unitBig, digits, BigDecimal.ROUND_DOWN);
                number = numberBig.doubleValue();
                ++index;
            }
        }

        String numberStr = Double.toString(number);
        // Trimming also applies when size is zero, so a zero size prints without ".0".
        if (trimZeros || size == 0l) {
            int sepIdx = numberStr.indexOf(".");
            if (digits == 0 && sepIdx != -1) {
                numberStr = numberStr.substring(0, sepIdx);
            }
            if (sepIdx != -1 && numberStr.substring(sepIdx).equals(".0")) {
                numberStr = numberStr.substring(0, sepIdx);
            }
        }

        result[0] = numberStr;
        result[1] = units[index];

        // Compares against the constructor's units: a fractional first-unit value becomes "0" with
        // the second unit, and a fractional second-unit value is cut to its integer part, e.g.
        // "12.5" KB gives "12" KB.
        if (result[0].contains(".")) {
            if (result[1].equals(this.units[0])) {
                result[0] = "0";
                result[1] = this.units[1];
            } else if (result[1].equals(this.units[1])) {
                result[0] = result[0].substring(0, result[0].indexOf("."));
            }
        }

        return true;
    }
}
