/*
 * Supplies basin data from two sources. Basin status rows come from the Parse "Bacia" class and
 * are fetched asynchronously into a callback. Basin map markings come from a JSON asset file that
 * is read synchronously and converted into a RegiaoBaciaDTO.
 */
package br.com.evrevex.olhos_do_rio.app.service;

import android.content.res.AssetManager;

import br.com.evrevex.olhos_do_rio.app.dto.RegiaoBaciaDTO;
import br.com.evrevex.olhos_do_rio.app.parse.BaciaParseObject;

import com.parse.FindCallback;
import com.parse.ParseQuery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BaciaService {

    public static void buscarStatus(FindCallback<BaciaParseObject> callback) {
        ParseQuery<BaciaParseObject> query = ParseQuery.getQuery(BaciaParseObject.class);
        query.findInBackground(callback);
    }
    
    /**
     * Runs on the caller's thread. The DTO is built from whatever text buscarJson returns,
     * including partial or empty text after a read error.
     */
    public static RegiaoBaciaDTO buscarMarcacaoBacia(AssetManager assets, String baciaLimpa) {
        String jsonBacia = buscarJson(assets, baciaLimpa);
        
        return RegiaoBaciaDTO.fromJsonToDTO(jsonBacia);
    }
    
    /**
     * Reads the asset named by baciaLimpa line by line and joins the lines without separators,
     * which leaves JSON meaning unchanged.
     */
    private static String buscarJson(AssetManager assets, String baciaLimpa) {
        BufferedReader br = null;

        StringBuilder sb = new StringBuilder();

        try {
            String sCurrentLine;

            br = new BufferedReader(new InputStreamReader(assets.open(baciaLimpa)));

            while ((sCurrentLine = br.readLine()) != null) {
                sb.append(sCurrentLine);
            }

        } catch (IOException e) {
            // On an IOException the error is only logged, and the text read so far is returned,
            // possibly an empty string.
            e.printStackTrace();
        } finally {
            // The reader is closed in every path, and a failure while closing is also only logged.
            try {
                if (br != null)
                    br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return sb.toString();
    }
}
