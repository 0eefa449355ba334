/*
 * Encodes text as a Data Matrix symbol through the ZXing Writer interface. encode checks its
 * arguments, reads the optional shape, minimum size and maximum size hints, turns the text into
 * codewords, picks a symbol size from their count, appends error correction, and lays the
 * codewords into the bare data area. buildMatrix then wraps each data region in its border
 * patterns and converts the result to a BitMatrix. The requested width and height are checked only
 * for being negative, so the returned matrix has exactly the symbol's module size.
 */
package barcode.datamatrix;

import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.util.Map;

import barcode.common.BitMatrix;
import barcode.datamatrix.encoder.DefaultPlacement;
import barcode.datamatrix.encoder.ErrorCorrection;
import barcode.datamatrix.encoder.HighLevelEncoder;
import barcode.datamatrix.encoder.SymbolInfo;
import barcode.datamatrix.encoder.SymbolShapeHint;
import barcode.matrix.ByteMatrix;

public final class DataMatrixWriter implements Writer {

    /**
     * Sets only the cells whose value is 1; the matrix is cleared first, so every other cell stays
     * off.
     */
    private static BitMatrix toBitMatrix(ByteMatrix bits) {
        int width = bits.getWidth();
        int height = bits.getHeight();

        BitMatrix bitMatrix = new BitMatrix(width, height);
        bitMatrix.clear();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bits.get(x, y) == 1) {
                    bitMatrix.set(x, y);
                }
            }
        }
        return bitMatrix;
    }

    /**
     * Walks the data area row by row and writes each data region with its border: an alternating
     * row above it, a solid column on its left, an alternating column on its right and a solid row
     * below. With one 10x10 region each row gets 1+10+1 = 12 modules, and rows go top border, ten
     * data rows, bottom border, giving 12x12.
     */
    private static BitMatrix buildMatrix(DefaultPlacement placement,
                                         SymbolInfo symbolInfo) {
        int dataRegionSizeColumns = symbolInfo.getSymbolDataWidth();
        int dataRegionSizeRows = symbolInfo.getSymbolDataHeight();
        int matrixY = 0;

        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        for (int y = 0; y < dataRegionSizeRows; ++y) {
            // On the first data row of each region, a full-width row is written with dark modules
            // at even x.
            if (y % symbolInfo.matrixHeight == 0) {
                int matrixX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(matrixX, matrixY, (x % 2) == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < dataRegionSizeColumns; x++) {
                // Before the first column of each region comes a solid dark column.
                if (x % symbolInfo.matrixWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.set(matrixX, matrixY, placement.getBit(x, y));
                matrixX++;
                // After the last column of each region comes a column that is dark on even data
                // rows and light on odd ones.
                if (x % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
                    matrix.set(matrixX, matrixY, y % 2 == 0);
                    matrixX++;
                }
            }
            matrixY++;
            // After the last data row of each region, a full-width solid dark row closes it.
            if (y % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
                matrixX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrixY++;
            }
        }
        return toBitMatrix(matrix);
    }

    @Override
    public BitMatrix encode(String contents,
                            com.google.zxing.BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType,?> hints) {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != com.google.zxing.BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        // Zero passes this check, and the values are not used anywhere else.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // Defaults used when hints is null or holds no entry for a key; present values are cast,
        // so a value of the wrong type throws ClassCastException.
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        com.google.zxing.Dimension minSize = null;
        com.google.zxing.Dimension maxSize = null;
        if (hints != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            com.google.zxing.Dimension requestedMinSize = (com.google.zxing.Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            com.google.zxing.Dimension requestedMaxSize = (com.google.zxing.Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        //1. step: Data encodation
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

        boolean fnc1 = true;
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, fnc1);

        //2. step: ECC generation
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

        //3. step: Module placement in Matrix
        DefaultPlacement placement =
                new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        // Must run before buildMatrix, which reads the placed bits through getBit.
        placement.place();

        //4. step: low-level encoding
        return buildMatrix(placement, symbolInfo);
    }
}
