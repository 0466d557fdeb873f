/*
 * Checks StorageClass's stored settings and the Font helper. The first test writes settings
 * through one getInstance result, reads them through another, and checks that clear brings back
 * the defaults. The password test registers an in-memory provider named AndroidKeyStore, so that
 * key generation and lookup run on the JVM. It then reads the raw saved value by reflection to
 * make sure it is neither empty nor the plain text. The font test packs a TrueType file into a zip
 * as an asset-only package and serves it through its own AssetManager. It then tries both a
 * present path and a missing one.
 */
package com.torviren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.torviren.utills.StorageClass;
import com.torviren.view.Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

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

        // clear returns each getter checked here to its default: 0 for the id, an empty email and
        // true for the language flag.
        again.clear();
        assertEquals(0, again.getUserId());
        assertEquals("", again.getEmail());
        assertTrue(again.getIsLanguage());
    }

    @Test
    public void passwordIsSavedEncryptedAndReadBack() throws Exception {
        // addProvider returns -1 and installs nothing when a provider of that name is already in
        // place, so a later test keeps the first instance; the keys are shared anyway, because
        // KEYS is static.
        Security.addProvider(new DeviceKeyStore());
        StorageClass storage = StorageClass.getInstance(RuntimeEnvironment.getApplication());
        storage.setPassword("كلمة-secret");
        // The private field sh is read by reflection so that the stored string under "password" is
        // seen as saved, without the decryption done by getPassword.
        Field preferences = StorageClass.class.getDeclaredField("sh");
        preferences.setAccessible(true);
        String saved = ((SharedPreferences) preferences.get(storage)).getString("password", "");
        // The saved value is the failure message, so a failing run shows what was stored; an empty
        // save or one containing the plain word fails.
        assertFalse(saved, saved.isEmpty() || saved.contains("secret"));
        // The non-ASCII part of the password checks that the text survives its conversion to bytes
        // and back.
        assertEquals("كلمة-secret", storage.getPassword());
    }

    /** The device's Android keystore: AES keys that it makes and keeps by alias, here in memory. */
    public static class DeviceKeyStore extends Provider {
        /**
         * Static, so Generator and Store share it: Store.engineGetKey finds a key under the same
         * alias Generator put it under, and entries last across tests in the same JVM.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public DeviceKeyStore() {
            // AndroidKeyStore is the name Android's keystore provider goes by, so lookups by that
            // provider name reach this class.
            super("AndroidKeyStore", "1", "keys in memory");
            // Each entry maps a service type and algorithm to a class name that the JCA
            // instantiates reflectively, which is why the nested classes are public and static.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(SecureRandom random) {}
            @Override protected void engineInit(int keySize, SecureRandom random) {}
            /**
             * Only this form of init records the alias, and it casts, so any spec other than
             * KeyGenParameterSpec throws ClassCastException; the other two forms leave alias null,
             * and HashMap then stores the key under null.
             */
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected SecretKey engineGenerateKey() {
                // 32 random bytes make a 256-bit AES key, which is stored before being returned so
                // that later KeyStore lookups see it.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * The password argument is ignored, and an alias that was never stored gives null.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            /**
             * No certificates or creation dates are kept, so these lookups give null for every
             * alias.
             */
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
            /**
             * The JCA requires load before a KeyStore is used; here it ignores its arguments, and
             * the entries in KEYS stay.
             */
            @Override public void engineLoad(InputStream stream, char[] password) {}
        }
    }

    @Test
    public void customFontComesFromTheGivenAssets() throws Exception {
        // Assets holding a font: PDFBox's own Liberation Sans, packed as an asset-only package.
        File apk = new File("target/font-assets.apk");
        // Closing the zip at the end of this block finishes the archive before the AssetManager
        // opens it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
                InputStream font = MuPDFCore.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            zip.putNextEntry(new ZipEntry("assets/fonts/sans.ttf"));
            font.transferTo(zip);
        }
        final AssetManager assets = new AssetManager();
        // The zip becomes an asset source, so "fonts/sans.ttf" resolves to its
        // assets/fonts/sans.ttf entry.
        assets.addAssetPath(apk.getAbsolutePath());
        // Only getAssets is overridden, so any asset read through this context reaches the zip
        // while everything else goes to the application.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        TextView text = new TextView(context);
        Font.setCustomFont(text, "fonts/sans.ttf", context);
        // assertSame holds only if createFromAsset gives back a cached Typeface for a path already
        // loaded from the same assets.
        assertSame(Typeface.createFromAsset(assets, "fonts/sans.ttf"), text.getTypeface());

        try {
            Font.setCustomFont(text, "fonts/missing.ttf", context);
            // fail throws an AssertionError, which is not a RuntimeException, so it escapes the
            // catch below when no exception was thrown.
            fail();
        } catch (RuntimeException e) {
            // A missing font must raise a RuntimeException whose message names the path it looked
            // for.
            assertTrue(e.getMessage(), e.getMessage().contains("fonts/missing.ttf"));
        }
    }
}
