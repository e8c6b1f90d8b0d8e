/*
 * Derives a wrapping key KU from two hex key halves when constructed, then stores versioned KSIST
 * and KMAC keys that arrive wrapped under KU, and packs or unpacks documents with them. Empacotar
 * Base64-encodes the bytes, signs them with the latest KMAC and encrypts them with the latest
 * KSIST. desempacotar reads the key versions from the text before the first '*', unwraps that
 * KSIST version and Base64-decodes the result. All key state lives in chaveGestor, and copies of
 * the keys are also pushed into Simulacao. Both latest versions must be set through
 * armazenarChave(..., true) before Empacotar is called.
 */
package com.br.elnoza.autd.biblioteca;

import com.br.elnoza.autd.biblioteca.cifra.CifraUtil;
import com.br.elnoza.autd.biblioteca.cifra.Simulacao;
import com.br.elnoza.autd.biblioteca.enums.TipoChave;
import com.br.elnoza.autd.biblioteca.exception.AutenticaoDigitalException;
import com.br.elnoza.autd.biblioteca.log.AUTDLogger;
import com.br.elnoza.autd.biblioteca.model.BeanAUTD;
import com.br.elnoza.autd.biblioteca.model.Cabecalho;
import com.br.elnoza.autd.biblioteca.model.Documento;
import com.br.elnoza.autd.biblioteca.model.EstadoVersao;
import com.br.elnoza.autd.biblioteca.model.VersaoChave;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Classe responsavel por 
 * @see Gestor o armazenamento normalizado das chaves pelo servico {@link armazenarChave}
 * @see Gestor a cifragem do documento com as chave corretas pelo Servico {@link Empacotar}
 * @see Gestor a decifragem do documento cifrado pelo servico {@link desempacotar}
 */
public class GestorAUTD {
	
	/**
	 * Each GestorAUTD owns its own GestorChave, which holds KU, both version repositories and the
	 * latest-version pointers.
	 */
	public GestorChave chaveGestor = new GestorChave();
	
	public GestorAUTD(String chaveMainframeParametro, String chaveBaixaParametro){
		// KU must exist before any stored key can be unwrapped, so it is derived here ahead of
		// every other call.
		gerarChaveKU(chaveMainframeParametro,chaveBaixaParametro);
	}
	
	private void gerarChaveKU(String chaveMainframeParametro, String chaveBaixaParametro) {
		AUTDLogger.info(this,"Gerando Chave KU");
		System.out.println("Chave ALta e Chave Baixa recebidas");
		
		if(Simulacao.isAtivaTrace()){
			AUTDLogger.info(this,"Chave ALta: "+chaveMainframeParametro+" Chave Baixa: "+chaveBaixaParametro);
		}
		
		Simulacao.setChaveAlta(chaveMainframeParametro);
		Simulacao.setChaveBaixa(chaveBaixaParametro);
		chaveGestor.setChaveBaixa(chaveBaixaParametro);
		chaveGestor.setChaveMainframe(chaveMainframeParametro);

		// The order is low half then high half, so low "0A" and high "0B" give "0A0B", which
		// becomes the bytes 0x0A, 0x0B.
		String chaveConcatenada = chaveBaixaParametro+chaveMainframeParametro;
		
		byte[] chaveAltaBytes = CifraUtil.hexStringToByteArray(chaveMainframeParametro);

		byte[] chaveConcatenadaBytes = CifraUtil.hexStringToByteArray(chaveConcatenada);

		String chaveConcatenadaStringEBCDIC = null;
		try {
			chaveConcatenadaStringEBCDIC = new String(chaveConcatenadaBytes,"IBM1047");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String chaveAltaStringEBCDIC = null;

		try {
			chaveAltaStringEBCDIC = new String(chaveAltaBytes,"IBM1047");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		byte[] HashChaveKUBytes = null;
		String HashChaveKUString = null;
		
		try {
			HashChaveKUBytes = CifraUtil.encryptKU( chaveConcatenadaBytes, chaveAltaStringEBCDIC.getBytes( "IBM1047" ) );
			HashChaveKUBytes = ArrayUtils.subarray( HashChaveKUBytes, 0, 16 );
			HashChaveKUString = CifraUtil.stringToHex( new String( HashChaveKUBytes,"IBM1047"), "IBM1047" );
		
		} catch (UnsupportedEncodingException e) {
			AUTDLogger.error(this,"Erro ao Gerar KU",e);
		} catch (Exception e) {
			AUTDLogger.error(this,"Erro ao Gerar KU",e);
		}
		
		chaveGestor.setChaveKU(HashChaveKUBytes);
		AUTDLogger.info(this,"Chave KU Gerada");
	}
	public void armazenarChave(VersaoChave versaoChave){
		// Stores the key without moving the latest-version pointer.
		armazenarChave(versaoChave, false);
	}
	public void armazenarChave(VersaoChave versaoChave, boolean ultimaVersaoChave){
		AUTDLogger.info(this,"Armazenando Chave "+versaoChave.getTipoChave()+" Versao"+versaoChave.getVersao() +"Chave"+versaoChave.getChave());
		try {
			// This trial unwrap only logs a length. A failure is logged and not rethrown, so the
			// key is stored anyway.
			AUTDLogger.debug(this,"Teste decifrando com KU: "+chaveGestor.decifrarComChaveKU(versaoChave.getChave()).length+" bytes");
		} catch (AutenticaoDigitalException e) {
			AUTDLogger.error(this,"erro ao decifra chave com KU",e);
		}
		
		// Repositories are keyed by version string, so storing a version again replaces the
		// earlier entry. Key types other than KSIST and KMAC are ignored.
		switch (versaoChave.getTipoChave()) {
		case KSIST:
			Simulacao.setKSIST_Recebida(versaoChave.getChave());
			chaveGestor.getRepositorioChaveKsist().put(versaoChave.getVersao(), versaoChave);
			// Only this flag moves the pointer, so storing an older version later without it
			// leaves the latest version unchanged.
			if(ultimaVersaoChave){	
				chaveGestor.setUltimaVersaoKsist(versaoChave.getVersao());
			}
			break;
		case KMAC:
			Simulacao.setkMAC_Recebida(versaoChave.getChave());
			chaveGestor.getRepositorioChaveKmac().put(versaoChave.getVersao(), versaoChave);
			if(ultimaVersaoChave){
				chaveGestor.setUltimaVersaoKmac(versaoChave.getVersao());
			}
			break;
		default:
			break;			
		}
	}
	public byte[] Empacotar(BeanAUTD bean) throws AutenticaoDigitalException{
		
		AUTDLogger.info(this,"Empacotando documento");
		
		// Signing happens before encryption, so the signature header is covered by the KSIST
		// encryption.
		Documento doc = new Documento();
		AUTDLogger.info(this,"convertendo para manter compatibilidade");
		// The document is Base64-encoded before it is signed and encrypted, and desempacotar
		// decodes it again after decryption.
		byte[] encoding64 = Base64.encodeBase64(bean.getDocByte()); 
		doc.setDocumentoOriginal (encoding64);
		doc.setExtensaoDocumento(bean.getExtensao());
		
		//assinar pegando ultima versao da chave k-mac
		doc = assinar(doc);
		//cifrar o documento pegando ultima versao chave ksist
		cifrarDocumento (doc, chaveGestor.decifrarKsist(chaveGestor.getUltimaVersaoKsist()),chaveGestor.getUltimaVersaoKsist());
		return doc.getDocumentoCrifrado();
	}
	public BeanAUTD desempacotar(byte[] documentoCriptogra) throws AutenticaoDigitalException{
		BeanAUTD  beanRetorno = new BeanAUTD();
		Documento doc = new Documento(documentoCriptogra);
		// descobrir a versao da chave usada na cifragem
		EstadoVersao estadoKsist = getVersaoChavesDocumentoCifrado(documentoCriptogra).get(TipoChave.KSIST);
		// A null entry means the '*' version prefix was missing or misplaced, because the parser
		// then returns an empty map.
		if(estadoKsist == null){
			throw new AutenticaoDigitalException("Documento cifrado invalido não foi possivel extrair versão");
		}
		String versaoKsist = estadoKsist.getVersao();
		
		// Checking the repository first gives an error that names the missing version, before
		// decifrarKsist looks it up.
		VersaoChave versao = chaveGestor.getRepositorioChaveKsist().get(versaoKsist);
		if(versao == null){
			throw new AutenticaoDigitalException("Chave versão chave Ksist não disponivel versão: "+versaoKsist);
		}
		System.out.println();
		//recupera chave ksist para decifrar documento
		chaveGestor.decifrarKsist(versaoKsist);
		
		byte[] chaveKsistDecifrada = chaveGestor.decifrarKsist(versaoKsist);
		doc.decrifrarKsist(chaveKsistDecifrada);
		// A null original after decryption is treated as a wrong key or a corrupted payload.
		if(doc.getDocumentoOriginal() == null){
			throw new AutenticaoDigitalException("Não foi possivel decifrar documento com chave Ksist versão: "+versaoKsist);
		}
		byte[] encoding64 = Base64.decodeBase64(doc.getDocumentoOriginal());
		beanRetorno.setDocByte(encoding64);
		beanRetorno.setExtensao(doc.getExtensaoDocumento());
		return beanRetorno;	
	}
	private Documento assinar(Documento documento) throws AutenticaoDigitalException{
		AUTDLogger.info(this,"Assinando documento");
		byte[] chaveKmac = chaveGestor.decifrarKmac(chaveGestor.getUltimaVersaoKmac());
		// The header carries the KMAC version together with the unwrapped KMAC bytes, which
		// validarAssinatura later compares.
		documento.setCabecalhoAssinatura(chaveGestor.getUltimaVersaoKmac(), chaveKmac);
		return documento;
	}
	private Documento cifrarDocumento(Documento documentoAssinado, byte[] chaveKsist, String versaoKsist){
		documentoAssinado.cifrar(chaveKsist, versaoKsist);
		return documentoAssinado;
	}
	
	public Documento validarAssinatura(Documento documento) throws AutenticaoDigitalException{
		Cabecalho cabecalho = documento.getCabecalhoAssinatura();
		// The header's version is unwrapped again and compared byte by byte with the bytes stored
		// in the header. Any difference raises an exception naming that version.
		if(!Arrays.equals(chaveGestor.decifrarKmac(cabecalho.getVersao()), cabecalho.getChave())){
			throw new AutenticaoDigitalException("Assinatura do documento invalida versão chave Kmac: "+cabecalho.getVersao());
		}
		return documento;
	}
	
	 
	
	/**
	 * Extrai as versão das chaves usadas para cifrar o documento retorna um map de versoes de acordo com tipo de Chave
	 */
	public static Map<TipoChave, EstadoVersao> getVersaoChavesDocumentoCifrado(byte[] documentocifrado){
		Map<TipoChave, EstadoVersao> mapaRetorno = new HashMap<TipoChave, EstadoVersao>();
		// The bytes are read with the platform default charset, and only the version prefix is
		// used.
		String documentoString = new String(documentocifrado); 
		
		EstadoVersao estado = null;
		
		int indice = documentoString.indexOf("*");
		// The '*' must sit at index 0 to 9. For "002,003*..." the index is 7, versoes is
		// "002,003", KSIST gets "002" and KMAC gets "003", and both are marked not available. A
		// prefix without a comma makes the [1] index throw ArrayIndexOutOfBoundsException.
		if((indice > -1) && (indice < 10) ){
			String versoes = documentoString.substring(0, indice);
			
			//ex: 002, 002*adasdasdasdasdasdasasdasdklljhahsakdjhaklsjldhlaskdhlaksjdhlkajshdkljhal;jshjahdlasdhlkajshdjashdlajshljkh*
			String numeroVersaoKsist = versoes.split(",")[0];
			boolean disponivel = false;
			estado = new EstadoVersao (disponivel, numeroVersaoKsist, TipoChave.KSIST);
			mapaRetorno.put(TipoChave.KSIST,estado);
			String numeroVersaoKmac = versoes.split(",")[1];
			disponivel =  false ;
			estado = new EstadoVersao (disponivel, numeroVersaoKmac, TipoChave.KMAC);
			mapaRetorno.put(TipoChave.KMAC,estado);
			
			return mapaRetorno;
		}
		
		// When there is no valid marker, only a stack trace is printed and the empty map is
		// returned, and callers must handle that.
		Exception e = new Exception("Documento cifrado invalido não foi possivel extrair versão");
		e.printStackTrace();
		return mapaRetorno;		
	}
	
	/**
	 * gera uma chave randomica para o gestor local da simulacao gerando uma parte da chave
	 */
	public static String gerarChaveRandomicaLocal(){
		// Two random 8-character pieces give a 16-character value, which is then written as hex of
		// its IBM1047 (EBCDIC) bytes.
		String retorno = getRandomChar()+getRandomChar();
		try {
			System.out.println(retorno);
			String strEBCDIC = new String(retorno.getBytes("IBM1047"),"IBM1047");
			System.out.println(strEBCDIC);
			retorno = CifraUtil.stringToHex(strEBCDIC, "IBM1047");
			System.out.println(retorno);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return retorno;
	}
	/**
	 * converte o valor informado para hexadecimal em EBCDIC para o gestor local da simulacao
	 */
	public static String gerarChaveRandomicaLocal(String valor){
		// Unlike the overload with no argument, this one converts the caller's text instead of
		// random characters.
		String retorno = valor;
		System.out.println("ASCII: "+retorno);
		try {
			retorno = CifraUtil.stringToHex(retorno, "IBM1047");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("HEX: "+retorno);
		return retorno;
	}
	public static String getRandomChar(){
		// The first 8 characters of a random UUID's text form are all hex digits, so the result
		// never contains a dash.
		return UUID.randomUUID().toString().substring(0,8);
	}
}
