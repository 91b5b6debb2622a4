/*
 * Read-only typed view of a Parse "Bacia" row. Condition, name and probability are all stored and
 * returned as plain strings.
 */
package br.com.evrevex.olhos_do_rio.app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Bacia")
public class BaciaParseObject extends ParseObject {
    
    public String getCondicao() {
        return getString("condicao");
    }
    
    public String getNome() {
        return getString("nome");
    }
    
    public String getProbabilidade() {
        return getString("probabilidade");
    }
}
