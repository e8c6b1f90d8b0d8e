package com.br.elnoza.autd.biblioteca.model;

import com.br.elnoza.autd.biblioteca.enums.TipoChave;

/*
 * 
 * 
 * Essa classe foi criada afim de ser possivel salvar as versões e chaves da aplicação num mapa
 * 
 */
public class VersaoChave {
	private TipoChave tipoChave;
	private String versao;
	private String chave;

	/**
	 * Fields are private with no setters, so an instance keeps its type, version and key for its
	 * lifetime.
	 */
	public VersaoChave(TipoChave tipoChave, String versao, String chave) {
		super();
		this.tipoChave = tipoChave;
		this.versao = versao;
		this.chave = chave;
	}

	public TipoChave getTipoChave() {
		return tipoChave;
	}

	public String getVersao() {
		return versao;
	}

	public String getChave() {
		return chave;
	}

}
