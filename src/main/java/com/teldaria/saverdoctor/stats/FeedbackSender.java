package com.teldaria.saverdoctor.stats;

import android.content.Context;
import android.content.Intent;

import com.teldaria.saverdoctor.R;

/**
 * Sends the user's feedback through an app chosen from the ones that send text.
 */
public class FeedbackSender {
    private static FeedbackSender instance;

    public synchronized static FeedbackSender getInstance(Context ctxt) {
        if (instance == null)
            instance = new FeedbackSender();

        return instance;
    }

    /**
     * Opens a chooser with feedback_message as the text and feedback_subject as the subject.
     */
    public void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.feedback_message));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_feedback)));
    }
}
