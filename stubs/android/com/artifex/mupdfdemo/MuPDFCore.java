/*
 * Stand-in for MuPDF's MuPDFCore, a native PDF renderer that no registry serves: it hands the work
 * on to PDFBox. Only the members this project calls.
 */
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class MuPDFCore {

    private final PDDocument mDocument;
    private final PDFRenderer mRenderer;

    /**
     * Opens the PDF file at the path; throws when it can't be read as one.
     */
    public MuPDFCore(String filename) throws Exception {
        mDocument = Loader.loadPDF(new File(filename));
        mRenderer = new PDFRenderer(mDocument);
    }

    public int countPages() {
        return mDocument.getNumberOfPages();
    }

    /**
     * The page rendered at pageW x pageH, of which the patch at (patchX, patchY) of patchW x patchH
     * is kept; null when the page can't be rendered.
     */
    public synchronized Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        try {
            PDRectangle box = mDocument.getPage(page).getCropBox();
            BufferedImage image = new BufferedImage(patchW, patchH, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            // The renderer clears the page with the background colour first.
            graphics.setBackground(Color.WHITE);
            graphics.translate(-patchX, -patchY);
            mRenderer.renderPageToGraphics(page, graphics, pageW / box.getWidth(), pageH / box.getHeight());
            graphics.dispose();
            int[] pixels = image.getRGB(0, 0, patchW, patchH, null, 0, patchW);
            return Bitmap.createBitmap(pixels, patchW, patchH, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
