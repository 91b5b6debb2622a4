/*
 * Rows of the side menu, each with the entry's icon and name. The row's tag is a MenuViewHolder
 * whose menu field is the row's MenuDTO, which MenuFragment reads on click.
 */
package br.com.evrevex.olhos_do_rio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.MenuDTO;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<MenuDTO> {

    private int resource;

    public MenuAdapter(Context context, int resource, List<MenuDTO> itens) {
        super(context, resource, itens);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new MenuViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_menu_icon);
            holder.nome = (TextView) convertView.findViewById(R.id.item_menu_nome);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        // Set on every bind, so a recycled row always names the entry it shows.
        holder.menu = getItem(position);
        holder.icon.setImageResource(holder.menu.getIcon());
        holder.nome.setText(holder.menu.getNome());

        return convertView;
    }

    public static class MenuViewHolder {
        public MenuDTO menu;
        ImageView icon;
        TextView nome;
    }
}
