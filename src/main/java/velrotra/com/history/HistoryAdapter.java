/*
 * Shows saved games in a RecyclerView, one item_save row for each HistoryEntry. onCreateViewHolder
 * inflates a row and caches its text views in HistoryViewHolder. onBindViewHolder fills them from
 * the entry at that position, turning stored keys into localized strings through the two translate
 * helpers. The adapter keeps the caller's list itself, so changes to that list appear after the
 * caller notifies the adapter.
 */
package velrotra.com.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import velrotra.com.pc2016.R;

public class HistoryAdapter extends RecyclerView.Adapter {
    private List<HistoryEntry> entries;
    private Context context;
    public HistoryAdapter(List<HistoryEntry> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Maps the four stored level keys to their string resources; any other value is shown as
     * stored.
     */
    private String translateLevel(String s){
        return s.equals("de") ? context.getString(R.string.de) :
                s.equals("kho") ? context.getString(R.string.kho) :
                        s.equals("trungbinh") ? context.getString(R.string.trungbinh) :
                                (s.equals("cucde")) ? context.getString(R.string.cucde) : s;

    }

    /**
     * Maps "icon" and "hicon" to their string resources; other values pass through unchanged.
     */
    private String translateMode(String s){
        return s.equals("icon") ? context.getString(R.string.codien) :
                (s.equals("hicon")) ? context.getString(R.string.huyenthoai) : s;

    }


    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView scoreText;
        TextView modeText;
        TextView levelText;
        TextView imageText;
        TextView timeText;
        RelativeLayout container;


        HistoryViewHolder(View view) {
            super(view);
            this.scoreText = view.findViewById(R.id.tVDiemS);
            this.modeText = view.findViewById(R.id.tVMode);
            this.levelText = view.findViewById(R.id.tVLevelS);
            this.imageText = view.findViewById(R.id.tVHinhAnh);
            this.timeText = view.findViewById(R.id.tvTime);
            container = view.findViewById(R.id.van);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHistoryHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHistoryHolder is the only source of holders for this
        // adapter.
        bindEntry(((HistoryViewHolder) viewHolder), position);
    }


    public void bindEntry(HistoryViewHolder viewHolder, int i) {
        HistoryEntry entry = entries.get(i);
        viewHolder.scoreText.setText(entry.getScore());
        viewHolder.modeText.setText(translateLevel(entry.getMode()));
        viewHolder.levelText.setText(entry.getLevel());
        viewHolder.imageText.setText(translateMode(entry.getImage()));
        viewHolder.timeText.setText(entry.getTime());
        // Tagging the row container with its entry lets a listener on that view recover the whole
        // entry, including id and timeLeft, which are not displayed.
        viewHolder.container.setTag(entry);
    }

    public HistoryViewHolder createHistoryHolder(ViewGroup viewGroup, int i) {
        return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_save, viewGroup, false));
    }
}
