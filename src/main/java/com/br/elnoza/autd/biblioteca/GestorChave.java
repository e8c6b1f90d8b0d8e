package com.br.elnoza.autd.biblioteca;

import com.br.elnoza.autd.biblioteca.cifra.CifraUtil;
import com.br.elnoza.autd.biblioteca.cifra.Simulacao;
import com.br.elnoza.autd.biblioteca.exception.AutenticaoDigitalException;
import com.br.elnoza.autd.biblioteca.log.AUTDLogger;
import com.br.elnoza.autd.biblioteca.model.VersaoChave;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe que atua como repositorio de chaves de versões diferentes e atualmente em uso
 * 
 */
public class GestorChave {
	/**
	 * Chave que cifra ksit e kmac para serem tranmitidos
	 */
	private byte[] chaveKU;
	/**
	 * Parte da chave que pertece ao mainframe
	 */
	private String chaveMainframe;
	/**
	 * parte da chave gerada pelo proprio sistema
	 */
	private String chaveBaixa;
	/**
	 * Versão atual da chave Kmac
	 */
	private String ultimaVersaoKmac = null;
	/**
	 * Versão atual da chave Ksist
	 */
	private String ultimaVersaoKsist = null;
	
	public String getUltimaVersaoKmac() {
		return ultimaVersaoKmac;
	}
	/**
	 * Seta a ultima versão da chave de Kmac
	 * @param ultimaVersaoKmac
	 */
	public void setUltimaVersaoKmac(String ultimaVersaoKmac) {
		this.ultimaVersaoKmac = ultimaVersaoKmac;
	}
	public String getUltimaVersaoKsist() {
		return ultimaVersaoKsist;
	}
	/**
	 * segina a ultima versão de Ksist
	 * @param ultimaVersaoKsist
	 */
	public void setUltimaVersaoKsist(String ultimaVersaoKsist) {
		this.ultimaVersaoKsist = ultimaVersaoKsist;
	}
	/**
	 * Mapa com as versões mantidas de kmac 
	 */
	private Map<String, VersaoChave> repositorioVersaoChavesKmacMapa = new HashMap<String, VersaoChave>();
	/**
	 * Mapa com as versões mantidas de ksis 
	 */
	private Map<String, VersaoChave> repositorioVersaoChavesKsistMapa = new HashMap<String, VersaoChave>();
	/**
	 *
	 * Retorna a chave de Ku 
	 * 
	 */
	public byte[] getChaveKU() {
		return chaveKU;
	}
	/**
	 * Seta um valor para uma chave de Ku
	 */
	public void setChaveKU(byte[] chaveKU) {
		System.out.println("KU:"+chaveKU);
		this.chaveKU = chaveKU;
	}
	/**
	 * retorna o valor da chave do mainframe gerada pelos sistemas legados
	 */
	public String getChaveMainframe() {
		return chaveMainframe;
	}
	/**
	 * seta o valor da chave do mainframe gerada pelos sistemas legados
	 */
	public void setChaveMainframe(String chaveMainframe) {
		this.chaveMainframe = chaveMainframe;
	}
	/**
	 * retorna o valor da chave gerada para gestor local
	 */
	public String getChaveBaixa() {
		return chaveBaixa;
	}
	/**
	 * seta o valor da chave gerada para gestor local
	 */
	public void setChaveBaixa(String chaveBaixa) {
		this.chaveBaixa = chaveBaixa;
	}
	
	public Map<String, VersaoChave> getRepositorioChaveKmac() {
		return repositorioVersaoChavesKmacMapa;
	}
	
	public Map<String, VersaoChave> getRepositorioChaveKsist() {
		return repositorioVersaoChavesKsistMapa;
	}
	/**
	 * decifra valor de ksist associado a versão 
	 * @param versao
	 * @throws AutenticaoDigitalException
	 */
	public byte[] decifrarKsist(String versao) throws AutenticaoDigitalException {
		VersaoChave versaoChave = repositorioVersaoChavesKsistMapa.get(versao);
		
		
		byte[] valorDecifrado = decifrarComChaveKU(versaoChave.getChave());
		
		try {
			Simulacao.setHEXA_KSIST(CifraUtil.stringToHex(new String(valorDecifrado,"IBM1047"),"IBM1047"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return valorDecifrado;
	}
	/**
	 * decifra valor de kmac associado a versão 
	 * @param versao
	 * @throws AutenticaoDigitalException
	 */
	public byte[] decifrarKmac(String versao) throws AutenticaoDigitalException{
		VersaoChave versaoChave =  getRepositorioChaveKmac().get(versao);
		byte[] valorDecifrado = decifrarComChaveKU(versaoChave.getChave());

		try {
			Simulacao.setHEXA_KMAC(CifraUtil.stringToHex(new String(valorDecifrado,"IBM1047"),"IBM1047"));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		return valorDecifrado;
	}
	/**
	 * decifra uma cheve hexstring cifrada com Ku 
	 * @param valorCifradoHexaString
	 * @throws AutenticaoDigitalException
	 */
	public  byte[] decifrarComChaveKU(String valorCifradoHexaString) throws AutenticaoDigitalException{
		AUTDLogger.info(this,"decifrando Valor Com Chave KU");
		byte[] valorDecifrado = null;
		try {
			byte[] novaChaveByte = getChaveKU();
			String novaChaveString = new String( novaChaveByte,"IBM1047");
			byte[] valorCifradoBytes = CifraUtil.hexStringToByteArray(valorCifradoHexaString) ;
			valorDecifrado = CifraUtil.decryptKU(valorCifradoBytes, novaChaveString.getBytes( "IBM1047" ));
		} catch (Exception e) {
			AUTDLogger.error(this,"Erro ao decifrar Valor Com Chave KU", e);
			throw new AutenticaoDigitalException("Erro ao Decifrar Com chave KU",e);
		}
		
		AUTDLogger.info(this,"Valor decifrado com Chave KU");
		return valorDecifrado;
	}
	/**
	 * cifra um byte ma Ku
	 * @param valorOriginal
	 * @throws AutenticaoDigitalException
	 */
	public  byte[] cifrarComChaveKU(byte[] valorOriginal) throws AutenticaoDigitalException{
		byte[] valorCifrado = null;
		try {
			byte[] novaChaveByte = getChaveKU();
			String novaChaveString = new String( novaChaveByte,"IBM1047");
			valorCifrado = CifraUtil.encryptKU(valorOriginal, novaChaveString.getBytes( "IBM1047" ));
		} catch (Exception e) {
			throw new AutenticaoDigitalException("Erro ao cifrar conteudo com chave KU", e);
		}
		
		return valorCifrado;
		
	}
	

	
}
