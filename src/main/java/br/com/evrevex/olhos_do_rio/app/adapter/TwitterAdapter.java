/*
 * Renders TwitterDTO rows with a posting time, a profile name and the tweet text. It reads items
 * from its own reference to the constructor list rather than through getItem, and it fills a
 * static holder inline when a row is first inflated. Recycled rows reuse that holder from their
 * tag.
 */
package br.com.evrevex.olhos_do_rio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.TwitterDTO;

import java.util.List;

public class TwitterAdapter extends ArrayAdapter<TwitterDTO> {

    private Context context;
    private int resource;
    private List<TwitterDTO> itens;

    public TwitterAdapter(Context context, int resource, List<TwitterDTO> itens) {
        super(context, resource, itens);
        this.context = context;
        this.resource = resource;
        // This is the same list instance handed to super, so itens.get(position) reads the
        // adapter's own backing list.
        this.itens = itens;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        TwitterViewHolder holder;

        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with false lets the row take the parent's layout parameters without
            // being attached here. The list attaches the returned row itself.
            convertView = inflater.inflate(resource, parent, false);

            // The three text views are looked up only for a new row. After that, the holder in the
            // tag serves every rebinding.
            holder = new TwitterViewHolder();
            holder.tempoPostagem = (TextView) convertView.findViewById(R.id.item_twitter_tempo_postagem);
            holder.profileName = (TextView) convertView.findViewById(R.id.item_twitter_profilename);
            holder.tweet = (TextView) convertView.findViewById(R.id.item_twitter_tweet);

            convertView.setTag(holder);
        } else {
            holder = (TwitterViewHolder) convertView.getTag();
        }

        // The position must be within the bounds of itens, or get throws
        // IndexOutOfBoundsException.
        TwitterDTO twitter = itens.get(position);

        holder.tempoPostagem.setText(twitter.getTempoPostado());
        holder.profileName.setText(twitter.getProfileName());
        holder.tweet.setText(twitter.getTweet());

        return convertView;
    }

    /**
     * Being static, the holder keeps no hidden reference to the adapter. It only caches one row's
     * three text views.
     */
    public static class TwitterViewHolder {
        TextView tempoPostagem;
        TextView profileName;
        TextView tweet;
    }
}
