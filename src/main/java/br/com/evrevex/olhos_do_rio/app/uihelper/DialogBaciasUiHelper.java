package br.com.evrevex.olhos_do_rio.app.uihelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.ItemStatusBaciaDTO;

/**
 * Shows one page per basin in a ViewFlipper, turned by horizontal swipes, with a footer showing
 * the current page of the total.
 */
public class DialogBaciasUiHelper {
	
	private View view;
	private ViewFlipper viewFlipper;
	private Activity activity;
	private TextView rodape;
	
	/**
	 * Contrutor
	 * @param view View criada (inflate)
	 * @param activity Activity usada para carregar as animações
	 */
	public DialogBaciasUiHelper(final View view, final Activity activity) {
		
		this.view = view;
		this.activity = activity;
		init();
		
	}

	private void init() {
		
		viewFlipper = (ViewFlipper) view.findViewById(R.id.dialog_informacoes_bacias_view_flipper);
		viewFlipper.setOnTouchListener(configurarOnTouchViewFlipperListener());
		
		rodape = (TextView) view.findViewById(R.id.dialog_bacia_rodape);
		
	}
	
	/**
	 * Verificar movimento de arraste na tela
	 * @return listener que troca a página do ViewFlipper conforme o arraste
	 */
	private View.OnTouchListener configurarOnTouchViewFlipperListener() {
		
		return new View.OnTouchListener() {
			
			private float lastX;
			private int atual;
			private int filhos;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean result = true;
				switch (event.getAction()) {
				// The start X of the touch is kept so the swipe direction can be judged on
				// release.
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					
					// Identificar página atual
					atual = viewFlipper.getDisplayedChild();
					
					// Identificar quantidade de componentes no ViewFlipper
					filhos = viewFlipper.getChildCount();
					
					// Posição horizontal em que o toque terminou
					float currentX = event.getX();
					
					// Se está página verificar se a view atual não é a primeira
					if (lastX < currentX - 70.0F && atual > 0) {
						voltar();
						carregarPaginaAtual();
					}
					
					// O contrário da função acima
					// Se está página verificar se a view atual não é a ultima
					if (lastX > currentX + 70.0F && atual < (filhos - 1)) {
						proximo();
						carregarPaginaAtual();
						break;
					}
					
					// Reached after a backward swipe too, so that touch also reports false.
					result = false;
					break;
				default:
					result = false;
				}
				
				return result;
			}
			
		};
		
	}
	
	/**
	 * Voltar página do ViewFlipper
	 */
	private void voltar() {
		// Animations are set before every page change because the direction differs between back
		// and forward.
		viewFlipper.setInAnimation(activity, R.anim.in_esquerda_para_direita);
		viewFlipper.setOutAnimation(activity, R.anim.out_esquerda_para_direita);
		viewFlipper.showPrevious();
	}
	
	/**
	 * Próxima página do ViewFlipper
	 */
	private void proximo() {
		viewFlipper.setInAnimation(activity, R.anim.in_direita_para_esquerda);
		viewFlipper.setOutAnimation(activity, R.anim.out_direita_para_esquerda);
		viewFlipper.showNext();
	}
	
	/**
	 * The footer counts from 1, e.g. child index 0 of 3 pages shows "1 de 3".
	 */
	public void carregarPaginaAtual() {
		final int atual = viewFlipper.getDisplayedChild() + 1;
		final int total = viewFlipper.getChildCount();
		
		rodape.setText(atual + " de " + total);
	}
	
	public View getView() {
		return view;
	}
	
	public ViewFlipper getViewFlipper() {
		return viewFlipper;
	}
	
	/**
	 * Adicionar ItemStatusBaciaDTO no ViewFlipper
	 * @param itemBaciaDTO ItemStatusBaciaDTO a ser adicionado
	 */
	public void adicionarItemBacia(final LayoutInflater layoutInflater, final ItemStatusBaciaDTO itemBaciaDTO) {
		
		// Each basin becomes a new page appended at the end, so pages follow the order items are
		// added.
		final ItemDialogBaciasUiHelper item = new ItemDialogBaciasUiHelper(layoutInflater.inflate(R.layout.item_dialog_bacia, null));
		item.legenda.setText(itemBaciaDTO.getLegenda());
		item.vigilancia.setText(itemBaciaDTO.getVigilancia());
		item.atencao.setText(itemBaciaDTO.getAtencao());
		item.alerta.setText(itemBaciaDTO.getAlerta());
		item.alertaMaximo.setText(itemBaciaDTO.getAlertaMaximo());
		
		item.vigilanciaDescricao.setText(itemBaciaDTO.getVigilanciaDescricao());
		item.atencaoDescricao.setText(itemBaciaDTO.getAtencaoDescricao());
		item.alertaDescricao.setText(itemBaciaDTO.getAlertaDescricao());
		item.alertaMaximoDescricao.setText(itemBaciaDTO.getAlertaMaximoDescricao());
		
		item.sistemaAlerta.setText(itemBaciaDTO.getSistemaAlerta());
		viewFlipper.addView(item.view);
		
	}
	
}
