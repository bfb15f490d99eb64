/*
 * Renders a message item whose attachment carries an answer, plus an evaluation row where the user
 * marks it useful (state 2) or useless (state 3) and can add text feedback for useless. f()
 * inflates the row once into l, and g() binds it each time from the message attachment, hiding it
 * unless the stored state f() is positive and canEvaluate passes. Clicks go through evaluate(),
 * which updates the views before the network request and rolls them back from the stored
 * attachment state when the reply code is not 200. t() and v() split the attachment into a single
 * text or a list, and b() sends a picked list entry as a new message.
 */
package com.qiyukf.unicorn.ui.b;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.d_2;
import com.qiyukf.unicorn.e.a.e.l;
import com.qiyukf.unicorn.e.a.e.m;

import java.util.List;

public class e extends a_2 {

  /**
   * Views from the inflated evaluation layout, assigned in f(); every other method that touches
   * them assumes f() ran first.
   */
  private View evaluationView;
  private View usefulView;
  private View uselessView;
  TextView contentView;

  // Sends the evaluation state: 2 = useful, 3 = useless.
  private void evaluate(int state) {
    // Selection changes before the request completes, while the attachment only takes the new
    // state once the server returns 200.
    usefulView.setSelected(state == 2);
    uselessView.setSelected(state == 3);
    final com.qiyukf.unicorn.e.a.d.h attachment =
        (com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment();
    // The request carries this message's uuid and the chosen state and is sent to the message's
    // own session.
    l request = new l();
    request.a(e_3.getUuid());
    request.a(state);
    com.qiyukf.unicorn.g.c.a(request, e_3.getSessionId(), false)
        .setCallback(new RequestCallbackWrapper() {
          @Override
          public void onResult(int code, Object result, Throwable exception) {
            if (code == 200) {
              attachment.a(state);
              // Writes the changed attachment back to the stored message; g() reads attachment.f()
              // when it rebinds the row.
              NIMClient.getService(MsgService.class).updateIMMessageStatus(e_3, true);
            } else {
              // Rolls the views back to the last confirmed state, e.g. a failed switch from 2 to 3
              // reselects useful and bindContent(2) hides the feedback field again.
              usefulView.setSelected(attachment.f() == 2);
              uselessView.setSelected(attachment.f() == 3);
              bindContent(attachment.f());
              com.qiyukf.basesdk.c.d.g.a(R.string.ysf_network_error);
            }
          }
        });
    // Runs right after sending, so for state 3 the feedback field appears at once without waiting
    // for the reply.
    bindContent(state);
    // Only the useless choice triggers o().c().c() with no argument.
    if (state == 3) {
      o().c().c();
    }
  }

  /**
   * Evaluation is allowed only when the attachment's h() is non-zero and equals one of the two
   * values d_2.g() reports for this session; a zero h() always blocks it.
   */
  private boolean canEvaluate(final com.qiyukf.unicorn.e.a.d.h attachment) {
    if (attachment.h() == 0) {
      return false;
    }
    final String sessionId = e_3.getSessionId();
    return attachment.h() == d_2.g().c(sessionId)
        || attachment.h() == d_2.g().e(sessionId);
  }

  /**
   * Shows the feedback field only for state 3 when attachment.i() is true, filled with the saved
   * text g(); the hint from b(a_3) is set only while that text is empty and cleared otherwise.
   */
  private void bindContent(int state) {
    final com.qiyukf.unicorn.e.a.d.h attachment =
        (com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment();
    if (state == 3 && attachment.i()) {
      contentView.setVisibility(View.VISIBLE);
      contentView.setText(attachment.g());
      contentView.setHint(contentView.length() == 0 ? attachment.b(a_3) : null);
      // canEvaluate is checked before the dialog opens and again when text is submitted, so a
      // change between opening and submitting is still caught.
      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (canEvaluate(attachment)) {
            // Reads the attachment from the message again rather than using the one captured by
            // bindContent.
            final com.qiyukf.unicorn.e.a.d.h attachment =
                (com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment();
            new com.qiyukf.unicorn.widget.a.d(a_3).
                a(attachment.g(), attachment.b(a_3)).
                a(new com.qiyukf.unicorn.widget.a.d.a() {

                  @Override
                  public void a(final String content) {
                    if (canEvaluate(attachment)) {
                      // The text is shown at once; the attachment only stores it when the reply
                      // code is 200.
                      contentView.setText(content);
                      contentView.setHint(contentView.length() == 0 ? attachment.b(a_3) : null);
                      m request = new m();
                      request.a(e_3.getUuid());
                      request.b(content);
                      com.qiyukf.unicorn.g.c.a(request, e_3.getSessionId(), false)
                          .setCallback(new RequestCallbackWrapper() {
                            @Override
                            public void onResult(int code, Object result, Throwable exception) {
                              if (code == 200) {
                                com.qiyukf.basesdk.c.d.g.a("感谢您的反馈");
                                attachment.a(content);
                                NIMClient.getService(MsgService.class)
                                    .updateIMMessageStatus(e_3, true);
                              } else {
                                com.qiyukf.basesdk.c.d.g.a(R.string.ysf_network_error);
                              }
                            }
                          });
                    } else {
                      com.qiyukf.basesdk.c.d.g.a(R.string.ysf_robot_evaluate_disable);
                    }
                  }
                }).
                show();
          } else {
            com.qiyukf.basesdk.c.d.g.a(R.string.ysf_robot_evaluate_disable);
          }
        }
      });
    } else {
      contentView.setVisibility(View.GONE);
    }
  }

  @Override
  protected final void a(TextView label, Object data) {
    label.setText(((com.qiyukf.unicorn.d.e) data).b);
  }

  @Override
  protected final void b(Object data) {
    // When d_2.g().d() gives 1 the entry becomes a custom message with an n attachment built from
    // its a and b; otherwise a text message of b is marked success before o().c().c() receives it.
    com.qiyukf.unicorn.d.e au = (com.qiyukf.unicorn.d.e) data;
    IMMessage message;
    int transferType = d_2.g().d(e_3.getSessionId());
    if (transferType == 1) {
      com.qiyukf.unicorn.e.a.e.n attachment = new com.qiyukf.unicorn.e.a.e.n();
      attachment.a(au.a);
      attachment.a(au.b);
      message = MessageBuilder.createCustomMessage(e_3.getSessionId(), e_3.getSessionType(),
          attachment);
    } else {
      message = MessageBuilder.createTextMessage(e_3.getSessionId(), e_3.getSessionType(),
          au.b);
      message.setStatus(MsgStatusEnum.success);
    }
    o().c().c(message);
  }

  @Override
  protected final void f() {
    super.f();

    // Inflated with attachToRoot false and then added explicitly, so each f() call appends one row
    // to l.
    evaluationView = LayoutInflater.from(a_3).inflate(R.layout.ysf_message_item_robot_evaluation,
        l, false);
    usefulView = evaluationView.findViewById(R.id.ysf_robot_evaluate_useful);
    uselessView = evaluationView.findViewById(R.id.ysf_robot_evaluate_useless);
    contentView = evaluationView.findViewById(R.id.ysf_robot_evaluation_content);
    l.addView(evaluationView);
  }

  @Override
  protected final void g() {
    super.g();

    final com.qiyukf.unicorn.e.a.d.h attachment =
        (com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment();
    // The row stays hidden when the stored state f() is zero or negative or canEvaluate fails.
    if (attachment.f() > 0 && canEvaluate(attachment)) {
      evaluationView.setVisibility(View.VISIBLE);
      usefulView.setSelected(attachment.f() == 2);
      uselessView.setSelected(attachment.f() == 3);
      bindContent(attachment.f());

      usefulView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicking the option that is already selected does nothing, so repeating a choice sends
          // no request.
          if (!usefulView.isSelected()) {
            if (canEvaluate(attachment)) {
              evaluate(2);
            } else {
              com.qiyukf.basesdk.c.d.g.a(R.string.ysf_robot_evaluate_disable);
            }
          }
        }
      });
      uselessView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!uselessView.isSelected()) {
            if (canEvaluate(attachment)) {
              evaluate(3);
            } else {
              com.qiyukf.basesdk.c.d.g.a(R.string.ysf_robot_evaluate_disable);
            }
          }
        }
      });
    } else {
      evaluationView.setVisibility(View.GONE);
    }
  }

  @Override
  protected final String t() {
    final com.qiyukf.unicorn.e.a.d.h attachment =
        (com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment();
    List<com.qiyukf.unicorn.d.e> answers = attachment.e();
    if (!TextUtils.isEmpty(attachment.b())) {
      return attachment.b();
    } else if (answers == null || answers.size() != 1 ||
        TextUtils.isEmpty(answers.get(0).c)) {
      return null;
    } else {
      return answers.get(0).c;
    }
  }

  @Override
  protected final String u() {
    return ((com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment()).d();
  }

  @Override
  protected final List<com.qiyukf.unicorn.d.e> v() {
    final com.qiyukf.unicorn.e.a.d.h attachment =
        (com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment();
    List<com.qiyukf.unicorn.d.e> answers = attachment.e();
    if (!TextUtils.isEmpty(attachment.b())) {
      return answers;
    } else if (answers == null || answers.size() != 1 ||
        TextUtils.isEmpty(answers.get(0).c)) {
      return answers;
    } else {
      return null;
    }
  }

  @Override
  protected final boolean w() {
    e_3.getAttachment();
    return true;
  }

  @Override
  protected final boolean x() {
    return ((com.qiyukf.unicorn.e.a.d.h) e_3.getAttachment()).c();
  }
}
