/*
 * Decodes UPC and EAN barcodes from one row of pixels using ZXing types. decodeRow finds a start
 * guard with a white quiet zone before it, and the subclass's decodeMiddle reads the digits into
 * the shared resultBuilder. decodeWithExtension then finds the end guard and checks the quiet zone
 * after it, the length and the checksum. It also tries to read an add-on extension after the end
 * guard, filters by the allowed extension lengths, and adds a country hint for EAN-13 and UPC-A.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitArray;

import java.util.Arrays;
import java.util.Map;

public abstract class UpcEanReader extends OneDimensionalReader {
   /**
    * Guard of bar, space and bar, each one module wide.
    */
   static final int[] START_GUARD = new int[]{1, 1, 1};
   static final int[] EXTENSION_GUARD = new int[]{1, 1, 1, 1, 1};
   /**
    * Run widths of bar and space modules for digits 0 to 9; each entry sums to 7 modules.
    */
   static final int[][] L_PATTERNS = new int[][]{{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2}, {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
   /**
    * Filled in the static block: indices 0 to 9 hold L_PATTERNS and indices 10 to 19 hold the same
    * patterns reversed.
    */
   static final int[][] ALL_PATTERNS;
   /**
    * Reused by every decodeWithExtension call and cleared at its start.
    */
   private final StringBuilder resultBuilder = new StringBuilder(20);
   private final UpcEanExtensionReader extensionReader = new UpcEanExtensionReader();
   private final EanCountryLookup countryLookup = new EanCountryLookup();

   protected UpcEanReader() {
   }

   static boolean luhnCheck(CharSequence s) throws FormatException {
      int length = s.length();
      if (length == 0) {
         return false;
      } else {
         int sum = 0;

         int i;
         int digit;
         // Digits at every second position, starting from the next-to-last, are summed and
         // tripled; the rest, starting from the last, are added unweighted. For "40123455":
         // 5+3+1+4=13, times 3 is 39, plus 5+4+2+0=11 gives 50, which is valid. Any non-digit
         // throws FormatException.
         for (i = length - 2; i >= 0; i -= 2) {
            digit = s.charAt(i) - 48;
            if (digit >= 0 && digit <= 9) {
               sum += digit;
            } else {
               throw FormatException.getFormatInstance();
            }
         }

         sum *= 3;

         for (i = length - 1; i >= 0; i -= 2) {
            digit = s.charAt(i) - 48;
            if (digit >= 0 && digit <= 9) {
               sum += digit;
            } else {
               throw FormatException.getFormatInstance();
            }
         }

         return sum % 10 == 0 ? true : false;
      }
   }

   static int bestPatternIndex(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws NotFoundException {
      OneDimensionalReader.recordPattern(row, rowOffset, counters);
      int patternCount = patterns.length;
      int bestMatch = -1;
      int bestVariance = 122;
      // Only a strictly lower variance replaces the best, so ties keep the earlier index; a match
      // must score below 122 to count.
      for (int i = 0; i < patternCount; i++) {
         int[] pattern = patterns[i];
         int variance = OneDimensionalReader.patternMatchVariance(counters, pattern, 179);
         if (variance < bestVariance) {
            bestVariance = variance;
            bestMatch = i;
         }
      }
      if (bestMatch >= 0) {
         return bestMatch;
      } else {
         throw NotFoundException.getNotFoundInstance();
      }
   }

   static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern) throws NotFoundException {
      return searchGuardPattern(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
   }

   private static int[] searchGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern, int[] counters) throws NotFoundException {
      int patternLength = pattern.length;
      int width = row.getSize();
      // Counting begins at the first pixel of the expected starting color at or after rowOffset.
      int counterPosition = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
      int patternStart = counterPosition;
      boolean isWhite = whiteFirst;

      for (int counterIndex = 0; counterPosition < width; counterPosition++) {
         if (row.get(counterPosition) ^ isWhite) {
            ++counters[counterIndex];
         } else {
            if (counterIndex == patternLength - 1) {
               // On a match, returns the start position and the exclusive end position of the
               // matched runs.
               if (OneDimensionalReader.patternMatchVariance(counters, pattern, 179) < 122) {
                  return new int[]{patternStart, counterPosition};
               }

               // On a miss the window slides by one bar-and-space pair. The first two widths are
               // dropped, the rest shift left, and patternStart advances by the dropped widths, so
               // for a three-run pattern only the third run is kept.
               patternStart += counters[0] + counters[1];
               System.arraycopy(counters, 2, counters, 0, patternLength - 2);
               counters[patternLength - 2] = 0;
               counters[patternLength - 1] = 0;
               --counterIndex;
            } else {
               ++counterIndex;
            }

            // The run that just began has width 1, and the expected color flips.
            counters[counterIndex] = 1;
            isWhite = !isWhite;
         }
      }

      throw NotFoundException.getNotFoundInstance();
   }

   static int[] findStartGuard(BitArray row) throws NotFoundException {
      boolean foundStart = false;
      int[] counters = new int[START_GUARD.length];

      int nextStart;
      int[] guardPattern = null;
      for (nextStart = 0; !foundStart; nextStart = guardPattern[1]) {
         int[] startGuard = START_GUARD;
         Arrays.fill(counters, 0, startGuard.length, 0);
         guardPattern = searchGuardPattern(row, nextStart, false, startGuard, counters);
         int startOffset = guardPattern[0];
         nextStart = guardPattern[1];
         // The white quiet zone before the guard must be as wide as the guard, so a guard spanning
         // 40 to 43 needs 37 to 40 to be all white. A guard too close to the row start is skipped,
         // and the search resumes after it.
         int quietStart = startOffset - (nextStart - startOffset);
         if (quietStart >= 0) {
            foundStart = row.isRange(quietStart, startOffset, false);
         }
      }

      return guardPattern;
   }

   @Override
   public Result decodeRow(int i, BitArray row, Map<DecodeHintType, ?> map) throws NotFoundException, ChecksumException, FormatException {
      return decodeWithExtension(i, row, findStartGuard(row), map);
   }

   static {
      ALL_PATTERNS = new int[20][];
      System.arraycopy(L_PATTERNS, 0, ALL_PATTERNS, 0, 10);

      // Index 10 becomes {1,1,2,3}, the reverse of digit 0's {3,2,1,1}.
      for (int i = 10; i < 20; i++) {
         int[] widths = L_PATTERNS[i - 10];
         int[] reversedWidths = new int[widths.length];

         for (int j = 0; j < widths.length; j++) {
            reversedWidths[j] = widths[widths.length - j - 1];
         }

         ALL_PATTERNS[i] = reversedWidths;
      }

   }

   /**
    * Appends the decoded digits to result and returns the row position where the middle ends,
    * which is where the end guard search starts.
    */
   protected abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException;

   abstract BarcodeFormat getBarcodeFormat();

   boolean checkChecksum(String s) throws FormatException {
      return luhnCheck(s);
   }

   int[] findExtensionGuard(BitArray row, int rowOffset) throws NotFoundException {
      // The end guard is searched with the same three-module pattern as the start guard.
      return findGuardPattern(row, rowOffset, false, START_GUARD);
   }

   public Result decodeWithExtension(int rowNumber, BitArray row, int[] startGuardRange, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
      ResultPointCallback resultPointCallback = hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (resultPointCallback != null) {
         // Point callbacks report the start guard midpoint, the end of the middle, and the end
         // guard midpoint, in that order.
         resultPointCallback.foundPossibleResultPoint(new ResultPoint((float) (startGuardRange[0] + startGuardRange[1]) / 2.0F, rowNumber));
      }

      StringBuilder stringBuilder = this.resultBuilder;
      stringBuilder.setLength(0);
      int endStart = this.decodeMiddle(row, startGuardRange, stringBuilder);
      if (resultPointCallback != null) {
         resultPointCallback.foundPossibleResultPoint(new ResultPoint((float) endStart, rowNumber));
      }

      int[] endRange = this.findExtensionGuard(row, endStart);
      if (resultPointCallback != null) {
         resultPointCallback.foundPossibleResultPoint(new ResultPoint((float) (endRange[0] + endRange[1]) / 2.0F, rowNumber));
      }

      endStart = endRange[1];
      // The quiet zone after the end guard must be as wide as the guard and lie within the row.
      int end = endStart + (endStart - endRange[0]);
      if (end >= row.getSize() || !row.isRange(endStart, end, false)) {
         throw NotFoundException.getNotFoundInstance();
      }
      String result = stringBuilder.toString();
      // Fewer than 8 digits is rejected as a format error before the checksum is tried.
      if (result.length() < 8) {
         throw FormatException.getFormatInstance();
      }
      if (!this.checkChecksum(result)) {
         throw ChecksumException.getChecksumInstance();
      }
      float left = (float) (startGuardRange[1] + startGuardRange[0]) / 2.0F;
      float right = (float) (endRange[1] + endRange[0]) / 2.0F;
      BarcodeFormat format = this.getBarcodeFormat();
      Result decodeResult = new Result(result, null, new ResultPoint[] {new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber)}, format);

      // Stays 0 when no extension is decoded, since the ReaderException is swallowed.
      int extensionLength = 0;
      try {
         Result extensionResult = this.extensionReader.decodeExtension(rowNumber, row, endRange[1]);
         decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
         decodeResult.putAllMetadata(extensionResult.getResultMetadata());
         decodeResult.addResultPoints(extensionResult.getResultPoints());
         extensionLength = extensionResult.getText().length();
      } catch (ReaderException ignored) {
      }

      int[] allowedEANExtensions = hints == null ? null : (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
      // When allowed lengths are given, the extension length must be one of them, so a list like
      // {2, 5} without 0 rejects a code with no extension.
      if (allowedEANExtensions != null) {
         boolean valid = false;
         int length = allowedEANExtensions.length;
         for (int i = 0; i < length; i++) {
            int allowed = allowedEANExtensions[i];
            if (extensionLength == allowed) {
               valid = true;
               break;
            }
         }

         if (!valid) {
            throw NotFoundException.getNotFoundInstance();
         }
      }

      if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
         // The country hint is added only when the lookup returns one.
         String countryID = this.countryLookup.lookupCountry(result);
         if (countryID != null) {
            decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryID);
         }
      }

      return decodeResult;
   }
}
