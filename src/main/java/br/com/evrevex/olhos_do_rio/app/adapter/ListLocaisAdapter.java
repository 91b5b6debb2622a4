/*
 * Displays LocalDTO rows with a name, an address and a status block. The block's background and
 * label both come from the item's status. There is no filter and no snapshot, so the adapter shows
 * the list it was given. Rows are recycled through a holder stored in each row view's tag.
 */
package br.com.evrevex.olhos_do_rio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.LocalDTO;

import java.util.List;

public class ListLocaisAdapter extends ArrayAdapter<LocalDTO> {

    private int resource;

    public ListLocaisAdapter(Context context, int resource, List<LocalDTO> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        ListLocalViewHolder viewHolder;

        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // from its tag.
        if(convertView == null){
            convertView = ViewGroup.inflate(getContext(), resource, null);
            viewHolder = new ListLocalViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListLocalViewHolder) convertView.getTag();
        }

        LocalDTO item = getItem(position);
        // Keeping the item on the public holder lets code with the row view find the LocalDTO it
        // displays.
        viewHolder.item = item;
        viewHolder.nome.setText(item.getNome());
        viewHolder.endereco.setText(item.getEndereco());
        // getStatus() must not return null. Its getColor() result is used as a drawable or color
        // resource id for the block's background, and getText() supplies the label shown beside
        // it.
        viewHolder.status.setBackgroundResource(item.getStatus().getColor());
        viewHolder.statusDescricao.setText(item.getStatus().getText());

        return convertView;
    }

    public class ListLocalViewHolder{
        TextView nome;
        TextView endereco;
        LinearLayout status;
        TextView statusDescricao;
        public LocalDTO item;

        ListLocalViewHolder(View view){
            nome = (TextView) view.findViewById(R.id.item_list_local_nome);
            endereco = (TextView) view.findViewById(R.id.item_list_local_endereco);
            status = (LinearLayout) view.findViewById(R.id.item_list_loca_status);
            statusDescricao = (TextView) view.findViewById(R.id.item_list_local_status);
        }
    }
}
