/*
 * Lists each Questionnaire with its number, its question text and the answer to show. A question
 * with non-empty option text gets a nested list from ActivityQuestionnaireDetailAnswerAdapter.
 * That list is built from a new Questionnaire holding only the options and the chosen answer. Any
 * other question shows the answer as plain text.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.ui.activitysetting.adapter.ActivityQuestionnaireDetailAnswerAdapter;

import java.util.List;

/**
 * Questions with their answers: a choice question lists its options with the answered ones
 * checked, a question without options shows the answer text. The answer is the member's reply
 * (hxTopicMember) when there is one, else the question's own answer.
 */
public class QuestionnaireDetailAdapter extends RecyclerView.Adapter<QuestionnaireDetailAdapter.QuestionViewHolder> {

    private Context mContext;
    private List<Questionnaire> mData;

    public QuestionnaireDetailAdapter(Context context, List<Questionnaire> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questionnaire_hx, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        Questionnaire question = mData.get(position);
        // Position 0 shows "1、" and then the question; a null question shows the number alone.
        holder.tvQuestion.setText((position + 1) + "、" + (question.question == null ? "" : question.question));
        // A member reply takes priority even when its own answer is null or empty, so the
        // question's answer is not used as a fallback in that case.
        String answer = question.hxTopicMember != null ? question.hxTopicMember.answer : question.answer;
        if (!TextUtils.isEmpty(question.option)) {
            // A separate object carries the chosen answer to the nested adapter, so the list
            // item's own answer field is left unchanged.
            Questionnaire shown = new Questionnaire();
            shown.option = question.option;
            shown.answer = answer;
            // Both visibilities are set in each branch because holders are recycled; otherwise a
            // row that last showed the other kind of question would keep a stale view visible.
            holder.rvOption.setVisibility(View.VISIBLE);
            holder.tvAnswer.setVisibility(View.GONE);
            // The layout manager and adapter are created again on every bind, so the nested list
            // always reflects the current question.
            holder.rvOption.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rvOption.setAdapter(new ActivityQuestionnaireDetailAnswerAdapter(mContext, shown, false));
        } else {
            holder.rvOption.setVisibility(View.GONE);
            holder.tvAnswer.setVisibility(View.VISIBLE);
            // A null or empty answer shows "未作答".
            holder.tvAnswer.setText(TextUtils.isEmpty(answer) ? "未作答" : answer);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion, tvAnswer;
        RecyclerView rvOption;

        QuestionViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question_hx);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer_hx);
            rvOption = (RecyclerView) itemView.findViewById(R.id.rv_option_hx);
            // Nested scrolling is turned off so the option list does not scroll on its own inside
            // the outer list.
            rvOption.setNestedScrollingEnabled(false);
        }
    }
}
