/*
 * Tests GestorAUTD end to end. The gestor helper stores KSIST version 1 and KMAC version 2,
 * encrypted under KU the way the mainframe sends them. The tests then pack and unpack documents
 * and read the key versions from the packed header. They also check signature validation and the
 * rejection paths, which throw AutenticaoDigitalException. Every gestor shares BAIXA; only the
 * high key and the KSIST and KMAC texts vary.
 */
package com.br.elnoza.autd.biblioteca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.br.elnoza.autd.biblioteca.cifra.CifraUtil;
import com.br.elnoza.autd.biblioteca.enums.TipoChave;
import com.br.elnoza.autd.biblioteca.exception.AutenticaoDigitalException;
import com.br.elnoza.autd.biblioteca.model.BeanAUTD;
import com.br.elnoza.autd.biblioteca.model.Documento;
import com.br.elnoza.autd.biblioteca.model.EstadoVersao;
import com.br.elnoza.autd.biblioteca.model.VersaoChave;

import java.util.Map;

import org.junit.Test;

public class GestorAUTDTest {

	/**
	 * Both keys come from fixed seed texts, so every test and every gestor built here gets the
	 * same values.
	 */
	private static final String ALTA = GestorAUTD.gerarChaveRandomicaLocal("MAINFRAME-CHAVE1");
	private static final String BAIXA = GestorAUTD.gerarChaveRandomicaLocal("LOCAL-CHAVE-0001");

	// gestor com KSIST versão 1 e KMAC versão 2, cifradas com KU como o mainframe as envia
	private static GestorAUTD gestor(String alta, String ksist, String kmac) throws Exception {
		// Both keys are stored with the flag set, so versions 1 and 2 are the current ones that
		// Empacotar uses.
		GestorAUTD gestor = new GestorAUTD(alta, BAIXA);
		gestor.armazenarChave(new VersaoChave(TipoChave.KSIST, "1", cifrarComoMainframe(gestor, ksist)), true);
		gestor.armazenarChave(new VersaoChave(TipoChave.KMAC, "2", cifrarComoMainframe(gestor, kmac)), true);
		return gestor;
	}

	private static String cifrarComoMainframe(GestorAUTD gestor, String chave) throws Exception {
		byte[] cifrada = gestor.chaveGestor.cifrarComChaveKU(chave.getBytes("IBM1047"));
		return CifraUtil.stringToHex(new String(cifrada, "IBM1047"), "IBM1047");
	}

	private static BeanAUTD bean(String conteudo, String extensao) {
		BeanAUTD bean = new BeanAUTD();
		bean.setDocByte(conteudo.getBytes());
		bean.setExtensao(extensao);
		return bean;
	}

	@Test
	public void chaveKUDe16BytesCifraEDecifra() throws Exception {
		GestorAUTD gestor = new GestorAUTD(ALTA, BAIXA);
		assertEquals(16, gestor.chaveGestor.getChaveKU().length);
		String cifrada = cifrarComoMainframe(gestor, "KSIST-chave-0001");
		// The plaintext is encoded in IBM1047, but the result is compared with default-charset
		// bytes, so decryption also converts back out of EBCDIC.
		assertArrayEquals("KSIST-chave-0001".getBytes(), gestor.chaveGestor.decifrarComChaveKU(cifrada));
	}

	@Test
	public void armazenarChaveSeparaTiposEMoveUltimaVersaoSoComFlag() throws Exception {
		GestorAUTD gestor = gestor(ALTA, "KSIST-chave-0001", "KMAC-chave-00002");
		GestorChave chaves = gestor.chaveGestor;
		assertTrue(chaves.getRepositorioChaveKsist().containsKey("1") && !chaves.getRepositorioChaveKsist().containsKey("2"));
		assertTrue(chaves.getRepositorioChaveKmac().containsKey("2") && !chaves.getRepositorioChaveKmac().containsKey("1"));
		// Without the flag, version 3 enters the repository, but the current KSIST version stays
		// "1", as the next assertion checks.
		gestor.armazenarChave(new VersaoChave(TipoChave.KSIST, "3", cifrarComoMainframe(gestor, "KSIST-chave-0003")));
		assertTrue(chaves.getRepositorioChaveKsist().containsKey("3"));
		assertEquals("1", chaves.getUltimaVersaoKsist());
		gestor.armazenarChave(new VersaoChave(TipoChave.KMAC, "4", cifrarComoMainframe(gestor, "KMAC-chave-00004")), true);
		assertEquals("4", chaves.getUltimaVersaoKmac());
	}

	@Test
	public void empacotarEDesempacotar() throws Exception {
		GestorAUTD gestor = gestor(ALTA, "KSIST-chave-0001", "KMAC-chave-00002");
		byte[] empacotado = gestor.Empacotar(bean("conteudo do documento", "pdf"));
		// The packed bytes start with the KSIST version, a comma, the KMAC version and an
		// asterisk.
		assertTrue(new String(empacotado).startsWith("1,2*"));
		BeanAUTD retorno = gestor.desempacotar(empacotado);
		assertEquals("conteudo do documento", new String(retorno.getDocByte()));
		assertEquals("pdf", retorno.getExtensao());
	}

	@Test
	public void desempacotarComChaveEExtensaoNaoAscii() throws Exception {
		// Each key text has 16 characters, and so 16 bytes in IBM1047, but it takes more bytes in
		// UTF-8 because of "ç" and "ã".
		GestorAUTD gestor = gestor(ALTA, "KSIST-ação-chave", "KMAC-ação-chave2");
		BeanAUTD retorno = gestor.desempacotar(gestor.Empacotar(bean("conteúdo", "ação")));
		assertEquals("conteúdo", new String(retorno.getDocByte()));
		assertEquals("ação", retorno.getExtensao());
	}

	@Test
	public void desempacotarRecusaVersaoAusenteEDocumentoDeOutroGestor() throws Exception {
		GestorAUTD gestor = gestor(ALTA, "KSIST-chave-0001", "KMAC-chave-00002");
		byte[] empacotado = gestor.Empacotar(bean("conteudo", "txt"));
		// Overwrites the KSIST version "1" in the header with "9", a version that was never
		// stored.
		empacotado[0] = '9';
		// This document uses the same versions 1 and 2 but a different high key and different key
		// texts, so only the key contents differ from the first gestor.
		byte[] deOutroGestor = gestor(BAIXA, "KSIST-outra-0001", "KMAC-outra-00002").Empacotar(bean("conteudo", "txt"));
		for (byte[] documento : new byte[][] { empacotado, deOutroGestor }) {
			try {
				gestor.desempacotar(documento);
				fail("esperava AutenticaoDigitalException");
			} catch (AutenticaoDigitalException e) {
			}
		}
	}

	@Test
	public void versoesDoDocumentoCifrado() throws Exception {
		byte[] empacotado = gestor(ALTA, "KSIST-chave-0001", "KMAC-chave-00002").Empacotar(bean("conteudo", "txt"));
		Map<TipoChave, EstadoVersao> versoes = GestorAUTD.getVersaoChavesDocumentoCifrado(empacotado);
		assertEquals("1", versoes.get(TipoChave.KSIST).getVersao());
		assertEquals("2", versoes.get(TipoChave.KMAC).getVersao());
		// Bytes without the comma and asterisk header yield an empty map rather than an exception.
		assertTrue(GestorAUTD.getVersaoChavesDocumentoCifrado("sem versao".getBytes()).isEmpty());
	}

	@Test
	public void validarAssinaturaAceitaAChaveKmacERecusaOutra() throws Exception {
		GestorAUTD gestor = gestor(ALTA, "KSIST-chave-0001", "KMAC-ação-chave2");
		Documento documento = new Documento(gestor.Empacotar(bean("conteudo", "txt")));
		// The document is decrypted with KSIST version 1 before its signature is checked.
		documento.decrifrarKsist(gestor.chaveGestor.decifrarKsist("1"));
		assertSame(documento, gestor.validarAssinatura(documento));
		// Keeps version "2", so the version lookup still succeeds, but swaps in a key that differs
		// from the stored KMAC.
		documento.setCabecalhoAssinatura("2", "KMAC-forjada-002".getBytes());
		try {
			gestor.validarAssinatura(documento);
			fail("esperava AutenticaoDigitalException");
		} catch (AutenticaoDigitalException e) {
		}
	}

	@Test
	public void chaveLocalEmHexadecimalEBCDIC() {
		// The expected value is a fixed hex string, so the seeded key does not change between
		// runs.
		assertEquals("D3D6C3C1D360C3C8C1E5C560F0F0F0F1", BAIXA);
	}
}
