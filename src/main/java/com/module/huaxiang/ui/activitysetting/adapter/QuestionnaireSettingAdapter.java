/*
 * Renders each Questionnaire as a swipeable row: a numbered title marked single or multiple
 * choice, and a nested RecyclerView of its options driven by
 * ActivityQuestionnaireDetailAnswerAdapter. Deleting goes through a confirmation dialog and then
 * calls deleteQuestionnaire on the owning QuestionnaireSettingActivity_hx with the question's id;
 * the adapter itself never removes anything from its list. Taps on the row's face, on an option or
 * on cancel close a row that was slid open.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.ui.activitysetting.QuestionnaireSettingActivity_hx;
import com.module.huaxiang.widge.SwipeLayout;

import java.util.List;

/**
 * Questions of an activity with their options, the right answers checked. A row slides left to
 * show "删除", which asks for confirmation and then deletes the question through the screen.
 */
public class QuestionnaireSettingAdapter extends RecyclerView.Adapter<QuestionnaireSettingAdapter.QuestionViewHolder> {

    private QuestionnaireSettingActivity_hx mActivity;
    private List<Questionnaire> mData;

    /**
     * Takes the concrete screen type rather than a plain Context because deletion is routed to its
     * deleteQuestionnaire method.
     */
    public QuestionnaireSettingAdapter(QuestionnaireSettingActivity_hx activity, List<Questionnaire> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questionnaire_setting_hx, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        Questionnaire question = mData.get(position);
        // A recycled holder may have been left slid open for another question, so it is closed
        // first and a new row never appears with its delete button already shown.
        holder.swipeLayout.close(false);
        // Numbering comes from the adapter position, not the question: position 0 with type 1
        // gives "1、" plus the text plus "（多选）"; null text leaves only number and mark, and any
        // type other than 1 is shown as 单选.
        holder.tvQuestion.setText((position + 1) + "、" + (question.question == null ? "" : question.question)
                + (question.type == 1 ? "（多选）" : "（单选）"));
        // Options are built only when option text is present; otherwise the nested list is hidden
        // so a recycled holder does not keep showing the previous question's options.
        if (!TextUtils.isEmpty(question.option)) {
            holder.rvOption.setVisibility(View.VISIBLE);
            // A fresh layout manager and answer adapter are created on every bind, each for this
            // question alone.
            holder.rvOption.setLayoutManager(new LinearLayoutManager(mActivity));
            ActivityQuestionnaireDetailAnswerAdapter answerAdapter = new ActivityQuestionnaireDetailAnswerAdapter(mActivity, question, false);
            // A tap on an option closes an open row, like a tap anywhere else on it.
            answerAdapter.setClickListener(() -> holder.swipeLayout.close());
            holder.rvOption.setAdapter(answerAdapter);
        } else {
            holder.rvOption.setVisibility(View.GONE);
        }
        // Tapping the visible face of the row only closes it.
        holder.swipeLayout.getSurfaceView().setOnClickListener(v -> holder.swipeLayout.close());
        holder.tvDelete.setOnClickListener(v -> new AlertDialog.Builder(mActivity)
                .setMessage("确定删除该问题？")
                .setNegativeButton("取消", (dialog, which) -> holder.swipeLayout.close())
                .setPositiveButton("删除", (dialog, which) -> {
                    // The row is closed before the delete call so the holder is not reused in the
                    // open state once the screen changes the list.
                    holder.swipeLayout.close(false);
                    // Only the id is handed over; removing the question and refreshing this list
                    // are up to the screen.
                    mActivity.deleteQuestionnaire(question.id);
                })
                .show());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvQuestion, tvDelete;
        RecyclerView rvOption;

        QuestionViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_hx);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question_hx);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_hx);
            rvOption = (RecyclerView) itemView.findViewById(R.id.rv_option_hx);
            // Nested scrolling is off so the options list does not scroll by itself inside the
            // outer list.
            rvOption.setNestedScrollingEnabled(false);
        }
    }
}
