package com.br.elnoza.autd.biblioteca.exception;

/*
 * 
 * Excessão de erro de processamento na biblioteca
 * 
 */
public class AutenticaoDigitalException extends Exception {
	/**
	 * Keeps the underlying failure as the cause, so its stack trace survives.
	 */
	public AutenticaoDigitalException(String message, Throwable cause) {
		super(message, cause);
	}

	public AutenticaoDigitalException(String message) {
		super(message);
	}

}
