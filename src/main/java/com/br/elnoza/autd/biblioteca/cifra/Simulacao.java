package com.br.elnoza.autd.biblioteca.cifra;

import com.br.elnoza.autd.biblioteca.GestorAUTD;

public class Simulacao {

	static public boolean ativaTrace;

	static public String chaveBaixa;
	static public String chaveAlta;
	static public String kMAC_Recebida;
	static public String KSIST_Recebida;
	static public String HEXA_KSIST;
	static public String HEXA_KMAC;
	static public String HEXA_KU;
	private static String chaveCifraAES;

	/**
	 * @return the chaveBaixa
	 */
	public static String getChaveBaixa() {
		return chaveBaixa;
	}

	/**
	 * @param chaveBaixa
	 *            the chaveBaixa to set
	 */
	public static void setChaveBaixa(String chaveBaixa) {

		Simulacao.chaveBaixa = chaveBaixa;

	}

	/**
	 * @return the chaveAlta
	 */
	public static String getChaveAlta() {
		return chaveAlta;
	}

	/**
	 * @param chaveAlta
	 *            the chaveAlta to set
	 */
	public static void setChaveAlta(String chaveAlta) {
		Simulacao.chaveAlta = chaveAlta;
	}

	/**
	 * @return the kMAC_Recebida
	 */
	public static String getkMAC_Recebida() {
		return kMAC_Recebida;
	}

	/**
	 * @param kMAC_Recebida
	 *            the kMAC_Recebida to set
	 */
	public static void setkMAC_Recebida(String kMAC_Recebida) {
		Simulacao.kMAC_Recebida = kMAC_Recebida;
	}

	/**
	 * @return the KSIST_Recebida
	 */
	public static String getKSIST_Recebida() {
		return KSIST_Recebida;
	}

	/**
	 * @param kSIST_Recebida
	 *            the KSIST_Recebida to set
	 */
	public static void setKSIST_Recebida(String kSIST_Recebida) {
		KSIST_Recebida = kSIST_Recebida;
	}

	/**
	 * @return the hEXA_KSIST
	 */
	public static String getHEXA_KSIST() {
		return HEXA_KSIST;
	}

	/**
	 * @param hEXA_KSIST
	 *            the hEXA_KSIST to set
	 */
	public static void setHEXA_KSIST(String hEXA_KSIST) {
		HEXA_KSIST = hEXA_KSIST;
	}

	public static String getString() {
		return chaveBaixa + ";" + chaveAlta + ";" + kMAC_Recebida + ";" + KSIST_Recebida + ";" + HEXA_KSIST + ";"
				+ HEXA_KMAC + ";" + HEXA_KU + ";" + chaveCifraAES;
	}

	/**
	 * @return the hEXA_KMAC
	 */
	public static String getHEXA_KMAC() {
		return HEXA_KMAC;
	}

	int iKSist;
	int iKMAC;

	public static void main(String[] args) {
		while (true) {
			System.out.println(GestorAUTD.getRandomChar());
		}

	}

	/**
	 * @param hEXA_KMAC
	 *            the hEXA_KMAC to set
	 */
	public static void setHEXA_KMAC(String hEXA_KMAC) {
		HEXA_KMAC = hEXA_KMAC;
	}

	/**
	 * @return the hEXA_KU
	 */
	public static String getHEXA_KU() {
		return HEXA_KU;
	}

	/**
	 * @param hEXA_KU
	 *            the hEXA_KU to set
	 */
	public static void setHEXA_KU(String hEXA_KU) {
		HEXA_KU = hEXA_KU;
	}

	public static void setCifraAES(String string) {
		chaveCifraAES = string;
	}

	/**
	 * @return the ativaTrace
	 */
	public static boolean isAtivaTrace() {
		return ativaTrace;
	}

	/**
	 * @param ativaTrace
	 *            the ativaTrace to set
	 */
	public static void setAtivaTrace(boolean ativaTrace) {
		Simulacao.ativaTrace = ativaTrace;
	}

}
