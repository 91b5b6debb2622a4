/*
 * Read-only typed view of a Parse "Regiao" row that exposes only its name.
 */
package br.com.evrevex.olhos_do_rio.app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Regiao")
public class RegiaoParseObject extends ParseObject {
		
	public String getNome() {
		return getString("nome");
	}
}
