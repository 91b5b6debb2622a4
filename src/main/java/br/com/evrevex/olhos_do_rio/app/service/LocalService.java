/*
 * Manages saved places on Parse: saving, listing through a cloud function, deleting by id, and
 * looking up places from a list of ids. It also toggles push delivery. The listing and lookup
 * calls key on ParseInstallation.getCurrentInstallation(), so the device installation acts as the
 * owner of the places.
 */
package br.com.evrevex.olhos_do_rio.app.service;

import android.content.Context;

import br.com.evrevex.olhos_do_rio.app.parse.LocalParseObject;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.SessaoUtil;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.HashMap;
import java.util.List;

public class LocalService {

    public static void save(LocalParseObject localParseObject, SaveCallback saveCallback) {
        // saveEventually queues the save while offline and retries later, so the callback may run
        // long after this call.
        localParseObject.saveEventually(saveCallback);
    }

    public static void buscarLocais(FunctionCallback<String> buscarCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Sends only the installation's objectId. The buscarMeusLocais cloud function selects the
        // matching places and returns them as a String.
        params.put("installation", ParseInstallation.getCurrentInstallation().getObjectId());

        ParseCloud.callFunctionInBackground("buscarMeusLocais", params, buscarCallback);
    }

    public static void deletarLocal(String objectId, DeleteCallback deleteCallback) {
        // An object with only its id set is enough to issue the delete, and no fetch is done
        // first.
        LocalParseObject localParseObject = new LocalParseObject();
        localParseObject.setObjectId(objectId);
        localParseObject.deleteInBackground(deleteCallback);
    }


    public static void receberPush(Context context, boolean receberPush) {

        // The preference is stored locally as "true" or "false" text before the installation is
        // saved. The local setting changes even while the server save is still pending.
        SessaoUtil.adicionarValores(context, "receber_notificacoes", String.valueOf(receberPush));

        ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
        parseInstallation.put("pushNotification", receberPush);

        parseInstallation.saveEventually();

    }

    public static void buscarLocaisEmEmergencia(FindCallback<LocalParseObject> buscarCallback, List<String> objectIds) {
        ParseQuery<LocalParseObject> query = ParseQuery.getQuery(LocalParseObject.class);
        // Together with the next filter, this returns only ids in objectIds that also belong to
        // the current installation. Ids owned by others are dropped.
        query.whereContainedIn("objectId", objectIds);
        query.whereEqualTo("usuario", ParseInstallation.getCurrentInstallation());
        query.findInBackground(buscarCallback);

    }
}
