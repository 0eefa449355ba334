package app.crypto;

/**
 * Encrypts a text for sending to the server; returns null when it cannot.
 */
public interface Encryptor {
	String encrypt(String text);
}
