/*
 * Checks that a Cabecalho rebuilt from another's bytes keeps its version and key, including a zero
 * byte and a non-ASCII byte.
 */
package com.br.elnoza.autd.biblioteca.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CabecalhoTest {

	@Test
	public void cabecalhoLidoDosSeusBytes() {
		byte[] chave = { 'K', (byte) 0xC3, '<', 0, 'Z' };
		Cabecalho cabecalho = new Cabecalho(new Cabecalho("7", chave).getBytes());
		assertEquals("7", cabecalho.getVersao());
		assertArrayEquals(chave, cabecalho.getChave());
	}
}
