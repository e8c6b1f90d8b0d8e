/*
 * Computes an HMAC of one string keyed by another and returns it as lowercase hex through
 * hmacDigest. main demonstrates this with HmacSHA256 and takes the first 16 hex characters as a
 * derived key.
 */
package com.br.elnoza.autd.biblioteca.cifra;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * This code snippet show how do HMAC using Java Crypto API
 *
 */
public class HMAC {

	public static void main(String[] args) throws Exception {

		// Encoding and then decoding with IBM-037 gives back the same letters; the later getBytes
		// calls use the platform charset, not EBCDIC.
		String chaveAlta = new String("AAAAAAAAAAAAAAAA".getBytes("IBM-037"), "IBM-037");
		String chaveBaixa = new String("BBBBBBBBBBBBBBBB".getBytes("IBM-037"), "IBM-037");

		// --- bytes chave Alta
		System.out.println("bytes Chave Alta:" + Arrays.toString(chaveAlta.getBytes()));

		// --- bytes chave Baixa
		System.out.println("bytes Chave Baixa: " + Arrays.toString(chaveBaixa.getBytes()));
		System.out.println("CIFRANDO CHAVE BAIXA COM CHAVE ALTA COM HMAC SHA256");
		String chaveHMAC = hmacDigest(chaveBaixa, chaveAlta, "HmacSHA256");

		System.out.println("Chave HMAC GERADA:\n" + chaveHMAC);

		System.out.println("Chave HMAC BYTES:\n" + Arrays.toString(chaveHMAC.getBytes()));

		System.out.println("CHAVE KU Primeiros 16 caracteres da chave HMAC");
		// The first 16 hex characters correspond to the first 8 bytes of the MAC.
		String chaveKU = chaveHMAC.substring(0, 16);
		System.out.println("Chave KU :" + chaveKU);
		System.out.println("Chave KU bytes:\n" + Arrays.toString(chaveKU.getBytes()));

	}

	/**
	 * Key and message are encoded as ASCII, so non-ASCII characters become '?'. Each MAC byte
	 * becomes two hex digits, for example 0x0A becomes "0a", giving 64 characters for HmacSHA256.
	 * Caught exceptions are swallowed and null is returned.
	 */
	public static String hmacDigest(String msg, String keyString, String algo) {
		String digest = null;
		try {
			SecretKeySpec key = new SecretKeySpec(keyString.getBytes("ASCII"), algo);
			Mac mac = Mac.getInstance(algo);
			mac.init(key);

			byte[] bytes = mac.doFinal(msg.getBytes("ASCII"));

			StringBuffer hash = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					hash.append('0');
				}
				hash.append(hex);
			}
			digest = hash.toString();
		} catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
		}
		return digest;
	}
}
