/*
 * Command-line demo of a full round trip: it registers KSIST version 1 and KMAC version 2 in a
 * GestorAUTD, packs the given file, writes the result beside it, reads the key versions back from
 * the packed bytes and unpacks them again, printing whether content and extension match the
 * original.
 */
import com.br.elnoza.autd.biblioteca.GestorAUTD;
import com.br.elnoza.autd.biblioteca.cifra.CifraUtil;
import com.br.elnoza.autd.biblioteca.enums.TipoChave;
import com.br.elnoza.autd.biblioteca.model.BeanAUTD;
import com.br.elnoza.autd.biblioteca.model.EstadoVersao;
import com.br.elnoza.autd.biblioteca.model.VersaoChave;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/*
 * 
 * Exemplo do chamador: empacota o arquivo informado, grava o resultado ao lado dele e o desempacota de novo
 * 
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		// With no argument or with more than one, only the usage line is printed and nothing is
		// read or written.
		if (args.length != 1) {
			System.out.println("Uso: java -cp \"target/classes:$(cat target/cp.txt)\" exemplo/Exemplo.java <arquivo>");
			return;
		}
		String chaveBaixa = GestorAUTD.gerarChaveRandomicaLocal();
		String chaveMainframe = GestorAUTD.gerarChaveRandomicaLocal("MAINFRAME-CHAVE1");
		GestorAUTD gestor = new GestorAUTD(chaveMainframe, chaveBaixa);
		// The true flag makes each stored version the current one, so Empacotar packs with
		// versions 1 and 2.
		gestor.armazenarChave(new VersaoChave(TipoChave.KSIST, "1", cifrarComoMainframe(gestor, "KSIST-chave-0001")), true);
		gestor.armazenarChave(new VersaoChave(TipoChave.KMAC, "2", cifrarComoMainframe(gestor, "KMAC-chave-00002")), true);

		Path arquivo = Paths.get(args[0]);
		String nome = arquivo.getFileName().toString();
		BeanAUTD bean = new BeanAUTD();
		bean.setDocByte(Files.readAllBytes(arquivo));
		// The extension is the text after the last dot: "relatorio.tar.gz" gives "gz", and a name
		// with no dot gives the whole name, because lastIndexOf returns -1 and the substring
		// starts at 0.
		bean.setExtensao(nome.substring(nome.lastIndexOf('.') + 1));

		byte[] empacotado = gestor.Empacotar(bean);
		Path destino = Paths.get(arquivo + ".autd");
		Files.write(destino, empacotado);
		System.out.println("Documento empacotado em " + destino + " (" + empacotado.length + " bytes)");

		Map<TipoChave, EstadoVersao> versoes = GestorAUTD.getVersaoChavesDocumentoCifrado(empacotado);
		// Both lookups find an entry because these bytes were just produced with both key types
		// registered.
		System.out.println("Versão KSIST: " + versoes.get(TipoChave.KSIST).getVersao() + " Versão KMAC: " + versoes.get(TipoChave.KMAC).getVersao());

		BeanAUTD retorno = gestor.desempacotar(empacotado);
		boolean confere = Arrays.equals(bean.getDocByte(), retorno.getDocByte()) && bean.getExtensao().equals(retorno.getExtensao());
		System.out.println(confere ? "Documento e extensão conferem com o original" : "Documento ou extensão diferem do original");
	}

	// cifra com KU o texto em EBCDIC e devolve o hexadecimal, como o mainframe envia a chave
	private static String cifrarComoMainframe(GestorAUTD gestor, String chave) throws Exception {
		byte[] cifrada = gestor.chaveGestor.cifrarComChaveKU(chave.getBytes("IBM1047"));
		return CifraUtil.stringToHex(new String(cifrada, "IBM1047"), "IBM1047");
	}
}
