/*
 * Reads UPC-A barcodes by running an EAN-13 reader and converting what it finds. Every decode
 * entry point delegates to the EAN-13 reader and passes the result through maybeReturnResult,
 * which accepts only a leading '0'. This works because a UPC-A code is an EAN-13 code whose first
 * digit is zero. decodeMiddle delegates directly, without that check.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * This object renders a UPC-A code as a {@link Result}.
 */
public final class UpcaReader extends UpcEanReader {

  private final UpcEanReader ean13Reader = new Ean13Reader();

  /**
   * For example, EAN-13 text "0123456789012" becomes UPC-A "123456789012", while text starting
   * with any other digit throws FormatException. The new Result keeps only the points, with raw
   * bytes set to null.
   */
  private static Result maybeReturnResult(Result result) throws FormatException {
    String text = result.getText();
    if (text.charAt(0) == '0') {
      return new Result(text.substring(1),
                                 null,
                                 result.getResultPoints(),
                                 BarcodeFormat.UPC_A);
    } else {
      throw FormatException.getFormatInstance();
    }
  }

  @Override
  public Result decodeRow(int rowNumber,
                             BitArray row,
                             Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException, ChecksumException {
    return maybeReturnResult(ean13Reader.decodeRow(rowNumber, row, hints));
  }

  @Override
  protected int decodeMiddle(BitArray row,
                             int[] startRange,
                             StringBuilder resultString) throws NotFoundException {
    // This path has no leading-zero check, so the digits it writes still start with the EAN-13
    // leading digit.
    return ean13Reader.decodeMiddle(row, startRange, resultString);
  }

  @Override
  public Result decode(BinaryBitmap image,
                          Map<DecodeHintType,?> hints) throws NotFoundException, FormatException {
    return maybeReturnResult(ean13Reader.decode(image, hints));
  }

  @Override
  public Result decodeRow(int rowNumber,
                             BitArray row,
                             int[] startGuardRange,
                             Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException, ChecksumException {
    return maybeReturnResult(ean13Reader.decodeRow(rowNumber, row, startGuardRange, hints));
  }

  @Override
  BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_A;
  }

}
