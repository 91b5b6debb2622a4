package br.com.evrevex.olhos_do_rio.app.service;

import br.com.evrevex.olhos_do_rio.app.dto.TwitterDTO;
import br.com.evrevex.olhos_do_rio.app.util.ServiceUtil;

import java.util.List;

public class TwitterService {

    public static List<TwitterDTO> buscarTwitters(String twitters) throws Exception {

        // The name is inserted without URL encoding, so special characters must already be
        // encoded; at most 20 tweets are requested. Scheme, host and port come from the
        // twitter.service system property.
        String url = String.format(
                "%s/web_twitter/Twitter.svc/tweetOrdenadoData?nome=%s&quantidade=20",
                System.getProperty("twitter.service", "http://servicos.example:8080"), twitters);

        // Runs a blocking GET, so it must not be called on the main thread.
        String timeLineJson = ServiceUtil.executarGet(url);

        return TwitterDTO.fromJsonToList(timeLineJson);
    }

}
