/*
 * Lists other apps as cards in a RecyclerView and, when clicks are enabled, opens the tapped app's
 * store page. createAppHolder inflates a card and attaches a listener that reads the card's title,
 * matches it against known names and passes the matching package id and web page to openStore.
 * bindItem fills the title and icon from the MenuItem at that position.
 */
package velrotra.com.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import velrotra.com.pc2016.R;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Starts false, so cards ignore taps until setClickEnabled(true). The flag is read at click
     * time, so changing it also affects holders that already exist.
     */
    private boolean clickable = false;
    private Context context;
    /**
     * Web pages that openStore falls back to when no app handles the market link; each is paired
     * with the package id passed beside it in the click handler.
     */
    private String
            stackTLB = "https://play.google.com/store/apps/details?id=velrotra.stack.compare",
            taplamvan = "https://play.google.com/store/apps/details?id=velrotra.vanmau.taplamvan",
            anhviet = "https://play.google.com/store/apps/details?id=velrotra.tudien.anhviet",
            pikachu = "https://play.google.com/store/apps/details?id=velrotra.pikachu.codien2003",
            nhatvn = "https://play.google.com/store/apps/details?id=velrotra.tudien.nhatviet";
    List<MenuItem> items;


    public AppListAdapter(List<MenuItem> items, Context c) {
        this.items = items;
        context = c;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Opens the Play Store app, falling back to the web page.
    public void openStore(String app, String url){
        try {
            // app is a package id appended to the market scheme, so an installed store app opens
            // straight to that listing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView photo;
        TextView nameText;

        public AppViewHolder(View v){
            super(v);
            card = v.findViewById(R.id.cv);
            nameText = v.findViewById(R.id.person_name);
            photo = v.findViewById(R.id.person_photo);

        }
    }

    public void bindItem(AppViewHolder holder, int i) {
        holder.nameText.setText(items.get(i).title);
        holder.photo.setImageResource(items.get(i).iconRes);
    }

    public void setClickEnabled(boolean b){
        clickable = b;
    }


    public AppViewHolder createAppHolder(ViewGroup viewGroup, int i) {
        AppViewHolder holder = new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_function, viewGroup, false));
        holder.card.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The title is read back from the tapped view rather than from items, so matching
                // depends on the text shown on the card.
                String name = ((TextView) view.findViewById(R.id.person_name)).getText().toString();
                if (clickable){
                    if (name.equals(context.getString(R.string.sieutritue))){
                        openStore("velrotra.stack.compare", stackTLB);
                    }else if (name.equals("Văn Mẫu THPT")){
                        openStore("velrotra.vanmau.taplamvan", taplamvan);
                    }else if (name.equals("Từ Điển Anh Việt")){
                        openStore("velrotra.tudien.anhviet", anhviet);
                    }else if (name.equals("Pikachu cổ điển 2003")){
                        openStore("velrotra.pikachu.codien2003", pikachu);
                    }else openStore("velrotra.tudien.nhatviet", nhatvn);
                }
            }
        });

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createAppHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem(((AppViewHolder) viewHolder), position);
    }
}
