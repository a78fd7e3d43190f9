/*
 * Keeps app settings in the private SharedPreferences file "GSLIB" and holds an AES key for
 * callers, protected by an RSA key pair in the Android keystore. Construction loads the keystore,
 * then generateKeys creates the RSA pair and a fresh 128-bit AES key when the alias is absent,
 * wrapping the AES key with the public key into the GS_PREFA preference. loadKeys then unwraps
 * that preference with the private key to set secretKey. Failures along this path are caught and
 * set keystoreFail or are swallowed by the constructor instead of reaching the caller. The string
 * accessors read and write the same preference file, which every instance shares through a static
 * field.
 */
package com.gigya.socialize.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.gigya.socialize.android.log.GigyaLog;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class GSEncryptedPrefs {

    private static GSEncryptedPrefs instance;
    /**
     * Static, so each construction replaces it, and all instances read and write the file opened
     * by the latest construction.
     */
    private static SharedPreferences settings;

    private SecretKey secretKey;
    /**
     * Static flag set to true when key generation fails or loadKeys cannot find the wrapped key or
     * a private-key entry; it starts false and nothing in this class resets it.
     */
    private static Boolean keystoreFail = false;
    private KeyStore keyStore;
    private String encryption;
    private PublicKey publicKey;
    private PrivateKey privateKey;
    /**
     * True only when generateKeys finds a private-key entry already under the alias; it is reset
     * to false on construction, on fresh generation and on failure.
     */
    private Boolean keysExisted;
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String GS_KEYSTORE_ALIAS = "GS_ALIAS";
    private static final String GS_PREFA_ALIAS = "GS_PREFA";
    /**
     * Used both to wrap and to unwrap the AES key, so the two sides must keep the same
     * transformation.
     */
    private final String RSA_CIPHER = "RSA/ECB/PKCS1Padding";
    private static final String TAG = "GSEncryptedPrefs";

    /**
     * Package-private, so outside code goes through getInstance; checked keystore, crypto and I/O
     * exceptions are swallowed here, so a failed setup can leave keyStore or secretKey null
     * instead of throwing.
     */
    GSEncryptedPrefs(Context context) {
        try {
            settings = context.getSharedPreferences("GSLIB", Context.MODE_PRIVATE);
            // The keystore must be loaded before initCrypto, because generateKeys and loadKeys
            // both query it.
            initKeyStore();
            keysExisted = false;
            initCrypto(context);
        } catch (GeneralSecurityException | IOException ignored) {
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void generateKeys(Context context) throws KeyStoreException {
        GigyaLog.i(TAG, "generateKeys");
        if (!keyStore.containsAlias(GS_KEYSTORE_ALIAS)) {
            Locale cachedLocale = null;
            cachedLocale = Locale.getDefault();
            try {
                GigyaLog.i(TAG, "generating...");
                // The default locale is English while the pair is generated, and the cached locale
                // is set back at the end of this block or on failure.
                setFakeEnglishLocale(context);
                keysExisted = false;
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until 25 years later; only the pre-API-23
                // specs below use these dates.
                end.add(Calendar.YEAR, 25);
                AlgorithmParameterSpec algorithmParameterSpec = null;
                // From API 23 the spec allows ECB mode and PKCS#1 padding, which matches
                // RSA_CIPHER, so the keystore key can be used with that cipher; the key size is
                // left to the provider default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    algorithmParameterSpec = new KeyGenParameterSpec.Builder(
                            GS_KEYSTORE_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .build();
                } else {
                    KeyPairGeneratorSpec.Builder builder = null;

                    // Only KitKat and later set an explicit 2048-bit RSA size; older versions take
                    // the provider default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        builder = new KeyPairGeneratorSpec.Builder(context)
                                .setAlias(GS_KEYSTORE_ALIAS)
                                .setKeySize(2048)
                                .setKeyType("RSA")
                                .setEndDate(end.getTime())
                                .setStartDate(start.getTime())
                                .setSerialNumber(BigInteger.ONE).setSubject(new X500Principal("CN = Secured Preference Store, O = Example Org"));
                    } else {
                        builder = new KeyPairGeneratorSpec.Builder(context)
                                .setAlias(GS_KEYSTORE_ALIAS)
                                .setEndDate(end.getTime())
                                .setStartDate(start.getTime())
                                .setSerialNumber(BigInteger.ONE)
                                .setSubject(new X500Principal("CN = Secured Preference Store, O = Example Org"));
                    }
                    algorithmParameterSpec = builder.build();
                }

                generator.initialize(algorithmParameterSpec);
                generator.generateKeyPair();
                // Reads the new pair back so that publicKey is set before the AES key is wrapped.
                getKeysFromKeystore();
                KeyGenerator kgen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
                kgen.init(128);
                secretKey = kgen.generateKey();
                String stringKey = null;
                Cipher inputCipher = Cipher.getInstance(RSA_CIPHER);
                inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);

                // A 128-bit AES key encodes to 16 bytes, well within one 2048-bit RSA PKCS#1
                // block, so a single doFinal produces the whole wrapped key.
                byte[] encryptedKeyBytes = inputCipher.doFinal(secretKey.getEncoded());
                stringKey = Utils.bytesToString(encryptedKeyBytes);
                SharedPreferences.Editor edit = settings.edit();
                edit.putString(GS_PREFA_ALIAS, stringKey);
                // commit writes synchronously, so the wrapped key is stored before loadKeys reads
                // it right after this method returns.
                edit.commit();
                setLocale(context, cachedLocale);
            } catch (Exception ignored) {
                // Any failure during generation restores the saved default locale and sets
                // keystoreFail instead of propagating.
                setLocale(context, cachedLocale);
                keysExisted = false;
                keystoreFail = true;
            }
        } else if (!keyStore.entryInstanceOf(GS_KEYSTORE_ALIAS, KeyStore.PrivateKeyEntry.class)) {
            keyStore.deleteEntry(GS_KEYSTORE_ALIAS);
            generateKeys(context);
        } else {
            keysExisted = true;
        }
    }

    /**
     * Lazily creates the single instance; only the first caller's context is used, and later
     * contexts are ignored.
     */
    public static GSEncryptedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new GSEncryptedPrefs(context);
        }
        return instance;
    }

    private void getKeysFromKeystore() throws KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException {
        publicKey = keyStore.getCertificate(GS_KEYSTORE_ALIAS).getPublicKey();
        // Callers check the alias before calling this; the private key is fetched with a null
        // password.
        privateKey = (PrivateKey) keyStore.getKey(GS_KEYSTORE_ALIAS, null);
    }

    private void initCrypto(Context context) throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException {
        // Order matters: generateKeys must store the wrapped key before loadKeys can unwrap it.
        generateKeys(context);
        loadKeys();
    }

    private void initKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
    }

    private void loadKeys() throws KeyStoreException, UnrecoverableEntryException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        String encodedKey = settings.getString(GS_PREFA_ALIAS, null);
        // All three conditions are needed to unwrap; if any is missing, secretKey keeps whatever
        // generateKeys set and only keystoreFail changes.
        if (encodedKey != null && keyStore.containsAlias(GS_KEYSTORE_ALIAS) && keyStore.entryInstanceOf(GS_KEYSTORE_ALIAS, KeyStore.PrivateKeyEntry.class)) {
            getKeysFromKeystore();
            Cipher c = null;
            c = Cipher.getInstance(RSA_CIPHER);
            c.init(Cipher.DECRYPT_MODE, privateKey);

            byte[] encryptedKeyBytes = Utils.stringToBytes(encodedKey);
            byte[] decryptedKey = c.doFinal(encryptedKeyBytes);
            // On first run this replaces the newly generated key with an equal key rebuilt from
            // the unwrapped bytes, so whenever this branch runs secretKey comes from the stored
            // preference.
            secretKey = new SecretKeySpec(decryptedKey, 0, decryptedKey.length, "AES");
        } else {
            keystoreFail = true;
        }
    }

    private Context setFakeEnglishLocale(Context context) {
        return setLocale(context, Locale.ENGLISH);
    }

    private Context setLocale(Context context, Locale locale) {
        // Both branches call Locale.setDefault, and that is the part generateKeys depends on when
        // it switches to English and back.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) ? updateResources(context, locale) : updateResourcesLegacy(context, locale);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private Context updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration cfg = context.getResources().getConfiguration();
        cfg.setLocale(locale);
        cfg.setLayoutDirection(locale);
        // From API 25 the locale is applied through a new configuration context, which is what
        // this method returns.
        context = context.createConfigurationContext(cfg);
        return context;
    }

    private Context updateResourcesLegacy(Context context, Locale locale) {
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        // Before API 25 the resources are updated in place through updateConfiguration, so the
        // same context is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public void deleteEntity(final String entityKey) {
        // apply writes in the background; removing a key that is not present has no effect.
        GSEncryptedPrefs.settings.edit().remove(entityKey).apply();
    }

    /**
     * Null if setup failed before any key was generated or loaded.
     */
    public SecretKey getSecretKey() {
        return secretKey;
    }

    public String getString(String key, String defaultValue) {
        // Reads from the shared static preference file and returns defaultValue when the key is
        // absent.
        return settings.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // Unlike the wrapped-key write in generateKeys, this uses apply, so the disk write happens
        // in the background while reads see the new value at once.
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, value);
        edit.apply();
    }
}
