/*
 * Encrypts and decrypts byte arrays with AES in CBC or ECB mode and with triple DES, and converts
 * between hex text and bytes. The AES CBC pair zero-pads input to a 16-byte multiple through
 * concatenaByteArray and uses a 16-byte zero IV, so output from cifrarAES decrypts with
 * decifrarAES. cifrarAES and cifrarAES_ECB decrypt their own output at once and print whether the
 * round trip matched; cifrarAES also stores the key text in Simulacao. The KU decrypt methods
 * reinterpret the plaintext as IBM1047 text and return it as ISO-8859-1 bytes.
 */
package com.br.elnoza.autd.biblioteca.cifra;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;

public class CifraUtil {
	/**
	 * Holds the charset name "IBM1047"; decryptKUDESx and decryptKU pass the same literal directly
	 * instead of this constant.
	 */
	public static final String IBM_037 = "IBM1047";
	public static final String ENCODE_KEY = "utf-8";

	/**
	 * Decriptografa a mensagem com AES_ECB usando a instancia de
	 * Cipher.getInstance("AES/ECB/PKCS5Padding").
	 */
	public static byte[] decifrarAES_ECB(byte[] chaveCifra, byte[] conteudo) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		System.out.println("Conteudo: " + new String(conteudo));
		System.out.println("ConteudoSize: " + conteudo.length);
		System.out.println("ChaveSize: " + chaveCifra.length);
		// Ciphertext length must be a multiple of 16 or doFinal throws IllegalBlockSizeException;
		// a wrong key usually surfaces as BadPaddingException, and a key that is not 16, 24 or 32
		// bytes as InvalidKeyException.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		System.out.println(new String(conteudo));
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chaveCifra, "AES"));
		return cipher.doFinal(conteudo);
	}

	/**
	 * Decriptografa a mensagem com AES usando a instancia de
	 * Cipher.getInstance("AES/CBC/PKCS5Padding").
	 */
	public static byte[] decifrarAES(byte[] chaveCifra, byte[] conteudo) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException {
		// For output of cifrarAES this padding is a no-op, since PKCS5 ciphertext is always a
		// multiple of 16 bytes.
		conteudo = concatenaByteArray(conteudo);
		System.out.println("ConteudoSize: " + conteudo.length);
		System.out.println("ChaveSize: " + chaveCifra.length);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		SecretKey key = new SecretKeySpec(chaveCifra, "AES");
		// Must match the IV used by cifrarAES, otherwise the first decrypted block comes out
		// wrong.
		IvParameterSpec iv = new IvParameterSpec(new byte[16]);

		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		return cipher.doFinal(conteudo);
	}

	/**
	 * Returns true only for equal lengths with every byte matching, stopping at the first
	 * difference: [1,2] against [1,3] sets true at i=0, then returns false at i=1. Two empty
	 * arrays skip the loop and return false.
	 */
	public static boolean compareArrays(byte[] array1, byte[] array2) {
		boolean iguais = false;
		if (array1.length != array2.length) {
			return false;
		}
		for (int i = 0; i < array2.length; i++) {

			if (array2[i] != array1[i]) {
				iguais = false;
				System.out.println("False: " + array1[i] + "=" + array2[i]);
				break;
			}
			iguais = true;
			System.out.println("true");
		}

		return iguais;
	}

	/**
	 * Criptografa a mensagem com AES usando a instancia de
	 * Cipher.getInstance("AES/CBC/PKCS5Padding").
	 */
	public static byte[] cifrarAES(byte[] chaveCifra, byte[] conteudo) {
		// Zero-padding precedes PKCS5 padding: 20 bytes become 32, then PKCS5 adds a full block,
		// giving 48 bytes of ciphertext; decifrarAES then returns the 32 padded bytes, trailing
		// zeros included.
		conteudo = concatenaByteArray(conteudo);
		// The key is stored as text in the platform charset and later appears in
		// Simulacao.getString.
		Simulacao.setCifraAES(new String(chaveCifra));
		System.out.println("ConteudoSize: " + conteudo.length);
		System.out.println("ChaveSize: " + chaveCifra.length);
		SecretKey key = new SecretKeySpec(chaveCifra, "AES");
		IvParameterSpec iv = new IvParameterSpec(new byte[16]);
		// Stays null if any cipher exception is caught; the check below then passes null to
		// decifrarAES, whose concatenaByteArray throws NullPointerException, which none of those
		// catches handle.
		byte[] encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			encrypted = cipher.doFinal(conteudo);

		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		try {
			byte[] prova = decifrarAES(chaveCifra, encrypted);
			// Compares against the zero-padded conteudo, not the caller's original array.
			System.out.println("Prova:: " + (new String(prova).equals(new String(conteudo))));

		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * Criptografa a mensagem com AES_ECB usando a instancia de
	 * Cipher.getInstance("AES/ECB/PKCS5Padding").
	 */
	public static byte[] cifrarAES_ECB(byte[] chaveCifra, byte[] conteudo) {
		// No zero-padding here: PKCS5 handles any length, so 20 bytes of content give 32 bytes of
		// ciphertext.
		System.out.println("ConteudoSize: " + conteudo.length);
		System.out.println("ChaveSize: " + chaveCifra.length);
		byte[] encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(chaveCifra, "AES"));
			encrypted = cipher.doFinal(conteudo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			byte[] prova = decifrarAES_ECB(chaveCifra, encrypted);
			// Since no padding was added, the decrypted bytes equal the caller's original input.
			System.out.println("Prova:: " + Arrays.equals(prova, conteudo));

		} catch (InvalidKeyException e) {
			System.out.println("Conteudo: " + new String(conteudo));
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Conteudo: " + new String(conteudo));
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			System.out.println("Conteudo: " + new String(conteudo));
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			System.out.println("Conteudo: " + new String(conteudo));
			e.printStackTrace();
		} catch (BadPaddingException e) {
			System.out.println("Conteudo: " + new String(conteudo));
			e.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * Uses the first 24 bytes of the digest (copyOf fills zeros if shorter), overwrites bytes 16
	 * to 23 with bytes 0 to 7 to form K1|K2|K1, and encrypts with an 8-byte zero IV. With
	 * NoPadding, the message length must be a multiple of 8 or doFinal throws
	 * IllegalBlockSizeException.
	 */
	public static byte[] encryptKUDESx(byte[] message, byte[] digestOfPassword) throws Exception {

		// use only first 24 bytes; three 8-byte key portions ks1|ks2|ks3
		byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
		// third key portion repeats the first one
		for (int j = 0, k = 16; j < 8;) {
			keyBytes[k++] = keyBytes[j++];
		}
		SecretKey key = new SecretKeySpec(keyBytes, "DESede");
		IvParameterSpec iv = new IvParameterSpec(new byte[8]);
		Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		return cipher.doFinal(message);
	}

	/**
	 * Derives the key exactly as encryptKUDESx does, so the two are inverses for the same digest
	 * and an 8-byte zero IV.
	 */
	public static byte[] decryptKUDESx(byte[] message, byte[] digestOfPassword) throws Exception {

		// use only first 24 bytes; three 8-byte key portions ks1|ks2|ks3
		byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
		// third key portion repeats the first one
		for (int j = 0, k = 16; j < 8;) {
			keyBytes[k++] = keyBytes[j++];
		}
		SecretKey key = new SecretKeySpec(keyBytes, "DESede");
		IvParameterSpec iv = new IvParameterSpec(new byte[8]);
		Cipher decipher = Cipher.getInstance("DESede/CBC/NoPadding");
		decipher.init(Cipher.DECRYPT_MODE, key, iv);
		byte[] plainText = decipher.doFinal(message);
		// Reads the plaintext as EBCDIC text and writes it as ISO-8859-1 bytes; characters missing
		// from ISO-8859-1 become '?'.
		return new String(plainText, "IBM1047").getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * The whole digest is the AES key, so it must be 16, 24 or 32 bytes; with NoPadding, the
	 * message must be a multiple of 16 bytes.
	 */
	public static byte[] encryptKU(byte[] message, byte[] digestOfPassword) throws Exception {

		SecretKey key = new SecretKeySpec(digestOfPassword, "AES");
		IvParameterSpec iv = new IvParameterSpec(new byte[16]);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		return cipher.doFinal(message);
	}

	public static byte[] decryptKU(byte[] message, byte[] digestOfPassword) throws Exception {

		SecretKey key = new SecretKeySpec(digestOfPassword, "AES");
		IvParameterSpec iv = new IvParameterSpec(new byte[16]);
		Cipher decipher = Cipher.getInstance("AES/CBC/NoPadding");
		decipher.init(Cipher.DECRYPT_MODE, key, iv);
		byte[] plainText = decipher.doFinal(message);
		// Applies the same IBM1047 to ISO-8859-1 conversion as decryptKUDESx.
		return new String(plainText, "IBM1047").getBytes(StandardCharsets.ISO_8859_1);
	}

	public static String stringToHex(String arg, String charset) throws UnsupportedEncodingException {
		// Treats the encoded bytes as one unsigned number and prints it in uppercase hex,
		// left-padded with zeros to at least 32 digits: "A" in US-ASCII gives thirty zeros
		// followed by "41". Leading zero bytes beyond that padding are lost.
		return String.format("%032x", new BigInteger(1, arg.getBytes(charset))).toUpperCase();
	}

	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// Each pair of hex digits forms one byte with the first digit as the high nibble: "1F"
			// gives 16+15=31, and "A0" gives 160, stored as -96. An odd length makes charAt(i+1)
			// throw on the last pair; non-hex characters return -1 from Character.digit, which
			// yields wrong values.
			int valor = (Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16);
			// Prints each pair only when Simulacao.ativaTrace is set.
			if(Simulacao.isAtivaTrace()){
			System.out.println(s.substring(i, i + 2) + ":" + valor);
			}
			data[i / 2] = (byte) valor;
		}
		return data;

	}

	/**
	 * Completa o conteudo com bytes zero ate um multiplo de 16 bytes.
	 */
	public static byte[] concatenaByteArray(byte[] conteudo) {
		// Example: 20 bytes leave remainder 4, so 12 NUL characters are appended, giving 32 bytes.
		// In ASCII-compatible default charsets each NUL encodes to one zero byte. Lengths already
		// a multiple of 16, including zero, return the same array.
		if (conteudo.length % 16 != 0) {
			int modulo = (conteudo.length % 16);
			int complemento = 16 - modulo;
			String complementoString = "";
			for (int i = 0; i < complemento; i++) {
				complementoString += "\0";
			}
			conteudo = ArrayUtils.addAll(conteudo, complementoString.getBytes());
			return conteudo;
		}
		return conteudo;
	}

	/**
	 * Lists the available charsets, then runs cifrarAES and decifrarAES on a sample key and
	 * document.
	 */
	public static void main(String[] args) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
		for (String c : Charset.availableCharsets().keySet()) {
			System.out.println(c);
		}
		byte[] teste = cifrarAES("W\u00ae?\\ZY:M)\u00d8\u00be>\u00c9\u00ee?\u00af".getBytes(StandardCharsets.ISO_8859_1),
				"<assinatura><versao>12<versao><chave>W\u00ae?\\ZY:M)\u00d8\u00be>\u00c9\u00ee?\u00af<chave><assinatura><documento>[49, 50, 51, 52, 53, 54, 54, 55, 56, 57, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 49, 50]<documento><extensao>PDF<extensao>          ".getBytes());
		// Concatenating the array prints its type and identity hash, not its bytes.
		System.out.println("RESUT" + teste);
		byte[] teste2 = decifrarAES("W\u00ae?\\ZY:M)\u00d8\u00be>\u00c9\u00ee?\u00af".getBytes(StandardCharsets.ISO_8859_1), teste);
		System.out.println("RESUT2" + new String(teste2));
		System.out.println(6);
	}

}
