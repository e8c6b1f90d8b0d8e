/*
 * Tests the CifraUtil primitives and HMAC: AES round trips in two modes, the 3DES KU round trip,
 * hexadecimal conversion, zero padding to multiples of 16, and an HMAC-SHA256 digest.
 */
package com.br.elnoza.autd.biblioteca.cifra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class CifraUtilTest {

	private static final byte[] CHAVE = "chave-de-16-byte".getBytes();
	private static final byte[] CONTEUDO = "conteudo de 20 bytes".getBytes();

	@Test
	public void aesCbcEEcbCiframEDecifram() throws Exception {
		// The cifrarAES round trip returns the 20 bytes zero-padded to 32, while the ECB pair
		// returns exactly the original 20.
		byte[] completado = Arrays.copyOf(CONTEUDO, 32);
		assertArrayEquals(completado, CifraUtil.decifrarAES(CHAVE, CifraUtil.cifrarAES(CHAVE, CONTEUDO)));
		assertArrayEquals(CONTEUDO, CifraUtil.decifrarAES_ECB(CHAVE, CifraUtil.cifrarAES_ECB(CHAVE, CONTEUDO)));
	}

	@Test
	public void tripleDesKUCifraEDecifra() throws Exception {
		byte[] chave = "chave-3des-de-24-bytes!!".getBytes();
		byte[] cifrado = CifraUtil.encryptKUDESx("texto-de-16-byte".getBytes("IBM1047"), chave);
		// The input is IBM1047 bytes, but the output is compared with default-charset bytes.
		assertArrayEquals("texto-de-16-byte".getBytes(), CifraUtil.decryptKUDESx(cifrado, chave));
	}

	@Test
	public void hexadecimalNosDoisSentidos() throws Exception {
		String hex = CifraUtil.stringToHex("A0", "IBM1047");
		assertEquals("0000000000000000000000000000C1F0", hex);
		// The two encoded characters fill the last two bytes of a 16-byte field whose first 14
		// bytes are zero.
		assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0xF0 }, Arrays.copyOfRange(CifraUtil.hexStringToByteArray(hex), 14, 16));
	}

	@Test
	public void concatenaByteArrayCompletaAte16() {
		assertArrayEquals(Arrays.copyOf(CONTEUDO, 32), CifraUtil.concatenaByteArray(CONTEUDO));
		// A 16-byte array is already a multiple of 16, so it comes back unchanged.
		assertArrayEquals(CHAVE, CifraUtil.concatenaByteArray(CHAVE));
	}

	@Test
	public void hmacSha256VetorDeTesteEDemonstracao() throws Exception {
		assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
				HMAC.hmacDigest("what do ya want for nothing?", "Jefe", "HmacSHA256"));
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output is captured so that the demo's printed digest can be searched; the finally block
		// restores the console even if main throws.
		System.setOut(new PrintStream(saida, true));
		try {
			HMAC.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertTrue(saida.toString().contains(HMAC.hmacDigest("BBBBBBBBBBBBBBBB", "AAAAAAAAAAAAAAAA", "HmacSHA256")));
	}
}
