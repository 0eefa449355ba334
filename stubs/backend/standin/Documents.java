// Stand-in backend (test code): makes the PDF and PNG files it serves (receipt documents, barcodes, images).
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * A one-page PDF of a receipt, barcode images and plain images, drawn from the data they show.
 */
final class Documents {

    private Documents() {
    }

    //region PDF
    private static String pdfText(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 256) {
                escaped.append(c);
            } else {
                escaped.append('?');
            }
        }
        return escaped.toString();
    }

    private static String money(double amount, String currency) {
        return String.format(Locale.ROOT, "%.2f %s", amount, currency);
    }

    static List<String> receiptLines(Store store, Store.Receipt receipt) {
        List<String> lines = new ArrayList<>();
        Store.Merchant merchant = store.merchants.get(receipt.merchantId);
        lines.add(merchant != null ? merchant.name : String.valueOf(receipt.merchantId));
        if (merchant != null) {
            lines.add(merchant.address + ", " + merchant.zipCode + " " + merchant.city);
            lines.add("CVR " + merchant.registrationNumber);
        }
        lines.addAll(receipt.headerTexts);
        lines.add(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ROOT).format(receipt.purchaseDate));
        if (receipt.orderNumber != null) {
            lines.add("Bon " + receipt.orderNumber);
        }
        lines.add("");
        for (Store.Line line : receipt.lines) {
            lines.add(String.format(Locale.ROOT, "%-28s %6.2f x %8.2f = %9.2f", line.name, line.count, line.unitPrice, line.total()));
        }
        lines.add("");
        lines.add("I alt: " + money(receipt.total(), receipt.currency));
        for (Store.Payment payment : receipt.payments) {
            Store.Card card = payment.cardId != null ? store.cards.get(payment.cardId) : null;
            lines.add("Betalt " + money(payment.amount, receipt.currency) + (card != null ? " med " + card.name + " " + card.truncatedNumber() : ""));
        }
        if (receipt.note != null) {
            lines.add("Note: " + receipt.note);
        }
        lines.addAll(receipt.footerTexts);
        lines.add("Kvittering " + receipt.receiptId);
        return lines;
    }

    /**
     * A one-page PDF (A4, Courier) with the given lines.
     */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 10 Tf 50 800 Td 13 TL\n");
        for (String line : lines) {
            content.append('(').append(pdfText(line)).append(") Tj T*\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);

        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        offsets.add(out.size());
        write(out, "5 0 obj\n<< /Length " + stream.length + " >>\nstream\n");
        out.write(stream, 0, stream.length);
        write(out, "endstream\nendobj\n");
        int xref = out.size();
        write(out, "xref\n0 6\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(out, String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        write(out, "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
    //endregion

    //region PNG
    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A barcode-like image of the value: each character's bits as narrow and wide bars between
     * guard bars.
     */
    static byte[] barcode(String value, int width, int height) {
        width = Math.max(32, Math.min(width, 2000));
        height = Math.max(16, Math.min(height, 1000));
        List<Integer> bars = new ArrayList<>();
        bars.add(2);
        bars.add(1);
        bars.add(2);
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            for (int bit = 7; bit >= 0; bit--) {
                bars.add(((b >> bit) & 1) == 1 ? 3 : 1);
            }
        }
        bars.add(2);
        bars.add(1);
        bars.add(2);
        int units = 0;
        for (int bar : bars) {
            units += bar;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        double unit = (width - 20) / (double) units;
        double x = 10;
        for (int i = 0; i < bars.size(); i++) {
            double w = bars.get(i) * unit;
            if (i % 2 == 0) {
                g.fillRect((int) Math.round(x), 0, Math.max(1, (int) Math.round(w)), height);
            }
            x += w;
        }
        g.dispose();
        return png(image);
    }

    /**
     * A square image in a colour taken from the name, with a lighter inner square (logos, covers,
     * marketing images).
     */
    static byte[] image(String name, int width, int height) {
        width = Math.max(8, Math.min(width, 2000));
        height = Math.max(8, Math.min(height, 2000));
        int hash = name.hashCode();
        Color color = new Color((hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(color.brighter());
        g.fillRect(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return png(image);
    }
    //endregion
}
