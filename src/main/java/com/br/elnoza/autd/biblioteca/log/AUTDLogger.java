package com.br.elnoza.autd.biblioteca.log;

import org.apache.log4j.Logger;

/*
 * 
 * 
 * Esse classe foi criada para encapsular o log e padronizar as mensagens
 * 
 */
public class AUTDLogger {

	/*
	 * Metodos Info
	 * 
	 * Imprime um log de informação.
	 */
	public static void info(Object clazz, Object mensagem) {
		// The logger is named after the runtime class of the object passed, so callers pass an
		// instance such as this. A Class argument would log under java.lang.Class, and null throws
		// NullPointerException. The same holds for every method below.
		Logger logger = Logger.getLogger(clazz.getClass());
		logger.info(mensagem);
	}

	/*
	 * Metodos debug
	 * 
	 * Imprime um log de debug.
	 */
	public static void debug(Object clazz, Object mensagem) {
		Logger logger = Logger.getLogger(clazz.getClass());
		logger.debug(mensagem);
	}

	/*
	 * Metodos fatal
	 * 
	 * Imprime um log de erro fatal.
	 */
	public static void fatal(Object clazz, Object mensagem, Throwable t) {
		Logger logger = Logger.getLogger(clazz.getClass());
		logger.fatal(mensagem, t);
	}

	public static void error(Object clazz, Object mensagem, Throwable t) {
		Logger logger = Logger.getLogger(clazz.getClass());
		logger.error(mensagem, t);
	}

	public static void error(Object clazz, Object mensagem) {
		Logger logger = Logger.getLogger(clazz.getClass());
		logger.error(mensagem);
	}
	public static void warning(Object clazz, Object mensagem) {
		Logger logger = Logger.getLogger(clazz.getClass());
		logger.warn(mensagem);
	}
}
