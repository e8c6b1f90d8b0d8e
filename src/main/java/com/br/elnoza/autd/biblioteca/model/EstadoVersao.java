/*
 * Holds a key version string, its TipoChave and the disponivelNoGestor flag, with getters only;
 * the constructor sets all three, so the field's true default is always overwritten.
 */
package com.br.elnoza.autd.biblioteca.model;

import com.br.elnoza.autd.biblioteca.enums.TipoChave;

public class EstadoVersao {
   TipoChave tipoChave;
   private boolean disponivelNoGestor = true;
   private String versao;
	public EstadoVersao(boolean disponivelNoGestor, String versao, TipoChave tipoChave) {
		super();
		this.disponivelNoGestor = disponivelNoGestor;
		this.versao = versao;
		this.tipoChave = tipoChave;
	}
	public TipoChave getTipoChave() {
		return tipoChave;
	}
	public boolean isDisponivelNoGestor() {
		return disponivelNoGestor;
	}
	public String getVersao() {
		return versao;
	}
}
