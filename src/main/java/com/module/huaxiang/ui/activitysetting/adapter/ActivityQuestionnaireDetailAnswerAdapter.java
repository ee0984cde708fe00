/*
 * Shows one questionnaire's options as a list of check boxes and ticks those whose one-based
 * position appears in the answer string. The constructor splits the option text on ";" and the
 * answer text on ",". Each bind compares the row's position plus one against those answer tokens.
 * A row tap changes no state; it only forwards to the registered ClickListener.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;

public class ActivityQuestionnaireDetailAnswerAdapter extends RecyclerView.Adapter<ActivityQuestionnaireDetailAnswerAdapter.AnchorHotViewHolder>{
    private Context context;
    private Questionnaire data;
    private String[] options;
    private ClickListener listener;
    /**
     * Stays null when the questionnaire has no answer, in which case every option binds unchecked.
     */
    private String[] rightAnswers = null;
    private boolean canCheck = true;

    public ActivityQuestionnaireDetailAnswerAdapter(Context context, Questionnaire data,boolean checkable){
        this.context=context;
        this.data=data;
        this.canCheck = checkable;
        // data.option must be non-null here; the number of ";"-separated pieces fixes
        // getItemCount.
        options=data.option.split(";");
        if(data.answer!=null)
        rightAnswers=data.answer.split(",");
    }

    @Override
    public AnchorHotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_acdetail_topic_answer,parent,false);
        return new AnchorHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnchorHotViewHolder holder, int position) {
        holder.cb_option.setText(options[position]);
        // With checkable false every box is disabled, so the list only displays the stored answer.
        holder.cb_option.setEnabled(canCheck);
        boolean isRight = false;
        if(rightAnswers!=null) {
            for (String str : rightAnswers) {
                // Answers are one-based text, so answer "1,3" checks the rows at positions 0 and
                // 2. A token with padding, such as " 3", matches no row.
                if (("" + (position + 1)).equals(str)) {
                    isRight = true;
                }
            }
        }
        // Set on every bind, both true and false, so a recycled holder never keeps another row's
        // check state.
        holder.cb_option.setChecked(isRight);
        // The click is on the whole row and carries no position; a listener cannot tell which
        // option was tapped.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.click();
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class AnchorHotViewHolder extends RecyclerView.ViewHolder{
        CheckBox cb_option;

        public AnchorHotViewHolder(View itemView) {
            super(itemView);
            cb_option = itemView.findViewById(R.id.cb_option);
        }
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener{
        void click();
    }
}
