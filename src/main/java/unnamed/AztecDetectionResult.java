package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

/**
 * Encapsulates the result of detecting a barcode in an image: the raw
 * matrix of black/white pixels corresponding to the barcode, its points,
 * and whether it is compact with its data block and layer counts.
 */
public final class AztecDetectionResult extends DetectorResult {
  private final boolean compact;
  private final int nbDatablocks;
  private final int nbLayers;

  public AztecDetectionResult(BitMatrix bits,
                              ResultPoint[] points,
                              boolean compact,
                              int nbDatablocks,
                              int nbLayers) {
    super(bits, points);
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
  }

  public int getNbDatablocks() {
    return nbDatablocks;
  }

  public int getNbLayers() {
    return nbLayers;
  }

  public boolean isCompact() {
    return compact;
  }
}
