package com.br.elnoza.autd.biblioteca.model;

/*
 * 
 * Essa classe transporta o documento e sua extensão entre o chamador e o GestorAUTD
 * 
 */
public class BeanAUTD {
	private byte[] docByte;
	private String extensao;

	public byte[] getDocByte() {
		return docByte;
	}

	public void setDocByte(byte[] docByte) {
		this.docByte = docByte;
	}

	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}
}
