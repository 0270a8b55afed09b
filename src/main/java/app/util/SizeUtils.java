/*
 * Formats byte counts as human-readable number and unit strings using powers of 1024.
 * formatSizeCore picks the unit by repeated division, scales the value with BigDecimal rounding
 * down to the requested precision, then hands number and unit index to a ValueFormatter. If no
 * formatter is given or it returns false, equivalent built-in formatting runs instead. formatSize
 * and formatSizeWith pass a SizeFormatter, so their results come from it.
 */
package app.util;

import java.math.BigDecimal;

public class SizeUtils {
    /**
     * Unit tables are indexed by the number of 1024 divisions, so index 0 must be the base unit.
     */
    public final static String[] BYTE_UNITS = {
            "B", "KB", "MB", "GB", "TB"
    };
    public final static String[] SHORT_UNITS = {
            "B", "K", "M", "G", "T"
    };
    public final static String[] SPEED_UNITS = {
            "B/s", "KB/s", "MB/s", "GB/s"
    };

    public static String formatSize(long size, int digits) {
        // Example: 1536 with digits 1 scales to 1.5 at index 1, and the second-unit rule cuts it,
        // giving "1KB".
        String[] numberAndUnits = formatSizeWith(size, digits, BYTE_UNITS, true);
        return numberAndUnits[0] + numberAndUnits[1];
    }

    /**
     * unitsRelatedToFileSize becomes the formatter's trimZeros flag.
     */
    public static String[] formatSizeWith(long size, int digits, String[] units, boolean unitsRelatedToFileSize) {
        return SizeCore.formatSizeCore(size, digits, units,
                new SizeFormatter(unitsRelatedToFileSize, size, units));
    }

    public static class SizeCore {
        public static final String[] PREFIX_UNITS = {
                "", "K", "M", "G", "T"
        };

        public interface ValueFormatter {
            /** @param value number to be formatted
             *  @param unitIndex index of the unit of the number in units
             *  @param precision how precisely number should be formatted, distance in int to comma
             *  @param outputs filled number and unit text
             *  @param units units of data
             */
            boolean format(double value, int unitIndex, int precision, String[] outputs, String[] units);
        }

        /**
         * one data unit includes two elements, number and unit of size
         * returns the number text and the unit text
         **/
        public static String[] formatSizeCore(long size, int precision, String[] units, ValueFormatter formatter) {
            String stringNumber = "";
            String stringUnit = "";
            String numberUnits[] = {stringNumber, stringUnit};

            if (units == null) {
                units = PREFIX_UNITS;
            }

            String[] unitText = units;
            // The unit is chosen from the absolute value, while the division below uses the signed
            // size, so negatives keep their sign.
            long workingSize = size < 0 ? -size : size;
            int divisionCount = 0;
            // Caps divisions at the last unit index, at least 1, so very large sizes stay in the
            // largest unit; BYTE_UNITS stops at TB after 4 divisions.
            int maxCount = Math.max(unitText.length - 1, 1);

            while (workingSize > 0) {
                // Example: 5000000 becomes 4882 (count 1), then 4 (count 2), then 0, so two
                // divisions select MB.
                workingSize = workingSize / 1024;
                if (workingSize > 0) {
                    ++divisionCount;
                }

                if (divisionCount >= maxCount) {
                    break;
                }
            }

            // Math.pow returns a double; rounding restores an exact long, and 1024 to the fourth
            // fits easily.
            long unitSize = Math.round(Math.pow(1024, divisionCount));
            BigDecimal sizeBig = new BigDecimal(size);
            BigDecimal unitBig = new BigDecimal(unitSize);

            // ROUND_DOWN truncates, so 1023.99 at precision 1 becomes 1023.9 rather than rounding
            // up to 1024.0.
            sizeBig = sizeBig.divide(unitBig, precision, BigDecimal.ROUND_DOWN);
            double dataNumber = sizeBig.doubleValue();

            boolean invokeFailed = true;

            if (formatter != null) {
                // The formatter fills numberUnits itself; a false return falls through to the
                // built-in path.
                invokeFailed = formatter.format(dataNumber, divisionCount, precision, numberUnits, unitText) ? false : true;
            }
            // Same rules as SizeFormatter without the promotion step, with trimming always
            // applied.
            if (invokeFailed) {
                stringNumber = Double.toString(dataNumber);
                int sepIdx = stringNumber.indexOf(".");
                if (precision == 0 && sepIdx != -1) {
                    stringNumber = stringNumber.substring(0, sepIdx);
                }

                if (sepIdx != -1 && stringNumber.substring(sepIdx).equals(".0")) {
                    stringNumber = stringNumber.substring(0, sepIdx);
                }

                stringUnit = unitText[divisionCount];
                numberUnits[0] = stringNumber;
                numberUnits[1] = stringUnit;

                if (numberUnits[0].contains(".")) {
                    if (numberUnits[1].equals(unitText[0])) {
                        numberUnits[0] = "0";
                        numberUnits[1] = unitText[1];
                    } else if (numberUnits[1].equals(unitText[1])) {
                        numberUnits[0] = numberUnits[0].substring(0, numberUnits[0].indexOf("."));
                    }
                }

            }

            return numberUnits;
        }
    }
}
