package br.com.evrevex.olhos_do_rio.app.dto;

/**
 * Status of one basin as listed by BaciaAdapter.
 */
public class BaciaDTO {

	private final String condicao;
	private final String nome;
	private final String probabilidade;

	public BaciaDTO(String condicao, String nome, String probabilidade) {
		this.condicao = condicao;
		this.nome = nome;
		this.probabilidade = probabilidade;
	}

	public String getCondicao() {
		return condicao;
	}

	public String getNome() {
		return nome;
	}

	public String getProbabilidade() {
		return probabilidade;
	}

	/** The text BaciaAdapter's filter matches: name, condition and probability. */
	@Override
	public String toString() {
		return nome + " " + condicao + " " + probabilidade;
	}
}
