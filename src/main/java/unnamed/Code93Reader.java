package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public final class Code93Reader extends OneDReader {
   private static final char[] ALPHABET = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '-', '.', ' ', '$', '/', '+', '%', 'a', 'b', 'c', 'd', '*'};
   private static final int[] CHARACTER_ENCODINGS = new int[]{276, 328, 324, 322, 296, 292, 290, 336, 274, 266, 424, 420, 418, 404, 402, 394, 360, 356, 354, 308, 282, 344, 332, 326, 300, 278, 436, 434, 428, 422, 406, 410, 364, 358, 310, 314, 302, 468, 466, 458, 366, 374, 430, 294, 474, 470, 306, 350};
   private static final int ASTERISK_ENCODING;
   private final StringBuilder decodeRowResult = new StringBuilder(20);
   private final int[] counters = new int[6];

   private static void checkChecksums(CharSequence result) throws ChecksumException {
      int length = result.length();
      checkOneChecksum(result, length - 2, 20);
      checkOneChecksum(result, length - 1, 15);
   }

   private static void checkOneChecksum(CharSequence result, int checkPosition, int weightMax) throws ChecksumException {
      int index = checkPosition - 1;
      int total = 0;
      int weight = 1;

      while (index >= 0) {
         total += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(result.charAt(index)) * weight;
         ++weight;
         if (weight > weightMax) {
            weight = 1;
         }

         --index;
      }

      if (result.charAt(checkPosition) != ALPHABET[total % 47]) {
         throw ChecksumException.getChecksumInstance();
      }
   }

   private static String decodeExtended(CharSequence encoded) throws FormatException {
      int length = encoded.length();
      StringBuilder decoded = new StringBuilder(length);
      int i = 0;

      while (i < length) {
         char c = encoded.charAt(i);
         if (c >= 'a' && c <= 'd') {
            if (i >= length - 1) {
               throw FormatException.getFormatInstance();
            }

            int next = i + 1;
            char nextChar = encoded.charAt(next);
            char decodedChar = '\u0000';
            switch(c) {
            case 'a':
               if (nextChar >= 'A' && nextChar <= 'Z') {
                  decodedChar = (char)(nextChar - 64);
                  break;
               }

               throw FormatException.getFormatInstance();
            case 'b':
               if (nextChar >= 'A' && nextChar <= 'E') {
                  decodedChar = (char)(nextChar - 38);
                  break;
               }

               if (nextChar >= 'F' && nextChar <= 'W') {
                  decodedChar = (char)(nextChar - 11);
                  break;
               }

               throw FormatException.getFormatInstance();
            case 'c':
               if (nextChar >= 'A' && nextChar <= 'O') {
                  decodedChar = (char)(nextChar - 32);
                  break;
               }

               if (nextChar != 'Z') {
                  throw FormatException.getFormatInstance();
               }

               decodedChar = ':';
               break;
            case 'd':
               if (nextChar < 'A' || nextChar > 'Z') {
                  throw FormatException.getFormatInstance();
               }

               decodedChar = (char)(nextChar + 32);
            }

            char replacement = decodedChar;
            i = next;
            c = replacement;
         }

         decoded.append(c);
         ++i;
      }

      return decoded.toString();
   }

   private int[] findAsteriskPattern(BitArray row) throws NotFoundException {
      int width = row.getSize();
      int rowOffset = row.getNextSet(0);
      Arrays.fill(this.counters, 0);
      int[] theCounters = this.counters;
      int patternLength = theCounters.length;
      int counterPosition = 0;
      int patternStart = rowOffset;
      boolean isWhite = false;

      for(rowOffset = patternStart; rowOffset < width; ++rowOffset) {
         if (row.get(rowOffset) ^ isWhite) {
            ++theCounters[counterPosition];
         } else {
            int lastPosition = patternLength - 1;
            if (counterPosition == lastPosition) {
               if (toPattern(theCounters) == ASTERISK_ENCODING) {
                  return new int[]{patternStart, rowOffset};
               }

               int[] current = this.counters;
               patternStart += current[0] + current[1];
               int shiftLength = patternLength - 2;
               System.arraycopy(current, 2, current, 0, shiftLength);
               theCounters = this.counters;
               theCounters[shiftLength] = 0;
               theCounters[lastPosition] = 0;
               --counterPosition;
            } else {
               ++counterPosition;
            }

            this.counters[counterPosition] = 1;
            isWhite = !isWhite;
         }
      }

      throw NotFoundException.getNotFoundInstance();
   }

   private static char patternToChar(int pattern) throws NotFoundException {
      int i = 0;

      while (true) {
         int[] encodings = CHARACTER_ENCODINGS;
         if (i >= encodings.length) {
            throw NotFoundException.getNotFoundInstance();
         }

         if (encodings[i] == pattern) {
            return ALPHABET[i];
         }

         ++i;
      }
   }

   /**
    * Turns the run widths into a bit pattern of 9 modules, or -1 if a run is out of range.
    */
   private static int toPattern(int[] counters) {
      int numCounters = counters.length;
      int i = 0;

      int sum;
      for(sum = 0; i < numCounters; ++i) {
         sum += counters[i];
      }

      int index = 0;
      int pattern;

      for(pattern = 0; index < numCounters; ++index) {
         int scaled = counters[index] << 8;
         scaled = scaled * 9 / sum;
         int scaledShifted = scaled >> 8;
         if ((scaled & 255) > 127) {
            ++scaledShifted;
         }

         if (scaledShifted < 1 || scaledShifted > 4) {
            return -1;
         }

         if ((index & 1) == 0) {
            for(int j = 0; j < scaledShifted; ++j) {
               pattern = pattern << 1 | 1;
            }
         } else {
            pattern <<= scaledShifted;
         }
      }

      return pattern;
   }

   @Override
   public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
      int[] start = this.findAsteriskPattern(row);
      int nextStart = row.getNextSet(start[1]);
      int end = row.getSize();
      int[] theCounters = this.counters;
      Arrays.fill(theCounters, 0);
      StringBuilder result = this.decodeRowResult;
      result.setLength(0);

      while(true) {
         OneDReader.recordPattern(row, nextStart, theCounters);
         int pattern = toPattern(theCounters);
         if (pattern < 0) {
            throw NotFoundException.getNotFoundInstance();
         }

         char decodedChar = patternToChar(pattern);
         result.append(decodedChar);
         int counterCount = theCounters.length;
         int scanEnd = nextStart;

         for(int i = 0; i < counterCount; ++i) {
            scanEnd += theCounters[i];
         }

         int followingStart = row.getNextSet(scanEnd);
         if (decodedChar == '*') {
            result.deleteCharAt(result.length() - 1);
            int lastPatternSize = 0;

            for(int i = 0; i < counterCount; ++i) {
               lastPatternSize += theCounters[i];
            }

            if (followingStart == end || !row.get(followingStart)) {
               throw NotFoundException.getNotFoundInstance();
            }

            if (result.length() < 2) {
               throw NotFoundException.getNotFoundInstance();
            }

            checkChecksums(result);
            result.setLength(result.length() - 2);
            String resultString = decodeExtended(result);
            float left = (float)(start[1] + start[0]) / 2.0F;
            float y = (float)rowNumber;
            return new Result(resultString, null, new ResultPoint[]{new ResultPoint(left, y), new ResultPoint((float)nextStart + (float)lastPatternSize / 2.0F, y)}, BarcodeFormat.CODE_93);
         }

         nextStart = followingStart;
      }
   }

   static {
      ASTERISK_ENCODING = CHARACTER_ENCODINGS[47];
   }
}
