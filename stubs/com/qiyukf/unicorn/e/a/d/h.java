package com.qiyukf.unicorn.e.a.d;

import android.content.Context;

import com.qiyukf.unicorn.R;

import java.util.List;

/**
 * Stand-in for the customer-service SDK's robot answer attachment: the answer text, the questions
 * the user can pick, the evaluation state (0 none, 1 not evaluated, 2 useful, 3 useless), the
 * feedback text and the id of the session it was given in.
 */
public class h {

    private final String answer;
    private final String questionsTitle;
    private final List<com.qiyukf.unicorn.d.e> questions;
    private final long sessionId;
    private int state = 1;
    private String feedback;

    public h(String answer, String questionsTitle, List<com.qiyukf.unicorn.d.e> questions,
             long sessionId) {
        this.answer = answer;
        this.questionsTitle = questionsTitle;
        this.questions = questions;
        this.sessionId = sessionId;
    }

    // Stores the evaluation state the service confirmed.
    public void a(int state) {
        this.state = state;
    }

    public void a(String feedback) {
        this.feedback = feedback;
    }

    public String b() {
        return answer;
    }

    // Hint of the empty feedback box.
    public String b(Context context) {
        return context.getString(R.string.ysf_robot_feedback_hint);
    }

    // Whether the questions are listed.
    public boolean c() {
        return questions != null && !questions.isEmpty();
    }

    public String d() {
        return questionsTitle;
    }

    public List<com.qiyukf.unicorn.d.e> e() {
        return questions;
    }

    public int f() {
        return state;
    }

    public String g() {
        return feedback;
    }

    public long h() {
        return sessionId;
    }

    // Whether a "useless" evaluation asks for feedback text.
    public boolean i() {
        return true;
    }
}
