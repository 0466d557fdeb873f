package com.torviren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.torviren.utills.StorageClass;
import com.torviren.view.Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StorageAndFontTest extends AppTest {

    @Test
    public void storedSettingsLastAcrossInstancesUntilCleared() {
        StorageClass storage = StorageClass.getInstance(RuntimeEnvironment.getApplication());
        storage.setUserId(7);
        storage.setEmail("a@b.c");
        storage.setUserLastName("Ali");
        storage.setIsRemember(true);
        storage.setIsLanguage(false);

        StorageClass again = StorageClass.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(7, again.getUserId());
        assertEquals("a@b.c", again.getEmail());
        assertEquals("Ali", again.getUserLasttName());
        assertTrue(again.getIsRemember());
        assertFalse(again.getIsLanguage());

        again.clear();
        assertEquals(0, again.getUserId());
        assertEquals("", again.getEmail());
        assertTrue(again.getIsLanguage());
    }

    @Test
    public void customFontComesFromTheGivenAssets() throws Exception {
        // Assets holding a font: PDFBox's own Liberation Sans, packed as an asset-only package.
        File apk = new File("target/font-assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
                InputStream font = MuPDFCore.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            zip.putNextEntry(new ZipEntry("assets/fonts/sans.ttf"));
            font.transferTo(zip);
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getAbsolutePath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        TextView text = new TextView(context);
        Font.setCustomFont(text, "fonts/sans.ttf", context);
        assertSame(Typeface.createFromAsset(assets, "fonts/sans.ttf"), text.getTypeface());

        try {
            Font.setCustomFont(text, "fonts/missing.ttf", context);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("fonts/missing.ttf"));
        }
    }
}
