/*
 * Robolectric tests for `GSEncryptedPrefs`, with the key store provider installed before each test
 * and removed after it. One test checks that a 16-byte key is made and a value is stored under
 * "GS_PREFA" in the "GSLIB" preferences. It also checks that a second instance recovers the same
 * key and shares string reads and deletes with the first. The other test registers a key store
 * that cannot generate key pairs and checks that no key results and the default locale stays as
 * set.
 */
package com.gigya.socialize.android.utils

import devicekeystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.Provider
import java.security.Security
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GSEncryptedPrefsTest {

    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @After
    fun removeKeyStore() = AndroidKeyStoreProvider.uninstall()

    @Test
    fun storesStringsAndUnwrapsTheSameKeyInANewInstance() {
        val context = RuntimeEnvironment.getApplication()
        val first = GSEncryptedPrefs(context)
        val key = first.secretKey
        assertNotNull(key)
        // 16 encoded bytes make a 128-bit key.
        assertEquals(16, key.encoded.size)
        assertNotNull(context.getSharedPreferences("GSLIB", 0).getString("GS_PREFA", null))
        first.setString("session", "abc")

        val second = GSEncryptedPrefs(context)
        assertArrayEquals(key.encoded, second.secretKey.encoded)
        assertEquals("abc", second.getString("session", null))
        second.deleteEntity("session")
        // The delete made through the second instance shows up in the first, so both read the same
        // stored preferences.
        assertEquals("none", first.getString("session", "none"))
    }

    @Test
    fun aFailedKeyGenerationGivesBackTheDefaultLocale() {
        // Removes the installed provider so the one added next is what "AndroidKeyStore" resolves
        // to.
        AndroidKeyStoreProvider.uninstall()
        // A key store that can make no key pair
        Security.addProvider(object : Provider("AndroidKeyStore", 1.0, "store only") {
            // Only the `KeyStore` service is registered, so any key-pair generation request has no
            // implementation.
            init { put("KeyStore.AndroidKeyStore", AndroidKeyStoreProvider.Store::class.java.name) }
        })
        val before = Locale.getDefault()
        // A locale unlike the usual default makes any change during key setup visible to the
        // assertion below.
        Locale.setDefault(Locale.GERMANY)
        try {
            assertNull(GSEncryptedPrefs(RuntimeEnvironment.getApplication()).secretKey)
            assertEquals(Locale.GERMANY, Locale.getDefault())
        } finally {
            // Restores the default locale so later tests see the original.
            Locale.setDefault(before)
        }
    }
}
