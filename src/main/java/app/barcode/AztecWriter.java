/*
 * Encodes text as an Aztec symbol and scales it into a bit matrix of at least the requested size.
 * encode reads the charset, error-correction percent and layer count from optional hints.
 * encodeBytes rejects any format other than AZTEC and passes the string's bytes to AztecEncoder.
 * renderMatrix enlarges the resulting module grid by a whole factor and centers it.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.util.Map;

import app.aztec.AztecCode;

import app.aztec.AztecEncoder;

import app.matrix.BitMatrix;

public final class AztecWriter implements Writer {
  /**
   * Used when no CHARACTER_SET hint is given; String.getBytes replaces characters this charset
   * cannot map instead of rejecting them.
   */
  private static final Charset DEFAULT_CHARSET = Charset.forName("ISO-8859-1");

  private static BitMatrix encodeBytes(String contents,
                                              BarcodeFormat format,
                                              int width,
                                              int height,
                                              Charset charset,
                                              int eccPercent,
                                              int layers) {

    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    return renderMatrix(AztecEncoder.encode(contents.getBytes(charset), eccPercent, layers), width, height);
  }

  private static BitMatrix renderMatrix(AztecCode code, int width, int height) {
    BitMatrix matrix = code.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // The output is never smaller than the symbol, so a requested width or height of 0 gives the
    // bare symbol at scale 1.
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    // Scale the code by a whole factor and center it in the output.
    int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);

    // Example: a 15x15 symbol in 100x80 gives scale min(6,5)=5, so the symbol covers 75x75 pixels,
    // with left padding (100-75)/2=12 and top padding (80-75)/2=2.
    int leftPadding = (outputWidth - (matrixWidth * scale)) / 2;
    int topPadding = (outputHeight - (matrixHeight * scale)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    // Each set module becomes a filled scale-by-scale square, and unset modules stay clear in the
    // new output matrix.
    for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += scale) {
      for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += scale) {
        if (matrix.get(inputX, inputY)) {
          output.setRegion(outputX, outputY, scale, scale);
        }
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents,
                                  BarcodeFormat format,
                                  int width,
                                  int height,
                                  Map<EncodeHintType,?> hints) {

    Charset charset = DEFAULT_CHARSET;
    // These defaults go to AztecEncoder unchanged when no hint overrides them.
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // Hint values are read through toString, so either a Charset object or its name works. An
        // unknown name throws from Charset.forName, and a non-numeric ECC or layer hint throws
        // NumberFormatException.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }

    return encodeBytes(contents, format, width, height, charset, eccPercent, layers);
  }

}
