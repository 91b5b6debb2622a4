package br.com.evrevex.olhos_do_rio.app.uihelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * Holds the views of the Twitter tab: the tweet list, an error text, and the loading and message
 * containers, which are public for direct toggling.
 */
public class TwitterUiHelper {

	/** View */
	private View view;
	
	/** TextView */
	private TextView mensagem;
	
	/** List com os Tweets */
	private ListView listViewTweets;
	
	/** View utilizada paara demonstrar uma aba caregando */
	public View waiting;
	
	/** MessageContainer preparado para apresentar as mensagems */
	public View messageMain;
	
	/** TextView utilizado para exibir o erro */
	public TextView messageText;
	
	/** Layout parar aoo feedback visual dentro do content caso ocorrer algum extecao dentro do componente */
	public ImageView messageImage;
	
	public TwitterUiHelper(final View view) {
		
		this.view = view;
		init();
		
	}

	private void init() {
		
		mensagem = (TextView) view.findViewById(R.id.tabview_twitter_erro);
		listViewTweets = (ListView) view.findViewById(R.id.tabview_twitter_tweets);
		
		waiting = view.findViewById(R.id.twitter_waiting);
		messageMain = view.findViewById(R.id.twitter_message_main);
		messageText = (TextView) view.findViewById(R.id.twitter_message_text);
		messageImage = (ImageView) view.findViewById(R.id.twitter_message_img);
		
	}
	
	public ListView getListViewTweets() {
		return listViewTweets;
	}
	
	public TextView getMensagem() {
		return mensagem;
	}
	
}
