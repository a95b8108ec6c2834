/*
 * Binds a list of ScoreRow values to item_leaderboard rows in a RecyclerView, each row showing
 * rank, score and caption. onCreateViewHolder inflates a row and looks up its three text views
 * once. onBindViewHolder casts the holder back and copies the row's fields into those views.
 */
package velrotra.com.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import velrotra.com.pc2016.R;

public class LeaderboardAdapter extends RecyclerView.Adapter {
    private List<ScoreRow> rows;

    public void bindRow(LeaderboardViewHolder scoreViewHolder, int i) {
        ScoreRow score = this.rows.get(i);
        scoreViewHolder.rankText.setText(score.getRank());
        scoreViewHolder.scoreText.setText(score.getScore());
        scoreViewHolder.captionText.setText(score.getCaption());
    }

    public LeaderboardViewHolder createLeaderboardHolder(ViewGroup viewGroup, int i) {
        return new LeaderboardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_leaderboard, viewGroup, false));
    }

    /**
     * The caller's list itself is kept, so changes to it show after the caller notifies the
     * adapter.
     */
    public LeaderboardAdapter(List<ScoreRow> list) {
        this.rows = list;
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        public TextView captionText;
        public TextView rankText;
        public TextView scoreText;

        public LeaderboardViewHolder(View view) {
            super(view);
            this.rankText = view.findViewById(R.id.tVSTT);
            this.scoreText = view.findViewById(R.id.tVDiem);
            this.captionText = view.findViewById(R.id.tVCap);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLeaderboardHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createLeaderboardHolder creates every holder this adapter
        // receives.
        bindRow(((LeaderboardViewHolder) viewHolder), position);
    }
}
