/*
 * Encrypts strings with an RSA public key read from a DER-encoded X.509 file in the app's assets.
 * It uses PKCS#1 v1.5 padding and returns Base64 with no line breaks. The key file is read and
 * parsed again on every encrypt call, and every failure surfaces as a null result rather than an
 * exception.
 */
package app.crypto;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import timber.log.Timber;

class RsaAssetEncryptor implements Encryptor {

	private AssetManager assets;

	public RsaAssetEncryptor(Context context) {
		this.assets = context.getAssets();
	}

	private PublicKey loadPublicKey(String filename) throws IOException, InvalidKeySpecException {
		byte[] encoded;
		// try-with-resources closes the asset stream even if reading throws.
		try (InputStream stream = assets.open(filename)) {
			encoded = readAllBytes(stream);
		}

		try {
			X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(encoded);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(encodedKeySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Null comes back only when no RSA KeyFactory is available, and encrypt treats that as a
		// failure.
		return null;
	}

	private byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Copies the stream in 1024-byte chunks until read returns -1.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, length);
		}
		return bos.toByteArray();
	}

	@Override
	public String encrypt(String text) {
		try {
			PublicKey publicKey = this.loadPublicKey("rsa_1024_pub.der");
			if (publicKey == null) return null;

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			// getBytes uses the platform default charset. With a k-byte modulus, PKCS#1 v1.5
			// padding accepts at most k - 11 input bytes, for example 117 for a 1024-bit key.
			// Longer input throws IllegalBlockSizeException, which is caught, so the method
			// returns null.
			return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | InvalidKeySpecException | IllegalBlockSizeException | IOException | InvalidKeyException e) {
			Timber.e(e, e.getMessage());
			return null;
		}
	}
}
