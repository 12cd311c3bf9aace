package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Splits non-negative integers into decimal digits and lays them into a fixed number of display
 * slots. DigitLayout sets the slot count and alignment once, then lays out each number using
 * digitsOf and digitCount.
 */
public class DigitHelper {
    /**
     * Digits come out most significant first; for example, 305 gives [3, 0, 5]. Zero is handled on
     * its own so it yields [0] rather than an empty list.
     */
    public static List<Integer> digitsOf(int number) {
        List<Integer> digits = new ArrayList<>();

        if (number == 0) {
            digits.add(0);
        } else {
            while (number != 0) {
                digits.add(number % 10);
                number /= 10;
            }

            Collections.reverse(digits);
        }

        return digits;
    }

    public static int digitCount(int number) {
        // Example: 305 gives log10 ≈ 2.48, plus 1, truncated to 3.
        return (number == 0) ? 1 : (int) (Math.log10(number) + 1);
    }

    public static class DigitLayout {
        /**
         * The same list is cleared and returned by every layoutDigits call, so a caller's earlier
         * result changes on the next call.
         */
        private List<Integer> digits = new ArrayList<>();
        private int digitCount;
        private DigitAlign alignment;
        private boolean oddWidth;

        public DigitLayout(int digitsAllocated, DigitAlign alignment) {
            this.digitCount = digitsAllocated;
            this.alignment = alignment;
            this.oddWidth = (digitsAllocated % 2) != 0;
        }

        // Fits the number into digitCount slots; empty slots are null
        public List<Integer> layoutDigits(int number) {
            digits.clear();

            List<Integer> digits = DigitHelper.digitsOf(number);
            int numDigits = DigitHelper.digitCount(number);
            int offset = 0;
            int j = 0;

            // Numbers too long for the slots keep their last digitCount digits; for example, 12345
            // in 3 slots gives [3, 4, 5].
            if (numDigits >= digitCount) {
                int sourceIndex = numDigits - digitCount;

                for (int i = 0; i < digitCount; i++) {
                    this.digits.add(digits.get(sourceIndex));
                    sourceIndex++;
                }
            } else {
                boolean numberHasOddDigits = numDigits == 1 || (numDigits % 2) != 0;
                // Centering is exact only when the number's digit count and the slot count are
                // both odd or both even. Otherwise the alignment decides: right-aligned puts all
                // padding first, left-aligned puts it all after. Example: 7 in 3 slots gives
                // [null, 7, null]; 42 right-aligned in 3 slots gives [null, 4, 2].
                boolean needPadLeft = numberHasOddDigits && oddWidth;
                boolean needPadRight = !numberHasOddDigits && !oddWidth;

                if (needPadLeft || needPadRight) {
                    offset = (digitCount - numDigits) / 2;
                } else {
                    offset = (alignment == DigitAlign.RIGHT_DIGIT_ALIGN) ? digitCount - numDigits : 0;
                }

                for (int i = 0; i < digitCount; i++) {
                    if (i >= offset && j < numDigits) {
                        int val = digits.get(j++);
                        this.digits.add(val);
                    } else {
                        this.digits.add(null);
                    }
                }
            }

            return this.digits;
        }
    }

    public enum DigitAlign {
        LEFT_DIGIT_ALIGN, RIGHT_DIGIT_ALIGN
    }
}
