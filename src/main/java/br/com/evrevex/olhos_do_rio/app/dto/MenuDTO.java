package br.com.evrevex.olhos_do_rio.app.dto;

/**
 * One entry of the side menu: its name, icon, the fragment class it opens and, for
 * MapListFragment, the fragment type (0 otherwise).
 */
public class MenuDTO {

	private final String nome;
	private final int icon;
	private final String nameFragment;
	private final int typeMapList;

	public MenuDTO(String nome, int icon, String nameFragment, int typeMapList) {
		this.nome = nome;
		this.icon = icon;
		this.nameFragment = nameFragment;
		this.typeMapList = typeMapList;
	}

	public MenuDTO(String nome, int icon, String nameFragment) {
		this(nome, icon, nameFragment, 0);
	}

	public String getNome() {
		return nome;
	}

	public int getIcon() {
		return icon;
	}

	public String getNameFragment() {
		return nameFragment;
	}

	public int getTypeMapList() {
		return typeMapList;
	}
}
