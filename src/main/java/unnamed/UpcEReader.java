/*
 * Decodes UPC-E barcodes on top of the shared UPC/EAN reader. decodeMiddle reads six digits and
 * builds a mask of which ones matched even-parity patterns. That mask selects a number system
 * digit, inserted at the front, and a check digit, appended at the end, for eight characters in
 * all. The checksum is verified by expanding the code to the twelve-digit UPC-A form and handing
 * it to the base check.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * <p>Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends UpcEanReader {

  /**
   * End guard of six one-module elements, searched with whiteFirst true.
   */
  private static final int[] guardPattern = {1, 1, 1, 1, 1, 1};

  // Parity patterns of the six middle digits (bit set = even parity),
  // indexed by number system and check digit.
  private static final int[][] numSysAndCheckPatterns = {
      {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
      {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
  };

  /**
   * Scratch widths for one digit's four elements, reused on every decodeMiddle call instead of
   * allocated each time.
   */
  private final int[] counters = new int[4];

  /**
   * @param upce The UPC-E code to convert
   * @return The equivalent UPC-A code
   */
  public static String convertToUpcA(String upce) {
    char[] upceChars = new char[6];
    // The input must have at least 8 characters: 0 is the number system digit, 1 to 6 are the
    // compressed body and 7 is the check digit.
    upce.getChars(1, 7, upceChars, 0);
    StringBuilder result = new StringBuilder(12);
    result.append(upce.charAt(0));
    char lastChar = upceChars[5];
    // The body's last digit selects the expansion. For example, "01234505" has body "123450" and
    // ends in '0', so it becomes 0 + 12 + 0 + 0000 + 345 + 5 = "012000003455". A body ending '3'
    // keeps three digits and pads five zeros before the last two; '4' keeps four and pads five
    // zeros; 5 to 9 keep five and pad four zeros.
    switch (lastChar) {
      case '0':
      case '1':
      case '2':
        result.append(upceChars, 0, 2);
        result.append(lastChar);
        result.append("0000");
        result.append(upceChars, 2, 3);
        break;
      case '3':
        result.append(upceChars, 0, 3);
        result.append("00000");
        result.append(upceChars, 3, 2);
        break;
      case '4':
        result.append(upceChars, 0, 4);
        result.append("00000");
        result.append(upceChars[4]);
        break;
      default:
        result.append(upceChars, 0, 5);
        result.append("0000");
        result.append(lastChar);
        break;
    }
    result.append(upce.charAt(7));
    return result.toString();
  }

  @Override
  BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_E;
  }

  @Override
  protected boolean checkChecksum(String s) throws FormatException {
    // The check digit is verified over the expanded UPC-A string, not over the eight UPC-E
    // characters.
    return super.checkChecksum(convertToUpcA(s));
  }

  @Override
  protected int decodeMiddle(com.google.zxing.common.BitArray row,
                             int[] startRange,
                             StringBuilder result) throws NotFoundException {
    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    // Each pass matches one digit and advances rowOffset by the four widths that bestPatternIndex
    // stored in counters. The loop stops early if the row runs out.
    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = UpcEanReader.bestPatternIndex(row, counters, rowOffset, ALL_PATTERNS);
      // Pattern indices 10 to 19 are the even-parity forms of digits 0 to 9, so index mod 10 gives
      // the digit.
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // Digit x sets bit 5 - x, so the first digit is the high bit. For example, even parity on
        // digits 0, 1 and 2 gives 0x38, which the table maps to number system 0 and check digit 0.
        lgPatternFound |= 1 << (5 - x);
      }
    }

    determineNumSysAndCheck(result, lgPatternFound);

    return rowOffset;
  }

  @Override
  protected int[] findExtensionGuard(com.google.zxing.common.BitArray row,
                                     int rowOffset) throws NotFoundException {
    return UpcEanReader.findGuardPattern(row, rowOffset, true, guardPattern);
  }

  private static void determineNumSysAndCheck(StringBuilder resultString,
                                              int lgPatternFound) throws NotFoundException {
    // Number system 0 is tried before 1. A mask that is not in either row throws NotFoundException
    // and nothing is added to the result.
    for (int numSys = 0; numSys <= 1; numSys++) {
      for (int d = 0; d < 10; d++) {
        if (lgPatternFound == numSysAndCheckPatterns[numSys][d]) {
          resultString.insert(0, (char) ('0' + numSys));
          resultString.append((char) ('0' + d));
          return;
        }
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

}
