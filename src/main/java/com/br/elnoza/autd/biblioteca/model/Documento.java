package com.br.elnoza.autd.biblioteca.model;

import com.br.elnoza.autd.biblioteca.cifra.CifraUtil;
import com.br.elnoza.autd.biblioteca.cifra.Simulacao;
import com.br.elnoza.autd.biblioteca.exception.AutenticaoDigitalException;
import com.br.elnoza.autd.biblioteca.log.AUTDLogger;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Documento {

	int tamanhoDocumento;
	byte[] documentoOriginal;
	byte[] documentoCrifrado;

	String extensaoDocumento;

	Cabecalho cabecalhoAssinatura;

	Cabecalho cabecalhoCriptografia;

	public Documento() {
	}

	public Documento(byte[] documentoCrifrado) {
		this.documentoCrifrado = documentoCrifrado;
	}

	public String getExtensaoDocumento() {
		return extensaoDocumento;
	}

	public void setExtensaoDocumento(String extensaoDocumento) {
		this.extensaoDocumento = extensaoDocumento;
	}

	public byte[] getDocumentoOriginal() {
		return documentoOriginal;
	}

	public void setDocumentoOriginal(byte[] documentoOriginal) {
		this.documentoOriginal = documentoOriginal;
	}

	public Cabecalho getCabecalhoAssinatura() {
		return cabecalhoAssinatura;
	}

	public void setCabecalhoAssinatura(Cabecalho cabecalhoAssinatura) {
		this.cabecalhoAssinatura = cabecalhoAssinatura;
	}

	public Cabecalho getCabecalhoCriptografia() {
		return cabecalhoCriptografia;
	}

	public void setCabecalhoCriptografia(Cabecalho cabecalhoCriptografia) {
		this.cabecalhoCriptografia = cabecalhoCriptografia;
	}

	public void setCabecalhoAssinatura(String versao, byte[] chave) {
		AUTDLogger.info(this, "setando informacões cabeçalho");
		Cabecalho cab = new Cabecalho(versao, chave);
		this.cabecalhoAssinatura = cab;
	}

	public byte[] getDocumentoCrifrado() {
		return documentoCrifrado;
	}

	public void setDocumentoCrifrado(byte[] documentoCrifrado) {
		this.documentoCrifrado = documentoCrifrado;
	}

	// Monta o conteudo a ser cifrado: cabecalho da assinatura + documento original + extensão
	public byte[] getBytesAssinado() {
		// Requires cabecalhoAssinatura to be set first, or this throws NullPointerException. Each
		// field repeats its tag before and after, as getValorCampo expects. ISO-8859-1 keeps the
		// header and document bytes as they are; the extension goes in the default charset, as
		// decrifrarKsist reads it, and a null extension is written empty.
		String doc = new String(this.cabecalhoAssinatura.getBytes(), StandardCharsets.ISO_8859_1);
		doc += "<documento>";
		doc += new String(this.getDocumentoOriginal(), StandardCharsets.ISO_8859_1);
		doc += "<documento>";
		doc += "<extensao>";
		doc += new String(StringUtils.defaultString(getExtensaoDocumento()).getBytes(), StandardCharsets.ISO_8859_1);
		doc += "<extensao>";
		return doc.getBytes(StandardCharsets.ISO_8859_1);
	}

	// atenção: essa etapa tem como resultado final o seguinte:
	/***
	 * versaoKsist,versaoAssinatura* + cifraAes(cabecalho da assinatura + documento original + extensão)
	 * */
	public byte[] cifrar(byte[] chaveKsist, String versaoKsist) {
		AUTDLogger.info(this, "Cifrando documento");
		// Plain-text prefix, for example "5,2*". getDocumentoSemVersao cuts at the first '*', so
		// neither version may contain '*'. cabecalhoAssinatura must be set beforehand.
		String s = versaoKsist + "," + this.getCabecalhoAssinatura().getVersao() + "*";
		documentoCrifrado = ArrayUtils.addAll(s.getBytes(), CifraUtil.cifrarAES(chaveKsist, this.getBytesAssinado()));
		return this.documentoCrifrado;
	}

	// atenção: essa etapa retira o prefixo de versao do documento cifrado, decifra o restante e separa:
	// cabecalho da assinatura
	// documento
	// extensao documento
	public void decrifrarKsist(byte[] chaveKsist) {
		// Any failure clears the decoded fields and is only logged, not rethrown. Callers detect
		// it by a null getDocumentoOriginal.
		try {
			System.out.println(Simulacao.getString());
			byte[] documentoComAssinatura = CifraUtil.decifrarAES(chaveKsist, this.getDocumentoSemVersao(documentoCrifrado));
			this.converterAssinatura(documentoComAssinatura);
			documentoOriginal = this.getValorCampo("documento", documentoComAssinatura);
			this.extensaoDocumento = (new String(this.getValorCampo("extensao", documentoComAssinatura)));
		} catch (Exception e) {
			cabecalhoAssinatura = null;
			documentoOriginal = null;
			extensaoDocumento = null;
			AUTDLogger.error(this, "Erro ao decifrar documento com chave Ksist",
					new AutenticaoDigitalException("Erro ao decifrar documento com chave Ksist", e));
			e.printStackTrace();
		}
	}

	private void converterAssinatura(byte[] documentoComAssinatura) {
		cabecalhoAssinatura = new Cabecalho(documentoComAssinatura);
	}

	static byte[] getValorCampo(String campo, byte[] array) {
		String stringArray = new String(array, StandardCharsets.ISO_8859_1);
		campo = "<" + campo + ">";

		// The value lies between the first and last occurrence of the tag, so it must not contain
		// the tag text itself. ISO-8859-1 decodes one char per byte, so the String indexes are the
		// byte indexes that cut the array. A missing tag yields an empty array.
		int inicioCampo = stringArray.indexOf(campo);
		inicioCampo = inicioCampo + campo.length();
		int finalCampo = stringArray.lastIndexOf(campo);
		array = ArrayUtils.subarray(array, inicioCampo, finalCampo);
		return array;
	}

	// Metodo retira a versao do documento versao e retorna o documento sem ela.
	public static byte[] getDocumentoSemVersao(byte[] documentocifrado) {
		String documentoString = new String(documentocifrado);
		// With no '*' the index is -1, so the whole array is returned. For "5,2*xyz" the result
		// starts at byte 4.
		int indiceAsterisco = documentoString.indexOf("*");
		documentocifrado = ArrayUtils.subarray(documentocifrado, indiceAsterisco + 1, documentocifrado.length);
		return documentocifrado;
	}

}
