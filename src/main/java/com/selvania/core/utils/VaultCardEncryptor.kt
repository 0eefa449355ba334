/*
 * Encrypts card data with RSA-OAEP using SHA-256 and returns the result as Base64. The public key
 * is read once from a raw PEM resource. Its header and footer are stripped, the body is
 * Base64-decoded and then parsed as an X.509 key. Callers pass that key, or another one, to
 * encryptCardData. A single Cipher instance is shared, so encryption is synchronized.
 */
package com.selvania.core.utils

import android.util.Base64
import dk.kvittering.R
import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

class VaultCardEncryptor(private val resourceFileReader: ResourceFileReader) {
    companion object {
        /**
         * Passed at init so that both the OAEP digest and the MGF1 digest are SHA-256.
         */
        private val oaepSpec = OAEPParameterSpec(
            "SHA-256", "MGF1",
            MGF1ParameterSpec("SHA-256"), PSource.PSpecified.DEFAULT
        )

        val instance by lazy { VaultCardEncryptor(ResourceFileReader.getInstance()) }
    }

    private val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")

    val vaultPublicKey: PublicKey by lazy {
        val cardKey = resourceFileReader.readRawResource(R.raw.vault_card_key)!!
        // Strip the PEM header and footer before decoding
        val strippedKey = cardKey.replace("-----BEGIN PUBLIC KEY-----", "").run {
            replace("-----END PUBLIC KEY-----", "")
        }

        val keyBytes = Base64.decode(strippedKey, Base64.DEFAULT)

        val spec = X509EncodedKeySpec(keyBytes)

        val keyFactory = KeyFactory.getInstance("RSA")

        keyFactory.generatePublic(spec)
    }

    @Synchronized
    fun encryptCardData(data: String, key: Key): String {
        cipher.init(Cipher.ENCRYPT_MODE, key, oaepSpec)
        // The input bytes must fit the OAEP limit of modulus bytes minus 66, so a 2048-bit key
        // allows 256 - 66 = 190 bytes.
        val encrypted = cipher.doFinal(data.toByteArray())
        // With Base64.DEFAULT the output is wrapped with line breaks every 76 characters.
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }
}
