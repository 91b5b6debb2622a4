package br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in Brazilian Portuguese.
 */
public class DataUtil {

	/**
	 * Formats the date with a SimpleDateFormat pattern, e.g. "dd/MM/yyyy"; a null date gives "".
	 */
	public static String transformDateToString(Date data, String padrao) {
		return data == null ? "" : new SimpleDateFormat(padrao, new Locale("pt", "BR")).format(data);
	}
}
