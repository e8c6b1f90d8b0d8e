/*
 * Holds a version and key bytes, writes them as a tagged header, and reads one back from such
 * bytes via Documento.getValorCampo.
 */
package com.br.elnoza.autd.biblioteca.model;

import org.apache.commons.lang3.ArrayUtils;

public class Cabecalho {
	String versao;
	byte[] chave;

	public String getVersao() {
		return versao;
	}

	public byte[] getChave() {
		return chave;
	}

	public Cabecalho(String versao, byte[] chaveKmac) {
		this.versao = versao;
		chave = chaveKmac;
	}
	
	public Cabecalho(byte[] cabecalho) {
		versao = new String(Documento.getValorCampo("versao", cabecalho));
		chave = Documento.getValorCampo("chave", cabecalho);
	}

	byte[] getBytes() {
		byte[] retorno = null;
		// Each tag repeats after its value because getValorCampo cuts between a tag's first and
		// last occurrence.
		retorno = ArrayUtils.addAll(new StringBuilder("<assinatura><versao>").append(versao).append("<versao><chave>").toString().getBytes(), chave);
		retorno = ArrayUtils.addAll(retorno, "<chave><assinatura>".getBytes());
		return retorno;
	}
}
