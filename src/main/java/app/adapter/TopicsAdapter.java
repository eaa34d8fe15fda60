/*
 * Binds topic entries to RecyclerView cards. Each card shows the topic text; when the topic points
 * to a single aya, it also shows that aya's Arabic text and translation from the Quran data
 * source. A topic with more than one aya shows a count link that opens the topic detail screen
 * instead. Tapping the aya opens the reading screen at that aya.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.TextItem;
import app.data.model.Verse;

import app.quran.db.QuranDataSource;
import app.quran.util.PrefsHelper;

import com.bratelor.saeedisoft.alquranadvance.R;
import com.bratelor.saeedisoft.alquranadvance.Views.ReadingView5Combine;
import com.bratelor.saeedisoft.alquranadvance.Views.TopicsActivityDetail;

import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.TopicViewHolder> {
    private List<TextItem> topics;
    private Context context;
    QuranDataSource db;
    Typeface typeface;

    public TopicsAdapter(Context context,List<TextItem> topics) {
        this.topics = topics;
        this.context = context;
         db = new QuranDataSource(this.context);
        // There is no catch here, so a missing nastaleeq.ttf asset makes the constructor throw.
        typeface = Typeface.createFromAsset(context.getAssets(), "nastaleeq.ttf");
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rc_item, parent, false);
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
         TextItem topic = topics.get(position);
        holder.mainTopic.setText(topic.getText().trim());
        TextView sub = holder.subTopic;
        // The label becomes the subtopic text only when it is present and differs from the topic
        // text. equals(null) returns false, so for a null label the null check decides.
        if(!topic.getText().equals(topic.getLabel()) && topic.getLabel()!=null){
            sub.setText(topic.getLabel().trim());
        }
        // This starts hidden and becomes visible only in the single-aya branch. It is applied
        // after every other visibility change, so it decides whether the subtopic shows.
        int subTopicVisibility = View.GONE;
        if(topic.getLabel()!=null && topic.getLabel().trim().length()<2)sub.setVisibility(View.GONE);
        // The verse is fetched for every row, even when a count above 1 hides the aya views.
        Verse ayaText = db.getAyaInfo(topic.getNumber(), topic.getIndex());
        holder.moreAyas.setText(topic.getValue()+"  آیات دیکھیں  ");
        // getValue is the aya count. A count of 4 shows "4" with the link text and hides the aya
        // and translation. A count of 1 clears the link and shows the aya, its surah name and
        // number in brackets, and the detail as subtopic.
        if(topic.getValue()>1){
            holder.ayaText.setVisibility(View.GONE);
            holder.translation.setVisibility(View.GONE);
        }else{
            holder.moreAyas.setText("");
            subTopicVisibility = View.VISIBLE;
            holder.ayaText.setVisibility(View.VISIBLE);
            holder.ayaText.setText(ayaText.getArabic());
            holder.translation.setVisibility(View.VISIBLE);
            holder.translation.setText(ayaText.getUrdu1()+"( "+ayaText.getSurahNameUrdu()+"_ "+ayaText.getAyaNumber()+")");
            holder.subTopic.setText(topic.getDetail());
        }
        holder.subTopic.setVisibility(subTopicVisibility);
        holder.ayaText.setOnClickListener(v -> {
            // The aya id is looked up only on tap, from the same number and index used to fetch
            // the verse.
            int ayaId = db.getAyaIdByNumberAndSurah(topic.getNumber(), topic.getIndex());
            Intent intent = new Intent(context, ReadingView5Combine.class);
            intent.putExtra("ayat_id", ayaId);
            context.startActivity(intent);
            Log.d("TopicsAdapter", "onClick: "+ topic.getIndex() +" , "+ topic.getNumber());
        });
        holder.moreAyas.setOnClickListener(v -> {
            Intent intent = new Intent(context,TopicsActivityDetail.class);
            intent.putExtra("input",topic.getText());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fonts and colors are set once per holder because holders are reused across positions.
         * The inner class reads the adapter's typeface and context.
         */
        public TextView mainTopic,moreAyas,subTopic,ayaText,translation;

        public TopicViewHolder(View itemView) {
            super(itemView);
            mainTopic = itemView.findViewById(R.id.tvMainTopic);
            moreAyas = itemView.findViewById(R.id.tvMoreAyas);
            subTopic = itemView.findViewById(R.id.tvSubTopic);
            ayaText = itemView.findViewById(R.id.tvAya);
            translation = itemView.findViewById(R.id.tvTrans);
            mainTopic.setTextColor(Color.BLUE);
            ayaText.setTextColor(Integer.parseInt("-5805056"));
            translation.setTextColor(Integer.parseInt("-10004673"));
            mainTopic.setTypeface(typeface);
            PrefsHelper.applyTypeface(context, "Al_Mushaf",ayaText);
            subTopic.setTypeface(typeface);
            translation.setTypeface(typeface);
            moreAyas.setTypeface(typeface);
        }

    }
}
