/*
 * Contract for a tab entry: subclasses supply its content view, icon and tab label.
 */
package br.com.evrevex.olhos_do_rio.componentebox.lib.tab;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class AbstractItemView {
	
	public abstract View getView();
	public abstract Drawable getIcon();
	public abstract String getTabName();

}
