package com.br.elnoza.autd.biblioteca.enums;

/*
 * 
 * Esse enum tem a finalidade de definir as chaves do processo de autenticação digital no manager
 * 
 */
public enum TipoChave {
	/**
	 * Each key type carries a fixed string code, exposed through getCodigoChave.
	 */
	KSIST("1"), KMAC("2"), KAUT("3");

	String codigoChave;

	TipoChave(String codigoChave) {
		this.codigoChave = codigoChave;
	}

	public String getCodigoChave() {
		return codigoChave;
	}
}
